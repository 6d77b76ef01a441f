/*
 * Parses the history file into a local list, then posts one runnable to the model's handler that
 * merges the list under the model's lock. The reading touches only the local list, so it holds no
 * lock. Under the lock, the merge, trim and activity update happen as one step. A parse error
 * keeps the records read before it, and they are still merged.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a chooser model's history file, as WriteHistoryTask writes it, and hands the records to
 * the model on its handler's thread, ahead of any chosen since. No file means no history yet.
 */
final class ReadHistoryTask implements Runnable {
    private final ActivityChooserModel model;

    ReadHistoryTask(ActivityChooserModel model, byte marker) {
        this.model = model;
    }

    @Override
    public void run() {
        final List<HistoryEntry> records = new ArrayList<HistoryEntry>();
        FileInputStream in;
        try {
            in = model.context.openFileInput(model.historyFileName);
        } catch (FileNotFoundException e) {
            // A missing file leaves nothing to merge, so nothing is posted.
            return;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Only historical-record start tags count, and other elements are skipped. A malformed
            // time or weight throws NumberFormatException, which ends parsing at that record.
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "historical-record".equals(parser.getName())) {
                    records.add(new HistoryEntry(XmlUtils.getAttributeValueIgnoreCase(parser, "activity"),
                            Long.parseLong(XmlUtils.getAttributeValueIgnoreCase(parser, "time")),
                            Float.parseFloat(XmlUtils.getAttributeValueIgnoreCase(parser, "weight"))));
                }
            }
        } catch (XmlPullParserException | IOException | NumberFormatException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        model.handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (model.lock) {
                    // Inserting at index 0 puts the file's records ahead of any added while the
                    // read ran, and trimHistory then works on the combined list.
                    model.historicalRecords.addAll(0, records);
                    model.trimHistory();
                    model.updateActivities();
                }
            }
        });
    }
}
