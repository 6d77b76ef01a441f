/*
 * Interface with no methods; MediaPlayerWrapper holds one as playerListener.
 */
package com.fennorex.design.studio.ahmad.zahir;

public interface PlayerListener {
}
