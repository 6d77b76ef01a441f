/*
 * Scroll direction passed to tryShowInGroup: none, down or up.
 */
package com.fennorex.design.studio.ahmad.zahir;

public enum ScrollDirection {
    NONE,
    DOWN,
    UP;
}
