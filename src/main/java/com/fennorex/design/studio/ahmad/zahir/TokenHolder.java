/*
 * Holds one shared ConstructorToken, built once when this class initialises.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class TokenHolder {
    public static final ConstructorToken token = new ConstructorToken((byte) 0);
}
