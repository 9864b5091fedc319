/*
 * Shows one football league's fixture list and keeps it up to date while the screen is visible.
 * onCreate reads the league id, logo, name and target date from the launching intent, and initNet
 * loads the list and scrolls either to the first live match or to the date label nearest the
 * target date. After the first load, startAutoRefresh runs a 2-second polling loop that fetches
 * scores, odds and trend/event data at different rates. tryAddGoal queues freshly scored matches
 * in goalMatchList, and getMatchListLiveScoreNet turns them into stacked goal popups animated by
 * showGoalItem and the start* helpers. Broadcasts about collect state or trend settings update the
 * visible rows in place through mainMap and refreshVisibleItemSilent.
 */
package com.app.alescore

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.app.alescore.app.MyApp
import com.app.alescore.fragment.FragmentDataFootball
import com.app.alescore.fragment.FragmentMainFootballPage
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.app.alescore.widget.SafeTextView
import com.applovin.mediation.ads.MaxAdView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.gms.ads.AdView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference
import com.supascore.app.R
import kotlin.math.abs
import unnamed.CollectManager
import unnamed.HttpClient
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.PrefsUtils
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap

class FBLeagueMatchListActivity : BaseActivity() {
    private var adView: AdView? = null
    private var maxAdView: MaxAdView? = null

    /**
     * Reads and writes the "leagueId" intent extra, so the value lives with the intent and is -1
     * when the extra is missing.
     */
    var id: Long
        get() = intent.getLongExtra("leagueId", -1)
        set(value) {
            intent.putExtra("leagueId", value)
        }
    /**
     * Backed by the "leagueLogo" extra; the setter lets values fetched in onCreate be seen by
     * later reads such as the click handlers.
     */
    private var logo: String?
        get() = intent.getStringExtra("leagueLogo")
        set(value) {
            intent.putExtra("leagueLogo", value)
        }
    /**
     * Backed by the "leagueName" extra; when it is null or empty, onCreate fetches the name and
     * writes it back through this setter.
     */
    private var name: String?
        get() = intent.getStringExtra("leagueName")
        set(value) {
            intent.putExtra("leagueName", value)
        }
    /**
     * Target day used to pick the initial scroll position; it falls back to the current time when
     * the extra is absent, and it has no setter.
     */
    val currentDate: Long
        get() = intent.getLongExtra("currentDate", Calendar.getInstance().timeInMillis)
    lateinit var adapter: MyAdapter
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Duration in milliseconds shared by every goal-popup slide, move and shrink animation.
     */
    private val animTime = 500L
    /**
     * Makes sure the polling loop is started only once, even though pull-to-refresh runs initNet
     * again.
     */
    private var needStartAutoRefresh = true
    /**
     * True from onResume until onStop; startAutoRefresh skips its network calls while this is
     * false.
     */
    private var active = false
    /**
     * Tick counters for startAutoRefresh: odds are fetched every third tick, scores on every tick
     * and events every fifth. eventCheckTimes is reset only by getMatchTrendAndEventNet.
     */
    private var oddsCheckTimes = 0L
    private var scoreCheckTimes = 0L
    private var eventCheckTimes = 5L
    /**
     * FIFO queue of matches whose score just rose; tryAddGoal adds to it and
     * getMatchListLiveScoreNet drains it.
     */
    private val goalMatchList = ArrayList<JsonObject>()

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutId = R.layout.act_fb_league_match_list
        setContentView(layoutId)
        val backIv = findViewById<ImageView>(R.id.backIv)
        backIv.setOnClickListener { onBackPressed() }

        val titleTv = findViewById<SafeTextView>(R.id.titleTv)
        titleTv.text = name
        // A league opened without a name gets its icon and name from LeagueInfoRequest. The result
        // keys "icon" and "leageuName" are read as they stand, and the title is set again once
        // they arrive.
        if (name == null || name!!.isEmpty()) {
            lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
                val result = async(Dispatchers.IO, block = LeagueInfoRequest(this@FBLeagueMatchListActivity)).await()
                if (result != null) {
                    logo = result.getString("icon")
                    name = result.getString("leageuName")
                    val tt = findViewById<SafeTextView>(R.id.titleTv)
                    tt.text = name
                }
            }
        }
        // The right icon acts as the league collect toggle; initCollect sets its image and click
        // behaviour.
        findViewById<ImageView>(R.id.rightIv).visibility = View.VISIBLE
        initCollect()

        val dateView = findViewById<LinearLayout>(R.id.dateView)
        // The date and standings buttons both open the league screen with the current id, logo and
        // name; they differ only in the last argument, 2 or 1.
        dateView.setOnClickListener { v: View? ->
            FragmentDataFootball.openLeagueInfo(
                activity,
                id,
                logo,
                name,
                2
            )
        }
        val jiFenView = findViewById<LinearLayout>(R.id.jiFenView)
        jiFenView.setOnClickListener { v: View? ->
            FragmentDataFootball.openLeagueInfo(
                activity,
                id,
                logo,
                name,
                1
            )
        }
        val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        // Pull-to-refresh reloads the whole list; initNet stops the spinner once the response
        // arrives.
        refreshLayout.setOnRefreshListener {
            initNet()
        }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // A view cache of 0 makes scrolled-back rows rebind through convert, so rows keep up with
        // data changed by the silent refreshes.
        recyclerView.setItemViewCacheSize(0)
        adapter = MyAdapter()
        adapter.bindToRecyclerView(recyclerView)
        adapter.setEmptyView(R.layout.layout_empty)
        // The empty view stays hidden until the first response, so the empty layout does not flash
        // while loading; initNet turns it on.
        adapter.isUseEmpty(false)
        adapter.setLoadMoreView(MyLoadMoreView())
        // Load-more ends at once, because the whole list comes in one response.
        adapter.setOnLoadMoreListener({ adapter.loadMoreEnd() }, recyclerView)
        //add top
        val topView: SafeTextView = findViewById(R.id.topView)
        // The sticky date header sits above the list; the adapter moves and relabels it in
        // convertTopView as the list scrolls.
        adapter.topView = topView
        topView.text = getTopDateString(currentDate)

        // Every scroll updates the sticky header from the first visible position.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                adapter.convertTopView(firstVisibleItem)
            }
        })
        FragmentDataFootball.recordLeagueHistory(activity, id, logo, name)

        // Shows the refresh spinner and runs the first initNet through AppUiUtils.
        AppUiUtils.startRefresh(refreshLayout) {
            initNet()
        }
        // One receiver handles both collect changes and trend-setting changes; it is unregistered
        // by the lifecycle observer below.
        val mIntentFilter = IntentFilter("ACTION_COLLECT_CHANGED")
        mIntentFilter.addAction("ACTION_FB_TREND_MAP_SETTING_CHANGED")
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, mIntentFilter)

        // Unregisters the local receiver when the lifecycle moves to DESTROYED, pairing it with
        // the registration above.
        lifecycle.addObserver(LifecycleEventObserver { source, event ->
            val targetState = event.targetState
            if (targetState === Lifecycle.State.DESTROYED) {
                LocalBroadcastManager.getInstance(activity)
                    .unregisterReceiver(localReceiver)
            }
        })

        MainActivity.canShowAppLovin(activity, "banner_small_fixture_football")
        MainActivity.canShowAdMob(activity, "banner_small_fixture_football")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ad teardown failures are swallowed so they cannot break destruction; the same pattern is
        // used in onPause and onResume.
        try {
            adView?.destroy()
        } catch (e: java.lang.Exception) {
        }
        try {
            maxAdView?.destroy()
        } catch (e: java.lang.Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            adView?.pause()
        } catch (e: java.lang.Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        // Polling resumes here. It is paused in onStop, not onPause, so a paused but still visible
        // screen keeps polling.
        active = true
        try {
            adView?.resume()
        } catch (e: java.lang.Exception) {
        }
    }

    override fun onStop() {
        super.onStop()
        active = false
    }

    /**
     * Loads the full list, shows it, positions the scroll and the sticky header, and on the first
     * call only schedules the polling loop.
     */
    private fun initNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // mainMap is emptied before each reload. startAutoRefresh skips all polling while it
            // is empty, and doCollect looks up matches in it by id string.
            mainMap.clear()
            val result = async(Dispatchers.IO, block = LeagueMatchListRequest(this@FBLeagueMatchListActivity)).await()
            val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
            AppUiUtils.stopRefresh(refreshLayout)
            adapter.isUseEmpty(true)
            val resultList = java.util.ArrayList<JsonObject>()
            if (result != null) {
                // A null result or a missing "data" array leaves resultList empty, so the adapter
                // shows the empty view.
                result.getJSONArray("data")?.let {
                    resultList.addAll(it.toJavaList(JsonObject::class.java))
                }
            }
            // Trend/event data is requested for the new list before the list is handed to the
            // adapter; this call also resets eventCheckTimes to 0.
            getMatchTrendAndEventNet(resultList)
            delay(300L)
            adapter.setNewData(resultList)
            // During live play the list scrolls to the first match whose local status is 0, offset
            // by the sticky header's height so the row is not hidden behind it. indexOfFirst gives
            // -1 when there is no such match, and any exception from the scroll is swallowed.
            if (result?.getBoolean("live") == true) {
                val firstOpenIndex = resultList.indexOfFirst {
                    val status = FragmentMainFootballPage.toLocalStatus(it.getInteger("status"))
                    status == 0
                }
                try {
                    layoutManager.scrollToPositionWithOffset(
                        firstOpenIndex,
                        findViewById<SafeTextView>(R.id.topView).height
                    )
                } catch (e: java.lang.Exception) {
                }
            } else {
                // Otherwise the list scrolls to the date label whose day is closest to
                // currentDate. Both sides are cut to midnight, so only whole days count. For
                // example, with a target of the 15th at 18:00 and labels on the 14th and 17th, the
                // distances are 1 and 2 days, so the 14th wins. On a tie the strict < keeps the
                // earlier label.
                var index = 0
                var prev = Long.MAX_VALUE
                val currentDateCalendar =
                    Calendar.getInstance().apply { timeInMillis = currentDate }
                currentDateCalendar.set(Calendar.HOUR_OF_DAY, 0)
                currentDateCalendar.set(Calendar.MINUTE, 0)
                currentDateCalendar.set(Calendar.SECOND, 0)
                currentDateCalendar.set(Calendar.MILLISECOND, 0)
                resultList.forEachIndexed { i, item ->
                    if (item.getInteger("itemType") == adapter.TYPE_DATE_LABEL) {
                        val d = item.getLong("matchDate")
                        val itemDateCalendar = Calendar.getInstance().apply { timeInMillis = d }
                        itemDateCalendar.set(Calendar.HOUR_OF_DAY, 0)
                        itemDateCalendar.set(Calendar.MINUTE, 0)
                        itemDateCalendar.set(Calendar.SECOND, 0)
                        itemDateCalendar.set(Calendar.MILLISECOND, 0)
                        val distance =
                            abs(itemDateCalendar.timeInMillis - currentDateCalendar.timeInMillis)
                        if (distance < prev) {
                            prev = distance
                            index = i
                        }
                    }
                }
                try {
                    layoutManager.scrollToPositionWithOffset(index, 0)
                } catch (e: java.lang.Exception) {
                }
            }
            // The header is synced once here, because a programmatic scroll with no pixel movement
            // may not trigger onScrolled.
            adapter.convertTopView(layoutManager.findFirstVisibleItemPosition())
            if (needStartAutoRefresh) {
                needStartAutoRefresh = false
                val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
                // Two seconds after the first load, score and odds are fetched once directly and
                // the self-rescheduling loop begins.
                refreshLayout?.postDelayed({
                    startAutoRefresh()
                    getMatchListLiveScoreNet()
                    getMatchChangeOddsNet()
                }, 2000L)
            }
        }
    }


    private fun getTopDateString(it: Long): String {
        return MainActivity.getFullDateText(activity, it)
    }

    /**
     * Dispatches the two local broadcast actions registered in onCreate; any other action is
     * ignored.
     */
    private val localReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_COLLECT_CHANGED" -> doCollect(intent)
                "ACTION_FB_TREND_MAP_SETTING_CHANGED" -> refreshVisibleItemSilent()
            }
        }
    }

    /**
     * Applies collect changes from a broadcast whose "ids" extra is a JSON array. Type 1 holds
     * match ids and updates those rows; type 3 holds league ids and updates this screen's toggle
     * when it contains this league. Other types, and an array that fails to parse into null,
     * change nothing.
     */
    private fun doCollect(intent: Intent) {
        val type = intent.getIntExtra("type", -1)
        val collected = intent.getIntExtra("collected", -1)
        val ids = intent.getStringExtra("ids")
        val json = JsonParser.parseArray(ids)
        when (type) {
            1 -> if (json != null) {
                for (i in 0 until json.size) {
                    val id = json.getString(i)
                    // Ids not in mainMap are skipped. The new "collected" value is stored on the
                    // shared JsonObject, so rows rebound later show it too.
                    val item = mainMap[id] ?: continue
                    item.put("collected", collected)
                    val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
                    if (recyclerView != null) {
                        val childCount = recyclerView.childCount
                        for (cIndex in 0 until childCount) {
                            val chidItem = recyclerView.getChildAt(cIndex) ?: continue
                            // A row is found by its view tagged with the match's JsonObject, so
                            // only bound, on-screen rows get the icon swap and bounce.
                            val mainLayout = chidItem.findViewWithTag<View>(item) ?: continue
                            val collectIv = mainLayout.findViewById<ImageView>(R.id.collectIv)
                            if (collectIv != null) {
                                if (collected == 1) {
                                    collectIv.setImageResource(R.mipmap.ic_collect_full)
                                } else {
                                    collectIv.setImageResource(R.mipmap.ic_collect)
                                }
                                try {
                                    val a = AppUiUtils.bounceView(collectIv)
                                    a.start()
                                } catch (e: Exception) {
                                }
                            }
                            refreshVisibleItemSilent()
                        }
                    }
                }
            }
            3 -> if (json != null) {
                for (i in 0 until json.size) {
                    // League ids are read as longs and compared with this screen's id. The first
                    // match updates the icon and returns, so duplicates are handled only once.
                    val item = json.getLong(i)
                    if (id == item) {
                        val collectTarget = findViewById<ImageView>(R.id.rightIv)
                        // A full icon is shown without a tint, and the empty icon is tinted white,
                        // matching initCollect.
                        if (collected == 1) {
                            collectTarget.setImageResource(R.mipmap.ic_collect_full)
                            findViewById<ImageView>(R.id.rightIv).clearColorFilter()
                        } else {
                            collectTarget.setImageResource(R.mipmap.ic_collect)
                            findViewById<ImageView>(R.id.rightIv).setColorFilter(Color.WHITE)
                        }
                        try {
                            val a = AppUiUtils.bounceView(findViewById<ImageView>(R.id.rightIv))
                            a.start()
                        } catch (e: Exception) {
                        }
                        return
                    }
                }
            }
        }
    }

    /**
     * Sets the league collect icon from CollectManager with type 3, then makes a click toggle the
     * state. The click does not change the icon; doCollect redraws it when an
     * ACTION_COLLECT_CHANGED broadcast of type 3 arrives.
     */
    private fun initCollect() {
        if (CollectManager.isCollected(3, id)) {
            findViewById<ImageView>(R.id.rightIv).setImageResource(R.mipmap.ic_collect_full)
            findViewById<ImageView>(R.id.rightIv).clearColorFilter()
        } else {
            findViewById<ImageView>(R.id.rightIv).setImageResource(R.mipmap.ic_collect)
            findViewById<ImageView>(R.id.rightIv).setColorFilter(Color.WHITE)
        }
        findViewById<ImageView>(R.id.rightIv).setOnClickListener {
            if (CollectManager.isCollected(3, id)) {
                CollectManager.cancelCollect(
                    activity,
                    3,
                    JsonArray(listOf(id))
                )
            } else {
                CollectManager.collect(
                    activity,
                    3,
                    JsonArray(listOf(id)),
                    true
                )
            }
        }
    }

    /**
     * Matches keyed by id string for in-place updates; it is cleared at the start of every
     * initNet.
     */
    val mainMap = LinkedHashMap<String, JsonObject>()

    /**
     * Extends the main football adapter with a date-label row type and the sticky-header logic.
     */
    inner class MyAdapter :
        FragmentMainFootballPage.MyAdapter(activity, null, null) {
        // View type for date separator rows; initNet also uses it to find labels when choosing the
        // scroll position.
        val TYPE_DATE_LABEL = 10

        init {
            multiTypeDelegate.registerItemType(
                TYPE_DATE_LABEL,
                R.layout.item_football_match_main_date_label
            )
        }

        override fun convert(viewHolder: BaseViewHolder, item: JsonObject) {
            // The parent binds every standard row first; only date labels need extra binding here.
            super.convert(viewHolder, item)
            when (viewHolder.itemViewType) {
                TYPE_DATE_LABEL -> {
                    viewHolder.setText(R.id.topDate, getTopDateString(item.getLong("matchDate")))
                }
            }
        }

        // Keeps the sticky header in step with the first visible row. The header is relabelled
        // when that row is a date label or of type 0, and it is pushed up when the next row is a
        // date label.
        override fun convertTopView(firstVisibleItem: Int) {
            val topView = this.topView ?: return
            // Ignores NO_POSITION (-1) and positions past the data, which happens during reloads.
            if (firstVisibleItem < 0 || firstVisibleItem >= data.size) {
                return
            }
            val item = getItem(firstVisibleItem) ?: return
            val type = getItemViewType(firstVisibleItem)
            if (type == TYPE_DATE_LABEL || type == 0) {
                topView.translationY = 0f
                AppUiUtils.setText(
                    topView,
                    R.id.topView,
                    getTopDateString(item.getLong("matchDate"))
                )
            }
            if (firstVisibleItem + 1 >= data.size) {
                return
            }
            // When a new date label comes right after the first visible row, the header slides up
            // by the amount the label overlaps it. For example, a first child 120 px tall at top
            // -50 has its bottom at 70; with a 100 px header, topY is -30, so the header moves up
            // 30 px. A positive topY is clamped to 0, so the header never moves down.
            if (getItemViewType(firstVisibleItem + 1) == TYPE_DATE_LABEL) {
                val childAt = recyclerView.getChildAt(0)
                if (childAt != null) {
                    var bottom = childAt.height + childAt.top
                    var topY = bottom - topView.height
                    if (topY > 0) {
                        topY = 0
                    }
                    topView.translationY = topY.toFloat()
                }
            } else {
                topView.translationY = 0f
            }
        }
    }


    /**
     * Polling loop body, run every 2 seconds. It runs requests only when there is data and the
     * activity is alive and active, but it always reschedules itself on the refresh layout.
     */
    fun startAutoRefresh() {
        scoreCheckTimes++
        oddsCheckTimes++
        eventCheckTimes++
        if (mainMap.isEmpty() || isDestroyed || isFinishing || !active) {
            //如果没有数据，忽略请求
        } else {
            // After the increment this is always true, so scores are fetched on every tick that
            // passes the guard above.
            if (scoreCheckTimes >= 1) {
                getMatchListLiveScoreNet()
                scoreCheckTimes = 0
            }
            // Odds are fetched on every third tick, roughly every 6 seconds.
            if (oddsCheckTimes >= 3) {
                getMatchChangeOddsNet()
                oddsCheckTimes = 0
            }
            // eventCheckTimes is not reset here; getMatchTrendAndEventNet sets it back to 0, so
            // events run on about every fifth tick.
            if (eventCheckTimes >= 5) {
                getMatchTrendAndEventNet()
            }
        }
        val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        refreshLayout?.postDelayed({ startAutoRefresh() }, 2000L)
    }

    @OptIn(InternalCoroutinesApi::class)
    private fun getMatchChangeOddsNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // The AtomicReference lets the IO block and the completion handler share one HttpClient
            // reference. The handler is attached with invokeImmediately so it runs even if the job
            // has already finished.
            val hold = AtomicReference<HttpClient?>()
            val result = async(Dispatchers.IO) {
                FetchOddsCoroutine(this@FBLeagueMatchListActivity, hold).invoke(this)
            }
            result.invokeOnCompletion(
                onCancelling = false,
                invokeImmediately = true,
                handler = OddsCancelHandler(result, hold)
            )
            // Visible rows are redrawn only when the fetch reports a change.
            if (result.await()) {
                refreshVisibleItemSilent()
            }
        }
    }

    @OptIn(InternalCoroutinesApi::class)
    private fun getMatchListLiveScoreNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // Same shared-client and completion-handler pattern as getMatchChangeOddsNet, with
            // CancelHandler.
            val hold = AtomicReference<HttpClient?>()
            val result = async(Dispatchers.IO) {
                LiveScoreUpdater(this@FBLeagueMatchListActivity, hold).invoke(this)
            }
            result.invokeOnCompletion(
                onCancelling = false,
                invokeImmediately = true,
                handler = CancelHandler(result, hold)
            )
            // On a positive result, goalMatchList is drained oldest first, and each fresh goal
            // becomes a popup.
            if (result.await()) {
                var count = 0
                while (goalMatchList.size > 0) {
                    val item = goalMatchList.removeAt(0)
                    // With no goal container the item is still removed, so it is dropped rather
                    // than kept.
                    val goalRootView =
                        findViewById<FrameLayout>(R.id.goalRootView)
                            ?: continue

                    // Goals more than 10 seconds old, judged by the time stamp of the scoring
                    // side, are discarded.
                    if (item.getBoolean("goalHome")) {
                        val goalHomeTime = item.getLong("goalHomeTime")
                        if (System.currentTimeMillis() - goalHomeTime > 10000) {
                            //事件超过10s就丢弃
                            continue
                        }
                    } else if (item.getBoolean("goalAway")) {
                        val goalAwayTime = item.getLong("goalAwayTime")
                        if (System.currentTimeMillis() - goalAwayTime > 10000) {
                            continue
                        }
                    }
                    // The count includes goals whose popup is turned off, so the goal sound can
                    // still play when only popups are disabled.
                    count++
                    if (PrefsUtils.isGoalPopupDisabled(activity)) {
                        continue
                    }
                    // Each popup is a pager view wrapping an inner ViewPager whose page is the
                    // goal card; the page change listener gets the outer view and the match.
                    val viewPager = LayoutInflater.from(activity)
                        .inflate(R.layout.layout_goal_popup_view_pager, goalRootView, false)
                    val viewPagerInner =
                        viewPager.findViewById<ViewPager>(R.id.viewPager)
                    val view = LayoutInflater.from(activity)
                        .inflate(R.layout.layout_goal_popup, viewPagerInner, false)

                    val playTime = view.findViewById<TextView>(R.id.playTime)
                    playTime.text = item.getString("elapsedTime")
                    val itemMain = view.findViewById<View>(R.id.itemMain)
                    itemMain.setTag(R.id.tag_001, item)
                    itemMain.setOnClickListener { v: View ->
                        val item = v.getTag(R.id.tag_001) as JsonObject? ?: return@setOnClickListener
                        showDetailClick(item)
                    }
                    val animView = view.findViewById<TextView>(R.id.animView)
                    // The animView fades 1 to 0 and back every 500 ms, forever.
                    val animator = ObjectAnimator.ofFloat(animView, "alpha", 1f, 0f)
                    animator.duration = 500
                    animator.repeatMode = ObjectAnimator.REVERSE
                    animator.repeatCount = ObjectAnimator.INFINITE
                    animator.start()
                    val homeGoalIv = view.findViewById<ImageView>(R.id.homeGoalIv)
                    val awayGoalIv = view.findViewById<ImageView>(R.id.awayGoalIv)
                    homeGoalIv.visibility = View.INVISIBLE
                    awayGoalIv.visibility = View.INVISIBLE
                    val homeScore = view.findViewById<TextView>(R.id.homeScore)
                    val awayScore = view.findViewById<TextView>(R.id.awayScore)
                    // Both sides start as translucent white; the scoring side is then highlighted
                    // in yellow with white bold text.
                    homeScore.setTextColor(0x9AFFFFFF.toInt())
                    awayScore.setTextColor(0x9AFFFFFF.toInt())
                    try {
                        // The score string at index 1 of "score" is split once on ":", so "2:1"
                        // shows home 2 and away 1. A missing or badly formed score leaves the text
                        // unset.
                        val score = item.getJSONArray("score")!!.getString(1)
                        val home = score.split(":".toRegex(), 2)[0]
                        val away = score.split(":".toRegex(), 2)[1]
                        homeScore.text = home
                        awayScore.text = away
                    } catch (e: java.lang.Exception) {
                    }
                    val homeTv = view.findViewById<TextView>(R.id.homeName)
                    val awayTv = view.findViewById<TextView>(R.id.awayName)
                    homeTv.text = item.getString("homeName")
                    awayTv.text = item.getString("awayName")
                    homeTv.setTextColor(0x9AFFFFFF.toInt())
                    awayTv.setTextColor(0x9AFFFFFF.toInt())
                    val goalTeamLogo = view.findViewById<ImageView>(R.id.goalTeamLogo)
                    // The logo comes from the scoring team. When neither goal flag is set it is
                    // the empty string, and only the placeholder has a defined image.
                    val logo: String = if (item.getBoolean("goalHome")) {
                        homeGoalIv.visibility = View.VISIBLE
                        homeScore.setTextColor(0xFFFFCC00.toInt())
                        homeTv.setTextColor(Color.WHITE)
                        homeTv.paint.isFakeBoldText = true
                        item.getString("homeLogo")
                    } else if (item.getBoolean("goalAway")) {
                        awayGoalIv.visibility = View.VISIBLE
                        awayScore.setTextColor(0xFFFFCC00.toInt())
                        awayTv.setTextColor(Color.WHITE)
                        awayTv.paint.isFakeBoldText = true
                        item.getString("awayLogo")
                    } else {
                        ""
                    }
                    Glide.with(view).load(logo)
                        .placeholder(R.mipmap.fb_team_default)
                        .transition(DrawableTransitionOptions.with(MyApp.crossFadeFactory))
                        .into(goalTeamLogo)
                    viewPagerInner.adapter = GoalPagerAdapter(view, this@FBLeagueMatchListActivity)
                    // The pager starts on page 1, leaving page 0 as a neighbour page.
                    viewPagerInner.currentItem = 1
                    viewPagerInner.addOnPageChangeListener(GoalPageChangeListener(this@FBLeagueMatchListActivity, viewPager, item))

                    // Adds the popup to the stack; this also clears the goal flags and schedules
                    // removal after 10 seconds.
                    showGoalItem(goalRootView, viewPager, item)

                    MainActivity.showGoalPopupSetting(activity, goalRootView, ItemClickHandler(this@FBLeagueMatchListActivity, goalRootView))
                }
                // At most one sound is played per drain, however many goals were shown.
                if (count > 0 && !PrefsUtils.isGoalSoundDisabled(activity)) {
                    try {
                        MainActivity.playerGoalSound(activity, null)
                    } catch (e: java.lang.Exception) {
                    }
                }
                refreshVisibleItemSilent()
            }
        }
    }

    /**
     * Launches the trend/event update for the given list, or for null during polling, and resets
     * the event tick counter first.
     */
    private fun getMatchTrendAndEventNet(list: List<JsonObject>? = null) {
        eventCheckTimes = 0
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            TrendAndEventCoroutine(list, this@FBLeagueMatchListActivity).invoke(this)
        }
    }

    // Flags a goal when the score rose within the last 6 seconds; returns whether the match is queued for the popup.
    internal fun tryAddGoal(item: JsonObject, status: Int, lastScore: JsonArray?, alreadyAdded: Boolean): Boolean {
        // Only matches with local status 0 can score. updateTime must lie in the past and no more
        // than 6000 ms ago; for example, with now = 10000 an updateTime of 5000 passes and 3000
        // does not.
        if (!isFinishing && FragmentMainFootballPage.toLocalStatus(status) == 0) {
            val updateTime = item.getLongValue("updateTime")
            if (System.currentTimeMillis() <= updateTime || System.currentTimeMillis() - updateTime > 6000L) {
                return alreadyAdded
            }
            try {
                val score = item.getJSONArray("score")!!.getString(1)
                val homeScore = score.split(":".toRegex(), 2)[0].toInt()
                val awayScore = score.split(":".toRegex(), 2)[1].toInt()
                val lastHomeScore: Int
                val lastAwayScore: Int
                // Without a previous score the current score is used as the last one, so a first
                // update never counts as a goal.
                if (lastScore != null) {
                    val last = lastScore.getString(1)
                    lastHomeScore = last.split(":".toRegex(), 2)[0].toInt()
                    lastAwayScore = last.split(":".toRegex(), 2)[1].toInt()
                } else {
                    lastAwayScore = awayScore
                    lastHomeScore = homeScore
                }
                // The home side is checked first, so if both scores rose only a home goal is
                // recorded. The match is queued only if it was not already added.
                if (homeScore > lastHomeScore) {
                    item.put("goalHome", true)
                    item.put("goalAway", false)
                    item.put("goalHomeTime", System.currentTimeMillis())
                    if (!alreadyAdded) {
                        goalMatchList.add(item)
                        return true
                    }
                } else if (awayScore > lastAwayScore) {
                    item.put("goalHome", false)
                    item.put("goalAway", true)
                    item.put("goalAwayTime", System.currentTimeMillis())
                    if (!alreadyAdded) {
                        goalMatchList.add(item)
                        return true
                    }
                }
            } catch (e: Exception) {
            }
        }
        return alreadyAdded
    }

    /**
     * Redraws bound visible rows through adapter.silentRefresh without notifying the adapter, so
     * no full rebind or flicker happens.
     */
    fun refreshVisibleItemSilent() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
            ?: return
        var firstVisiblePos: Int = layoutManager.findFirstVisibleItemPosition()
        // Despite its name, this holds the last visible position, which is the inclusive end of
        // the loop.
        val visibleItemCount = layoutManager.findLastVisibleItemPosition()
        while (firstVisiblePos <= visibleItemCount) {
            val headerCount: Int = adapter.headerLayoutCount
            val mainCount = adapter.data.size
            // Adapter positions are turned into data indexes by subtracting the header count;
            // header, footer and NO_POSITION slots fall outside this range and are skipped.
            if (firstVisiblePos in headerCount until mainCount + adapter.headerLayoutCount) {
                val itemHolder: BaseViewHolder? = recyclerView.findViewHolderForAdapterPosition(
                    firstVisiblePos
                ) as BaseViewHolder?
                val itemObj =
                    adapter.getItem(firstVisiblePos - adapter.headerLayoutCount) as JsonObject?
                if (itemHolder != null && itemObj != null) {
                    adapter.silentRefresh(itemHolder, itemObj)
                }
            }
            firstVisiblePos++
        }
    }

    companion object {
        /**
         * Starts this screen, writing extras under the same keys that the id, logo, name and
         * currentDate properties read.
         */
        @JvmStatic
        fun startActivity(
            context: Context,
            id: Long,
            logo: String?,
            name: String?,
            time: Long
        ) {
            val intent = Intent(context, FBLeagueMatchListActivity::class.java)
            intent.putExtra("leagueId", id)
            intent.putExtra("leagueLogo", logo)
            intent.putExtra("leagueName", name)
            intent.putExtra("currentDate", time)
            context.startActivity(intent)
        }

        @JvmStatic
        fun onDataClick(act: FBLeagueMatchListActivity, v: View) = act.findViewById<View>(R.id.dateView).performClick()

        @JvmStatic
        fun onCollectClick(act: FBLeagueMatchListActivity, v: View) {
            if (CollectManager.isCollected(3, act.id)) CollectManager.cancelCollect(act.activity, 3, JsonArray(listOf(act.id)))
            else CollectManager.collect(act.activity, 3, JsonArray(listOf(act.id)), true)
        }

        @JvmStatic
        fun applyMoveIndexUpdate(itemRoot: View, itemY: Float, targetY: Float, act: FBLeagueMatchListActivity, animator: ValueAnimator) {
            (itemRoot.layoutParams as FrameLayout.LayoutParams).bottomMargin = (animator.animatedFraction * (targetY - itemY) + itemY).toInt()
            act.findViewById<FrameLayout>(R.id.goalRootView)?.requestLayout()
        }

        @JvmStatic
        fun onBackClick(act: FBLeagueMatchListActivity, v: View) = act.onBackPressed()

        @JvmStatic
        fun callStartAutoRefreshTask(act: FBLeagueMatchListActivity) = act.startAutoRefresh()

        @JvmStatic
        fun callLoadMoreEnd(act: FBLeagueMatchListActivity) = act.adapter.loadMoreEnd()
    }

    /**
     * Stacks goal popups from the bottom up. Each existing popup is raised to a slot 73 dp per
     * level above the bottom, the new one slides in from the left, and only the two newest older
     * popups stay. For example, with 4 children the last two move to slots 2 and 1 and the first
     * two shrink away.
     */
    fun showGoalItem(goalRootView: FrameLayout, itemRoot: View, item: JsonObject) {
        //先执行移动
        when (goalRootView.childCount) {
            0 -> {
            }
            1 -> {
                //只有一个item的时候，则给item倒数一级
                val firstItem: View = goalRootView.getChildAt(0)
                startMoveIndex(firstItem, 1)
            }
            2 -> {
                val i3 = 2
                val i2 = 1
                //有两个item的时候，则给前两个各倒数一级
                val firstItem: View = goalRootView.getChildAt(0)
                startMoveIndex(firstItem, i3)
                val secondItem: View = goalRootView.getChildAt(1)
                startMoveIndex(secondItem, i2)
            }
            else -> {
                val i = 2
                val i2 = 1
                //当有多个item的时候，前倒数两个item执行倒数，之前的的item执行缩小消失
                val secondMinerItem: View = goalRootView.getChildAt(goalRootView.childCount - i)
                startMoveIndex(secondMinerItem, i)
                val lastItem: View = goalRootView.getChildAt(goalRootView.childCount - i2)
                startMoveIndex(lastItem, i2)
                val endCount = goalRootView.childCount - 2
                for (i3 in 0 until endCount) {
                    val itemRoot2 = goalRootView.getChildAt(i3)
                    startScaleYOut(itemRoot2, item)
                }
            }
        }
        // Added last, the new popup draws on top of the others.
        goalRootView.addView(itemRoot)
        try {
            startLeftIn(itemRoot)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The goal flags are cleared once the popup exists, so later rebinds do not treat this
        // goal as new.
        item.put("goalHome", false)
        item.put("goalAway", false)
        // Each popup leaves on its own after 10 seconds; canOut stops this if it is already
        // leaving.
        goalRootView.postDelayed(
            Runnable {
                try {
                    startLeftOut(itemRoot, item)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            },
            10 * 1000L
        )
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun startLeftIn(itemRoot: View) {
        val scoreRootView = findViewById<FrameLayout>(R.id.goalRootView)
        val goalItemWidth = scoreRootView.width
        val animator = ValueAnimator.ofInt(0, 1)
        animator.duration = animTime
        animator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { valueAnimator ->
            val progress = valueAnimator.animatedFraction
            itemRoot.translationX = progress * goalItemWidth + -goalItemWidth
        })
        animator.start()
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun startMoveIndex(itemRoot: View, index: Int) {
        val offset = AppUiUtils.dpToPx(activity, 73f)
        val itemY = (itemRoot.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin?.toFloat() ?: 0f
        val targetY = offset.toFloat() * index.toFloat()
        if (itemY != targetY) {
            val animator = ValueAnimator.ofInt(0, 1)
            animator.duration = animTime
            animator.addUpdateListener { valueAnimator: ValueAnimator ->
                (itemRoot.layoutParams as FrameLayout.LayoutParams).bottomMargin =
                    (valueAnimator.animatedFraction * (targetY - itemY) + itemY).toInt()
                // A change to the margin needs a new layout pass on every frame for the move to
                // show.
                findViewById<FrameLayout>(R.id.goalRootView)?.requestLayout()
            }
            animator.start()
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun startScaleYOut(itemRoot: View, item: JsonObject) {
        if (!canOut(itemRoot)) {
            return
        }
        val scoreRootView = findViewById<FrameLayout>(R.id.goalRootView) ?: return
        // Setting the tag to false before the animation makes canOut refuse a second exit for this
        // view.
        itemRoot.tag = false
        itemRoot.pivotY = 0f
        val start = itemRoot.scaleY
        if (start == 0f) {
            scoreRootView.removeView(itemRoot)
            if (item.getBoolean("goalHome")) {
                item.put("goalHome", false)
            } else if (item.getBoolean("goalAway")) {
                item.put("goalAway", false)
            }
        } else {
            val animator = ValueAnimator.ofInt(0, 1)
            animator.duration = animTime
            animator.addUpdateListener { valueAnimator: ValueAnimator ->
                itemRoot.scaleY = valueAnimator.animatedFraction * (0f - start) + start
            }
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    try {
                        val scoreRootView = findViewById<FrameLayout>(R.id.goalRootView)
                        scoreRootView?.removeView(itemRoot)
                        if (item.getBoolean("goalHome")) {
                            item.put("goalHome", false)
                        } else if (item.getBoolean("goalAway")) {
                            item.put("goalAway", false)
                        }
                    } catch (e: java.lang.Exception) {
                    }
                }
            })
            animator.start()
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun startLeftOut(itemRoot: View, item: JsonObject) {
        if (!canOut(itemRoot)) {
            return
        }
        findViewById<FrameLayout?>(R.id.goalRootView) ?: return
        itemRoot.tag = false
        val goalRootView = findViewById<FrameLayout>(R.id.goalRootView)
        val goalItemWidth = goalRootView.width
        val start = itemRoot.translationX
        val end = (-goalItemWidth).toFloat()
        if (start == end) {
            findViewById<FrameLayout>(R.id.goalRootView)?.removeView(itemRoot)
            if (item.getBoolean("goalHome")) {
                item.put("goalHome", false)
            } else if (item.getBoolean("goalAway")) {
                item.put("goalAway", false)
            }
        } else {
            val animator = ValueAnimator.ofInt(0, 1)
            animator.duration = animTime
            animator.addUpdateListener { valueAnimator: ValueAnimator ->
                itemRoot.translationX = valueAnimator.animatedFraction * (end - start) + start
                itemRoot.alpha = 1f - valueAnimator.animatedFraction
            }
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    findViewById<FrameLayout>(R.id.goalRootView)?.removeView(itemRoot)
                    if (item.getBoolean("goalHome")) {
                        item.put("goalHome", false)
                    } else if (item.getBoolean("goalAway")) {
                        item.put("goalAway", false)
                    }
                }
            })
            animator.start()
        }
    }

    /**
     * An untagged view may start its exit. Once an exit sets the tag to false, later calls are
     * refused. The tag must be null or a Boolean, because it is cast directly.
     */
    private fun canOut(itemRoot: View): Boolean {
        val tag = itemRoot.tag ?: return true
        val boolean = tag as Boolean
        return boolean
    }

    private fun showDetailClick(item: JsonObject) {
        FBMatchInfoActivity.startActivity(activity, item.getLongValue("matchId"))
    }

}
