/*
 * Shows the user's favourite football leagues and their matches, with a strip of collected leagues
 * as a header, a suggested-league grid when nothing is collected, and goal popups. A load starts
 * in startNet; initAllNet fetches collected items through CollectManager, and initNet then loads
 * the history strip, the league list and the grouped match rows on the IO dispatcher. After the
 * first load that returns data, startAutoRefresh repeats every 2 seconds: live scores on every
 * tick and odds on every third tick. Score changes in live matches are queued and shown as popups
 * stacked from the bottom. mainMap, keyed by match id, is shared by the score check, the collect
 * broadcasts and each reload; local broadcasts are received for as long as the view exists.
 */
package com.app.alescore.fragment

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
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.app.alescore.BaseActivity
import com.app.alescore.FirstCollectLeagueActivity
import com.app.alescore.MainActivity
import com.app.alescore.SearchFBLeagueActivity
import com.app.alescore.app.MyApp
import com.app.alescore.bean.LeagueHistory
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import com.zhy.http.okhttp.request.PostStringRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.CollectManager
import unnamed.DispatchRunnable
import unnamed.HttpClient
import unnamed.PrefsUtils
import unnamed.RefreshListener4
import unnamed.SwitchingAnimatorListener
import java.util.Date
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicReference

class FragmentCollectFootballLeague : LazyFragment() {

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var adapter: DateMatchAdapter
    private var adapterMore: FirstCollectLeagueActivity.MyAdapter? = null
    private lateinit var historyAdapter: FragmentDataFootball.LeagueHistoryAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var recyclerViewMore: RecyclerView
    /**
     * Match id string to match row from the latest load; it is only replaced on the main thread
     * through a post in getAllCollectNet.
     */
    internal val mainMap = LinkedHashMap<String, JSONObject>()
    /**
     * Matches that just scored, waiting to get a popup; drained in getMatchListLiveScoreNet.
     */
    private val goalMatchList = ArrayList<JSONObject>()
    /**
     * The running collected-items fetch; a new load cancels it.
     */
    private var job: Job? = null
    /**
     * The refresh loop starts only once, after the first load that returns data.
     */
    private var needStartAutoRefresh = true
    /**
     * onUserVisible reloads when this is more than 60 seconds old.
     */
    private var lastRefreshTime: Long = 0
    /**
     * Tick counters for startAutoRefresh; they keep counting while the page cannot refresh.
     */
    private var scoreCheckTimes: Long = 0
    private var oddsCheckTimes: Long = 0
    /**
     * False while the fragment is hidden; startAutoRefresh then skips network calls but keeps
     * rescheduling.
     */
    private var active = true
    private val animTime = 500L

    /**
     * A setting change repaints the visible rows, a collect change updates match stars, and a
     * finished collect request of type 3 (leagues) reloads with the spinner.
     */
    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_SETTING_CHANGED" -> refreshVisibleItemSilent()
                "ACTION_COLLECT_CHANGED" -> doCollect(intent)
                "ACTION_COLLECT_CHANGED_NET_FINISH" -> {
                    if (3 == intent.getIntExtra("type", -1)) {
                        startNet(true)
                    }
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): FragmentCollectFootballLeague {
            return FragmentCollectFootballLeague()
        }

        // 推荐联赛：收藏所选
        @JvmStatic
        fun collectSelectedLeagues(adapter: FirstCollectLeagueActivity.MyAdapter, v: View) {
            // Every suggested league marked 1 is sent in one collect call of type 3; the receiver
            // reloads when the type-3 finish broadcast arrives.
            val ids = JSONArray()
            adapter.data.forEach { item ->
                if (item.getIntValue("collected") == 1) {
                    ids.add(item.getLongValue("id"))
                }
            }
            CollectManager.collect(adapter.activity, 3, ids, true)
        }

        // 推荐联赛：全选 / 全不选
        @JvmStatic
        @SuppressLint("NotifyDataSetChanged")
        fun selectAllCollected(fragment: FragmentCollectFootballLeague, v: View) {
            val adapter = fragment.adapterMore ?: return
            // If any league is selected, all are cleared; only when none is selected are all
            // selected. For example, 2 of 9 selected gives 0 of 9.
            val all = adapter.data.any { it.getIntValue("collected") == 1 }
            adapter.data.forEach { item -> item["collected"] = if (all) 0 else 1 }
            adapter.notifyDataSetChanged()
            fragment.initCollectButton()
        }

        @JvmStatic
        fun onLeagueHistoryClick(fragment: FragmentCollectFootballLeague, v: View) {
            val item = v.tag as LeagueHistory
            FragmentDataFootball.openLeagueInfo(fragment.activity, item.leagueId, item.leagueLogo, item.leagueName)
        }

        @JvmStatic
        fun onItemCollectClick(fragment: FragmentCollectFootballLeague, v: View) {
            // Only the local flag and the look change here; nothing is collected until the OK
            // button is pressed.
            val row = v.tag as JSONObject
            val iv = v.findViewById<ImageView>(R.id.collectIv)
            val itemMain = v.findViewById<View>(R.id.itemMain)
            val tvLeague = v.findViewById<TextView>(R.id.leagueName)
            val collected = row.getIntValue("collected") != 1
            row["collected"] = if (collected) 1 else 0
            iv.setImageResource(if (collected) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
            // A failing bounce animation is ignored.
            try {
                AppUiUtils.bounceView(iv).start()
            } catch (_: Exception) {
            }
            itemMain.setBackgroundResource(
                if (collected) R.drawable.shape_c_1_line_ff9800_bg_fff7ed_click else R.drawable.shape_c_1_line_eee_bg_fff_click
            )
            tvLeague.paint.isFakeBoldText = collected
            tvLeague.invalidate()
            fragment.initCollectButton()
        }

        @JvmStatic
        fun autoRefreshTick(fragment: FragmentCollectFootballLeague) {
            fragment.startAutoRefresh()
        }

        @JvmStatic
        fun onInitialLoad(fragment: FragmentCollectFootballLeague) {
            fragment.startNet(false)
        }

        @JvmStatic
        fun updateMoveIndexAnimation(
            goalItem: View, start: Float, end: Float, fragment: FragmentCollectFootballLeague, animator: ValueAnimator
        ) {
            // Interpolates bottomMargin from start to end. For example, 0 to 146 px at fraction
            // 0.5 gives 73. The goal item must be a child of a FrameLayout.
            val params = goalItem.layoutParams as FrameLayout.LayoutParams
            params.bottomMargin = (start + (end - start) * animator.animatedFraction).toInt()
            fragment.view?.findViewById<FrameLayout>(R.id.goalRootView)?.requestLayout()
        }

        @JvmStatic
        fun onSearchClick(fragment: FragmentCollectFootballLeague, v: View) {
            SearchFBLeagueActivity.launch(fragment.activity)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_collect_football_league_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshLayout = view.findViewById(R.id.refreshLayout)
        refreshLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        refreshLayout.setOnRefreshListener(RefreshListener4(this))
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        // With no offscreen view cache, rows scrolled back in come from the recycled pool and are
        // bound again.
        recyclerView.setItemViewCacheSize(0)
        view.findViewById<ConstraintLayout>(R.id.emptyTop)?.visibility = View.GONE
        adapter = DateMatchAdapter(activity)
        adapter.bindToRecyclerView(recyclerView)
        // The empty view holds the suggested grid. It stays off until initNet finishes the first
        // load, so no empty state flashes before data arrives.
        adapter.setEmptyView(R.layout.layout_empty_collect_football)
        recyclerViewMore = adapter.emptyView.findViewById(R.id.recyclerViewMore)
        adapter.isUseEmpty(false)

        // 已收藏联赛（顶部横向列表，末尾为添加按钮）
        val historyView = RecyclerView(activity)
        historyView.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        historyView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The strip is added as the adapter's only header, so adapter positions are one ahead of
        // data indexes.
        historyAdapter = FragmentDataFootball.LeagueHistoryAdapter(activity, SeventhClickDispatcher(this), ListClickListener(this))
        historyAdapter.bindToRecyclerView(historyView)
        adapter.addHeaderView(historyView)

        view.findViewById<SafeTextView>(R.id.noDataTv).text = getStringSafe(R.string.no_fav_league_hint)
        view.findViewById<SafeTextView>(R.id.tuiJianTv).text = getStringSafe(R.string.suggestions).uppercase()
        view.findViewById<SafeTextView>(R.id.collectButtonTv).text = getStringSafe(R.string.ok).uppercase()
        view.findViewById<SafeTextView>(R.id.collectButtonTv).isEnabled = false

        val intentFilter = IntentFilter().apply {
            addAction("ACTION_COLLECT_CHANGED")
            addAction("ACTION_SETTING_CHANGED")
            addAction("ACTION_COLLECT_CHANGED_NET_FINISH")
        }
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, intentFilter)
        // The receiver is registered per view, so it is unregistered when the view's lifecycle
        // reaches DESTROYED.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event.targetState == Lifecycle.State.DESTROYED) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
            }
        })
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        startNet()
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // The first-visible load must have run, and more than 1000 * 60 ms must have passed since
        // the last load that returned data.
        if (!needCallFirstVisible && System.currentTimeMillis() - lastRefreshTime > 1000 * 60) {
            startNet()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        active = !hidden
    }

    // 已收藏联赛的比赛，按联赛分组；无比赛的联赛也列出
    internal fun getAllCollectNet(originalList: JSONArray?, ids: JSONArray): JSONArray? {
        if (ids.size == 0) return null
        val params = MainActivity.createCommonForNet(activity, "getMatchListByDate")
        params["pageNo"] = 1
        // One page of size Int.MAX_VALUE asks for all matches at once, ordered by matchTime.
        params["pageSize"] = Int.MAX_VALUE
        params["filter"] = 0
        params["dataType"] = 4
        params["date"] = null
        params["countryIdList"] = null
        params["leagueIdList"] = ids
        params["matchIdList"] = null
        params["orderBy"] = "matchTime"
        val result = JSONArray()
        try {
            val request = PostStringRequest("https://api.sportsfeed.example/league/data", null, null, null, params.toJSONString(), null, 0)
            val body = JSON.parseObject(HttpClient(request).execute().body!!.string())
            val matchList = body.getJSONObject("data")?.getJSONArray("matchList")
            if (matchList != null) {
                val newMap = LinkedHashMap<String, JSONObject>()
                matchList.toJavaList(JSONObject::class.java).forEach {
                    val matchId = it.getLongValue("matchId")
                    newMap[matchId.toString()] = it
                    // Each match carries its own collected flag (type 1, matches) for the star.
                    it["collected"] = if (CollectManager.isCollected(1, matchId)) 1 else 0
                    val leagueId = it.getLongValue("leagueId")
                    var leagueRow = result.firstOrNull { row ->
                        row is JSONObject && row.getIntValue("itemType") == 1 && row.getLongValue("leagueId") == leagueId
                    } as JSONObject?
                    if (leagueRow == null) {
                        // A league that has matches is taken out of originalList, so the
                        // closed-league fallback below does not list it twice.
                        originalList?.removeIf { league -> (league as JSONObject).getLongValue("id") == leagueId }
                        leagueRow = JSONObject()
                        leagueRow["itemType"] = 1
                        leagueRow["leagueId"] = leagueId
                        leagueRow["leagueName"] = it.getString("leagueName")
                        leagueRow["leagueLogo"] = it.getString("leagueLogo")
                        leagueRow["countryName"] = it.getString("countryName")
                        leagueRow["countryLogo"] = it.getString("countryLogo")
                        leagueRow["areaCode"] = it.getIntValue("areaCode")
                        leagueRow["data"] = JSONArray()
                        leagueRow["close"] = result.isNotEmpty()
                        result.add(leagueRow)
                    }
                    leagueRow.getJSONArray("data").add(it)
                    it["itemType"] = 0
                    it["updateTime"] = System.currentTimeMillis()
                }
                // 展开的联赛，其比赛紧随其后
                for (row in ArrayList(result)) {
                    row as JSONObject
                    if (!row.getBooleanValue("close")) {
                        result.addAll(result.indexOf(row) + 1, row.getJSONArray("data"))
                    }
                }
                // Posted to the view's thread so mainMap is only swapped on the main thread.
                refreshLayout.post { mainMap.clear(); mainMap.putAll(newMap) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Collected leagues with no matches are listed closed, with empty data.
        if (originalList != null) {
            for (i in 0 until originalList.size) {
                val league = originalList.getJSONObject(i)
                val item = JSONObject()
                item["itemType"] = 1
                item["leagueId"] = league.getLongValue("id")
                item["leagueName"] = league.getString("name")
                item["leagueLogo"] = league.getString("logo")
                item["countryName"] = league.getString("countryName")
                item["countryLogo"] = league.getString("countryLogo")
                item["areaCode"] = league.getIntValue("areaCode")
                item["data"] = JSONArray()
                item["close"] = true
                result.add(item)
            }
        }
        return result
    }

    /**
     * Null for empty ids or any failure.
     */
    internal fun getAllLeagueNet(ids: JSONArray): JSONArray? {
        if (ids.size == 0) return null
        val params = MainActivity.createCommonForNet(activity, "getHotLeagueList")
        params["leagueIdList"] = ids
        try {
            val request = PostStringRequest("https://api.sportsfeed.example/league/data", null, null, null, params.toJSONString(), null, 0)
            val body = JSON.parseObject(HttpClient(request).execute().body!!.string())
            return body.getJSONObject("data")?.getJSONArray("leagueList")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun initAllNet() {
        // Cancelling during the 100 ms delay means a burst of calls ends in a single fetch.
        job?.cancel()
        job = lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            delay(100)
            CollectManager.fetchCollected(activity, 1, LeagueSelectHandler(this@FragmentCollectFootballLeague))
        }
    }

    /**
     * onInitialLoad passes false to load without the spinner.
     */
    private fun startNet(showLoading: Boolean = true) {
        if (showLoading) {
            AppUiUtils.startRefresh(refreshLayout, null)
        }
        initAllNet()
    }

    fun initNet(r: JSONArray) {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val history = async(Dispatchers.IO, block = LeagueHistoryBuilder(this@FragmentCollectFootballLeague, r)).await()
            // A list of one item or fewer clears the strip.
            historyAdapter.setNewData(if (history.size > 1) history else null)
            // The three loads run one after another; the match loader gets the league list, or an
            // empty array when that load failed.
            val leagues = async(Dispatchers.IO, block = AllLeagueNetLoader(this@FragmentCollectFootballLeague, r)).await()
            val dataList = async(Dispatchers.IO, block = AllCollectNetLoader(this@FragmentCollectFootballLeague, leagues ?: JSONArray(), r)).await()
            // From now on an empty list shows the suggested grid.
            adapter.isUseEmpty(true)
            if (dataList != null) {
                adapter.setNewData(dataList.toJavaList(JSONObject::class.java))
                if (needStartAutoRefresh) {
                    needStartAutoRefresh = false
                    startAutoRefresh()
                }
                lastRefreshTime = System.currentTimeMillis()
            } else {
                adapter.setNewData(null)
            }
            val emptyTop = requireView().findViewById<ConstraintLayout>(R.id.emptyTop)
            // When empty, the grid adapter is built once and then filled by getMoreData, which
            // also stops the spinner. When not empty, the spinner stops here.
            if (adapter.data.isEmpty()) {
                if (emptyTop.visibility != View.VISIBLE) {
                    emptyTop.visibility = View.VISIBLE
                    emptyTop.alpha = 0f
                    AppUiUtils.animateAlpha(emptyTop, 1f, 200L, null)
                }
                if (adapterMore == null) {
                    val more = FirstCollectLeagueActivity.MyAdapter(activity, SixthClickDispatcher(this@FragmentCollectFootballLeague))
                    adapterMore = more
                    recyclerViewMore.setPadding(AppUiUtils.dpToPx(activity, 16f), 0, 0, 0)
                    recyclerViewMore.layoutManager = GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false)
                    more.bindToRecyclerView(recyclerViewMore)
                    more.openLoadAnimation(1)
                }
                getMoreData()
            } else {
                AppUiUtils.stopRefresh(refreshLayout)
                emptyTop.visibility = View.GONE
            }
        }
    }

    private fun getMoreData() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val callRef = AtomicReference<HttpClient?>()
            val result = async(Dispatchers.IO, block = HotLeagueLoader(this@FragmentCollectFootballLeague, callRef)).await()
            AppUiUtils.stopRefresh(refreshLayout)
            // A null result or missing list leaves the grid as it was. An empty list also keeps
            // the previous contents.
            val leagueList = result?.getJSONObject("data")?.getJSONArray("leagueList") ?: return@launch
            if (leagueList.size > 0) {
                adapterMore?.setNewData(leagueList.toJavaList(JSONObject::class.java))
                recyclerViewMore.scrollToPosition(0)
                initCollectButton()
            }
        }
    }

    internal fun initCollectButton() {
        val more = adapterMore ?: return
        // The badge shows the count of selected suggestions, e.g. "3". At 0 the badge hides and OK
        // is disabled with its old listener left in place.
        val collectCount = more.data.count { it.getIntValue("collected") == 1 }
        val countTv = requireView().findViewById<SafeTextView>(R.id.collectCount)
        val countIv = requireView().findViewById<ImageView>(R.id.collectCountIv)
        val buttonTv = requireView().findViewById<SafeTextView>(R.id.collectButtonTv)
        countIv.setOnClickListener(FragmentClickRouterC(this))
        if (collectCount > 0) {
            countTv.text = collectCount.toString()
            countTv.visibility = View.VISIBLE
            countIv.setImageResource(R.mipmap.ic_collect_full)
            buttonTv.isEnabled = true
            buttonTv.setOnClickListener(FragmentClickRouterB(more))
        } else {
            countTv.visibility = View.GONE
            countIv.setImageResource(R.mipmap.ic_collect)
            buttonTv.isEnabled = false
        }
    }

    private fun doCollect(intent: Intent) {
        // Only type 1 (match) broadcasts apply; ids is a JSON array of match ids matching the keys
        // of mainMap.
        if (intent.getIntExtra("type", -1) != 1) return
        val collected = intent.getIntExtra("collected", -1)
        val ids = JSON.parseArray(intent.getStringExtra("ids")) ?: return
        val rv = requireView().findViewById<RecyclerView>(R.id.recyclerView) ?: return
        for (index in 0 until ids.size) {
            val row = mainMap[ids.getString(index)] ?: continue
            row["collected"] = collected
            for (i in 0 until rv.childCount) {
                // Rows are found by a view whose tag equals the match object, so only bound,
                // visible rows get the new star and bounce.
                val iv = rv.getChildAt(i)?.findViewWithTag<View>(row)?.findViewById<ImageView>(R.id.collectIv) ?: continue
                iv.setImageResource(if (collected == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
                try {
                    AppUiUtils.bounceView(iv).start()
                } catch (_: Exception) {
                }
            }
        }
    }

    @OptIn(InternalCoroutinesApi::class)
    private fun getMatchChangeOddsNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val callRef = AtomicReference<HttpClient?>()
            // The handler is registered with onCancelling true, so it also runs as soon as the
            // deferred starts cancelling. A true result repaints the visible rows.
            val deferred = async(Dispatchers.IO, block = MatchOddsRefresher(this@FragmentCollectFootballLeague, callRef))
            deferred.invokeOnCompletion(false, true, OddsChangeCancelHandler(deferred, callRef))
            if (deferred.await()) {
                refreshVisibleItemSilent()
            }
        }
    }

    // 当前比分 "主:客"
    private fun scoreOf(match: JSONObject): List<Int>? {
        return try {
            match.getJSONArray("score").getString(1).split(":").map { it.trim().toInt() }
        } catch (e: Exception) {
            null
        }
    }

    @OptIn(InternalCoroutinesApi::class)
    private fun getMatchListLiveScoreNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // Scores are taken before the refresh and compared after it against the same mainMap
            // rows.
            val oldScores = HashMap<String, List<Int>?>()
            mainMap.forEach { (id, match) -> oldScores[id] = scoreOf(match) }
            val callRef = AtomicReference<HttpClient?>()
            val deferred = async(Dispatchers.IO, block = LiveScoreRefreshContinuation(this@FragmentCollectFootballLeague, callRef))
            deferred.invokeOnCompletion(false, true, LiveScoreCancelHandler(deferred, callRef))
            if (!deferred.await()) return@launch
            mainMap.forEach { (id, match) ->
                val old = oldScores[id]
                val now = scoreOf(match)
                // Only live matches with a readable old and new score count.
                if (old != null && now != null && FragmentMainFootballPage.toLocalStatus(match.getIntValue("status")) == FragmentMainFootballPage.LOCAL_STATUS_LIVE) {
                    // Home is checked first, so when both sides rose in one tick only a home goal
                    // is flagged. For example, 1:0 to 2:1 sets goalHome.
                    if (now[0] > old[0]) {
                        match["goalHome"] = true
                        match["goalHomeTime"] = System.currentTimeMillis()
                        goalMatchList.add(match)
                    } else if (now[1] > old[1]) {
                        match["goalAway"] = true
                        match["goalAwayTime"] = System.currentTimeMillis()
                        goalMatchList.add(match)
                    }
                }
            }
            // Each queued goal is removed even when it is skipped because there is no goal
            // container or goal popups are turned off.
            while (goalMatchList.size > 0) {
                val matchInfo = goalMatchList.removeAt(0)
                val goalRootView = requireView().findViewById<FrameLayout>(R.id.goalRootView) ?: continue
                if (PrefsUtils.isGoalPopupDisabled(activity)) continue
                val itemRoot = LayoutInflater.from(activity).inflate(R.layout.layout_goal_popup_view_pager, goalRootView, false)
                val viewPager = itemRoot.findViewById<ViewPager>(R.id.viewPager)
                val goalPopup = createGoalPopup(viewPager, itemRoot, matchInfo)
                viewPager.adapter = CollectFootballLeagueGoalPagerAdapter(goalPopup, this@FragmentCollectFootballLeague)
                viewPager.currentItem = 1
                viewPager.addOnPageChangeListener(CollectFootballLeagueGoalPageChangeListener(this@FragmentCollectFootballLeague, itemRoot, matchInfo))
                showGoalItem(goalRootView, itemRoot, matchInfo)
            }
            refreshVisibleItemSilent()
        }
    }

    /**
     * The blink animation restarts when the popup is attached and is cancelled when it is
     * detached.
     */
    private fun createGoalPopup(viewPager: ViewPager, itemRoot: View, matchInfo: JSONObject): View {
        val popup = LayoutInflater.from(activity).inflate(R.layout.layout_goal_popup, viewPager, false)
        popup.findViewById<TextView>(R.id.playTime).text = matchInfo.getString("elapsedTime")
        popup.findViewById<View>(R.id.itemMain).setOnClickListener { startLeftOut(itemRoot, matchInfo) }
        ObjectAnimator.ofFloat(popup.findViewById<View>(R.id.animView), "alpha", 1.0f, 0.0f).apply {
            duration = 500
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            start()
            popup.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) { if (!this@apply.isStarted) this@apply.start() }
                override fun onViewDetachedFromWindow(v: View) { this@apply.cancel() }
            })
        }
        val home = matchInfo.getBooleanValue("goalHome")
        popup.findViewById<ImageView>(R.id.homeGoalIv).visibility = if (home) View.VISIBLE else View.INVISIBLE
        popup.findViewById<ImageView>(R.id.awayGoalIv).visibility = if (home) View.INVISIBLE else View.VISIBLE
        val homeScore = popup.findViewById<TextView>(R.id.homeScore)
        val awayScore = popup.findViewById<TextView>(R.id.awayScore)
        val homeName = popup.findViewById<TextView>(R.id.homeName)
        val awayName = popup.findViewById<TextView>(R.id.awayName)
        scoreOf(matchInfo)?.let {
            homeScore.text = it[0].toString()
            awayScore.text = it[1].toString()
        }
        homeName.text = matchInfo.getString("homeName")
        awayName.text = matchInfo.getString("awayName")
        // All four texts are dimmed first; then the scoring side's score and name are recoloured.
        for (tv in listOf(homeScore, awayScore, homeName, awayName)) tv.setTextColor(0x9AFFFFFF.toInt())
        (if (home) homeScore else awayScore).setTextColor(-13312)
        (if (home) homeName else awayName).setTextColor(Color.WHITE)
        Glide.with(this).load(matchInfo.getString(if (home) "homeLogo" else "awayLogo"))
            .placeholder(R.mipmap.fb_team_default)
            .transition(DrawableTransitionOptions().transition(MyApp.transitionFactory))
            .into(popup.findViewById(R.id.goalTeamLogo))
        return popup
    }

    /**
     * Existing popups move up, each to 73 dp times its index, and the new one enters at index 0.
     * With two children, the older goes to 2 and the newer to 1. From three children on, all but
     * the last two are removed.
     */
    internal fun showGoalItem(goalRootView: FrameLayout, goalItem: View, matchInfo: JSONObject) {
        // index是从下往上数的下标
        when (goalRootView.childCount) {
            0 -> {
            }
            1 -> startMoveIndex(goalRootView.getChildAt(0), 1)
            2 -> {
                startMoveIndex(goalRootView.getChildAt(0), 2)
                startMoveIndex(goalRootView.getChildAt(1), 1)
            }
            else -> {
                startMoveIndex(goalRootView.getChildAt(goalRootView.childCount - 2), 2)
                startMoveIndex(goalRootView.getChildAt(goalRootView.childCount - 1), 1)
                // 最多同时显示三条，更早的移除
                (0 until goalRootView.childCount - 2).map { goalRootView.getChildAt(it) }.forEach {
                    // The false tag makes the pending startLeftOut for a removed item return at
                    // once.
                    it.tag = false
                    goalRootView.removeView(it)
                }
            }
        }
        goalRootView.addView(goalItem)
        val width = goalRootView.width
        ValueAnimator.ofInt(0, 1).run {
            duration = animTime
            // Slides in from -width to 0 over animTime; after 10 seconds it leaves on its own
            // unless it was tapped away first.
            addUpdateListener { goalItem.translationX = it.animatedFraction * width - width }
            start()
        }
        goalRootView.postDelayed({ startLeftOut(goalItem, matchInfo) }, 10000L)
    }

    private fun startLeftOut(goalItem: View, matchInfo: JSONObject) {
        // The tag guard lets only one of the tap and the 10-second timer run the exit.
        if (goalItem.tag == false) return
        val goalRootView = view?.findViewById<FrameLayout>(R.id.goalRootView) ?: return
        goalItem.tag = false
        val start = goalItem.translationX
        // Slides from the current X to -width while fading out; at the end it removes the view and
        // clears both goal flags.
        val end = -goalRootView.width.toFloat()
        ValueAnimator.ofInt(0, 1).run {
            duration = animTime
            addUpdateListener {
                goalItem.translationX = start + (end - start) * it.animatedFraction
                goalItem.alpha = 1 - it.animatedFraction
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    goalRootView.removeView(goalItem)
                    matchInfo["goalHome"] = false
                    matchInfo["goalAway"] = false
                }
            })
            start()
        }
    }

    private fun startMoveIndex(goalItem: View, index: Int) {
        // Layout params without margins count as 0, and no animation runs when the item is already
        // in place.
        val start = (goalItem.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin?.toFloat() ?: 0F
        val end = AppUiUtils.dpToPx(activity, 73F).toFloat() * index
        if (start != end) {
            ValueAnimator.ofInt(0, 1).run {
                duration = animTime
                addUpdateListener(SwitchingAnimatorListener(goalItem, start, end, this@FragmentCollectFootballLeague))
                start()
            }
        }
    }

    private fun refreshVisibleItemSilent() {
        val rv = view?.findViewById<RecyclerView>(R.id.recyclerView) ?: return
        val start = layoutManager.findFirstVisibleItemPosition()
        val end = layoutManager.findLastVisibleItemPosition()
        // start is negative when nothing is laid out.
        if (start < 0) return
        for (position in start..end) {
            // The header strip is subtracted to turn a position into a data index; header rows and
            // rows without a bound holder are skipped.
            val index = position - adapter.headerLayoutCount
            if (index < 0 || index >= adapter.data.size) continue
            val holder = rv.findViewHolderForAdapterPosition(position) as BaseViewHolder? ?: continue
            adapter.silentRefresh(holder, adapter.data[index])
        }
    }

    private fun startAutoRefresh() {
        // Both counters go up every 2-second tick, so scores are fetched on each tick and odds on
        // every third. While the page cannot refresh, the counters keep growing, so the first
        // allowed tick fetches both.
        scoreCheckTimes++
        oddsCheckTimes++
        if (adapter.data.isNotEmpty() && isVisible && isResumed && userVisibleHint && !isHidden && isAdded && active) {
            if (scoreCheckTimes >= 1) {
                getMatchListLiveScoreNet()
                scoreCheckTimes = 0
            }
            if (oddsCheckTimes >= 3) {
                getMatchChangeOddsNet()
                oddsCheckTimes = 0
            }
        }
        // The loop always reschedules itself, even when this tick did nothing.
        refreshLayout.postDelayed(DispatchRunnable(this), 2000)
    }

    inner class DateMatchAdapter(activity: BaseActivity) : FragmentMainFootballPage.MyAdapter(activity) {
        /**
         * League rows show the league logo at 26 dp in the country-logo slot, with the country
         * name beside it.
         */
        private val logoWidth = AppUiUtils.dpToPx(activity, 26f)

        override fun convertLeague(helper: BaseViewHolder, item: JSONObject) {
            super.convertLeague(helper, item)
            val logoIv = helper.getView<ImageView>(R.id.countryLogo)
            logoIv.layoutParams.width = logoWidth
            logoIv.layoutParams.height = logoWidth
            Glide.with(activity).load(item.getString("leagueLogo")).placeholder(R.mipmap.fb_league_default)
                .transition(DrawableTransitionOptions().transition(MyApp.transitionFactory))
                .into(logoIv)
            helper.setText(R.id.countryName, item.getString("countryName"))
            helper.setTextColor(R.id.countryName, Color.BLACK)
            helper.setTextColor(R.id.leagueName, Color.BLACK)
            // A league without matches shows no count and no open arrow.
            if (item.getJSONArray("data").isNullOrEmpty()) {
                helper.setText(R.id.size, "")
                helper.setGone(R.id.open, false)
            } else {
                helper.setGone(R.id.open, true)
            }
            // The background is white when closed and light blue when open; onOpenClick repaints
            // it the same way.
            helper.setBackgroundColor(R.id.openView, if (item.getBooleanValue("close")) Color.WHITE else 0xFFF1F7FF.toInt())
        }

        override fun convertMatchTime(helper: BaseViewHolder, item: JSONObject) {
            helper.setText(
                R.id.matchTime,
                AppUiUtils.formatDate(Date(item.getLongValue("matchTimeInMillis")), "${getStringSafe(R.string.date_format_3)} HH:mm")
            )
        }

        override fun onOpenClick(v: View) {
            val item = v.tag as JSONObject
            // A league without matches opens its league page instead of toggling; otherwise super
            // toggles it and the background follows the new close flag.
            if (item.getJSONArray("data").isNullOrEmpty()) {
                onLeagueClick(v)
            } else {
                super.onOpenClick(v)
                val holder = v.getTag(R.id.tag_001) as BaseViewHolder
                holder.getView<View>(R.id.openView)
                    .setBackgroundColor(if (item.getBooleanValue("close")) Color.WHITE else 0xFFF1F7FF.toInt())
            }
        }
    }
}
