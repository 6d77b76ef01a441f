/*
 * Each run toggles the current-time view between visible and invisible, using the activity's
 * loadingPlaylist flag as the blink phase.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.view.View;

final class BlinkRunnable155659 implements Runnable {

	BlinkRunnable155659(Audio155659 audio155659) {
        activity = audio155659;
    }

	@Override
	public void run() {
		// While the time view is null, nothing happens and the flag is not flipped either.
		if(activity.timeCurrentView != null)
        {
            if(activity.loadingPlaylist)
                activity.timeCurrentView.setVisibility(View.VISIBLE);
            else
                activity.timeCurrentView.setVisibility(View.INVISIBLE);
            // The flag is inverted after use, so a true flag shows the view now and hides it on
            // the next run.
            boolean toggled;
            if(!activity.loadingPlaylist)
                toggled = true;
            else
                toggled = false;
            activity.loadingPlaylist = toggled;
        }		
	}

    final Audio155659 activity;
}
