package com.fennorex.design.studio.ahmad.zahir;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Replaces a view in place by inflating a layout into the slot the target held in its parent.
 */
public final class ViewReplacer {

    /**
     * Inflates a XML layout and uses it to replace the view provided.
     * @param target The target view to replace.
     * @param layoutId The layout view ID to replace the target view with
     * @return The inflated layout view if successful, null otherwise
     */
    public static View replaceWithLayout(View target, int layoutId) {
        if (target != null) {
            LayoutInflater inflater = ((LayoutInflater)target.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            if (inflater != null) {
                ViewGroup parent = (ViewGroup) target.getParent();
                if (parent != null) {
                    // The index is read before removal so the new view takes the same position
                    // among its siblings.
                    final int index = parent.indexOfChild(target);
                    parent.removeView(target);
                    // Passing the parent with attachToRoot false lets the parent's layout params
                    // apply without adding the view twice.
                    final View view = inflater.inflate(layoutId, parent, false);
                    parent.addView(view, index);
                    return view;
                }
            }
        }
        // Also reached when the target is detached, so a view with no parent is never replaced.
        return null;
    }
}
