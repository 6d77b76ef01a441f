/*
 * Empty class whose instances can be created only from this package, through the byte constructor;
 * the private no-argument constructor blocks every other caller.
 */
package com.fennorex.design.studio.ahmad.zahir;

public final class SingletonToken {
    private SingletonToken() {
    }

    SingletonToken(final byte marker) {
        this();
    }
}
