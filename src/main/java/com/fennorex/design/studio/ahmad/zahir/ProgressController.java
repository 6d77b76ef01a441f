package com.fennorex.design.studio.ahmad.zahir;

import android.os.Handler;

/**
 * Runs a screen's runnable every half second on the main thread between start and stop, such as
 * the blink of the elapsed time while paused.
 */
public class ProgressController implements Runnable {
    private static final long INTERVAL_MILLIS = 500L;
    /**
     * The handler is bound to the creating thread's looper, so the controller must be built on the
     * main thread for the task to run there.
     */
    private final Handler handler = new Handler();
    private final Runnable task;
    private boolean running;

    public ProgressController(Runnable task) {
        this.task = task;
    }

    public void start() {
        // This guard keeps a second start from posting a second chain, which would run the task
        // twice per interval.
        if (!running) {
            running = true;
            handler.post(this);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (running) {
            task.run();
            // If the task calls stop, this run still reposts, but the next run sees running false
            // and ends the chain.
            handler.postDelayed(this, INTERVAL_MILLIS);
        }
    }
}
