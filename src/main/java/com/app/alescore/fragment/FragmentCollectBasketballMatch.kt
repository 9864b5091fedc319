/*
 * Shows the user's collected basketball matches in a pull-to-refresh list and, when that list is
 * empty, a list of suggested matches the user can tick and collect in bulk. A load runs
 * initAllNet, which syncs the collected ids through CollectManager; initNet then fetches the
 * matches on Dispatchers.IO and fills DateMatchAdapter. An empty result switches to the empty
 * view, where getMoreData fills MoreAdapter. After the first non-null load, startAutoRefresh polls
 * live scores and odds on a two-second loop and silently rebinds the visible rows. Local
 * broadcasts update collect icons, redraw rows after setting changes and clear finished matches;
 * labelEnd is a synthetic label row whose open flag drives an expandable block and the closeAll
 * icon.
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
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.alescore.BaseActivity
import com.app.alescore.MainActivity
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.CollectManager
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import unnamed.ResourceIds
import unnamed.PrefsUtils
import unnamed.GlideLoader
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as ImageTransitionOptions
import unnamed.HttpClient as RequestCall
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicReference

/**
 * LazyFragment calls onUserVisible whenever the page becomes visible to the user, and that is what
 * starts each reload here.
 */
class FragmentCollectBasketballMatch : LazyFragment() {
    companion object {
        /**
         * Private action string: within this class, only doClear sends it and only localReceiver
         * handles it, which lets other screens trigger doClearFinishMatch without holding a
         * fragment reference.
         */
        private const val ACTION_BK_MATCH_DO_DELETE = "ACTION_BK_MATCH_DO_DELETE"
        /**
         * labelType value of the labelEnd row; closeLabel removes every other row carrying the
         * same labelType, and selectDate skips rows with it.
         */
        const val LABEL_TYPE_END = 1
        /**
         * Item type that DateMatchAdapter registers for label rows, bound to
         * item_live_league_label.
         */
        const val TYPE_LEAGUE_LABEL = 10

        @JvmStatic
        fun newInstance(): FragmentCollectBasketballMatch {
            return FragmentCollectBasketballMatch()
        }

        @JvmStatic
        fun doClear(activity: BaseActivity) {
            // sendBroadcastSync dispatches before returning, so a registered instance has already
            // launched its clear by the time doClear returns; with no live view registered,
            // nothing happens.
            val intent = Intent().apply { action = ACTION_BK_MATCH_DO_DELETE }
            LocalBroadcastManager.getInstance(activity).sendBroadcastSync(intent)
        }

        @JvmStatic
        fun startNetQuietly(f: FragmentCollectBasketballMatch) = f.startNet(false)
    }
    /**
     * Created fresh in onViewCreated, before any load can read it; initNet checks whether the list
     * contains this exact row, and updateCloseAll reads its open flag.
     */
    lateinit var labelEnd: JsonObject
    /**
     * Match rows keyed by match id as a string; doCollect looks broadcast ids up here and changes
     * these objects in place, so the change is visible to whatever row is tagged with them.
     */
    val mainMap = LinkedHashMap<String, JsonObject>()
    /**
     * Holds the pending sync so a new initAllNet cancels the previous one.
     */
    private var job: Job? = null
    private fun initAllNet() {
        job?.cancel()
        job = lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // The 100 ms delay is the window in which a later call can still cancel this one, so
            // several calls in quick succession collapse into one sync.
            delay(100)
            // Type 2 is used for every CollectManager call in this fragment, and it is the only
            // type doCollect accepts.
            CollectManager.syncForType(activity, 2, InitNetCallback(this@FragmentCollectBasketballMatch))
        }
    }
    private fun reloadNet() {
        // Reuses the ids CollectManager already holds for type 2 instead of syncing again; a
        // missing entry passes null to initNet.
        val ids = CollectManager.collectedByType[2]
        initNet(ids)
    }
    /**
     * Sends every ticked suggestion to CollectManager in one call, then shows the spinner and
     * reloads the main list from the cached ids. Example: suggestions ticked 1, 0, 1 send the two
     * matchIds of the first and third rows.
     */
    private fun initCollectButtonSubmit(adapterMore: MoreAdapter) {
        val jaAdd = JsonArray()
        for (jo in adapterMore.data) {
            if (jo.getIntValue("collected") == 1) {
                val matchId = jo.getLongValue("matchId")
                jaAdd.add(matchId)
            }
        }
        CollectManager.collect(activity, 2, jaAdd, true)
        AppUiUtils.startRefresh(refreshLayout) {
            reloadNet()
        }
    }
    /**
     * Shows a loading overlay, waits for ClearFinishMatchWorker on IO, hides the overlay 200 ms
     * later through the window's decor view, and then starts a full resync.
     */
    private fun doClearFinishMatch() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            activity.showLoading()
            val async = async(Dispatchers.IO, block = ClearFinishMatchWorker(this@FragmentCollectBasketballMatch))
            // Closing the overlay and resyncing happen only after the worker has finished.
            async.await()
            activity.window.decorView.postDelayed({
                activity.closeLoading()
            }, 200)
            initAllNet()
        }
    }
    /**
     * Applies a collect-state broadcast: ids is a JSON array string and collected is the new
     * state. Each id found in mainMap gets its collected field updated, and any visible row tagged
     * with that object has its icon swapped and bounced. Ids missing from mainMap, and rows that
     * are not currently attached, are skipped.
     */
    private fun doCollect(intent: Intent) {
        // Any other type, including -1 when the extra is absent, makes the broadcast a no-op.
        val type = intent.getIntExtra("type", -1)
        if (type == 2) {
            // -1 when absent; any value other than 1 selects the empty icon.
            val intExtra = intent.getIntExtra("collected", -1)
            val array = com.alibaba.fastjson.JSON.parseArray(intent.getStringExtra("ids"))
            if (array != null) {
                for (index in 0 until array.size) {
                    val id = array.getString(index)
                    val data = mainMap[id]
                    if (data != null) {
                        data["collected"] = intExtra
                        val recyclerView = requireView().findViewById<RecyclerView>(ResourceIds.recyclerView)
                        if (recyclerView != null) {
                            for (childIndex in 0 until recyclerView.childCount) {
                                val holder = recyclerView.getChildAt(childIndex)
                                if (holder != null) {
                                    // findViewWithTag compares tags with equals, so the row has to
                                    // be tagged with this mainMap object or an equal JSONObject.
                                    val itemView = holder.findViewWithTag<View>(data)
                                    if (itemView != null) {
                                        val iv = itemView.findViewById<ImageView>(R.id.collectIv)
                                        if (iv != null) {
                                            val imageResId = if (intExtra == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect
                                            iv.setImageResource(imageResId)
                                            // An animation failure is swallowed, because the icon
                                            // has already been updated.
                                            try {
                                                AppUiUtils.bounceView(iv).start()
                                            } catch (ignore: Exception) {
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

    fun closeAllOnClick() {
        adapter.closeAll()
    }
    /**
     * Posts updateCloseAll to the closeAll view's queue, so it reads labelEnd after the current
     * click handling has finished.
     */
    private fun initCloseAll() {
        val view = requireView().findViewById<ImageView>(ResourceIds.closeAll)
        view?.post {
            updateCloseAll()
        }
    }
    private fun updateCloseAll() {
        // Hides the icon first, then shows it again only while labelEnd is open.
        requireView().findViewById<ImageView>(ResourceIds.closeAll)?.visibility = View.GONE
        if (labelEnd.getBooleanValue("open")) {
            requireView().findViewById<ImageView>(ResourceIds.closeAll)?.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    private fun initCollectButton() {
        val adapterMore = this.adapterMore
        if (adapterMore != null) {
            var collectCount = 0
            for (data in adapterMore.data) {
                if (data.getIntValue("collected") == 1) {
                    collectCount++
                }
            }
            if (collectCount > 0) {
                requireView().findViewById<SafeTextView>(ResourceIds.collectCount).text = collectCount.toString()
                requireView().findViewById<SafeTextView>(ResourceIds.collectCount).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(ResourceIds.collectCountIv).setImageResource(R.mipmap.ic_collect_full)
                // Listeners are reassigned on every call, so the icon's action always matches the
                // current count.
                requireView().findViewById<ImageView>(ResourceIds.collectCountIv).setOnClickListener {
                    deselectAllClick()
                }
                requireView().findViewById<SafeTextView>(ResourceIds.collectButtonTv).isEnabled = true
                requireView().findViewById<SafeTextView>(ResourceIds.collectButtonTv).setOnClickListener {
                    initCollectButtonSubmit(adapterMore)
                }
            } else {
                requireView().findViewById<SafeTextView>(ResourceIds.collectCount).visibility = View.GONE
                requireView().findViewById<ImageView>(ResourceIds.collectCountIv).setImageResource(R.mipmap.ic_collect)
                requireView().findViewById<ImageView>(ResourceIds.collectCountIv).setOnClickListener {
                    selectAllClick()
                }
                // The submit listener set by an earlier call stays attached; the disabled state is
                // what keeps it from firing.
                requireView().findViewById<SafeTextView>(ResourceIds.collectButtonTv).isEnabled = false
            }
        }
    }
    fun deselectAllClick() {
        // Requires MoreAdapter to exist; the !! throws otherwise. Clears every tick, rebinds all
        // rows, then refreshes the header.
        val adapterMore = adapterMore!!
        for (data in adapterMore.data) {
            data["collected"] = 0
        }
        adapterMore.notifyDataSetChanged()
        initCollectButton()
    }
    fun selectAllClick() {
        // Mirror of deselectAllClick: ticks every suggestion, rebinds, then refreshes the header.
        val adapterMore = adapterMore!!
        for (data in adapterMore.data) {
            data["collected"] = 1
        }
        adapterMore.notifyDataSetChanged()
        initCollectButton()
    }
    private lateinit var adapter: DateMatchAdapter
    /**
     * Created the first time initNet finds the collected list empty, and reused by every later
     * empty result.
     */
    private var adapterMore: MoreAdapter? = null
    /**
     * Fetches the collected matches for ids on IO and fills the main list. An empty or null result
     * shows the empty header, binds MoreAdapter if needed and loads suggestions. A non-empty
     * result stops the spinner, sets an add footer, hides the empty header and may send the
     * first-time clear hint.
     */
    fun initNet(ids: JsonArray?) {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val asyncJson = async(Dispatchers.IO, block = CollectMatchNetTask(this@FragmentCollectBasketballMatch, ids))
            val dataJson = asyncJson.await()
            // The empty view is enabled only now, so it cannot flash before the first load has
            // finished.
            adapter.isUseEmpty(true)
            if (dataJson != null) {
                adapter.setNewData(dataJson.toJavaList(JsonObject::class.java))
                if (isFirstScroll()) {
                    setFirstScroll(false)
                }
                // Auto refresh is started only once, after the first non-null result.
                if (needStartAutoRefresh) {
                    needStartAutoRefresh = false
                    startAutoRefresh()
                }
                lastRefreshTime = System.currentTimeMillis()
            } else {
                // A null result clears the list, which then takes the empty branch below.
                adapter.setNewData(null)
            }
            if (adapter.data.isEmpty()) {
                requireView().findViewById<ConstraintLayout>(ResourceIds.emptyTop)?.visibility = View.VISIBLE
                if (adapterMore == null) {
                    val moreAdapter = MoreAdapter()
                    adapterMore = moreAdapter
                    val recyclerViewMore = recyclerViewMore
                    val recyclerView = recyclerViewMore
                    // Binds to the RecyclerView that lives inside the main adapter's empty view.
                    moreAdapter.bindToRecyclerView(recyclerView)
                    recyclerViewMore.addItemDecoration(CollectBasketballMatchTopSpaceDecoration(this@FragmentCollectBasketballMatch))
                }
                // The spinner is stopped by getMoreData once suggestions return, not here.
                getMoreData()
            } else {
                val refreshLayout = refreshLayout
                AppUiUtils.stopRefresh(refreshLayout)
                val adapter = adapter
                // A new footer is inflated on every non-empty load and replaces the previous one.
                val footerView = LayoutInflater.from(adapter.activity).inflate(R.layout.layout_empty_collect_football_footer, null)
                val moreView = footerView.findViewById<View>(R.id.moreView)
                val moreMatch = footerView.findViewById<TextView>(R.id.moreMatch)
                val moreIv = footerView.findViewById<ImageView>(R.id.moreIv)
                moreIv.visibility = View.VISIBLE
                moreIv.setImageResource(R.mipmap.add_icon)
                moreMatch.text = getStringSafe(R.string.add).uppercase()
                // The add footer's tap runs closeAll, which collapses labelEnd and scrolls to the
                // top.
                moreView.setOnClickListener {
                    adapter.closeAll()
                }
                val padding = AppUiUtils.dpToPx(adapter.activity, 16f)
                footerView.findViewById<View>(R.id.itemMain).setPadding(0, padding, 0, padding)
                adapter.setFooterView(footerView)
                requireView().findViewById<ConstraintLayout>(ResourceIds.emptyTop)?.visibility = View.GONE
                // The hint is sent only while the fragment is really on screen and the list holds
                // labelEnd; the preference is cleared before sending, so it fires at most once
                // while that stored flag remains false.
                if (userVisibleHint && isVisible && isAdded && !isHidden && isResumed) {
                    if (PrefsUtils.getBoolean(activity, "isFirstCheckCollect", true)) {
                        if (adapter.data.contains(labelEnd)) {
                            PrefsUtils.putBoolean(activity, "isFirstCheckCollect", false)
                            // Sent synchronously to whatever receiver handles
                            // ACTION_SHOW_CLEAR_HINT_BK.
                            val intent = Intent("ACTION_SHOW_CLEAR_HINT_BK")
                            LocalBroadcastManager.getInstance(activity).sendBroadcastSync(intent)
                        }
                    }
                }
            }
        }
    }
    private var isFirstScroll = true
    fun isFirstScroll(): Boolean {
        return isFirstScroll
    }
    fun setFirstScroll(isFirstScroll: Boolean) {
        this.isFirstScroll = isFirstScroll
    }
    /**
     * Fetches suggested matches on IO. If data.matchList holds at least one entry, it replaces
     * MoreAdapter's rows, scrolls to the top, sets a show-more footer and refreshes the collect
     * header. A null response, missing data or an empty list leave the previous suggestions in
     * place. The spinner stops in every case once the fetch returns.
     */
    private fun getMoreData() {
        // The same reference goes to RecommendMatchFetcher and to MoreDataCancelHandler, so both
        // work with a single RequestCall slot.
        val newTasks = AtomicReference<RequestCall?>(null)
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val asyncJson = async(Dispatchers.IO, block = RecommendMatchFetcher(this@FragmentCollectBasketballMatch, newTasks))
            // Registered before await, so the handler also runs when the job is cancelled, for
            // example when the lifecycle scope ends.
            asyncJson.invokeOnCompletion(MoreDataCancelHandler(asyncJson, newTasks))

            val dataJson = asyncJson.await()
            val refreshLayout = refreshLayout
            AppUiUtils.stopRefresh(refreshLayout)
            val tj = dataJson
            if (tj != null) {
                val data = tj.getJSONObject("data")
                if (data != null) {
                    val matchList = data.getJSONArray("matchList")
                    if (matchList != null) {
                        if (matchList.size > 0) {
                            val adapterMore = adapterMore
                            if (adapterMore != null) {
                                adapterMore.setNewData(matchList.toJavaList(JsonObject::class.java))
                                recyclerViewMore.scrollToPosition(0)
                                val footerView = LayoutInflater.from(activity).inflate(R.layout.layout_empty_collect_football_footer, null)
                                val moreView = footerView.findViewById<View>(R.id.moreView)
                                val moreMatch = footerView.findViewById<TextView>(R.id.moreMatch)
                                moreMatch.text = getStringSafe(R.string.show_more).uppercase()
                                moreView.setOnClickListener {
                                    // This acts on the main list: it collapses labelEnd and
                                    // scrolls that list to the top.
                                    closeAllOnClick()
                                }
                                adapterMore.setFooterView(footerView)
                            }
                            initCollectButton()
                        }
                    }
                }
            }
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_collect_fb_match, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Rebinds, via silentRefresh, each on-screen row that maps to a data item, walking from the
     * first to the last visible position. Header positions and positions at or beyond data size
     * plus header count, such as the footer, are skipped. Example: with 1 header, 5 items and
     * visible positions 0..6, positions 1..5 refresh items 0..4.
     */
    private fun refreshVisibleItemSilent() {
        val recyclerView = requireView().findViewById<RecyclerView>(ResourceIds.recyclerView) ?: return
        var firstVid = layoutManager.findFirstVisibleItemPosition()
        val lastVid = layoutManager.findLastVisibleItemPosition()
        // Without this guard an inverted range would keep incrementing past lastVid, and the loop
        // would never reach its break.
        if (firstVid > lastVid) {
            return
        }
        while (true) {
            val headerLayoutCount = adapter.headerLayoutCount
            val dataSize = adapter.data.size + adapter.headerLayoutCount
            if (!(firstVid in headerLayoutCount until dataSize)) {
                if (firstVid == lastVid) break else {
                    firstVid++
                    continue
                }
            }
            // A position can lack a bound holder, for example right after an insert; such
            // positions are skipped.
            val vh = recyclerView.findViewHolderForAdapterPosition(firstVid) as BaseViewHolder?
            val data = adapter.getItem(firstVid - adapter.headerLayoutCount)
            if (vh != null && data != null) {
                adapter.silentRefresh(vh, data)
            }
            if (firstVid == lastVid) break else {
                firstVid++
                continue
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun selectDate(calendar: Calendar) {
        // Scrolls so the first row whose labelType is not LABEL_TYPE_END sits at the top.
        val index = adapter.data.indexOfFirst { it.getIntValue("labelType") != LABEL_TYPE_END }
        if (index != -1) {
            layoutManager.scrollToPositionWithOffset(index, 0)
        }
    }

    /**
     * The suggestions list, found inside the main adapter's empty view.
     */
    private lateinit var recyclerViewMore: RecyclerView
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshLayout = view.findViewById(R.id.refreshLayout)
        refreshLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        refreshLayout.setOnRefreshListener {
            startNet(false)
        }
        layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).layoutManager = layoutManager
        // A cache size of 0 sends rows that scroll off into the recycled pool, so they are rebound
        // with current data when they return.
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).setItemViewCacheSize(0)
        requireView().findViewById<ConstraintLayout>(ResourceIds.emptyTop)?.visibility = View.GONE
        val dateMatchAdapter = DateMatchAdapter(activity)
        adapter = dateMatchAdapter
        adapter.bindToRecyclerView(requireView().findViewById(ResourceIds.recyclerView))
        adapter.setEmptyView(R.layout.layout_empty_collect_football)
        val toto = adapter.emptyView
        // The empty layout contains the suggestions list, which is why recyclerViewMore is looked
        // up from the empty view.
        recyclerViewMore = toto.findViewById(R.id.recyclerViewMore)

        // Keeps the empty view hidden until initNet first returns.
        adapter.isUseEmpty(false)
        adapter.topView = null
        adapter.bottomView = null
        requireView().findViewById<SafeTextView>(ResourceIds.tuiJianTv).text = getStringSafe(R.string.suggestions).uppercase()
        requireView().findViewById<SafeTextView>(ResourceIds.collectButtonTv).text = getStringSafe(R.string.ok).uppercase()
        requireView().findViewById<SafeTextView>(ResourceIds.collectButtonTv).isEnabled = false
        // Label row for the expandable block; open starts false, so the block starts collapsed.
        labelEnd = JsonObject().apply {
            this["itemType"] = TYPE_LEAGUE_LABEL
            this["labelType"] = LABEL_TYPE_END
            this["open"] = false
        }
        requireView().findViewById<ImageView>(ResourceIds.closeAll).visibility = View.GONE
        requireView().findViewById<ImageView>(ResourceIds.closeAll).setOnClickListener {
            closeAllOnClick()
        }
        // Registered once per view; the observer below removes it when that view is destroyed.
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, IntentFilter().apply {
            addAction("ACTION_COLLECT_CHANGED")
            addAction("ACTION_SETTING_CHANGED_BK")
            addAction(ACTION_BK_MATCH_DO_DELETE)
        })
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event.targetState == Lifecycle.State.DESTROYED) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
            }
        })
    }
    /**
     * Defaults to showing the spinner; the pull-to-refresh listener and startNetQuietly pass
     * false.
     */
    private fun startNet(isRefresh: Boolean = true) {
        if (isRefresh) {
            AppUiUtils.startRefresh(refreshLayout) {
                initAllNet()
            }
        } else {
            initAllNet()
        }
    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // startAutoRefresh polls only while active is true.
        active = !hidden
    }
    private var active = true

    override fun onUserVisible() {
        super.onUserVisible()
        // Each time the page becomes visible it resyncs with the spinner shown.
        startNet()
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
    }
    /**
     * Cleared by the first non-null initNet result, so startAutoRefresh is started once per
     * fragment instance.
     */
    private var needStartAutoRefresh = true
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Main list adapter that adds the expandable end label and day headers on top of the
     * basketball page adapter.
     */
    inner class DateMatchAdapter(activity: BaseActivity) : FragmentMainBasketballPage.MyAdapter(activity) {
        init {
            multiTypeDelegate.registerItemType(TYPE_LEAGUE_LABEL, R.layout.item_live_league_label)
        }
        override fun convert(holder: BaseViewHolder, jo: JsonObject) {
            if (holder.itemViewType == TYPE_LEAGUE_LABEL) {
                if (jo.getIntValue("labelType") == LABEL_TYPE_END) {
                    // In this adapter library, setGone's boolean means visibility: true shows the
                    // view and false hides it.
                    holder.setGone(R.id.topSpace, false)

                    holder.setGone(R.id.labelIv, true)
                    if (jo.getBooleanValue("open")) {
                        holder.setText(R.id.textView, getStringSafe(R.string.hide_last_30_days))
                        holder.setImageResource(R.id.labelIv, R.mipmap.click_fold_icon)
                        // While loading, the spinner replaces the arrow icon.
                        if (jo.getBooleanValue("loading")) {
                            holder.setGone(R.id.labelIv, false)
                            holder.setGone(R.id.loadingIv, true)
                        } else {
                            holder.setGone(R.id.loadingIv, false)
                        }
                    } else {
                        holder.setGone(R.id.loadingIv, false)
                        holder.setText(R.id.textView, getStringSafe(R.string.show_last_30_days))
                        holder.setImageResource(R.id.labelIv, R.mipmap.click_expand_icon)
                    }
                    // The row's object becomes the tag that onLabelClick reads back.
                    holder.setTag(R.id.labelView, jo).getView<View>(R.id.labelView).setOnClickListener(labelClick)
                }
            } else {
                super.convert(holder, jo)
            }
        }
        private val labelClick = View.OnClickListener { v ->
            onLabelClick(v)
        }
        /**
         * Toggles the label. Opening marks it open and, if its data array holds matches, inserts
         * them right after the label while keeping the user's view steady. Closing removes those
         * rows. Both paths then rebind the visible rows and update the closeAll icon.
         */
        private fun onLabelClick(v: View) {
            val renderData = v.tag as JsonObject
            if (renderData.getBooleanValue("open")) {
                closeLabel(renderData)
            } else {
                renderData["open"] = true
                val jaMatch = renderData.getJSONArray("data")
                if (AppUiUtils.isListNotEmpty(jaMatch)) {
                    // Anchors on the first fully visible row, skipping position 0 when there are
                    // other rows, and remembers its top so the insert does not shift what the user
                    // sees.
                    var fvid = layoutManager.findFirstCompletelyVisibleItemPosition()
                    if (fvid == 0 && data.size > 1) {
                        fvid++
                    }
                    val item = data[fvid] as JsonObject
                    val view = layoutManager.findViewByPosition(fvid)
                    var offset = if (view == null) {
                        0
                    } else {
                        view.top
                    }
                    // Example: a label at index 3 with 4 matches inserts them at 4..7. An anchor
                    // at index 2 stays at 2, while an anchor at 5 moves to 9 and is scrolled back
                    // to its old top.
                    val index = data.indexOf(renderData)
                    data.addAll(index + 1, jaMatch.toJavaList(JsonObject::class.java))
                    notifyItemRangeInserted(index + 1, jaMatch.size)
                    val trueItemIndex = data.indexOf(item)
                    layoutManager.scrollToPositionWithOffset(trueItemIndex, offset)
                }
            }
            refreshVisibleItemSilent()
            initCloseAll()
        }
        fun closeAll() {
            // Posted so the collapse runs after the current layout pass; it always ends scrolled
            // to the top, whether or not the label was open.
            recyclerView?.post {
                if (labelEnd.getBooleanValue("open")) {
                    closeLabel(labelEnd)
                }
                refreshVisibleItemSilent()
                initCloseAll()
                layoutManager.scrollToPositionWithOffset(0, 0)
            }
        }
        /**
         * Marks the label closed and removes every other row that shares its labelType.
         */
        private fun closeLabel(renderData: JsonObject) {
            renderData["open"] = false
            val allDatas = data
            val startRemoveDatas = ArrayList<JsonObject>()
            for (data in allDatas) {
                data as JsonObject
                // A row without labelType reads as 0, so only rows carrying the label's own
                // labelType are removed.
                if (data != renderData && data.getIntValue("labelType") == renderData.getIntValue("labelType")) {
                    startRemoveDatas.add(data)
                }
            }
            if (AppUiUtils.isCollectionNotEmpty(startRemoveDatas)) {
                val index = this.data.indexOf(renderData)
                this.data.removeAll(startRemoveDatas)
                // The range notification relies on the removed rows sitting directly after the
                // label, which is where onLabelClick inserts them.
                notifyItemRangeRemoved(index + 1, startRemoveDatas.size)
            }
        }
        override fun convertLeague(helper: BaseViewHolder, item: JsonObject) {
            super.convertLeague(helper, item)
            // Fixes the open arrow at 90 degrees after the base binding.
            helper.getView<ImageView>(R.id.open).rotation = 90f
        }
        override fun convertLeagueLabelView(helper: BaseViewHolder, item: JsonObject) {
            // Date header row: the date text is shown only when this row's day differs from the
            // previous row's day.
            val thisTime = Calendar.getInstance()
            thisTime.timeInMillis = item.getLongValue("matchTimeInMillis")
            val lastTime = Calendar.getInstance()
            // The first row compares against epoch 0, so its date shows unless its own time falls
            // on that day.
            lastTime.timeInMillis = 0
            if (helper.absoluteAdapterPosition > 0) {
                val lastItem = data[helper.absoluteAdapterPosition - 1] as JsonObject
                lastTime.timeInMillis = lastItem.getLongValue("matchTimeInMillis")
            }
            helper.setText(R.id.statusName, MainActivity.getFullDateText(activity, thisTime.timeInMillis))
            // A fixed text color and transparent body replace the base adapter's styling for these
            // headers.
            helper.setTextColor(R.id.statusName, -8418163)
            helper.setGone(R.id.topSpace, false)
            val compareDay = AppUiUtils.compareDay(thisTime, lastTime)
            // compareDay of 0 means the same day as the previous row, which hides the header.
            helper.setGone(R.id.labelView, if (compareDay == 0) {
                false
            } else {
                true
            })
            helper.setBackgroundColor(R.id.labelBody, Color.TRANSPARENT)
        }
        override fun onOpenClick(v: View) {
            onLeagueClick(v)
        }
    }
    private lateinit var refreshLayout: SwipeRefreshLayout
    /**
     * Tick counters for startAutoRefresh; they keep counting while polling is paused.
     */
    private var scoreCheckTimes: Long = 0
    private var oddsCheckTimes: Long = 0
    private var lastRefreshTime: Long = 0
    /**
     * Polls every 2000 ms. Scores are fetched on each eligible tick and odds on every third tick.
     * Example: ticks at 0, 2 and 4 s fetch scores three times and odds once, at 4 s. If odds were
     * paused for a while, the counter is already at 3 or more, so they fetch on the first eligible
     * tick.
     */
    private fun startAutoRefresh() {
        scoreCheckTimes++
        oddsCheckTimes++
        val datas = adapter.data
        // Polling needs a non-empty list, a visible, resumed, added and unhidden fragment, and
        // active set by onHiddenChanged.
        if (datas.isNotEmpty() && isVisible && isResumed && userVisibleHint && !isHidden && isAdded && active) {
            if (scoreCheckTimes >= 1) {
                getMatchListLiveScoreNet()
                scoreCheckTimes = 0
            }
            if (oddsCheckTimes >= 3) {
                getMatchChangeOddsNet()
                oddsCheckTimes = 0
            }
        }

        // Reschedules itself whatever the state, so the loop keeps running while hidden and only
        // the network calls are gated.
        refreshLayout.postDelayed(::startAutoRefresh, 2000)
    }
    private fun getMatchChangeOddsNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val newTasks = AtomicReference<RequestCall?>(null)
            // OddsChangeFetcher and OddsChangeCancelHandler share one RequestCall reference, and
            // the handler also runs on cancellation.
            val asyncJson = async(Dispatchers.IO, block = OddsChangeFetcher(this@FragmentCollectBasketballMatch, newTasks))
            asyncJson.invokeOnCompletion(OddsChangeCancelHandler(asyncJson, newTasks))
            // 刷新列表中可见投注数据
            if (asyncJson.await()) {
                refreshVisibleItemSilent()
            }
        }
    }
    /**
     * 拉均接口远程服务端数据
     */
    private fun getMatchListLiveScoreNet() {
        // Rebinds the visible rows only when LiveScoreFetcher reports true; the fetcher and
        // LiveScoreCancelHandler share one RequestCall reference.
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val newTasks = AtomicReference<RequestCall?>(null)
            val asyncJson = async(Dispatchers.IO, block = LiveScoreFetcher(this@FragmentCollectBasketballMatch, newTasks))
            asyncJson.invokeOnCompletion(LiveScoreCancelHandler(asyncJson, newTasks))

            if (asyncJson.await()) {
                refreshVisibleItemSilent()
            }
        }
    }

    /**
     * Suggestion rows shown in the empty state; each row toggles its collected flag locally until
     * the OK button submits.
     */
    inner class MoreAdapter : BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_fb_collect_match_empty) {
        override fun convert(helper: BaseViewHolder, item: JsonObject) {
            // The league line is always shown for suggestions, with a trailing colon after a
            // non-empty country name.
            helper.setGone(R.id.leagueView, true)
            val countryName = item.getString("countryName")
            if (AppUiUtils.isNonEmptyString(countryName)) {
                helper.setText(R.id.countryName, "$countryName:")
            } else {
                helper.setText(R.id.countryName, "")
            }
            helper.setText(R.id.leagueName, item.getString("leagueName"))

            // A formatting failure leaves the time blank instead of breaking the bind.
            try {
                val matchTime = item.getLongValue("matchTimeInMillis")
                helper.setText(R.id.matchTime, AppUiUtils.formatDate(Date(matchTime), "HH:mm"))
            } catch (ignore: java.lang.Exception) {
                helper.setText(R.id.matchTime, "")
            }

            helper.getView<ImageView>(R.id.collectIv).setImageResource(if (item.getIntValue("collected") == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
            // The row's object becomes the tag that onCollectClick reads back.
            helper.getView<View>(R.id.itemMain).tag = item
            helper.getView<View>(R.id.itemMain).setOnClickListener(collectClick)
            val homeLogoIv = helper.getView<ImageView>(R.id.homeLogo)
            // Both logos load through Glide tied to this fragment, with the team default image as
            // placeholder and the app's shared transition.
            val homeRequest = GlideLoader.load(item, "homeLogo", com.bumptech.glide.Glide.with(this@FragmentCollectBasketballMatch), R.mipmap.bk_team_default)
            val homeTransition = ImageTransitionOptions()
            homeTransition.transition(MyApp.transitionFactory)
            homeRequest.transition(homeTransition)
            homeRequest.into(homeLogoIv)
            val awayLogoIv = helper.getView<ImageView>(R.id.awayLogo)
            val awayRequest = GlideLoader.load(item, "awayLogo", com.bumptech.glide.Glide.with(this@FragmentCollectBasketballMatch), R.mipmap.bk_team_default)
            val awayTransition = ImageTransitionOptions()
            awayTransition.transition(MyApp.transitionFactory)
            awayRequest.transition(awayTransition)
            awayRequest.into(awayLogoIv)
            // A missing videoCartoonVo counts as neither; video takes precedence over cartoon for
            // the icon.
            val hasVideo = if (item.getJSONObject("videoCartoonVo") != null && item.getJSONObject("videoCartoonVo").getBooleanValue("hasVideo")) { true } else { false }
            val hasCartoon = if (item.getJSONObject("videoCartoonVo") != null && item.getJSONObject("videoCartoonVo").getBooleanValue("hasCartoon")) { true } else { false }
            helper.setVisible(R.id.videoIv, hasVideo || hasCartoon)
            if (hasVideo) {
                helper.setImageResource(R.id.videoIv, R.mipmap.home_icon_video)
            } else if (hasCartoon) {
                helper.setImageResource(R.id.videoIv, R.mipmap.home_icon_anim)
            }
            val homeName = helper.getView<TextView>(R.id.homeName)
            val awayName = helper.getView<TextView>(R.id.awayName)
            homeName.text = item.getString("homeName")
            awayName.text = item.getString("awayName")
        }
        private val collectClick = View.OnClickListener { v ->
            onCollectClick(v)
        }
        /**
         * Toggles only the in-memory flag and icon; nothing reaches CollectManager until
         * initCollectButtonSubmit runs.
         */
        private fun onCollectClick(v: View) {
            val match = v.tag as JsonObject
            val collect = match.getIntValue("collected")
            val collectIv = v.findViewById<ImageView>(R.id.collectIv)
            if (collect == 1) {
                match["collected"] = 0
                collectIv.setImageResource(R.mipmap.ic_collect)
            } else {
                match["collected"] = 1
                collectIv.setImageResource(R.mipmap.ic_collect_full)
            }

            try {
                AppUiUtils.bounceView(collectIv).start()
            } catch (ignore: Exception) {
            }

            // Refreshes the header count and the OK button's state after each toggle.
            initCollectButton()
        }
    }
    /**
     * Routes collect changes to doCollect, setting changes to a silent rebind of the visible rows,
     * and the private delete action to doClearFinishMatch.
     */
    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_COLLECT_CHANGED" -> {
                    doCollect(intent)
                }
                "ACTION_SETTING_CHANGED_BK" -> refreshVisibleItemSilent()
                ACTION_BK_MATCH_DO_DELETE -> doClearFinishMatch()
            }
        }
    }
}
