/*
 * Renders each price option row from a JSON object, with a bold label and green check when
 * "selected" is true and one of two purchase radio options highlighted by the integer "buyType".
 * Clicks go to three listeners supplied by the caller, and the backWhenMiss and itemMain views
 * carry the row's object as their tag.
 */
package com.app.alescore.fragment

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R

import com.alibaba.fastjson.JSONObject as JsonObject
import unnamed.LabelViewUtils

class FangAnEditPriceOptionAdapter(val freeClick: View.OnClickListener,val backClick: View.OnClickListener,val itemClick: View.OnClickListener):BaseQuickAdapter<JsonObject, BaseViewHolder>(
    R.layout.item_bottom_opt_2) {
    public override fun convert(helper: BaseViewHolder, item: JsonObject) {
        val textView = helper.getView<TextView>(R.id.textView)
        val selected = item.getBoolean("selected");
        val paint = textView.paint

        // Rows are recycled, so both branches set the bold flag and image; resource 0 clears a
        // check left by an earlier row.
        if(selected) {
            paint.isFakeBoldText = true
            helper.setImageResource(R.id.selectedIv, R.mipmap.right_green)
        }else{
            paint.isFakeBoldText = false
            helper.setImageResource(R.id.selectedIv,0)
        }
        helper.setText(R.id.textView, item.getString("name"))
        helper.setGone(R.id.optionView, false)
        // Reset both purchase options to unselected, then highlight the chosen buy type
        helper.setImageResource(R.id.vipFreeIv,R.mipmap.radio_off_2)
        helper.setImageResource(R.id.backWhenMissIv,R.mipmap.radio_off_2)
        helper.setTextColor(R.id.vipFreeTv,0xff7f8c8d.toInt())
        helper.setTextColor(R.id.backWhenMissTv,0xff7f8c8d.toInt())
        // getIntValue yields 0 for a missing key, so with buyType absent, 0 or 3, both options
        // stay grey.
        if(item.getIntValue("buyType")==1){
            helper.setImageResource(R.id.vipFreeIv,R.mipmap.radio_on_2)
            helper.setTextColor(R.id.vipFreeTv,0xff000000.toInt())
        }else if(item.getIntValue("buyType")==2){
            helper.setImageResource(R.id.backWhenMissIv,R.mipmap.radio_on_2)
            helper.setTextColor(R.id.backWhenMissTv,0xff000000.toInt())
        }
        LabelViewUtils.setTagAndGetView(helper, R.id.vipFree, item, R.id.vipFree).setOnClickListener(freeClick)
        // The tag lets the shared listener tell which row was tapped.
        helper.getView<View>(R.id.backWhenMiss).tag = item
        helper.getView<View>(R.id.backWhenMiss).setOnClickListener(backClick)
        helper.getView<View>(R.id.itemMain).tag = item
        helper.getView<View>(R.id.itemMain).setOnClickListener(itemClick)
    }
}
