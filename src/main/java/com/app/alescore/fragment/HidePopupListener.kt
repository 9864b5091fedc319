package com.app.alescore.fragment

import android.view.View
import android.view.animation.Animation

import unnamed.PrefsUtils

class HidePopupListener(private val view: View, private val odds: FragmentMatchOdds) :
    Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {

    }

    override fun onAnimationEnd(animation: Animation?) {
        view.visibility = View.GONE

        odds.apply {
            needShowPopup = false
            PrefsUtils.putBoolean(activity, key, true)
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {

    }

}
