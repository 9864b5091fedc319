/*
 * Shows the user's followed basketball leagues as a list of league header rows, each expandable
 * into its matches and a closing "show all" row, and offers a suggestion grid when nothing is
 * followed. A load cancels any earlier one, fetches the followed ids through CollectManager, then
 * runs two IO tasks whose results become the adapter data in initNet. While data is shown, a
 * self-reposting two-second loop polls live scores every tick and odds every third tick, and
 * redraws only the visible rows. Local broadcasts update follow icons in place or trigger a
 * reload, and mainMap (match id to row) is the shared lookup between loading and those updates.
 */
package com.app.alescore.fragment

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
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.alescore.BaseActivity
import com.app.alescore.FirstCollectLeagueActivity
import com.app.alescore.MainActivity
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import java.util.Date
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicReference

/**
 * Relies on LazyFragment's visibility callbacks: the first load comes from onFirstUserVisible, and
 * later ones from onUserVisible, pull-to-refresh or a broadcast.
 */
class FragmentCollectBasketballLeague : LazyFragment() {

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var adapter: DateMatchAdapter
    /**
     * Built lazily in initNet, only the first time the followed list comes back empty; it stays
     * null until then, so every use either checks it or runs after that point.
     */
    private var adapterMore: LeagueAdapter? = null
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Keyed by the match id as a string, because broadcast ids are read back as strings in
     * doCollect. It is cleared and refilled only when a response contains a match list, so a
     * failed request keeps the previous rows.
     */
    internal val mainMap = LinkedHashMap<String, JsonObject>()
    private var job: Job? = null
    private lateinit var recyclerViewMore: RecyclerView
    /**
     * Makes initNet start the polling loop at most once per fragment instance; the loop then
     * reposts itself.
     */
    private var needStartAutoRefresh = true
    /**
     * Set only after a load that returned data; onUserVisible compares it with the clock to
     * throttle reloads.
     */
    private var lastRefreshTime: Long = 0
    /**
     * Tick counters for startAutoRefresh. They grow on every tick, even while polling is
     * suppressed, and go back to zero only when their request is actually sent.
     */
    private var scoreCheckTimes: Long = 0
    private var oddsCheckTimes: Long = 0
    /**
     * Registered per view in onViewCreated and removed when that view's lifecycle heads to
     * DESTROYED, so each created view gets exactly one registration.
     */
    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_SETTING_CHANGED_BK" -> {
                    // Setting changes only redraw the visible rows from the data already held,
                    // with no network call.
                    refreshVisibleItemSilent()
                }

                "ACTION_COLLECT_CHANGED" -> {
                    doCollect(intent)
                }

                "ACTION_COLLECT_CHANGED_NET_FINISH" -> {
                    // Only a finished follow change of type 4 triggers a reload, with the refresh
                    // spinner shown because startNet is called with true; other types are ignored.
                    if (4 == intent.getIntExtra("type", -1)) {
                        startNet(true)
                    }
                }
            }
        }
    }

    /**
     * Flipped by onHiddenChanged; when false, startAutoRefresh keeps ticking but sends no
     * requests.
     */
    private var active: Boolean = true

    companion object {
        /**
         * View type of the per-league "show all" row. initNet builds these rows and
         * DateMatchAdapter registers a layout for them.
         */
        private const val TYPE_LEAGUE_SHOW_ALL = 10

        @JvmStatic
        fun newInstance(): FragmentCollectBasketballLeague {
            return FragmentCollectBasketballLeague()
        }

        @JvmStatic
        fun collectAllSelectedBridge(adapter: LeagueAdapter, v: View) {
            val ids = JsonArray()
            adapter.data.forEach { item -> if (item.getIntValue("collected") == 1) ids.add(item.getLongValue("id")) }
            CollectManager.collect(adapter.activity, 4, ids, true)
        }

        @JvmStatic
        fun onViewCreatedBridge(f: FragmentCollectBasketballLeague) = f.startNet(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reuses the football page layout; the ids looked up in onViewCreated and initNet must
        // exist in it.
        return inflater.inflate(
            R.layout.layout_collect_football_league_page, container, false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshLayout = view.findViewById(R.id.refreshLayout)
        refreshLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        // Pull-to-refresh passes false, since the layout already shows its own spinner while the
        // user pulls.
        refreshLayout.setOnRefreshListener { this.startNet(false) }
        layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        // With a view cache size of 0, rows scrolled off screen are rebound instead of reused as
        // they were, so the follow state is re-read from the data.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setItemViewCacheSize(0)
        requireView().findViewById<ConstraintLayout>(R.id.emptyTop)?.visibility = View.GONE
        adapter = DateMatchAdapter(activity)
        adapter.bindToRecyclerView(requireView().findViewById(R.id.recyclerView))
        // The empty view is a separate layout that holds the suggestion grid, so recyclerViewMore
        // is found inside it rather than in the fragment view. isUseEmpty(false) keeps it hidden
        // until initNet has finished a first load.
        adapter.setEmptyView(R.layout.layout_empty_collect_football)
        recyclerViewMore = adapter.emptyView.findViewById(R.id.recyclerViewMore)
        adapter.isUseEmpty(false)
        requireView().findViewById<SafeTextView>(R.id.noDataTv).text =
            getStringSafe(R.string.no_fav_league_hint)
        requireView().findViewById<SafeTextView>(R.id.tuiJianTv).text =
            getStringSafe(R.string.suggestions).uppercase()
        requireView().findViewById<SafeTextView>(R.id.collectButtonTv).text =
            getStringSafe(R.string.ok).uppercase()
        // Starts disabled; initCollectButton enables it only once at least one suggestion is
        // selected.
        requireView().findViewById<SafeTextView>(R.id.collectButtonTv).isEnabled = false

        val intentFilter = IntentFilter().apply {
            addAction("ACTION_COLLECT_CHANGED")
            addAction("ACTION_SETTING_CHANGED_BK")
            addAction("ACTION_COLLECT_CHANGED_NET_FINISH")
        }
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, intentFilter)
        viewLifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(
                source: LifecycleOwner, event: Lifecycle.Event
            ) {
                // targetState is checked rather than a specific event, so the receiver is removed
                // once as the view lifecycle moves to DESTROYED.
                if (event.targetState == Lifecycle.State.DESTROYED) {
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
                }
            }
        })
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        startNet()
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // Reloads only after the first-visible load has been handled and more than 60 000 ms (1000
        // * 60) have passed since the last load that returned data. Example: becoming visible
        // again 45 s after a load does nothing, while after 90 s it reloads.
        if (!needCallFirstVisible && System.currentTimeMillis() - lastRefreshTime > 1000 * 60) {
            startNet()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The hidden state is kept in its own flag because startAutoRefresh checks it on every
        // tick.
        active = !hidden
    }

    /**
     * Builds the flat, display-ordered list for DateMatchAdapter. League header rows (itemType 1)
     * each hold their matches plus a trailing show-all row in "data"; only the first league
     * created starts expanded, and its children are spliced in directly after it. Followed leagues
     * with no match in the response come from originalList and are appended as empty headers.
     * Returns null for an empty id list. Otherwise it always returns an array, even after a
     * network failure, and that array may contain only those empty headers.
     */
    internal fun getAllCollectNet(originalList: JsonArray?, ids: JsonArray): JsonArray? {
        if (ids.size == 0) return null
        val params = MainActivity.createCommonForNet(activity, "getBkMatchListByDate")
        params["pageNo"] = 1
        // Asks for page 1 with a page size of Int.MAX_VALUE, so every match of the listed leagues
        // arrives in a single response.
        params["pageSize"] = Int.MAX_VALUE
        params["filter"] = 0
        params["dataType"] = 4
        params["date"] = null
        params["countryIdList"] = null
        params["leagueIdList"] = ids
        params["matchIdList"] = null
        val result = JsonArray()
        try {
            val json = params.toJSONString()
            val request = HttpRequest(
                "https://api.sportsdata.example/league/data", null, null, null, json, null, 0
            )
            val response = HttpClient(request).execute()
            // A missing body throws inside the try and is caught like any other failure, so
            // execution still reaches the loop that appends the empty-data leagues.
            val responseBody = response.body!!
            val body = JsonParser.parseObject(responseBody.string())
            val matchList = body.getJSONObject("data")?.getJSONArray("matchList")
            if (matchList != null) {
                val list = matchList.toJavaList(JsonObject::class.java)
                // The map is cleared only once a match list has actually arrived, so it always
                // mirrors the latest successful response.
                mainMap.clear()

                list.forEach {
                    val matchId = it.getLongValue("matchId")
                    mainMap[matchId.toString()] = it
                    // Follow state is read per match from CollectManager under type 2; doCollect
                    // later updates the same field from broadcasts.
                    it["collected"] = if (CollectManager.isCollected(2, matchId)) 1 else 0
                    val status = it.getIntValue("status")
                    val leagueId = it.getLongValue("leagueId")
                    var leagueRowItem: JsonObject? = null
                    // Looks for an existing header of this league among the rows built so far.
                    // This is a linear scan, so the cost grows with leagues times matches.
                    for (i in 0 until result.size) {
                        val row = result.getJSONObject(i)
                        if (row.getIntValue("itemType") == 1 && row.getLongValue("leagueId") == leagueId) {
                            leagueRowItem = row
                            break
                        }
                    }
                    if (leagueRowItem == null) {
                        // Removing the league from originalList here keeps it from being added a
                        // second time, as an empty header, in the tail loop after the try.
                        if (originalList != null) {
                            for (i in 0 until originalList.size) {
                                val leagueRow = originalList.getJSONObject(i)
                                if (leagueId == leagueRow.getLongValue("id")) {
                                    originalList.removeAt(i)
                                    break
                                }
                            }
                        }

                        val item = JsonObject()
                        item["itemType"] = 1
                        item["leagueId"] = leagueId
                        item["leagueName"] = it.getString("leagueName")
                        item["countryName"] = it.getString("countryName")
                        item["countryLogo"] = it.getString("countryLogo")
                        item["areaCode"] = it.getIntValue("areaCode")
                        item["status"] = status
                        item["logo"] = it.getString("leagueLogo")
                        val data = JsonArray()
                        item["data"] = data
                        item["matchTimeInMillis"] = it.getLongValue("matchTimeInMillis")
                        // Only the first header ever created gets false here, so only the first
                        // league starts expanded. Example: matches from leagues 10, 20, 10 leave
                        // league 10 open and league 20 closed.
                        item["close"] = result.isNotEmpty()
                        data.add(it)
                        // 底部联赛显示全部按钮
                        val showAll = JsonObject()
                        showAll["itemType"] = TYPE_LEAGUE_SHOW_ALL
                        showAll["leagueId"] = leagueId
                        showAll["leagueLogo"] = it.getString("leagueLogo")
                        showAll["leagueName"] = it.getString("leagueName")
                        // The show-all row is added last, and later matches are inserted before
                        // it, so it always stays at the end of its league's data.
                        data.add(showAll)
                        result.add(item)
                        leagueRowItem = item
                    } else {
                        val data = leagueRowItem.getJSONArray("data")
                        // 插在显示全部按钮之前
                        data.add(data.lastIndex, it)
                    }

                    // For an open league, its children are pulled out of the result and then
                    // reinserted right after the header, so the flat list always matches the
                    // current data. Trace for leagues 10, 20, 10: [L10, A1, S10], then [L10, A1,
                    // S10, L20], then A2 gives [L10, A1, A2, S10, L20].
                    if (!leagueRowItem.getBooleanValue("close")) {
                        // 展开列表
                        result.removeAll(leagueRowItem.getJSONArray("data"))
                        result.addAll(
                            result.indexOf(leagueRowItem) + 1,
                            leagueRowItem.getJSONArray("data")
                        )
                    }
                    // Every match row ends up with itemType 0, which sets it apart from headers
                    // (1) and show-all rows (TYPE_LEAGUE_SHOW_ALL) in the scan above and in the
                    // adapter.
                    it.put("itemType", 0)
                    it.put("updateTime", System.currentTimeMillis())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Whatever is left in originalList had no match in the response. Each of these becomes an
        // open header with empty data, and convertLeague later forces it closed and hides its
        // expand control.
        if (originalList != null) {
            // 空数据联赛
            for (i in 0 until originalList.size) {
                val leagueRow = originalList.getJSONObject(i)
                val item = JsonObject()
                item["itemType"] = 1
                item["leagueId"] = leagueRow.getLongValue("id")
                item["leagueName"] = leagueRow.getString("name")
                item["areaCode"] = leagueRow.getString("areaCode")
                item["countryName"] = leagueRow.getString("country")
                item["countryLogo"] = leagueRow.getString("countryLogo")
                item["status"] = 0
                item["logo"] = leagueRow.getString("logo")
                val data = JsonArray()
                item["data"] = data
                // There is no match time for these leagues, so the current time is used to fill
                // the field the adapter reads.
                item["matchTimeInMillis"] = System.currentTimeMillis()
                item["close"] = false
                result.add(item)
            }
        }
        return result
    }

    /**
     * Fetches league details for the given ids in one request with an unlimited page size. Returns
     * null when the id list is empty, when the response has no data or leagueList, or on any
     * exception; otherwise it returns the server's leagueList unchanged.
     */
    internal fun getAllLeagueNet(ids: JsonArray): JsonArray? {
        if (ids.size == 0) return null
        val params = MainActivity.createCommonForNet(activity, "getBkLeagueList")
        params["level"] = 4
        params["pageNo"] = 1
        params["pageSize"] = Int.MAX_VALUE
        params["leagueIdList"] = ids
        try {
            val json = params.toJSONString()
            val request = HttpRequest(
                "https://api.sportsdata.example/league/data", null, null, null, json, null, 0
            )
            val response = HttpClient(request).execute()
            val responseBody = response.body!!
            val body = JsonParser.parseObject(responseBody.string())
            val data = body.getJSONObject("data")
            if (data != null) {
                val leagueList = data.getJSONArray("leagueList")
                if (leagueList != null) {
                    return leagueList
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun initAllNet() {
        // Cancelling first means that when refreshes come quickly only the latest fetch is kept,
        // and the 100 ms delay lets a cancel arrive before any work starts.
        job?.cancel(null)
        job = lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            delay(100)
            // The fetched ids go to LeagueListResultHandler, which receives this fragment.
            CollectManager.fetchCollected(
                activity, 2, LeagueListResultHandler(this@FragmentCollectBasketballLeague)
            )
        }
    }

    /**
     * The flag only controls whether the spinner is started from code. Callers that already show a
     * spinner (pull-to-refresh, first view creation) pass false.
     */
    private fun startNet(flag: Boolean = true) {
        if (flag) {
            AppUiUtils.startRefresh(refreshLayout, null)
        }
        initAllNet()
    }

    /**
     * Handles follow changes for matches (type 2) only. It updates the row's collected field in
     * mainMap and then redraws the icon of any on-screen row tagged with that same row object; ids
     * that are not in mainMap are skipped.
     */
    private fun doCollect(intent: Intent) {
        val flag = intent.getIntExtra("type", -1)
        val collected = intent.getIntExtra("collected", -1)
        val ids = JsonParser.parseArray(intent.getStringExtra("ids"))
        if (flag == 2 && ids != null) {
            for (index in 0 until ids.size) {
                val idStr = ids.getString(index)
                val row = mainMap[idStr] ?: continue
                row["collected"] = collected
                val recyclerView: RecyclerView? =
                    requireView().findViewById(R.id.recyclerView)
                recyclerView?.let { rv ->
                    for (i in 0 until rv.childCount) {
                        val itemView = rv.getChildAt(i) ?: continue
                        // Rows off screen are not touched here; since the row object itself was
                        // updated above, they show the new state when they are next bound.
                        val rowView = itemView.findViewWithTag<View>(row) ?: continue
                        val iv = rowView.findViewById<ImageView>(R.id.collectIv) ?: continue
                        iv.setImageResource(if (collected == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
                        try {
                            // The bounce animation is best-effort; any exception it throws is
                            // swallowed so the icon update still stands.
                            AppUiUtils.bounceView(iv).start()
                        } catch (_: Exception) {
                        }
                    }
                }
            }
        }
    }

    @OptIn(InternalCoroutinesApi::class)
    private fun getMatchChangeOddsNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // The reference is shared between the IO task and the completion handler, so both can
            // reach the same HttpClient. invokeOnCompletion is registered with onCancelling =
            // false and invokeImmediately = true.
            val callRef = AtomicReference<HttpClient?>()
            val deferred = async(
                Dispatchers.IO,
                block = MatchOddsMergeTask(this@FragmentCollectBasketballLeague, callRef)
            )
            deferred.invokeOnCompletion(false, true, OddsChangeCancelHandler(deferred, callRef))
            val isChanged = deferred.await()
            // Visible rows are redrawn only when the task reports a change, which avoids needless
            // rebinds every six seconds.
            if (isChanged) {
                refreshVisibleItemSilent()
            }
        }
    }

    @OptIn(InternalCoroutinesApi::class)
    private fun getMatchListLiveScoreNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val callRef = AtomicReference<HttpClient?>()
            val deferred = async(
                Dispatchers.IO,
                block = LiveScoreMergeTask(this@FragmentCollectBasketballLeague, callRef)
            )
            deferred.invokeOnCompletion(false, true, LiveScoreCancelHandler(deferred, callRef))
            val isChanged = deferred.await()
            // Same pattern as the odds poll: the visible rows are redrawn only when the merge task
            // returns true.
            if (isChanged) {
                refreshVisibleItemSilent()
            }
        }
    }

    @OptIn(InternalCoroutinesApi::class)
    private fun getMoreData() {
        val callRef = AtomicReference<HttpClient?>()
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val deferred = async(
                Dispatchers.IO,
                block = LeagueListLoadTask(this@FragmentCollectBasketballLeague, callRef)
            )
            deferred.invokeOnCompletion(false, true, LeagueListCancelHandler(deferred, callRef))
            val result = deferred.await()
            AppUiUtils.stopRefresh(refreshLayout)
            val data = result?.getJSONObject("data") ?: return@launch
            val leagueList = data.getJSONArray("leagueList") ?: return@launch
            if (leagueList.size > 0) {
                adapterMore?.let { adapter ->
                    adapter.setNewData(leagueList.toJavaList(JsonObject::class.java))
                    recyclerViewMore.scrollToPosition(0)

                    // The footer is inflated with no parent because BaseQuickAdapter attaches it
                    // itself in setFooterView.
                    @SuppressLint("InflateParams") val footView =
                        LayoutInflater.from(adapter.activity)
                            .inflate(R.layout.layout_empty_collect_football_footer, null)
                    val moreView = footView.findViewById<View>(R.id.moreView)
                    val tv = footView.findViewById<TextView>(R.id.moreMatch)
                    tv.text = getStringSafe(R.string.show_more).uppercase()
                    moreView.setOnClickListener {
                        FirstCollectLeagueActivity.startActivity(adapter.activity)
                    }
                    val padding = AppUiUtils.dpToPx(adapter.activity, 16f)
                    footView.findViewById<View>(R.id.itemMain).setPadding(0, padding, 0, padding)
                    adapter.setFooterView(footView)
                }

                // The count and button are recomputed from the newly loaded rows, since their
                // collected flags come from the server.
                initCollectButton()
            }
        }
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    private fun initCollectButton() {
        val adapter = adapterMore ?: return
        var collectCount = 0
        adapter.data.forEach { item ->
            if (item.getIntValue("collected") == 1) {
                collectCount += 1
            }
        }
        if (collectCount > 0) {
            requireView().findViewById<SafeTextView>(R.id.collectCount).text =
                collectCount.toString()
            requireView().findViewById<SafeTextView>(R.id.collectCount).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.collectCountIv)
                .setImageResource(R.mipmap.ic_collect_full)
            requireView().findViewById<ImageView>(R.id.collectCountIv).setOnClickListener {
                // Reads adapterMore again at click time rather than the captured adapter; both
                // point to the same instance because adapterMore is assigned only once.
                adapterMore!!.data.forEach { item ->
                    item["collected"] = 0
                }
                adapterMore!!.notifyDataSetChanged()
                initCollectButton()
            }
            requireView().findViewById<SafeTextView>(R.id.collectButtonTv).isEnabled = true
            requireView().findViewById<SafeTextView>(R.id.collectButtonTv).setOnClickListener {
                val ids = JsonArray()
                adapter.data.forEach { item ->
                    if (item.getIntValue("collected") == 1) {
                        ids.add(item.getLongValue("id"))
                    }
                }
                // The confirm button submits only the selected suggestion ids; the resulting
                // broadcast with type 4 is what reloads the page.
                CollectManager.collect(adapter.activity, 4, ids, true)
            }
        } else {
            requireView().findViewById<SafeTextView>(R.id.collectCount).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.collectCountIv)
                .setImageResource(R.mipmap.ic_collect)
            requireView().findViewById<ImageView>(R.id.collectCountIv).setOnClickListener {
                adapterMore!!.data.forEach { item ->
                    item["collected"] = 1
                }
                adapterMore!!.notifyDataSetChanged()
                initCollectButton()
            }
            requireView().findViewById<SafeTextView>(R.id.collectButtonTv).isEnabled = false
        }
    }

    /**
     * Entry point once the followed ids are known. It runs the two IO tasks one after the other,
     * with the first task's result passed to the second along with r, and then rebuilds the list
     * on the main thread. An empty result switches the page into suggestion mode.
     */
    public fun initNet(r: JsonArray) {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val data = async(
                Dispatchers.IO,
                block = LeagueNetCallTask(this@FragmentCollectBasketballLeague, r)
            ).await()
            val dataList = async(
                Dispatchers.IO,
                block = CollectNetCallTask(this@FragmentCollectBasketballLeague, data, r)
            ).await()
            // The empty view is enabled only now, so it cannot show up before the first load has
            // answered.
            adapter.isUseEmpty(true)
            if (dataList != null) {
                adapter.setNewData(
                    dataList.toJavaList(
                        JsonObject::class.java
                    )
                )
                // The polling loop starts on the first load that returns data and is never started
                // a second time.
                if (needStartAutoRefresh) {
                    needStartAutoRefresh = false
                    startAutoRefresh()
                }
                lastRefreshTime = System.currentTimeMillis()
            } else {
                // A null result clears the list, which then takes the empty branch below.
                adapter.setNewData(null)
            }

            // Footers are cleared before either branch, so repeated loads never stack a second
            // "add" footer.
            adapter.removeAllFooterView()

            if (adapter.data.isEmpty()) {
                val visible =
                    requireView().findViewById<ConstraintLayout>(R.id.emptyTop)?.visibility == View.VISIBLE
                // The header fades in only when it was hidden, so reloads while it is already
                // showing do not restart the animation.
                if (!visible) {
                    requireView().findViewById<ConstraintLayout>(R.id.emptyTop)?.visibility =
                        View.VISIBLE
                    requireView().findViewById<ConstraintLayout>(R.id.emptyTop)?.alpha = 0f
                    AppUiUtils.animateAlpha(
                        requireView().findViewById<ConstraintLayout>(R.id.emptyTop), 1f, 200L, null
                    )
                }
                // The suggestion grid is set up once: three columns, left padding only, and a load
                // animation. Later empty loads only refresh its data through getMoreData.
                if (adapterMore == null) {
                    adapterMore = LeagueAdapter(activity)
                    val padding = AppUiUtils.dpToPx(adapterMore!!.activity, 16f)
                    recyclerViewMore.setPadding(padding, 0, 0, 0)
                    recyclerViewMore.layoutManager = GridLayoutManager(adapterMore!!.activity, 3, RecyclerView.VERTICAL, false)
                    adapterMore!!.bindToRecyclerView(recyclerViewMore)
                    adapterMore!!.openLoadAnimation(1)
                }
                getMoreData()
            } else {
                // In the non-empty branch no further request follows, so the spinner is stopped
                // here; in the empty branch getMoreData stops it.
                AppUiUtils.stopRefresh(refreshLayout)
                @SuppressLint("InflateParams") val footView =
                    LayoutInflater.from(adapter.activity)
                        .inflate(R.layout.layout_empty_collect_football_footer, null)
                val moreView = footView.findViewById<View>(R.id.moreView)
                val tv = footView.findViewById<TextView>(R.id.moreMatch)
                val tv2 = footView.findViewById<ImageView>(R.id.moreIv)
                tv2.visibility = View.VISIBLE
                tv2.setImageResource(R.mipmap.add_icon)
                tv.text = getStringSafe(R.string.add).uppercase()
                moreView.setOnClickListener { FirstCollectLeagueActivity.startActivity(adapter.activity) }
                val padding = AppUiUtils.dpToPx(adapter.activity, 16f)
                footView.findViewById<View>(R.id.itemMain).setPadding(0, padding, 0, padding)
                adapter.setFooterView(footView)

                requireView().findViewById<ConstraintLayout>(R.id.emptyTop)?.visibility = View.GONE
            }
        }
    }

    /**
     * The suggestion grid's rows use itemClick, which toggles a row locally; nothing is sent until
     * the confirm button is pressed.
     */
    inner class LeagueAdapter(activity: BaseActivity) :
        FirstCollectLeagueActivity.MyAdapter(activity, itemClick) {
        override fun convert(helper: BaseViewHolder, item: JsonObject) {
            super.convert(helper, item)
        }
    }

    /**
     * Reuses the main basketball page adapter for header and match rows, and adds the show-all row
     * type plus the look of this page.
     */
    inner class DateMatchAdapter(activity: BaseActivity) :
        FragmentMainBasketballPage.MyAdapter(activity) {

        init {
            // The registration runs in init, before any item of this type is bound.
            multiTypeDelegate.registerItemType(TYPE_LEAGUE_SHOW_ALL, R.layout.layout_show_all)
        }

        /**
         * 26 dp converted to pixels once per adapter; convertLeague applies it to the header logo.
         */
        private val logoWidth = AppUiUtils.dpToPx(activity, 26f)

        override fun convertLeagueLogo(helper: BaseViewHolder, item: JsonObject) {
            val iv = helper.getView<ImageView>(R.id.countryLogo)
            val logo = item.getString("logo")
            // League headers keep their logo under "logo" (copied from leagueLogo when the row is
            // built), with a basketball placeholder while loading or if the load fails.
            Glide.with(activity).load(logo).placeholder(R.mipmap.bk_league_default)
                .transition(DrawableTransitionOptions().transition(MyApp.transitionFactory))
                .into(iv)
        }

        /**
         * Both the league click and the open click route to clickLeague, which decides from the
         * row's data.
         */
        override fun onLeagueClick(view: View) {
            clickLeague(view)
        }

        override fun onOpenClick(view: View) {
            clickLeague(view)
        }

        /**
         * Headers with no matches fall back to the parent's league-click behavior. Otherwise the
         * parent's open handler runs first, and then the openView background is recoloured from
         * the close flag as it stands after that call: white when closed, 0xFFF1F7FF otherwise.
         */
        fun clickLeague(v: View) {
            val item = v.tag as JsonObject
            val data = item.getJSONArray("data")
            if (data == null || data.isEmpty()) {
                super.onLeagueClick(v)
            } else {
                super.onOpenClick(v)
                // tag_001 must hold the BaseViewHolder; the parent adapter is expected to set it
                // when binding, or the cast fails.
                val holder = v.getTag(R.id.tag_001) as BaseViewHolder
                holder.getView<View>(R.id.openView)
                    .setBackgroundColor(if (item.getBooleanValue("close")) Color.WHITE else 0xFFF1F7FF.toInt())
            }
        }

        override fun convert(holder: BaseViewHolder, item: JsonObject) {
            // Show-all rows bind only the click: the row object becomes the tag of textView so the
            // parent's leagueClick can read it.
            if (holder.itemViewType == TYPE_LEAGUE_SHOW_ALL) {
                holder.setTag(R.id.textView, item).getView<View>(R.id.textView)
                    .setOnClickListener(leagueClick)
            } else {
                super.convert(holder, item)
            }
        }

        /**
         * Left empty on purpose so no league label is drawn on this page.
         */
        override fun convertLeagueLabelView(helper: BaseViewHolder, item: JsonObject) {
        }

        override fun convertMatchTime(helper: BaseViewHolder, item: JsonObject) {
            // The pattern is the localized date format followed by " HH:mm", built from
            // matchTimeInMillis.
            helper.setText(
                R.id.matchTime, AppUiUtils.formatDate(
                    Date(item.getLongValue("matchTimeInMillis")),
                    "${getStringSafe(R.string.date_format_3)} HH:mm"
                )
            )
        }

        override fun convertLeague(helper: BaseViewHolder, item: JsonObject) {
            val logoIv = helper.getView<ImageView>(R.id.countryLogo)
            // The logo size is set before super.convertLeague binds the rest, so the header logo
            // is always 26 dp whatever the parent sets.
            logoIv.layoutParams.width = logoWidth
            logoIv.layoutParams.height = logoWidth
            super.convertLeague(helper, item)
            helper.setTextColor(R.id.countryName, Color.BLACK)
            helper.setTextColor(R.id.leagueName, Color.BLACK)
            // Empty leagues hide the expand control, clear the count text and are marked closed,
            // which also gives them the white background below.
            if (item.getJSONArray("data").isEmpty()) {
                helper.setText(R.id.size, "")
                helper.setGone(R.id.open, false)
                item["close"] = true
            } else {
                helper.setGone(R.id.open, true)
            }
            helper.setBackgroundColor(
                R.id.openView,
                if (item.getBooleanValue("close")) Color.WHITE else 0xFFF1F7FF.toInt()
            )
        }
    }

    /**
     * Toggles a suggestion row's collected flag in place and restyles it: full icon, orange
     * outline and bold name when selected, and the plain versions when not. It then refreshes the
     * count bar. It is a property used by LeagueAdapter's constructor, which is safe because
     * LeagueAdapter is only created later, in initNet.
     */
    val itemClick = View.OnClickListener { v: View ->
        val row = v.tag as JsonObject
        val collected = row.getIntValue("collected")
        val iv = v.findViewById<ImageView>(R.id.collectIv)
        val itemMain = v.findViewById<View>(R.id.itemMain)
        val tvLeague = v.findViewById<TextView>(R.id.leagueName)
        if (collected == 1) {
            row["collected"] = 0
            iv.setImageResource(R.mipmap.ic_collect)
            try {
                AppUiUtils.bounceView(iv).start()
            } catch (_: Exception) {
            }
            itemMain.setBackgroundResource(R.drawable.shape_c_1_line_eee_bg_fff_click)
            tvLeague.paint.isFakeBoldText = false
        } else {
            row["collected"] = 1
            iv.setImageResource(R.mipmap.ic_collect_full)
            try {
                AppUiUtils.bounceView(iv).start()
            } catch (_: Exception) {
            }
            itemMain.setBackgroundResource(R.drawable.shape_c_1_line_ff9800_bg_fff7ed_click)
            tvLeague.paint.isFakeBoldText = true
        }
        // The text is invalidated because changing the paint's fake-bold flag does not redraw it.
        tvLeague.invalidate()
        initCollectButton()
    }

    /**
     * Rebinds only the rows on screen through silentRefresh, mapping each layout position to a
     * data index by subtracting the header count. Example: with 1 header and 5 items, positions 1
     * to 5 map to items 0 to 4, while position 0 and the footer at position 6 are skipped.
     */
    private fun refreshVisibleItemSilent() {
        val rv = requireView().findViewById<RecyclerView>(R.id.recyclerView) ?: return
        val start = layoutManager.findFirstVisibleItemPosition()
        val end = layoutManager.findLastVisibleItemPosition()
        for (position in start..end) {
            val head = adapter.headerLayoutCount
            val realSize = adapter.data.size + adapter.headerLayoutCount
            val inReal = position in head until realSize
            if (!inReal) continue
            // Rows in range may still have no holder during layout; those are skipped.
            val holder = rv.findViewHolderForAdapterPosition(position) as BaseViewHolder?
            val data = adapter.getItem(position - adapter.headerLayoutCount)
            if (holder != null && data != null) {
                adapter.silentRefresh(holder, data)
            }
        }
    }

    /**
     * Runs every 2000 ms by reposting itself on refreshLayout. Requests are sent only when there
     * is data and the fragment is added, resumed, visible, not hidden and active. Scores go out on
     * every qualifying tick, odds once the counter reaches 3, so about every 6 s. Example: ticks 1
     * and 2 send only scores, and tick 3 sends both.
     */
    private fun startAutoRefresh() {
        scoreCheckTimes++
        oddsCheckTimes++
        if (adapter.data.isNotEmpty() && isVisible && isResumed && userVisibleHint && !isHidden && isAdded && active) {
            // The counter keeps growing while requests are blocked, so on the first qualifying
            // tick after being hidden both polls go out at once.
            if (scoreCheckTimes >= 1) {
                getMatchListLiveScoreNet()
                scoreCheckTimes = 0
            }
            if (oddsCheckTimes >= 3) {
                getMatchChangeOddsNet()
                oddsCheckTimes = 0
            }
        }
        // The repost is unconditional, so the loop keeps ticking while polling is suppressed and
        // resumes polling on its own once the conditions hold again.
        refreshLayout.postDelayed({ startAutoRefresh() }, 2000)
    }
}
