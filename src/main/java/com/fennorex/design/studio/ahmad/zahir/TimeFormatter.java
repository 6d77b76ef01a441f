package com.fennorex.design.studio.ahmad.zahir;

import java.util.Locale;

/**
 * Formats a position or duration in milliseconds as m:ss, or h:mm:ss from one hour up.
 */
public final class TimeFormatter {
    public static String formatTime(int millis) {
        // Negative input counts as zero and the part below a second is dropped: 61999 ms gives
        // 1:01.
        int seconds = Math.max(millis, 0) / 1000;
        if (seconds >= 3600) {
            // 3725000 ms is 3725 s, shown as 1:02:05; below an hour minutes are unpadded, so
            // 599000 gives 9:59.
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
