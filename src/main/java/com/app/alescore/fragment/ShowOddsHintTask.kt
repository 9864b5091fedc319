package com.app.alescore.fragment

import android.view.animation.AnimationUtils
import androidx.core.view.isVisible
import com.supascore.app.R

/** Shows the first-odds hint bubble once the odds list has loaded (hidden again by closePopup). */
class ShowOddsHintTask(private val odds: FragmentMatchOdds) : Runnable {
    override fun run() {
        val bubble = odds.hintBubble ?: return
        if (!odds.needShowPopup) return
        odds.notShowPopup = false
        bubble.isVisible = true
        bubble.startAnimation(AnimationUtils.loadAnimation(odds.activity, R.anim.top_right_fade_in))
    }
}
