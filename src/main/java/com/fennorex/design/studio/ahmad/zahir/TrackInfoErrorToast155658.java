/*
 * Removes dialog 3 and shows a long toast with the unable_to_get_track_info string, using the
 * activity as the toast's context.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.Toast;

final class TrackInfoErrorToast155658 implements Runnable {

	TrackInfoErrorToast155658(Audio155658 audio155658) {
        activity = audio155658;
    }

	@Override
	public final void run() {
		activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();		
	}

    final Audio155658 activity;
}
