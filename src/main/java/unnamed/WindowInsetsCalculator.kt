/*
 * Measures a window's pixel geometry and packs it into a WindowInsetsInfo: navigation bar height,
 * top of the visible display frame, title bar height, real and app-visible display heights, and an
 * offset from WindowUtil. The constructor reads the screen size class and window flags once.
 * computeInsets re-reads the flags on every call, then either returns the cached result for the
 * current navigation bar state or measures afresh. Each fresh measurement overwrites only the
 * cache slot for that state. getNavigationBarHeight starts from the system dimension resource and
 * corrects it on one manufacturer's devices using live window insets.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Measures window insets (navigation bar, visible frame top, title bar and display heights)
 * and caches the result separately for the states with and without a navigation bar.
 */
class WindowInsetsCalculator(
    val context: Context,
    val window: Window
) {
    /**
     * Set only in init and never refreshed, unlike the three flags below, which computeInsets
     * re-reads on every call.
     */
    var isLargeScreen: Boolean
    var hasNavigationBar: Boolean
    var isFullscreen: Boolean
    var isImmersive: Boolean

    // Cached results, one per navigation bar state
    var navInsetsCache: WindowInsetsInfo? = null
    /**
     * Each slot is replaced whenever computeInsets measures while in that navigation bar state.
     */
    var noNavInsetsCache: WindowInsetsInfo? = null

    init {
        val res = context.resources
        // Masks screenLayout down to its size bits, so both large and xlarge screens compare at or
        // above SIZE_LARGE.
        isLargeScreen = (res.configuration.screenLayout and
            Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

        hasNavigationBar = WindowUtil.hasNavigationBar(context)
        isFullscreen = WindowUtil.isFullscreen(context, window)
        isImmersive = WindowUtil.isImmersive(window)
    }

    fun computeInsets(useCache: Boolean): WindowInsetsInfo {
        // Refresh window state
        hasNavigationBar = WindowUtil.hasNavigationBar(context)
        isFullscreen = WindowUtil.isFullscreen(context, window)
        isImmersive = WindowUtil.isImmersive(window)

        // Check cache first
        if (useCache) {
            // The flags were just refreshed, so a navigation bar that appeared or vanished since
            // the last call selects the other slot.
            if (hasNavigationBar && navInsetsCache != null) {
                return navInsetsCache!!
            }
            if (!hasNavigationBar && noNavInsetsCache != null) {
                return noNavInsetsCache!!
            }
        }

        // Get navigation bar height
        val navHeight = getNavigationBarHeight()

        // Top of the visible display frame
        val rect = Rect()
        window.decorView.getWindowVisibleDisplayFrame(rect)
        val contentTop = rect.top

        val rootView = window.decorView.findViewById<View>(android.R.id.content)
        var titleBarHeight = rootView.top

        // If contentTop equals rootTop, there's no title bar
        if (titleBarHeight == contentTop) {
            // Reached when rootView.top equals the frame top, which is taken to mean there is no
            // title bar; otherwise rootView.top is kept as the height.
            titleBarHeight = 0
        }

        // Get real display metrics (includes navigation bar in screen height)
        val windowManager = window.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        // getRealMetrics reports the full physical display, while resources.displayMetrics below
        // may exclude system bars, so the two heights can differ.
        windowManager.defaultDisplay.getRealMetrics(metrics)
        val realScreenHeight = metrics.heightPixels

        // Get offset adjustment
        val offsetAdjustment = WindowUtil.getNavigationBarOffset(window)

        // Get the app-visible display height
        val actualScreenHeight = context.resources.displayMetrics.heightPixels

        val insets: WindowInsetsInfo = if (hasNavigationBar) {
            WindowInsetsInfo(
                window,
                true,
                contentTop,
                navHeight,
                titleBarHeight,
                realScreenHeight,
                offsetAdjustment,
                actualScreenHeight
            ).also { navInsetsCache = it }
        } else {
            WindowInsetsInfo(
                window,
                false,
                contentTop,
                navHeight,
                titleBarHeight,
                realScreenHeight,
                offsetAdjustment,
                actualScreenHeight
            ).also { noNavInsetsCache = it }
        }

        return insets
    }

    /**
     * Returns the system navigation_bar_height dimension in pixels, or 0 when that resource is
     * absent, then adjusts it for one manufacturer.
     */
    private fun getNavigationBarHeight(): Int {
        val resources = context.resources
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        var navHeight = if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }

        // Handle manufacturer-specific quirks
        val manufacturer = Build.MANUFACTURER?.trim { it <= ' ' }?.lowercase() ?: ""

        // A null or blank manufacturer becomes an empty string, matches no branch, and leaves the
        // resource height.
        when {
            // Only on API 28 can the stable bottom inset shrink the height: a resource height of
            // 126 with a stable inset of 84 yields 84, while a larger inset keeps 126.
            manufacturer.contains("samsung") -> {
                // Samsung-specific nav bar detection
                navHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                ) {
                    // Get stable insets for navigation bar on P
                    val decorView = window.decorView
                    // rootWindowInsets is null before the view is attached, and in that case the
                    // resource height is kept.
                    val insets = decorView.rootWindowInsets
                    if (insets != null) {
                        @Suppress("DEPRECATION")
                        val stable = insets.stableInsetBottom
                        // Use stable inset only if it's smaller than the resource-based height
                        if (stable < navHeight) stable else navHeight
                    } else {
                        navHeight
                    }
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    // For Android 11+, use compat APIs
                    val insetsCompat = ViewCompat.getRootWindowInsets(window.decorView)
                    // API 29 itself falls to the final else. From API 30 the detected inset can
                    // only raise the height: a resource height of 126 with a detected inset of 144
                    // yields 144, and missing insets count as 0 and keep 126.
                    val navigationInsets = insetsCompat?.getInsets(WindowInsetsCompat.Type.navigationBars())
                    val detected = navigationInsets?.bottom ?: 0
                    // Use detected only if larger than resource-based height
                    if (detected > navHeight) detected else navHeight
                } else {
                    navHeight
                }
            }
        }

        return navHeight
    }
}
