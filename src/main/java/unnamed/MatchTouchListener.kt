/*
 * Touch handling for a card view added through the service's window manager. DOWN stores the start
 * and last raw positions in fields shared on the service. MOVE shifts the window params by the
 * change since the last event. UP or CANCEL hides the clear view, then either unpins the card or,
 * for a short UP, treats it as a tap. onTouch always returns true, so the card receives the whole
 * gesture.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import com.app.alescore.service.FloatService
import com.supascore.app.R

/**
 * Drag handling of the floating match cards: a card follows the finger while the clear box shows;
 * dropped on the clear box it is unpinned, a tap without moving opens its match.
 */
class MatchTouchListener(private val service: FloatService) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val params = v.layoutParams as WindowManager.LayoutParams
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                service.touchStartX = event.rawX
                service.touchStartY = event.rawY
                service.touchLastX = event.rawX
                service.touchLastY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                // Each change is truncated to Int per event. For example, moves of 0.6 px each add
                // nothing, so a slow drag can fall behind the finger.
                params.x += (event.rawX - service.touchLastX).toInt()
                params.y += (event.rawY - service.touchLastY).toInt()
                service.touchLastX = event.rawX
                service.touchLastY = event.rawY
                service.windowManager.updateViewLayout(v, params)
                service.clearView?.visibility = View.VISIBLE
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val clear = service.clearView
                clear?.visibility = View.INVISIBLE
                // The card must carry the match id under tag_001 and the sport type under tag_002,
                // or these casts throw.
                val matchId = v.getTag(R.id.tag_001) as Long
                val type = v.getTag(R.id.tag_002) as Int
                val slop = ViewConfiguration.get(service).scaledTouchSlop
                // Compares the raw screen y with the clear window's params y. With the clear view
                // at y 1800, a release at rawY 1850 unpins the card, even if it never moved.
                if (clear != null && event.rawY >= (clear.layoutParams as WindowManager.LayoutParams).y) {
                    FloatService.removeFloatMatch(service, FloatService.findFloatMatch(matchId, type))
                } else if (event.action == MotionEvent.ACTION_UP && Math.abs(event.rawX - service.touchStartX) < slop && Math.abs(event.rawY - service.touchStartY) < slop) {
                    MatchClickListener(service, matchId, type).onClick(v)
                }
            }
        }
        return true
    }
}
