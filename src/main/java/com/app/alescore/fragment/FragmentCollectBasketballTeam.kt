/*
 * Shows the user's followed basketball teams. It reads the followed team ids from CollectManager,
 * loads team details over HTTP on an IO coroutine, and flattens each team's matches, league labels
 * and recent results into one multi-type list for MainAdapter. TeamTopAdapter fills a horizontal
 * strip of team logos inside a header view. When nothing is followed, an empty state appears with
 * a grid of recommendations in MoreAdapter; the user's picks there are counted and submitted
 * through CollectManager. Loads start on first visibility, on swipe, on a return after more than a
 * minute, or from a local broadcast, and onViewCreated must run first because it sets every
 * lateinit view and adapter.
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
import com.app.alescore.BaseActivity
import com.app.alescore.BasketballTeamInfoActivity
import com.app.alescore.FirstCollectLeagueActivity
import com.app.alescore.MainActivity
import com.app.alescore.SearchBKTeamActivity
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as AppTransitionOptions
import com.bumptech.glide.load.resource.bitmap.CircleCrop as CircleTransformation
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.chad.library.adapter.base.util.MultiTypeDelegate as ItemTypeDelegate
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.PrefsUtils
import unnamed.ResourceIds as ViewIds
import java.util.Locale

/**
 * 篮球收藏球队
 */
class FragmentCollectBasketballTeam : LazyFragment() {

    /**
     * Row kinds are stored on each JsonObject under the "itemType" key, which both adapters read
     * to pick a layout.
     */
    companion object {
        @JvmStatic
        fun newInstance(): FragmentCollectBasketballTeam {
            return FragmentCollectBasketballTeam()
        }

        //0 比赛
        // 1 球队
        //2 title
        //3 最近
        //4 没有赛事
        //10 footer

        const val TYPE_MATCH = 0
        const val TYPE_TEAM = 1
        const val TYPE_MATCH_LABEL = 2
        const val TYPE_LAST_MATCH_RESULT = 3
        const val TYPE_EMPTY = 4

        /**
         * TYPE_ADD is appended only to the top strip's list, so it never appears in the main list.
         */
        const val TYPE_ADD = 10

        @JvmStatic
        fun onViewCreatedRefresh(f: FragmentCollectBasketballTeam) = f.startNet(false)
    }

    /**
     * Registered in onViewCreated for two actions and unregistered by the lifecycle observer once
     * the fragment's view is destroyed; both branches run on the main thread and touch the lateinit
     * adapters.
     */
    private val localReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_COLLECT_CHANGED" -> {
                    doCollect(intent)
                }

                "ACTION_COLLECT_CHANGED_NET_FINISH" -> {
                    // A missing extra yields -1, which never equals 6, so only finish broadcasts
                    // carrying type 6 reload the page with the spinner shown.
                    val type = intent.getIntExtra("type", -1)
                    if (6 == type) {
                        startNet(true)
                    }
                }
            }
        }
    }
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var recyclerViewMore: RecyclerView
    private lateinit var topRecyclerView: RecyclerView
    private lateinit var layoutManager: LinearLayoutManager

    private lateinit var adapter: MainAdapter
    /**
     * Created lazily the first time a load returns no teams and kept afterwards; while it is null,
     * initCollectButton and onSubmitCollectedClick return early, and the all-select handlers are
     * only attached by initCollectButton after it exists.
     */
    private var adapterMore: MoreAdapter? = null
    lateinit var adapterTop: TeamTopAdapter
    private lateinit var headerView: View

    /**
     * Tracks only the initTopNet coroutine so a new refresh cancels a pending one; the coroutines
     * launched by initNet and getMoreData are not held here.
     */
    private var job: Job? = null

    /**
     * Stamped by every startNet call; onUserVisible reloads only when more than 60 000 ms have
     * passed, e.g. coming back after 30 s does nothing while after 90 s it refreshes.
     */
    private var lastRefreshMillis: Long = 0

    /**
     * Inflates a layout that also carries the empty-state views (emptyTop, noDataTv, collect
     * button) which onViewCreated looks up by id.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_collect_football_league_page, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * While needCallFirstVisible is still true the first load is left to onFirstUserVisible, so
     * the two callbacks do not both fetch.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        if (!needCallFirstVisible) {
            if (System.currentTimeMillis() - lastRefreshMillis > 60 * 1000) {
                startNet()
            }
        }
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        startNet()
    }

    /**
     * Builds views and adapters in order: main list, header with the top strip, empty view, texts,
     * then the receiver, so every lateinit field is set before any broadcast or load can arrive.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshLayout = view.findViewById(R.id.refreshLayout)
        refreshLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        refreshLayout.setOnRefreshListener {
            startNet(false)
        }
        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
        recyclerView.layoutManager = layoutManager
        // With no item view cache, rows scrolled back on screen go through convert again and show
        // the data's current state.
        recyclerView.setItemViewCacheSize(0)

        // Inflated once and reused; it is attached with setHeaderView only when the list has teams
        // and removed with removeAllHeaderView when it is empty.
        headerView = LayoutInflater.from(activity).inflate(R.layout.layout_top_recycler_header, null)
        topRecyclerView = headerView.findViewById(R.id.topRecyclerView)
        adapterTop = TeamTopAdapter()
        adapterTop.bindToRecyclerView(topRecyclerView)

        requireView().findViewById<ConstraintLayout>(ViewIds.emptyTop)?.visibility = View.GONE
        adapter = MainAdapter()
        adapter.bindToRecyclerView(recyclerView)

        // The empty view holds the recommendation grid; isUseEmpty(false) keeps it hidden until
        // initNet has a real result, so no empty state shows before the first load.
        adapter.setEmptyView(R.layout.layout_empty_collect_football)
        val emptyView = adapter.emptyView
        recyclerViewMore = emptyView.findViewById(R.id.recyclerViewMore)
        adapter.isUseEmpty(false)

        requireView().findViewById<SafeTextView>(ViewIds.noDataTv).text = getStringSafe(R.string.no_fav_team_hint)
        requireView().findViewById<SafeTextView>(ViewIds.tuiJianTv).text = getStringSafe(R.string.suggestions).uppercase(Locale.ROOT)

        requireView().findViewById<SafeTextView>(ViewIds.collectButtonTv).text = getStringSafe(R.string.ok).uppercase(Locale.ROOT)

        // Stays disabled until initCollectButton finds at least one selected recommendation.
        requireView().findViewById<SafeTextView>(ViewIds.collectButtonTv).isEnabled = false

        val intentFilter = IntentFilter("ACTION_COLLECT_CHANGED")
        intentFilter.addAction("ACTION_COLLECT_CHANGED_NET_FINISH")
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, intentFilter)

        // Unregisters the local receiver when the view lifecycle reaches DESTROYED, matching the
        // registration above.
        viewLifecycleOwner.lifecycle.addObserver(
            LifecycleEventObserver { source: LifecycleOwner, event: Lifecycle.Event ->
                if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
                }
            }
        )
    }

    /**
     * Swipe-to-refresh passes false because the layout already shows its own spinner; the
     * timestamp is updated either way.
     */
    private fun startNet(showAnim: Boolean = true) {
        lastRefreshMillis = System.currentTimeMillis()
        if (showAnim) {
            AppUiUtils.startRefresh(refreshLayout, null)
        }
        initTopNet()
    }

    /**
     * Cancels any pending top job, waits 100 ms, then asks CollectManager for the followed ids and
     * hands them to initNet in the callback.
     */
    private fun initTopNet() {
        AppUiUtils.startRefresh(refreshLayout, null)
        job?.cancel()
        job = lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            delay(100)
            CollectManager.fetchCollected(activity, 6) { teamIdList ->
                initNet(teamIdList)
            }
        }
    }


    /**
     * Rebinds visible rows in place without notifying the adapter. Adapter positions are offset by
     * the header count: with one header and 10 items, positions 1..10 map to data 0..9, while
     * position 0 (header) and 11 (footer) are skipped.
     */
    private fun refreshVisibleItemSilent() {
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recyclerView) ?: return
        val first = layoutManager.findFirstVisibleItemPosition()
        val end = layoutManager.findLastVisibleItemPosition()
        for (i in first..end) {
            val headerSize = adapter.headerLayoutCount
            val startInnerIndex = headerSize
            val endInnerIndex = startInnerIndex + adapter.data.size
            if (i in startInnerIndex until endInnerIndex) {
                val viewHolder = recyclerView.findViewHolderForAdapterPosition(i) as BaseViewHolder?
                val data = adapter.getItem(i - adapter.headerLayoutCount)
                if (viewHolder != null && data != null) {
                    adapter.convert(viewHolder, data)
                }
            }
        }
    }

    /**
     * Blocking call, run from initNet on Dispatchers.IO. It returns null without a request when
     * the id list is empty, and null on any exception; initNet treats null as having no teams.
     * Otherwise it posts the common params plus the ids, sport type and sort preference, and
     * returns data.teamList.
     */
    fun getAllTeamNet(teamIdList: JsonArray): JsonArray? {
        if (teamIdList.size == 0) {
            return null
        }
        val params = MainActivity.createCommonForNet(activity, "memberAttentionTeamList")
        params.put("teamIdList", teamIdList)
        params.put("sportType", 2)
        params.put("isSort", PrefsUtils.getBoolean(activity, "isBKTeamSortByUser"))
        return try {
            val body = params.toJSONString()
            val request = HttpRequest("https://api.sportsdata.example/league/data", null, null, null, body, null, 0)
            val call = HttpClient(request).execute()
            // A missing body throws here and lands in the catch, giving null.
            val response = call.body!!
            val s = JsonParser.parseObject(response.string())
            val data = s.getJSONObject("data")
            data?.getJSONArray("teamList")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Loads recommendations on Dispatchers.IO through TeamRecommendNetTask for the empty state.
     * The spinner is hidden before any check, so it stops even when nothing usable comes back. A
     * null root or data, or an empty recommendList, leaves the grid as it was.
     */
    private fun getMoreData() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val deferred = async(Dispatchers.IO) {
                @Suppress("BlockingMethodInNonBlockingContext")
                TeamRecommendNetTask(this@FragmentCollectBasketballTeam)(this)
            }
            val rootObj = deferred.await()

            AppUiUtils.stopRefresh(refreshLayout)
            if (rootObj == null) {
                return@launch
            }
            val dataObj = rootObj.getJSONObject("data")
            if (dataObj == null) {
                return@launch
            }
            val recommendList = dataObj.getJSONArray("recommendList")
            if (recommendList == null || recommendList.size <= 0) {
                return@launch
            }
            // Runs only when adapterMore exists; it fills the grid, scrolls it to the top and sets
            // a "show more" footer that opens FirstCollectLeagueActivity.
            adapterMore?.apply {
                setNewData(recommendList.toJavaList(JsonObject::class.java))
                recyclerViewMore.scrollToPosition(0)
                val moreView = LayoutInflater.from(activity).inflate(R.layout.layout_empty_collect_football_footer, null)
                val moreLl = moreView.findViewById<View>(R.id.moreView)
                moreView.findViewById<TextView>(R.id.moreMatch).text = getStringSafe(R.string.show_more).uppercase()
                moreLl.setOnClickListener {
                    activity.startActivity(Intent(activity, FirstCollectLeagueActivity::class.java))
                }
                val margin = AppUiUtils.dpToPx(activity, 16f)
                moreView.findViewById<View>(R.id.itemMain).setPadding(0, margin, 0, margin)
                setFooterView(moreView)
            }
            // Recounts after new data so the button matches the collected flags that arrived with
            // the recommendations.
            initCollectButton()
        }
    }

    /**
     * Builds the main list after the team request on IO. For a team whose matches fall in leagues
     * L1, L1, L2 the rows become [team, label L1, m1, m2, label L2, m3, results]; a team with no
     * matches gives [team, empty, results]. Labels are added only when the league changes between
     * consecutive matches, so L1, L2, L1 yields three labels.
     */
    public fun initNet(allTeamIdList: JsonArray) {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val deferred = async(Dispatchers.IO) {
                @Suppress("BlockingMethodInNonBlockingContext")
                getAllTeamNet(allTeamIdList)
            }
            val allTeamListFl = deferred.await()
            // Now that a real result exists, the empty view may show if the list turns out empty.
            adapter.isUseEmpty(true)
            if (allTeamListFl != null) {
                val allTeamList = allTeamListFl.toJavaList(JsonObject::class.java)
                val fullList = ArrayList<JsonObject>()
                allTeamList.forEach { team ->
                    team.put("itemType", TYPE_TEAM)
                    fullList.add(team)
                    val matchList = team.getJSONArray("bkMatchList")
                    // Reset for each team, so a team's first match always gets a label even if it
                    // shares the league of the previous team's last match.
                    var lastLeague: JsonObject? = null
                    var matchCount = 0
                    if (matchList != null) {
                        for (i in 0 until matchList.size) {
                            val match = matchList.getJSONObject(i)
                            if (lastLeague == null || lastLeague?.getLong("leagueId") != match.getLong("leagueId")) {
                                lastLeague = JsonObject()
                                lastLeague?.put("leagueId", match.getLong("leagueId"))
                                lastLeague?.put("leagueName", match.getString("leagueName"))
                                lastLeague?.put("leagueLogo", match.getString("leagueLogo"))
                                lastLeague?.put("itemType", TYPE_MATCH_LABEL)
                                fullList.add(lastLeague!!)
                            }
                            match.put("itemType", TYPE_MATCH)
                            // The collected flag comes from CollectManager's state at build time;
                            // mainTeamId lets convertMatch tell which side is the followed team.
                            match.put("collected", if (CollectManager.isCollected(2, match.getLong("matchId"))) 1 else 0)
                            match.put("mainTeamId", team.getLong("id"))
                            fullList.add(match)
                            matchCount++
                        }
                    }
                    if (matchCount == 0) {
                        val jsonObject = JsonObject()
                        jsonObject.put("itemType", TYPE_EMPTY)
                        fullList.add(jsonObject)
                    }
                    val itemResult = JsonObject()
                    itemResult.put("itemType", TYPE_LAST_MATCH_RESULT)
                    // Up to five recent results are copied into keys result01..result05. If a read
                    // fails partway, the try ends and the keys already written remain, e.g. three
                    // readable entries give result01–03, and convert hides 04 and 05.
                    val recentList = team.getJSONArray("recentList")
                    if (recentList != null) {
                        try {
                            itemResult.put("result01", recentList.getInteger(0))
                            itemResult.put("result02", recentList.getInteger(1))
                            itemResult.put("result03", recentList.getInteger(2))
                            itemResult.put("result04", recentList.getInteger(3))
                            itemResult.put("result05", recentList.getInteger(4))
                        } catch (e: Exception) {
                        }
                    }


                    fullList.add(itemResult)
                }
                // Added after fullList is built, so the add tile is the last cell of the top strip
                // and never part of the main list.
                val addItem = JsonObject()
                addItem.put("itemType", TYPE_ADD)
                allTeamList.add(addItem)
                adapter.setNewData(fullList)
                adapterTop.setNewData(allTeamList)
                topRecyclerView.scrollToPosition(0)
            } else {
                // A null team list clears the main list, which sends control into the empty branch
                // below.
                adapter.setNewData(null)
            }
            // Footers are removed on every load and re-added only in the non-empty branch, so
            // repeated refreshes never stack footers.
            adapter.removeAllFooterView()
            // Empty branch: the header goes away and emptyTop fades in over 200 ms only if it was
            // not already visible, so repeated empty loads do not replay the fade; the spinner
            // keeps running until getMoreData hides it.
            if (adapter.data.isEmpty()) {
                adapter.removeAllHeaderView()
                val emptyTop = requireView().findViewById<ConstraintLayout>(ViewIds.emptyTop)
                if (emptyTop?.visibility != View.VISIBLE) {
                    emptyTop?.visibility = View.VISIBLE
                    emptyTop?.alpha = 0f
                    AppUiUtils.animateAlpha(emptyTop, 1f, 200L, null)
                }

                // The grid adapter is built once, as three columns with 16 dp left padding and an
                // alpha load animation.
                if (adapterMore == null) {
                    adapterMore = MoreAdapter(activity).also {
                        val left = AppUiUtils.dpToPx(it.activity, 16f)
                        recyclerViewMore.setPadding(left, 0, 0, 0)
                        recyclerViewMore.layoutManager = GridLayoutManager(it.activity, 3, LinearLayoutManager.VERTICAL, false)
                        it.bindToRecyclerView(recyclerViewMore)
                        it.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
                    }
                }

                getMoreData()
            } else {
                // Non-empty branch: stops the spinner, adds an "add" footer that opens team
                // search, attaches the logo-strip header and hides the empty-state top.
                AppUiUtils.stopRefresh(refreshLayout)
                adapter.apply {
                    val moreView = LayoutInflater.from(activity).inflate(R.layout.layout_empty_collect_football_footer, null)
                    val moreLl = moreView.findViewById<View>(R.id.moreView)
                    moreView.findViewById<TextView>(R.id.moreMatch).text = getStringSafe(R.string.add).uppercase()
                    val moreIv = moreView.findViewById<ImageView>(R.id.moreIv)
                    moreIv.visibility = View.VISIBLE
                    moreIv.setImageResource(R.mipmap.add_icon)
                    moreLl.setOnClickListener {
                        SearchBKTeamActivity.startActivity(activity)
                    }
                    val margin = AppUiUtils.dpToPx(activity, 16f)
                    moreView.findViewById<View>(R.id.itemMain).setPadding(0, margin, 0, margin)
                    setFooterView(moreView)
                    setHeaderView(headerView)
                    requireView().findViewById<ConstraintLayout>(ViewIds.emptyTop)?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Counts recommendations whose collected flag is 1. With one or more, it shows the count, sets
     * the full icon to clear all, and enables submit; with none, it hides the count, sets the
     * outline icon to select all, and disables submit. The icon's listener is swapped on each
     * call, so it alternates between the two all-select handlers.
     */
    @SuppressLint("SetTextI18n")
    private fun initCollectButton() {
        val moreAdapter = adapterMore ?: return
        var collectCount = 0
        moreAdapter.data.forEach {
            if (it.getInteger("collected") == 1) {
                collectCount++
            }
        }
        if (collectCount > 0) {
            requireView().findViewById<SafeTextView>(ViewIds.collectCount).text = collectCount.toString()
            requireView().findViewById<SafeTextView>(ViewIds.collectCount).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(ViewIds.collectCountIv).setImageResource(R.mipmap.ic_collect_full)
            requireView().findViewById<ImageView>(ViewIds.collectCountIv).setOnClickListener(::onUncollectAllClick)
            requireView().findViewById<SafeTextView>(ViewIds.collectButtonTv).isEnabled = true
            requireView().findViewById<SafeTextView>(ViewIds.collectButtonTv).setOnClickListener(::onSubmitCollectedClick)
        } else {
            requireView().findViewById<SafeTextView>(ViewIds.collectCount).visibility = View.GONE
            requireView().findViewById<ImageView>(ViewIds.collectCountIv).setImageResource(R.mipmap.ic_collect)
            requireView().findViewById<ImageView>(ViewIds.collectCountIv).setOnClickListener(::onCollectAllClick)
            requireView().findViewById<SafeTextView>(ViewIds.collectButtonTv).isEnabled = false
        }
    }

    /**
     * Sends the ids of every selected recommendation to CollectManager with 6 and true; the
     * receiver reloads the page when a finish broadcast carries type 6, the same value passed
     * here.
     */
    private fun onSubmitCollectedClick(view: View) {
        val moreAdapter = adapterMore ?: return
        val ids = JsonArray()
        for (it in moreAdapter.data) {
            if (it.getInteger("collected") == 1) {
                ids.add(it.getLong("id"))
            }
        }
        CollectManager.collect(moreAdapter.activity, 6, ids, true)
    }

    /**
     * Marks every recommendation selected and rebinds the grid through notifyDataSetChanged, then
     * recounts so the icon switches to its clear-all handler.
     */
    fun onCollectAllClick(view: View) {
        adapterMore!!.data.forEach {
            it.put("collected", 1)
        }
        adapterMore!!.notifyDataSetChanged()
        initCollectButton()
    }

    /**
     * Counterpart of onCollectAllClick: clears every flag, rebinds the grid, and recounts, which
     * disables submit.
     */
    private fun onUncollectAllClick(view: View) {
        adapterMore!!.data.forEach {
            it.put("collected", 0)
        }
        adapterMore!!.notifyDataSetChanged()
        initCollectButton()
    }

    /**
     * Reacts only to broadcasts whose type is 2. For each id, it finds match rows whose matchId
     * string is equal, then searches the attached child views for one tagged with that item and
     * swaps its collect icon with an animation. Only views currently attached are touched, and the
     * item's own collected field is not changed here.
     */
    private fun doCollect(intent: Intent) {
        val type = intent.getIntExtra("type", -1)
        if (2 != type) {
            return
        }
        val collected = intent.getIntExtra("collected", -1)
        val idList = JsonParser.parseArray(intent.getStringExtra("ids"))
        if (idList != null) {
            for (i in 0 until idList.size) {
                val matchId = idList.getString(i)
                adapter.data.forEach {
                    if (it.getInteger("itemType") == TYPE_MATCH) {
                        if (it.getString("matchId") == matchId) {
                            val recyclerView: RecyclerView? = requireView().findViewById(ViewIds.recyclerView)
                            recyclerView?.apply {
                                for (j in 0 until childCount) {
                                    val child = getChildAt(j)
                                    // findViewWithTag matches by the tag's equals, so only a row
                                    // whose tag is this very item object is found.
                                    child?.findViewWithTag<View?>(it)?.apply {
                                        findViewById<ImageView>(R.id.collectIv)?.apply {
                                            setImageResource(if (collected == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
                                            try {
                                                AppUiUtils.bounceView(this).start()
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

    /**
     * Shared click handler given to MoreAdapter; the clicked view's tag is the recommendation. A
     * collected value of 1 becomes 0, and any other value becomes 1. The icon, background and bold
     * name are changed directly on the clicked view without rebinding, and then the button state
     * is recounted.
     */
    private val itemClick = View.OnClickListener { view ->
        val item = view.tag as JsonObject
        val collected = item.getInteger("collected")
        val collectIv = view.findViewById<ImageView>(R.id.collectIv)
        val itemMain = view.findViewById<View>(R.id.itemMain)
        val leagueName = view.findViewById<TextView>(R.id.leagueName)
        when (collected) {
            1 -> { // remove
                item.put("collected", 0)
                collectIv.setImageResource(R.mipmap.ic_collect)
                try {
                    AppUiUtils.bounceView(collectIv).start()
                } catch (e: Exception) {

                }
                itemMain.setBackgroundResource(R.drawable.shape_c_1_line_eee_bg_fff_click)
                leagueName.paint.isFakeBoldText = false
            }
            else -> { // add
                item.put("collected", 1)
                collectIv.setImageResource(R.mipmap.ic_collect_full)
                try {
                    AppUiUtils.bounceView(collectIv).start()
                } catch (e: Exception) {

                }
                itemMain.setBackgroundResource(R.drawable.shape_c_1_line_ff9800_bg_fff7ed_click)
                leagueName.paint.isFakeBoldText = true
            }
        }
        // Changing the paint's fake-bold flag does not itself redraw the view, so an explicit
        // invalidate is needed.
        leagueName.invalidate()

        initCollectButton()
    }

    // type 0：比赛 1：球队 2：赛事 3:近期战绩
    inner class MainAdapter : FragmentBKLeagueMatchs.MyAdapter(activity, null) {

        /**
         * Adds the team, label, result and empty layouts to those already registered by the parent
         * adapter, which also handles match rows.
         */
        init {
            multiTypeDelegate.registerItemType(TYPE_TEAM, R.layout.item_collect_fb_team_type_team)
            multiTypeDelegate.registerItemType(TYPE_MATCH_LABEL, R.layout.layout_collect_bk_team_match_title)
            multiTypeDelegate.registerItemType(TYPE_LAST_MATCH_RESULT, R.layout.item_collect_team_5_result)
            multiTypeDelegate.registerItemType(TYPE_EMPTY, R.layout.layout_empty)
        }

        /**
         * Opens the team page using the id, logo and name of the team row stored as the view's tag
         * in convert.
         */
        private val teamClick = View.OnClickListener { view ->
            val team = view.tag as JsonObject
            BasketballTeamInfoActivity.startActivity(activity, team.getLong("id"), team.getString("logo"), team.getString("name"), null, null, 0)
        }

        /**
         * Dispatches on the row's itemType; TYPE_EMPTY rows only show their layout and bind
         * nothing.
         */
        override fun convert(helper: BaseViewHolder, item: JsonObject) {
            val itemType = item.getInteger("itemType")
            when (itemType) {
                TYPE_MATCH -> {
                    convertMatch(helper, item)
                }

                TYPE_TEAM -> {
                    // Position 0 is the header, so the first team row at position 1 gets no top
                    // space; later team rows at, e.g., 5 or 9 show it above their block.
                    helper.setGone(R.id.topSpace, helper.absoluteAdapterPosition > 1)
                    val teamLogo = helper.getView<ImageView>(R.id.teamLogo)
                    Glide.with(this@FragmentCollectBasketballTeam).load(item.getString("logo"))
                        .transform(CircleTransformation()).placeholder(R.mipmap.bk_team_default)
                        .transition(AppTransitionOptions().transition(MyApp.transitionFactory))
                        .into(teamLogo)
                    helper.setText(R.id.teamName, item.getString("name")).setTag(R.id.itemMain, item)
                    helper.getView<View>(R.id.itemMain).setOnClickListener(teamClick)
                }

                TYPE_MATCH_LABEL -> {
                    helper.setText(R.id.leagueName, item.getString("leagueName"))
                }

                // Each result key maps value 3 to win_icon, 1 to over_icon, and anything else to
                // lose_icon, while a missing key hides that slot; setGone(id, true) shows the
                // view.
                TYPE_LAST_MATCH_RESULT -> {
                    if (AppUiUtils.isNotEmpty(item.getString("result01"))) {
                        helper.setGone(R.id.result01, true)
                        if (3 == item.getInteger("result01")) {
                            helper.setImageResource(R.id.result01, R.mipmap.win_icon)
                        } else if (1 == item.getInteger("result01")) {
                            helper.setImageResource(R.id.result01, R.mipmap.over_icon)
                        } else {
                            helper.setImageResource(R.id.result01, R.mipmap.lose_icon)
                        }
                    } else {
                        helper.setGone(R.id.result01, false)
                    }
                    if (AppUiUtils.isNotEmpty(item.getString("result02"))) {
                        helper.setGone(R.id.result02, true)
                        if (3 == item.getInteger("result02")) {
                            helper.setImageResource(R.id.result02, R.mipmap.win_icon)
                        } else if (1 == item.getInteger("result02")) {
                            helper.setImageResource(R.id.result02, R.mipmap.over_icon)
                        } else {
                            helper.setImageResource(R.id.result02, R.mipmap.lose_icon)
                        }
                    } else {
                        helper.setGone(R.id.result02, false)
                    }
                    if (AppUiUtils.isNotEmpty(item.getString("result03"))) {
                        helper.setGone(R.id.result03, true)
                        if (3 == item.getInteger("result03")) {
                            helper.setImageResource(R.id.result03, R.mipmap.win_icon)
                        } else if (1 == item.getInteger("result03")) {
                            helper.setImageResource(R.id.result03, R.mipmap.over_icon)
                        } else {
                            helper.setImageResource(R.id.result03, R.mipmap.lose_icon)
                        }
                    } else {
                        helper.setGone(R.id.result03, false)
                    }
                    if (AppUiUtils.isNotEmpty(item.getString("result04"))) {
                        helper.setGone(R.id.result04, true)
                        if (3 == item.getInteger("result04")) {
                            helper.setImageResource(R.id.result04, R.mipmap.win_icon)
                        } else if (1 == item.getInteger("result04")) {
                            helper.setImageResource(R.id.result04, R.mipmap.over_icon)
                        } else {
                            helper.setImageResource(R.id.result04, R.mipmap.lose_icon)
                        }
                    } else {
                        helper.setGone(R.id.result04, false)
                    }
                    if (AppUiUtils.isNotEmpty(item.getString("result05"))) {
                        helper.setGone(R.id.result05, true)
                        if (3 == item.getInteger("result05")) {
                            helper.setImageResource(R.id.result05, R.mipmap.win_icon)
                        } else if (1 == item.getInteger("result05")) {
                            helper.setImageResource(R.id.result05, R.mipmap.over_icon)
                        } else {
                            helper.setImageResource(R.id.result05, R.mipmap.lose_icon)
                        }
                    } else {
                        helper.setGone(R.id.result05, false)
                    }
                }
                TYPE_EMPTY -> {

                }
            }
        }

        /**
         * If the followed team is home (mainTeamId equals homeId) the away name turns grey,
         * otherwise the home name does, e.g. mainTeamId 7 with homeId 9 greys the home name.
         */
        override fun convertMatch(helper: BaseViewHolder, item: JsonObject) {
            super.convertMatch(helper, item)
            // grey out the opponent's name
            val isHost = item.getLong("mainTeamId") == item.getLong("homeId")
            helper.setTextColor(if (isHost) R.id.awayName else R.id.homeName, 0xFF666666.toInt())
        }
    }

    /**
     * Reuses the parent's grid cell and click handling through itemClick, overriding only the logo
     * to use the basketball placeholder without circle cropping.
     */
    inner class MoreAdapter(activity: BaseActivity) : FirstCollectLeagueActivity.MyAdapter(activity, itemClick) {

        override fun convertItemLogo(holder: BaseViewHolder, item: JsonObject) {
            val logoIv = holder.getView<ImageView>(R.id.countryLogo)
            Glide.with(activity).load(item.getString("logo")).placeholder(R.mipmap.bk_team_default)
                .transition(AppTransitionOptions().transition(MyApp.transitionFactory))
                .into(logoIv)
        }

        fun onSubmitCollectedClick(view: View) = this@FragmentCollectBasketballTeam.onSubmitCollectedClick(view)
    }

    /**
     * Every object passed in must carry an itemType, which initNet sets on each team and on the
     * add tile.
     */
    inner class TeamTopAdapter : BaseQuickAdapter<JsonObject, BaseViewHolder>(null) {

        init {
            setMultiTypeDelegate(object : ItemTypeDelegate<JsonObject>() {
                override fun getItemType(entity: JsonObject): Int {
                    return entity.getInteger("itemType")
                }
            })
            multiTypeDelegate.registerItemType(TYPE_TEAM, R.layout.item_league_history)
            multiTypeDelegate.registerItemType(TYPE_ADD, R.layout.item_league_history_add)
        }

        /**
         * Same destination as MainAdapter's team click; the logo view's tag is the team object set
         * in convert.
         */
        val teamClick = object : View.OnClickListener {
            override fun onClick(view: View) {
                val team = view.tag as JsonObject
                BasketballTeamInfoActivity.startActivity(activity, team.getLong("id"), team.getString("logo"), team.getString("name"), null, null, 0)
            }
        }
        private val addClick = object : View.OnClickListener {
            override fun onClick(view: View) {
                SearchBKTeamActivity.startActivity(activity)
            }
        }

        override fun convert(helper: BaseViewHolder, item: JsonObject) {
            when (item.getInteger("itemType")) {
                TYPE_TEAM -> {
                    val logoIv = helper.getView<ImageView>(R.id.logo)
                    Glide.with(activity).load(item.getString("logo"))
                        .transform(CircleTransformation()).placeholder(R.mipmap.bk_team_default)
                        .transition(AppTransitionOptions().transition(MyApp.transitionFactory))
                        .into(logoIv)
                    // The count is hidden with alpha 0 rather than GONE, so the label keeps its
                    // space and logos stay aligned when the count is zero.
                    val matchCount = item.getInteger("matchCount")
                    helper.getView<TextView>(R.id.count).alpha = if (matchCount > 0) 1f else 0f
                    helper.setText(R.id.count, item.getString("matchCount"))
                    logoIv.tag = item
                    logoIv.setOnClickListener(teamClick)
                }
                TYPE_ADD -> {
                    // The add tile binds only its click, which opens team search.
                    helper.getView<ImageView>(R.id.logo).setOnClickListener(addClick)
                }
            }
        }

    }


}
