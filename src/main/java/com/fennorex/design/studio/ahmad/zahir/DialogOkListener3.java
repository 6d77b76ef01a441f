package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class DialogOkListener3 implements DialogInterface.OnClickListener {
    final Audio155662 activity;

    DialogOkListener3(Audio155662 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Pressing the button clears the same flag that cancelling does.
        activity.showingTrackInfo = false;
    }
}
