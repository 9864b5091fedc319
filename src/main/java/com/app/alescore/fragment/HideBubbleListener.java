/*
 * Animation listener that hides its bubble (8 is GONE) when the animation ends. closePopup
 * attaches it to the fade-out, so the bubble stays visible while fading.
 */
package com.app.alescore.fragment;

import android.view.animation.Animation;

import pw.xiaohaozi.bubbleview.BubbleView;

public final class HideBubbleListener implements Animation.AnimationListener {
    public final BubbleView bubble;

    public HideBubbleListener(BubbleView bubbleView) {
        this.bubble = bubbleView;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.bubble.setVisibility(8);
    }
}
