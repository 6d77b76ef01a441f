/*
 * Holds one SingletonToken, created when this class is initialised through the token's
 * package-visible constructor.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class SingletonHolder {
    public static final SingletonToken INSTANCE = new SingletonToken((byte) 0);
}
