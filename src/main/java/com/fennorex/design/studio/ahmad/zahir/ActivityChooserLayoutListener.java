package com.fennorex.design.studio.ahmad.zahir;

import android.view.ViewTreeObserver;

final class ActivityChooserLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ActivityChooserView chooserView;

    ActivityChooserLayoutListener(ActivityChooserView chooserView) {
        this.chooserView = chooserView;
    }

    @Override
    public final void onGlobalLayout() {
        // Reacts only when c() holds: the popup from f() is dismissed if the view is hidden and
        // shown otherwise.
        if (chooserView.c()) {
            if (!chooserView.isShown()) {
                chooserView.f().dismiss();
            } else {
                chooserView.f().show();
                if (chooserView.a != null) {
                    // The listener on a is told of sub-UI visibility only when the popup is shown.
                    chooserView.a.subUiVisibilityChanged(true);
                }
            }
        }
    }
}
