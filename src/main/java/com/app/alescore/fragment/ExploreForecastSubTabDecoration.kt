/*
 * Adds space pixels on top, right and bottom of every sub-tab item, and on the left only for
 * adapter position 0. Adjacent items are therefore separated by one space rather than two, while
 * the first item still gets an outer margin.
 */
package com.app.alescore.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ExploreForecastSubTabDecoration(
    private val space: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Only the first item gets a left inset
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = space
        }
        // Views without an adapter position, such as ones being removed, get -1 and so no left
        // inset.
        outRect.top = space
        outRect.right = space
        outRect.bottom = space
    }
}
