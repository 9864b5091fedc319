/*
 * Shows the video sources of a fullscreen popup as list rows, marks the row whose "url" equals
 * activity.videoUrl, and switches the source when a row is tapped. convert styles each row and
 * gives it one shared click listener. That listener closes the popup, reads the row's text back
 * through AppUiUtils.getTextById and hands it as the url to activity.onSourceClick together with
 * player.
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
import unnamed.TextBinder

class FBMatchInfoSourceAdapter(
    private val popup: CenterPopup,
    private val activity: FBMatchInfoActivity,
    private val player: GSYVideoPlayer
) :
    BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_fullscreen_source) {
    /**
     * One listener serves every row: it uses only the view it is given, so it does not depend on
     * any row position.
     */
    private val itemClick = View.OnClickListener {
        popup.dismiss()
        val url = AppUiUtils.getTextById(it, R.id.textView)
        activity.onSourceClick(player, url, false)
    }

    override fun convert(holder: BaseViewHolder, item: JsonObject) {
        val url = item.getString("url")
        val textView = holder.getView<TextView>(R.id.textView)
        // Kotlin == is null-safe, so an item with no "url" also counts as selected while
        // activity.videoUrl is null.
        val selected = url == activity.videoUrl
        // The selected row gets bold, opaque white text and the selectedIv marker; every other row
        // loses both, since recycled views keep their old state.
        if (selected) {
            textView.paint.isFakeBoldText = true
            textView.setTextColor(0xFFFFFFFF.toInt())
        } else {
            textView.paint.isFakeBoldText = false
            textView.setTextColor(0x64FFFFFF)
        }
        holder.setVisible(R.id.selectedIv, selected)

        // getInteger may return null, and null never equals 3; for example source "A" with
        // liveType 3 becomes "A(" + the play_off_site string + ")", while any other liveType gives
        // just "A".
        TextBinder.bind(
            holder,
            R.id.textView,
            if (item.getInteger("liveType") == 3)
                item.getString("source") + "(" + activity.getString(R.string.play_off_site) + ")" else
                item.getString("source"),
            R.id.itemMain,
            item
        )
        // The popup is stored as a view tag under tag_001, so any code holding the row view can
        // reach it.
        holder.getView<View>(R.id.itemMain).setTag(R.id.tag_001, popup)

        holder.getView<View>(R.id.itemMain).setOnClickListener(itemClick)
    }
}
