/*
 * Binds one option row per JsonObject: the row's name, a selected mark, and a pair of radio
 * choices picked by buyType. Every view state is reset in convert because rows are reused. Each
 * clickable area gets the item as its tag, so the three shared listeners can tell which option was
 * pressed.
 */
package com.app.alescore.fragment

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import com.alibaba.fastjson.JSONObject as JsonObject

class YuCeEditPriceOptionAdapter(
    val freeClick: View.OnClickListener,
    val backClick: View.OnClickListener,
    val itemClick: View.OnClickListener
) : BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_bottom_opt_2) {

    public override fun convert(helper: BaseViewHolder, item: JsonObject) {
        val tv = helper.getView<TextView>(R.id.textView)
        // A missing selected key reads as false, which leaves the row unbolded with no check
        // image.
        val selected = item.getBooleanValue("selected")
        val tp = tv.paint
        if (selected) {
            tp.setFakeBoldText(true)
            helper.setImageResource(R.id.selectedIv, R.mipmap.right_green)
        } else {
            tp.setFakeBoldText(false)
            helper.setImageResource(R.id.selectedIv, 0)
        }
        helper.setText(R.id.textView, item.getString("name"))
        // The condition holds only for a selected row past position 0, so the first row never
        // meets it.
        helper.setGone(
            R.id.optionView,
            helper.absoluteAdapterPosition > 0 && item.getBooleanValue("selected")
        )

        // Both radios go back to off and grey first; then buyType 1 turns on the free choice and 2
        // turns on the other, while any other value leaves both off.
        helper.setImageResource(R.id.vipFreeIv, R.mipmap.radio_off_2)
        helper.setImageResource(R.id.backWhenMissIv, R.mipmap.radio_off_2)
        helper.setTextColor(R.id.vipFreeTv, 0xff7f8c8d.toInt())
        helper.setTextColor(R.id.backWhenMissTv, 0xff7f8c8d.toInt())
        if (item.getIntValue("buyType") == 1) {
            helper.setImageResource(R.id.vipFreeIv, R.mipmap.radio_on_2)
            helper.setTextColor(R.id.vipFreeTv, Color.BLACK)
        } else if (item.getIntValue("buyType") == 2) {
            helper.setImageResource(R.id.backWhenMissIv, R.mipmap.radio_on_2)
            helper.setTextColor(R.id.backWhenMissTv, Color.BLACK)
        }
        helper.getView<View>(R.id.vipFree).tag = item
        helper.getView<View>(R.id.vipFree).setOnClickListener(freeClick)
        helper.getView<View>(R.id.backWhenMiss).tag = item
        helper.getView<View>(R.id.backWhenMiss).setOnClickListener(backClick)
        helper.getView<View>(R.id.itemMain).tag = item
        helper.getView<View>(R.id.itemMain).setOnClickListener(itemClick)
    }
}
