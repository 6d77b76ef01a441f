/*
 * Removes dialog 3, then shows a long toast with the unable_to_get_track_info message, using the
 * activity as context.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.Toast;

final class TrackInfoErrorToast155659 implements Runnable {

	TrackInfoErrorToast155659(Audio155659 audio155659) {
        activity = audio155659;
    }

	@Override
	public void run() {
		activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();		
	}

    final Audio155659 activity;
}
