/*
 * Relays each change or invalidation reported by an observed data set to the adapter of the
 * chooser view it was built with.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.database.DataSetObserver;

/**
 * Passes data changes from the observed source on to the view's adapter.
 */
final class ActivityChooserDataObserver extends DataSetObserver {

    ActivityChooserDataObserver(ActivityChooserView chooserView) {
        super();
        view = chooserView;
    }

    @Override
    public final void onChanged() {
        super.onChanged();
        // The adapter is read from the view on every call, so a later swap of view.adapter is
        // picked up without registering again.
        view.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onInvalidated() {
        super.onInvalidated();
        view.adapter.notifyDataSetInvalidated();
    }

    final ActivityChooserView view;
}
