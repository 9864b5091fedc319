/*
 * Spaces chat rows apart, with space below each row and double space above the first row.
 */
package com.app.alescore.fragment

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ChatRoomNoTranslateSpaceDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // An unbound row has position -1 and gets only the bottom space; with space 8, row 0 gets
        // top 16 and bottom 8.
        if (position == 0) {
            outRect.top = space * 2
        }
        outRect.bottom = space
    }
}
