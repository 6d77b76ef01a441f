/*
 * Pairs a ResolveInfo with a mutable float weight and its owning ActivityChooserModel; ordering,
 * equality and hashing use the weight alone.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.pm.ResolveInfo;

import java.math.BigDecimal;

public final class WeightedResolveInfo implements Comparable {

    public final ResolveInfo resolveInfo;

    public float weight;
    final ActivityChooserModel owner;

    public WeightedResolveInfo(ActivityChooserModel model, ResolveInfo resolveInfo) {
        owner = model;
        this.resolveInfo = resolveInfo;
    }

    /**
     * Subtracts this weight's bit pattern from the other's; for non-negative weights bigger bits
     * mean bigger values, so 2.0f (0x40000000) against 1.0f (0x3F800000) sorts first.
     */
    public final int compareTo(Object obj) {
        WeightedResolveInfo wri = (WeightedResolveInfo)obj;
        return Float.floatToIntBits(wri.weight) - Float.floatToIntBits(weight);
    }

    /**
     * Equal when weights share a bit pattern, whatever resolveInfo or owner they hold.
     */
    public final boolean equals(Object obj) {
        boolean retval = true;

        if (this != obj) {
            if (obj == null) {
                retval = false;
            }
            else {
                if (getClass() != obj.getClass()) {
                    retval = false;
                }
                else {
                    WeightedResolveInfo info = (WeightedResolveInfo)obj;
                    if (Float.floatToIntBits(weight) != Float.floatToIntBits(info.weight)) {
                        retval = false;
                    }
                }
            }
        }
        return retval;
    }

    public final int hashCode() {
        // Uses only the weight, matching equals.
        return Float.floatToIntBits(weight) + 31;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("[");
        builder.append("resolveInfo:").append(resolveInfo.toString());
        // BigDecimal prints the float's exact binary value, so 0.1f shows as
        // 0.100000001490116119384765625.
        builder.append("; weight:").append(new BigDecimal(weight));
        builder.append("]");

        return builder.toString();
    }
}
