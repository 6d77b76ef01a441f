package com.fennorex.design.studio.ahmad.zahir;

/**
 * Marker for what an InfoRecord describes.
 */
public interface InfoOwner {
}
