/*
 * Binds the panel's bq cells inside a ViewPager page. Each item's res gives the image, and clicks
 * go to room.bqClick.
 */
package com.app.alescore.fragment

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.util.TypeUtils as TypeCaster

class BqPanelAdapter(
    private val viewPage: ViewPager,
    private val room: FragmentChatRoom,
    list: List<JsonObject>
) : BaseQuickAdapter<JsonObject, BaseViewHolder>(
    R.layout.item_chat_room_bq,
    list
) {

    override fun convert(helper: BaseViewHolder, item: JsonObject) {
        // Each cell is a quarter of the pager's height, so four rows fill a page.
        helper.itemView.layoutParams.height = viewPage.height / 4
        // An item whose res is not an int shows no image and ignores clicks.
        if (TypeCaster.castToInt(item["res"]) == null) {
            helper.setImageResource(R.id.imageView, 0)
            helper.getView<View>(R.id.itemMain).isClickable = false
        } else {
            helper.setImageResource(R.id.imageView, item.getIntValue("res"))
            // The item is stored as the tag so bqClick can tell which entry was tapped.
            helper.getView<View>(R.id.itemMain).tag = item
            helper.getView<View>(R.id.itemMain).setOnClickListener(room.bqClick)
        }

    }
}
