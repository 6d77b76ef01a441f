package com.fennorex.design.studio.ahmad.zahir;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.actionbarsherlock.view.ActionProvider;

/**
 * The share item's action: a button that lists the apps that take the share intent, most used
 * first, keeping the choices in the history file.
 */
public class ShareActionProvider extends ActionProvider {
    private final Context context;
    private String historyFileName;

    public ShareActionProvider(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Set this before setShareIntent and onCreateActionView. Both look up the model by this name,
     * which is null until set.
     */
    public void setShareHistoryFileName(String historyFileName) {
        this.historyFileName = historyFileName;
    }

    public void setShareIntent(Intent shareIntent) {
        ActivityChooserModel.getInstance(context, historyFileName).setIntent(shareIntent);
    }

    @Override
    public View onCreateActionView() {
        return new ActivityChooserView(context, ActivityChooserModel.getInstance(context, historyFileName), this);
    }
}
