/*
 * Boots ButtonGridActivity, the launcher, under Robolectric and checks what a user reaches from
 * it. The grid is built from two string arrays, one of class names and one of titles, and its
 * cells load their icons asynchronously. Other cases cover the About dialog from the options menu,
 * a full lifecycle that must leave the ad area empty, and the share chooser built by
 * ShareActionProvider. That chooser lists the resolved apps, starts the chosen one and writes the
 * choice to a history file. Asynchronous work is awaited by polling with short sleeps while idling
 * the main looper, bounded at 100 rounds.
 */
package com.fennorex.design.studio.ahmad.zahir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/** About, sharing and the ad hooks every screen shares, seen from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    @Test
    public void theLauncherListsEveryScreenWithItsIconAndStartsThePressedOne() throws Exception {
        ButtonGridActivity launcher = Robolectric.buildActivity(ButtonGridActivity.class).setup().get();
        GridView grid = (GridView) launcher.findViewById(android.R.id.list);
        String[] classes = launcher.getResources().getStringArray(R.array.activity_000_classes);
        String[] titles = launcher.getResources().getStringArray(R.array.activity_000_titles);
        // The adapter count must equal the number of class names; titles is indexed in parallel
        // with the cells below.
        assertEquals(classes.length, grid.getAdapter().getCount());
        // Icons arrive after background work. This waits up to about two seconds (100 rounds of 20
        // ms) for the last visible cell to get a drawable, idling the main looper each round so
        // posted results are applied. It stops at once if no cells are laid out.
        for (int i = 0; i < 100 && grid.getChildCount() > 0
                && ((ImageView) grid.getChildAt(grid.getChildCount() - 1).findViewById(android.R.id.icon)).getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the cells laid out on screen are checked, and at least two are needed for the click
        // on position 1.
        assertTrue(grid.getChildCount() >= 2);
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertEquals(titles[i], ((TextView) grid.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
            assertTrue(((ImageView) grid.getChildAt(i).findViewById(android.R.id.icon)).getDrawable() != null);
        }
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        // Class names in the array are relative: the started component is the package name, a dot,
        // then classes[1].
        assertEquals(launcher.getPackageName() + "." + classes[1], started.getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheAppsNameAndVersion() {
        ButtonGridActivity launcher = Robolectric.buildActivity(ButtonGridActivity.class).setup().get();
        // Selects the About item through the activity's options-menu handling, which must report
        // the click as handled.
        assertTrue(shadowOf(launcher).clickMenuItem(R.id.about));
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        assertEquals("About Audio Playlists", shadowOf(about).getTitle().toString());
        // The version text is read from the dialog's app_version view, so the dialog layout must
        // keep that id.
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.app_version)).getText().toString());
    }

    @Test
    public void theLifecycleRunsTheAdManagersAndShowsNoAd() {
        ActivityController<ButtonGridActivity> controller = Robolectric.buildActivity(ButtonGridActivity.class).setup();
        LinearLayout adArea = (LinearLayout) controller.get().findViewById(R.id.contentLayout);
        // Runs every lifecycle callback, including a restart and the final destroy, so the ad
        // hooks on each step all execute. The ad area must still hold no child views afterwards.
        controller.pause().stop().restart().start().resume().pause().stop().destroy();
        assertEquals(0, adArea.getChildCount());
    }

    @Test
    public void theShareButtonListsTheResolvedAppsAndRecordsTheChoice() throws Exception {
        ButtonGridActivity activity = Robolectric.buildActivity(ButtonGridActivity.class).setup().get();
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("text/plain");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        // Registers two activities in Robolectric's package manager that accept plain-text
        // ACTION_SEND with the default category, so the chooser resolves exactly two targets.
        for (String app : new String[] {"org.example.mail", "org.example.chat"}) {
            ComponentName component = new ComponentName(app, app + ".Share");
            shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
            shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, send);
        }
        ShareActionProvider provider = new ShareActionProvider(activity);
        // The same file name is the key for ActivityChooserModel.getInstance further down.
        provider.setShareHistoryFileName("share_history.xml");
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Listening to a tone");
        provider.setShareIntent(share);
        ActivityChooserView view = (ActivityChooserView) provider.onCreateActionView();
        // Reads the view's adapter field directly; its count is the two registered apps.
        assertEquals(2, view.adapter.getCount());

        // Clicking the first child opens the popup list of targets.
        view.getChildAt(0).performClick();
        assertTrue(view.isShowingPopup());
        // Picks position 1. The started intent must carry the share intent's action and text.
        view.getListPopupWindow().getListView().performItemClick(null, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, started.getAction());
        assertEquals("Listening to a tone", started.getStringExtra(Intent.EXTRA_TEXT));

        // The model is kept per file name for the whole process, with the context it first got.
        File history = new File(ActivityChooserModel.getInstance(activity, "share_history.xml").context.getFilesDir(),
                "share_history.xml");
        // The record expected in the saved XML: an activity attribute holding the started
        // component's flattened package/class name.
        String recorded = "activity=\"" + started.getComponent().flattenToString() + "\"";
        String saved = "";
        // The history is written asynchronously, so the file is re-read for up to about two
        // seconds until the record appears.
        for (int i = 0; i < 100 && !saved.contains(recorded); i++) {
            Thread.sleep(20);
            saved = history.exists() ? new String(Files.readAllBytes(history.toPath()), "UTF-8") : "";
        }
        // The saved text is the failure message, so a failed run shows what was actually written.
        assertTrue(saved, saved.contains(recorded));
    }
}
