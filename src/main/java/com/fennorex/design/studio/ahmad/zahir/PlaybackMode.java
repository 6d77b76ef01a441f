/*
 * Mode with two constants, STREAM and DOWNLOAD_AND_PLAY; no behaviour here.
 */
package com.fennorex.design.studio.ahmad.zahir;

enum PlaybackMode {
    STREAM, DOWNLOAD_AND_PLAY
}
