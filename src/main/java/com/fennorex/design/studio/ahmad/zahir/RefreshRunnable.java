/*
 * Reloads the owner's data, then redraws its views, so the views render the freshly loaded data.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class RefreshRunnable implements Runnable {
	final RefreshTrigger holder;

	RefreshRunnable(RefreshTrigger refreshTrigger) {
		this.holder = refreshTrigger;
	}

	public final void run() {
		this.holder.owner.refreshData();
		this.holder.owner.refreshViews();
	}
}
