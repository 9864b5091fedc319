/*
 * Shows the match list of one basketball league and keeps it current while the screen is visible.
 * The league id, logo, name and target date travel in the launching Intent, and the properties
 * below read them back from it. onCreate builds the views and starts a refresh that runs initNet,
 * which fetches the list, fills the adapter and scrolls either to the first match in local status
 * 0 or to the date label nearest the target day. The first load starts a two-second loop that
 * polls live scores and odds, then redraws visible rows in place. Local broadcasts keep the
 * collect icons of matches and of the league in step.
 */
package com.app.alescore

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.alescore.fragment.FragmentMainBasketballPage
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.app.alescore.widget.SafeTextView
import com.applovin.mediation.ads.MaxAdView
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.gms.ads.AdView
import com.supascore.app.R
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.CollectManager
import unnamed.HttpClient
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import unnamed.ResourceIds
import com.alibaba.fastjson.JSON
import java.util.Calendar
import java.util.concurrent.atomic.AtomicReference

/**
 * League state is kept in the Intent's extras rather than in fields, so the setters on id, logo
 * and name write into that same Intent.
 */
class BKLeagueMatchListActivity : BaseActivity() {
    lateinit var adapter: MyAdapter
    /**
     * Registered in onCreate and unregistered once the lifecycle reaches DESTROYED, so collect
     * changes made elsewhere reach this screen only while it exists.
     */
    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_COLLECT_CHANGED" -> {
                    doCollect(intent)
                }
            }
        }
    }
    /**
     * Type 2 carries match ids and type 4 carries league ids. A collected value of 1 means
     * collected, and any other value, including the -1 default, shows the outline icon. When the
     * "ids" extra is absent or unparsable, ids is null and nothing happens.
     */
    private fun doCollect(intent: Intent) {
        val type = intent.getIntExtra("type", -1)
        val collected = intent.getIntExtra("collected", -1)
        val ids = JSON.parseArray(intent.getStringExtra("ids"))
        when (type) {
            // collected matches shown in the list
            2 -> {
                if (ids != null) {
                    for (i in 0 until ids.size) {
                        val key = ids.getString(i)
                        // Ids that are not keys in mainMap are skipped. For known ids, the stored
                        // JSON object is updated before any view is touched.
                        val jo = mainMap[key] ?: continue
                        jo.put("collected", collected)
                        val recyclerView = findViewById<RecyclerView>(ResourceIds.recyclerView)
                        if (recyclerView != null) {
                            // Only the rows the RecyclerView currently has attached are searched.
                            // In each row, the view tagged with this match's object holds the star
                            // icon.
                            for (j in 0 until recyclerView.childCount) {
                                val v = recyclerView.getChildAt(j) ?: continue
                                val cv = v.findViewWithTag<View>(jo) ?: continue
                                val collectIv = cv.findViewById<ImageView>(R.id.collectIv) ?: continue
                                if (collected == 1) {
                                    collectIv.setImageResource(R.mipmap.ic_collect_full)
                                } else {
                                    collectIv.setImageResource(R.mipmap.ic_collect)
                                }
                                // A failure in the bounce animation is ignored, because the icon
                                // has already been changed.
                                try {
                                    AppUiUtils.bounceView(collectIv).start()
                                } catch (_: Exception) {

                                }
                            }
                        }
                    }
                }
            }
            // collected leagues
            4 -> {
                if (ids != null) {
                    for (i in 0 until ids.size) {
                        // Only this screen's league matters. The loop stops at the first id equal
                        // to it, or at once if the header icon is missing.
                        val leagueId = ids.getLong(i)
                        if (id == leagueId) {
                            if (findViewById<ImageView>(ResourceIds.rightIv) == null) break
                            // A collected league shows the full icon in its own colours, while an
                            // uncollected one shows the outline tinted white to suit the header.
                            if (collected == 1) {
                                findViewById<ImageView>(ResourceIds.rightIv).setImageResource(R.mipmap.ic_collect_full)
                                findViewById<ImageView>(ResourceIds.rightIv).clearColorFilter()
                            } else {
                                findViewById<ImageView>(ResourceIds.rightIv).setImageResource(R.mipmap.ic_collect)
                                findViewById<ImageView>(ResourceIds.rightIv).setColorFilter(Color.WHITE)
                            }
                            try {
                                AppUiUtils.bounceView(findViewById<ImageView>(ResourceIds.rightIv)).start()
                            } catch (_: Exception) {

                            }
                            break
                        }

                    }
                }
            }
        }
    }

    /**
     * startActivity is static for Java callers and passes its arguments unchanged to launch.
     */
    companion object {
        @JvmStatic
        fun startActivity(
            context: Context,
            leagueId: Long,
            leagueLogo: String?,
            leagueName: String?,
            currentDate: Long
        ) {
            launch(context, leagueId, leagueLogo, leagueName, currentDate)
        }

        /**
         * Stores the four values under the extra keys that the id, logo, name and currentDate
         * properties read.
         */
        fun launch(
            context: Context,
            leagueId: Long,
            leagueLogo: String?,
            leagueName: String?,
            currentDate: Long
        ) {
            context.startActivity(Intent(context, BKLeagueMatchListActivity::class.java).apply {
                putExtra("leagueId", leagueId)
                putExtra("leagueLogo", leagueLogo)
                putExtra("leagueName", leagueName)
                putExtra("currentDate", currentDate)
            })
        }
    }

    private var adView: AdView? = null
    private var maxAdView: MaxAdView? = null
    /**
     * Reads -1 when the extra is missing. Because the setter is private, only this class changes
     * the id.
     */
    var id: Long
        get() {
            return intent.getLongExtra("leagueId", -1)
        }
        private set(value) {
            intent.putExtra("leagueId", value)
        }

    val currentDate: Long
        get() {
            // When the extra is missing, each read returns the current time, so two reads can
            // differ.
            return intent.getLongExtra("currentDate", Calendar.getInstance().timeInMillis)
        }

    private var logo: String?
        get() {
            return intent.getStringExtra("leagueLogo")

        }
        set(value) {
            intent.putExtra("leagueLogo", value)
        }

    private var name: String?
        get() {
            return intent.getStringExtra("leagueName")

        }
        set(value) {
            intent.putExtra("leagueName", value)
        }

    private lateinit var layoutManager: LinearLayoutManager
    /**
     * True from onResume until onStop. startAutoRefresh polls only while this is set.
     */
    private var active = false
    /**
     * Each ad view is released on its own, so an exception from one does not stop the other.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            adView?.destroy()
        } catch (_: java.lang.Exception) {

        }
        try {
            maxAdView?.destroy()
        } catch (_: java.lang.Exception) {

        }
    }

    override fun onPause() {
        super.onPause()
        try {
            adView?.pause()
        } catch (_: java.lang.Exception) {

        }
    }

    override fun onResume() {
        super.onResume()
        active = true
        try {
            adView?.resume()
        } catch (_: java.lang.Exception) {

        }
    }

    override fun onStop() {
        super.onStop()
        active = false
    }

    /**
     * Adds a date-label row type (10) to the basketball page adapter, with its layout registered
     * in init.
     */
    inner class MyAdapter : FragmentMainBasketballPage.MyAdapter(activity) {
        val TYPE_DATE_LABEL = 10
        /**
         * The base class binds the row first. Label rows then also show the full date text of the
         * row's matchTimeInMillis.
         */
        override fun convert(helper: BaseViewHolder, item: JsonObject) {
            super.convert(helper, item)
            if (helper.itemViewType == TYPE_DATE_LABEL) {
                helper.setText(
                    R.id.topDate,
                    getTopDateString(item.getLong("matchTimeInMillis"))
                )
            }
        }

        /**
         * Keeps the sticky date header (topView) in step with scrolling, and returns early when no
         * header is set or the position is outside the data. The header text is replaced only when
         * the first visible row is a label or of type 0. When the next row is a label, the header
         * is pushed up by however far the first row's bottom has moved above the header's height.
         * Example: a first row 100 px tall at top -70 has its bottom at 30, so with a 40 px
         * header, translationY becomes 30-40 = -10.
         */
        override fun convertTopView(firstVisibleItem: Int) {
            val topView = this.topView ?: return
            if (firstVisibleItem < 0 || firstVisibleItem >= data.size) return
            var firstItemMatch: JsonObject? = null
            firstItemMatch = getItem(firstVisibleItem) as JsonObject?
            if (firstItemMatch == null) return
            val firstItemType = getItemViewType(firstVisibleItem)
            if (firstItemType == TYPE_DATE_LABEL || firstItemType == 0) {
                topView.translationY = 0f
                AppUiUtils.setText(
                    topView,
                    R.id.topView,
                    getTopDateString(firstItemMatch.getLong("matchTimeInMillis"))
                )
            }

            val secondItemPos = firstVisibleItem + 1
            // When the first visible row is the last one, translationY is left as it was.
            if (secondItemPos < data.size) {
                val secondItemType = getItemViewType(secondItemPos)
                if (secondItemType == TYPE_DATE_LABEL) {
                    val secondHolder = recyclerView.getChildAt(0)
                    secondHolder?.apply {
                        val top = secondHolder.height + secondHolder.top - topView.height
                        topView.translationY = if (top <= 0) top.toFloat() else 0f
                    }
                } else {
                    topView.translationY = 0f
                }
            }


        }

        init {
            multiTypeDelegate.registerItemType(
                TYPE_DATE_LABEL,
                R.layout.item_football_match_main_date_label
            )
        }
    }

    /**
     * All header and label dates are formatted in one place, so rows and the sticky header always
     * match.
     */
    private fun getTopDateString(date: Long): String {

        return MainActivity.getFullDateText(activity, date)
    }

    /**
     * Keyed by match id as a string, in insertion order. initNet clears it before each fetch,
     * doCollect looks rows up in it, and the polling loop does nothing while it is empty.
     */
    val mainMap: LinkedHashMap<String, JsonObject> = LinkedHashMap()
    /**
     * Type 4 marks leagues in CollectManager. The click handler only asks CollectManager to
     * collect or cancel. It does not touch the icon, which changes only when doCollect handles a
     * type 4 broadcast.
     */
    private fun initCollect() {
        if (CollectManager.isCollected(
                4,
                id
            )
        ) {
            findViewById<ImageView>(ResourceIds.rightIv).setImageResource(R.mipmap.ic_collect_full)
            findViewById<ImageView>(ResourceIds.rightIv).clearColorFilter()
        } else {
            findViewById<ImageView>(ResourceIds.rightIv).setImageResource(R.mipmap.ic_collect)
            findViewById<ImageView>(ResourceIds.rightIv).setColorFilter(Color.WHITE)
        }
        // Toggle the league's collected state
        findViewById<ImageView>(ResourceIds.rightIv).setOnClickListener {
            if (CollectManager.isCollected(4, id)) {
                CollectManager.cancelCollect(activity, 4, JsonArray(listOf(id)))
            } else {
                CollectManager.collect(activity, 4, JsonArray(listOf(id)), true)
            }
        }

    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_fb_league_match_list)
        findViewById<ImageView>(ResourceIds.backIv).setOnClickListener { onBackPressed() }
        findViewById<SafeTextView>(ResourceIds.titleTv).text = name
        // Without a league name from the caller, the league detail is fetched on the IO
        // dispatcher. Its icon and name are written back into the Intent, so later reads, such as
        // the date view's click, get them.
        if (name.isNullOrEmpty()) {
            lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
                val leagueDetail =
                    async(Dispatchers.IO, block = FetchLeagueDetail(this@BKLeagueMatchListActivity)).await()
                if (leagueDetail != null) {
                    logo = leagueDetail.getString("icon")
                    name = leagueDetail.getString("name")
                    findViewById<SafeTextView>(ResourceIds.titleTv).text = name
                }
            }

        }
        findViewById<ImageView>(ResourceIds.rightIv).visibility = View.VISIBLE
        initCollect()
        // Opens the league info screen with the current id, logo and name. These may still be null
        // if the detail fetch has not finished.
        findViewById<LinearLayout>(ResourceIds.dateView).setOnClickListener {
            BasketballLeagueInfoActivity.startActivity(activity, id, logo, name, 1)
        }
        val refreshLayout = findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)
        refreshLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        refreshLayout.setOnRefreshListener { initNet() }
        findViewById<LinearLayout>(ResourceIds.jiFenView).visibility = View.GONE
        val recyclerView = findViewById<RecyclerView>(ResourceIds.recyclerView)
        layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // With a cache size of 0, scrolled-off rows are rebound rather than reused unchanged from
        // the cache.
        recyclerView.setItemViewCacheSize(0)
        adapter = MyAdapter()
        adapter.bindToRecyclerView(recyclerView)
        adapter.setEmptyView(R.layout.layout_empty)
        // The empty view stays off until initNet has received its first response, so it is not
        // shown while loading.
        adapter.isUseEmpty(false)
        adapter.setLoadMoreView(MyLoadMoreView())
        // Any load-more request is ended at once: the whole list arrives from initNet in one
        // response.
        adapter.setOnLoadMoreListener(
            { adapter.loadMoreEnd() },
            recyclerView
        )
        adapter.topView = findViewById<SafeTextView>(ResourceIds.topView)
        // Until data arrives, the header shows the requested day.
        findViewById<SafeTextView>(ResourceIds.topView).text =
            getTopDateString(currentDate)
        recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    adapter.convertTopView(layoutManager.findFirstVisibleItemPosition())
                }
            })
        AppUiUtils.startRefresh(
            findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout),
            { initNet() }
        )
        val filter = IntentFilter().apply {
            addAction("ACTION_COLLECT_CHANGED")
        }
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, filter)
        // Pairs with the registration above, so the receiver never outlives the activity.
        this.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event.targetState === Lifecycle.State.DESTROYED) {
                    LocalBroadcastManager.getInstance(activity)
                        .unregisterReceiver(localReceiver)
                }
            }
        })
        MainActivity.canShowAdMob(activity, "banner_small_fixture_basketball")
        MainActivity.canShowAppLovin(activity, "banner_small_fixture_basketball")
    }

    /**
     * Run by the initial refresh and by each pull-to-refresh. Every run replaces the adapter's
     * whole list.
     */
    fun initNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            mainMap.clear()
            val jo =
                async(Dispatchers.IO, block = FetchMatchListByDate(this@BKLeagueMatchListActivity)).await()
            AppUiUtils.stopRefresh(findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout))
            // An empty view can appear only from this point on, after the first response.
            adapter.isUseEmpty(true)
            val list = mutableListOf<JsonObject>()
            if (jo != null) {
                val ja = jo.getJSONArray("data")
                if (ja != null) {
                    list.addAll(ja.toJavaList(JsonObject::class.java))
                }
            }
            adapter.setNewData(list)
            var scrollTo = 0
            var exception: Exception? = null
            // When the response has a "live" key, the list scrolls to the first match whose local
            // status is 0, or to -1 if there is none. The offset equals the header height, so that
            // row is not hidden under the sticky header.
            if (jo != null && jo.containsKey("live")) {
                scrollTo = -1
                for ((index, item) in list.withIndex()) {
                    if (FragmentMainBasketballPage.getLocalMatchStatus(item.getIntValue("status")) == 0) {
                        scrollTo = index;
                        break;
                    }
                }
                try {
                    layoutManager.scrollToPositionWithOffset(
                        scrollTo,
                        findViewById<SafeTextView>(ResourceIds.topView).height
                    )
                } catch (e: Exception) {
                    exception = e
                }
            } else {
                // Otherwise, each label's day start is compared with the requested day's start,
                // and the nearest label wins. Example: labels two days before and one day after
                // give gaps of two days and one day, so the later label is chosen. On equal gaps,
                // the strict "<" keeps the earlier label. With no labels, the list stays at
                // position 0.
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = currentDate
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 0
                calendar[Calendar.MILLISECOND] = 0
                var min = Long.MAX_VALUE
                for ((index, item) in list.withIndex()) {
                    if (item.getInteger("itemType") == adapter.TYPE_DATE_LABEL) {
                        val timeInMillis = item.getLong("matchTimeInMillis")
                        val cal = Calendar.getInstance()
                        cal.timeInMillis = timeInMillis
                        cal[Calendar.HOUR_OF_DAY] = 0
                        cal[Calendar.MINUTE] = 0
                        cal[Calendar.SECOND] = 0
                        cal[Calendar.MILLISECOND] = 0
                        val gap = Math.abs(cal.timeInMillis - calendar.timeInMillis)
                        if (gap < min) {
                            min = gap
                            scrollTo = index
                        }
                    }
                }
                try {
                    layoutManager.scrollToPositionWithOffset(
                        scrollTo,
                        0
                    )
                } catch (e: Exception) {
                    exception = e

                }
            }
            // Brings the sticky header in line with the new scroll position, because
            // scrollToPosition may not call onScrolled.
            adapter.convertTopView(layoutManager.findFirstVisibleItemPosition())
            // Only the first successful load starts the polling loop. Later refreshes reuse it
            // instead of starting another one.
            if (needStartAutoRefresh) {
                needStartAutoRefresh = false
                findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)?.postDelayed(
                    { startAutoRefresh() }, 2000
                )
            }
        }

    }

    private var needStartAutoRefresh = true
    /**
     * Each tick adds one to both counters and then posts itself again after 2000 ms, whatever the
     * outcome of the checks.
     */
    fun startAutoRefresh() {
        scoreCheckTimes++
        oddsCheckTimes++

        if (!(mainMap.isEmpty() || isDestroyed || isFinishing) && active) {
            // scoreCheckTimes is at least 1 after the increment, so live scores are fetched on
            // every tick that passes the checks.
            if (scoreCheckTimes >= 1) {
                getMatchListLiveScoreNet()
                scoreCheckTimes = 0
            }
            // Odds are fetched once oddsCheckTimes reaches 3. The counter keeps growing on skipped
            // ticks, so the first active tick after a pause can fetch odds at once.
            if (oddsCheckTimes >= 3) {
                getMatchChangeOddsNet()
                oddsCheckTimes = 0
            }
        }
        findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)?.postDelayed(
            { startAutoRefresh() }
            , 2000)
    }

    private var oddsCheckTimes = 0L
    private var scoreCheckTimes = 0L

    /**
     * Rebinds the visible rows in place through silentRefresh, so updates do not rebuild the list.
     * Adapter positions include header rows, so the data index is i minus headerLayoutCount.
     * Example: with 1 header and 20 items, positions 1..20 are valid and position 1 maps to item
     * 0.
     */
    private fun refreshVisibleItemSilent() {
        val recyclerView = findViewById<RecyclerView>(ResourceIds.recyclerView) ?: return
        val firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        for (i in firstCompletelyVisibleItemPosition..lastCompletelyVisibleItemPosition) {
            val headerLayoutCount: Int = adapter.headerLayoutCount
            val size = adapter.data.size + headerLayoutCount
            if (i in headerLayoutCount until size) {
                val holder =
                    recyclerView.findViewHolderForAdapterPosition(i) as BaseViewHolder?
                val item =
                    adapter.getItem(i - adapter.headerLayoutCount)
                if (holder != null && item != null) {
                    adapter.silentRefresh(holder, item)
                }
            }
        }
    }

    /**
     * Both pollers share one pattern. The AtomicReference passes the running HttpClient between
     * the fetch block and the cancel handler, and the handler is attached right after the job
     * starts. A true result leads to a silent redraw of the visible rows.
     */
    @OptIn(InternalCoroutinesApi::class)
    private fun getMatchChangeOddsNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val call = AtomicReference<HttpClient?>()
            val job = async(Dispatchers.IO, block = FetchMatchChangeOdds(this@BKLeagueMatchListActivity, call))
            job.invokeOnCompletion(
                onCancelling = false, invokeImmediately = true, handler =
                MatchChangeOddsCancelHandler(job, call)
            )
            val b = job.await()
            if (b) {
                refreshVisibleItemSilent()
            }
        }

    }


    /**
     * Works like getMatchChangeOddsNet, but for live scores, and uses LiveScoreCancelHandler.
     */
    @OptIn(InternalCoroutinesApi::class)
    private fun getMatchListLiveScoreNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val call = AtomicReference<HttpClient?>()
            val job = async(Dispatchers.IO, block = FetchMatchListLiveScore(this@BKLeagueMatchListActivity, call))
            job.invokeOnCompletion(
                onCancelling = false,
                invokeImmediately = true,
                handler = LiveScoreCancelHandler(job, call)
            )
            val b = job.await()
            if (b) {
                refreshVisibleItemSilent()
            }
        }
    }

}
