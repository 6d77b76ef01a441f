package com.fennorex.design.studio.ahmad.zahir;

/**
 * Holds the owner whose data and views a RefreshRunnable refreshes.
 */
final class RefreshTrigger {
	final Owner owner;

	RefreshTrigger(Owner owner) {
		this.owner = owner;
	}

	/**
	 * The screen that owns the trigger implements this.
	 */
	interface Owner {
		void refreshData();

		void refreshViews();
	}
}
