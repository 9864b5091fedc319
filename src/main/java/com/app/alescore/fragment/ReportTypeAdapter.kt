/*
 * Draws the list of report reasons as single-choice buttons. The selected row is the adapter
 * position held in the shared IntHolder, which the caller reads later.
 */
package com.app.alescore.fragment

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import unnamed.IntHolder

class ReportTypeAdapter(private val reportTypeIndex:IntHolder): BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_chat_room_report_type){

    private val itemClick = View.OnClickListener {
        // The tag carries the row's position, set in convert. Tapping row 2 stores 2, and the full
        // refresh then gives row 2 the accent background and every other row the outlined one.
        reportTypeIndex.value = it.tag as Int
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        val textView = helper.getView<TextView>(R.id.textView)
        textView.text = item
        var backgroundResource = R.drawable.selector_c_4_line_e5e5e5_click
        if (helper.adapterPosition == reportTypeIndex.value) {
            backgroundResource = R.drawable.shape_c_4_color_accent
            textView.setTextColor(0xFFFFFFFF.toInt())
        } else {
            textView.setTextColor(0xFF999999.toInt())
        }
        textView.setBackgroundResource(backgroundResource)
        // The position is written again on every bind because recycled views would otherwise keep
        // an old row's position.
        textView.tag = helper.adapterPosition
        textView.setOnClickListener(itemClick)
    }
}
