/*
 * Adds a fixed gap below each RecyclerView item.
 */
package com.app.alescore.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class MainMatchRightAdDecoration(val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Only the bottom offset is set, in pixels; the other sides stay at their incoming values.
        outRect.bottom = space
    }
}
