/*
 * Checks ViewReplacer.replaceWithLayout inside a running SherlockActivity, after confirming that
 * the action bar exists and that the app label equals R.string.app_name. The target must be
 * swapped for the inflated layout at the same index in its parent, with the sibling left in place
 * and the target detached. A second call on the now parentless target must return null.
 */
package com.fennorex.design.studio.ahmad.zahir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** R, the resources apk and the ActionBarSherlock theme load, as the ad fallback needs them. */
@RunWith(RobolectricTestRunner.class)
public class ViewReplacerTest {
    /**
     * A bare SherlockActivity subclass, public and static so Robolectric can instantiate it as the
     * host.
     */
    public static class Host extends SherlockActivity {
    }

    @Test
    public void replacesAViewInPlaceInsideARunningSherlockActivity() {
        Host activity = Robolectric.buildActivity(Host.class).setup().get();
        assertNotNull(activity.getSupportActionBar());
        assertEquals(activity.getString(R.string.app_name), activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());

        LinearLayout parent = new LinearLayout(activity);
        View first = new View(activity);
        View target = new View(activity);
        parent.addView(first);
        parent.addView(target);
        activity.setContentView(parent);

        // The layout comes from ActionBarSherlock's resources and contains abs__title, which is
        // checked below.
        View inflated = ViewReplacer.replaceWithLayout(target, com.actionbarsherlock.R.layout.abs__activity_chooser_view_list_item);

        assertNotNull(inflated);
        assertEquals(2, parent.getChildCount());
        assertSame(first, parent.getChildAt(0));
        assertSame(inflated, parent.getChildAt(1));
        assertNotNull(inflated.findViewById(com.actionbarsherlock.R.id.abs__title));
        assertNull(target.getParent());
        // Once detached, the target has no parent to be replaced in, so null is returned.
        assertNull(ViewReplacer.replaceWithLayout(target, com.actionbarsherlock.R.layout.abs__activity_chooser_view_list_item));
    }
}
