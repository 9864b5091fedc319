/*
 * After the removal animation ends, hides the given view, removes it from the service's window
 * manager while ignoring any error, and clears service.panelView.
 */
package com.app.alescore.service

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class OverlayRemoveListener(
    private val view: View,
    private val service: FloatService,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.INVISIBLE
        try {
            service.windowManager.removeView(view)
        } catch (_: Exception) {
        }
        service.panelView = null
    }
}
