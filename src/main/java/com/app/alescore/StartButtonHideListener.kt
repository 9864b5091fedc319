/*
 * Hides the start button once its fade-out animation ends, so a button faded to zero alpha also
 * stops being visible or clickable.
 */
package com.app.alescore

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.app.alescore.widget.SafeTextView
import unnamed.ResourceIds

internal class StartButtonHideListener(private val activity: WelcomeActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        activity.findViewById<SafeTextView>(ResourceIds.start)?.visibility = View.INVISIBLE
    }
}
