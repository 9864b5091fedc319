/*
 * Shows the football players the user follows and, when there are none, a grid of suggested
 * players to follow. A load starts with startNet: it asks CollectManager for the followed ids, and
 * PlayerCollectCallback passes them to initNet. initNet fetches the player details on the IO
 * dispatcher through getAllNet and flattens each player into several rows for MainAdapter, while
 * PlayerTopAdapter shows the same player objects as a horizontal strip in the list header. If the
 * list is empty, MoreAdapter is created once and filled by getMoreData. itemClick and
 * initCollectButton share the "collected" flags on those suggestion rows. A local broadcast
 * receiver keeps match icons current and reloads the page after a network collect change.
 */
package com.app.alescore.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.app.alescore.BaseActivity
import com.app.alescore.FBMatchPlayerInfoActivity
import com.app.alescore.FirstCollectLeagueActivity
import com.app.alescore.FootballPlayerInfoActivity
import com.app.alescore.MainActivity
import com.app.alescore.SearchFBPlayerActivity
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import com.app.alescore.widget.TagLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.bumptech.glide.load.resource.bitmap.CircleCrop as CircleTransform
import unnamed.CollectManager
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as FadeTransitionOptions
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import com.chad.library.adapter.base.util.MultiTypeDelegate
import unnamed.PrefsUtils
import com.alibaba.fastjson.util.TypeUtils as TypeCaster

class FragmentCollectFootballPlayer : LazyFragment() {
    /**
     * Set by startNet when a load begins and compared in onUserVisible, so coming back to the page
     * reloads only if more than 60000 ms have passed since the last load started.
     */
    private var lastRefreshMillis = 0L
    private lateinit var adapter: MainAdapter
    lateinit var adapterTop: PlayerTopAdapter
    /**
     * Stays null until the empty state is first shown in initNet, and is then reused.
     * initCollectButton does nothing while it is null.
     */
    private var adapterMore: MoreAdapter? = null
    /**
     * The full suggestion list last received by getMoreData. Only its first 30 entries are shown
     * until "show more" is tapped. It is reset to null once followed players exist.
     */
    var moreArray: List<JsonObject>? = null
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var topRecyclerView: RecyclerView
    private lateinit var headerView: View
    /**
     * Lives inside the main adapter's empty view, so it is only on screen while the followed list
     * is empty.
     */
    lateinit var recyclerViewMore: RecyclerView

    companion object {
        @JvmStatic
        fun newInstance(): FragmentCollectFootballPlayer {
            return FragmentCollectFootballPlayer()

        }

        /**
         * Row kinds, stored under the "itemType" key of each JsonObject and read by the adapters'
         * multi-type delegates. TYPE_ADD appears only in the top strip.
         */
        const val TYPE_MATCH = 0
        const val TYPE_PLAYER = 1
        const val TYPE_MATCH_LABEL = 2
        const val TYPE_MATCH_EVENT = 3
        const val TYPE_EVENT_HINT = 4
        const val TYPE_EMPTY = 5
        const val TYPE_ADD = 10

        /**
         * Event type of the entry that initNet puts first in every event strip. EventAdapter maps
         * it to its view type 1, the started/substitute chip.
         */
        const val EVENT_SHOU_FA = 1000
    }

    /**
     * The pending request for followed ids. initTopNet cancels it before launching a new one.
     */
    private var job: Job? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.layout_collect_football_league_page, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * The first time the page becomes visible, it loads with the spinner shown.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        startNet()
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // reload at most once a minute
        if (!needCallFirstVisible && System.currentTimeMillis() - lastRefreshMillis > 60000L) {
            startNet()
        }
    }

    /**
     * Handles two local actions. A collect change updates match icons in place through doCollect.
     * A finished network collect change reloads the whole page, but only when its "type" extra is
     * 7, the same code PlayerCollectCallback reports and initCollectButton sends.
     */
    private val localReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action ?: "") {
                "ACTION_COLLECT_CHANGED" -> {
                    doCollect(intent)
                }
                "ACTION_COLLECT_CHANGED_NET_FINISH" -> {
                    // The default of -1 means a broadcast without a "type" extra never triggers a
                    // reload.
                    val type = intent.getIntExtra("type", -1)
                    if (7 == type) {
                        startNet(true)
                    }
                }
            }
        }
    }

    /**
     * Wires the views in a fixed order. The main adapter gets its empty view first, so
     * recyclerViewMore can be looked up. isUseEmpty(false) then keeps that empty layout hidden
     * until the first response arrives and initNet turns it back on. The header is inflated here
     * but attached only when there is data.
     */
    @SuppressLint("CutPasteId")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshLayout = view.findViewById(R.id.refreshLayout)
        refreshLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        refreshLayout.setOnRefreshListener {
            // Passes false because the swipe gesture already shows the layout's own spinner.
            startNet(false)
        }
        layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        // With a cache size of 0, rows scrolled off screen are not held in the view cache, so they
        // are bound again through convert when they come back.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setItemViewCacheSize(0)


        // Inflated without a parent. initNet adds it as the list header only when followed players
        // exist, and removes it when the list becomes empty.
        headerView = LayoutInflater.from(activity).inflate(R.layout.layout_top_recycler_header,null)
        topRecyclerView = headerView.findViewById(R.id.topRecyclerView)
        // The hint stays visible until the user closes it once. The closed flag is saved under
        // key, so it stays hidden on later launches.
        val hasShow = PrefsUtils.getBoolean(activity, key, false)
        AppUiUtils.setVisible(headerView,R.id.hintView,!hasShow)
        headerView.findViewById<View?>(R.id.closePopup)?.setOnClickListener {
            PrefsUtils.putBoolean(activity,key,true)
            AppUiUtils.setVisible(headerView,R.id.hintView,false)
        }

        adapterTop = PlayerTopAdapter()
        adapterTop.bindToRecyclerView(topRecyclerView)

        // The empty-state banner starts hidden. It is faded in only when a response holds no
        // followed players.
        requireView().findViewById<ConstraintLayout>(R.id.emptyTop)?.visibility = View.GONE

        adapter = MainAdapter()
        adapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        adapter.setEmptyView(R.layout.layout_empty_collect_football)

        recyclerViewMore = adapter.emptyView.findViewById(R.id.recyclerViewMore)
        adapter.isUseEmpty(false)


        // collectButtonTv starts disabled. initCollectButton enables it once at least one
        // suggestion is marked.
        requireView().findViewById<SafeTextView>(R.id.noDataTv).text = getStringSafe(R.string.no_fav_player_hint)
        requireView().findViewById<SafeTextView>(R.id.tuiJianTv).text = getStringSafe(R.string.suggestions).uppercase()
        requireView().findViewById<SafeTextView>(R.id.collectButtonTv).text = getStringSafe(R.string.ok).uppercase()
        requireView().findViewById<SafeTextView>(R.id.collectButtonTv).isEnabled = false

        val intentFilter = IntentFilter("ACTION_COLLECT_CHANGED")
        intentFilter.addAction("ACTION_COLLECT_CHANGED_NET_FINISH")
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, intentFilter)
        // Registration happens in onViewCreated and is undone when this fragment's view lifecycle
        // reaches ON_DESTROY.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
            }
        })
    }

    /**
     * Handles only type 1 collect changes. The "ids" extra is parsed as a JSON array. For each id,
     * every TYPE_MATCH row whose matchId equals it is located among the currently attached child
     * views by using the row object itself as the view tag. That view's collectIv is then switched
     * and animated. For example, ids ["55"] updates every on-screen match row with matchId "55".
     * Rows that are not attached are not touched, and the adapter is not notified.
     */
    private fun doCollect(intent: Intent) {
        val type = intent.getIntExtra("type", -1)
        if (1 == type) {
            // A value of 1 shows the filled icon. Any other value, including -1 for a missing
            // extra, shows the empty icon.
            val collected = intent.getIntExtra("collected", -1)
            val ids = JsonParser.parseArray(intent.getStringExtra("ids"))
            if (ids != null) {
                for (index in 0 until ids.size) {
                    val id = ids.getString(index)
                    for (qs in adapter.data) {
                        if (qs.getIntValue("itemType") == TYPE_MATCH && qs.getString("matchId") == id) {
                            val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
                            recyclerView?.let {
                                for (b in 0 until recyclerView.childCount) {
                                    val child = recyclerView.getChildAt(b)
                                    child?.let {
                                        val findViewWithTag = child.findViewWithTag<View>(qs)
                                        findViewWithTag?.let {
                                            val collectIv = findViewWithTag.findViewById<ImageView>(R.id.collectIv)
                                            collectIv?.let {
                                                collectIv.setImageResource(if (collected == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
                                                // If the animator fails, the exception is swallowed,
                                                // so the icon change stays in place.
                                                try {
                                                    AppUiUtils.bounceView(collectIv).start()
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

    // Re-binds the visible rows without notifying the adapter
    private fun refreshVisibleItemSilent() {
        if (requireView().findViewById<RecyclerView>(R.id.recyclerView) == null) {
            return
        }
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        for (position in first..last) {
            val headerCount = adapter.headerLayoutCount
            if (position < adapter.data.size + adapter.headerLayoutCount && headerCount <= position) {
                val holder = requireView().findViewById<RecyclerView>(R.id.recyclerView)
                    .findViewHolderForAdapterPosition(position) as BaseViewHolder?
                val item = adapter.getItem(position - adapter.headerLayoutCount)
                if (holder != null && item != null) {
                    adapter.convert(holder, item)
                }
            }
        }
    }

    /**
     * Stamps the time before the request, so the one-minute throttle in onUserVisible counts from
     * the start of a load.
     */
    private fun startNet(showRefresh: Boolean = true) {
        lastRefreshMillis = System.currentTimeMillis()
        if (showRefresh) {
            AppUiUtils.startRefresh(refreshLayout, null)
        }
        initTopNet()
    }

    /**
     * Cancelling the previous job and waiting 100 ms means that a second call within that delay
     * replaces the first one before it makes any request. Results arrive through
     * PlayerInitNetCallback, which hands every id list, an empty one too, to initNet.
     */
    private fun initTopNet() {
        AppUiUtils.startRefresh(refreshLayout, null)
        job?.cancel()
        job = lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            delay(100)
            CollectManager.fetchCollected(activity, 7, PlayerInitNetCallback(this@FragmentCollectFootballPlayer))
        }
    }

    /**
     * Declared as a nested class rather than an inner one, so it does not capture the fragment.
     * Each handler receives the fragment as a parameter from the CollectManager base callback.
     */
    class PlayerCollectCallback(fragment: FragmentCollectFootballPlayer) : CollectManager.CollectCallback<FragmentCollectFootballPlayer>(fragment) {
        override fun getType(): Int = 7

        override fun onResponse(fragment: FragmentCollectFootballPlayer, json: JsonObject) {
            // A non-empty "data" array of ids goes on to initNet. A missing or empty array clears
            // the list, its header and its footer. It then fades the banner in from alpha 0 over
            // 200 ms, unless the banner is already visible, so repeated empty responses do not
            // fade it again.
            val hg = json.getJSONArray("data")
            if (null != hg && hg.size > 0) {
                fragment.initNet(hg)
            } else {
                fragment.adapter.setNewData(null)
                fragment.adapter.removeAllFooterView()
                fragment.adapter.removeAllHeaderView()
                val emptyTop = fragment.requireView().findViewById<ConstraintLayout>(R.id.emptyTop)
                if (emptyTop?.visibility != View.VISIBLE) {
                    emptyTop?.visibility = View.VISIBLE
                    emptyTop?.alpha = 0f
                    AppUiUtils.animateAlpha(fragment.requireView().findViewById<ConstraintLayout>(R.id.emptyTop), 1f, 200, null)
                }
            }
            // Runs on both branches, so the collect controls always reflect the current suggestion
            // picks.
            fragment.initCollectButton()

        }

        override fun onError(fragment: FragmentCollectFootballPlayer, json: JsonObject?) {

        }

        /**
         * A cancelled request only stops the spinner and leaves the current rows in place.
         */
        override fun onCancel(fragment: FragmentCollectFootballPlayer) {
            AppUiUtils.stopRefresh(fragment.refreshLayout)
        }

        override fun onFail(fragment: FragmentCollectFootballPlayer, json: JsonObject?) {

        }
    }

    @SuppressLint("SetTextI18n")
    fun initCollectButton() {
        var moreArraySize = 0
        // Inside this block, adapter is the MoreAdapter from the let parameter, not the fragment's
        // main adapter. The OK handler below reads its data.
        adapterMore?.let { adapter ->
            for (qs in adapter.data) {
                if (qs.getIntValue("collected") == 1) {
                    moreArraySize++
                }
            }
            if (moreArraySize > 0) {
                requireView().findViewById<SafeTextView>(R.id.collectCount).text = "$moreArraySize"
                requireView().findViewById<SafeTextView>(R.id.collectCount).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.collectCountIv).setImageResource(R.mipmap.ic_collect_full)
                requireView().findViewById<ImageView>(R.id.collectCountIv).setOnClickListener {
                    for (qs in adapterMore!!.data) {
                        qs.put("collected", 0)
                    }
                    adapterMore!!.notifyDataSetChanged()
                    initCollectButton()
                }
                requireView().findViewById<SafeTextView>(R.id.collectButtonTv).isEnabled = true
                requireView().findViewById<SafeTextView>(R.id.collectButtonTv).setOnClickListener {
                    val array = JsonArray()
                    for (qs in adapter.data) {
                        if (qs.getIntValue("collected") == 1) {
                            array.add(qs.getLongValue("id"))
                        }
                    }
                    // Sends every picked id in a single batch. The page reloads when an
                    // ACTION_COLLECT_CHANGED_NET_FINISH broadcast with type 7 arrives.
                    CollectManager.collect(adapter.activity, 7, array, true)
                }
            } else {
                requireView().findViewById<SafeTextView>(R.id.collectCount).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.collectCountIv).setImageResource(R.mipmap.ic_collect)
                requireView().findViewById<ImageView>(R.id.collectCountIv).setOnClickListener {
                    for (qs in adapterMore!!.data) {
                        qs.put("collected", 1)
                    }
                    adapterMore!!.notifyDataSetChanged()
                    initCollectButton()
                }
                requireView().findViewById<SafeTextView>(R.id.collectButtonTv).isEnabled = false

            }
        }
    }

    /**
     * Preference key holding whether the user has closed the header hint.
     */
    private val key = "hasShowFBCollectPlayerHint"
    /**
     * Makes a blocking network call, so it is only ever invoked inside async(Dispatchers.IO). It
     * returns null without any request when the id array is empty. It also returns null on any
     * exception, or when "data" or "data.playerList" is missing. Otherwise it returns the
     * playerList array as received.
     */
    fun getAllNet(hg: JsonArray): JsonArray? {
        if (hg.size == 0) return null
        val builder = MainActivity.createCommonForNet(activity, "memberAttentionPlayerList")
        builder.put("playerIdList", hg)
        builder.put("sportType",1)
        builder.put("isSort",PrefsUtils.getBoolean(activity, "isFBPlayerSortByUser"))
        try {
            val body: String = builder.toJSONString()
            val request = HttpRequest("https://api.matchdata.example/league/data", null, null, null, body, null, 0)
            val client = HttpClient(request)
            val response = client.execute()
            // An absent body makes !! throw, and that exception is caught below and leads to a
            // null return.
            val json = JsonParser.parseObject(response.body!!.string())
            val data = json.getJSONObject("data")
            if (null != data) {
                val cache = data.getJSONArray("playerList")
                if (cache != null) {
                    return cache
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Fetches the details off the main thread, then builds rows on the main thread. For each
     * player, in order, it adds: the player row; then either a league label row plus the match
     * row, or a TYPE_EMPTY row; then an event row. A single hint row closes the list. For example,
     * two players where only the first has a match give P, L, M, E, P, Empty, E, Hint (8 rows),
     * and the top strip shows P, P, Add.
     */
    fun initNet(f: JsonArray) {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val hg = async(Dispatchers.IO) {
                getAllNet(f)
            }.await()
            // Now that a response has arrived, an empty result may show the empty view.
            adapter.isUseEmpty(true)
            if (null != hg) {

                val arrayList = hg.toJavaList(JsonObject::class.java)
                val needMoreArray = ArrayList<JsonObject>()
                for (qs in arrayList) {
                    val pp = qs.get("playerPoint")
                    val id = qs.get("id")
                    // The same player object goes into arrayList for the top strip and
                    // needMoreArray for the main list. Its itemType of TYPE_PLAYER is read by both
                    // adapters' delegates.
                    qs.put("itemType", TYPE_PLAYER)
                    needMoreArray.add(qs)

                    val match = qs.getJSONObject("match")
                    var matchId: Long? = null
                    var hasMatch = false
                    match?.let {
                        // A matchId that cannot be read as a Long stays null. That null is copied
                        // into the event row, where it hides the rating badge.
                        matchId = TypeCaster.castToLong(match["matchId"])
                        val matchLeagueTitle = JsonObject()
                        (matchLeagueTitle.innerMap).put("leagueId",match.getLongValue("leagueId"))
                        (matchLeagueTitle.innerMap).put("leagueName",match.getString("leagueName"))
                        (matchLeagueTitle.innerMap).put("leagueLogo",match.getString("leagueLogo"))
                        matchLeagueTitle.put("itemType", TYPE_MATCH_LABEL)
                        needMoreArray.add(matchLeagueTitle)
                        match.put("itemType", TYPE_MATCH)
                        // The collected flag is taken from CollectManager when the rows are built.
                        // After that, doCollect updates only the icon.
                        match.put("collected",if (CollectManager.isCollected(1,match.getLongValue("matchId"))) 1 else 0)
                        needMoreArray.add(match)
                        hasMatch = true
                    }
                    if (!hasMatch) {
                        val emptyObj = JsonObject()
                        emptyObj.put("itemType", TYPE_EMPTY)
                        needMoreArray.add(emptyObj)
                    }
                    val eventObj = JsonObject()
                    eventObj.put("itemType", TYPE_MATCH_EVENT)
                    eventObj.put("playerPoint", pp)
                    eventObj.put("id", id)
                    eventObj.put("matchId",matchId)
                    val addEvent = JsonObject()
                    // Put first in every strip, so the started/substitute chip is shown even when
                    // the player has no other events.
                    addEvent.put("eventType", EVENT_SHOU_FA)
                    addEvent.put("firstLineup",qs.getIntValue("firstLineup"))
                    val eventArray = JsonArray()
                    eventArray.add(addEvent)
                    val eventList = qs.getJSONArray("eventList")
                    if (eventList != null) {
                        eventArray.addAll(eventList)
                    }

                    eventObj.put("eventList", eventArray)
                    needMoreArray.add(eventObj)
                }
                // The hint row is appended only when at least one row was built.
                if(needMoreArray.size>0){
                    needMoreArray.add(JsonObject().apply {
                        put("itemType", TYPE_EVENT_HINT)
                    })
                }
                //add
                val footerObj = JsonObject()
                footerObj.put("itemType", TYPE_ADD)
                // The add tile is appended to the top strip's list only, after needMoreArray is
                // complete, so the main list never receives it.
                arrayList.add(footerObj)

                adapter.setNewData(needMoreArray)
                adapterTop.setNewData(arrayList)
                topRecyclerView.scrollToPosition(0)
            } else {
                adapter.setNewData(null)
            }
            // Footers are cleared first, so each load starts without one and re-adds the "add"
            // footer only when there is data.
            adapter.removeAllFooterView()
            // An empty result removes the header, fades the banner in, creates the suggestion grid
            // once (3 columns, 16 dp left padding, alpha-in animation) and calls getMoreData,
            // which stops the spinner.
            if (adapter.data.isEmpty()) {
                adapter.removeAllHeaderView()
                val emptyTop = requireView().findViewById<ConstraintLayout>(R.id.emptyTop)
                if (emptyTop?.visibility != View.VISIBLE) {
                    emptyTop?.visibility = View.VISIBLE
                    emptyTop?.alpha = 0f
                    AppUiUtils.animateAlpha(requireView().findViewById<ConstraintLayout>(R.id.emptyTop), 1f, 200, null)
                }
                if(adapterMore==null){
                    adapterMore = MoreAdapter(activity)
                    recyclerViewMore.setPadding(AppUiUtils.dpToPx(adapterMore!!.activity,16f),0,0,0)
                    recyclerViewMore.layoutManager = GridLayoutManager(adapterMore!!.activity,3,GridLayoutManager.VERTICAL,false)
                    adapterMore!!.bindToRecyclerView(recyclerViewMore)
                    adapterMore!!.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
                }
                getMoreData()
            } else {
                // A non-empty result stops the spinner and drops any suggestion list. It adds an
                // "ADD" footer that opens player search, attaches the header with the top strip,
                // and hides the banner.
                AppUiUtils.stopRefresh(refreshLayout)
                moreArray = null
                val mainAdapter = adapter
                val fl = LayoutInflater.from(mainAdapter.activity).inflate(R.layout.layout_empty_collect_football_footer, null)
                val moreView = fl.findViewById<View>(R.id.moreView)
                fl.findViewById<TextView>(R.id.moreMatch).text = getStringSafe(R.string.add).uppercase()
                val moreIv = fl.findViewById<ImageView>(R.id.moreIv)

                moreIv.visibility = View.VISIBLE
                moreIv.setImageResource(R.mipmap.add_icon)
                moreView.setOnClickListener {
                    SearchFBPlayerActivity.startActivity(mainAdapter.activity)
                }
                val padding = AppUiUtils.dpToPx(mainAdapter.activity,16f)
                fl.findViewById<View>(R.id.itemMain).setPadding(0,padding,0,padding)
                mainAdapter.setFooterView(fl)
                adapter.setHeaderView(headerView)
                requireView().findViewById<ConstraintLayout>(R.id.emptyTop)?.visibility = View.GONE
            }

        }

    }

    /**
     * Draws suggestion rows through the base adapter with itemClick as the row click. itemClick is
     * a fragment property declared further down. It is read here only when initNet builds this
     * adapter, after the fragment's properties are initialised. Logos use centerCrop with the user
     * placeholder.
     */
    inner class MoreAdapter(activity: BaseActivity) : FirstCollectLeagueActivity.MyAdapter(activity, itemClick) {
        override fun convertItemLogo(holder: BaseViewHolder, item: JsonObject) {
            val imageView = holder.getView<ImageView>(R.id.countryLogo)
            Glide.with(activity)
                .load(item.getString("logo")).centerCrop()
                .placeholder(R.mipmap.no_login_user_logo)
                .transition(FadeTransitionOptions().transition(MyApp.lruCache))
                .into(imageView)
        }

        fun onCollectAllClick(v: View) {
            val array = JsonArray()
            for (qs in data) {
                if (qs.getIntValue("collected") == 1) {
                    array.add(qs.getLongValue("id"))
                }
            }
            CollectManager.collect(activity, 7, array, true)
        }
    }

    /**
     * Adds the player, league label, event strip, hint and empty row layouts. TYPE_MATCH rows are
     * left to the base adapter's registration and convertMatch.
     */
    inner class MainAdapter : FragmentFBLeagueMatchs.MyAdapter(activity, null) {
        init {
            multiTypeDelegate.registerItemType(TYPE_PLAYER, R.layout.item_collect_fb_team_type_team)
            multiTypeDelegate.registerItemType(TYPE_MATCH_LABEL, R.layout.layout_collect_team_match_title)
            multiTypeDelegate.registerItemType(TYPE_MATCH_EVENT, R.layout.item_collect_player_event)
            multiTypeDelegate.registerItemType(TYPE_EVENT_HINT, R.layout.item_collect_player_event_hint)
            multiTypeDelegate.registerItemType(TYPE_EMPTY, R.layout.layout_empty)
        }

        /**
         * Right-hand gap, in pixels, placed after every chip in an event strip except the last.
         */
        val space: Int = AppUiUtils.dpToPx(activity, 12f)

        @SuppressLint("SetTextI18n")
        override fun convert(holder: BaseViewHolder, item: JsonObject) {
            when (holder.itemViewType) {
                TYPE_MATCH -> {
                    convertMatch(holder, item)
                }
                TYPE_PLAYER -> {
                    // absoluteAdapterPosition counts the header. With the header at 0, the first
                    // player row at 1 gets no top spacing, and every later player row shows it.
                    val noWrap = holder.absoluteAdapterPosition > 1
                    holder.setGone(R.id.topSpace,noWrap)
                    val imageView = holder.getView<ImageView>(R.id.teamLogo)
                    Glide.with(this@FragmentCollectFootballPlayer)
                        .load(item.getString("logo")).circleCrop()
                        .placeholder(R.mipmap.no_login_user_logo)
                        .transition(FadeTransitionOptions().transition(MyApp.lruCache))
                        .into(imageView)
                    val imageView2 = holder.getView<ImageView>(R.id.teamLogo2)
                    // The second, circular team badge is shown only when teamLogo is non-empty.
                    if (AppUiUtils.isNotEmpty(item.getString("teamLogo"))) {
                        imageView2.visibility = View.VISIBLE
                        Glide.with(this@FragmentCollectFootballPlayer)
                        .load(item.getString("teamLogo")).transform(CircleTransform())
                        .placeholder(R.mipmap.fb_team_default)
                        .transition(FadeTransitionOptions().transition(MyApp.lruCache))
                        .into(imageView2)
                    } else {
                        imageView2.visibility = View.GONE
                    }
                    holder.setText(R.id.teamName, item.getString("name"))
                    // The row object is stored as the tag so playerClick can read the id, logo and
                    // name from it.
                    holder.getView<View>(R.id.itemMain).tag = item
                    holder.getView<View>(R.id.itemMain).setOnClickListener(playerClick)
                }
                TYPE_MATCH_LABEL -> {
                    holder.setText(R.id.leagueName,item.getString("leagueName"))
                }
                TYPE_MATCH_EVENT -> {
                    // Holders are reused between event rows, so an EventAdapter already attached
                    // to the nested list is reused. The adapter and its spacing decoration are
                    // created together on first bind, so the decoration is never added twice.
                    val recyclerView = holder.getView<RecyclerView>(R.id.recyclerViewEvent)
                    var eventAdapter: EventAdapter? = recyclerView.adapter as EventAdapter?
                    if (eventAdapter == null) {
                        val newAdapter = EventAdapter()
                        newAdapter.bindToRecyclerView(recyclerView)
                        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                                if (parent.getChildAdapterPosition(view) < newAdapter.itemCount - 1) {
                                    outRect.right = space
                                }
                            }
                        })
                        eventAdapter = newAdapter
                    }
                    // Replaces the chips with this row's events. It scrolls back to the start
                    // because the reused holder may have been scrolled while it showed another
                    // player.
                    eventAdapter.setNewData(item.getJSONArray("eventList")?.toJavaList(JsonObject::class.java))
                    recyclerView.scrollToPosition(0)

                    // The rating badge appears only when the row has a matchId and a playerPoint
                    // above 0. setGone with true makes the badge visible. The background is chosen
                    // by threshold bands of 8, 7, 6.5 and 6, plus a lowest band. For example, 6.8
                    // falls in the ≥6.5 band, and 5.9 in the lowest.
                    if (TypeCaster.castToLong(item["matchId"]) != null && item.getDoubleValue("playerPoint") > 0) {
                        holder.setGone(R.id.playerPoint,true)
                        val playerPoint = holder.getView<View>(R.id.playerPoint)
                        holder.setText(R.id.playerPointTv, item.getString("playerPoint"))
                        (item.getDouble("playerPoint")).let {
                            playerPoint?.setBackgroundResource(
                                if (it !=null) {
                                    if (it >= 8) {
                                        R.drawable.shape_c_100_00d22e
                                    } else if (it >= 7) {
                                        R.drawable.shape_c_100_84c200
                                    } else if (it >= 6.5) {
                                        R.drawable.shape_c_100_df9525
                                    } else if (it >= 6) {
                                        R.drawable.shape_c_100_e86c45
                                    } else R.drawable.shape_c_100_994949
                                } else R.drawable.shape_c_100_994949)
                        }
                        // The event row is tagged so matchPlayerClick can open the match player
                        // view from its matchId and id.
                        playerPoint.tag = item
                        playerPoint.setOnClickListener(matchPlayerClick)
                    }else{
                        holder.setGone(R.id.playerPoint,false)

                    }

                }
                // Waits for layout through post, then sets the tag layout width to the screen
                // width minus 20 dp.
                TYPE_EVENT_HINT ->{
                    val tagLayout = holder.getView<TagLayout>(R.id.tagLayout)
                    tagLayout.post {
                        tagLayout.layoutParams.width = AppUiUtils.getScreenWidth(activity) - AppUiUtils.dpToPx(activity, 20f)
                        tagLayout.requestLayout()
                    }

                }
            }
        }

        override fun convertMatch(helper: BaseViewHolder, item: JsonObject) {
            super.convertMatch(helper, item)
            // After the base binding, a fixed colour is applied to the side that is not the
            // player's team. When homeId differs from playerTeamId the home name is recoloured,
            // otherwise the away name. For example, playerTeamId 5 with homeId 5 recolours
            // awayName.
            helper.setTextColor(if(item.getLongValue("homeId")!= item.getLongValue("playerTeamId")) R.id.homeName else R.id.awayName,-10066330)
        }

        /**
         * Reads the row from the view tag set in convert and opens the player screen with the
         * row's id, logos and names.
         */
        val playerClick = View.OnClickListener { v ->
            val jsonObject = v.tag as JsonObject
            FootballPlayerInfoActivity.startActivity(activity, jsonObject.getLongValue("id"), jsonObject.getString("logo"), jsonObject.getString("name"), jsonObject.getString("teamLogo"), jsonObject.getString("teamName"), 0)
        }
        val matchPlayerClick = View.OnClickListener {
            val jsonObject = it.tag as JsonObject
            FBMatchPlayerInfoActivity.startActivity(activity, jsonObject.getLongValue("matchId"), jsonObject.getLongValue("id"))
        }

    }

    /**
     * Draws the chips of an event strip. Its view type is 1 for the first-entry type EVENT_SHOU_FA
     * and 0 for everything else, including a null entry.
     */
    inner class EventAdapter : BaseQuickAdapter<JsonObject, BaseViewHolder>(null) {
        init {
            setMultiTypeDelegate(object : MultiTypeDelegate<JsonObject>(){
                override fun getItemType(entity: JsonObject?): Int {
                    entity?.let {
                        val eventType = it.getIntValue("eventType")
                        if (eventType == EVENT_SHOU_FA) return 1
                    } ?: return 0
                    return 0
                }
            })
            multiTypeDelegate.registerItemType(0,R.layout.item_player_event_2)
            multiTypeDelegate.registerItemType(1,R.layout.item_player_event_shou_fa)
        }
        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: JsonObject?) {
            item?.let {

                // Type 1 chips read "started" when firstLineup is 1 and "alternate" otherwise.
                if(helper.itemViewType==1){
                    helper.setText(R.id.textView,getStringSafe(if(it.getIntValue("firstLineup")==1)R.string.started else R.string.alternate))
                }else{
                    // Each listed code picks an icon and shows elapsedTime followed by an
                    // apostrophe. Codes 21 and 31 share one icon. Unlisted codes, and a null item,
                    // hide itemMain so the chip collapses.
                    when (item.getIntValue("eventType")) {
                        1 -> {
                            helper.setGone(R.id.itemMain,true)
                            helper.setImageResource(R.id.icon,R.mipmap.ic_event_1)
                            helper.setText(R.id.time, item.getString("elapsedTime") + "'")
                        }
                        7 ->{
                            helper.setGone(R.id.itemMain,true)
                            helper.setImageResource(R.id.icon,R.mipmap.ic_event_dianqiu)
                            helper.setText(R.id.time, item.getString("elapsedTime") + "'")
                        }
                        8 -> {
                            helper.setGone(R.id.itemMain,true)
                            helper.setImageResource(R.id.icon,R.mipmap.ic_event_wulong)
                            helper.setText(R.id.time, item.getString("elapsedTime") + "'")
                        }
                        12 -> {
                            helper.setGone(R.id.itemMain,true)
                            helper.setImageResource(R.id.icon,R.mipmap.ic_event_zhugong)
                            helper.setText(R.id.time, item.getString("elapsedTime") + "'")
                        }
                        2 -> {
                            helper.setGone(R.id.itemMain,true)
                            helper.setImageResource(R.id.icon,R.mipmap.fb_icon_redcare)
                            helper.setText(R.id.time, item.getString("elapsedTime") + "'")
                        }
                        3 -> {
                            helper.setGone(R.id.itemMain,true)
                            helper.setImageResource(R.id.icon,R.mipmap.fb_icon_yellowcare)
                            helper.setText(R.id.time, item.getString("elapsedTime") + "'")
                        }
                        4 -> {
                            helper.setGone(R.id.itemMain,true)
                            helper.setImageResource(R.id.icon,R.mipmap.fb_icon_kick)
                            helper.setText(R.id.time, item.getString("elapsedTime") + "'")
                        }
                        9 -> {
                            helper.setGone(R.id.itemMain,true)
                            helper.setImageResource(R.id.icon,R.mipmap.twoyellowtored_icon)
                            helper.setText(R.id.time, item.getString("elapsedTime") + "'")
                        }
                        21,31 -> {
                            helper.setGone(R.id.itemMain,true)
                            helper.setImageResource(R.id.icon,R.mipmap.fb_icon_nopenalty)
                            helper.setText(R.id.time, item.getString("elapsedTime") + "'")
                        }
                        11 -> {
                            helper.setGone(R.id.itemMain,true)
                            // Code 11 shows the down icon when outPlayerName is non-empty, and the
                            // up icon otherwise.
                            helper.setImageResource(R.id.icon,if (AppUiUtils.isNotEmpty(item.getString("outPlayerName"))) R.mipmap.zr_down else R.mipmap.zr_up)
                            helper.setText(R.id.time, item.getString("elapsedTime") + "'")
                        }
                        else -> {
                            helper.setGone(R.id.itemMain,false)
                        }
                    }
                }

            } ?: kotlin.run {
                helper.setGone(R.id.itemMain,false)
            }


        }

    }

    /**
     * Toggles the "collected" flag on the suggestion row stored in the view tag. It swaps the
     * icon, background and bold league name, then recounts through initCollectButton. For example,
     * tapping an unpicked row with 2 others picked sets it to 1, and the counter shows 3.
     */
    private val itemClick = View.OnClickListener { view ->
        val item = view.tag as JsonObject
        val collected = item.getIntValue("collected")
        val collectIv = view.findViewById<ImageView>(R.id.collectIv)
        val itemMain = view.findViewById<View>(R.id.itemMain)
        val leagueName = view.findViewById<TextView>(R.id.leagueName)
        if (collected == 1) {
            item.put("collected", 0)
            collectIv.setImageResource(R.mipmap.ic_collect)
            try {
                AppUiUtils.bounceView(collectIv).start()
            } catch (e: Exception) {
            }
            itemMain.setBackgroundResource(R.drawable.shape_c_1_line_eee_bg_fff_click)
            leagueName.paint.isFakeBoldText = false
        } else {
            item.put("collected", 1)
            collectIv.setImageResource(R.mipmap.ic_collect_full)
            try {
                AppUiUtils.bounceView(collectIv).start()
            } catch (e: Exception) {
            }
            itemMain.setBackgroundResource(R.drawable.shape_c_1_line_ff9800_bg_fff7ed_click)
            leagueName.paint.isFakeBoldText = true
        }
        // Changing the paint's fake bold does not redraw the text by itself, hence the invalidate.
        leagueName.invalidate()
        initCollectButton()
    }


    /**
     * Runs PlayerRankingFetchTask on IO and stops the spinner whatever the result. A
     * non-empty result is kept in moreArray. At most 30 entries are shown, with a "SHOW MORE"
     * footer, and initCollectButton is then rerun.
     */
    private fun getMoreData() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val hg = async(Dispatchers.IO) {
                PlayerRankingFetchTask(this@FragmentCollectFootballPlayer)(this)
            }.await()

            AppUiUtils.stopRefresh(refreshLayout)
            if (null != hg && hg.size > 0) {
                moreArray = hg.toJavaList(JsonObject::class.java)
                adapterMore?.let { moreAdapter ->
                    val size = if (30 <= moreArray!!.size) 30 else moreArray!!.size
                    val showArray = ArrayList<JsonObject>()
                    // subList copies only references, so picks made among the first 30 remain on
                    // the same objects in moreArray after "show more".
                    showArray.addAll(moreArray?.subList(0, size) ?: ArrayList())
                    moreAdapter.setNewData(showArray)
                    moreAdapter.setEnableLoadMore(false)
                    recyclerViewMore.scrollToPosition(0)
                    val fl = LayoutInflater.from(moreAdapter.activity).inflate(R.layout.layout_empty_collect_football_footer, null)
                    val moreView = fl.findViewById<View>(R.id.moreView)
                    val moreTextView = fl.findViewById<TextView>(R.id.moreMatch)
                    val moreIv = fl.findViewById<ImageView>(R.id.moreIv)
                    moreTextView.text = getStringSafe(R.string.show_more).uppercase()
                    moreIv.visibility = View.VISIBLE
                    moreView.setOnClickListener {
                        // Passes a copy of moreArray, so the adapter never holds moreArray itself.
                        // The footer then disables itself and hides its arrow.
                        moreAdapter.setNewData(ArrayList(moreArray ?: ArrayList()))
                        moreAdapter.setEnableLoadMore(false)
                        moreView.isEnabled = false
                        recyclerViewMore.scrollToPosition(0)
                        moreIv.visibility = View.GONE
                    }
                    val padding = AppUiUtils.dpToPx(moreAdapter.activity,16f)
                    fl.findViewById<View>(R.id.itemMain).setPadding(0,padding,0,padding)
                    moreAdapter.setFooterView(fl)

                }

                initCollectButton()
            }
        }
    }
    /**
     * Drives the horizontal strip in the header. The view type comes from itemType, and a null
     * entry defaults to TYPE_PLAYER. The TYPE_ADD tile opens player search.
     */
    inner class PlayerTopAdapter : BaseQuickAdapter<JsonObject, BaseViewHolder>(null) {
        init {
            setMultiTypeDelegate(object : MultiTypeDelegate<JsonObject>(){
                override fun getItemType(entity: JsonObject?): Int {
                    return entity?.getIntValue("itemType") ?: TYPE_PLAYER
                }
            })
            multiTypeDelegate.registerItemType(TYPE_PLAYER, R.layout.item_league_history)
            multiTypeDelegate.registerItemType(TYPE_ADD, R.layout.item_league_history_add)
        }

        val teamClick = View.OnClickListener {
            val jsonObject = it.tag as JsonObject
            FootballPlayerInfoActivity.startActivity(activity, jsonObject.getLongValue("id"), jsonObject.getString("logo"), jsonObject.getString("name"), jsonObject.getString("teamLogo"), jsonObject.getString("teamName"), 0)
        }
        private val addClick = View.OnClickListener {
            SearchFBPlayerActivity.startActivity(activity)
        }

        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: JsonObject) {

            when (helper.itemViewType) {
                TYPE_PLAYER -> {

                    val holder: ImageView = helper.getView(R.id.logo)
                    holder.setPadding(0, 0, 0, 0)
                    Glide.with(activity)
                        .load(item.getString("logo")).circleCrop()
                        .placeholder(R.mipmap.no_login_user_logo)
                        .transition(FadeTransitionOptions().transition(MyApp.lruCache))
                        .into(holder)

                    val textView = helper.getView<TextView>(R.id.count)
                    // A matchCount of 0 hides the count with alpha rather than GONE, so every tile
                    // keeps the same layout.
                    if (item.getIntValue("matchCount") > 0) {
                        textView.alpha = 1f
                    } else {
                        textView.alpha = 0f
                    }
                    helper.setText(R.id.count, item.getString("matchCount"))
                    // The logo is tagged with the player object for teamClick, which opens the
                    // same player screen as the main list.
                    holder.tag = item
                    holder.setOnClickListener(teamClick)
                }
                TYPE_ADD -> {
                    helper.getView<ImageView>(R.id.logo).setOnClickListener(addClick)
                }
            }
        }
    }

    fun clearAllCollected(v: View) {
        for (qs in adapterMore!!.data) {
            qs.put("collected", 0)
        }
        adapterMore!!.notifyDataSetChanged()
        initCollectButton()
    }
}
