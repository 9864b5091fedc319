/*
 * Spaces chat list items: each gets space below, and the first adapter item also gets double space
 * above.
 */
package com.app.alescore.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ChatRoomSpaceDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // With space 8, item 0 gets top 16 and bottom 8.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space * 2
        }
        outRect.bottom = space
    }
}
