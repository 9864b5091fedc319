package com.app.alescore.fragment;

import android.view.View;
import android.view.animation.Animation;

import pw.xiaohaozi.bubbleview.BubbleView;

/**
 * Hides the bubble only after its fade-out has finished, so it does not vanish before the
 * animation plays.
 */
public final class HidePopupListener implements Animation.AnimationListener {
    public final BubbleView bubbleView;

    public HidePopupListener(BubbleView bubbleView) {
        this.bubbleView = bubbleView;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        // GONE also frees the bubble's layout space, unlike INVISIBLE.
        this.bubbleView.setVisibility(View.GONE);
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }
}
