package com.fennorex.design.studio.ahmad.zahir;

import android.view.ViewTreeObserver;

final class ActivityChooserLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ActivityChooserView chooserView;

    ActivityChooserLayoutListener(ActivityChooserView chooserView) {
        this.chooserView = chooserView;
    }

    @Override
    public final void onGlobalLayout() {
        // Reacts only while the popup shows: it is dismissed if the view is hidden and
        // shown otherwise.
        if (chooserView.isShowingPopup()) {
            if (!chooserView.isShown()) {
                chooserView.getListPopupWindow().dismiss();
            } else {
                chooserView.getListPopupWindow().show();
                if (chooserView.provider != null) {
                    // The provider is told of sub-UI visibility only when the popup is shown.
                    chooserView.provider.subUiVisibilityChanged(true);
                }
            }
        }
    }
}
