package com.fennorex.design.studio.ahmad.zahir;

import android.app.Activity;

/**
 * Called by every screen at the end of onCreate. The screens set everything up themselves, so
 * there is nothing left to do here.
 */
final class ScreenHelper {
    /**
     * Any code added here runs at the end of every screen's onCreate.
     */
    static void setupScreen(Activity activity) {
    }
}
