/*
 * Adds space to the top, right and bottom of every item, and to the left only of adapter position
 * 0, so neighbours are separated by one gap.
 */
package com.app.alescore

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ExploreProUserHomeTabSpaceDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // 设置四周边距，左边距仅首项设置
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = space
        }
        outRect.top = space // 上边距
        outRect.right = space // 右边距
        outRect.bottom = space // 下边距
    }
}
