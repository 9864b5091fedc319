/*
 * Sets canAnimWithScroll back to true on the activity each time the animator it listens to
 * finishes.
 */
package com.app.alescore

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationEndListener(private val activity: BKMatchInfoActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.canAnimWithScroll = true
    }
}
