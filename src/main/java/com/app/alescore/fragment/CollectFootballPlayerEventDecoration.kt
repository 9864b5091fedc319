/*
 * Gives the event list horizontal padding of mainAdapter.space before its first item and after its
 * last item, leaving the items in between unpadded.
 */
package com.app.alescore.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CollectFootballPlayerEventDecoration(private val mainAdapter: FragmentCollectFootballPlayer.MainAdapter, private val eventAdapter: FragmentCollectFootballPlayer.EventAdapter) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == 0) {
            outRect.left = mainAdapter.space
        }
        // The last index comes from eventAdapter.data, not from the RecyclerView, so both must
        // describe the same list; with a single item, both sides get padded.
        if (position == eventAdapter.data.size - 1) {
            outRect.right = mainAdapter.space
        }
    }

}
