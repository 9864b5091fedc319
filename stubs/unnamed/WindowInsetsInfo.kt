// Stands in for the panel library's device-geometry record as unnamed/WindowInsetsCalculator builds it: a window's
// navigation bar state and its measured heights, in pixels.
package unnamed

import android.view.Window

class WindowInsetsInfo(
    val window: Window,
    val hasNavigationBar: Boolean,
    val contentTop: Int,
    val navigationBarHeight: Int,
    val titleBarHeight: Int,
    val realScreenHeight: Int,
    val navigationBarOffset: Int,
    val screenHeight: Int
)
