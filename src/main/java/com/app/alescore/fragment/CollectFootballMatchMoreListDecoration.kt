/*
 * Adds a 15 dp gap above the first adapter item only, converting dp to pixels once at construction
 * using the fragment's activity.
 */
package com.app.alescore.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.alescore.util.AppUiUtils

/**
 * 首项顶部间距装饰器。
 */
class CollectFootballMatchMoreListDecoration(match: FragmentCollectFootballMatch) :
    RecyclerView.ItemDecoration() {
    val space: Int = AppUiUtils.dpToPx(match.activity, 15f)

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space
        }
    } }
