package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class DialogOkListener3Alt implements DialogInterface.OnClickListener {
    final Audio155663 activity;

    DialogOkListener3Alt(Audio155663 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Pressing the button clears the same flag that cancelling does.
        activity.showingTrackInfo = false;
    }
}
