/*
 * Defers startActivity: the stored context launches the stored intent each time run() executes, on
 * whichever thread calls it.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.Context;
import android.content.Intent;

public final class ActivityStarter implements Runnable {
    final private Context context;
    final private Intent intent;

    public ActivityStarter(Context pContext, Intent pIntent) {
        this.context = pContext;
        this.intent = pIntent;
    }

    @Override
    public final void run() {
        context.startActivity(intent);

    }
}
