/*
 * Adds a 15 dp top offset above the item at adapter position 0 only and leaves every other item's
 * offsets untouched; the pixel value is computed once, from the fragment's activity, when the
 * decoration is built.
 */
package com.app.alescore.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.alescore.util.AppUiUtils

class CollectBasketballMatchTopSpaceDecoration(fragment: FragmentCollectBasketballMatch) :
    RecyclerView.ItemDecoration() {
    val space = AppUiUtils.dpToPx(fragment.activity, 15f)
    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        // Add top margin only for the first item
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space
        }
    }
}
