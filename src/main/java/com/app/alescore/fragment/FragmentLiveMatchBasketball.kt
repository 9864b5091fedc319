/*
 * Shows basketball matches in three collapsible sections (finished, live, upcoming) inside one
 * RecyclerView, where each section is a label row followed by its date headers, league headers and
 * match rows in one flat adapter list. initNet starts three background tasks at once, waits for
 * all of them, then initData rebuilds each label's cached child list and splices it in after the
 * label when the label is open, keeping the scroll position on refresh. getMainNet turns a server
 * match list into that flat row shape and records every match in mainMap by id, which collect
 * broadcasts and the periodic score and odds refreshes use. After the first load a self-reposting
 * runnable ticks every 2 seconds: it refreshes live scores on each eligible tick and odds on every
 * third, while broadcasts handle collect, setting, filter and hot-filter events. Ad views are
 * created on demand per UUID and cached so the lifecycle callbacks can pause, resume and destroy
 * them.
 */
package com.app.alescore.fragment

import android.annotation.SuppressLint
import android.app.Activity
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
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.alescore.LeagueAndCountryFilterActivity
import com.app.alescore.MainActivity
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.supascore.app.R
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.CoroutineUtils as LogUtils
import unnamed.PrefsUtils
import unnamed.ResourceIds

class FragmentLiveMatchBasketball : LazyFragment() {
    /**
     * Adapter for the flat section list. It reuses the main basketball page adapter for match and
     * league rows, adds four section-level row types, and receives the fragment's two ad-view
     * factories, which are already initialised because the adapter is only built in onViewCreated.
     */
    inner class MyAdapter : FragmentMainBasketballPage.MyAdapter(activity, onLoadAdView, onLoadAppLovinView) {
        init {
            // Types 10 to 13 sit above the base row types 0 (match) and 1 (league). Any other
            // itemType falls through to super.convert.
            multiTypeDelegate.registerItemType(TYPE_LEAGUE_LABEL, R.layout.item_live_league_label)
            multiTypeDelegate.registerItemType(TYPE_LEAGUE_LABEL_EMPTY, R.layout.layout_empty)
            multiTypeDelegate.registerItemType(TYPE_LEAGUE_LIVE_EMPTY, R.layout.layout_empty_live)
            multiTypeDelegate.registerItemType(TYPE_LEAGUE_LABEL_TIME, R.layout.item_league_label_time)
        }

        /**
         * Shared click handler for all three label rows. The tag is the label JsonObject set in
         * convert. There are three cases: an open label collapses; a closed, enabled label
         * re-inserts its cached "data" rows without a network call; a closed label that is not yet
         * enabled is marked open, enabled and loading, and a full initNet reload then splices its
         * rows in once they arrive.
         */
        private val labelClick = View.OnClickListener { view ->
            val label = view.tag as JsonObject
            if (label.getBooleanValue("open")) {
                closeLabel(label)
            } else {
                if (label.getBooleanValue("enable")) {
                    label["open"] = true
                    val array = label.getJSONArray("data")
                    if (AppUiUtils.isNotEmpty(array)) {
                        var firstVisiblePos =
                            this@FragmentLiveMatchBasketball.layoutManager.findFirstCompletelyVisibleItemPosition()
                        // The anchor row is saved together with its pixel offset. After the
                        // insertion its new index is looked up and the list is scrolled back to
                        // the same offset, so rows on screen do not jump when a section above them
                        // expands. Position 0 is bumped to 1 whenever more than one row exists.
                        if (firstVisiblePos == 0 && data.size > 1) {
                            firstVisiblePos++
                        }
                        // 保持住滑动的位置
                        val topJsonObject = data[firstVisiblePos] as JsonObject
                        val topView =
                            this@FragmentLiveMatchBasketball.layoutManager.findViewByPosition(firstVisiblePos)
                        var topViewOffset = 0
                        if (topView != null) {
                            topViewOffset = topView.top
                        }
                        val indexOf = data.indexOf(label)
                        val insertPos = indexOf + 1
                        // Children go directly after the label. For example, with the label at
                        // index 3 and 5 children, the rows land at 4 to 8, and an anchor
                        // previously at 6 moves to 11.
                        data.addAll(insertPos, array.toJavaList(JsonObject::class.java))
                        notifyItemRangeInserted(insertPos, array.size)
                        val newIndex = data.indexOf(topJsonObject)
                        this@FragmentLiveMatchBasketball.layoutManager.scrollToPositionWithOffset(
                            newIndex,
                            topViewOffset
                        )
                    }
                } else {
                    // Only the finished label starts with enable=false, so its first tap goes
                    // through this branch. initData later clears "loading" and inserts the rows
                    // because "open" is already true.
                    label["open"] = true
                    label["enable"] = true
                    label["loading"] = true
                    initNet()
                }
            }
            // This runs after either branch: the visible rows are rebound so the label text and
            // icon follow the new open or loading state, and the close-all button is re-evaluated.
            refreshVisibleItemSilent()
            initCloseAll()
        }

        /**
         * Label rows pick their text by labelType and open state. In this adapter library the
         * second argument of setGone is visibility, so true shows the view. An open, loading label
         * swaps its arrow for the loading indicator. An open label that is not loading shows the
         * fold arrow. A closed label shows the expand arrow with no indicator.
         */
        override fun convert(holder: BaseViewHolder, item: JsonObject) {
            when (val type = item.getIntValue("itemType")) {
                TYPE_LEAGUE_LABEL -> {
                    when (val labelType = item.getIntValue("labelType")) {
                        LABEL_TYPE_LIVE -> {
                            holder.setGone(R.id.labelIv, true)
                            if (item.getBooleanValue("open")) {
                                holder.setText(R.id.textView, getStringSafe(R.string.live))
                                holder.setImageResource(R.id.labelIv, R.mipmap.click_fold_icon)
                                if (!item.getBooleanValue("loading")) {
                                    holder.setGone(R.id.loadingIv, false)
                                } else {
                                    holder.setGone(R.id.labelIv, false)
                                    holder.setGone(R.id.loadingIv, true)
                                }
                            } else {
                                holder.setGone(R.id.loadingIv, false)
                                holder.setText(R.id.textView, getStringSafe(R.string.live))
                                holder.setImageResource(R.id.labelIv, R.mipmap.click_expand_icon)
                            }
                        }
                        LABEL_TYPE_NO_START -> {
                            holder.setGone(R.id.labelIv, true)
                            if (item.getBooleanValue("open")) {
                                holder.setText(
                                    R.id.textView,
                                    getStringSafe(R.string.hide_upcoming)
                                )
                                holder.setImageResource(R.id.labelIv, R.mipmap.click_fold_icon)
                                if (!item.getBooleanValue("loading")) {
                                    holder.setGone(R.id.loadingIv, false)
                                } else {
                                    holder.setGone(R.id.labelIv, false)
                                    holder.setGone(R.id.loadingIv, true)
                                }
                            } else {
                                holder.setGone(R.id.loadingIv, false)
                                holder.setText(
                                    R.id.textView,
                                    getStringSafe(R.string.show_upcoming)
                                )
                                holder.setImageResource(R.id.labelIv, R.mipmap.click_expand_icon)
                            }
                        }
                        LABEL_TYPE_END -> {
                            holder.setGone(R.id.labelIv, true)
                            if (item.getBooleanValue("open")) {
                                holder.setText(
                                    R.id.textView,
                                    getStringSafe(R.string.hide_finished)
                                )
                                holder.setImageResource(R.id.labelIv, R.mipmap.click_fold_icon)
                                if (!item.getBooleanValue("loading")) {
                                    holder.setGone(R.id.loadingIv, false)
                                } else {
                                    holder.setGone(R.id.labelIv, false)
                                    holder.setGone(R.id.loadingIv, true)
                                }
                            } else {
                                holder.setGone(R.id.loadingIv, false)
                                holder.setText(
                                    R.id.textView,
                                    getStringSafe(R.string.show_finished)
                                )
                                holder.setImageResource(R.id.labelIv, R.mipmap.click_expand_icon)
                            }
                        }
                        else -> {
                            // An unknown labelType returns before the click listener is attached,
                            // so such a row cannot be toggled.
                            return
                        }
                    }
                    // Storing the label object itself as the tag lets the single labelClick
                    // listener mutate the right label's open, enable and loading keys.
                    holder.setTag(R.id.labelView, item).getView<View>(R.id.labelView).setOnClickListener(labelClick)
                }
                // The empty-live placeholder wording depends on whether the hot-match filter
                // preference is on.
                TYPE_LEAGUE_LIVE_EMPTY -> {
                    holder.setText(
                        R.id.textView, getStringSafe(
                            if (PrefsUtils.getBoolean(
                                    activity,
                                    KEY_BK_HOT_FILTER
                                )
                            ) R.string.no_hot_live_match else R.string.no_live_match_hint
                        )
                    )
                }
                // Date header rows carry only matchTimeInMillis, which getMainNet copies from the
                // first match of each new day.
                TYPE_LEAGUE_LABEL_TIME -> {
                    val matchTimeInMillis = item.getLongValue("matchTimeInMillis")
                    holder.setText(
                        R.id.textView,
                        MainActivity.getFullDateText(activity, matchTimeInMillis)
                    )
                }
                else -> {
                    super.convert(holder, item)
                }
            }
        }

        /**
         * The league row's open arrow is always drawn rotated 90 degrees here, whatever the
         * league's close state is.
         */
        override fun convertLeague(helper: BaseViewHolder, item: JsonObject) {
            super.convertLeague(helper, item)
            helper.getView<ImageView>(R.id.open).rotation = 90f
        }

        override fun onOpenClick(v: View) {
            onLeagueClick(v)
        }

        /**
         * The flag passed to setGone is true when this is the last row, or when the next row's
         * itemType is neither 0 (match) nor 1 (league), that is, a label, empty placeholder or
         * date header. The bottom line's visibility therefore changes at the end of each run of
         * match and league rows.
         */
        override fun convertMatch(helper: BaseViewHolder, item: JsonObject) {
            super.convertMatch(helper, item)
            helper.setGone(
                R.id.matchBottomLine,
                helper.absoluteAdapterPosition >= data.size - 1 || data[helper.absoluteAdapterPosition + 1].let {
                    it as JsonObject
                    it.getIntValue("itemType") != 0 && it.getIntValue("itemType") != 1
                }
            )
        }

        /**
         * Left empty without calling super, so no base-class league-size binding runs for these
         * rows.
         */
        override fun convertLeagueSize(helper: BaseViewHolder, item: JsonObject) {
        }

        /**
         * Removes every other row that carries the same labelType: matches, league headers, date
         * headers and placeholders, all of which getMainNet or initData stamp. The label's own
         * "data" array is kept, so reopening needs no reload. The removal notice assumes those
         * rows form one contiguous block right after the label; for example, a label at 4 with 6
         * rows removes 5 to 10.
         */
        private fun closeLabel(v: JsonObject) {
            v.put("open", false)
            val span = data.filter {
                it as JsonObject
                it != v && it.getIntValue("labelType") == v.getIntValue("labelType")
            }
            if (span.isNotEmpty()) {
                val indexOf = data.indexOf(v)
                data.removeAll(span)
                notifyItemRangeRemoved(indexOf + 1, span.size)
            }
        }

        /**
         * Collapses only the finished and upcoming sections; the live section is left as it is.
         * The refresh is posted so it runs after the removals have been laid out.
         */
        fun closeAll() {
            if (labelEnd.getBooleanValue("open")) {
                closeLabel(labelEnd)
            }
            if (labelNoStart.getBooleanValue("open")) {
                closeLabel(labelNoStart)
            }
            recyclerView
                ?.post {
                    refreshVisibleItemSilent()
                    initCloseAll()
                }
        }
    }

    /**
     * Maps the match id as a string to the same JsonObject that sits in the adapter list, so
     * changing "collected" here shows up on the next rebind. selectDate clears it before each full
     * reload, and startAutoRefresh skips its network calls while it is empty.
     */
    internal val mainMap: LinkedHashMap<String, JsonObject> = LinkedHashMap()
    /**
     * Ensures that only the first completed initNet after a view is created starts the 2-second
     * loop. onDestroyView sets it back to true so a new view restarts the loop.
     */
    private var needStartAutoRefresh: Boolean = true
    /**
     * A single runnable instance is used so that onDestroyView can remove exactly what was posted.
     */
    private val autoRefreshRunnable = Runnable { startAutoRefresh() }
    /**
     * Read from the arguments in onCreate and compared with the event in onUserRefresh.
     */
    private var itemId: Long = -1L
    private lateinit var layoutManager: LinearLayoutManager
    lateinit var adapter: MyAdapter
    /**
     * Registered in onViewCreated and unregistered when the view lifecycle reaches ON_DESTROY, so
     * it only reacts while a view exists.
     */
    private val localReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_COLLECT_CHANGED" -> {
                    doCollect(intent)
                }
                "ACTION_SETTING_CHANGED_BK" -> refreshVisibleItemSilent()
                ACTION_ON_SHAI_XUAN_CLICK_LIVE_BK -> {
                    // The filter screen opens only after a load has produced league or country
                    // options. Its request code 1 matches REQUEST_CODE_SHAI_XUAN, which
                    // onActivityResult checks for.
                    if (AppUiUtils.isNotEmpty(leagueOpts) || AppUiUtils.isNotEmpty(countryOpts)) {
                        LeagueAndCountryFilterActivity.startActivityForResult(
                            this@FragmentLiveMatchBasketball,
                            leagueOpts!!,
                            leagueSelectedArray,
                            countryOpts!!,
                            countrySelectedArray,
                            filterPage,
                            1,
                            1
                        )
                    }
                }
                ACTION_ON_HOT_FILTER_CLICK -> {
                    // Flips the stored hot-filter flag; setHotFilter saves it and reloads.
                    setHotFilter(!PrefsUtils.getBoolean(activity, KEY_BK_HOT_FILTER))
                }
            }
        }
    }

    /**
     * These three label rows are created once per view and survive reloads. Their keys are open,
     * enable, loading, data (the cached child rows), totalCount, leagueList and countryList.
     */
    internal lateinit var labelLive: JsonObject
    internal lateinit var labelEnd: JsonObject
    /**
     * Rebuilt after every load as the id-deduplicated union of the enabled sections' lists, and
     * handed to the filter screen.
     */
    private var leagueOpts: JsonArray? = null
    private var countryOpts: JsonArray? = null
    /**
     * A null value means no selection. Both values are sent as countryIdList and leagueIdList in
     * getMainNet.
     */
    private var leagueSelectedArray: JsonArray? = null
    private var countrySelectedArray: JsonArray? = null
    /**
     * The last page chosen in the filter screen, passed back to it the next time it opens.
     */
    private var filterPage: Int? = null
    /**
     * Tick counters for startAutoRefresh. They keep growing while refreshing is not allowed.
     */
    private var scoreCheckTimes: Long = 0L
    private var oddsCheckTimes: Long = 0L
    internal lateinit var labelNoStart: JsonObject
    /**
     * The match count sent with the filter badge. It stays 0 unless a league or country selection
     * or the hot filter is active.
     */
    private var total: Int = 0

    /**
     * Rebinds only the rows currently on screen, through the adapter's silentRefresh. Each layout
     * position is mapped to a data index by subtracting the header count, and header or footer
     * positions are skipped. On an empty list the first visible position is -1, which is below the
     * header count, so nothing runs.
     */
    private fun refreshVisibleItemSilent() {
        if (requireView().findViewById<RecyclerView>(ResourceIds.recyclerView) == null) return
        val start = layoutManager.findFirstVisibleItemPosition()
        val end = layoutManager.findLastVisibleItemPosition()
        for (pos in start..end) {
            val headerLayoutCount = adapter.headerLayoutCount
            val itemCount = adapter.data.size
            if (pos < headerLayoutCount || adapter.headerLayoutCount + itemCount <= pos) continue
            val vh =
                requireView().findViewById<RecyclerView>(ResourceIds.recyclerView)
                    .findViewHolderForAdapterPosition(pos) as BaseViewHolder?
            val item =
                adapter.getItem(pos - adapter.headerLayoutCount) as JsonObject?// 拿到当前 item 对应的数据

            if (vh != null && item != null) {
                adapter.silentRefresh(vh, item)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        itemId = args.getLong("itemId")
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initNet(backTop: Boolean = false) {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val d3 = async(
                Dispatchers.IO,
                block = EndMatchNetTask(
                    this@FragmentLiveMatchBasketball
                )
            )
            val d2 = async(
                Dispatchers.IO,
                block = LiveMatchNetTask(
                    this@FragmentLiveMatchBasketball
                )
            )
            val d1 = async(
                Dispatchers.IO,
                block = NoStartMatchNetTask(
                    this@FragmentLiveMatchBasketball
                )
            )
            val data3 = d3.await()
            val data2 = d2.await()
            val data1 = d1.await()
            AppUiUtils.stopRefresh(requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout))
            // When the live response is missing or has no rows, the upcoming section is opened so
            // the page is not left with only collapsed labels.
            if ((data2?.getJSONArray("data")?.toJavaList(JsonObject::class.java)
                    ?: listOf()).isEmpty()
            ) {
                labelNoStart["open"] = true
            }
            // 首次加载
            if (adapter.data.isEmpty()) {
                val list = arrayListOf<JsonObject>()
                list.add(labelEnd)
                MainActivity.canShowAdMob(activity, "banner_middle_live_basketball_1")
                MainActivity.canShowAppLovin(activity, "banner_middle_live_basketball_1")
                list.add(labelLive)
                list.add(labelNoStart)
                initData(data3, data2, data1, list)
                adapter.setNewData(list)
            } else {// 刷新
                var firstVisiblePos =
                    layoutManager.findFirstCompletelyVisibleItemPosition()
                if (firstVisiblePos < 0) firstVisiblePos = 0
                if (firstVisiblePos == 0) {// 如果当前位置是header
                    if (adapter.data.size > 1) {
                        firstVisiblePos++
                    }
                }
                // 保持住滑动的位置
                val topJsonObject = adapter.data[firstVisiblePos] as JsonObject
                val topView = layoutManager.findViewByPosition(firstVisiblePos)
                var topViewOffset = topView?.top ?: 0
                initData(data3, data2, data1, adapter.data)
                adapter.notifyDataSetChanged()
                // If the anchor row is not found in the rebuilt list, indexOf returns -1 and the
                // scroll is left where notifyDataSetChanged put it.
                var positionSS = adapter.data.indexOf(topJsonObject)
                if (backTop) {
                    positionSS = 0
                    topViewOffset = 0
                }
                if (positionSS >= 0) {
                    layoutManager.scrollToPositionWithOffset(
                        positionSS,
                        topViewOffset
                    )
                }
            }
            total = 0
            if (AppUiUtils.isNotEmpty(leagueSelectedArray) || AppUiUtils.isNotEmpty(countrySelectedArray) || PrefsUtils.getBoolean(
                    activity,
                    KEY_BK_HOT_FILTER
                )
            ) {
                // Only enabled sections count. For example, with the hot filter on, finished not
                // enabled, live totalCount 4 and upcoming totalCount 10, total becomes 14.
                total += if (labelEnd.getBooleanValue("enable")) labelEnd.getIntValue("totalCount") else 0
                total += if (labelLive.getBooleanValue("enable")) labelLive.getIntValue("totalCount") else 0
                total += if (labelNoStart.getBooleanValue("enable")) labelNoStart.getIntValue("totalCount") else 0
            }

            val leagueOpts1 = JsonArray()
            if (labelEnd.getBooleanValue("enable")) {
                leagueOpts1.addAll(labelEnd.getJSONArray("leagueList") ?: JsonArray())
            }
            if (labelLive.getBooleanValue("enable")) {
                leagueOpts1.addAll(labelLive.getJSONArray("leagueList") ?: JsonArray())
            }
            if (labelNoStart.getBooleanValue("enable")) {
                leagueOpts1.addAll(labelNoStart.getJSONArray("leagueList") ?: JsonArray())
            }
            // distinctBy keeps the first entry for each id. For example, finished disabled, live
            // leagues [5, 7] and upcoming [7, 9] give [5, 7, 9].
            leagueOpts = JsonArray(leagueOpts1.distinctBy { item -> (item as JsonObject).getLongValue("id") })

            val countryOpts1 = JsonArray()
            if (labelEnd.getBooleanValue("enable")) {
                countryOpts1.addAll(labelEnd.getJSONArray("countryList") ?: JsonArray())
            }
            if (labelLive.getBooleanValue("enable")) {
                countryOpts1.addAll(labelLive.getJSONArray("countryList") ?: JsonArray())
            }
            if (labelNoStart.getBooleanValue("enable")) {
                countryOpts1.addAll(labelNoStart.getJSONArray("countryList") ?: JsonArray())
            }
            countryOpts = JsonArray(countryOpts1.distinctBy { item -> (item as JsonObject).getLongValue("id") })

            // The loop is posted on the refresh layout so that onDestroyView can remove it from
            // the same view.
            if (needStartAutoRefresh) {
                needStartAutoRefresh = false
                requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)
                    ?.postDelayed(
                        autoRefreshRunnable,
                        2000L
                    )
            }

            initFilterIv()
            initCloseAll()
            // sendBroadcastSync delivers to the registered receivers before it returns.
            LocalBroadcastManager.getInstance(activity)
                .sendBroadcastSync(Intent("ACTION_CHECK_MATCH_COUNT"))
        }
    }

    /**
     * Posted so it runs after pending layout. The button is hidden by default and shown only while
     * the finished or upcoming section is open, because those are the only ones closeAll
     * collapses.
     */
    private fun initCloseAll() {
        val v = requireView().findViewById<ImageView>(ResourceIds.closeAll)
        v?.post {
            requireView().findViewById<ImageView>(ResourceIds.closeAll)?.visibility = View.GONE
            if (!labelEnd.getBooleanValue("open") && !labelNoStart.getBooleanValue("open")) {
                return@post
            }
            requireView().findViewById<ImageView>(ResourceIds.closeAll)?.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the filter screen is handled. "isAll" on page 0 or 3
        // clears both selections; otherwise both are replaced with the arrays parsed from the
        // returned JSON strings.
        if (data != null && requestCode == REQUEST_CODE_SHAI_XUAN && resultCode == Activity.RESULT_OK) {
            val isAll = data.getBooleanExtra("isAll", false)
            filterPage = data.getIntExtra("selectedPage", 0)
            val _cArrayStr = data.getStringExtra("countryJsonArray")
            val _lArrayStr = data.getStringExtra("leagueJsonArray")
            if (filterPage in arrayOf(0, 3) && isAll) {
                countrySelectedArray = null
                leagueSelectedArray = null
            } else {
                countrySelectedArray = JsonParser.parseArray(_cArrayStr)
                leagueSelectedArray = JsonParser.parseArray(_lArrayStr)
            }
            // selectDate(false) keeps the new selection. setHotFilter(false) then turns the hot
            // filter off, so a league or country selection replaces the hot filter here.
            AppUiUtils.startRefresh(requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)) {
                selectDate(false)
                setHotFilter(false)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The shared football page layout is reused; its views are looked up through ResourceIds.
        return inflater.inflate(
            R.layout.layout_main_football_page,
            container,
            false
        )
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        // No callback is passed here; the load depends on what startRefresh triggers.
        AppUiUtils.startRefresh(requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout), null)
    }

    /**
     * Destroys every cached ad view. Exceptions are swallowed so teardown continues.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            for (i in adMap.values) {
                i.destroy()
            }
            adMap.clear()
        } catch (e: Exception) {
        }
        try {
            for (i in appLovinMap.values) {
                i.destroy()
            }
            appLovinMap.clear()
        } catch (e: Exception) {
        }
    }

    override fun onDestroyView() {
        // The runnable is removed from the same refresh layout it was posted to, while the view is
        // still reachable.
        view?.findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)
            ?.removeCallbacks(autoRefreshRunnable)
        needStartAutoRefresh = true
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // false while the fragment is hidden, which stops startAutoRefresh from making network
        // calls.
        active = !hidden
    }

    override fun onPause() {
        super.onPause()
        // Only the AdMob views in adMap are paused or resumed; the AppLovin views are not touched
        // by these callbacks.
        try {
            for (i in adMap.values) {
                i.pause()
            }
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebinds the visible rows on resume so that any state changed in the meantime is shown.
        refreshVisibleItemSilent()
        try {
            for (i in adMap.values) {
                i.resume()
            }
        } catch (e: Exception) {
        }
    }

    override fun onUserRefresh(event: Any?) {
        // Handles an event only when it carries this fragment's itemId. A list longer than 10 rows
        // that is scrolled past row 10 first jumps to row 10, and the smooth scroll to 0 then only
        // has to cover 10 rows. For example, from row 80 it jumps to 10 and then animates to the
        // top.
        if (event is Long && itemId == event) {
            val position = if (adapter.data.size > 10) 10 else 0
            if (position < layoutManager.findFirstCompletelyVisibleItemPosition()) {
                layoutManager.scrollToPositionWithOffset(position, 0)
            }
            // Posted so the smooth scroll starts after the jump has been laid out.
            activity.window.decorView.post {
                smoothScroller.targetPosition = 0
                layoutManager.startSmoothScroll(smoothScroller)
            }
        }
    }

    /**
     * Builds and runs a single blocking request for one section, so it must be called off the main
     * thread. Any failure, including a missing body, is caught and returns null, which initData
     * treats as an empty section. The result carries code, msg, totalPage, liveSize, totalCount,
     * leagueList, countryList and the flattened rows under "data".
     */
    internal fun getMainNet(dateType: Int): JsonObject? {
        val params =
            MainActivity.createCommonForNet(activity, "getBkMatchListByDate")
        // Page 1 with size 1000 asks for the whole list at once, which matches the load-more
        // listener that ends immediately.
        params["pageNo"] = 1
        params["pageSize"] = 1000
        // 1 when the hot filter preference is on, otherwise 0.
        params["filter"] = if (PrefsUtils.getBoolean(activity, KEY_BK_HOT_FILTER)) 1 else 0
        params["dataType"] = dateType
        params["date"] = null
        params["countryIdList"] = countrySelectedArray
        params["leagueIdList"] = leagueSelectedArray
        params["matchIdList"] = null
        params["orderBy"] = "matchTime"
        try {
            val response = HttpClient(
                HttpRequest(
                    "https://api.matchdata.example/league/data", null, null, mapOf(
                        "retry" to "3"
                    ), params.toJSONString(), null, 0
                )
            ).execute().body
            val jsonObject = JsonParser.parseObject(response!!.string())
            val returnData = JsonObject()
            val leagueList = JsonArray()
            returnData["code"] = jsonObject.getString("code")
            returnData["msg"] = jsonObject.getString("msg")
            val jsonObject1 = jsonObject.getJSONObject("data")
            jsonObject1?.let {
                returnData["totalPage"] = it.getIntValue("totalPage")
                returnData["liveSize"] = it.getLongValue("liveSize")
                returnData["totalCount"] = it.getIntValue("totalCount")
                returnData["leagueList"] = it.getJSONArray("leagueList")
                returnData["countryList"] = it.getJSONArray("countryList")
                val data = it.getJSONArray("matchList")
                data?.let {
                    val loop = data.toJavaList(JsonObject::class.java)
                    val beforeCalendar = Calendar.getInstance()
                    // Starting at time 0 means the first match normally opens a date header.
                    beforeCalendar.timeInMillis = 0
                    var beforeLeagueData: JsonObject? = null
                    for (item in loop) {
                        val id = item.getLongValue("matchId")
                        // The dataType is mapped to a section: 1 to live, 6 to finished, 7 to
                        // upcoming, anything else to 0. Every row built here is stamped with this
                        // labelType, which closeLabel and initData use to remove a section's rows.
                        val labelType =
                            when (dateType) {
                                1 -> LABEL_TYPE_LIVE
                                6 -> LABEL_TYPE_END
                                7 -> LABEL_TYPE_NO_START
                                else -> 0
                            }
                        item["labelType"] = labelType
                        // Every match is recorded here, whether or not it ends up in a visible
                        // section, so doCollect and the refresh tasks can find it by id.
                        mainMap[id.toString()] = item
                        val matchTimeInMillis = item.getLongValue("matchTimeInMillis")
                        val currentCalendar = Calendar.getInstance()
                        currentCalendar.timeInMillis = matchTimeInMillis

                        // A date header is added whenever the day differs from the previous
                        // match's day, and the league grouping restarts. For example, A (league 5,
                        // Mon), B (5, Mon), C (9, Mon), D (9, Tue) give: Mon, league 5, A, B,
                        // league 9, C, Tue, league 9, D.
                        if (AppUiUtils.compareDay(currentCalendar, beforeCalendar) != 0) {
                            beforeCalendar.timeInMillis = currentCalendar.timeInMillis
                            val labelTimeData = JsonObject()
                            labelTimeData["itemType"] = TYPE_LEAGUE_LABEL_TIME
                            labelTimeData["matchTimeInMillis"] = matchTimeInMillis
                            labelTimeData["labelType"] = item.getIntValue("labelType")
                            leagueList.add(labelTimeData)
                            beforeLeagueData = null
                        }

                        // Collection type 2 is the same type that doCollect reacts to.
                        item["collected"] = if (
                            CollectManager.isCollected(2, id)
                        ) 1 else 0
                        val status = item.getIntValue("status")
                        var leagueData = beforeLeagueData
                        val leagueId = item.getLongValue("leagueId")
                        // A new league header starts when the league id changes from the previous
                        // match, or after a date header has reset beforeLeagueData.
                        if (leagueData != null && leagueId != leagueData.getLongValue("leagueId")) {
                            leagueData = null
                        }
                        if (leagueData == null) {
                            leagueData = JsonObject()
                            leagueData["itemType"] = 1
                            leagueData["leagueId"] = leagueId
                            leagueData["leagueName"] = item.getString("leagueName")
                            leagueData["countryName"] = item.getString("countryName")
                            leagueData["countryLogo"] = item.getString("countryLogo")
                            leagueData["areaCode"] = item.getIntValue("areaCode")
                            leagueData["status"] = status
                            leagueData["data"] = JsonArray()
                            leagueData["matchTimeInMillis"] =
                                item.getLongValue("matchTimeInMillis")
                            leagueData["close"] = false
                            beforeLeagueData = leagueData
                            leagueList.add(leagueData)
                            // Set after the header was added, which still takes effect because the
                            // list holds the same object.
                            leagueData["labelType"] = item.getIntValue("labelType")
                        }

                        item["itemType"] = 0
                        val leagueArray = leagueData.getJSONArray("data")
                        item["updateTime"] = System.currentTimeMillis()
                        leagueArray.add(item)
                        // "close" is always false in the headers built here, so every match is
                        // added to both its league's data array and the flat list.
                        if (!leagueData.getBooleanValue("close")) {
                            leagueList.add(item)
                        }
                    }
                }
            }
            returnData["data"] = leagueList

            return returnData
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Each section is processed the same way: reuse and clear the label's data array, clear
     * "loading", strip the section's old rows from the list, fill from the response, add a
     * placeholder if nothing came back, and insert after the label if it is open. A null response
     * keeps the label's previous totalCount, leagueList and countryList. Each indexOf(label) runs
     * after the earlier sections were inserted, so the positions stay correct.
     */
    private fun initData(
        data3: JsonObject?,
        data2: JsonObject?,
        data1: JsonObject?,
        data: MutableList<JsonObject>,
    ) {
        run {
            val list = labelEnd.getJSONArray("data") ?: JsonArray()
            list.clear()
            labelEnd["data"] = list
            labelEnd["loading"] = false
            data.removeAll {
                it != labelEnd && it.getIntValue("labelType") == LABEL_TYPE_END
            }
            if (data3 != null) {
                data3.getJSONArray("data")?.let {
                    list.addAll(it)
                }
                labelEnd["totalCount"] = data3.getIntValue("totalCount")
                labelEnd["leagueList"] = data3.getJSONArray("leagueList")
                labelEnd["countryList"] = data3.getJSONArray("countryList")
            }
            if (list.isEmpty()) {
                val e = JsonObject()
                e["itemType"] = TYPE_LEAGUE_LABEL_EMPTY
                e["labelType"] = LABEL_TYPE_END
                list.add(e)
            }
            if (labelEnd.getBooleanValue("open")) {
                data.addAll(data.indexOf(labelEnd) + 1, list.toJavaList(JsonObject::class.java))
            }
        }
        run {
            val list = labelLive.getJSONArray("data") ?: JsonArray()
            list.clear()
            labelLive["data"] = list
            labelLive["loading"] = false
            data.removeAll {
                it != labelLive && it.getIntValue("labelType") == LABEL_TYPE_LIVE
            }
            if (data2 != null) {
                data2.getJSONArray("data")?.let {
                    MainActivity.canShowAdMob(activity, "banner_middle_live_basketball_1")
                    MainActivity.canShowAppLovin(activity, "banner_middle_live_basketball_1")
                    list.addAll(it)
                }
                labelLive["totalCount"] = data2.getIntValue("totalCount")
                labelLive["leagueList"] = data2.getJSONArray("leagueList")
                labelLive["countryList"] = data2.getJSONArray("countryList")
            }
            // The live section uses its own empty type so that convert can show the
            // hot-filter-specific hint.
            if (list.isEmpty()) {
                val l = JsonObject()
                l["itemType"] = TYPE_LEAGUE_LIVE_EMPTY
                l["labelType"] = LABEL_TYPE_LIVE
                list.add(l)
            }
            if (labelLive.getBooleanValue("open")) {
                data.addAll(data.indexOf(labelLive) + 1, list.toJavaList(JsonObject::class.java))
            }
        }
        run {
            val list = labelNoStart.getJSONArray("data") ?: JsonArray()
            list.clear()
            labelNoStart["data"] = list
            labelNoStart["loading"] = false
            data.removeAll {
                it != labelNoStart && it.getIntValue("labelType") == LABEL_TYPE_NO_START
            }
            if (data1 != null) {
                data1.getJSONArray("data")?.let {
                    list.addAll(it)
                }
                labelNoStart["totalCount"] = data1.getIntValue("totalCount")
                labelNoStart["leagueList"] = data1.getJSONArray("leagueList")
                labelNoStart["countryList"] = data1.getJSONArray("countryList")
            }
            if (list.isEmpty()) {
                val e = JsonObject()
                e["itemType"] = TYPE_LEAGUE_LABEL_EMPTY
                e["labelType"] = LABEL_TYPE_NO_START
                list.add(e)
            }
            if (labelNoStart.getBooleanValue("open")) {
                data.addAll(
                    data.indexOf(labelNoStart) + 1,
                    list.toJavaList(JsonObject::class.java)
                )
            }
        }
    }

    /**
     * Pull-to-refresh clears the league and country selections unless some live match row has a
     * local status of 0, in which case the selections are kept.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout).apply {
            setColorSchemeColors(this@FragmentLiveMatchBasketball.resources.getColor(R.color.colorAccent))
            setOnRefreshListener {
                var isFilter = true
                val liveData = labelLive.getJSONArray("data")
                if (liveData != null) {
                    for (i in 0 until liveData.size) {
                        val match = liveData.getJSONObject(i)
                        if (match.getIntValue("itemType") == 0) {
                            val status = match.getIntValue("status")
                            if (FragmentMainBasketballPage.getLocalMatchStatus(status) == 0) {
                                isFilter = false
                                break
                            }
                        }
                    }
                }
                selectDate(isFilter)
            }
        }
        // The scroll listener tells MainActivity whether the list is scrolled away from the top,
        // meaning the first completely visible position is greater than 0.
        layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).apply {
            layoutManager = this@FragmentLiveMatchBasketball.layoutManager
            setHasFixedSize(true)
            setItemViewCacheSize(0)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        MainActivity.showBottomRefresh(
                            activity,
                            1,
                            this@FragmentLiveMatchBasketball.layoutManager.findFirstCompletelyVisibleItemPosition() > 0
                        )
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    MainActivity.showBottomRefresh(
                        activity,
                        1,
                        this@FragmentLiveMatchBasketball.layoutManager.findFirstCompletelyVisibleItemPosition() > 0
                    )
                }
            })
        }
        adapter = MyAdapter()
        adapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(ResourceIds.recyclerView))
        adapter.setLoadMoreView(MyLoadMoreView())
        // All rows arrive in one page, so load-more ends immediately.
        adapter.setOnLoadMoreListener(
            BaseQuickAdapter.RequestLoadMoreListener {
                adapter.loadMoreEnd()
            },
            requireView().findViewById(ResourceIds.recyclerView)
        )

        LocalBroadcastManager.getInstance(activity).registerReceiver(
            localReceiver,
            IntentFilter("ACTION_COLLECT_CHANGED").apply {
                addAction(ACTION_ON_SHAI_XUAN_CLICK_LIVE_BK)
                addAction("ACTION_SETTING_CHANGED_BK")
                addAction(ACTION_ON_HOT_FILTER_CLICK)
            }
        )
        viewLifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    LocalBroadcastManager.getInstance(activity)
                        .unregisterReceiver(localReceiver)
                }
            }
        })
        // Initial label states: finished starts closed and not enabled, so its first tap reloads;
        // live starts open; upcoming starts closed but enabled and is opened by initNet when live
        // is empty. These must exist before initNet, convert or initCloseAll read them.
        labelEnd = JsonObject().apply {
            this["itemType"] = TYPE_LEAGUE_LABEL
            this["labelType"] = LABEL_TYPE_END
            this["open"] = false
            this["enable"] = false
        }
        labelLive = JsonObject().apply {
            this["itemType"] = TYPE_LEAGUE_LABEL
            this["labelType"] = LABEL_TYPE_LIVE
            this["open"] = true
            this["enable"] = true
        }
        labelNoStart = JsonObject().apply {
            this["itemType"] = TYPE_LEAGUE_LABEL
            this["labelType"] = LABEL_TYPE_NO_START
            this["open"] = false
            this["enable"] = true
        }
        // Kept hidden until initCloseAll finds an open collapsible section.
        requireView().findViewById<ImageView>(ResourceIds.closeAll).visibility = View.GONE
        requireView().findViewById<ImageView>(ResourceIds.closeAll).setOnClickListener {
            adapter.closeAll()
        }
    }

    /**
     * Handles only collection type 2. "ids" is a JSON array of match ids; ids not in mainMap are
     * skipped. Each attached row holding a view tagged with that match object gets its collect
     * icon swapped and a bounce animation, and animation errors are ignored.
     */
    private fun doCollect(intent: Intent) {
        val type = intent.getIntExtra("type", -1)
        if (type == 2) {
            val collected = intent.getIntExtra("collected", -1)
            val ids = intent.getStringExtra("ids")
            val array = JsonParser.parseArray(ids)
            if (AppUiUtils.isNotEmpty(array)) {
                for (j in 0 until array.size) {
                    val idS = array.getString(j)
                    val item = mainMap[idS]
                    if (item != null) {
                        item["collected"] = collected
                        layoutManager.apply {
                            for (i in 0 until childCount) {
                                val child = getChildAt(i) ?: continue
                                child.findViewWithTag<View>(item)?.apply {
                                    findViewById<ImageView>(R.id.collectIv)?.apply {
                                        setImageResource(
                                            if (collected == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect
                                        )
                                        try {
                                            val scaleAnimation = AppUiUtils.bounceView(this)
                                            scaleAnimation.start()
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

    @OptIn(InternalCoroutinesApi::class)
    private fun getMatchListLiveScoreNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val clientRef = AtomicReference<HttpClient?>()
            val d = async(
                Dispatchers.IO,
                block = LiveScoreRefreshNetTask(
                    this@FragmentLiveMatchBasketball, clientRef
                )
            )
            val cancelHandler = LiveScoreRefreshCancelHandler(
                d, clientRef
            )
            d.invokeOnCompletion(false, true, cancelHandler)
            if (d.await()) {
                refreshVisibleItemSilent()
            }
        }
    }

    @OptIn(InternalCoroutinesApi::class)
    private fun getMatchChangeOddsNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val clientRef = AtomicReference<HttpClient?>()
            val d = async(
                Dispatchers.IO,
                block = OddsRefreshNetTask(
                    this@FragmentLiveMatchBasketball, clientRef
                )
            )
            val cancelHandler = OddsRefreshCancelHandler(
                d, clientRef
            )
            d.invokeOnCompletion(false, true, cancelHandler)
            if (d.await()) {
                refreshVisibleItemSilent()
            }
        }
    }

    private var active = true
    /**
     * isFilter=true clears the league and country selections. mainMap is always cleared so it is
     * rebuilt only from the new responses.
     */
    fun selectDate(isFilter: Boolean = true, backTop: Boolean = false) {
        if (isFilter) {
            leagueSelectedArray = null
            countrySelectedArray = null
        }
        mainMap.clear()
        initNet(backTop)
    }

    private fun initFilterIv() {
        // The badge counts as active when the hot filter is on, or otherwise when both the league
        // and the country option lists are non-empty.
        val isFilter =
            if (PrefsUtils.getBoolean(activity, KEY_BK_HOT_FILTER)) {
                true
            } else {
                AppUiUtils.isNotEmpty(leagueOpts) && AppUiUtils.isNotEmpty(countryOpts)
            }

        FragmentLiveMatch.sendFilterCount(activity, isFilter, total)
    }

    /**
     * Saves the flag, notifies the parent, and reloads. Turning the hot filter on clears the
     * selections; turning it off keeps them.
     */
    private fun setHotFilter(isHot: Boolean) {
        PrefsUtils.putBoolean(activity, KEY_BK_HOT_FILTER, isHot)
        FragmentLiveMatch.sendHotFilter(activity, isHot)
        AppUiUtils.startRefresh(requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)) {
            selectDate(isHot, backTop = false)
        }
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // Each return to visibility reloads while keeping the selections and the scroll position.
        selectDate(isFilter = false, backTop = false)
        initFilterIv()
    }

    /**
     * Runs every 2 seconds for as long as the view exists. Scores are fetched on every eligible
     * tick. Odds are fetched when their counter reaches 3, for example ticks 1 and 2 skip and tick
     * 3 fetches. Counters grow while the fragment is not eligible, so a counter of 10 fetches odds
     * on the first eligible tick.
     */
    fun startAutoRefresh() {
        scoreCheckTimes++
        oddsCheckTimes++
        if (mainMap.isNotEmpty()
            && isVisible && isResumed && userVisibleHint && !isHidden && isAdded && active
        ) {
            if (scoreCheckTimes >= 1) {
                getMatchListLiveScoreNet()
                scoreCheckTimes = 0
            }
            if (oddsCheckTimes >= 3) {
                getMatchChangeOddsNet()
                oddsCheckTimes = 0
            }
        }
        // The runnable reposts itself whether or not the checks passed; the loop stops once the
        // view is null.
        view?.findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)
            ?.postDelayed(autoRefreshRunnable, 2000L)
    }

    companion object {
        const val ACTION_ON_SHAI_XUAN_CLICK_LIVE_BK = "ACTION_ON_SHAI_XUAN_CLICK_LIVE_BK"
        /**
         * Matches the request code used when the filter screen is started.
         */
        private const val REQUEST_CODE_SHAI_XUAN = 1
        private const val TYPE_LEAGUE_LABEL = 10
        private const val TYPE_LEAGUE_LABEL_EMPTY = 11
        private const val TYPE_LEAGUE_LABEL_TIME = 12
        private const val TYPE_LEAGUE_LIVE_EMPTY = 13
        private const val LABEL_TYPE_END = 1
        private const val LABEL_TYPE_LIVE = 2
        private const val LABEL_TYPE_NO_START = 3
        const val ACTION_ON_HOT_FILTER_CLICK = "ACTION_ON_HOT_FILTER_CLICK_BK"
        const val KEY_BK_HOT_FILTER = "bkHotFilter"

        @JvmStatic
        fun onHotFilterClick(context: Context) {
            LocalBroadcastManager.getInstance(context)
                .sendBroadcastSync(Intent(ACTION_ON_HOT_FILTER_CLICK))
        }

        @JvmStatic
        fun onFilterClick(context: Context) {
            LocalBroadcastManager.getInstance(context)
                .sendBroadcastSync(Intent(ACTION_ON_SHAI_XUAN_CLICK_LIVE_BK))
        }

        @JvmStatic
        fun newInstance(argInt: Long): FragmentLiveMatchBasketball =
            FragmentLiveMatchBasketball().apply {
                arguments = Bundle().apply {
                    putLong(
                        "itemId",
                        argInt
                    )
                }
            }

        @JvmStatic
        fun resetAfterFilter(f: FragmentLiveMatchBasketball) {
            f.selectDate(false)
            f.setHotFilter(false)
        }
    }

    /**
     * Keyed by the UUID the adapter passes in, so a rebound row gets back the same ad view instead
     * of a new one.
     */
    private val adMap: HashMap<String, AdView> = hashMapOf()
    private val appLovinMap: HashMap<String, MaxAdView> = hashMapOf()

    /**
     * Creates, hides and loads a new banner only for an unseen UUID; otherwise the cached view is
     * returned. The cache grows by one view per new UUID until onDestroy clears it.
     */
    private val onLoadAdView: (adUUID: String) -> AdView = { uuid ->
        if (adMap[uuid] == null) {
            LogUtils.d("创建新广告：$uuid")
            AdView(activity).apply {
                setAdSize(currentAdSize)
                adUnitId = getString(R.string.banner_test_ad_id)
                visibility = View.GONE
                adListener = AdViewLoadListener(this)
                loadAd(AdRequest.Builder().build())
            }.also {
                adMap[uuid] = it
            }
        } else {
            LogUtils.d("使用历史广告：$uuid")
            adMap[uuid]!!
        }.also {
            LogUtils.d("当前历史广告数量：${adMap.size}")
        }
    }
    /**
     * Same caching as onLoadAdView, for AppLovin banners that are full width and 50dp high.
     */
    private val onLoadAppLovinView: (adUUID: String) -> MaxAdView = { uuid ->
        if (appLovinMap[uuid] == null) {
            LogUtils.d("创建新广告：$uuid")
            MaxAdView("-", MaxAdFormat.BANNER, activity).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    AppUiUtils.dpToPx(
                        this@FragmentLiveMatchBasketball.activity,
                        50f
                    )
                )
                setBackgroundColor(Color.TRANSPARENT)
                visibility = View.GONE
                setListener(MaxAdViewLoadListener(this))
                loadAd()
            }.also {
                appLovinMap[uuid] = it
            }
        } else {
            LogUtils.d("使用历史广告：$uuid")
            appLovinMap[uuid]!!
        }.also {
            LogUtils.d("当前历史广告数量：${appLovinMap.size}")
        }
    }

    /**
     * Four random UUIDs are generated for each fragment instance.
     */
    private val adUUIDList: ArrayList<String> =
        arrayListOf(
            UUID.randomUUID().toString(),
            UUID.randomUUID().toString(),
            UUID.randomUUID().toString(),
            UUID.randomUUID().toString()
        )

    private val currentAdSize: AdSize by lazy { AdSize.BANNER }

    /**
     * One random UUID for each fragment instance.
     */
    internal val adUUID: String = UUID.randomUUID().toString()

    /**
     * Created lazily on first use in onUserRefresh.
     */
    private val smoothScroller: LiveMatchBasketballTopRefreshScroller by lazy {
        LiveMatchBasketballTopRefreshScroller(this, activity)
    }

    /**
     * Lazy, so getString runs on first access, which needs the fragment to be attached at that
     * point.
     */
    internal val admobAdIdList: ArrayList<String> by lazy {
        arrayListOf<String>(
            getString(R.string.banner_middle_live_basketball_1),
            getString(R.string.banner_middle_live_basketball_2),
            getString(R.string.banner_middle_live_basketball_3),
            getString(R.string.banner_middle_live_basketball_4),
            getString(R.string.banner_middle_live_basketball_5)
        )
    }
}
