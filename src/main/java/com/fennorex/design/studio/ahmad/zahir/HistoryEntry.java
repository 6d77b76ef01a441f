/*
 * Holds a ComponentName, a time and a float weight in final fields; equals, hashCode and toString
 * all use these three fields.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;

import java.math.BigDecimal;

public final class HistoryEntry {
	public final ComponentName component;
	public final long time;
	public final float weight;

	public HistoryEntry(ComponentName component, long time, float weight) {
		this.component = component;
		this.time = time;
		this.weight = weight;
	}

	/**
	 * If unflattenFromString cannot parse the string it returns null, leaving component null,
	 * which equals, hashCode and toString all tolerate.
	 */
	public HistoryEntry(String historyEntry, long time, float weight) {
		this(ComponentName.unflattenFromString(historyEntry), time, weight);
	}

	@Override
	public final boolean equals(Object obj) {
		boolean result = true;
		if (this == obj) {
			result = true;
		} else if (obj == null) {
			result = false;
		} else if (getClass() != obj.getClass()) {
			result = false;
		} else {
			HistoryEntry other = (HistoryEntry) obj;
			if (component == null) {
				if (other.component != null) {
					return false;
				}
			} else if (!component.equals(other.component)) {
				return false;
			}

			if (time != other.time) {
				result = false;
			} else if (Float.floatToIntBits(weight) != Float
					.floatToIntBits(other.weight)) {
				result = false;
			}
		}
		return result;
	}

	@Override
	public final int hashCode() {
		int prime = 31;
		int result = 1;
		result = prime * result + ((component == null) ? 0 : component.hashCode());
		// Folds time's two 32-bit halves together by XOR, e.g. 2^32+5 hashes as 1 xor 5 = 4.
		result = prime * result + (int) (time ^ (time >>> 32));
		result = prime * result + Float.floatToIntBits(weight);
		return result;
	}

	@Override
	public final String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("[");
		builder.append("; activity:").append(component);
		builder.append("; time:").append(time);
		// BigDecimal prints the float's exact binary value, so 0.1f appears as
		// 0.100000001490116119384765625.
		builder.append("; weight:").append(new BigDecimal(weight));
		builder.append("]");
		return builder.toString();
	}
}
