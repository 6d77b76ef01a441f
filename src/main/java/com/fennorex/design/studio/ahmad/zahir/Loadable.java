package com.fennorex.design.studio.ahmad.zahir;

/**
 * A track-info lookup the screen can cancel when it closes or the user gives up waiting.
 */
public interface Loadable {
    /**
     * mayInterruptIfRunning: whether a lookup already running may be stopped.
     */
    boolean cancel(boolean mayInterruptIfRunning);
}
