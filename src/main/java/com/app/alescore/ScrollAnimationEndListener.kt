/*
 * When the observed animation ends, it sets fbActivity.canAnimWithScroll back to true.
 */
package com.app.alescore

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class ScrollAnimationEndListener(private val fbActivity: FBMatchInfoActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        fbActivity.canAnimWithScroll = true
    }
}
