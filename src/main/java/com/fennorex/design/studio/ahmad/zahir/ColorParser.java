package com.fennorex.design.studio.ahmad.zahir;

import android.graphics.Color;

/**
 * Parses "#rrggbb" and the other forms Color.parseColor takes; bad input throws
 * IllegalArgumentException.
 */
final class ColorParser {
    static int parseColor(String color) {
        // Forms with alpha such as "#aarrggbb" parse too; no default applies on failure.
        return Color.parseColor(color);
    }
}
