/*
 * Runnable that starts an animation on a view at a later time while holding the view only weakly,
 * so a pending run does not keep a discarded view alive. It skips the animation if the view has
 * been collected, if the animation is null, or if the view is GONE.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
    private final WeakReference viewRef;
    private final Animation animation;

    public AnimationStarter(final View view, final Animation animation) {
        this.viewRef = new WeakReference(view);
        this.animation = animation;
    }

    @Override
    public final void run() {
        final View view = (View) this.viewRef.get();
        final Animation animation;
        final View mView = view;
        final Animation mAnimation = animation = this.animation;
        if (mView != null && animation != null && mView.getVisibility() != View.GONE) {
            mView.startAnimation(mAnimation);
        }
    }
}
