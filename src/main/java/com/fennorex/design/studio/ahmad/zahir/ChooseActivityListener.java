package com.fennorex.design.studio.ahmad.zahir;

/**
 * May take over the launch of the activity a user chose; true means it did.
 */
public interface ChooseActivityListener {
    /**
     * False leaves the launch of the chosen activity to the caller.
     */
    boolean onChooseActivity();
}
