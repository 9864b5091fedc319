/*
 * Shows one day's basketball leagues in a list grouped into favorite, popular and other sections,
 * with a five-day date strip, a live toggle, a calendar picker and a league/country filter on top.
 * Nearly every user action ends in selectDate, which sets currentDate, redraws the strip, settles
 * the filter arrays and calls initNet. initNet starts three coroutines: two count requests and the
 * league-list request, whose annotated result getAllNet hands to MyAdapter. liveView.tag is the
 * mode flag shared by all methods: null means date mode, and any non-null value means live mode,
 * where only ongoing matches are requested and shown. A filter chosen while viewing today in date
 * mode is saved to PrefsUtils and read back only on that same calendar day.
 */
package com.app.alescore.fragment

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.alescore.BKLeagueMatchListActivity
import com.app.alescore.BKMatchListByDateActivity
import com.app.alescore.BaseActivity
import com.app.alescore.LeagueAndCountryFilterActivity
import com.app.alescore.MainActivity
import com.app.alescore.MatchMainCalendarActivity
import com.app.alescore.util.AppUiUtils as AppUtils
import com.app.alescore.widget.MyLoadMoreView
import com.applovin.mediation.ads.MaxAdView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.gms.ads.AdView
import com.supascore.app.R
import java.util.ArrayList
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_match_football.*
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.PrefsUtils

class FragmentMatchBasketball: LazyFragment() {

    /**
     * Time of the last completed list load in epoch millis; -1 means never, so the first
     * onUserVisible always finds more than ten minutes elapsed.
     */
    private var lastRefreshTime = -1L
    /**
     * True while currentDate is the same day as now; onUserVisible then always jumps back to the
     * current date.
     */
    private var todayMode = false
    /**
     * The selected day. Date-strip slots 1 and 5 and the calendar receiver can hold or mutate this
     * very object, so a change to its time shows up wherever it is referenced.
     */
    private var currentDate = Calendar.getInstance()
    private val smoothScroller: DateSnapScroller by lazy {
        DateSnapScroller(this, activity)
    }
    /**
     * minDate and maxDate bound the calendar picker. They are set once in onViewCreated to the
     * first day of last month and the last day of next month.
     */
    private val minDate = Calendar.getInstance()
    private val maxDate = Calendar.getInstance()
    private lateinit var layoutManager: LinearLayoutManager
    lateinit var adapter: MyAdapter
    /**
     * Ongoing-match count from the last live count response; zero disables the live button in
     * initLiveView.
     */
    private var bkLiveSize = 0
    /**
     * Read from the arguments in onCreate; onUserRefresh acts only when the refresh object equals
     * this value.
     */
    private var itemId = -1L
    /**
     * Filter options from the last league-list response. The filter broadcast opens the filter
     * screen only when at least one of the two arrays is non-empty.
     */
    private var leagueOpts: JsonArray? = null
    private var countryOpts: JsonArray? = null
    /**
     * Selected filter ids, sent as leagueIdList and countryIdList with every league-list request;
     * null means no filter.
     */
    private var leagueSelectedArray: JsonArray? = null
    private var countrySelectedArray: JsonArray? = null
    /**
     * Page index returned by the filter screen and passed back to it. In onActivityResult, pages 0
     * and 3 let "isAll" clear the filter.
     */
    private var filterPage: Int? = null

    companion object {
        private const val REQUEST_CODE_SHAI_XUAN = 1
        const val ACTION_ON_SHAI_XUAN_CLICK_BK = "ACTION_ON_SHAI_XUAN_CLICK_BK"

        /**
         * Sends the filter action synchronously, so onReceive has run before this returns, but
         * only while a view of this fragment has the receiver registered.
         */
        @JvmStatic
        fun onFilterClick(context: Context) {
            val intent = Intent(ACTION_ON_SHAI_XUAN_CLICK_BK)
            LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent)
        }

        /**
         * PrefsUtils keys for the saved today filter: the day it was saved, both id arrays as JSON
         * strings, and the filter page.
         */
        private const val KEY_FILTER_TIME = "bkLeagueFilterTime"
        private const val KEY_LEAGUE_FILTER = "bkLeagueFilterLeague"
        private const val KEY_COUNTRY_FILTER = "bkLeagueFilterCountry"
        private const val KEY_FILTER_PAGE = "bkLeagueFilterPage"

        /**
         * The itemId argument is later compared with the object passed to onUserRefresh.
         */
        @JvmStatic
        fun newInstance(itemId: Long): FragmentMatchBasketball {
            val fragment = FragmentMatchBasketball()
            val bundle = Bundle()
            bundle.putLong("itemId", itemId)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Ends load-more on the fragment's adapter; the list has no further pages.
         */
        @JvmStatic
        fun `finishLoadMore$lambda$0`(f: FragmentMatchBasketball) = f.adapter.loadMoreEnd()

        /**
         * Reloads currentDate with updateFilter left at true, so the selected league and country
         * filters are cleared unless today's saved filter restores them.
         */
        @JvmStatic
        fun reloadSelectedDate(f: FragmentMatchBasketball) = f.selectDate(f.currentDate)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        itemId = args.getLong("itemId")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_match_football, container, false)
    }

    /**
     * Wires the list, the date strip and the receiver. Nothing is loaded here; loading starts from
     * visibility callbacks or refresh.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        // Pull-to-refresh reloads the current day through selectDate, which also clears the
        // filters.
        refreshLayout.setOnRefreshListener {
            selectDate(currentDate)
        }
        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        // With a cache size of 0, scrolled-off rows are rebound through convert when they return,
        // so counts are never shown from a stale holder.
        recyclerView.setItemViewCacheSize(0)
        recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Once scrolling stops, the bottom refresh control is shown only when the first
                // visible row is past position 0.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    MainActivity.showBottomRefresh(activity, page = 0, showRefresh = layoutManager.findFirstVisibleItemPosition() > 0)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                MainActivity.showBottomRefresh(activity, page = 0, showRefresh = layoutManager.findFirstVisibleItemPosition() > 0)
                // Recomputes the sticky section header and the bottom view on every scroll step
                // from the visible range.
                adapter.convertTopView(layoutManager.findFirstVisibleItemPosition())
                adapter.convertBottomView(layoutManager.findLastVisibleItemPosition())
            }
        })

        // League rows store their JSON item in the openView tag (see convertLeague). The click
        // opens that league's match list for currentDate.
        val clickListener = View.OnClickListener { v ->
            val item = v.tag as JsonObject
            BKLeagueMatchListActivity.startActivity(activity, item.getLongValue("id"), item.getString("logo"), item.getString("name"), currentDate.timeInMillis)
        }
        adapter = MyAdapter(activity, clickListener)
        adapter.bindToRecyclerView(recyclerView)
        adapter.setEmptyView(R.layout.layout_empty)
        // The empty view stays off until getAllNet finishes its first load, so "no data" does not
        // flash before the request returns.
        adapter.isUseEmpty(false)
        adapter.setLoadMoreView(MyLoadMoreView())
        // Load-more ends at once each time it fires, because the whole day's league list comes in
        // one response.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { adapter.loadMoreEnd() }, recyclerView)
        adapter.bottomView = null
        adapter.topView = findViewById(R.id.topView)
        adapter.topView?.visibility = View.GONE
        // Starts in date mode. initLiveView and the request parameters read this tag as the live
        // flag.
        liveView.tag = null
        downIv.setColorFilter(0xFF7F8C8D.toInt())

        initCalendarUI()
        // Example: on March 15, minDate becomes Feb 1. maxDate goes to May 15, then May 1, then
        // back one day to April 30.
        minDate.timeInMillis = System.currentTimeMillis()
        maxDate.timeInMillis = System.currentTimeMillis()
        minDate.add(Calendar.MONTH, -1)
        minDate.set(Calendar.DATE, 1)
        maxDate.add(Calendar.MONTH, 2)
        maxDate.set(Calendar.DATE, 1)
        maxDate.add(Calendar.DAY_OF_YEAR, -1)

        // The "bkMatch" flag is echoed back in the ACTION_CALENDAR_SELECTED broadcast; onReceive
        // only acts on that flag.
        dateView.setOnClickListener {
            MatchMainCalendarActivity.startActivity(activity, currentDate, minDate, maxDate, "bkMatch", null)
        }
        byTiemIv.setColorFilter(resources.getColor(R.color.colorMainBlue))
        byTiemView.setOnClickListener {
            activity.startActivity(Intent(activity, BKMatchListByDateActivity::class.java))
        }

        // The receiver handles the filter button broadcast and the calendar picker result.
        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_ON_SHAI_XUAN_CLICK_BK)
        intentFilter.addAction("ACTION_CALENDAR_SELECTED")
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, intentFilter)

        // The receiver is unregistered only when the view lifecycle reaches DESTROYED, so it stays
        // registered while the view is hidden.
        viewLifecycleOwner.lifecycle.addObserver(object: LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                val state = source.lifecycle.currentState
                if (state === Lifecycle.State.DESTROYED) {
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
                }
            }
        })
    }

    /**
     * On first visibility, refreshLayout is handed to AppUtils.startRefresh with no callback.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        AppUtils.startRefresh(refreshLayout, null)
    }

    /**
     * Fills the five date slots around today: date1 is two days back, date2 yesterday, date3
     * today, date4 tomorrow and date5 two days ahead. Each slot's Calendar is stored in its tag,
     * and the shared listener selects it after leaving live mode. A slot is highlighted only when
     * it matches currentDate and the view is in date mode.
     */
    private fun initCalendarUI() {
        val clickListener = View.OnClickListener { v ->
            liveView.tag = null
            initLiveView()
            selectDate(v.tag as Calendar)
        }
        // A fresh Calendar on each call, so the labels follow the real date. Slot 3 stores this
        // object itself, and the other slots clone it before shifting.
        val today = Calendar.getInstance()

        run {
            val calendar = today
            date3Day.text = getStringSafe(R.string.today_calendar)
            date3Week.text = FragmentMatchFootball.getWeek(activity, calendar)
            date3.tag = calendar
            date3.setOnClickListener(clickListener)
            if (AppUtils.compareDay(currentDate, calendar) == 0 && liveView.tag == null) {
                date3Day.isSelected = true
                date3Week.isSelected = true
                date3Line.visibility = View.VISIBLE
            } else {
                date3Day.isSelected = false
                date3Week.isSelected = false
                date3Line.visibility = View.INVISIBLE
            }
        }

        run {
            var calendar = try {
                today.clone() as Calendar
            } catch (e: Exception) {
                Calendar.getInstance()
            }
            calendar.add(Calendar.DAY_OF_YEAR, -1)
            date2Day.text = AppUtils.formatDate(calendar.time, getStringSafe(R.string.date_format_3))
            date2Week.text = FragmentMatchFootball.getWeek(activity, calendar)
            date2.tag = calendar
            date2.setOnClickListener(clickListener)
            if (AppUtils.compareDay(currentDate, calendar) == 0 && liveView.tag == null) {
                date2Day.isSelected = true
                date2Week.isSelected = true
                date2Line.visibility = View.VISIBLE
            } else {
                date2Day.isSelected = false
                date2Week.isSelected = false
                date2Line.visibility = View.INVISIBLE
            }
        }

        run {
            var calendar = try {
                today.clone() as Calendar
            } catch (e: Exception) {
                Calendar.getInstance()
            }
            calendar.add(Calendar.DAY_OF_YEAR, -2)
            // If compareDay puts currentDate before two days ago, this slot shows currentDate
            // instead, so a date picked further back stays visible and selected. It then holds the
            // currentDate object itself.
            if (AppUtils.compareDay(currentDate, calendar) < 0) {
                calendar = currentDate
            }
            date1Day.text = AppUtils.formatDate(calendar.time, getStringSafe(R.string.date_format_3))
            date1Week.text = FragmentMatchFootball.getWeek(activity, calendar)
            date1.tag = calendar
            date1.setOnClickListener(clickListener)
            if (AppUtils.compareDay(currentDate, calendar) == 0 && liveView.tag == null) {
                date1Day.isSelected = true
                date1Week.isSelected = true
                date1Line.visibility = View.VISIBLE
            } else {
                date1Day.isSelected = false
                date1Week.isSelected = false
                date1Line.visibility = View.INVISIBLE
            }
        }

        run {
            var calendar = try {
                today.clone() as Calendar
            } catch (e: Exception) {
                Calendar.getInstance()
            }
            calendar.add(Calendar.DAY_OF_YEAR, 1)
            date4Day.text = AppUtils.formatDate(calendar.time, getStringSafe(R.string.date_format_3))
            date4Week.text = FragmentMatchFootball.getWeek(activity, calendar)
            date4.tag = calendar
            date4.setOnClickListener(clickListener)
            if (AppUtils.compareDay(currentDate, calendar) == 0 && liveView.tag == null) {
                date4Day.isSelected = true
                date4Week.isSelected = true
                date4Line.visibility = View.VISIBLE
            } else {
                date4Day.isSelected = false
                date4Week.isSelected = false
                date4Line.visibility = View.INVISIBLE
            }
        }

        run {
            var calendar = try {
                today.clone() as Calendar
            } catch (e: Exception) {
                Calendar.getInstance()
            }
            calendar.add(Calendar.DAY_OF_YEAR, 2)
            // Mirror of slot 1: a currentDate later than two days ahead replaces this slot, so a
            // far-future pick from the calendar still appears in the strip.
            if (AppUtils.compareDay(currentDate, calendar) > 0) {
                calendar = currentDate
            }
            date5Day.text = AppUtils.formatDate(calendar.time, getStringSafe(R.string.date_format_3))
            date5Week.text = FragmentMatchFootball.getWeek(activity, calendar)
            date5.tag = calendar
            date5.setOnClickListener(clickListener)
            if (AppUtils.compareDay(currentDate, calendar) == 0 && liveView.tag == null) {
                date5Day.isSelected = true
                date5Week.isSelected = true
                date5Line.visibility = View.VISIBLE
            } else {
                date5Day.isSelected = false
                date5Week.isSelected = false
                date5Line.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Styles the live button from bkLiveSize and the mode flag. In live mode, a tap returns to
     * date mode and reloads currentDate. In date mode, a tap enters live mode and loads today.
     */
    private fun initLiveView() {
        if (bkLiveSize > 0) {
            liveViewTv.text = bkLiveSize.toString()

            if (liveView.tag != null) {
                liveViewIv.setImageResource(R.mipmap.live_time_icon_selected)
                liveView.setBackgroundResource(R.drawable.shape_c_4_color_accent)
                liveViewTv.setTextColor(0xFFFFFFFF.toInt())
                liveView.setOnClickListener {
                    liveView.tag = null
                    initLiveView()
                    selectDate(currentDate)
                }
            } else {
                liveViewIv.setImageResource(R.mipmap.live_time_icon)
                liveView.setBackgroundResource(R.drawable.shape_c_4_line_eeeeee_bg_ffffff)
                liveViewTv.setTextColor(resources.getColor(R.color.colorAccent))

                liveView.setOnClickListener {
                    liveView.tag = true
                    initLiveView()
                    selectDate(Calendar.getInstance())
                }
            }
        } else {
            // With no live matches the button is drawn disabled and made non-clickable.
            // liveView.tag is not changed here.
            liveViewTv.text = ""
            liveViewIv.setImageResource(R.mipmap.live_time_icon_disable)
            liveView.setBackgroundResource(R.drawable.shape_c_4_line_eeeeee_bg_ffffff)
            liveView.isClickable = false
        }
    }

    /**
     * Starts the match-count request, the live-count request and the league-list load. They run
     * concurrently and finish in any order.
     */
    private fun initNet() {
        checkMatchCount()
        checkLiveMatchCount()
        getAllNet()
    }

    /**
     * Fetches the number of ongoing basketball matches, updates the live button, and in live mode
     * posts that number as the tab badge.
     */
    @OptIn(InternalCoroutinesApi::class)
    private fun checkLiveMatchCount() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            var httpClient: HttpClient? = null
            // The request runs on the IO dispatcher. An exception from execute or the body is
            // rethrown at await inside the launched coroutine and goes to the scope's error
            // handler.
            val async = async(Dispatchers.IO) {
                val action = "live"
                val sport = "bk"
                val params = MainActivity.createCommonForNet(activity, action)
                params["sport"] = sport
                val url = "https://api.scoreapp.example/match/count"
                val request = HttpRequest(url, null, null, null, params.toJSONString(), null, 0)
                val resp = HttpClient(request)
                httpClient = resp
                val json = resp.execute().body!!.string()
                return@async JsonParser.parseObject(json)
            }
            // Runs when the deferred finishes by success, failure or cancellation, for example
            // when lifecycleScope is cancelled. It cancels the underlying HttpClient; errors from
            // cancel are ignored.
            async.invokeOnCompletion(onCancelling = false, invokeImmediately = true, handler = {
                try {
                    httpClient?.cancel()
                } catch (_: Exception) {

                }
            })
            val data = async.await()
            if (data != null) {
                // A missing "data" object yields 0, which disables the live button.
                bkLiveSize = data.getJSONObject("data")?.getIntValue("bkLiveSize") ?: 0
                initLiveView()
                // In date mode the badge belongs to checkMatchCount, so the live count is posted
                // only in live mode.
                if (liveView.tag != null) {
                    val activity = activity
                    FragmentMainMatch.sendShowCount(activity, 1, bkLiveSize)
                }
            }
        }
    }

    /**
     * Rebinds the visible data rows through silentRefresh without notifying the adapter. Example:
     * with 1 header and 5 data items, adapter positions 1 to 5 map to data indices 0 to 4, and the
     * header position is skipped.
     */
    private fun refreshVisibleItemSilent() {
        recyclerView ?: return

        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        if (first > last) {
            return
        }
        for (i in first .. last) {
            val start = adapter.headerLayoutCount
            val end = adapter.headerLayoutCount + adapter.data.size
            if (i in start until end) {
                val vh = recyclerView.findViewHolderForAdapterPosition(i) as? BaseViewHolder
                val item = adapter.getItem(i - adapter.headerLayoutCount)
                if (vh != null && item != null) {
                    adapter.silentRefresh(vh, item)
                }
            }
        }
    }

    /**
     * Fetches the total basketball match count and posts it as the tab badge, but only in date
     * mode; live mode uses the live count instead.
     */
    @OptIn(InternalCoroutinesApi::class)
    private fun checkMatchCount() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            var httpClient: HttpClient? = null
            val async = async(Dispatchers.IO) {
                val action = "match"
                val sport = "bk"
                val params = MainActivity.createCommonForNet(activity, action)
                params["sport"] = sport
                val url = "https://api.scoreapp.example/match/count"
                val request = HttpRequest(url, null, null, null, params.toJSONString(), null, 0)
                val resp = HttpClient(request)
                httpClient = resp
                val json = resp.execute().body!!.string()
                return@async JsonParser.parseObject(json)
            }
            async.invokeOnCompletion(onCancelling = false, invokeImmediately = true, handler = {
                try {
                    httpClient?.cancel()
                } catch (_: Exception) {

                }
            })
            val data = async.await()
            if (data != null && liveView.tag == null) {
                val count = data.getJSONObject("data")?.getIntValue("bkMatchSize") ?: 0
                val activity = activity
                FragmentMainMatch.sendShowCount(activity, 1, count)
            }
        }
    }

    /**
     * Runs blocking on the caller's thread (getAllNet calls it on the IO dispatcher). It returns
     * the parsed response with "data" replaced by the annotated league list and "matchCount" set
     * to the sum of the league rows' matchCount values. It returns null on any exception.
     */
    fun getLeagueListNet(): JsonObject? {
        val params = MainActivity.createCommonForNet(activity, "getBkLeagueListByDate")
        params["filter"] = 0
        // dataType 1 requests live data; the date is sent only in date mode, formatted like
        // 2024-03-15.
        params["dataType"] = if (liveView.tag == null) 0 else 1
        val date = if (liveView.tag == null) AppUtils.formatDate(currentDate.time, "yyyy-MM-dd") else null
        params["date"] = date
        params["countryIdList"] = countrySelectedArray
        params["leagueIdList"] = leagueSelectedArray
        params["attentionLeagueIdList"] = null
        try {
            val url = "https://api.scoreapp.example/league/data"
            val request = HttpRequest(url, null, null, null, params.toJSONString(), null, 0)

            val body = HttpClient(request).execute().body!!
            val data = JsonParser.parseObject(body.string())

            // Without a "data" object the response is returned unchanged, with no matchCount key;
            // getAllNet then reads 0 for it.
            val resultData = data.getJSONObject("data")
            if (resultData != null) {
                val dataArray = resultData.getJSONArray("leagueList")
                leagueOpts = resultData.getJSONArray("filterLeagueList")
                countryOpts = resultData.getJSONArray("countryList")
                var count = 0
                if (dataArray != null) {
                    // In live mode, leagues matched by NoOngoingMatchFilter are dropped before
                    // sorting and counting.
                    if (liveView?.tag != null) {
                        dataArray.removeAll(NoOngoingMatchFilter())
                    }
                    if (dataArray.size > 1) {
                        dataArray.sortWith(MatchOrderComparator())
                    }
                    // Sort leagues into favorite (3), popular (1) and other (2) sections, each headed by a label row
                    var otherFlag = -1
                    // Each flag holds the index of the first league in its section, or -1 when the
                    // section is empty.
                    var popularFlag = -1
                    var collectFlag = -1
                    for (i in 0 until dataArray.size) {
                        val item = dataArray.getJSONObject(i)
                        // Collected leagues (collect type 4) take precedence over the "simple"
                        // flag. The label type both groups the rows and selects the sticky header
                        // text in convertTopView.
                        if (CollectManager.isCollected(4, item.getLongValue("id"))) {
                            item["labelType"] = 3
                            if (collectFlag == -1) {
                                collectFlag = i
                            }
                        } else if (item.getBooleanValue("simple")) {
                            item["labelType"] = 1
                            if (popularFlag == -1) {
                                popularFlag = i
                            }
                        } else {
                            item["labelType"] = 2
                            if (otherFlag == -1) {
                                otherFlag = i
                            }
                        }
                        item["itemType"] = 1
                        // Summed before any header rows are inserted, so headers never add to the
                        // count.
                        count += item.getIntValue("matchCount")
                    }
                    // Headers are inserted from the "other" index back to favorites, so each
                    // insert shifts only rows after it. Example: [F, P, P, O] gives flags 0, 1 and
                    // 3 and becomes [Lf, F, Lp, P, P, Lo, O]. This keeps the earlier indices valid
                    // only while the sections come out of the sort in favorite, popular, other
                    // order.
                    if (otherFlag != -1) {
                        val otherItem = JsonObject().also {
                            it["itemType"] = 4
                            it["labelType"] = 2
                            it["name"] = getStringSafe(R.string.other_a_z)
                        }
                        dataArray.add(otherFlag, otherItem)
                    }
                    if (popularFlag != -1) {
                        val popularItem = JsonObject().also {
                            it["itemType"] = 4
                            it["labelType"] = 1
                            it["name"] = getStringSafe(R.string.popular_league)
                        }
                        dataArray.add(popularFlag, popularItem)
                    }
                    if (collectFlag != -1) {
                        val collectItem = JsonObject().also {
                            it["itemType"] = 4
                            it["labelType"] = 3
                            it["name"] = getStringSafe(R.string.favorite_leagues)
                        }
                        dataArray.add(collectFlag, collectItem)
                    } else {
                        // With no favorites, position 0 gets the favorite label followed by an add
                        // row (type 5), so the list always begins with the favorites section.
                        val addItem = JsonObject().also {
                            it["itemType"] = 5
                            it["labelType"] = 3
                        }
                        dataArray.add(0, addItem)

                        val collectItem = JsonObject().also {
                            it["itemType"] = 4
                            it["labelType"] = 3
                            it["name"] = getStringSafe(R.string.favorite_leagues)
                        }
                        dataArray.add(0, collectItem)
                    }
                }
                // dataArray is null here when the response has no leagueList; getAllNet then shows
                // an empty list.
                data["data"] = dataArray
                data["matchCount"] = count
            }
            return data
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Loads the league list off the main thread, then stops the refresh spinner, replaces the
     * adapter data, updates the sticky views and reports the filtered match count.
     */
    private fun getAllNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val async = async(Dispatchers.IO) {
                getLeagueListNet()
            }
            val result = async.await()
            AppUtils.stopRefresh(refreshLayout)

            // Enabled only after the first load; see setup in onViewCreated.
            adapter.isUseEmpty(true)
            val list = ArrayList<JsonObject>()
            if (result != null) {
                result.getJSONArray("data")?.let { list.addAll(it.toJavaList(JsonObject::class.java)) }
            }
            adapter.setNewData(list)
            // Live mode shows only the ongoing count on each league row.
            adapter.showAllCount = liveView.tag == null
            adapter.convertTopView(layoutManager.findFirstVisibleItemPosition())
            adapter.convertBottomView(layoutManager.findLastVisibleItemPosition())

            // Read by onUserVisible to decide whether ten minutes have passed.
            lastRefreshTime = System.currentTimeMillis()

            val activity = activity
            // The filter badge shows the filtered match total only while a league or country
            // filter is active; otherwise it is reset to 0.
            if (AppUtils.isNotEmpty(leagueSelectedArray) || AppUtils.isNotEmpty(countrySelectedArray)) {
                FragmentMainMatch.sendShowFilterCount(activity, 1, result?.getIntValue("matchCount") ?: 0)
            } else {
                FragmentMainMatch.sendShowFilterCount(activity, 1, 0)
            }
        }
    }

    /**
     * Adds a section-label row type, an add-favorites row type and a league row to the parent
     * basketball adapter. It formats league rows with country, name and match counts and positions
     * the sticky section header.
     */
    open class MyAdapter(
        activity: BaseActivity,
        override val leagueClick: View.OnClickListener,
        admob: ((requestId: String) -> AdView?)? = null,
        applovin: ((requestId: String) -> MaxAdView?)? = null,
    ) : FragmentMainBasketballPage.MyAdapter(activity, onLoadAdView = admob, onLoadAppLovinView = applovin) {

        private val addClick: View.OnClickListener
        var showAllCount = true
        private val colorAccent: Int

        /**
         * Type 1 is the league row built by getLeagueListNet; types 4 and 5 are the header and add
         * rows inserted there.
         */
        init {
            multiTypeDelegate.also {
                it.registerItemType(TYPE_LEAGUE_LABEL, R.layout.item_league_label)
                it.registerItemType(1, R.layout.item_football_league_main)
                it.registerItemType(TYPE_LEAGUE_ADD, R.layout.layout_my_league_add)
            }
            // The add-favorites row calls MainActivity.showPage with arguments 3, 1 and 1.
            addClick = View.OnClickListener {
                val topFlag = 3
                val updateFlag = 1
                MainActivity.showPage(activity, topFlag, 1, updateFlag)
            }
            colorAccent = activity.resources.getColor(R.color.colorAccent)
        }

        /**
         * Label rows show their name and the add row gets the add click. Every other type,
         * including league rows, goes to the parent adapter's convert.
         */
        override fun convert(helper: BaseViewHolder, item: JsonObject) {
            when (helper.itemViewType) {
                TYPE_LEAGUE_LABEL -> {
                    helper.setText(R.id.textView, item.getString("name"))
                }
                TYPE_LEAGUE_ADD -> {
                    helper.getView<View>(R.id.itemMain).setOnClickListener(addClick)
                }
                else -> {
                    super.convert(helper, item)
                }
            }

        }

        /**
         * Without a country logo URL, the logo falls back to
         * FragmentDataFootballPage.applyAreaLogo using countryId.
         */
        override fun convertLeague(helper: BaseViewHolder, item: JsonObject) {
            val countryLogoIv = helper.getView<View>(R.id.countryLogo) as ImageView
            if (AppUtils.isNonEmptyString(item.getString("countryLogo"))) {
                Glide.with(activity).load(item.getString("countryLogo"))
                    .placeholder(R.mipmap.fb_icon_country)
                    .into(countryLogoIv)
            } else {
                FragmentDataFootballPage.applyAreaLogo(activity, countryLogoIv, item.getIntValue("countryId"), item.getString("countryLogo"))
            }
            // Line breaks are removed and the name trimmed before ": " is appended; a null country
            // shows as "null: ".
            var country = item.getString("country")
            if (country != null) {
                country = country.replace("\n", "")
            }
            helper.setText(R.id.countryName, "${country?.trim()}: ")
            helper.setText(R.id.leagueName, item.getString("name"))
            helper.setText(R.id.size, "")
            // The size text stays empty when matchCount is absent or not positive.
            if (item.getString("matchCount") != null) {
                val ingCount = item.getIntValue("matchIngCount")
                val notCount = item.getIntValue("matchNotCount")
                val matchCount = item.getIntValue("matchCount")
                if (matchCount > 0) {
                    // In date mode, ongoing takes precedence over not-started. Example: ingCount
                    // 2, matchCount 8 shows "2/8" with "2" in the accent color. With no ongoing
                    // but notCount 3 it shows "3/8" with "3" in black. With neither it shows "8".
                    if (showAllCount) {
                        if (ingCount > 0) {
                            val text = "$ingCount/${matchCount}"
                            val str = SpannableString(text)
                            str.setSpan(ForegroundColorSpan(colorAccent), 0, "$ingCount".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            helper.setText(R.id.size, str)
                        } else if (notCount > 0) {
                            val text = "$notCount/${matchCount}"
                            val str = SpannableString(text)
                            str.setSpan(ForegroundColorSpan(0xFF000000.toInt()), 0, "$notCount".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            helper.setText(R.id.size, str)
                        } else {
                            helper.setText(R.id.size, "$matchCount")
                        }
                    } else {
                        // Live mode shows only the ongoing count, e.g. "2", in the accent color.
                        val text = "$ingCount"
                        val str = SpannableString(text)
                        str.setSpan(ForegroundColorSpan(colorAccent), 0, "$ingCount".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        helper.setText(R.id.size, str)
                    }
                }
            }
            // The league item is stored in the openView tag, where the fragment's league click
            // listener reads it.
            helper.setVisible(R.id.size, true)

            helper.getView<View>(R.id.openView).tag = item
            helper.getView<View>(R.id.openView).setOnClickListener(leagueClick)
        }

        /**
         * Drives the sticky section header from the first visible position. Popular and other
         * sections show their label; favorites and other label types leave it hidden. A non-null
         * tag on topView suppresses it entirely.
         */
        override fun convertTopView(firstVisibleItemPosition: Int) {
            val topView = topView ?: return
            topView.visibility = View.GONE
            if (topView.tag != null) {
                return
            }
            // The position is passed to getItem unchanged, without subtracting headers; the row
            // after it decides whether the header is pushed.
            val item = getItem(firstVisibleItemPosition)
            val item1 = getItem(firstVisibleItemPosition + 1)
            if (item == null) {
                return
            }
            when (item.getIntValue("labelType")) {
                1 -> {
                    topView.visibility = View.VISIBLE
                    topView.translationY = 0.toFloat()

                    AppUtils.setText(topView, R.id.textView, activity.getString(R.string.popular_league))
                }
                2 -> {
                    topView.visibility = View.VISIBLE
                    topView.translationY = 0.toFloat()

                    AppUtils.setText(topView, R.id.textView, activity.getString(R.string.other_a_z))
                }
            }
            // When the next row starts a different section, the header follows the bottom of the
            // first visible child. Example: child top -80, height 100 and header height 40 give
            // -20, so the header moves up 20 px. A positive result such as 30 is clamped to 0.
            if (item1 != null) {
                if (item1.getIntValue("labelType") == item.getIntValue("labelType")) {
                    topView.translationY = 0.toFloat()
                } else {
                    val firstVisibleView = recyclerView.getChildAt(0)
                    if (firstVisibleView != null) {
                        val top = firstVisibleView.top + firstVisibleView.height - topView.height
                        val y = if (top > 0) {
                            0
                        } else {
                            top
                        }

                        topView.translationY = y.toFloat()
                    }
                }
            }
        }

        companion object {
            const val TYPE_LEAGUE_LABEL = 4
            const val TYPE_LEAGUE_ADD = 5
        }
    }

    /**
     * Reloads from the network without clearing filters whenever the fragment becomes visible
     * again. It returns to the current date if the fragment was on today or more than 600,000 ms
     * (ten minutes) have passed since the last load; otherwise it reloads currentDate. isNet=false
     * calls initNet directly instead of going through startRefresh.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        val now = System.currentTimeMillis()
        val refreshAll = todayMode || (now - lastRefreshTime > 10 * 60 * 1_000)
        val dateCache = if (refreshAll) Calendar.getInstance() else currentDate
        selectDate(dateCache, updateFilter = false, isNet = false)
    }

    /**
     * Sets the selected day, redraws the date strip and settles the filter state, then loads.
     * updateFilter=true clears both filter arrays first. For today in date mode, the filter saved
     * by onActivityResult is restored only when its saved time falls on the current day.
     */
    fun selectDate(calendar: Calendar, updateFilter: Boolean = true, isNet: Boolean = true) {
        currentDate = calendar
        initCalendarUI()
        if (updateFilter) {
            leagueSelectedArray = null
            countrySelectedArray = null
        }
        if (AppUtils.compareDay(currentDate, Calendar.getInstance()) == 0) {
            todayMode = true
            if (liveView?.tag == null) {
                val time = PrefsUtils.getLong(activity, KEY_FILTER_TIME)
                val date = Calendar.getInstance().also { it.timeInMillis = time }
                // A saved filter from an earlier day is ignored, so a filter set yesterday does
                // not carry over to today.
                if (AppUtils.compareDay(date, Calendar.getInstance()) == 0) {
                    // A failed parse leaves the array as it was: null after a cleared filter, or
                    // the previous selection when updateFilter was false.
                    try {
                        leagueSelectedArray = JsonParser.parseArray(PrefsUtils.getString(activity, KEY_LEAGUE_FILTER))
                    } catch (_: Exception) {

                    }
                    try {
                        countrySelectedArray = JsonParser.parseArray(PrefsUtils.getString(activity, KEY_COUNTRY_FILTER))
                    } catch (_: Exception) {

                    }
                    filterPage = PrefsUtils.getLong(activity, KEY_FILTER_PAGE).toInt()
                }
            }
        } else {
            todayMode = false
        }
        // isNet passes initNet to AppUtils.startRefresh as its callback; otherwise initNet is
        // called directly.
        if (isNet) {
            AppUtils.startRefresh(refreshLayout) {
                initNet()
            }
        } else {
            initNet()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Handles the filter button and calendar broadcasts. It is registered in onViewCreated and
     * unregistered when the view lifecycle is destroyed.
     */
    private val localReceiver = object: BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            when(intent.action) {
                ACTION_ON_SHAI_XUAN_CLICK_BK -> {
                    // Without options from a prior league-list response there is nothing to
                    // filter, so the screen is not opened.
                    if (AppUtils.isNotEmpty(leagueOpts) || AppUtils.isNotEmpty(countryOpts)) {
                        LeagueAndCountryFilterActivity.startActivityForResult(this@FragmentMatchBasketball, leagueOpts ?: JsonArray(), leagueSelectedArray, countryOpts ?: JsonArray(), countrySelectedArray, filterPage, 1, REQUEST_CODE_SHAI_XUAN)
                    }
                }
                "ACTION_CALENDAR_SELECTED" -> {
                    val flag = intent.getStringExtra("flag")
                    when (flag) {
                        "bkMatch" -> {
                            // Overwrites currentDate in place, so any date-strip tag holding the
                            // same object moves with it. A missing extra keeps the current time.
                            // The view then returns to date mode and reloads with the filters
                            // cleared.
                            currentDate.timeInMillis = intent.getLongExtra("calendar", currentDate.timeInMillis)

                            liveView?.tag = null
                            initLiveView()
                            selectDate(currentDate)
                        }
                    }
                }
            }
        }

    }

    /**
     * Applies the filter screen's result. With filterPage 0 or 3 and isAll set, both filters and
     * the strings to be saved become null; every other result parses the returned JSON strings.
     * The result is saved only for today in date mode. The day is reloaded with updateFilter=false
     * so the new selection is kept.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled screen that returns no Intent leaves the filters untouched.
        if (data == null) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_SHAI_XUAN -> {
                if (resultCode == Activity.RESULT_OK) {
                    val isAll = data.getBooleanExtra("isAll", false)
                    filterPage = data.getIntExtra("selectedPage", 0)
                    var country = data.getStringExtra("countryJsonArray")
                    var league = data.getStringExtra("leagueJsonArray")
                    // The nullable filterPage is matched against the array values with equality,
                    // so a null page goes to the else branch.
                    if (filterPage in arrayOf(0, 3)) {
                        if (isAll) {
                            country = null
                            league = null
                            countrySelectedArray = null
                            leagueSelectedArray = null
                        } else {
                            countrySelectedArray = JsonParser.parseArray(country)
                            leagueSelectedArray = JsonParser.parseArray(league)
                        }
                    } else {
                        countrySelectedArray = JsonParser.parseArray(country)
                        leagueSelectedArray = JsonParser.parseArray(league)
                    }
                    if (AppUtils.compareDay(currentDate, Calendar.getInstance()) == 0) {
                        if (liveView?.tag == null) {
                            PrefsUtils.putLong(activity, KEY_FILTER_TIME, currentDate.timeInMillis)
                            PrefsUtils.putString(activity, KEY_LEAGUE_FILTER, league)
                            PrefsUtils.putString(activity, KEY_COUNTRY_FILTER, country)
                            PrefsUtils.putLong(activity, KEY_FILTER_PAGE, filterPage?.toLong() ?: 0)
                        }
                    }
                    // For today, selectDate re-reads the just-saved filter from PrefsUtils, giving
                    // the same arrays.
                    selectDate(currentDate, updateFilter = false)
                }
            }
        }
    }

    /**
     * Scrolls to the top when the refresh object is a Long equal to this fragment's itemId; any
     * other object is ignored.
     */
    override fun onUserRefresh(obj: Any?) {
        if (itemId == (obj as? Long ?: return)) {
            // Example: with 50 data items and the first fully visible row at 35, the list first
            // jumps to 20 and then smooth-scrolls to 0, keeping the animated distance short. With
            // 10 items or fewer, it jumps straight to 0 when not already there.
            val target = if (adapter.data.size <= 10) 0 else 20
            if (target < layoutManager.findFirstCompletelyVisibleItemPosition()) {
                layoutManager.scrollToPositionWithOffset(target, 0)
            }
            // Posting lets the jump be laid out before the smooth scroll starts from the new
            // position.
            activity.window.decorView.post {
                smoothScroller.targetPosition = 0
                layoutManager.startSmoothScroll(smoothScroller)
            }
        }
    }

    /**
     * Does the same as the date-strip listener in initCalendarUI: leaves live mode and selects the
     * tapped slot's Calendar.
     */
    fun onCalendarDateClick(v: View) {
        liveView.tag = null
        initLiveView()
        selectDate(v.tag as Calendar)
    }
    /**
     * Opens the calendar picker like the dateView click. Its result returns through the "bkMatch"
     * broadcast handled in onReceive.
     */
    fun openCalendar(v: View) {
        MatchMainCalendarActivity.startActivity(activity, currentDate, minDate, maxDate, "bkMatch", null)
    }
}
