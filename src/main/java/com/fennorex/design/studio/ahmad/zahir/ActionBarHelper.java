package com.fennorex.design.studio.ahmad.zahir;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.NavUtils;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;

/**
 * The action bar of every screen: Up leads to the button grid, and the About item opens the
 * About dialog (dialog 0 of every screen).
 */
final class ActionBarHelper {
    /** The button grid every screen goes Up to. */
    static final String HOME_CLASS_NAME = "ButtonGridActivity";

    /** The theme the manifest gives the app. */
    static int getThemeId(Context context) {
        // Reads the theme the manifest sets on the application; it is 0 when none is set.
        return context.getApplicationInfo().theme;
    }

    /** The home screen has no Up; the others show it when asked to. */
    static void setupActionBar(ActionBar actionBar, boolean isHome, boolean showUp) {
        // Up appears only when the caller asks for it and the screen is not home. The button and
        // its arrow follow the same flag, so they always agree.
        boolean up = showUp && !isHome;
        actionBar.setHomeButtonEnabled(up);
        actionBar.setDisplayHomeAsUpEnabled(up);
    }

    /** The bar keeps the look the theme gives it; there is nothing to add for a theme id. */
    static void applyTheme(Activity activity, ActionBar actionBar, int themeId) {
    }

    /** Applies the theme again on each start; the bar may be null. */
    static void updateTheme(ActionBar actionBar, int themeId) {
    }

    /** The text a share falls back to: the app's name. */
    static String getAppName(Context context, int themeId) {
        return context.getString(R.string.app_name);
    }

    /**
     * Handles Up and About and returns false for any other item, so the caller can pass it on. Up
     * starts the grid by its class name instead of finishing this screen.
     */
    static boolean handleOptionsItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            ActivityLauncher.startActivityByName(activity, HOME_CLASS_NAME, activity.getString(R.string.app_name));
            return true;
        }
        if (item.getItemId() == R.id.about) {
            activity.showDialog(0);
            return true;
        }
        return false;
    }

    /**
     * Reads the parent named for this activity through the support library.
     */
    static String getParentActivityName(Activity activity) {
        return NavUtils.getParentActivityName(activity);
    }
}
