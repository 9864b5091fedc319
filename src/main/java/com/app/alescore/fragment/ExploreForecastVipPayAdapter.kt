/*
 * Renders the VIP plan options of a pay dialog, each row showing price, duration and date range,
 * with one row selectable. The selection lives in the shared selectedItem reference. A tap stores
 * the tapped row's JSONObject there and redraws every row, and convert highlights the row equal to
 * the stored object. The userPayed flag of vipInfo adds a "+ " prefix to every duration label, and
 * all text comes from forecast.getStringSafe.
 */
package com.app.alescore.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.app.alescore.util.AppUiUtils
import com.supascore.app.R
import java.util.Date
import java.util.concurrent.atomic.AtomicReference

class ExploreForecastVipPayAdapter(
    val selectedItem: AtomicReference<JSONObject?>,
    val vipInfo: JSONObject,
    val forecast: FragmentExploreForecast
) :
    BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_plan_vip_pay_dialog) {

    /**
     * One listener serves all rows by reading the plan from the tag convert sets. A full redraw is
     * needed so the previously selected row loses its highlight.
     */
    @SuppressLint("NotifyDataSetChanged")
    val itemClick = View.OnClickListener {
        selectedItem.set(it.tag as JSONObject)
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: JSONObject) {
        // A null selection matches no row, so nothing is highlighted until the first tap.
        val isSelected = item.equals(selectedItem.get())
        val userPayed = vipInfo.getBooleanValue("userPayed")
        val coinTv = helper.getView<TextView>(R.id.coinTv)
        val dayTv = helper.getView<TextView>(R.id.dayTv)
        val mainBgDrawable: Int
        if (isSelected) {
            coinTv.paint?.isFakeBoldText = true
            dayTv.paint?.isFakeBoldText = true
            dayTv.setTextColor(0xFFFF9900.toInt())
            helper.setTextColor(R.id.dateTv, 0xFFFF9900.toInt())
            helper.setImageResource(R.id.selectedIv, R.mipmap.selected_yellow)
            mainBgDrawable = R.drawable.shape_c_4_line_ff9900_bg_fff9e7
        } else {
            coinTv.paint?.isFakeBoldText = false
            dayTv.paint?.isFakeBoldText = false
            dayTv.setTextColor(0xFF000000.toInt())
            helper.setTextColor(R.id.dateTv, 0xFF999999.toInt())
            helper.setImageResource(R.id.selectedIv, R.mipmap.unselected_gray)
            mainBgDrawable = R.drawable.shape_c_4_fff9e7
        }
        helper.setBackgroundRes(R.id.itemMain, mainBgDrawable)
        // A missing price or days field reads as 0.
        coinTv.text = item.getIntValue("price").toString()
        val days = item.getIntValue("days")
        var dayStr = ""
        // Example: days 30 fills x_days with 30, while days 1, 0 or a missing value all use the
        // x_tian_1 string.
        if (days > 1) {
            dayStr = String.format(forecast.getStringSafe(R.string.x_days), days)
        } else {
            dayStr = forecast.getStringSafe(R.string.x_tian_1)
        }
        // Example: when userPayed is true, the label built above is shown with "+ " in front of
        // it.
        if (userPayed) {
            dayStr = "+ $dayStr"
        }
        helper.setText(R.id.dayTv, dayStr)
        // startTime and endTime are epoch milliseconds; a missing field becomes the epoch start.
        val startTime = Date(item.getLongValue("startTime"))
        val endTime = Date(item.getLongValue("endTime"))
        val dateStr =
            "(" + AppUiUtils.formatDate(
                startTime,
                forecast.getStringSafe(R.string.date_format_3)
            ) + " - " + AppUiUtils.formatDate(
                endTime,
                forecast.getStringSafe(R.string.date_format_3)
            ) + ")"
        helper.setText(R.id.dateTv, dateStr)

        // The tag must be set on every bind because rows are recycled and itemClick reads the plan
        // from it.
        helper.getView<View>(R.id.itemMain).tag = item
        helper.getView<View>(R.id.itemMain).setOnClickListener(itemClick)
    }

}
