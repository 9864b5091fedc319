/*
 * Spaces the multi-plan list items with dp10 at both sides, dp10 above the first item, dp5 above
 * the others, and dp10 below the item matching the last entry of yuCeAdapter's data.
 */
package com.app.alescore.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FootballMultiPlanListDecoration(
    val dp10: Int,
    val dp5: Int,
    val fragment: FragmentFootballMultiPlan
): RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    )
    {
        val position = parent.getChildAdapterPosition(view)
        outRect.top = if (position == 0) dp10 else dp5
        outRect.left = dp10
        outRect.right = dp10
        if(position == (fragment.yuCeAdapter.data.size - 1)) outRect.bottom = dp10
    }
}
