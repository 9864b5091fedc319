/*
 * Gives each RecyclerView item space on top, right and bottom, plus left space only for position
 * 0, so neighbouring items are one space apart and the row starts indented.
 */
package com.app.alescore.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ExploreProgramSubTabDecoration(val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        // 给每个Item上下左右设置间隔，实现类似 margin的效果
        if (parent.getChildLayoutPosition(view) == 0) {
            //第一个元素的左侧缩进
            outRect.left = space
        }
        outRect.top = space
        //绘制右侧间距
        outRect.right = space
        outRect.bottom = space
    }
}
