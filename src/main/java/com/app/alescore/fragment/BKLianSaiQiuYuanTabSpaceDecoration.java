/*
 * Adds spacing around RecyclerView items. Every item gets the configured space on its top, right
 * and bottom. Only the item at adapter position 0 also gets it on its left, so each later item's
 * left edge relies on the previous item's right offset.
 */
package com.app.alescore.fragment;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.ItemOffsetHelper;

public final class BKLianSaiQiuYuanTabSpaceDecoration extends RecyclerView.ItemDecoration {
    public final int $space;

    public BKLianSaiQiuYuanTabSpaceDecoration(int spaceVal) {
        this.$space = spaceVal;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // checks the arguments and returns the adapter position of the view
        int p = ItemOffsetHelper.childAdapterPosition(outRect, "outRect", view, "view", parent, "parent", state, "state", view);
        int i = this.$space;
        // Example: with space 10, position 0 gets 10 on all four sides, while position 1 gets left
        // 0 and 10 on the other three sides.
        if (p == 0) {
            outRect.left = i;
        }
        outRect.top = i;
        outRect.right = i;
        outRect.bottom = i;
    }

}
