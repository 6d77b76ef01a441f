package com.fennorex.design.studio.ahmad.zahir;

/**
 * The state of a playlist store or expander; the managers set CANCELLED from the main thread.
 */
public enum TaskState {
    PENDING,
    RUNNING,
    FINISHED,
    CANCELLED,
    FAILED
}
