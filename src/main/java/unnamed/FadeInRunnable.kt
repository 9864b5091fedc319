package unnamed

import android.animation.Animator
import android.view.View

/** Slides a floating match card to the given x offset (0 = its place) over the duration. */
class FadeInRunnable(
    private val view: View,
    private val translationX: Float,
    private val duration: Long,
    private val listener: Animator.AnimatorListener?
) : Runnable {
    override fun run() {
        view.animate().translationX(translationX).setDuration(duration).setListener(listener).start()
    }
}
