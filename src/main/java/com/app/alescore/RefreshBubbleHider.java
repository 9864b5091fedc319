/*
 * Animator listener that hides the main screen's refresh bubble once an animation finishes.
 */
package com.app.alescore;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import pw.xiaohaozi.bubbleview.BubbleView;

import unnamed.ResourceIds;

/** Hides the refresh bubble view after its exit animation. */
public final class RefreshBubbleHider extends AnimatorListenerAdapter {
    public final MainActivity activity;

    public RefreshBubbleHider(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The view is looked up when the animation ends rather than stored, so whichever view has
        // that id at that moment is hidden; GONE also frees its layout space.
        BubbleView refreshBubble = (BubbleView) this.activity.findViewById(ResourceIds.refreshBubble);
        if (refreshBubble != null) {
            refreshBubble.setVisibility(View.GONE);
        }
    }
}
