/*
 * Declares a single query for whether an implementer is currently checked.
 */
package com.fennorex.design.studio.ahmad.zahir;

public interface Checkable {
    boolean isChecked();
}
