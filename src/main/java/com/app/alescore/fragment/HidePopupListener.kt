package com.app.alescore.fragment

import android.view.View
import android.view.animation.Animation

import unnamed.PrefsUtils

/**
 * Hides the popup view (a hint bubble) only after its fade-out has finished, so it does not vanish
 * before the animation plays; for the odds page it also records that the hint was shown.
 */
class HidePopupListener(private val view: View, private val odds: FragmentMatchOdds?) :
    Animation.AnimationListener {

    constructor(bubbleView: View) : this(bubbleView, null)

    override fun onAnimationStart(animation: Animation?) {

    }

    override fun onAnimationEnd(animation: Animation?) {
        // GONE also frees the view's layout space, unlike INVISIBLE.
        view.visibility = View.GONE

        odds?.apply {
            needShowPopup = false
            PrefsUtils.putBoolean(activity, key, true)
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {

    }

}
