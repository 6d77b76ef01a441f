package com.fennorex.design.studio.ahmad.zahir;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

final class AboutDialog {
    /**
     * The title is the about_dialog_title format filled with the app name. Callers get an unshown
     * dialog and must call show() themselves.
     */
    static AlertDialog createDialog(final Context context) {
        final String string = context.getString(R.string.about_dialog_title, new Object[] { context.getString(R.string.app_name) });
        // Both the inflation and the AlertDialog.Builder use this wrapper, so the dialog frame and
        // its content share the AboutDialog style.
        final ContextThemeWrapper themeWrapper = new ContextThemeWrapper(context, R.style.AboutDialog);
        final View inflate = View.inflate(themeWrapper, R.layout.about_dialog, null);
    
        final TextView textView = (TextView)inflate.findViewById(R.id.app_version);
        if (textView != null) {
            // The version string goes through Html.fromHtml, so the resource format may carry
            // markup; getAppVersion yields an empty string if the package lookup fails.
            textView.setText(Html.fromHtml(context.getString(R.string.about_dialog_app_version, new Object[]{getAppVersion(context)})));
        }
        final TextView textView2 = (TextView)inflate.findViewById(R.id.app_developer);
        if (textView2 != null) {
            // The name is wrapped in <b> tags, and fromHtml turns them into bold text. The view is
            // then forced visible, whatever the layout sets.
            textView2.setText(Html.fromHtml(context.getString(R.string.about_dialog_developed_by, new Object[]{"<b>Example Developer</b>"})));
            textView2.setVisibility(View.VISIBLE);
        }

         final TextView textView3 = (TextView)inflate.findViewById(R.id.build_version);
        if (textView3 != null) {
            textView3.setText(context.getString(R.string.about_dialog_build_version, new Object[] { "4.6.2/336" }));
        }
        final TextView textView4 = (TextView)inflate.findViewById(R.id.copyright);
        if (textView4 != null) {
            textView4.setText(context.getString(R.string.about_dialog_copyright, new Object[] { "2016" }));
        }
        // The separator is forced visible, while the three views after it are removed from layout
        // with GONE.
        final View viewById = inflate.findViewById(R.id.about_separator);
        if (viewById != null) {
            viewById.setVisibility(View.VISIBLE);
        }
        final View viewById2 = inflate.findViewById(R.id.about_andromo);
        if (viewById2 != null) {
            viewById2.setVisibility(View.GONE);
        }
        final View viewById3 = inflate.findViewById(R.id.andromo_logo);
        if (viewById3 != null) {
            viewById3.setVisibility(View.GONE);
        }
        final View viewById4 = inflate.findViewById(R.id.andromo_banner);
        if (viewById4 != null) {
            viewById4.setVisibility(View.GONE);
        }
        final TextView textView5 = (TextView)inflate.findViewById(R.id.custom_text);
        if (textView5 != null) {
            // The custom text is parsed as HTML. The movement method makes its links tappable and
            // is given the failed_to_open_url message to use when a link cannot be opened.
            textView5.setText( Html.fromHtml(context.getString(R.string.about_dialog_custom_text)));
            final String failedToOpenUrl = context.getString(R.string.failed_to_open_url);
            LinkUtils.getInstance();
            textView5.setMovementMethod(LinkUtils.createMovementMethod(failedToOpenUrl));
            textView5.setVisibility(View.VISIBLE);
        }
        AnalyticsHelper.getInstance();
        final View viewById5 = inflate.findViewById(R.id.analytics_notice);
        if (viewById5 != null) {
            viewById5.setVisibility(View.GONE);
        }
        // A null listener on the OK button means pressing it just dismisses the dialog.
        return new AlertDialog.Builder(themeWrapper).setTitle(string).setView(inflate).setPositiveButton(android.R.string.ok, null).setIcon(R.drawable.ic_launcher_icon).create();
    }
    
    private static String getAppVersion(final Context context) {
        String versionName;
        try {
            // Flag 128 equals PackageManager.GET_META_DATA. versionName comes from the PackageInfo
            // either way.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 128).versionName;
        }
        catch (PackageManager.NameNotFoundException ex) {
            // On lookup failure, the version line shows an empty version instead of failing.
            versionName = "";
        }
        return versionName;
    }
}
