/*
 * Fills one page of the emoji panel. Each cell is a quarter of the pager's height and shows the
 * drawable whose id is in the item's res field.
 */
package com.app.alescore.fragment

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.util.TypeUtils as TypeCaster

class NoTranslateBqPanelAdapter(
    private val viewPage: ViewPager,
    private val translate: FragmentChatRoomNoTranslate,
    list: List<JsonObject>?
) : BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_chat_room_bq, list) {
    override fun convert(helper: BaseViewHolder, item: JsonObject) {
        // The height is read from the pager at bind time, so it follows the pager's current
        // height.
        helper.itemView.layoutParams.height = viewPage.height / 4
        // An item without an integer res is a blank placeholder: it shows no image and is not
        // clickable.
        if (TypeCaster.castToInt(item["res"]) == null) {
            helper.setImageResource(R.id.imageView, 0)
            helper.getView<View>(R.id.itemMain).isClickable = false
        } else {
            helper.setImageResource(R.id.imageView, item.getInteger("res"))
            // The item is stored as the view's tag before the fragment's shared click listener is
            // attached.
            helper.getView<View>(R.id.itemMain).tag = item
            helper.getView<View>(R.id.itemMain).setOnClickListener(translate.bqClick)
        }
    }
}
