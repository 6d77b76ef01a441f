/*
 * Aborts a pending track-info load when the user cancels the loading dialog.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class LoadCancelListener implements DialogInterface.OnCancelListener {
    final Audio153562 audio;
    LoadCancelListener(Audio153562 audio) {
        this.audio = audio;
    }
    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        // It acts only if a load is still running. Once a callback has cleared the task,
        // cancelling is a no-op.
        if (this.audio.trackInfoLoadTask != null) {
            // cancel(true) may interrupt the worker. The pending item and dialog 3 are then
            // cleared so no stale load remains.
            this.audio.trackInfoLoadTask.cancel(true);
            this.audio.pendingTrackItem = null;
            this.audio.trackInfoLoadTask = null;
            this.audio.removeDialog(3);
        }
    }
}
