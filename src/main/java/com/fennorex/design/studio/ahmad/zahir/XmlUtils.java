package com.fennorex.design.studio.ahmad.zahir;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlUtils {
    /**
     * This should be called in place of a parser.nextText() call
     * to advance the buffer to the next tag if there was no value between
     * start and end tags (i.e. no text, in which case parser.getText() returns an
     * empty String), as in <Example></Example>
     * and also when there is a non-empty String value between the tags, i.e.
     * <Example>data</Example>
     * @param parser The XMLPullParser to advance
     * @return String The text enclosed in the current start and end tags.
     * @throws IOException  If parser.nextText() call causes an error
     * @throws XmlPullParserException If parser.nextText() call causes an error
     */
    public static String readTextAndAdvance(XmlPullParser parser) throws IOException, XmlPullParserException {
        // nextText leaves the parser on the end tag in the common case; the check below moves on
        // only when it did not.
        final String text = parser.nextText();
        // For empty elements some parsers stop elsewhere, so nextTag keeps callers positioned
        // consistently.
        if (parser.getEventType() != XmlPullParser.END_TAG) {
            parser.nextTag();
        }
        return text;
    }

    /**
     * Searches the attribute values for the provided tag name, case-insensitively
     * @param parser The XmlPullParser whose current attributes are searched.
     * @param name The expected name of the attribute.
     * @return String The value for the attribute if the name matches an attribute in the set, the empty String otherwise.
     */
    public static String getAttributeValueIgnoreCase(XmlPullParser parser, String name) {
        String attValue = "";
        // A null or empty name skips the search and the empty string is returned.
        if (name != null && !"".equals(name)) {
            int attCount = parser.getAttributeCount();
            for (int i = 0; i < attCount; i++) {
                // The first attribute matching in any letter case wins; later duplicates are
                // ignored.
                if (name.equalsIgnoreCase(parser.getAttributeName(i))) {
                    attValue = parser.getAttributeValue(i);
                    break;
                }
            }
        }
        return attValue;
    }
}
