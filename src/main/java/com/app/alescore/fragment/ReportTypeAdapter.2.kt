/*
 * Shows report reasons as a single-choice list whose selected index lives in a shared IntHolder. A
 * click stores the row's position and redraws every row. convert then styles the matching row as
 * selected and the others in grey.
 */
package com.app.alescore.fragment

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import unnamed.IntHolder

class ReportTypeAdapter(private val reportTypeIndex: IntHolder) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_chat_room_report_type) {

    /**
     * Reads the position that convert stored in the view's tag.
     */
    private val itemClick = View.OnClickListener {
        reportTypeIndex.value = it.tag as Int
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.getView<TextView>(R.id.textView).apply {
            text = item
            // For example, when the value is 2, only the row at adapter position 2 gets white text
            // on the accent background.
            if (helper.adapterPosition == reportTypeIndex.value) {
                setTextColor(Color.WHITE)
                setBackgroundResource(R.drawable.shape_c_4_color_accent)
            } else {
                setTextColor(0xff999999.toInt())
                setBackgroundResource(R.drawable.selector_c_4_line_e5e5e5_click)
            }
            // The tag must be an Int, or the cast in itemClick fails.
            tag = helper.adapterPosition
            setOnClickListener(itemClick)
        }
    }
}
