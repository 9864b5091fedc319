/*
 * Shows one day's football matches as a list of league header rows, each followed by that league's
 * matches, and keeps the list live while the fragment is visible. selectDate picks the day and
 * restores any saved filter, then initNet runs getMainNet on the IO dispatcher; getMainNet groups
 * the matches, stores every match object in mainMap and leaves the built page in mainResult for
 * initNet to apply to the adapter. After the first load, startAutoRefresh re-posts itself every
 * two seconds and triggers score, odds and event polling. Score polls compare each match against
 * its previous score and queue goals, which showGoals turns into stacked, animated popups. Local
 * broadcasts and the filter screen's result feed changes back into the same match objects and the
 * same reload path.
 */
package com.app.alescore.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.app.alescore.BaseActivity
import com.app.alescore.FBMatchInfoActivity
import com.app.alescore.FootballLeagueInfoActivity
import com.app.alescore.LeagueAndCountryFilterActivity
import com.app.alescore.MainActivity
import com.app.alescore.MatchMainCalendarActivity
import com.app.alescore.MatchSettingActivity
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.app.alescore.widget.SafeTextView
import com.applovin.mediation.ads.MaxAdView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.gms.ads.AdView
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest
import unnamed.PrefsUtils
import unnamed.BackClickListener3
import unnamed.RefreshListener
import unnamed.SwitchingAnimatorListener
import unnamed.UserRefreshCallback
import java.util.Calendar
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

/**
 * 足球 按时间 比赛列表（某一天）
 */
class FragmentMainFootballPage : LazyFragment() {

    /**
     * The day being shown. The calendar broadcast handler changes this instance in place, while
     * selectDate replaces it with whatever Calendar it is passed.
     */
    private var selectedDate = Calendar.getInstance()
    private lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var adapter: MyAdapter
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * League and country id lists sent as leagueIdList and countryIdList. Null means no filter;
     * the *Opts fields hold the choices the server returned, which are what the filter screen is
     * offered.
     */
    private var leagueSelectedArray: JSONArray? = null
    private var leagueOpts: JSONArray? = null
    private var countrySelectedArray: JSONArray? = null
    private var countryOpts: JSONArray? = null
    /**
     * Page index reported back by the filter screen. It is saved together with today's filter and
     * passed back to the filter screen when it is opened again.
     */
    private var filterPage: Int? = null
    /**
     * Tick counters for startAutoRefresh. Each one counts two-second ticks since its own poll last
     * ran, and resets to 0 when that poll fires.
     */
    private var scoreCheckTimes = 0L
    private var oddsCheckTimes = 0L
    private var eventCheckTimes = 0L
    /**
     * Makes sure the self-repeating auto-refresh loop is started only once, after the first
     * successful load of page 1.
     */
    private var needStartAutoRefresh = true
    /**
     * Last page that loaded successfully. onLoadMore asks for currentPage + 1, and initNet updates
     * it only when a fetch succeeds.
     */
    private var currentPage = 0
    /**
     * Cleared by onHiddenChanged, so polling pauses while the fragment is hidden inside its host.
     */
    private var active = true

    /**
     * Bounds handed to the calendar screen. onViewCreated sets them to the first day of last month
     * and the last day of next month.
     */
    private val minDate = Calendar.getInstance()
    private val maxDate = Calendar.getInstance()

    /**
     * Match objects keyed by matchId as a string. These are the same objects placed in the
     * adapter's list, so editing one here (a score or the collected flag) shows up after a silent
     * rebind. It is filled from the IO-dispatched fetch and read on the main thread.
     */
    val mainMap: MutableMap<String, JSONObject> = ConcurrentHashMap()

    // getMainNet 的结果
    private var mainResult: JSONObject? = null

    /**
     * Matches whose score went up during the latest poll, queued by tryAddGoal and drained by
     * showGoals.
     */
    private val goalMatchList = ArrayList<JSONObject>()

    /**
     * Shared helpers and click entry points that take the page or view as arguments.
     */
    companion object {
        // Request code used to start the league/country filter screen; onActivityResult ignores
        // results that carry any other code.
        private const val REQUEST_CODE_SHAI_XUAN = 1
        private const val ANIM_TIME = 300L

        // Preference keys for today's filter. KEY_FILTER_TIME records the day the filter was
        // saved, so a filter saved on an earlier day is not restored.
        private const val KEY_FILTER_TIME = "fbMatchFilterTime"
        private const val KEY_FILTER_PAGE = "fbMatchFilterPage"
        private const val KEY_LEAGUE_FILTER = "fbMatchFilterLeague"
        private const val KEY_COUNTRY_FILTER = "fbMatchFilterCountry"

        // Coarse status groups produced by toLocalStatus. They drive the live / not started /
        // finished tabs, row styling and the per-league live count.
        const val LOCAL_STATUS_LIVE = 0
        const val LOCAL_STATUS_NO_START = 1
        const val LOCAL_STATUS_END = 2
        const val LOCAL_STATUS_OTHER = 3

        /**
         * 比赛状态：0 未开赛；1 上半场，2 中场，5 下半场，6 加时，9 点球 = 进行中；
         * -1 完场，10 加时完场，11 点球完场 = 完场；3 中断，4 推迟，7 腰斩，8 取消，12 待定 = 其他
         */
        @JvmStatic
        fun toLocalStatus(status: Int?): Int {
            // Any status not listed, null included, falls into LOCAL_STATUS_OTHER.
            return when (status) {
                0 -> LOCAL_STATUS_NO_START
                1, 2, 5, 6, 9 -> LOCAL_STATUS_LIVE
                -1, 10, 11 -> LOCAL_STATUS_END
                else -> LOCAL_STATUS_OTHER
            }
        }

        @JvmStatic
        fun getStatusText(context: Context, status: Int?): String {
            // Half-time (2) and penalties (9) get their own label. 1, 5 and 6 share the generic
            // live label, and convertMatch shows elapsedTime instead for those three.
            return when (status) {
                0 -> context.getString(R.string.will_status)
                2 -> context.getString(R.string.ht)
                9 -> context.getString(R.string.penalty)
                1, 5, 6 -> context.getString(R.string.live_status)
                -1 -> context.getString(R.string.finish_status)
                10 -> context.getString(R.string.stoppage_finish)
                11 -> context.getString(R.string.penalty_finish)
                4 -> context.getString(R.string.postponed_status)
                8 -> context.getString(R.string.cancel_status)
                3, 7, 12 -> context.getString(R.string.pending_status)
                else -> context.getString(R.string.other)
            }
        }

        @JvmStatic
        fun onBackClick(page: FragmentMainFootballPage, v: View) {
            // Closes the page through the host activity's back handling.
            page.activity.onBackPressed()
        }

        @JvmStatic
        fun onSettingClick(page: FragmentMainFootballPage, v: View) {
            // Opens match settings. Any change there reaches this page as ACTION_SETTING_CHANGED,
            // which only triggers a silent rebind.
            MatchSettingActivity.startActivity(page.activity, 0)
        }

        @JvmStatic
        fun onFilterClick(page: FragmentMainFootballPage, v: View) {
            // The filter screen opens only if the last fetch returned at least one league or
            // country option; otherwise the tap does nothing.
            if (AppUiUtils.isListNotEmpty(page.leagueOpts) || AppUiUtils.isListNotEmpty(page.countryOpts)) {
                LeagueAndCountryFilterActivity.startActivityForResult(
                    page, page.leagueOpts, page.leagueSelectedArray, page.countryOpts,
                    page.countrySelectedArray, page.filterPage, 0, REQUEST_CODE_SHAI_XUAN
                )
            }
        }

        @JvmStatic
        fun onCalendarClick(page: FragmentMainFootballPage, v: View) {
            // The "fb:" + hashCode flag is returned in the ACTION_CALENDAR_SELECTED broadcast, and
            // the receiver uses it to act only on replies meant for this fragment instance.
            MatchMainCalendarActivity.startActivity(
                page.activity, page.selectedDate, page.minDate, page.maxDate, "fb:" + page.hashCode(), null
            )
        }

        @JvmStatic
        fun onNoStartTabClick(page: FragmentMainFootballPage, v: View) {
            // Tab taps just scroll to the first matching row. Nothing is filtered out of the list.
            page.doScrollFirstByLocalStatus(LOCAL_STATUS_NO_START)
        }

        @JvmStatic
        fun onEndTabClick(page: FragmentMainFootballPage, v: View) {
            page.doScrollFirstByLocalStatus(LOCAL_STATUS_END)
        }

        @JvmStatic
        fun onLoadMore(page: FragmentMainFootballPage) {
            // With one row or fewer, load-more is ended instead of asking for another page;
            // otherwise the next page after currentPage is requested.
            if (page.adapter.data.size > 1) {
                page.initNet(page.currentPage + 1)
            } else {
                page.adapter.loadMoreEnd(true)
            }
        }

        @JvmStatic
        fun refreshOnSelectDate(page: FragmentMainFootballPage) {
            // Reloads the current day with filters cleared. If the day is today, the saved filter
            // is restored inside selectDate.
            page.selectDate(page.selectedDate, true)
        }

        // 进球弹窗上移动画
        @JvmStatic
        fun updateMoveIndexAnim(
            itemRoot: View, itemY: Float, targetY: Float, page: FragmentMainFootballPage, valueAnimator: ValueAnimator
        ) {
            (itemRoot.layoutParams as FrameLayout.LayoutParams).bottomMargin =
                (valueAnimator.animatedFraction * (targetY - itemY) + itemY).toInt()
            // Sets the popup's bottom margin partway between itemY and targetY. For example, going
            // from 0 to 219 px at fraction 0.5 gives 109. It then asks the popup container to lay
            // out again so the new margin takes effect.
            page.view?.findViewById<FrameLayout>(R.id.goalRootView)?.requestLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only inflates the layout. All wiring happens in onViewCreated.
        return inflater.inflate(R.layout.layout_main_football_date_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViewById<ImageView>(R.id.backIv).setOnClickListener(FourthClickDispatcher(this))
        // Both title lines use fixed strings because this page always lists matches by time.
        findViewById<SafeTextView>(R.id.titleTv).text = getStringSafe(R.string.match)
        findViewById<SafeTextView>(R.id.subTitleTv).text = getStringSafe(R.string.sort_by_time_match)
        findViewById<ImageView>(R.id.filterIv).setOnClickListener(MainClickDispatcher(this))
        findViewById<ImageView>(R.id.setIv).setOnClickListener(SecondClickDispatcher(this))
        // The live / not started / finished tabs start hidden; initStatusView shows them only
        // while today is selected.
        findViewById<LinearLayout>(R.id.statusView).visibility = View.GONE
        findViewById<SafeTextView>(R.id.liveTv).setOnClickListener { doScrollFirstByLocalStatus(LOCAL_STATUS_LIVE) }
        findViewById<SafeTextView>(R.id.noStartTv).setOnClickListener(FragmentTabClickListener(this))
        findViewById<SafeTextView>(R.id.endTv).setOnClickListener(FragmentClickListener(this))
        findViewById<LinearLayout>(R.id.dateView)?.setOnClickListener(MultiTypeClickListener(this))
        // The filter badge stays invisible until a filtered page-1 load reports a positive
        // totalCount.
        findViewById<SafeTextView>(R.id.filterCount).visibility = View.INVISIBLE

        refreshLayout = view.findViewById(R.id.refreshLayout)
        refreshLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        // Pull-to-refresh reloads the same day with filters cleared. For today, selectDate
        // restores the saved filter again.
        refreshLayout.setOnRefreshListener { selectDate(selectedDate, true, false) }
        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = layoutManager
        // Turns off RecyclerView's extra view cache so views scrolled off screen go back to the
        // shared pool.
        recyclerView.setItemViewCacheSize(0)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Re-evaluates which status tab to highlight on every scroll, based on the first
                // visible row.
                initStatusView()
            }
        })

        // Worked example for the bounds: if today is 15 March, minDate goes back a month to 15
        // February and then to 1 February. maxDate goes to 15 May, then 1 May, then back one day
        // to 30 April.
        minDate.timeInMillis = System.currentTimeMillis()
        maxDate.timeInMillis = System.currentTimeMillis()
        minDate.add(Calendar.MONTH, -1)
        minDate[Calendar.DAY_OF_MONTH] = 1
        maxDate.add(Calendar.MONTH, 2)
        maxDate[Calendar.DAY_OF_MONTH] = 1
        maxDate.add(Calendar.DAY_OF_YEAR, -1)

        // Uses DateMatchAdapter, so tapping a league header's open area opens the league page
        // instead of collapsing the league.
        adapter = DateMatchAdapter(activity)
        adapter.bindToRecyclerView(recyclerView)
        adapter.setEmptyView(R.layout.layout_empty)
        // The empty view stays off until the first fetch finishes, so it does not flash before any
        // data arrives. initNet turns it on.
        adapter.isUseEmpty(false)
        adapter.setLoadMoreView(MyLoadMoreView())
        // The load-more callback is routed through RefreshListener with this page.
        adapter.setOnLoadMoreListener(RefreshListener(this), recyclerView)

        // The three actions registered here are the ones localReceiver handles. The registration
        // is undone in onDestroyView.
        val filter = IntentFilter("ACTION_COLLECT_CHANGED")
        filter.addAction("ACTION_CALENDAR_SELECTED")
        filter.addAction("ACTION_SETTING_CHANGED")
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, filter)
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        // The first load waits until the page is first shown to the user and always starts from
        // today, with filters cleared.
        selectDate(Calendar.getInstance(), true)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only the active flag changes here; the timer loop keeps ticking but skips its network
        // work while active is false.
        active = !hidden
    }

    override fun onResume() {
        super.onResume()
        // The adapter is lateinit, so rebinding is skipped if onResume comes before onViewCreated
        // has created it. The rebind picks up changes made on other screens, such as settings or
        // collected state.
        if (::adapter.isInitialized) refreshVisibleItemSilent()
    }

    override fun onDestroyView() {
        // Matches the registration in onViewCreated, so a destroyed view no longer gets
        // broadcasts.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
        super.onDestroyView()
    }

    private fun selectDate(calendar: Calendar, clearFilterSelect: Boolean, clearCheckedPosition: Boolean = true) {
        // Keeps the passed Calendar itself, not a copy.
        selectedDate = calendar
        view?.findViewById<TextView>(R.id.currentDate)?.text =
            AppUiUtils.formatTime(selectedDate.timeInMillis, getStringSafe(R.string.date_format_2))
        // Called before the reload, so the tabs are shown or hidden for the new day right away.
        initStatusView()
        if (clearFilterSelect) {
            leagueSelectedArray = null
            countrySelectedArray = null
        }
        // 今天的筛选被记住
        if (AppUiUtils.compareDay(selectedDate, Calendar.getInstance()) == 0) {
            val filterTime = Calendar.getInstance()
            // getLong with no saved value is assumed to give a time on another day, so nothing is
            // restored in that case.
            filterTime.timeInMillis = PrefsUtils.getLong(activity, KEY_FILTER_TIME)
            if (AppUiUtils.compareDay(filterTime, Calendar.getInstance()) == 0) {
                leagueSelectedArray = JSON.parseArray(PrefsUtils.getString(activity, KEY_LEAGUE_FILTER))
                countrySelectedArray = JSON.parseArray(PrefsUtils.getString(activity, KEY_COUNTRY_FILTER))
                filterPage = PrefsUtils.getLong(activity, KEY_FILTER_PAGE).toInt()
            }
        }
        // Shows the refresh spinner and loads page 1. initNet stops the spinner when it finishes.
        AppUiUtils.startRefresh(refreshLayout) { initNet(1) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks, missing data and other request codes leave the filter unchanged.
        if (data == null || requestCode != REQUEST_CODE_SHAI_XUAN || resultCode != Activity.RESULT_OK) {
            return
        }
        val isAll = data.getBooleanExtra("isAll", false)
        filterPage = data.getIntExtra("selectedPage", 0)
        var countryArrayString: String? = data.getStringExtra("countryJsonArray")
        var leagueArrayString: String? = data.getStringExtra("leagueJsonArray")
        // When the screen reports "all" on page 0 or 3, both filters are dropped. The null strings
        // then parse to null arrays and are saved as null.
        if (filterPage in arrayOf(0, 3) && isAll) {
            countryArrayString = null
            leagueArrayString = null
        }
        countrySelectedArray = JSON.parseArray(countryArrayString)
        leagueSelectedArray = JSON.parseArray(leagueArrayString)
        // Only a filter chosen while today is shown is saved, together with today's time.
        // selectDate reads these keys back.
        if (AppUiUtils.compareDay(selectedDate, Calendar.getInstance()) == 0) {
            PrefsUtils.putLong(activity, KEY_FILTER_TIME, selectedDate.timeInMillis)
            PrefsUtils.putString(activity, KEY_LEAGUE_FILTER, leagueArrayString)
            PrefsUtils.putString(activity, KEY_COUNTRY_FILTER, countryArrayString)
            PrefsUtils.putLong(activity, KEY_FILTER_PAGE, filterPage?.toLong() ?: 0L)
        }
        // Passes false so the selection just made is not wiped before the reload.
        selectDate(selectedDate, false)
    }

    /**
     * Scrolls the first match row in the given status group to the top and returns true; returns
     * false if there is none. League headers are skipped, so only match rows can be the target.
     */
    private fun doScrollFirstByLocalStatus(filter: Int): Boolean {
        for ((index, value) in adapter.data.withIndex()) {
            if (value.getIntValue("itemType") == MyAdapter.TYPE_MATCH && toLocalStatus(value.getInteger("status")) == filter) {
                layoutManager.scrollToPositionWithOffset(index, 0)
                initStatusView()
                return true
            }
        }
        return false
    }

    private fun initStatusView() {
        // Does nothing before the view exists or after it is gone, because scrolling and date
        // changes can call this at any time.
        val root = view ?: return
        val statusView = findViewById<LinearLayout>(R.id.statusView)
        // The tabs apply only to today's list. The lateinit check covers calls that come before
        // the adapter is built.
        if (AppUiUtils.compareDay(selectedDate, Calendar.getInstance()) != 0 || !::adapter.isInitialized) {
            statusView.visibility = View.GONE
            return
        }
        statusView.visibility = View.VISIBLE
        val tabs = mapOf(
            LOCAL_STATUS_LIVE to findViewById<SafeTextView>(R.id.liveTv),
            LOCAL_STATUS_NO_START to findViewById<SafeTextView>(R.id.noStartTv),
            LOCAL_STATUS_END to findViewById<SafeTextView>(R.id.endTv)
        )
        // The first visible row decides the highlighted tab. A league header carries the status of
        // the first match it was built from, so a header at the top also highlights a tab.
        val first = adapter.data.getOrNull(layoutManager.findFirstVisibleItemPosition())
        // -1 matches no tab, so with no visible row all three tabs look unselected.
        val current = if (first != null) toLocalStatus(first.getInteger("status")) else -1
        for ((status, tv) in tabs) {
            val on = status == current
            tv.setTextColor(if (on) Color.WHITE else 0xFF7F8C8D.toInt())
            tv.background = resources.getDrawable(
                if (on) R.drawable.selector_data_shai_xuan_on else R.drawable.selector_data_shai_xuan
            )
        }
    }

    private fun initNet(requestPage: Int) {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // The fetch runs on the IO dispatcher and reports only success. The data itself comes
            // back through mainResult, which is read only after await.
            val ok = async(Dispatchers.IO, block = FetchMainNetCoroutine(this@FragmentMainFootballPage, requestPage)).await()
            AppUiUtils.stopRefresh(refreshLayout)
            // From here on an empty result shows the empty view, since a fetch has now finished.
            adapter.isUseEmpty(true)
            val result = mainResult
            if (!ok || result == null) {
                // A failed first page clears the list. A failed later page keeps the current rows
                // and marks load-more as failed, so the user can retry.
                if (requestPage == 1) adapter.setNewData(null) else adapter.loadMoreFail()
                return@launch
            }
            val dataList = result.getJSONArray("data").toJavaList(JSONObject::class.java)
            if (requestPage == 1) {
                adapter.setNewData(dataList)
                // Scrolls to the first live match, or the first one not yet started, or else the
                // first finished match. The later searches run only if the earlier ones find
                // nothing.
                if (!doScrollFirstByLocalStatus(LOCAL_STATUS_LIVE) && !doScrollFirstByLocalStatus(LOCAL_STATUS_NO_START)) {
                    doScrollFirstByLocalStatus(LOCAL_STATUS_END)
                }
                val filtered = AppUiUtils.isListNotEmpty(leagueSelectedArray) || AppUiUtils.isListNotEmpty(countrySelectedArray)
                // The badge shows the server's totalCount only while a league or country filter is
                // set; an unfiltered load hides it.
                val filterCount = if (filtered) result.getIntValue("totalCount") else 0
                val filterCountTv = findViewById<SafeTextView>(R.id.filterCount)
                filterCountTv.visibility = if (filterCount > 0) View.VISIBLE else View.INVISIBLE
                filterCountTv.text = filterCount.toString()
                if (needStartAutoRefresh) {
                    needStartAutoRefresh = false
                    // The auto-refresh loop starts 2 s after the first successful page-1 load and
                    // then keeps re-posting itself.
                    refreshLayout.postDelayed({ startAutoRefresh() }, 2000L)
                }
                // Starts the trend and event loading for the new page-1 rows as a separate
                // coroutine, so the list shows without waiting for it.
                lifecycleScope.launch(block = LoadTrendAndEventCoroutine(dataList, this@FragmentMainFootballPage))
            } else {
                adapter.addData(dataList)
                // Loading stops once the requested page reaches totalPage. For example, with
                // totalPage 3, page 2 allows another request and page 3 ends loading.
                if (result.getIntValue("totalPage") > requestPage) adapter.loadMoreComplete() else adapter.loadMoreEnd()
            }
            // currentPage moves only on success, so a failed next page is asked for again with the
            // same number.
            currentPage = requestPage
        }
    }

    /**
     * 按日期获取比赛，组装成 联赛头 + 比赛 的列表，存入 mainResult
     */
    fun getMainNet(requestPage: Int): Boolean {
        // Builds the request for one day with up to 200 matches per page, sorted by match time.
        // The filter lists go in as they are, so null means no filter.
        val params = MainActivity.createCommonForNet(activity, "getMatchListByDate")
        params["pageNo"] = requestPage
        params["pageSize"] = 200
        params["filter"] = 0
        params["dataType"] = 0
        params["date"] = AppUiUtils.formatDate(selectedDate.time, "yyyy-MM-dd")
        params["countryIdList"] = countrySelectedArray
        params["leagueIdList"] = leagueSelectedArray
        params["matchIdList"] = null
        params["orderBy"] = "matchTime"
        // Cleared first, so any early return or exception leaves null and initNet treats the call
        // as failed.
        mainResult = null
        try {
            val request = PostStringRequest(
                "https://api.matchdata.example/league/data", null, null, null, params.toJSONString(), null, 0
            )
            // A missing body or bad JSON throws inside this try, which makes the method return
            // false.
            val body = HttpClient(request).execute().body!!
            val data = JSON.parseObject(body.string()).getJSONObject("data") ?: return false
            if (requestPage == 1) {
                // Only page 1 resets the id map; later pages add to it.
                mainMap.clear()
            }
            // The filter options are replaced on every successful page, even when no matches come
            // back.
            leagueOpts = data.getJSONArray("leagueList")
            countryOpts = data.getJSONArray("countryList")
            val items = JSONArray()
            var league: JSONObject? = null
            if (requestPage > 1) {
                // On later pages grouping continues from the last league header already in the
                // list. If page 1 ended with league A and page 2 starts with more A matches, no
                // second A header is created and those matches join A's data array.
                league = adapter.data.lastOrNull { it.getIntValue("itemType") == MyAdapter.TYPE_LEAGUE }
            }
            val matchList = data.getJSONArray("matchList")?.toJavaList(JSONObject::class.java) ?: emptyList()
            for (match in matchList) {
                val matchId = match.getLongValue("matchId")
                mainMap[matchId.toString()] = match
                match["collected"] = if (CollectManager.isCollected(1, matchId)) 1 else 0
                val leagueId = match.getLongValue("leagueId")
                // A new header is made whenever leagueId changes from the previous match. This
                // relies on the server's order: one league split by another league yields two
                // headers.
                if (league == null || league.getLongValue("leagueId") != leagueId) {
                    league = JSONObject()
                    league["itemType"] = MyAdapter.TYPE_LEAGUE
                    league["leagueId"] = leagueId
                    league["leagueName"] = match.getString("leagueName")
                    league["leagueLogo"] = match.getString("leagueLogo")
                    league["countryName"] = match.getString("countryName")
                    league["countryLogo"] = match.getString("countryLogo")
                    league["areaCode"] = match.getIntValue("areaCode")
                    // The header takes status and matchTimeInMillis from its league's first match.
                    // initStatusView reads this status when the header is the first visible row.
                    league["status"] = match.getIntValue("status")
                    league["matchTimeInMillis"] = match.getLongValue("matchTimeInMillis")
                    league["data"] = JSONArray()
                    // A new header starts expanded.
                    league["close"] = false
                    items.add(league)
                }
                match["itemType"] = MyAdapter.TYPE_MATCH
                // Stamps when the row was last built. Nothing in this file reads the value.
                match["updateTime"] = System.currentTimeMillis()
                league.getJSONArray("data").add(match)
                // Each match always goes into its league's data array. It is put into the visible
                // list only if that league is expanded, so matches continuing a collapsed league
                // stay hidden until it is opened.
                if (!league.getBooleanValue("close")) {
                    items.add(match)
                }
            }
            val result = JSONObject()
            result["totalPage"] = data.getIntValue("totalPage")
            result["totalCount"] = data.getIntValue("totalCount")
            result["data"] = items
            mainResult = result
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun startAutoRefresh() {
        // Each tick counts up all three counters, even when no polling is allowed. After a pause
        // the overdue polls all fire on the first tick that is allowed to run.
        scoreCheckTimes++
        oddsCheckTimes++
        eventCheckTimes++
        if (adapter.data.isNotEmpty() && isResumed && !isHidden && isAdded && active) {
            // Since the counter is at least 1 after the increment, live scores are polled on every
            // allowed tick. That is every 2 s, against every 6 s for odds and every 10 s for
            // events.
            if (scoreCheckTimes >= 1L) {
                getMatchListLiveScoreNet()
                scoreCheckTimes = 0L
            }
            if (oddsCheckTimes >= 3L) {
                getMatchChangeOddsNet()
                oddsCheckTimes = 0L
            }
            if (eventCheckTimes >= 5L) {
                eventCheckTimes = 0L
                lifecycleScope.launch(block = LoadTrendAndEventCoroutine(null, this))
            }
        }
        // Re-posts itself on the refresh layout, so the loop repeats every 2 seconds for as long
        // as the view handles posted tasks.
        refreshLayout.postDelayed({ startAutoRefresh() }, 2000L)
    }

    private fun getMatchChangeOddsNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // Lets the completion handler reach any HttpClient stored in this reference and cancel
            // it when the job is cancelled, for example when lifecycleScope ends.
            val httpRef = AtomicReference<HttpClient?>()
            val job = async(Dispatchers.IO, block = FetchOddsCoroutine(this@FragmentMainFootballPage, httpRef))
            job.invokeOnCompletion { if (job.isCancelled) httpRef.get()?.cancel() }
            // The visible rows are rebound only when the odds fetch reports success.
            if (job.await()) {
                refreshVisibleItemSilent()
            }
        }
    }

    private fun getMatchListLiveScoreNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // 记下刷新前的比分，用来判断进球
            val lastScores = HashMap<String, JSONArray?>()
            for ((key, match) in mainMap) {
                lastScores[key] = match.getJSONArray("score")
            }
            val httpRef = Ref.ObjectRef<HttpClient>()
            // Runs the score update on the IO dispatcher; httpRef plays the same cancel role as in
            // getMatchChangeOddsNet.
            val job = async(Dispatchers.IO) { MatchListLiveScoreUpdate(this@FragmentMainFootballPage, httpRef).update() }
            job.invokeOnCompletion { if (job.isCancelled) httpRef.element?.cancel() }
            // After a failed update nothing is compared, so no goal popups appear.
            if (!job.await()) {
                return@launch
            }
            for ((key, match) in mainMap) {
                // Matches that were not in the snapshot get null and are ignored by tryAddGoal.
                tryAddGoal(match, lastScores[key])
            }
            showGoals()
            refreshVisibleItemSilent()
        }
    }

    private fun tryAddGoal(item: JSONObject, lastScore: JSONArray?) {
        // Only live matches with an earlier score are compared. The first poll for a match and
        // finished matches never produce a goal.
        if (lastScore == null || toLocalStatus(item.getInteger("status")) != LOCAL_STATUS_LIVE) {
            return
        }
        try {
            // Compares full-time "home:away" strings. If "1:0" becomes "2:0", a home goal is
            // queued. If both sides rise in one poll, only the home goal is recorded. A bad or
            // short score ends up in the empty catch and no goal is queued.
            val score = item.getJSONArray("score").getString(1).split(":", limit = 2)
            val last = lastScore.getString(1).split(":", limit = 2)
            if (score[0].toInt() > last[0].toInt()) {
                item["goalHome"] = true
                item["goalAway"] = false
                item["goalHomeTime"] = System.currentTimeMillis()
                // The same match object is queued, so the flags and times written here are what
                // showGoals reads.
                goalMatchList.add(item)
            } else if (score[1].toInt() > last[1].toInt()) {
                item["goalHome"] = false
                item["goalAway"] = true
                item["goalAwayTime"] = System.currentTimeMillis()
                goalMatchList.add(item)
            }
        } catch (e: Exception) {
        }
    }

    private fun showGoals() {
        var count = 0
        // Drains the whole queue on every call. Without a view the item is dropped and not
        // counted.
        while (goalMatchList.isNotEmpty()) {
            val item = goalMatchList.removeAt(0)
            val goalRootView = view?.findViewById<FrameLayout>(R.id.goalRootView) ?: continue
            // Counted before the popup setting is checked, so the goal sound can still play while
            // popups are disabled.
            count++
            if (PrefsUtils.isGoalPopupDisabled(activity)) {
                continue
            }
            // Each popup is a ViewPager page built from the goal layout. It is added to
            // goalRootView only in showGoalItem.
            val viewPager = LayoutInflater.from(activity).inflate(R.layout.layout_goal_popup_view_pager, goalRootView, false)
            val viewPagerInner = viewPager.findViewById<ViewPager>(R.id.viewPager)
            val goalView = LayoutInflater.from(activity).inflate(R.layout.layout_goal_popup, viewPagerInner, false)
            goalView.findViewById<TextView>(R.id.playTime).text = item.getString("elapsedTime")
            val itemMain = goalView.findViewById<View>(R.id.itemMain)
            itemMain.setTag(R.id.tag_001, item)
            // The match is stored under tag_001 on itemMain for MatchInfoClickListener.
            itemMain.setOnClickListener(MatchInfoClickListener(this))
            // Makes the goal marker blink. It fades for 500 ms and reverses, repeating forever,
            // while the popup is attached.
            val animator = ObjectAnimator.ofFloat(goalView.findViewById<TextView>(R.id.animView), "alpha", 1f, 0f)
            animator.duration = 500
            animator.repeatMode = ObjectAnimator.REVERSE
            animator.repeatCount = ObjectAnimator.INFINITE
            animator.start()
            // The blink is cancelled when the popup leaves the window and restarted if it is
            // attached again, so removed popups do not keep animating.
            viewPager.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    if (!animator.isStarted) animator.start()
                }

                override fun onViewDetachedFromWindow(v: View) {
                    animator.cancel()
                }
            })
            // goalHome picks the highlighted side. A queued away goal has goalHome false, so the
            // away side is highlighted.
            val goalHome = item.getBooleanValue("goalHome")
            goalView.findViewById<ImageView>(R.id.homeGoalIv).visibility = if (goalHome) View.VISIBLE else View.INVISIBLE
            goalView.findViewById<ImageView>(R.id.awayGoalIv).visibility = if (goalHome) View.INVISIBLE else View.VISIBLE
            val homeScore = goalView.findViewById<TextView>(R.id.homeScore)
            val awayScore = goalView.findViewById<TextView>(R.id.awayScore)
            val homeTv = goalView.findViewById<TextView>(R.id.homeName)
            val awayTv = goalView.findViewById<TextView>(R.id.awayName)
            try {
                // Shows the current full-time score; a bad score leaves the layout's own text.
                val score = item.getJSONArray("score").getString(1).split(":", limit = 2)
                homeScore.text = score[0]
                awayScore.text = score[1]
            } catch (e: Exception) {
            }
            homeTv.text = item.getString("homeName")
            awayTv.text = item.getString("awayName")
            // All four labels get a muted color first; then the scoring side's score and name are
            // highlighted.
            for (tv in arrayOf(homeScore, awayScore, homeTv, awayTv)) tv.setTextColor(0x9AFFFFFF.toInt())
            (if (goalHome) homeScore else awayScore).setTextColor(0xFFFFCC00.toInt())
            (if (goalHome) homeTv else awayTv).setTextColor(Color.WHITE)
            Glide.with(goalView).load(item.getString(if (goalHome) "homeLogo" else "awayLogo"))
                .placeholder(R.mipmap.fb_team_default)
                .into(goalView.findViewById<ImageView>(R.id.goalTeamLogo))
            viewPagerInner.adapter = MainFootballPageGoalPagerAdapter(goalView, this)
            // The pager opens on page 1. MainFootballPageGoalPagerAdapter supplies the pages.
            viewPagerInner.currentItem = 1
            viewPagerInner.addOnPageChangeListener(MainFootballPageGoalPageChangeListener(this, viewPager, item))
            showGoalItem(goalRootView, viewPager, item)
        }
        // One sound per batch, however many goals were in it. Failures while playing it are
        // swallowed.
        if (count > 0 && !PrefsUtils.isGoalSoundDisabled(activity)) {
            try {
                MainActivity.playerGoalSound(activity, null)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 进球弹窗：旧的上移（最多留两个），新的从左边滑入，10 秒后滑出
     */
    fun showGoalItem(goalRootView: FrameLayout, itemRoot: View, item: JSONObject) {
        // The last child, the newest popup, moves one slot up and the one before it two slots.
        // Every older child shrinks out, so at most two old popups stay. For example, with
        // children [a, b, c], c moves to slot 1, b to slot 2 and a is removed.
        val count = goalRootView.childCount
        if (count >= 1) startMoveIndex(goalRootView.getChildAt(count - 1), 1)
        if (count >= 2) startMoveIndex(goalRootView.getChildAt(count - 2), 2)
        for (i in 0 until count - 2) {
            startOut(goalRootView, goalRootView.getChildAt(i), item, false)
        }
        // The new popup is added last, so the next call treats it as the newest.
        goalRootView.addView(itemRoot)
        val width = goalRootView.width.toFloat()
        // Slides in from one container width to the left. If the container has not been laid out
        // yet its width is 0, and the popup just appears in place.
        val animator = ValueAnimator.ofFloat(-width, 0f)
        animator.duration = ANIM_TIME
        animator.addUpdateListener { itemRoot.translationX = it.animatedValue as Float }
        animator.start()
        // The flags are cleared once the popup is shown. Later rebinds or polls therefore no
        // longer see this match as having just scored.
        item["goalHome"] = false
        item["goalAway"] = false
        // Dismisses itself after 10 seconds unless it has already been pushed out; startOut's tag
        // check stops a second removal.
        goalRootView.postDelayed({ startOut(goalRootView, itemRoot, item, true) }, 10 * 1000L)
    }

    private fun startMoveIndex(itemRoot: View, index: Int) {
        val itemY = (itemRoot.layoutParams as FrameLayout.LayoutParams).bottomMargin.toFloat()
        // Slot height is 73 dp, so slot 1 sits 73 dp above the bottom and slot 2 at 146 dp.
        val targetY = AppUiUtils.dpToPx(activity, 73f).toFloat() * index
        // A popup already at its slot is not animated.
        if (itemY != targetY) {
            val animator = ValueAnimator.ofInt(0, 1)
            animator.duration = ANIM_TIME
            // The animator only supplies timing. The listener gets the start and target margins to
            // move between.
            animator.addUpdateListener(SwitchingAnimatorListener(itemRoot, itemY, targetY, this))
            animator.start()
        }
    }

    // 滑出（leftOut）或 纵向缩小（旧的弹窗）后移除
    private fun startOut(goalRootView: FrameLayout, itemRoot: View, item: JSONObject, leftOut: Boolean) {
        // The tag false marks a popup already on its way out. Without this check the 10-second
        // timer and a push-out by newer popups could both animate it and try to remove it twice.
        if (itemRoot.tag == false) {
            return
        }
        itemRoot.tag = false
        // Old popups shrink toward their top edge.
        itemRoot.pivotY = 0f
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = ANIM_TIME
        animator.addUpdateListener {
            val f = it.animatedFraction
            if (leftOut) {
                itemRoot.translationX = -goalRootView.width * f
                itemRoot.alpha = 1f - f
            } else {
                itemRoot.scaleY = 1f - f
            }
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The view is removed only after the animation ends. The flags are cleared on the
                // item passed in, which for push-outs is the newly shown match.
                goalRootView.removeView(itemRoot)
                item["goalHome"] = false
                item["goalAway"] = false
            }
        })
        animator.start()
    }

    fun refreshVisibleItemSilent() {
        // Rebinds the on-screen rows in place, with no notify calls, so rows do not flicker or
        // lose scroll position.
        val recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView) ?: return
        val min = layoutManager.findFirstVisibleItemPosition()
        val max = layoutManager.findLastVisibleItemPosition()
        // -1 from the layout manager means nothing is visible, so the method does nothing.
        if (min < 0 || max < min) return
        val headerCount = adapter.headerLayoutCount
        for (index in min..max) {
            // Adapter positions include header views, so these are skipped and the rest are turned
            // into data indices. With one header and visible positions 0..5, position 0 is skipped
            // and 1..5 map to data items 0..4.
            if (index < headerCount || index >= adapter.data.size + headerCount) continue
            // A visible position can lack a holder during layout; such rows are skipped.
            val holder = recyclerView.findViewHolderForAdapterPosition(index) as BaseViewHolder?
            val item = adapter.getItem(index - headerCount)
            if (holder != null && item != null) {
                adapter.silentRefresh(holder, item)
            }
        }
    }

    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_COLLECT_CHANGED" -> {
                    // Only type 1 collections are handled, the same type dispatchCollectClick
                    // passes to CollectManager.
                    if (intent.getIntExtra("type", -1) != 1) return
                    val collected = intent.getIntExtra("collected", -1)
                    val ids = JSON.parseArray(intent.getStringExtra("ids")) ?: return
                    for (i in 0 until ids.size) {
                        // Ids not loaded on this page are ignored. Changes land on the shared
                        // match objects and show after the rebind below.
                        mainMap[ids.getString(i)]?.put("collected", collected)
                    }
                    refreshVisibleItemSilent()
                }
                "ACTION_CALENDAR_SELECTED" -> {
                    // Only the reply tagged with this instance's flag is handled, so another
                    // page's calendar choice does not change this page.
                    if (intent.getStringExtra("flag") == "fb:" + this@FragmentMainFootballPage.hashCode()) {
                        // Changes the current Calendar in place, keeping the old time if the extra
                        // is missing. The reload is posted to the view as UserRefreshCallback.
                        selectedDate.timeInMillis = intent.getLongExtra("calendar", selectedDate.timeInMillis)
                        view?.post(UserRefreshCallback(this@FragmentMainFootballPage))
                    }
                }
                "ACTION_SETTING_CHANGED" -> refreshVisibleItemSilent()
            }
        }
    }

    /**
     * Adapter for this date page. Tapping a header's open area opens the league page instead of
     * expanding or collapsing it, and the count text stays blank.
     */
    inner class DateMatchAdapter(activity: BaseActivity) : MyAdapter(activity) {
        override fun onOpenClick(v: View) {
            // Routes the open area to the league page, so the list is never collapsed from here.
            onLeagueClick(v)
        }

        override fun convertLeague(helper: BaseViewHolder, item: JSONObject) {
            super.convertLeague(helper, item)
            // Sets a fixed 90° arrow, overriding the open/closed angle that the base class sets.
            helper.getView<ImageView>(R.id.open).rotation = 90f
        }

        /**
         * Left empty so the blank text set by convertLeague stays, and no count is shown.
         */
        override fun convertLeagueSize(helper: BaseViewHolder, item: JSONObject) {
        }
    }

    /**
     * 足球比赛列表 适配器：联赛头(1) + 比赛(0) + 横幅广告(2)
     */
    open class MyAdapter(
        val activity: BaseActivity,
        val onLoadAdView: ((String) -> AdView?)? = null,
        val onLoadAppLovinView: ((String) -> MaxAdView?)? = null
    ) : BaseQuickAdapter<JSONObject, BaseViewHolder>(null) {

        /**
         * View types match the itemType values that getMainNet writes into each row. AD_ADMOB
         * picks which ad callback convertBannerAd uses.
         */
        companion object {
            const val TYPE_MATCH = 0
            const val TYPE_LEAGUE = 1
            const val TYPE_BANNER_AD = 2
            const val AD_ADMOB = 0

            @JvmStatic
            fun onItemViewClick(adapter: MyAdapter, v: View) {
                // The tag is the match object set in convertMatch. Its matchId opens the match
                // detail screen.
                val tag = v.tag as JSONObject
                FBMatchInfoActivity.startActivity(adapter.activity, tag.getLongValue("matchId"))
            }

            @JvmStatic
            fun dispatchCollectClick(adapter: MyAdapter, v: View) {
                val tag = v.tag as JSONObject
                // Collects or uncollects just this match, as type 1. The row's icon changes later,
                // when the collect broadcast updates the shared object.
                val ids = JSONArray(mutableListOf<Any>(tag.getLongValue("matchId")))
                if (tag.getIntValue("collected") == 1) {
                    CollectManager.cancelCollect(adapter.activity, 1, ids)
                } else {
                    CollectManager.collect(adapter.activity, 1, ids, true)
                }
            }

            @JvmStatic
            fun dispatchLeagueClick(adapter: MyAdapter, v: View) {
                adapter.onLeagueClick(v)
            }
        }

        init {
            // Item types are mapped to layouts through ItemTypeResolver with the three layouts
            // below. convert then picks the binder from the row's itemType.
            multiTypeDelegate = ItemTypeResolver()
            multiTypeDelegate
                .registerItemType(TYPE_MATCH, R.layout.item_football_match_main)
                .registerItemType(TYPE_LEAGUE, R.layout.item_football_league)
                .registerItemType(TYPE_BANNER_AD, R.layout.item_banner_ad)
        }

        private val colorAccent = activity.resources.getColor(R.color.colorAccent)
        /**
         * Listeners are made once per adapter and shared by all rows. Each row supplies its data
         * through view tags.
         */
        open val openClick: View.OnClickListener = View.OnClickListener { onOpenClick(it) }
        open val collectClick: View.OnClickListener = FragmentItemClickListener(this)
        open val matchClick: View.OnClickListener = BackClickListener3(this)
        private val defaultLeagueClick: View.OnClickListener = FragmentButtonClickListener(this)
        private val remarkClick = View.OnClickListener { onRemarkClick(it) }
        /**
         * Nothing in this file sets or reads these two views.
         */
        var topView: View? = null
        var bottomView: View? = null

        /**
         * Subclasses can change how a league header tap is handled by overriding this.
         */
        open fun getLeagueClick(): View.OnClickListener = defaultLeagueClick

        open fun convertTopView(count: Int) {
        }

        open fun convertBottomView(count: Int) {
        }

        override fun convert(helper: BaseViewHolder, item: JSONObject) {
            // Unknown itemType values bind nothing, so the view keeps whatever it showed before.
            when (item.getIntValue("itemType")) {
                TYPE_MATCH -> convertMatch(helper, item)
                TYPE_LEAGUE -> convertLeague(helper, item)
                TYPE_BANNER_AD -> convertBannerAd(helper, item)
            }
        }

        open fun convertBannerAd(holder: BaseViewHolder, item: JSONObject) {
            val adLayout = holder.getView<FrameLayout>(R.id.adLayout)
            // Neither callback is set by default. Without one, ad rows stay empty.
            val ad: ViewGroup = (if (item.getIntValue("adType") == AD_ADMOB) {
                onLoadAdView?.invoke(item.getString("uuid"))
            } else {
                onLoadAppLovinView?.invoke(item.getString("uuid"))
            }) ?: return
            // If the same ad view is already in this slot, nothing changes, so the ad is not
            // re-attached on every rebind.
            if (adLayout.indexOfChild(ad) != -1) return
            adLayout.removeAllViews()
            (ad.parent as? ViewGroup)?.removeView(ad)
            adLayout.addView(ad, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        }

        /**
         * Off by default; subclasses return true to show the editable remark line.
         */
        open fun showRemark(helper: BaseViewHolder, item: JSONObject): Boolean {
            return false
        }

        open fun onRemarkClick(v: View) {
        }

        open fun convertMatch(helper: BaseViewHolder, item: JSONObject) {
            // The match object is stored as the tag on the row and the collect icon; the shared
            // click listeners read it from there.
            helper.getView<View>(R.id.itemMain).tag = item
            helper.getView<View>(R.id.itemMain).setOnClickListener(matchClick)
            val collectIv = helper.getView<ImageView>(R.id.collectIv)
            collectIv.setImageResource(if (item.getIntValue("collected") == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
            collectIv.tag = item
            collectIv.setOnClickListener(collectClick)

            convertMatchTime(helper, item)
            helper.setText(R.id.homeName, item.getString("homeName"))
            helper.setText(R.id.awayName, item.getString("awayName"))
            // Names are reset to the default color first, because a recycled view may still have
            // the muted color from an "other" status row.
            helper.setTextColor(R.id.homeName, 0xFF000000.toInt())
            helper.setTextColor(R.id.awayName, 0xFF000000.toInt())
            Glide.with(activity).load(item.getString("homeLogo")).placeholder(R.mipmap.fb_team_default)
                .error(R.mipmap.fb_team_default).into(helper.getView<ImageView>(R.id.homeLogo))
            Glide.with(activity).load(item.getString("awayLogo")).placeholder(R.mipmap.fb_team_default)
                .error(R.mipmap.fb_team_default).into(helper.getView<ImageView>(R.id.awayLogo))
            val hideRank = PrefsUtils.isLeagueRankHidden(activity)
            val homeRank = item.getString("homeRank")
            val awayRank = item.getString("awayRank")
            // The rank is shown in brackets, for example "[3]", only when ranks are not hidden and
            // a rank is present.
            helper.setText(R.id.homePaiMing, if (!hideRank && AppUiUtils.isNonEmptyString(homeRank)) "[$homeRank]" else "")
            helper.setText(R.id.awayPaiMing, if (!hideRank && AppUiUtils.isNonEmptyString(awayRank)) "[$awayRank]" else "")

            val remark = showRemark(helper, item)
            // setGone here shows the remark view when remark is true and hides it otherwise.
            helper.setGone(R.id.remarkTv, remark)
            if (remark) {
                helper.setText(R.id.remarkTv, item.getString("remark"))
                helper.getView<TextView>(R.id.remarkTv).hint = activity.getString(R.string.add_remark)
                helper.getView<View>(R.id.remarkTv).tag = item
                helper.getView<View>(R.id.remarkTv).setOnClickListener(remarkClick)
            }

            val videoCartoon = item.getJSONObject("videoCartoonVo")
            when {
                // Video wins over cartoon when both are set; with neither the icon is hidden.
                // Finished and other statuses hide it again below.
                videoCartoon?.getBooleanValue("hasVideo") == true -> {
                    helper.setVisible(R.id.videoIv, true)
                    helper.setImageResource(R.id.videoIv, R.mipmap.home_icon_video)
                }
                videoCartoon?.getBooleanValue("hasCartoon") == true -> {
                    helper.setVisible(R.id.videoIv, true)
                    helper.setImageResource(R.id.videoIv, R.mipmap.home_icon_anim)
                }
                else -> helper.setVisible(R.id.videoIv, false)
            }

            convertMatchOdds(helper, item)

            // 比分 score[1] 全场 "主:客"，score[0] 半场
            var homeScore = ""
            var awayScore = ""
            var halfScore = ""
            try {
                // A missing or bad score leaves all three strings empty through the empty catch. A
                // half score of "1:0" becomes the half-time label followed by "1-0".
                val score = item.getJSONArray("score")
                val full = score.getString(1).split(":", limit = 2)
                homeScore = full[0]
                awayScore = full[1]
                val half = score.getString(0)
                if (AppUiUtils.isNonEmptyString(half)) {
                    halfScore = activity.getString(R.string.ht_score) + " " + half.replace(":", "-")
                }
            } catch (e: Exception) {
            }
            helper.setText(R.id.corner, item.getString("corner") ?: "")
            val status = item.getInteger("status")
            val activeFlag = helper.getView<TextView>(R.id.activeFlag)
            // The live marker is hidden first and shown again only in the live case, so recycled
            // views do not keep it.
            activeFlag.visibility = View.GONE
            helper.setVisible(R.id.collectIv, true)
            when (toLocalStatus(status)) {
                LOCAL_STATUS_NO_START -> {
                    helper.setTextColor(R.id.activeTime, 0xFF999999.toInt())
                    helper.setText(R.id.activeTime, "")
                    helper.setText(R.id.homeScore, "")
                    helper.setText(R.id.awayScore, "")
                    helper.setText(R.id.halfScore, "")
                }
                LOCAL_STATUS_LIVE -> {
                    helper.setTextColor(R.id.activeTime, colorAccent)
                    helper.setText(
                        R.id.activeTime,
                        if (status == 1 || status == 5 || status == 6) item.getString("elapsedTime") else getStatusText(activity, status)
                    )
                    activeFlag.visibility = View.VISIBLE
                    // The blinking animator is stored in the view's tag, so a recycled view starts
                    // it only once. It keeps running while the marker is hidden.
                    if (activeFlag.tag == null) {
                        val anim = ObjectAnimator.ofFloat(activeFlag, "alpha", 1f, 0f)
                        anim.duration = 500
                        anim.repeatMode = ValueAnimator.REVERSE
                        anim.repeatCount = ValueAnimator.INFINITE
                        anim.start()
                        activeFlag.tag = anim
                    }
                    helper.setText(R.id.homeScore, homeScore)
                    helper.setText(R.id.awayScore, awayScore)
                    helper.setTextColor(R.id.homeScore, colorAccent)
                    helper.setTextColor(R.id.awayScore, colorAccent)
                    helper.setText(R.id.halfScore, halfScore)
                }
                LOCAL_STATUS_END -> {
                    helper.setVisible(R.id.videoIv, false)
                    // For finished and other matches the collect icon shows only if the match is
                    // already collected, so only removing it is possible.
                    helper.setVisible(R.id.collectIv, item.getIntValue("collected") == 1)
                    helper.setTextColor(R.id.activeTime, 0xFF999999.toInt())
                    helper.setText(R.id.activeTime, getStatusText(activity, status))
                    helper.setText(R.id.homeScore, homeScore)
                    helper.setText(R.id.awayScore, awayScore)
                    helper.setTextColor(R.id.homeScore, 0xFF000000.toInt())
                    helper.setTextColor(R.id.awayScore, 0xFF000000.toInt())
                    helper.setText(R.id.halfScore, halfScore)
                }
                else -> {
                    helper.setVisible(R.id.videoIv, false)
                    helper.setVisible(R.id.collectIv, item.getIntValue("collected") == 1)
                    helper.setTextColor(R.id.activeTime, 0xFF999999.toInt())
                    helper.setText(R.id.activeTime, getStatusText(activity, status))
                    helper.setText(R.id.homeScore, "")
                    helper.setText(R.id.awayScore, "")
                    helper.setText(R.id.halfScore, "")
                    helper.setTextColor(R.id.homeName, 0xFF999999.toInt())
                    helper.setTextColor(R.id.awayName, 0xFF999999.toInt())
                }
            }
        }

        // 指数：oddsAsia(让球) / oddsEurope(胜平负) / bigsmall(大小)，"a,b,c"
        open fun convertMatchOdds(helper: BaseViewHolder, item: JSONObject) {
            val key: String
            val title: Int
            // Odds type 1 uses oddsEurope and 2 uses bigsmall; any other value falls back to
            // oddsAsia. The title text changes to match.
            when (PrefsUtils.getOddsType(activity)) {
                1 -> {
                    key = "oddsEurope"
                    title = R.string.mid_1x2
                }
                2 -> {
                    key = "bigsmall"
                    title = R.string.mid_ou
                }
                else -> {
                    key = "oddsAsia"
                    title = R.string.mid_hdp
                }
            }
            helper.setText(R.id.odds2, activity.getString(title))
            // Each odds string is split on semicolons into three values, and the "Last" key holds
            // the previous values in the same form.
            val now = item.getString(key)?.split(";")
            val last = item.getString(key + "Last")?.split(";")
            val ids = intArrayOf(R.id.tv04, R.id.tv05, R.id.tv06)
            for ((i, id) in ids.withIndex()) {
                val value = now?.getOrNull(i)
                // Missing or empty values show "-".
                helper.setText(id, if (AppUiUtils.isNonEmptyString(value)) value else "-")
                val old = last?.getOrNull(i)?.toDoubleOrNull()
                val new = value?.toDoubleOrNull()
                helper.setTextColor(
                    id, when {
                        // Each value gets one color if it rose, another if it fell, and the
                        // neutral color when it did not change or either side is not a number. For
                        // example, last "0.85" and now "0.90" gives the rising color.
                        old == null || new == null || old == new -> 0xFF333333.toInt()
                        new > old -> 0xFFE74C3C.toInt()
                        else -> 0xFF27AE60.toInt()
                    }
                )
            }
            // Shows the odds area unless the user hid odds in preferences.
            helper.setGone(R.id.areaOdds2, !PrefsUtils.isOddsHidden(activity))
        }

        open fun convertMatchTime(helper: BaseViewHolder, item: JSONObject) {
            // Only the kick-off time of day is shown, since the page already covers one date.
            helper.setText(R.id.matchTime, AppUiUtils.formatDate(Date(item.getLongValue("matchTimeInMillis")), "HH:mm"))
        }

        open fun convertLeagueLabelView(helper: BaseViewHolder, item: JSONObject) {
            // The label view is always hidden here; subclasses can show it.
            helper.setGone(R.id.labelView, false)
        }

        open fun convertLeague(helper: BaseViewHolder, item: JSONObject) {
            convertLeagueLabelView(helper, item)
            val logoIv = helper.getView<ImageView>(R.id.countryLogo)
            Glide.with(activity).load(item.getString("countryLogo")).placeholder(R.mipmap.fb_icon_country)
                .error(R.mipmap.fb_icon_country).into(logoIv)
            helper.setText(R.id.countryName, item.getString("countryName") + ":")
            helper.setText(R.id.leagueName, item.getString("leagueName"))
            // 180° means closed and 0° open; DateMatchAdapter replaces this with a fixed 90°.
            helper.getView<ImageView>(R.id.open).rotation = if (item.getBooleanValue("close")) 180f else 0f
            helper.setText(R.id.size, "")
            convertLeagueSize(helper, item)
            helper.getView<View>(R.id.leagueView).tag = item
            // Both header areas carry the league object and the view holder. onOpenClick needs the
            // holder to turn the arrow without a rebind.
            helper.getView<View>(R.id.leagueView).setTag(R.id.tag_001, helper)
            helper.getView<View>(R.id.leagueView).setOnClickListener(getLeagueClick())
            helper.getView<View>(R.id.openView).tag = item
            helper.getView<View>(R.id.openView).setTag(R.id.tag_001, helper)
            helper.getView<View>(R.id.openView).setOnClickListener(openClick)
        }

        open fun convertLeagueSize(helper: BaseViewHolder, item: JSONObject) {
            val list = item.getJSONArray("data") ?: return
            var matchCount = 0
            var liveCount = 0
            // Only match rows in the league's data array are counted.
            for (i in 0 until list.size) {
                val sub = list.getJSONObject(i)
                if (sub.getIntValue("itemType") == TYPE_MATCH) {
                    matchCount++
                    if (toLocalStatus(sub.getInteger("status")) == LOCAL_STATUS_LIVE) liveCount++
                }
            }
            if (liveCount > 0) {
                // Shows "live/total" with the live number highlighted. For example, 2 live of 5
                // gives "2/5" with only "2" colored. With no live matches it shows "5"; with no
                // matches the text stays blank.
                val text = SpannableString("$liveCount/$matchCount")
                text.setSpan(ForegroundColorSpan(colorAccent), 0, liveCount.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                helper.setText(R.id.size, text)
            } else if (matchCount > 0) {
                helper.setText(R.id.size, matchCount.toString())
            }
        }

        open fun onLeagueClick(v: View) {
            // The tag is the league header object set in convertLeague.
            val tag = v.tag as JSONObject
            FootballLeagueInfoActivity.start4(
                activity, tag.getLongValue("leagueId"), tag.getString("leagueLogo"), tag.getString("leagueName"), 0
            )
        }

        // 展开 / 收起 联赛下的比赛
        open fun onOpenClick(v: View) {
            val tag = v.tag as JSONObject
            val helper = v.getTag(R.id.tag_001) as BaseViewHolder
            val sub = tag.getJSONArray("data")?.toJavaList(JSONObject::class.java)
            // Flips the header's close flag and turns its arrow right away, before the list
            // changes.
            val close = !tag.getBooleanValue("close")
            tag["close"] = close
            helper.getView<ImageView>(R.id.open).rotation = if (close) 180f else 0f
            // A league with no stored matches only flips its flag and arrow.
            if (sub.isNullOrEmpty()) return
            if (close) {
                // The league's matches are assumed to follow its header in one run. They are
                // removed and the range is reported from the first match's position plus the
                // header count.
                val index = data.indexOf(sub[0])
                data.removeAll(sub)
                notifyItemRangeRemoved(index + headerLayoutCount, sub.size)
            } else {
                // Expanding inserts the whole stored match list right after the header.
                addData(data.indexOf(tag) + 1, sub)
            }
        }

        fun silentRefresh(holder: BaseViewHolder, item: JSONObject) {
            // Ad rows are never rebound in place, so a live ad view is not touched by polling
            // refreshes.
            if (item.getIntValue("itemType") == TYPE_BANNER_AD) {
                return
            }
            convert(holder, item)
        }
    }
}
