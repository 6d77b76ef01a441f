/*
 * Builds a movement method for a TextView whose text holds URL spans. A tap that ends on a link
 * opens it with an ACTION_VIEW intent, and when no installed app accepts that intent, a long toast
 * shows the caller's message instead of the exception escaping. Touches that are not a release, or
 * that land off every link, keep the stock link-movement behaviour.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Makes the links of a text clickable; a link no app can open shows the given message.
 */
final class LinkUtils {
    static SingletonToken getInstance() {
        return SingletonHolder.INSTANCE;
    }

    static MovementMethod createMovementMethod(final String failedMessage) {
        return new LinkMovementMethod() {
            @Override
            public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return super.onTouchEvent(widget, buffer, event);
                }
                Layout layout = widget.getLayout();
                // Turns the touch point into a character offset: padding is taken off and scroll
                // added, so the point is in the layout's own coordinates; the line comes from Y,
                // the offset within it from X.
                int line = layout.getLineForVertical((int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY());
                int offset = layout.getOffsetForHorizontal(line, event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX());
                // A zero-width range at the offset finds every URL span covering that character;
                // only the first one is opened.
                URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
                if (links.length == 0) {
                    return super.onTouchEvent(widget, buffer, event);
                }
                try {
                    widget.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links[0].getURL())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(widget.getContext(), failedMessage, Toast.LENGTH_LONG).show();
                }
                // The release is consumed even when opening failed, so the toast is the whole
                // response.
                return true;
            }
        };
    }
}
