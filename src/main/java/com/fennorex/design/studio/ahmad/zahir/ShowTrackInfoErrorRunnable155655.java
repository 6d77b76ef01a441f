/*
 * Removes Audio155655's dialog 3 and shows a long toast saying the track info could not be read.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.Toast;

final class ShowTrackInfoErrorRunnable155655 implements Runnable {
    final Audio155655 owner;

    ShowTrackInfoErrorRunnable155655(Audio155655 a) { owner = a; }

    @Override
    public final void run() {
        owner.removeDialog(3);
        Toast.makeText(owner, R.string.unable_to_get_track_info, 1).show();
    }
}
