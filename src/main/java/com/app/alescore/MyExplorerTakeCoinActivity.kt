/*
 * Shows a paged list of earnings rows under two totals, with a type filter and a date range chosen
 * from bottom popups. Opening the screen, pull-to-refresh and every popup choice call initNet(1),
 * while the list's load-more calls initNet(currentPage + 1). initNet runs two requests in parallel
 * on the IO dispatcher and waits for both. It then fills in the totals and either replaces or
 * appends the rows. MyAdapter binds each JSONObject row and opens a details screen on tap, and the
 * static companion functions trigger the click listeners set in onCreate, so they work only after
 * onCreate has run.
 */
package com.app.alescore

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSONObject
import com.app.alescore.fragment.FragmentMainFootballPage
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.app.alescore.widget.SafeTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import com.zyyoona7.popup.EasyPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.CalendarUtils
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class MyExplorerTakeCoinActivity : BaseActivity() {

    /**
     * Created in onCreate; initNet uses it after its requests return, so no request may start
     * before onCreate has assigned it.
     */
    private lateinit var adapter: MyAdapter
    /**
     * Number of the last page that loaded successfully; it changes only in initNet, so a failed
     * page is requested again with the same number on the next load-more.
     */
    private var currentPage = 1
    /**
     * Chosen entry of the type options, starting as the first one, whose code is null; a popup
     * choice replaces it with the tapped entry.
     */
    var selectedFilter: JSONObject? = null
    /**
     * Chosen entry of the date options, starting at index 2, the 30-day range.
     */
    var selectedDate: JSONObject? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Установка вида активности
        setContentView(R.layout.act_my_explorer_take_coin)

        // Инициализация элементов интерфейса
        findViewById<ImageView>(R.id.backIv).setOnClickListener { onBackPressed() }
        findViewById<SafeTextView>(R.id.titleTv)?.text = getString(R.string.wo_de_shou_yi)

        // The options list is built, the filter row's click listener is attached inside apply, and
        // only element 0 is kept in selectedFilter, so the full list stays reachable only through
        // that listener.
        selectedFilter = ArrayList<JSONObject>().apply {
            add(JSONObject().apply {
                put("name", getString(R.string.all))
                put("code", null)
            })
            add(JSONObject().apply {
                put("name", getString(R.string.tips))
                put("code", 1)
            })
            add(JSONObject().apply {
                put("name", getString(R.string.prediction))
                put("code", 2)
            })
        }.apply {
            // Inside this listener, this is the options ArrayList from apply, and that list goes
            // to the popup together with the current choice.
            findViewById<LinearLayout>(R.id.filterView)?.setOnClickListener {
                val title = getString(R.string.selections)
                activity.showBottomOptionsPopup(title, this, selectedFilter, View.OnClickListener { view ->
                    val option = view.tag as JSONObject
                    // A choice stores the tapped entry, shows its name and reloads from page 1,
                    // then closes the popup stored in the view's tag_001 tag.
                    selectedFilter = option
                    findViewById<SafeTextView>(R.id.filterTv)?.text = option.getString("name")

                    AppUiUtils.startRefresh(findViewById<SwipeRefreshLayout>(R.id.refreshLayout)) { initNet(1) }
                    (view.getTag(R.id.tag_001) as EasyPopup).dismiss()
                }, PopupWindow.OnDismissListener {
                    // The arrow turns back to 90 degrees when the popup closes and to 270 when it
                    // opens; if the animation throws, the rotation is set at once instead.
                    try {
                        AppUiUtils.animateRotation(findViewById<ImageView>(R.id.downIv), 90f, 200L, null)
                    } catch (e: Exception) {
                        findViewById<ImageView>(R.id.downIv)?.rotation = 90f
                    }
                })
                try {
                    AppUiUtils.animateRotation(findViewById<ImageView>(R.id.downIv), 270f, 200L, null)
                } catch (e: Exception) {
                    findViewById<ImageView>(R.id.downIv)?.rotation = 270f
                }
            }
        }[0]

        // Each date option holds a start at 00:00:00.000 and an end at 23:59:59.999, with seconds
        // and milliseconds passed to CalendarUtils.setCalendarTime as field and value pairs; the 7
        // and 30 day entries go back only 6 and 29 days because today is counted, giving 7 and 30
        // calendar days.
        ArrayList<JSONObject>().apply {
            add(JSONObject().apply {
                put("name", getString(R.string.yesterday))
                put("startDate", CalendarUtils.setCalendarTime(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0) }, Calendar.SECOND, 0, Calendar.MILLISECOND, 0))
                put("endDate", CalendarUtils.setCalendarTime(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1); set(Calendar.HOUR_OF_DAY, 23); set(Calendar.MINUTE, 59) }, Calendar.SECOND, 59, Calendar.MILLISECOND, 999))
            })
            add(JSONObject().apply {
                put("name", getString(R.string.zui_jin_7_tian))
                put("startDate", CalendarUtils.setCalendarTime(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -6); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0) }, Calendar.SECOND, 0, Calendar.MILLISECOND, 0))
                put("endDate", CalendarUtils.setCalendarTime(Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 23); set(Calendar.MINUTE, 59) }, Calendar.SECOND, 59, Calendar.MILLISECOND, 999))
            })
            add(JSONObject().apply {
                put("name", getString(R.string.zui_jin_30_tian))
                put("startDate", CalendarUtils.setCalendarTime(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -29); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0) }, Calendar.SECOND, 0, Calendar.MILLISECOND, 0))
                put("endDate", CalendarUtils.setCalendarTime(Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 23); set(Calendar.MINUTE, 59) }, Calendar.SECOND, 59, Calendar.MILLISECOND, 999))
            })
            add(JSONObject().apply {
                put("name", getString(R.string.zhe_ge_yue))
                put("startDate", CalendarUtils.setCalendarTime(Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0) }, Calendar.SECOND, 0, Calendar.MILLISECOND, 0))
                // Day 1, plus one month, minus one day lands on the last day of this month; in a
                // 30-day month that is day 30.
                put("endDate", CalendarUtils.setCalendarTime(Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, 1); add(Calendar.DATE, -1); set(Calendar.HOUR_OF_DAY, 23); set(Calendar.MINUTE, 59) }, Calendar.SECOND, 59, Calendar.MILLISECOND, 999))
            })
            add(JSONObject().apply {
                put("name", getString(R.string.shang_ge_yue))
                // Last month starts on day 1 moved back one month and ends one day before day 1 of
                // this month.
                put("startDate", CalendarUtils.setCalendarTime(Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, -1); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0) }, Calendar.SECOND, 0, Calendar.MILLISECOND, 0))
                put("endDate", CalendarUtils.setCalendarTime(Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.DATE, -1); set(Calendar.HOUR_OF_DAY, 23); set(Calendar.MINUTE, 59) }, Calendar.SECOND, 59, Calendar.MILLISECOND, 999))
            })
        }.apply {
            selectedDate = this[2]
            findViewById<LinearLayout>(R.id.dateView)?.setOnClickListener {
                val title = getString(R.string.selections)
                // As with the filter, this is the date options list, passed with the current
                // choice.
                activity.showBottomOptionsPopup(title, this, selectedDate, View.OnClickListener { view ->
                    val option = view.tag as JSONObject
                    selectedDate = option
                    findViewById<SafeTextView>(R.id.dateTv)?.text = option.getString("name")

                    AppUiUtils.startRefresh(findViewById<SwipeRefreshLayout>(R.id.refreshLayout)) { initNet(1) }
                    (view.getTag(R.id.tag_001) as EasyPopup).dismiss()
                }, PopupWindow.OnDismissListener {
                    try {
                        AppUiUtils.animateRotation(findViewById<ImageView>(R.id.downIv2), 90f, 200L, null)
                    } catch (e: Exception) {
                        findViewById<ImageView>(R.id.downIv2)?.rotation = 90f
                    }
                })
                try {
                    AppUiUtils.animateRotation(findViewById<ImageView>(R.id.downIv2), 270f, 200L, null)
                } catch (e: Exception) {
                    findViewById<ImageView>(R.id.downIv2)?.rotation = 270f
                }
            }
        }

        // Pull-to-refresh always reloads from page 1.
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.let {
            it.setColorSchemeColors(resources.getColor(R.color.colorAccent))
            it.setOnRefreshListener { initNet(1) }
        }

        findViewById<RecyclerView>(R.id.recyclerView)?.let {
            it.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        }

        // The empty view is set but switched off, so it does not appear while the first load is
        // running; initNet switches it on once a response arrives.
        adapter = MyAdapter(activity).apply {
            bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
            setEmptyView(R.layout.layout_empty)
            isUseEmpty(false)
            setLoadMoreView(MyLoadMoreView())
            // Load-more asks for the page after the last one that succeeded.
            setOnLoadMoreListener({ initNet(currentPage + 1) }, findViewById<RecyclerView>(R.id.recyclerView))
        }

        findViewById<ConstraintLayout>(R.id.yjsView)?.setOnClickListener {
            activity.startActivity(Intent(activity, MyExplorerTakeHistoryActivity::class.java))
        }

        // 启动刷新
        AppUiUtils.startRefresh(findViewById<SwipeRefreshLayout>(R.id.refreshLayout)) { initNet(1) }
    }

    /**
     * Fetches page p of rows and the totals at the same time through NetCoroutine and
     * CountNetCoroutine, both given this activity, then updates the screen after both finish; a p
     * of 1 replaces the list and a larger p appends to it.
     */
    private fun initNet(p: Int) {
        // The block is tied to the activity lifecycle, and its errors go to
        // MainActivity.DEFAULT_SCOPE_ERROR_HANDLER.
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val jobA1 = async(Dispatchers.IO, block = NetCoroutine(this@MyExplorerTakeCoinActivity, p))
            val jobA2 = async(Dispatchers.IO, block = CountNetCoroutine(p, this@MyExplorerTakeCoinActivity))


            // Both results are awaited before any UI change, so the spinner stops only after the
            // slower request.
            val jo1 = jobA1.await()
            val jo2 = jobA2.await()


            // 停止刷新
            AppUiUtils.stopRefresh(findViewById<SwipeRefreshLayout>(R.id.refreshLayout))

            adapter.isUseEmpty(true)
            if (jo2 != null) {
                // Totals are written with two decimals in the default locale, so 3.5 shows as
                // 3.50; a null count result leaves the old totals in place.
                findViewById<SafeTextView>(R.id.wjsTv)?.text = "%.2f".format(jo2.getDoubleValue("unSettlement"))
                findViewById<SafeTextView>(R.id.yjsTv)?.text = "%.2f".format(jo2.getDoubleValue("settlement"))
            }
            if (jo1 != null) {
                val ja = jo1.getJSONArray("shareList")
                // A missing shareList gives null datas.
                val datas = ja?.toJavaList(JSONObject::class.java)
                // Page 1 replaces all rows, and a null list clears them.
                if (p == 1) {
                    currentPage = p
                    adapter.setNewData(datas)
                } else {
                    // 检查在更新适配器之前数据是否仍为非空
                    if (AppUiUtils.isCollectionNotEmpty(datas)) {
                        // Only a non-empty page advances currentPage and is appended; an empty
                        // page ends load-more.
                        currentPage = p
                        adapter.addData(datas!!)
                        adapter.loadMoreComplete()
                    } else {
                        // 处理数据为空的情况
                        adapter.loadMoreEnd()
                    }
                }
            } else if (p > 1) {
                // A failed later page marks load-more as failed so it can be retried, while a
                // failed first page clears the list.
                adapter.loadMoreFail()
            } else {
                adapter.setNewData(null)
            }
        }
    }




    /**
     * Binds one earnings row per JSONObject into item_my_explorer_take_coin_plan and shares a
     * single click listener across all rows.
     */
    open class MyAdapter(val activity: BaseActivity) : BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_my_explorer_take_coin_plan) {

        /**
         * Reads the row from the tag set in convert; contentType 1 opens ExploreProDetailsActivity
         * with memberId and planId, 2 opens ExploreDetailsActivity with planId, and any other
         * value, including a missing one that fastjson reads as 0, does nothing.
         */
        open val onPlanClick: View.OnClickListener = View.OnClickListener { view ->
            val item = view.tag as JSONObject
            if (item.getIntValue("contentType") == 1) {
                ExploreProDetailsActivity.startActivity(activity, item.getLongValue("memberId"), item.getLongValue("planId"))
            } else if (item.getIntValue("contentType") == 2) {
                ExploreDetailsActivity.startActivity(activity, item.getLongValue("planId"))
            }
        }

        override fun convert(helper: BaseViewHolder, item: JSONObject) {
            // The tag must be set here because onPlanClick reads the row from it.
            helper.getView<View>(R.id.itemMain).tag = item
            helper.getView<View>(R.id.itemMain).setOnClickListener(onPlanClick)

            val tv = helper.getView<TextView>(R.id.buyUser)

            // Shows the first five characters of buyUser followed by ***, so abcdefg becomes
            // abcde***; a null name, or one shorter than five characters that makes substring
            // throw, leaves only ***.
            tv.text = try {
                item.getString("buyUser")?.substring(0, 5) ?: ""
            } catch (e: Exception) {
                ""
            }
            tv.append("***")

            // Negative income already carries its minus sign, so only zero and positive values get
            // a plus: 0 gives +0.00 and -1.5 gives -1.50.
            val price = item.getDoubleValue("income")
            if (price < 0) {
                helper.setText(R.id.takeCoinTv, "%.2f".format(price))
            } else {
                helper.setText(R.id.takeCoinTv, "+" + "%.2f".format(price))
            }

            val oddsType = helper.getView<TextView>(R.id.oddsType)
            // gameType values 1 to 4 set the label and background, with 3 and 4 sharing one
            // background; other values leave the view as it was.
            when (item.getIntValue("gameType")) {
                1 -> {
                    oddsType.setText(R.string.mid_1x2)
                    oddsType.setBackgroundResource(R.drawable.selector_details_bg_blue2)
                }
                2 -> {
                    oddsType.setText(R.string.mid_hdp)
                    oddsType.setBackgroundResource(R.drawable.selector_details_bg_green2)
                }
                3 -> {
                    oddsType.setText(R.string.mid_ou)
                    oddsType.setBackgroundResource(R.drawable.selector_details_bg_pink2)
                }
                4 -> {
                    oddsType.setText(R.string.corner)
                    oddsType.setBackgroundResource(R.drawable.selector_details_bg_pink2)
                }
            }
            // The text is the content type label, a space, and the creation time in date_format_2
            // followed by HH:mm; an unknown contentType leaves a leading space.
            helper.setText(R.id.dateTv, when (item.getIntValue("contentType")) {
                1 -> activity.getString(R.string.tips)
                2 -> activity.getString(R.string.prediction)
                else -> ""
            } + " " + AppUiUtils.formatDate(Date(item.getLongValue("createTime")),
                    "${activity.getString(R.string.date_format_2)} HH:mm"))

            // A missing matchVo or team name shows -.
            helper.setText(R.id.homeName, item.getJSONObject("matchVo")?.getString("homeName") ?: "-")
            helper.setText(R.id.awayName, item.getJSONObject("matchVo")?.getString("awayName") ?: "-")
            // A missing matchVo throws here and clears the time; otherwise only HH:mm is shown
            // when compareDay against the current time returns 0, and date_format_3 followed by
            // HH:mm is shown in all other cases.
            try {
                val matchTime = item.getJSONObject("matchVo").getLongValue("matchTimeInMillis")
                val date = Date(matchTime)
                val calendar = Calendar.getInstance().apply {
                    timeInMillis = matchTime
                }
                helper.setText(R.id.time, AppUiUtils.formatDate(date, if (AppUiUtils.compareDay(calendar, Calendar.getInstance()) == 0) "HH:mm" else "${activity.getString(R.string.date_format_3)} HH:mm"))
            } catch (e: Exception) {
                helper.setText(R.id.time, "")
            }

            // Status 1 shows VS; statuses 0 and 2 show the second entry of the score array split
            // at the first colon, so 2:1 becomes 2-1. A value with no colon throws and falls back
            // to VS, a null score changes only the colour, and other statuses change nothing.
            when (FragmentMainFootballPage.toLocalStatus(item.getJSONObject("matchVo")?.getIntValue("status"))) {
                1 -> {
                    helper.setTextColor(R.id.vs, 0xff999999.toInt())
                    helper.setText(R.id.vs, "VS")
                }
                0, 2 -> {
                    helper.setTextColor(R.id.vs, 0xffe00600.toInt())
                    try {
                        val score = item.getJSONObject("matchVo")?.getJSONArray("score")
                        if (score != null) {
                            val s = score.getString(1)
                            val sp = s.split(":".toRegex(), 2).toTypedArray()
                            helper.setText(R.id.vs, sp[0] + "-" + sp[1])
                        }
                    } catch (e: Exception) {
                        helper.setTextColor(R.id.vs, 0xff999999.toInt())
                        helper.setText(R.id.vs, "VS")
                    }
                }
            }

            // A price above 0 shows the coin icon and the whole part of the price, so 12.9 shows
            // 12; zero or less hides the icon and shows the mian_fei string. setGone runs while
            // the text argument is being evaluated.
            val itemPrice = item.getDoubleValue("price")
            helper.setText(R.id.coinTv, if (itemPrice > 0) {
                helper.setGone(R.id.coinIv, true)
                "${itemPrice.toInt()}"
            } else {
                helper.setGone(R.id.coinIv, false)
                activity.getString(R.string.mian_fei)
            })
        }

        companion object {
            /**
             * Static entry point that runs the same handler as a row tap, so v must carry a
             * JSONObject tag.
             */
            @JvmStatic
            fun onPlanItemClick(adapter: MyAdapter, v: View) = adapter.onPlanClick.onClick(v)
        }
    }

    companion object {
        /**
         * Static entry points that forward to the activity; the popup ones ignore list and v and
         * click the filter or date row, so they depend on the listeners attached in onCreate.
         */
        @JvmStatic
        fun onBackClick(activity: MyExplorerTakeCoinActivity, v: View) = activity.onBackPressed()

        @JvmStatic
        fun showFilterPopup(act: MyExplorerTakeCoinActivity, list: ArrayList<*>, v: View) = act.findViewById<View>(R.id.filterView).performClick()

        @JvmStatic
        fun showDatePopup(act: MyExplorerTakeCoinActivity, list: ArrayList<*>, v: View) = act.findViewById<View>(R.id.dateView).performClick()

        /**
         * Opens the same history screen as the yjsView row.
         */
        @JvmStatic
        fun onTakeHistoryClick(act: MyExplorerTakeCoinActivity, v: View) = act.activity.startActivity(Intent(act.activity, MyExplorerTakeHistoryActivity::class.java))
    }
}
