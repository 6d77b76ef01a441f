/*
 * Shows one share icon that, when pressed, opens a list popup of the activities held by the
 * ActivityChooserModel. Picking a row closes the popup, asks the model for that row's intent and
 * starts it. The popup is built on first use and reused afterwards. The model observer stays
 * registered only while the view is attached, and the layout listener only while the popup is
 * open.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.actionbarsherlock.internal.widget.IcsListPopupWindow;
import com.actionbarsherlock.view.ActionProvider;

/**
 * The share button of the action bar: a press lists the activities the chooser model resolves
 * for the share intent, and choosing one starts it and records the choice.
 */
final class ActivityChooserView extends FrameLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {
    final ActionProvider provider;
    /**
     * Count, items and rows are read from the model on every call; no copy is held here.
     */
    final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return model.getActivityCount();
        }

        @Override
        public Object getItem(int position) {
            return model.getActivity(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is its position, the same index chooseActivity takes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when there is one; inflating with the parent but not
            // attaching gives the row the parent's layout params.
            View row = convertView != null ? convertView : LayoutInflater.from(getContext())
                    .inflate(com.actionbarsherlock.R.layout.abs__activity_chooser_view_list_item, parent, false);
            // Icon and label are loaded from the ResolveInfo on every bind, with nothing cached.
            PackageManager packageManager = getContext().getPackageManager();
            ResolveInfo activity = model.getActivity(position);
            ((ImageView) row.findViewById(com.actionbarsherlock.R.id.abs__icon)).setImageDrawable(activity.loadIcon(packageManager));
            ((TextView) row.findViewById(com.actionbarsherlock.R.id.abs__title)).setText(activity.loadLabel(packageManager));
            return row;
        }
    };
    private final ActivityChooserModel model;
    private final ActivityChooserDataObserver observer = new ActivityChooserDataObserver(this);
    private final ActivityChooserLayoutListener layoutListener = new ActivityChooserLayoutListener(this);
    /**
     * Null until getListPopupWindow first runs; isShowingPopup treats null as closed.
     */
    private IcsListPopupWindow popup;

    ActivityChooserView(Context context, ActivityChooserModel model, ActionProvider provider) {
        super(context);
        this.model = model;
        this.provider = provider;
        ImageView button = new ImageView(context);
        TypedValue value = new TypedValue();
        // resolveRefs is true, so value.resourceId names the drawable itself and not a reference
        // to it.
        context.getTheme().resolveAttribute(com.actionbarsherlock.R.attr.actionModeShareDrawable, value, true);
        button.setImageResource(value.resourceId);
        button.setContentDescription(context.getString(com.actionbarsherlock.R.string.abs__shareactionprovider_share_with));
        button.setOnClickListener(this);
        addView(button);
    }

    /**
     * Content width is half the screen width, for example 360 px on a display 720 px wide.
     */
    IcsListPopupWindow getListPopupWindow() {
        if (popup == null) {
            popup = new IcsListPopupWindow(getContext());
            popup.setAdapter(adapter);
            popup.setAnchorView(this);
            popup.setModal(true);
            popup.setContentWidth(getResources().getDisplayMetrics().widthPixels / 2);
            popup.setOnItemClickListener(this);
            popup.setOnDismissListener(this);
        }
        return popup;
    }

    boolean isShowingPopup() {
        return popup != null && popup.isShowing();
    }

    /**
     * The layout listener added here is removed in onDismiss, so the add and remove stay paired.
     */
    @Override
    public void onClick(View button) {
        getListPopupWindow().show();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        provider.subUiVisibilityChanged(true);
    }

    /**
     * The popup closes before the chosen activity starts; a null intent from the model starts
     * nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> list, View row, int position, long id) {
        getListPopupWindow().dismiss();
        Intent chosen = model.chooseActivity(position);
        if (chosen != null) {
            getContext().startActivity(chosen);
        }
    }

    @Override
    public void onDismiss() {
        getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        provider.subUiVisibilityChanged(false);
    }

    /**
     * onDetachedFromWindow undoes this, so the model holds the observer only while the view is
     * attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        model.registerObserver(observer);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        model.unregisterObserver(observer);
        // Dismissing here also runs onDismiss through the listener set at creation, which removes
        // the layout listener and tells the provider.
        if (isShowingPopup()) {
            popup.dismiss();
        }
    }
}
