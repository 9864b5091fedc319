/*
 * Adds top padding above only the first adapter item of a RecyclerView, so the list starts below a
 * gap.
 */
package com.app.alescore

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ExplorerRankingTopSpaceDecoration(val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Only the first item gets the top spacing
        if (parent.getChildAdapterPosition(view) == 0) {
            // Rect offsets are pixels, so space 24 moves item 0 down 24 px, and every other item
            // keeps its default offsets.
            outRect.top = space
        }
    }
}
