// Stands in for the panel library's window helpers as unnamed/WindowInsetsCalculator calls them: whether the device
// shows a navigation bar, whether a window is fullscreen or immersive, and how far the navigation bar pushes the
// visible frame up from the bottom of the real display.
package unnamed

import android.content.Context
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.WindowManager

object WindowUtil {
    fun hasNavigationBar(context: Context): Boolean {
        val id = context.resources.getIdentifier("config_showNavigationBar", "bool", "android")
        return id > 0 && context.resources.getBoolean(id)
    }

    fun isFullscreen(context: Context, window: Window): Boolean =
        (window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0

    @Suppress("DEPRECATION")
    fun isImmersive(window: Window): Boolean =
        (window.decorView.systemUiVisibility and
            (View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)) != 0

    fun getNavigationBarOffset(window: Window): Int {
        val frame = Rect()
        window.decorView.getWindowVisibleDisplayFrame(frame)
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        (window.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(metrics)
        return maxOf(0, metrics.heightPixels - frame.bottom)
    }
}
