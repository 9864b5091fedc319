/*
 * Lists the video sources inside a popup. A row is shown as selected when its url equals
 * activity.videoUrl. Tapping a row closes the popup and calls activity.onSourceClick with the
 * player and the text AppUiUtils.getTextById reads from the row's textView.
 */
package com.app.alescore

import android.view.View
import android.widget.TextView
import com.app.alescore.util.AppUiUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import com.supascore.app.R
import com.zyyoona7.popup.EasyPopup as CenterPopup
import com.alibaba.fastjson.JSONObject as JsonObject

/**
 * 适配器：线路
 */
class BKMatchInfoSourceAdapter(
    private val popup: CenterPopup,
    private val activity: BKMatchInfoActivity,
    player: GSYVideoPlayer
) : BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_fullscreen_source) {
    /**
     * One listener is shared by every row. Each row's data is kept in the view tags set in
     * convert.
     */
    private val itemClick = View.OnClickListener { v ->
        popup.dismiss()
        val url = AppUiUtils.getTextById(v, R.id.textView)
        activity.onSourceClick(player, url)
    }

    override fun convert(holder: BaseViewHolder, item: JsonObject) {
        val tv_name = holder.getView<TextView>(R.id.textView)
        val is_select = item.getString("url") == activity.videoUrl
        tv_name.paint.isFakeBoldText = is_select
        // A selected row uses opaque white. Other rows use white with alpha 0x64, which is 100 out
        // of 255.
        val color = if (is_select) {
            0xFFFFFFFF.toInt()
        } else {
            0x64FFFFFF
        }
        tv_name.setTextColor(color)
        holder.setVisible(R.id.selectedIv, is_select)
        val liveType = item.getIntValue("liveType")
        // Sources with liveType 3 get the play_off_site label added in parentheses, for example
        // "name(label)".
        val name = if (liveType == 3) {
            val str = activity.getString(R.string.play_off_site)
            item.getString("source") + "(" + str + ")"
        } else {
            item.getString("source")
        }
        holder.setText(R.id.textView, name)
        holder.getView<View>(R.id.itemMain).tag = item
        // The popup is stored under tag_001 beside the row JSON, so the clicked view carries both.
        holder.getView<View>(R.id.itemMain).setTag(R.id.tag_001, popup)
        holder.getView<View>(R.id.itemMain).setOnClickListener(itemClick)
    }

}
