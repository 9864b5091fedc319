/*
 * A screen lists the user's plans under a type filter and a date range, with swipe-to-refresh and
 * paged load-more. onCreate builds both option lists as JSON objects, picks the defaults ("all"
 * and the 30-day range), wires the popups and starts the first load. Choosing a filter or a date,
 * pulling to refresh and retrying all reload page 1 through initNet, while load-more asks for
 * currentPage + 1. initNet runs FetchPlanListCoroutine on the IO dispatcher, then updates the
 * adapter on the main thread. currentPage advances only when a page comes back, and for later
 * pages only when that page has items. The companion's handlers take the activity as a parameter
 * instead of using this.
 */
package com.app.alescore

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.app.alescore.widget.SafeTextView
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.CalendarUtils
import com.alibaba.fastjson.JSONObject as JsonObject
import com.zyyoona7.popup.EasyPopup as OptionsPopup
import java.util.ArrayList
import java.util.Calendar

class MyExplorerPlanListActivity : BaseActivity() {

    companion object {
        /**
         * Casts the clicked view's tag to the chosen option and its R.id.tag_001 tag to the popup;
         * the view must carry both, or a cast throws.
         */
        private fun onFilterSelected(activity: MyExplorerPlanListActivity, view: View) {
            val filter = view.tag as JsonObject
            // Stored before the refresh starts, because the fetch reads selectedFilter from the
            // activity.
            activity.selectedFilter = filter
            val filterTv: SafeTextView? =
                activity.findViewById(R.id.filterTv)
            filterTv?.text = filter.getString("name")
            AppUiUtils.startRefresh(
                activity.findViewById(R.id.refreshLayout)
            ) { reloadAfterFilter(activity) }
            val dialog = view.getTag(R.id.tag_001) as OptionsPopup
            dialog.dismiss()
        }

        /**
         * currentPage does not move after a failed or empty page, so the same next page is asked
         * for again.
         */
        private fun loadNextPage(activity: MyExplorerPlanListActivity) {
            activity.initNet(activity.currentPage + 1)
        }

        private fun reloadAfterFilter(activity: MyExplorerPlanListActivity) {
            activity.initNet(1)
        }

        fun onRetryRequested(activity: MyExplorerPlanListActivity) {
            activity.initNet(1)
        }

        /**
         * Same steps as onFilterSelected, but for the date range, so the reload uses the new
         * selectedDate.
         */
        @JvmStatic fun onDateSelected(activity: MyExplorerPlanListActivity, view: View) {
            val date = view.tag as JsonObject
            activity.selectedDate = date
            val dateTv: SafeTextView? =
                activity.findViewById(R.id.dateTv)
            dateTv?.text = date.getString("name")
            AppUiUtils.startRefresh(
                activity.findViewById(R.id.refreshLayout)
            ) { reloadAfterDateChange(activity) }
            val dialog = view.getTag(R.id.tag_001) as OptionsPopup
            dialog.dismiss()
        }

        private fun onRefreshRequested(activity: MyExplorerPlanListActivity) {
            activity.initNet(1)
        }

        @JvmStatic fun showFilterOptions(
            activity: MyExplorerPlanListActivity,
            filters: ArrayList<JsonObject>,
            anchorView: View
        ) {
            val title = activity.getString(R.string.selections)
            // The trailing lambda turns the filter arrow back to 90 degrees.
            activity.activity.showBottomOptionsPopup(title, filters, activity.selectedFilter, { onFilterSelected(activity, it) }) {
                resetFilterArrow(activity)
            }
            // The arrow turns to 270 degrees while the popup is open; if the animation throws, the
            // rotation is set at once.
            try {
                AppUiUtils.animateRotation(
                    activity.findViewById(R.id.downIv),
                    270f,
                    200L,
                    null
                )
            } catch (ignored: Exception) {
                val iconView: ImageView? =
                    activity.findViewById(R.id.downIv)
                iconView?.rotation = 270f
            }
        }

        /**
         * Undoes the 270-degree turn from showFilterOptions, with the same direct fallback if the
         * animation throws.
         */
        private fun resetFilterArrow(activity: MyExplorerPlanListActivity) {
            try {
                AppUiUtils.animateRotation(
                    activity.findViewById(R.id.downIv),
                    90f,
                    200L,
                    null
                )
            } catch (ignored: Exception) {
                val iconView: ImageView? =
                    activity.findViewById(R.id.downIv)
                iconView?.rotation = 90f
            }
        }

        private fun reloadAfterDateChange(activity: MyExplorerPlanListActivity) {
            activity.initNet(1)
        }

        private fun onBackClicked(activity: MyExplorerPlanListActivity, iv: View) {
            activity.onBackPressed()
        }

        /**
         * Same as showFilterOptions but for the date list, with the downIv2 arrow and
         * resetDateArrow on close.
         */
        private fun showDateOptions(
            activity: MyExplorerPlanListActivity,
            dates: ArrayList<JsonObject>,
            anchorView: View
        ) {
            val title = activity.getString(R.string.selections)
            activity.activity.showBottomOptionsPopup(title, dates, activity.selectedDate, { onDateSelected(activity, it) }) {
                resetDateArrow(activity)
            }
            try {
                AppUiUtils.animateRotation(
                    activity.findViewById(R.id.downIv2),
                    270f,
                    200L,
                    null
                )
            } catch (ignored: Exception) {
                val iconView2: ImageView? =
                    activity.findViewById(R.id.downIv2)
                iconView2?.rotation = 270f
            }
        }

        private fun resetDateArrow(activity: MyExplorerPlanListActivity) {
            try {
                AppUiUtils.animateRotation(
                    activity.findViewById(R.id.downIv2),
                    90f,
                    200L,
                    null
                )
            } catch (ignored: Exception) {
                val iconView2: ImageView? =
                    activity.findViewById(R.id.downIv2)
                iconView2?.rotation = 90f
            }
        }
    }

    /**
     * Both selections are read by FetchPlanListCoroutine on the IO dispatcher while the request is
     * built.
     */
    var selectedFilter: JsonObject? = null
    var selectedDate: JsonObject? = null
    /**
     * The last page loaded, starting at 1; the page that load-more asks for is one higher.
     */
    private var currentPage = 1
    /**
     * Set in onCreate; calling initNet before that throws, because the field is lateinit.
     */
    private lateinit var adapter: MyExplorerHomeActivity.MyAdapter

    /**
     * f is the page to load: 1 replaces the list, and higher values append to it.
     */
    private fun initNet(f: Int) {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // The request runs off the main thread; await resumes in lifecycleScope, so the
            // adapter calls below run on the main thread.
            val jo = async(Dispatchers.IO) {
                FetchPlanListCoroutine(this@MyExplorerPlanListActivity, f).fetch()
            }.await()
            // The spinner stops before any branch, so it stops on success and on failure alike.
            AppUiUtils.stopRefresh(findViewById(R.id.refreshLayout))
            // The empty view is turned on only once a response has come, so it does not show
            // during the first load (see onCreate).
            adapter.isUseEmpty(true)
            if (jo != null) {
                val planList = jo.getJSONArray("planList")
                val planListData = planList?.toJavaList(JsonObject::class.java)
                // Page 1 replaces the list even when planList is missing or empty, which shows the
                // empty view.
                if (f == 1) {
                    currentPage = f
                    adapter.setNewData(planListData)
                } else {
                    // Example: with currentPage 2, load-more asks for 3; items append and
                    // currentPage becomes 3, while an empty page calls loadMoreEnd and leaves it
                    // at 2.
                    if (AppUiUtils.isCollectionNotEmpty(planListData)) {
                        currentPage = f
                        adapter.addData(planListData!!)
                        adapter.loadMoreComplete()
                    } else {
                        adapter.loadMoreEnd()
                    }
                }
            } else {
                // A failed later page lets the adapter offer load-more again; a failed page 1
                // clears the list.
                if (f > 1) {
                    adapter.loadMoreFail()
                } else {
                    adapter.setNewData(null)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_my_explorer_plan_list)

        val backIv: ImageView = findViewById(R.id.backIv)
        backIv.setOnClickListener { onBackClicked(this, it) }
        val titleTv: SafeTextView? =
            findViewById(R.id.titleTv)
        titleTv?.text = getString(R.string.wo_de_wen_zhang)

        // Filter types
        val filterList: ArrayList<JsonObject> = arrayListOf()
        // Codes: null for all, 1 tips, 2 prediction, 3 free; the fetch sends 3 as the free flag
        // instead of as a content type.
        val allFilter = JsonObject()
        allFilter.put("name", getString(R.string.all))
        allFilter.put("code", null)
        filterList.add(allFilter)
        val tipFilter = JsonObject()
        tipFilter.put("name", getString(R.string.tips))
        tipFilter.put("code", 1)
        filterList.add(tipFilter)
        val predictionFilter = JsonObject()
        predictionFilter.put("name", getString(R.string.prediction))
        predictionFilter.put("code", 2)
        filterList.add(predictionFilter)
        val freeFilter = JsonObject()
        freeFilter.put("name", getString(R.string.mian_fei))
        freeFilter.put("code", 3)
        filterList.add(freeFilter)
        // "all" is the first filter selected.
        selectedFilter = filterList[0]
        val filterView: LinearLayout? =
            findViewById(R.id.filterView)
        filterView?.setOnClickListener { showFilterOptions(this, filterList, it) }

        // Date ranges
        val dateList: ArrayList<JsonObject> = arrayListOf()

        // Yesterday runs from 00:00:00.000 to 23:59:59.999 of the day before today;
        // setCalendarTime fills the seconds and milliseconds.
        val yesterdayOption = JsonObject()
        yesterdayOption.put("name", getString(R.string.yesterday))
        val yesterday = Calendar.getInstance()
        yesterday.add(Calendar.DAY_OF_YEAR, -1)
        yesterday.set(Calendar.HOUR_OF_DAY, 0)
        yesterday.set(Calendar.MINUTE, 0)
        yesterdayOption.put(
            "startDate",
            CalendarUtils.setCalendarTime(yesterday, Calendar.SECOND, 0, Calendar.MILLISECOND, 0)
        )
        val endYesterday = Calendar.getInstance()
        endYesterday.add(Calendar.DAY_OF_YEAR, -1)
        endYesterday.set(Calendar.HOUR_OF_DAY, 23)
        endYesterday.set(Calendar.MINUTE, 59)
        yesterdayOption.put(
            "endDate",
            CalendarUtils.setCalendarTime(endYesterday, Calendar.SECOND, 59, Calendar.MILLISECOND, 999)
        )
        dateList.add(yesterdayOption)

        // Going back 6 days and ending today gives 7 calendar days that include today: on the
        // 10th, the range is the 4th to the 10th.
        val week7 = JsonObject()
        week7.put("name", getString(R.string.zui_jin_7_tian))
        val week7Start = Calendar.getInstance()
        week7Start.add(Calendar.DAY_OF_YEAR, -6)
        week7Start.set(Calendar.HOUR_OF_DAY, 0)
        week7Start.set(Calendar.MINUTE, 0)
        week7.put(
            "startDate",
            CalendarUtils.setCalendarTime(week7Start, Calendar.SECOND, 0, Calendar.MILLISECOND, 0)
        )
        val week7End = Calendar.getInstance()
        week7End.set(Calendar.HOUR_OF_DAY, 23)
        week7End.set(Calendar.MINUTE, 59)
        week7.put(
            "endDate",
            CalendarUtils.setCalendarTime(week7End, Calendar.SECOND, 59, Calendar.MILLISECOND, 999)
        )
        dateList.add(week7)

        // Going back 29 days gives 30 days that include today, as in the 7-day case.
        val month30 = JsonObject()
        month30.put("name", getString(R.string.zui_jin_30_tian))
        val month30Start = Calendar.getInstance()
        month30Start.add(Calendar.DAY_OF_YEAR, -29)
        month30Start.set(Calendar.HOUR_OF_DAY, 0)
        month30Start.set(Calendar.MINUTE, 0)
        month30.put(
            "startDate",
            CalendarUtils.setCalendarTime(month30Start, Calendar.SECOND, 0, Calendar.MILLISECOND, 0)
        )
        val month30End = Calendar.getInstance()
        month30End.set(Calendar.HOUR_OF_DAY, 23)
        month30End.set(Calendar.MINUTE, 59)
        month30.put(
            "endDate",
            CalendarUtils.setCalendarTime(month30End, Calendar.SECOND, 59, Calendar.MILLISECOND, 999)
        )
        dateList.add(month30)

        val thisMonth = JsonObject()
        thisMonth.put("name", getString(R.string.zhe_ge_yue))
        val thisMonthStart = Calendar.getInstance()
        // The first day of this month at 00:00:00.000.
        thisMonthStart.set(Calendar.DAY_OF_MONTH, 1)
        thisMonthStart.set(Calendar.HOUR_OF_DAY, 0)
        thisMonthStart.set(Calendar.MINUTE, 0)
        thisMonth.put(
            "startDate",
            CalendarUtils.setCalendarTime(thisMonthStart, Calendar.SECOND, 0, Calendar.MILLISECOND, 0)
        )
        val thisMonthEnd = Calendar.getInstance()
        // Setting day 1 before adding a month keeps a date such as the 31st from rolling past the
        // next month; stepping back one day then gives this month's last day, such as the 30th in
        // a 30-day month.
        thisMonthEnd.set(Calendar.DAY_OF_MONTH, 1)
        thisMonthEnd.add(Calendar.MONTH, 1)
        thisMonthEnd.add(Calendar.DAY_OF_MONTH, -1)
        thisMonthEnd.set(Calendar.HOUR_OF_DAY, 23)
        thisMonthEnd.set(Calendar.MINUTE, 59)
        thisMonth.put(
            "endDate",
            CalendarUtils.setCalendarTime(thisMonthEnd, Calendar.SECOND, 59, Calendar.MILLISECOND, 999)
        )
        dateList.add(thisMonth)

        val lastMonth = JsonObject()
        lastMonth.put("name", getString(R.string.shang_ge_yue))
        val lastMonthStart = Calendar.getInstance()
        // Day 1 is set before going back a month for the same reason, giving the first day of the
        // previous month.
        lastMonthStart.set(Calendar.DAY_OF_MONTH, 1)
        lastMonthStart.add(Calendar.MONTH, -1)
        lastMonthStart.set(Calendar.HOUR_OF_DAY, 0)
        lastMonthStart.set(Calendar.MINUTE, 0)
        lastMonth.put(
            "startDate",
            CalendarUtils.setCalendarTime(lastMonthStart, Calendar.SECOND, 0, Calendar.MILLISECOND, 0)
        )
        val lastMonthEnd = Calendar.getInstance()
        // The day before the first of this month is the last day of the previous month.
        lastMonthEnd.set(Calendar.DAY_OF_MONTH, 1)
        lastMonthEnd.add(Calendar.DAY_OF_MONTH, -1)
        lastMonthEnd.set(Calendar.HOUR_OF_DAY, 23)
        lastMonthEnd.set(Calendar.MINUTE, 59)
        lastMonth.put(
            "endDate",
            CalendarUtils.setCalendarTime(lastMonthEnd, Calendar.SECOND, 59, Calendar.MILLISECOND, 999)
        )
        dateList.add(lastMonth)
        // Index 2 is the 30-day range, the default.
        selectedDate = dateList[2]
        val dateView: LinearLayout? =
            findViewById(R.id.dateView)
        dateView?.setOnClickListener { showDateOptions(this, dateList, it) }

        // Setup refresh
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener { onRefreshRequested(this) }

        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)?.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // The adapter type comes from MyExplorerHomeActivity, and the plans are tagged with
        // itemType 7 for it.
        adapter = MyExplorerHomeActivity.MyAdapter(activity)
        adapter.bindToRecyclerView(findViewById(R.id.recyclerView))
        adapter.setEmptyView(R.layout.layout_empty)
        // Off until the first response comes, and initNet turns it back on.
        adapter.isUseEmpty(false)
        adapter.setLoadMoreView(MyLoadMoreView())
        // Load-more calls loadNextPage, which asks for currentPage + 1.
        adapter.setOnLoadMoreListener({ loadNextPage(this) }, findViewById(R.id.recyclerView))
        // The first load, for page 1, runs through the refresh helper with the default filter and
        // date range.
        AppUiUtils.startRefresh(findViewById(R.id.refreshLayout)) { onRetryRequested(this) }
    }
}
