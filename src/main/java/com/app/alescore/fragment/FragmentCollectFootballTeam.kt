/*
 * Shows the user's followed football teams, each followed by its upcoming matches grouped under
 * league labels and a strip of its last five results, with a horizontal strip of team logos as the
 * list header. A refresh asks CollectManager for the followed IDs (startNet, then initTopNet),
 * fetches team details on the IO dispatcher (initNet, which calls getAllTeamNet), and flattens the
 * reply into typed JSONObject rows for MainAdapter. When nothing is followed, a suggestion grid
 * (MoreAdapter, filled by getMoreData) lets the user pick teams, and initCollectButton keeps the
 * count badge and confirm button in step with those picks. Local broadcasts keep match favourite
 * icons in sync and trigger a reload.
 */
package com.app.alescore.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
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
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.app.alescore.BaseActivity
import com.app.alescore.FirstCollectLeagueActivity
import com.app.alescore.FootballTeamInfoActivity
import com.app.alescore.MainActivity
import com.app.alescore.SearchFBTeamActivity
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils as UiUtils
import com.app.alescore.widget.SafeTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.bumptech.glide.load.resource.bitmap.CircleCrop as CircleTransformation
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import unnamed.PrefsUtils
import unnamed.ResourceIds
import java.util.ArrayList

class FragmentCollectFootballTeam : LazyFragment() {

    /**
     * Feeds the horizontal logo strip inside headerView; it receives the same team list as the
     * main list plus one trailing TYPE_ADD entry.
     */
    lateinit var adapterTop: TeamTopAdapter
    /**
     * Holds the flattened rows built by initNet; every row is a JSONObject whose "itemType" picks
     * its layout.
     */
    private lateinit var adapter: MainAdapter
    /**
     * The suggestion grid; it lives inside MainAdapter's empty view, so it is only on screen while
     * no team is followed.
     */
    lateinit var recyclerViewMore: RecyclerView
    /**
     * Created lazily the first time a load returns no teams, then reused; every method that reads
     * it checks for null first.
     */
    private var adapterMore: MoreAdapter? = null
    /**
     * The full suggestion list from the last getMoreData call; the grid shows it in pages of 30,
     * and it is cleared once followed teams exist.
     */
    var moreArray: List<JSONObject>? = null
    /**
     * Time of the last startNet call, used by onUserVisible to skip reloads made within the past
     * 60 seconds.
     */
    private var lastRefreshMillis: Long = 0L
    /**
     * The pending fetch of followed IDs; initTopNet cancels it before launching a new one.
     */
    private var job: Job? = null

    companion object {
        @JvmStatic
        fun newInstance(): FragmentCollectFootballTeam {
            return FragmentCollectFootballTeam()
        }

        /**
         * Values written into each row's "itemType" and read back by the adapters' type delegates.
         */
        const val TYPE_TEAM = 1
        const val TYPE_MATCH_LABEL = 2
        const val TYPE_LAST_MATCH_RESULT = 3
        const val TYPE_EMPTY = 4
        const val TYPE_ADD = 10
        /**
         * getIntValue returns 0 when "itemType" is absent, so any row without that key is treated
         * as a match row.
         */
        const val TYPE_MATCH = 0
    }

    /**
     * Reuses the football-league page layout, which supplies the refresh layout, the main
     * RecyclerView and the empty-state views looked up below.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.layout_collect_football_league_page, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        // The first time the page is shown it always loads, with no time check.
        startNet()
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // Reloads on later visits only when needCallFirstVisible is false and more than 60 000 ms
        // have passed since the last startNet; for example, returning after 45 s does nothing,
        // returning after 90 s reloads.
        if (!needCallFirstVisible && System.currentTimeMillis() - lastRefreshMillis > 60 * 1000L) {
            startNet()
        }
    }

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var headerView: View
    private lateinit var layoutManager: LinearLayoutManager

    private lateinit var topRecyclerView: RecyclerView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        refreshLayout = view.findViewById(R.id.refreshLayout)
        refreshLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        // Passes false because the swipe gesture already shows the spinner.
        refreshLayout.setOnRefreshListener { startNet(false) }

        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).layoutManager = layoutManager
        // With a cache size of 0, rows that scroll off screen are not held in the view cache and
        // are rebound through the adapter when they return.
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).setItemViewCacheSize(0)

        // Built once here and attached to the main list only when initNet finds followed teams.
        headerView = LayoutInflater.from(activity).inflate(R.layout.layout_top_recycler_header, null)
        topRecyclerView = headerView.findViewById(R.id.topRecyclerView)
        adapterTop = TeamTopAdapter()
        adapterTop.bindToRecyclerView(topRecyclerView)

        // Hidden until a load confirms that nothing is followed.
        requireView().findViewById<ConstraintLayout>(ResourceIds.emptyTop)?.visibility = View.GONE

        adapter = MainAdapter()
        adapter.bindToRecyclerView(requireView().findViewById(ResourceIds.recyclerView))
        // The empty view must be set before recyclerViewMore can be found inside it.
        adapter.setEmptyView(R.layout.layout_empty_collect_football)
        recyclerViewMore = adapter.emptyView.findViewById(R.id.recyclerViewMore)
        // Keeps the empty view hidden during the first load; initNet turns it on once a result
        // arrives, so "no teams" is not flashed before data exists.
        adapter.isUseEmpty(false)
        requireView().findViewById<SafeTextView>(ResourceIds.noDataTv).text = getStringSafe(R.string.no_fav_team_hint)
        requireView().findViewById<SafeTextView>(ResourceIds.tuiJianTv).text = getStringSafe(R.string.suggestions).uppercase()
        requireView().findViewById<SafeTextView>(ResourceIds.collectButtonTv).text = getStringSafe(R.string.ok).uppercase()
        // Stays disabled until initCollectButton counts at least one selected suggestion.
        requireView().findViewById<SafeTextView>(ResourceIds.collectButtonTv).isEnabled = false

        // Listens for favourite changes (handled by doCollect) and for the finish of a favourite
        // request (which triggers a reload).
        val intentFilter = IntentFilter("ACTION_COLLECT_CHANGED")
        intentFilter.addAction("ACTION_COLLECT_CHANGED_NET_FINISH")
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, intentFilter)
        // The receiver is tied to the view's lifecycle and is removed once the view moves
        // toward DESTROYED.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _: LifecycleOwner, event: Lifecycle.Event ->
            if (event.targetState == Lifecycle.State.DESTROYED) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
            }
        })
    }

    /**
     * Type 5 is the same value the confirm button passes to CollectManager.collect, so a
     * finished type-5 request reloads the page with the spinner showing.
     */
    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_COLLECT_CHANGED_NET_FINISH" -> {
                    if (5 == intent.getIntExtra("type", -1)) {
                        startNet(true)
                    }
                }
                "ACTION_COLLECT_CHANGED" -> doCollect(intent)
            }
        }
    }

    // Toggles the collected state of a suggested team
    val itemClick = View.OnClickListener { view ->
        val item = view.tag as JSONObject
        // The clicked view's tag is the suggestion's JSONObject, so writing "collected" here
        // changes the same object the grid adapter holds, and initCollectButton counts it.
        val collected = item.getIntValue("collected")
        val collectIv = view.findViewById<ImageView>(R.id.collectIv)
        val itemMain = view.findViewById<View>(R.id.itemMain)
        val leagueName = view.findViewById<TextView>(R.id.leagueName)
        if (collected == 1) {
            item.put("collected", 0)
            collectIv.setImageResource(R.mipmap.ic_collect)
            try {
                UiUtils.bounceView(collectIv).start()
            } catch (e: Exception) {
            }
            itemMain.setBackgroundResource(R.drawable.shape_c_1_line_eee_bg_fff_click)
            leagueName.paint.isFakeBoldText = false
        } else {
            item.put("collected", 1)
            collectIv.setImageResource(R.mipmap.ic_collect_full)
            try {
                UiUtils.bounceView(collectIv).start()
            } catch (e: Exception) {
            }
            itemMain.setBackgroundResource(R.drawable.shape_c_1_line_ff9800_bg_fff7ed_click)
            leagueName.paint.isFakeBoldText = true
        }
        leagueName.invalidate()
        // Recounts selections so the badge and the confirm button follow this toggle.
        initCollectButton()
    }

    /**
     * Blocking network call that must run off the main thread (initNet runs it on Dispatchers.IO).
     * It returns null when the ID list is empty, when the reply has no "data" or "teamList", or
     * when any exception is thrown, including a missing body; callers treat null as "no teams".
     */
    fun getAllTeamNet(teamIds: JSONArray): JSONArray? {
        if (teamIds.size == 0) {
            return null
        }
        val params = MainActivity.createCommonForNet(activity, "memberAttentionTeamList")
        params.put("teamIdList", teamIds)
        params.put("sportType", 1)
        params.put("isSort", PrefsUtils.getBoolean(this.activity, "isFBTeamSortByUser"))
        try {
            val data = params.toJSONString()
            val st = HttpRequest("https://api.sports-data.example/league/data", null, null, null, data, null, 0)
            val net = HttpClient(st).execute().body!!
            val dataJson = JSON.parseObject(net.string()).getJSONObject("data")
            if (dataJson != null) {
                val leagues = dataJson.getJSONArray("teamList")
                if (leagues != null) {
                    return leagues
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun initTopNet() {
        UiUtils.startRefresh(refreshLayout, null)
        // Only the fetch coroutine is cancelled; a load already handed to initNet runs in its own
        // coroutine and is not stopped here.
        job?.cancel()
        job = lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // Waits 100 ms before fetching. Because the previous job is cancelled above, rapid
            // repeated calls collapse into one fetch.
            delay(100)
            // The callback hands the followed team IDs to initNet.
            CollectManager.fetchCollected(activity, 5) { initNet(it) }
        }
    }

    // Shows the refresh indicator unless called from the swipe gesture
    private fun startNet(showRefresh: Boolean = true) {
        // Stamped before the request starts, so the 60-second window in onUserVisible counts from
        // when the refresh began, not when it ended.
        lastRefreshMillis = System.currentTimeMillis()
        if (showRefresh) {
            UiUtils.startRefresh(refreshLayout, null)
        }
        initTopNet()
    }

    /**
     * Loads the suggestion list on the IO dispatcher through TeamRankingFetchTask and fills the
     * grid. An empty or null result leaves the grid and the button state as they were, apart from
     * stopping the spinner.
     */
    private fun getMoreData() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val result: JSONArray? = async(Dispatchers.IO) {
                TeamRankingFetchTask(this@FragmentCollectFootballTeam)(this)
            }.await()
            UiUtils.stopRefresh(refreshLayout)
            if (result != null && result.size > 0) {
                moreArray = result.toJavaList(JSONObject::class.java)
                if (adapterMore != null) {
                    // Only the first 30 suggestions are shown at first; for 75 results the grid
                    // starts with items 0 to 29.
                    val length = moreArray!!.size.coerceAtMost(30)
                    val ranks: List<JSONObject> = moreArray?.subList(0, length) ?: ArrayList()
                    val list: ArrayList<JSONObject> = ArrayList()
                    list.addAll(ranks)
                    adapterMore!!.setNewData(list)
                    adapterMore!!.setEnableLoadMore(false)
                    recyclerViewMore.scrollToPosition(0)
                    // The footer inflated here comes from the same layout as the main list's "add"
                    // footer, restyled as a "show more" control.
                    val view = LayoutInflater.from(adapterMore!!.activity).inflate(R.layout.layout_empty_collect_football_footer, null)
                    val moreView = view.findViewById<View>(R.id.moreView)
                    val textView = view.findViewById<TextView>(R.id.moreMatch)
                    val moreIv = view.findViewById<ImageView>(R.id.moreIv)
                    textView.text = getStringSafe(R.string.show_more).uppercase()
                    moreIv.visibility = View.VISIBLE
                    // Each click appends the next 30 items and removes the footer once everything
                    // is shown. With 75 items: 30 to 60, then 60 to 75, and the footer goes away.
                    // With 20 items the first click adds nothing and only removes the footer.
                    moreView.setOnClickListener {
                        val all = moreArray ?: return@setOnClickListener
                        val more = adapterMore ?: return@setOnClickListener
                        val from = more.data.size
                        val to = (from + 30).coerceAtMost(all.size)
                        if (from < to) {
                            more.addData(all.subList(from, to))
                        }
                        if (to >= all.size) {
                            more.removeAllFooterView()
                        }
                    }
                    val padding = UiUtils.dpToPx(adapterMore!!.activity, 16f)
                    view.findViewById<View>(R.id.itemMain).setPadding(0, padding, 0, padding)
                    adapterMore!!.setFooterView(view)
                }
                // Runs even when adapterMore is null; in that case it does nothing.
                initCollectButton()
            }
        }
    }

    /**
     * Counts suggestions marked collected=1 and rewires the badge icon and confirm button to
     * match. With one or more selected, the icon clears every selection; with none, the icon
     * selects all of them. Each handler calls this method again, so the icon toggles between the
     * two modes.
     */
    @SuppressLint("SetTextI18n")
    fun initCollectButton() {
        if(null!=adapterMore){
            val moreAdapter = adapterMore!!
            // Despite its name, this holds a count of selected items, not an ID.
            var collectId = 0

            for(item in moreAdapter.data){
                if(item.getIntValue("collected")==1){
                    collectId+=1
                }
            }
            if(collectId > 0){
                requireView().findViewById<SafeTextView>(ResourceIds.collectCount).text = collectId.toString()
                requireView().findViewById<SafeTextView>(ResourceIds.collectCount).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(ResourceIds.collectCountIv).setImageResource(R.mipmap.ic_collect_full)
                // Clears every selection, then rebinds all grid cells so their icons and
                // backgrounds match the data.
                requireView().findViewById<ImageView>(ResourceIds.collectCountIv).setOnClickListener {
                    for (item in adapterMore!!.data) {
                        item.put("collected", 0)
                    }
                    adapterMore!!.notifyDataSetChanged()
                    initCollectButton()
                }
                requireView().findViewById<SafeTextView>(ResourceIds.collectButtonTv).isEnabled = true
                // Collects the IDs of the selected suggestions at click time, not when the
                // listener is set, so later toggles are included.
                requireView().findViewById<SafeTextView>(ResourceIds.collectButtonTv).setOnClickListener {
                    val ids = JSONArray()
                    for (item in moreAdapter.data) {
                        if (item.getIntValue("collected") == 1) {
                            ids.add(item.getLongValue("id"))
                        }
                    }
                    CollectManager.collect(moreAdapter.activity, 5, ids, true)
                }
            }else{
                requireView().findViewById<SafeTextView>(ResourceIds.collectCount).visibility = View.GONE
                requireView().findViewById<ImageView>(ResourceIds.collectCountIv).setImageResource(R.mipmap.ic_collect)
                // Marks every suggestion as selected; the recount then switches the icon into
                // clear-all mode.
                requireView().findViewById<ImageView>(ResourceIds.collectCountIv).setOnClickListener {
                    for (item in adapterMore!!.data) {
                        item.put("collected", 1)
                    }
                    adapterMore!!.notifyDataSetChanged()
                    initCollectButton()
                }
                requireView().findViewById<SafeTextView>(ResourceIds.collectButtonTv).isEnabled = false
            }
        }

    }

    /**
     * Turns the team list into flat rows. For each team it emits a TYPE_TEAM row, its matches with
     * a TYPE_MATCH_LABEL row inserted whenever the leagueId changes, a TYPE_EMPTY row when the
     * team has no matches, and one TYPE_LAST_MATCH_RESULT row. For example, matches in leagues 7,
     * 7 and 9 give: team, label 7, match, match, label 9, match, results.
     */
    public fun initNet(teamIds: JSONArray) {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val teams = async(Dispatchers.IO) {
                getAllTeamNet(teamIds)
            }.await()
            // From here on the empty view may show, because a real answer has arrived.
            adapter.isUseEmpty(true)
            if (teams != null) {
                val array = teams.toJavaList(JSONObject::class.java)
                val arr = ArrayList<JSONObject>()
                // The cast means nodes and array are the same list, so the TYPE_ADD item added
                // below appears in the top strip as well.
                val nodes = array as ArrayList<JSONObject>
                var emptyNode: JSONObject? = null
                nodes.forEach { node ->
                    node.put("itemType", TYPE_TEAM)
                    arr.add(node)

                    var matchCount = 0
                    val nodeMatchs = node.getJSONArray("matchList")
                    if (null != nodeMatchs) {
                        val size = nodeMatchs.size
                        for (i in 0 until size) {
                            val nodeMatch = nodeMatchs.getJSONObject(i)
                            // Compares only with the previous match's league, so a league that
                            // reappears after a different one gets a second label.
                            if (null == emptyNode || emptyNode!!.getLongValue("leagueId") != nodeMatch.getLongValue("leagueId")) {
                                emptyNode = JSONObject().apply {
                                    put("leagueId", nodeMatch.getLongValue("leagueId"))
                                    put("leagueName", nodeMatch.getString("leagueName"))
                                    put("leagueLogo", nodeMatch.getString("leagueLogo"))
                                    put("itemType", TYPE_MATCH_LABEL)
                                }
                                arr.add(emptyNode!!)
                            }
                            nodeMatch.put("itemType", TYPE_MATCH)
                            // Each match's favourite flag is taken from CollectManager at build
                            // time; doCollect updates it afterwards.
                            nodeMatch.put("collected", if (CollectManager.isCollected(1, nodeMatch.getLongValue("matchId"))) 1 else 0)
                            // Stamps the owning team's ID so MainAdapter.convertMatch knows which
                            // side is the followed team.
                            nodeMatch.put("mainTeamId", node["id"])
                            arr.add(nodeMatch)
                            matchCount += 1
                        }
                    }
                    if (matchCount == 0) {
                        val emptyLast = JSONObject().apply {
                            put("itemType", TYPE_EMPTY)
                        }
                        arr.add(emptyLast)
                    }
                    val recentNode = JSONObject()
                    recentNode.put("itemType", TYPE_LAST_MATCH_RESULT)
                    val recentList = node.getJSONArray("recentList")
                    if (null != recentList) {
                        // getIntValue throws when an index is past the end; the empty catch keeps
                        // the results read so far. With three results, result01 to result03 are
                        // set and result04 and result05 stay absent, so those icons are hidden.
                        try {
                            recentNode.put("result01", recentList.getIntValue(0))
                            recentNode.put("result02", recentList.getIntValue(1))
                            recentNode.put("result03", recentList.getIntValue(2))
                            recentNode.put("result04", recentList.getIntValue(3))
                            recentNode.put("result05", recentList.getIntValue(4))
                        } catch (e: Exception) {
                        }
                    }
                    arr.add(recentNode)
                    // Reset so the next team always starts with its own league label, even when
                    // that league matches the last one.
                    emptyNode = null
                }
                val add = JSONObject()
                add.put("itemType", TYPE_ADD)
                // Added to nodes, not to arr, so the add tile appears only in the top strip and
                // never in the main list.
                nodes.add(add)

                adapter.setNewData(arr)
                adapterTop.setNewData(array)
                topRecyclerView.scrollToPosition(0)
            } else {
                adapter.setNewData(null)
            }
            // The footer is removed on every load and re-added only when there is data, so the two
            // footers (add and show more) never pile up.
            adapter.removeAllFooterView()
            if (adapter.data.isEmpty()) {
                adapter.removeAllHeaderView()
                val empty = requireView().findViewById<ConstraintLayout>(ResourceIds.emptyTop)
                // Fades emptyTop in from alpha 0 to 1 over 200 ms, but only when it is not already
                // visible, so repeat loads with no teams do not flash it again.
                if (!(empty != null && empty.visibility == View.VISIBLE)) {
                    requireView().findViewById<ConstraintLayout>(ResourceIds.emptyTop)?.visibility = View.VISIBLE
                    requireView().findViewById<ConstraintLayout>(ResourceIds.emptyTop)?.alpha = 0f
                    UiUtils.animateAlpha(requireView().findViewById<ConstraintLayout>(ResourceIds.emptyTop), 1f, 200L, null)
                }
                // Builds the three-column suggestion grid only once; later empty loads reuse it
                // and just fetch fresh data.
                if (adapterMore == null) {
                    adapterMore = MoreAdapter(activity)
                    val padding = UiUtils.dpToPx(adapterMore!!.activity, 16f)
                    recyclerViewMore.setPadding(padding, 0, 0, 0)
                    recyclerViewMore.layoutManager = GridLayoutManager(adapterMore!!.activity, 3, RecyclerView.VERTICAL, false)
                    adapterMore!!.bindToRecyclerView(recyclerViewMore)
                    adapterMore!!.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
                }
                getMoreData()
            } else {
                UiUtils.stopRefresh(refreshLayout)
                // Clears the suggestions so the next empty state loads them again rather than
                // reusing old ones.
                moreArray = null
                adapter.let { adapter ->
                    adapter.setFooterView(LayoutInflater.from(adapter.activity).inflate(R.layout.layout_empty_collect_football_footer, null).apply {
                        val moreView = findViewById<View>(R.id.moreView)
                        val textView = findViewById<TextView>(R.id.moreMatch)
                        val imageView = findViewById<ImageView>(R.id.moreIv)
                        imageView.visibility = View.VISIBLE
                        imageView.setImageResource(R.mipmap.add_icon)
                        textView.text = getStringSafe(R.string.add).uppercase()
                        moreView.setOnClickListener {
                            SearchFBTeamActivity.startActivity(adapter.activity)
                        }
                        val padding = UiUtils.dpToPx(adapter.activity, 16f)
                        findViewById<View>(R.id.itemMain).setPadding(0, padding, 0, padding)
                    })
                    adapter.setHeaderView(headerView)
                }
                requireView().findViewById<ConstraintLayout>(ResourceIds.emptyTop)?.visibility = View.GONE
            }
        }
    }

    /**
     * Handles only type 1 broadcasts. For every ID in the "ids" JSON string it sets "collected" on
     * the matching TYPE_MATCH rows and updates the favourite icon of any such row now on screen.
     * Off-screen rows pick up the new value from their data when they are rebound.
     */
    private fun doCollect(intent: Intent) {
        if (1 == intent.getIntExtra("type", -1)) {
            val collectType = intent.getIntExtra("collected", -1)
            val collectedIds = JSON.parseArray(intent.getStringExtra("ids"))
            collectedIds?.let {
                val size = it.size
                for (i in 0 until size) {
                    val id = it.getString(i)
                    for (match in (adapter.data as List<JSONObject>)) {
                        // Both sides are read as strings, so a numeric matchId 123 matches the ID
                        // "123".
                        if (match.getIntValue("itemType") == TYPE_MATCH && match.getString("matchId") == id) {
                            match.put("collected", collectType)
                            val recyclerView = requireView().findViewById<RecyclerView>(ResourceIds.recyclerView)
                            recyclerView?.let { rv ->
                                val v = rv.childCount
                                for (b in 0 until v) {
                                    val itemView = rv.getChildAt(b)
                                    itemView?.let { iv ->
                                        val matchView = iv.findViewWithTag<View>(match)
                                        matchView?.let { mv ->
                                            val collectIv = mv.findViewById<ImageView>(R.id.collectIv)
                                            collectIv?.let { c ->
                                                val hasCollect = collectType == 1
                                                c.setImageResource(if (hasCollect) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
                                                try {
                                                    UiUtils.bounceView(c).start()
                                                } catch (e: Exception) {
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebinds only on-screen rows in place, with no adapter notify. Adapter positions include
     * header rows, so they are shifted by headerLayoutCount. With one header and visible positions
     * 0 to 5, position 0 (the header) is skipped and data items 0 to 4 are rebound.
     */
    private fun refreshVisibleItemSilent() {
        val recyclerView = requireView().findViewById<RecyclerView>(ResourceIds.recyclerView) ?: return
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        for (i in firstVisibleItem..lastVisibleItem) {
            if (i >= this.adapter.headerLayoutCount && i < this.adapter.data.size + this.adapter.headerLayoutCount) {
                val holder = recyclerView.findViewHolderForAdapterPosition(i) as? BaseViewHolder
                val item = this.adapter.getItem(i - this.adapter.headerLayoutCount) as JSONObject?
                if (null != holder && item != null) {
                    this.adapter.convert(holder, item)
                }
            }
        }
    }

    /**
     * Horizontal strip of team logos. Tapping a logo opens that team's page, and the trailing
     * TYPE_ADD tile opens the team search.
     */
    inner class TeamTopAdapter : BaseQuickAdapter<JSONObject, BaseViewHolder>(null) {

        val teamClick = View.OnClickListener {
            val item = it.tag as JSONObject
            FootballTeamInfoActivity.startActivity(this@FragmentCollectFootballTeam.activity, item.getLongValue("id"), item.getString("logo"), item.getString("name"), null, null, 0)
        }
        private val addClick = View.OnClickListener {
            SearchFBTeamActivity.startActivity(this@FragmentCollectFootballTeam.activity)
        }

        override fun convert(helper: BaseViewHolder, item: JSONObject) {
            when (helper.itemViewType) {
                TYPE_TEAM -> {
                    val logoIV = helper.getView<ImageView>(R.id.logo)
                    Glide.with(this@FragmentCollectFootballTeam.activity).load(item.getString("logo"))
                        .transform(CircleTransformation())
                        .placeholder(R.mipmap.fb_team_default)
                        .transition(DrawableTransitionOptions.with(MyApp.transitionFactory))
                        .into(logoIV)
                    // The match count badge is hidden with alpha 0 when the count is 0 or missing,
                    // so the cell keeps the same layout size.
                    helper.getView<TextView>(R.id.count).alpha = if (item.getIntValue("matchCount") > 0) 1f else 0f
                    helper.setText(R.id.count, item.getString("matchCount"))
                    logoIV.tag = item
                    logoIV.setOnClickListener(teamClick)
                }
                TYPE_ADD -> {
                    helper.getView<ImageView>(R.id.logo).setOnClickListener(addClick)
                }
            }
        }

        init {

            // Takes the row type from "itemType", the same key initNet writes, so one list can
            // hold both team and add entries.
            setMultiTypeDelegate(object : MultiTypeDelegate<JSONObject>() {
                override fun getItemType(entity: JSONObject): Int {
                    return entity.getIntValue("itemType")
                }
            })

            multiTypeDelegate
                    .registerItemType(TYPE_TEAM, R.layout.item_league_history)
                    .registerItemType(TYPE_ADD, R.layout.item_league_history_add)
        }
    }

    /**
     * Main list adapter built on the league-match adapter. It adds layouts for team, league label,
     * results strip and empty rows here, and draws TYPE_MATCH rows through convertMatch.
     */
    inner class MainAdapter : FragmentFBLeagueMatchs.MyAdapter(this@FragmentCollectFootballTeam.activity, null) {

        // Greys out the opponent of the followed team
        override fun convertMatch(helper: BaseViewHolder, item: JSONObject) {
            super.convertMatch(helper, item)
            // After the parent has bound the row, the colour is applied to the away name when the
            // home team is the followed one; with mainTeamId 42 and homeId 42, awayName is
            // recoloured.
            helper.setTextColor(if (item.getLongValue("homeId") != item.getLongValue("mainTeamId")) R.id.homeName else R.id.awayName, -0x99999a)
        }

        override fun convert(helper: BaseViewHolder, item: JSONObject) {
            when (helper.itemViewType) {
                TYPE_MATCH -> {
                    convertMatch(helper, item)
                }
                TYPE_TEAM -> {
                    val first = helper.absoluteAdapterPosition
                    // The spacer above a team block shows only when its absolute position is above
                    // 1, so the first team (just after the header at position 0) gets no gap.
                    helper.setGone(R.id.topSpace, first > 1)

                    val logoIV = helper.getView<ImageView>(R.id.teamLogo)
                    Glide.with(this@FragmentCollectFootballTeam)
                            .load(item.getString("logo"))
                            .transform(CircleTransformation())
                            .placeholder(R.mipmap.fb_team_default)
                            .transition(DrawableTransitionOptions.with(MyApp.transitionFactory))
                            .into(logoIV)
                    helper.setText(R.id.teamName, item.getString("name"))
                            .setTag(R.id.itemMain, item)
                            .getView<View>(R.id.itemMain)
                            .setOnClickListener(teamClick)
                }
                TYPE_MATCH_LABEL -> {
                    helper.setText(R.id.leagueName, item.getString("leagueName"))
                }
                TYPE_LAST_MATCH_RESULT -> {
                    // 3 win, 1 平局, otherwise lose
                    if (UiUtils.isNotEmpty(item.getString("result01"))) {
                        helper.setGone(R.id.result01, true)
                        if (3 == item.getIntValue("result01")) {
                            helper.setImageResource(R.id.result01, R.mipmap.win_icon)
                        } else if (1 == item.getIntValue("result01")) {
                            helper.setImageResource(R.id.result01, R.mipmap.over_icon)
                        } else {
                            helper.setImageResource(R.id.result01, R.mipmap.lose_icon)
                        }
                    } else {
                        helper.setGone(R.id.result01, false)
                    }
                    if (UiUtils.isNotEmpty(item.getString("result02"))) {
                        helper.setGone(R.id.result02, true)
                        if (3 == item.getIntValue("result02")) {
                            helper.setImageResource(R.id.result02, R.mipmap.win_icon)
                        } else if (1 == item.getIntValue("result02")) {
                            helper.setImageResource(R.id.result02, R.mipmap.over_icon)
                        } else {
                            helper.setImageResource(R.id.result02, R.mipmap.lose_icon)
                        }
                    } else {
                        helper.setGone(R.id.result02, false)
                    }
                    if (UiUtils.isNotEmpty(item.getString("result03"))) {
                        helper.setGone(R.id.result03, true)
                        if (3 == item.getIntValue("result03")) {
                            helper.setImageResource(R.id.result03, R.mipmap.win_icon)
                        } else if (1 == item.getIntValue("result03")) {
                            helper.setImageResource(R.id.result03, R.mipmap.over_icon)
                        } else {
                            helper.setImageResource(R.id.result03, R.mipmap.lose_icon)
                        }
                    } else {
                        helper.setGone(R.id.result03, false)
                    }
                    if (UiUtils.isNotEmpty(item.getString("result04"))) {
                        helper.setGone(R.id.result04, true)
                        if (3 == item.getIntValue("result04")) {
                            helper.setImageResource(R.id.result04, R.mipmap.win_icon)
                        } else if (1 == item.getIntValue("result04")) {
                            helper.setImageResource(R.id.result04, R.mipmap.over_icon)
                        } else {
                            helper.setImageResource(R.id.result04, R.mipmap.lose_icon)
                        }
                    } else {
                        helper.setGone(R.id.result04, false)
                    }
                    if (UiUtils.isNotEmpty(item.getString("result05"))) {
                        helper.setGone(R.id.result05, true)
                        if (3 == item.getIntValue("result05")) {
                            helper.setImageResource(R.id.result05, R.mipmap.win_icon)
                        } else if (1 == item.getIntValue("result05")) {
                            helper.setImageResource(R.id.result05, R.mipmap.over_icon)
                        } else {
                            helper.setImageResource(R.id.result05, R.mipmap.lose_icon)
                        }
                    } else {
                        helper.setGone(R.id.result05, false)
                    }
                }
            }
        }

        /**
         * Assigned in init below. It opens the team page using the JSONObject stored as the
         * itemMain tag in the TYPE_TEAM branch.
         */
        val teamClick: View.OnClickListener

        init {
            multiTypeDelegate
                    .registerItemType(TYPE_TEAM, R.layout.item_collect_fb_team_type_team)
                    .registerItemType(TYPE_MATCH_LABEL, R.layout.layout_collect_team_match_title)
                    .registerItemType(TYPE_LAST_MATCH_RESULT, R.layout.item_collect_team_5_result)
                    .registerItemType(TYPE_EMPTY, R.layout.layout_empty)

            teamClick = View.OnClickListener {
                val item = it.tag as JSONObject
                FootballTeamInfoActivity.startActivity(activity, item.getLongValue("id"), item.getString("logo"), item.getString("name"), null, null, 0)
            }
        }
    }

    /**
     * Suggestion grid adapter. It passes the fragment's itemClick to the parent adapter, so
     * selections update the shared JSONObjects that initCollectButton counts.
     */
    inner class MoreAdapter(activity: BaseActivity) : FirstCollectLeagueActivity.MyAdapter(activity, itemClick) {
        override fun convertItemLogo(helper: BaseViewHolder, item: JSONObject) {
            val iv1 = helper.getView<ImageView>(R.id.countryLogo)
            // Loads the team logo into the countryLogo view with the team placeholder and no
            // circle transform, unlike the round logos in the two team lists.
            Glide.with(getActivity()!!)
                    .load(item.getString("logo"))
                    .placeholder(R.mipmap.fb_team_default)
                    .transition(DrawableTransitionOptions.with(MyApp.transitionFactory))
                    .into(iv1)
        }
    }
}
