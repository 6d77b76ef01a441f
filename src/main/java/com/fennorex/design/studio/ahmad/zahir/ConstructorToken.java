/*
 * Only code in this package can create instances, via the byte constructor.
 */
package com.fennorex.design.studio.ahmad.zahir;

public final class ConstructorToken {
    private ConstructorToken() {
    }

    ConstructorToken(byte b) {
        this();
    }
}
