/*
 * Shows football matches in one scrolling list split into three collapsible sections (finished,
 * live, upcoming), each headed by a label row. initNet fetches the three sections in parallel
 * through getMainNet, which turns the server's match list into flat rows of date headers, league
 * headers and matches. initData then puts each section's rows right after its label while the
 * current scroll anchor is kept. mainMap indexes every fetched match by id, so broadcasts and
 * background refresh jobs can change match objects in place, and refreshVisibleItemSilent redraws
 * only the rows on screen. A 2-second loop in startAutoRefresh runs score, odds and trend/event
 * refreshes at different rates; the label objects and layoutManager are made in onViewCreated and
 * must exist before any fetch result or click arrives.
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
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.app.alescore.LeagueAndCountryFilterActivity
import com.app.alescore.MainActivity
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import unnamed.CoroutineUtils as LogUtils
import unnamed.PrefsUtils
import unnamed.ResourceIds
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

class FragmentLiveMatchFootball : LazyFragment() {

    /**
     * Keyed by matchId as a string. Each value is the same JSONObject used as a list row, so a
     * change made through the map shows on screen after a silent refresh. getMainNet fills it and
     * only selectDate clears it; a later fetch of the same id replaces the entry.
     */
    internal val mainMap = LinkedHashMap<String, JSONObject>()
    /**
     * Sum of the totalCount of the enabled sections, worked out at the end of initNet only while a
     * league, country or hot filter is active, otherwise 0; initFilterIv sends it with the filter
     * state.
     */
    private var total: Int = 0
    internal lateinit var adapter: MyAdapter

    /**
     * Page index returned by the filter screen and passed back when it opens again; null until the
     * first result.
     */
    private var filterPage: Int? = null
    /**
     * Lets only the first finished initNet start the auto-refresh loop, so later reloads do not
     * stack extra 2-second loops.
     */
    private var needStartAutoRefresh = true

    /**
     * Tick counters for startAutoRefresh: the score check fires every tick and the odds check
     * every third tick. eventCheckTimes starts at 5 so the first eligible tick fetches trends and
     * events; getMatchTrendAndEventNet sets it back to 0.
     */
    private var scoreCheckTimes = 0L
    private var oddsCheckTimes = 0L
    private var eventCheckTimes = 5L

    /**
     * League and country choices for the filter screen, gathered without duplicates from the
     * enabled sections after each load.
     */
    private var leagueOpts: JSONArray? = null
    private var countryOpts: JSONArray? = null
    /**
     * Selected ids sent as leagueIdList and countryIdList in every section request; set to null by
     * a filter reset or by an "all" result from the filter screen.
     */
    private var leagueSelectedArray: JSONArray? = null
    private var countrySelectedArray: JSONArray? = null
    /**
     * The three label rows. Each one also holds its section's rows in "data", along with the flags
     * "open", "enable" and "loading" and the counts and option lists of the last fetch. The code
     * finds them in the adapter list with indexOf.
     */
    internal lateinit var labelEnd: JSONObject
    internal lateinit var labelLive: JSONObject
    internal lateinit var labelNoStart: JSONObject
    private lateinit var layoutManager: LinearLayoutManager

    private val adUUIDList = arrayListOf(
        UUID.randomUUID().toString(),
        UUID.randomUUID().toString(),
        UUID.randomUUID().toString(),
        UUID.randomUUID().toString(),
    )
    internal val adUUID: String = UUID.randomUUID().toString()

    /**
     * One AdMob banner per key given to onLoadAdView, so rebinding a row reuses the loaded view.
     * Paused, resumed and destroyed along with the fragment.
     */
    private val adMap = HashMap<String, AdView>()
    private val currentAdSize by lazy {
        AdSize.BANNER
    }
    /**
     * Same cache for AppLovin banners; these are only destroyed, in onDestroy.
     */
    private val appLovinMap = HashMap<String, MaxAdView>()

    /**
     * Lazy because it needs the attached activity.
     */
    private val smoothScroller by lazy {
        LiveMatchFootballTopRefreshScroller(this, activity)
    }

    /**
     * Lazy because getString needs the fragment attached to a context.
     */
    internal val admobAdIdList by lazy {
        arrayListOf(
            getString(R.string.banner_middle_live_football_1),
            getString(R.string.banner_middle_live_football_2),
            getString(R.string.banner_middle_live_football_3),
            getString(R.string.banner_middle_live_football_4),
            getString(R.string.banner_middle_live_football_5),
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_main_football_page, container, false)
    }

    /**
     * Adds label, empty and date rows to the football page adapter. It is built only in
     * onViewCreated, after the fragment's property initializers have run, so onLoadAdView and
     * onLoadAppLovinView are already set even though they are declared further down.
     */
    inner class MyAdapter : FragmentMainFootballPage.MyAdapter(
        activity,
        onLoadAdView,
        onLoadAppLovinView
    ) {
        /**
         * Registers layouts for the item types 10 to 13 added here; every other type is bound by
         * the parent adapter.
         */
        init {
            multiTypeDelegate.apply {
                registerItemType(
                    TYPE_LEAGUE_LABEL,
                    R.layout.item_live_league_label
                )

                registerItemType(
                    TYPE_LEAGUE_LABEL_EMPTY,
                    R.layout.layout_empty
                )

                registerItemType(
                    TYPE_LEAGUE_LIVE_EMPTY,
                    R.layout.layout_empty_live
                )

                registerItemType(
                    TYPE_LEAGUE_LABEL_TIME,
                    R.layout.item_league_label_time
                )
            }

        }

        /**
         * Toggles a section label. An open label is closed by closeLabel. A closed but enabled
         * label gets its stored rows put back right under it without moving what is on screen. A
         * label that is not yet enabled (at the start only the finished one) is marked open,
         * enabled and loading, and a full initNet fills it.
         */
        val labelClick = View.OnClickListener { v: View ->
            val item = v.tag as JSONObject

            if (item.getBooleanValue("open")) {
                closeLabel(item)
            } else {
                if (item.getBooleanValue("enable")) {//不需要加载
                    item.put("open", true)
                    val labelData = item.getJSONArray("data")
                    if (AppUiUtils.isNotEmpty(labelData)) {//确保有数据
                        // Records the first fully visible row and its pixel offset, so that same
                        // row stays in place after rows are added above it.
                        val lm = layoutManager
                        var topPosition = lm.findFirstCompletelyVisibleItemPosition()
                        if (topPosition < 0) {
                            topPosition = 0
                        }
                        // Position 0 is not used when more rows exist. For example, with 5 rows
                        // and row 0 fully visible, row 1 becomes the anchor.
                        if (topPosition == 0 && data.size > 1) {
                            topPosition++
                        }
                        val topMatch = data[topPosition]
                        val topOffset = lm.findViewByPosition(topPosition)?.top ?: 0

                        // Removes nothing first: the section's rows are missing from the list
                        // while its label is closed, so they go straight in after the label.
                        val labelPosition = data.indexOf(item)
                        val begin = labelPosition + 1
                        data.addAll(begin, labelData.toJavaList(JSONObject::class.java))
                        notifyItemRangeInserted(begin, labelData.size)

                        // The anchor moves down if the section lies above it. For example, an
                        // anchor at index 3 with offset 12 and 4 rows added at index 1 ends at
                        // index 7, scrolled back to offset 12.
                        val o = data.indexOf(topMatch)
                        lm.scrollToPositionWithOffset(
                            o,
                            topOffset
                        )


                    }
                } else {//需要加载
                    // "loading" makes convert show the spinner; initData sets it back to false
                    // once the fetch is done.
                    item.put("open", true)
                    item.put("enable", true)
                    item.put("loading", true)
                    initNet()
                }
            }
            // Rebinds the visible rows in place so the label icon, text and spinner change, then
            // updates the close-all button.
            refreshVisibleItemSilent()
            initCloseAll() //初始化按钮
        }

        /**
         * Closes the finished and upcoming sections but leaves live open. The redraw is posted so
         * it runs after the removal notifications are handled.
         */
        fun closeAll() {
            if (labelEnd.getBooleanValue("open")) {
                closeLabel(labelEnd)
            }

            if (labelNoStart.getBooleanValue("open")) {
                closeLabel(labelNoStart)
            }
            recyclerView?.post {
                refreshVisibleItemSilent()
                initCloseAll()
            }
        }

        /**
         * Removes every row except the label that carries the label's labelType (date headers,
         * league headers, matches and placeholders all carry it). It reports one range starting
         * right after the label, which holds only while those rows sit directly after it, as
         * initData and labelClick place them. The rows stay in the label's "data", so opening it
         * again needs no fetch.
         */
        private fun closeLabel(label: JSONObject) {
            label.put("open", false)

            val listExceptLeague = arrayListOf<JSONObject>()
            for (item in data) {
                if (item != label) {
                    if (item.getIntValue("labelType") == label.getIntValue("labelType")) {
                        listExceptLeague += item
                    }
                }
            }
            if (AppUiUtils.isCollectionNotEmpty(listExceptLeague)) {
                // Read before removeAll, while the label's index is still the same as when the
                // rows followed it.
                val indexOf = data.indexOf(label)
                data.removeAll(listExceptLeague)
                notifyItemRangeRemoved(indexOf + 1, listExceptLeague.size)
            }
        }

        override fun convertLeague(helper: BaseViewHolder, item: JSONObject) {
            super.convertLeague(helper, item)
            // Fixes the league arrow at a 90 degree rotation in this list.
            helper.getView<ImageView>(R.id.open).rotation = 90f
        }

        override fun convertLeagueSize(helper: BaseViewHolder, item: JSONObject) {
            // League size is not shown in this list.
        }

        /**
         * The league header's open button acts as the parent's league click.
         */
        override fun onOpenClick(v: View) {
            onLeagueClick(v)
        }

        /**
         * setGone takes a visible flag here. The divider shows only when the next row is neither a
         * match (0) nor a league header (1), for example before a date or section label, and
         * always on the last row.
         */
        override fun convertMatch(helper: BaseViewHolder, item: JSONObject) {
            super.convertMatch(helper, item)

            helper.setGone(
                R.id.matchBottomLine,
                if (helper.absoluteAdapterPosition < data.lastIndex) {
                    val nextItem = data[helper.absoluteAdapterPosition + 1]
                    !(nextItem.getIntValue("itemType") == 0 || nextItem.getIntValue("itemType") == 1)
                } else {
                    true
                }
            )

        }

        /**
         * Label rows show their section text and an expand or fold icon. While an open label is
         * loading, the icon gives way to loadingIv. An unknown labelType returns before a click
         * listener is set.
         */
        override fun convert(helper: BaseViewHolder, item: JSONObject) {
            when (helper.itemViewType) {
                TYPE_LEAGUE_LABEL -> {
                    val labelType = item.getIntValue("labelType")
                    when (labelType) {
                        LABEL_TYPE_END -> {
                            helper.setGone(R.id.labelIv, true)
                            if (!item.getBooleanValue("open")) {
                                helper.setGone(R.id.loadingIv, false)
                                helper.setText(R.id.textView, getStringSafe(R.string.show_finished))
                                helper.setImageResource(
                                    R.id.labelIv,
                                    R.mipmap.click_expand_icon
                                )
                            } else {
                                helper.setText(R.id.textView, getStringSafe(R.string.hide_finished))
                                helper.setImageResource(
                                    R.id.labelIv,
                                    R.mipmap.click_fold_icon
                                )

                                if (item.getBooleanValue("loading")) {
                                    helper.setGone(R.id.labelIv, false)
                                    helper.setGone(R.id.loadingIv, true)
                                } else {
                                    helper.setGone(R.id.loadingIv, false)
                                }
                            }
                        }

                        LABEL_TYPE_LIVE -> {
                            helper.setGone(R.id.labelIv, true)

                            if (!item.getBooleanValue("open")) {
                                helper.setGone(R.id.loadingIv, false)
                                helper.setText(R.id.textView, getStringSafe(R.string.live))
                                helper.setImageResource(
                                    R.id.labelIv,
                                    R.mipmap.click_expand_icon
                                )
                            } else {
                                // The live label shows the same text whether it is open or closed;
                                // only the icon changes.
                                helper.setText(R.id.textView, getStringSafe(R.string.live))
                                helper.setImageResource(
                                    R.id.labelIv,
                                    R.mipmap.click_fold_icon
                                )

                                if (item.getBooleanValue("loading")) {
                                    helper.setGone(R.id.labelIv, false)
                                    helper.setGone(R.id.loadingIv, true)
                                } else {
                                    helper.setGone(R.id.loadingIv, false)
                                }
                            }
                        }

                        LABEL_TYPE_NO_START -> {
                            helper.setGone(R.id.labelIv, true)
                            if (!item.getBooleanValue("open")) {
                                helper.setGone(R.id.loadingIv, false)
                                helper.setText(R.id.textView, getStringSafe(R.string.show_upcoming))
                                helper.setImageResource(
                                    R.id.labelIv,
                                    R.mipmap.click_expand_icon
                                )
                            } else {
                                helper.setText(R.id.textView, getStringSafe(R.string.hide_upcoming))
                                helper.setImageResource(
                                    R.id.labelIv,
                                    R.mipmap.click_fold_icon
                                )

                                if (item.getBooleanValue("loading")) {
                                    helper.setGone(R.id.labelIv, false)
                                    helper.setGone(R.id.loadingIv, true)
                                } else {
                                    helper.setGone(R.id.loadingIv, false)
                                }
                            }
                        }

                        else -> {
                            return
                        }
                    }

                    // Stores the label object as the view's tag so labelClick can read it back
                    // from the clicked view.
                    helper.setTag(R.id.labelView, item)
                        .getView<View>(R.id.labelView)
                        .setOnClickListener(labelClick)

                }

                TYPE_LEAGUE_LABEL_TIME -> {
                    val matchTimeInMillis = item.getLongValue("matchTimeInMillis")
                    val time = MainActivity.getFullDateText(
                        activity,
                        matchTimeInMillis
                    )
                    helper.setText(
                        R.id.textView,
                        time
                    )
                }

                // The empty live text depends on whether the hot filter preference is on.
                TYPE_LEAGUE_LIVE_EMPTY -> {
                    helper.setText(
                        R.id.textView,
                        if (PrefsUtils.getBoolean(activity, KEY_FB_HOT_FILTER)) {
                            getStringSafe(R.string.no_hot_live_match)
                        } else {
                            getStringSafe(R.string.no_live_match_hint)
                        }
                    )
                }

                else -> {
                    super.convert(helper, item)
                }
            }
        }
    }

    /**
     * Blocking fetch of one section, run by the callers on the IO dispatcher. It asks for page 1
     * with up to 1000 matches ordered by match time, with the hot filter flag and the chosen
     * country and league ids. The response becomes a flat "data" list of date headers, league
     * headers and matches, plus code, msg, totalPage, liveSize, totalCount, leagueList and
     * countryList. Any exception, including a missing body on the !! below or a parse error, makes
     * it return null.
     */
    internal fun getMainNet(dataType: Int): JSONObject? {
        val data = MainActivity.createCommonForNet(activity, "getMatchListByDate")
        data.put("pageNo", 1)
        data.put("pageSize", 1000)
        data.put("filter", if (PrefsUtils.getBoolean(activity, KEY_FB_HOT_FILTER)) 1 else 0)
        data.put("dataType", dataType)
        data.put("date", null)
        data.put("countryIdList", countrySelectedArray)
        data.put("leagueIdList", leagueSelectedArray)
        data.put("matchIdList", null)
        data.put("orderBy", "matchTime")

        try {
            val headers = LinkedHashMap<String, String>()
            headers["retry"] = "3"
            val body = HttpClient(
                HttpRequest(
                    "https://api.matchfeed.example/league/data",
                    null,
                    null,
                    headers,
                    data.toJSONString(),
                    null,
                    0
                )
            ).execute().body!!
            val result = JSON.parseObject(body.string())

            val newData = JSONObject()
            val array = JSONArray()
            newData.put("code", result.getString("code"))
            newData.put("msg", result.getString("msg"))
            val json = result.getJSONObject("data")
            // Without a "data" object only code, msg and an empty "data" list are returned.
            json?.also {
                newData.put("totalPage", it.getIntValue("totalPage"))
                newData.put("liveSize", it.getLongValue("liveSize"))
                newData.put("totalCount", it.getIntValue("totalCount"))
                newData.put("leagueList", it.getJSONArray("leagueList"))
                newData.put("countryList", it.getJSONArray("countryList"))

                val matchList = it.getJSONArray("matchList")
                var compareLeague: JSONObject? = null
                val newMatchList = matchList?.toJavaList(JSONObject::class.java)

                // Starts at time 0, so the first match normally differs in day and gets a date
                // header. A match with no matchTimeInMillis reads as 0 and gets none as the first
                // row.
                val compareDate = Calendar.getInstance()
                compareDate.timeInMillis = 0

                newMatchList?.forEach { dataItem1 ->
                    val matchId = dataItem1.getLongValue("matchId")
                    // Sets the section from dataType: 1 is live, 6 is finished and 7 is upcoming;
                    // any other value gives 0, which no label matches.
                    dataItem1.put(
                        "labelType",
                        when (dataType) {
                            1 -> LABEL_TYPE_LIVE
                            6 -> LABEL_TYPE_END
                            7 -> LABEL_TYPE_NO_START
                            else -> 0
                        }
                    )

                    // A later duplicate matchId replaces the earlier entry.
                    mainMap[matchId.toString()] = dataItem1

                    //添加时间item
                    val itemMatchTimeInMillis = dataItem1.getLongValue("matchTimeInMillis")
                    val itemCalendar = Calendar.getInstance()
                    itemCalendar.timeInMillis = itemMatchTimeInMillis

                    if (AppUiUtils.compareDay(
                            itemCalendar,
                            compareDate
                        ) != 0
                    ) {//判断两个时间是否相同
                        // A new day also clears compareLeague, so a league with matches on two
                        // days gets a header under each date: date Mon, league A, matches, then
                        // date Tue, league A again.
                        compareDate.timeInMillis = itemCalendar.timeInMillis
                        val dataTimeItem = JSONObject()
                        dataTimeItem.put("itemType", TYPE_LEAGUE_LABEL_TIME)
                        dataTimeItem.put("matchTimeInMillis", itemMatchTimeInMillis)
                        dataTimeItem.put("labelType", dataItem1.getIntValue("labelType"))
                        array.add(dataTimeItem)
                        compareLeague = null
                    }

                    // Collected state from CollectManager for type 1, the same type that doCollect
                    // handles, stored as 1 or 0.
                    val collected = if (CollectManager.isCollected(
                            1,
                            matchId
                        )
                    ) 1 else 0
                    dataItem1.put("collected", collected)

                    val status = dataItem1.getIntValue("status")
                    val leagueId = dataItem1.getLongValue("leagueId")
                    // A group is closed when leagueId changes. Only the previous group is
                    // compared, so matches of one league split by another league get two headers.
                    if (compareLeague != null && leagueId != compareLeague!!.getLongValue(
                            "leagueId"
                        )
                    ) {
                        compareLeague = null
                    }
                    if (compareLeague == null) {
                        // A league header (itemType 1) keeps its own matches in "data" and starts
                        // with "close" set to false.
                        val leagueItem = JSONObject()
                        leagueItem.put("itemType", 1)
                        leagueItem.put("leagueId", leagueId)
                        leagueItem.put("leagueName", dataItem1.getString("leagueName"))
                        leagueItem.put("countryName", dataItem1.getString("countryName"))
                        leagueItem.put("countryLogo", dataItem1.getString("countryLogo"))
                        leagueItem.put("areaCode", dataItem1.getIntValue("areaCode"))
                        leagueItem.put("status", status)
                        leagueItem.put("data", JSONArray())
                        leagueItem.put("matchTimeInMillis", dataItem1.getLongValue("matchTimeInMillis"))
                        leagueItem.put("close", false)
                        array.add(leagueItem)
                        compareLeague = leagueItem

                        leagueItem.put(
                            "labelType",
                            dataItem1.getIntValue("labelType")
                        )
                    }

                    dataItem1.put("itemType", 0)
                    val contentList = compareLeague!!.getJSONArray("data")

                    //加入时间
                    dataItem1.put("updateTime", System.currentTimeMillis())

                    // Every match goes into its league's "data", but into the flat rows only while
                    // the league is not closed; new headers start not closed, so here every match
                    // is added.
                    contentList.add(dataItem1)
                    if (!compareLeague!!.getBooleanValue("close")) {
                        array.add(dataItem1)
                    }
                }
            }

            newData.put("data", array)
            return newData
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Rebuilds the three sections, in the order finished, live, upcoming, inside dataList. For
     * each one it empties the label's "data" array in place and clears "loading". It then removes
     * the other rows of that labelType from dataList and refills "data" from the fetch result. A
     * placeholder row is added when nothing came back, and the rows are put after the label only
     * if it is open. A null result leaves the section with just its placeholder.
     */
    private fun initData(
        resultEnd: JSONObject?,
        resultLive: JSONObject?,
        resultNoStart: JSONObject?,
        dataList: MutableList<JSONObject>
    ) {

        //完场
        val labelEnd = this.labelEnd
        // Reuses the existing array, so it empties the same list that labelClick and closeLabel
        // use.
        val data = labelEnd.getJSONArray("data") ?: JSONArray()
        data.clear()

        labelEnd.put("data", data)
        labelEnd.put("loading", false)

        //clean
        dataList.removeAll { item: JSONObject ->
            item != labelEnd && item.getIntValue("labelType") == LABEL_TYPE_END
        }

        resultEnd?.also {
            it.getJSONArray("data")?.let { endData -> data.addAll(endData) }
            labelEnd.put("totalCount", it.getIntValue("totalCount"))
            labelEnd.put("leagueList", it.getJSONArray("leagueList"))
            labelEnd.put("countryList", it.getJSONArray("countryList"))
        }

        //add empty
        if (data.isEmpty()) {
            val dataEmpty = JSONObject()
            dataEmpty.put("itemType", TYPE_LEAGUE_LABEL_EMPTY)
            dataEmpty.put("labelType", LABEL_TYPE_END)
            data.add(dataEmpty)
        }


        if (labelEnd.getBooleanValue("open")) {
            val index = dataList.indexOf(labelEnd)
            dataList.addAll(index + 1, data.toJavaList(JSONObject::class.java))
        }

        //直播
        val labelLive = this.labelLive
        val liveData = labelLive.getJSONArray("data") ?: JSONArray()
        liveData.clear()

        labelLive.put("data", liveData)
        labelLive.put("loading", false)

        //clean
        dataList.removeAll { item: JSONObject ->
            item != labelLive && item.getIntValue("labelType") == LABEL_TYPE_LIVE
        }

        resultLive?.also {
            val data: JSONArray? = it.getJSONArray("data")
            data?.also { resultData ->
                MainActivity.canShowAdMob(activity, "banner_middle_live_football_1")
                MainActivity.canShowAppLovin(activity, "banner_middle_live_football_1")
                liveData.addAll(resultData)
            }
            labelLive.put("totalCount", it.getIntValue("totalCount"))
            labelLive.put("leagueList", it.getJSONArray("leagueList"))
            labelLive.put("countryList", it.getJSONArray("countryList"))
        }

        //add empty
        if (liveData.isEmpty()) {
            val dataEmpty = JSONObject()
            dataEmpty.put("itemType", TYPE_LEAGUE_LIVE_EMPTY)
            dataEmpty.put("labelType", LABEL_TYPE_LIVE)
            liveData.add(dataEmpty)
        }

        if (labelLive.getBooleanValue("open")) {
            val index = dataList.indexOf(labelLive)
            dataList.addAll(index + 1, liveData.toJavaList(JSONObject::class.java))
        }

        //没开始
        val labelNoStart = this.labelNoStart
        val dataNoStart = labelNoStart.getJSONArray("data") ?: JSONArray()
        dataNoStart.clear()

        labelNoStart.put("data", dataNoStart)
        labelNoStart.put("loading", false)

        //clean
        dataList.removeAll { item: JSONObject ->
            item != labelNoStart && item.getIntValue("labelType") == LABEL_TYPE_NO_START
        }

        resultNoStart?.also {
            it.getJSONArray("data")?.let { noStartData -> dataNoStart.addAll(noStartData) }
            labelNoStart.put("totalCount", it.getIntValue("totalCount"))
            labelNoStart.put("leagueList", it.getJSONArray("leagueList"))
            labelNoStart.put("countryList", it.getJSONArray("countryList"))
        }

        //add empty
        if (dataNoStart.isEmpty()) {
            val dataEmpty = JSONObject()
            dataEmpty.put("itemType", TYPE_LEAGUE_LABEL_EMPTY)
            dataEmpty.put("labelType", LABEL_TYPE_NO_START)
            dataNoStart.add(dataEmpty)
        }

        if (labelNoStart.getBooleanValue("open")) {
            val index = dataList.indexOf(labelNoStart)
            dataList.addAll(index + 1, dataNoStart.toJavaList(JSONObject::class.java))
        }
    }

    /**
     * Tab id read from the arguments newInstance writes; onUserRefresh acts only when its object
     * equals it. It is -1 before onCreate.
     */
    private var itemId: Long = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        itemId = args.getLong("itemId")
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()

        AppUiUtils.startRefresh(swipeRefresh, null)
    }

    /**
     * Handles a collect broadcast of type 1. "ids" is a JSON array of match ids used as mainMap
     * keys; ids that are not in the map are skipped. For each match it sets "collected" and finds
     * the visible view tagged with that match object to change the star icon and bounce it. A new
     * collect then fetches trends and events; an uncollect only redraws.
     */
    private fun doCollect(intent: Intent) {
        val type = intent.getIntExtra("type", -1)

        if (type == 1) {
            val collected = intent.getIntExtra("collected", -1)
            val jArray = JSON.parseArray(intent.getStringExtra("ids"))
            if (AppUiUtils.isNotEmpty(jArray)) {
                for (index in 0 until jArray.size) {
                    val key = jArray.getString(index)
                    mainMap[key]?.also { matchItem ->
                        matchItem.put("collected", collected)
                        val lm = layoutManager
                        for (i in 0 until lm.childCount) {
                            val child = lm.getChildAt(i)
                            child?.also { childItem ->
                                val findViewWithTag = childItem.findViewWithTag<View>(matchItem)
                                if (findViewWithTag != null) {
                                    val collectIv = findViewWithTag
                                        .findViewById<ImageView>(R.id.collectIv)
                                    collectIv?.also { iv ->
                                        iv.setImageResource(
                                            if (collected == 1) {
                                                R.mipmap.ic_collect_full
                                            } else {
                                                R.mipmap.ic_collect
                                            }
                                        )

                                        // An animation failure is ignored so the icon change
                                        // stays.
                                        try {
                                            AppUiUtils.bounceView(iv).start()
                                        } catch (e: Exception) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                if (collected == 1) {
                    getMatchTrendAndEventNet()
                } else {
                    refreshVisibleItemSilent()
                }
            }
        }
    }

    /**
     * Runs the odds refresh on IO in lifecycleScope. The AtomicReference lets the completion
     * handler reach the HttpClient the job stores in it. A true result redraws the visible rows.
     */
    private fun getMatchChangeOddsNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val call = AtomicReference<HttpClient?>()
            val result = async(
                Dispatchers.IO,
                block = OddsRefreshCoroutine(this@FragmentLiveMatchFootball, call)
            )
            // Cancels the running request when the job ends early.
            result.invokeOnCompletion(CancelOddsRefreshHandler(result, call))
            if (result.await()) {
                refreshVisibleItemSilent()
            }
        }
    }

    /**
     * Same pattern as the odds refresh, using the live score job.
     */
    private fun getMatchListLiveScoreNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val call = AtomicReference<HttpClient?>()
            val result = async(
                Dispatchers.IO,
                block = LiveScoreRefreshCoroutine(this@FragmentLiveMatchFootball, call)
            )
            // Cancels the running request when the job ends early.
            result.invokeOnCompletion(CancelLiveScoreRefreshHandler(result, call))
            if (result.await()) {
                refreshVisibleItemSilent()
            }
        }
    }

    /**
     * Resetting eventCheckTimes makes startAutoRefresh wait five more ticks. finalJsonArray is
     * null when this is called from the tick or from doCollect.
     */
    private fun getMatchTrendAndEventNet(
        finalJsonArray: List<JSONObject>? = null
    ) {
        eventCheckTimes = 0
        lifecycleScope.launch(
            MainActivity.DEFAULT_SCOPE_ERROR_HANDLER,
            block = TrendAndEventRefreshCoroutine(finalJsonArray, this)
        )
    }

    /**
     * Shows the close-all button only when the finished or upcoming section is open, the same two
     * that closeAll closes. Posted so it reads the labels after pending changes.
     */
    private fun initCloseAll() {
        view?.findViewById<ImageView>(ResourceIds.closeAll)?.post {
            view?.findViewById<ImageView>(ResourceIds.closeAll)?.visibility = View.GONE
            if (labelEnd.getBooleanValue("open") || labelNoStart.getBooleanValue("open")) {
                view?.findViewById<ImageView>(ResourceIds.closeAll)?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Reports the filter as active when the hot filter is on, otherwise when both the league and
     * the country option lists are non-empty, together with total.
     */
    private fun initFilterIv() {
        FragmentLiveMatch.sendFilterCount(
            activity,
            (if (PrefsUtils.getBoolean(activity, KEY_FB_HOT_FILTER)) {
                true
            } else {
                AppUiUtils.isNotEmpty(leagueOpts) && AppUiUtils.isNotEmpty(
                    countryOpts
                )
            }),
            total
        )
    }

    /**
     * False while the fragment is hidden (see onHiddenChanged); startAutoRefresh skips its fetches
     * then.
     */
    private var active = true
    @SuppressLint("NotifyDataSetChanged")
    private fun initNet(scrollTop: Boolean = false) {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val endNet = async(Dispatchers.IO, block = EndNet(this@FragmentLiveMatchFootball))
            val liveNet = async(Dispatchers.IO, block = LiveNet(this@FragmentLiveMatchFootball))
            val noStartNet = async(Dispatchers.IO, block = NoStartNet(this@FragmentLiveMatchFootball))

            val endResult = endNet.await()
            val liveResult = liveNet.await()
            val noStartResult = noStartNet.await()

            val newMatchIdList = JSONArray()
            // Only the live section's rows are checked; the itemType 0 test below skips header
            // rows.
            val finalJsonArray = liveResult?.getJSONArray("data")?.toJavaList(JSONObject::class.java)
                ?: ArrayList<JSONObject>()

            val oldMap = HashMap<String, JSONObject>()
            for (item in finalJsonArray) {
                if (item.getIntValue("itemType") == 0
                    && CollectManager.isCollected(1, item.getLongValue("matchId"))
                ) {
                    if (FragmentMainFootballPage.toLocalStatus(item.getIntValue("status")) == 0) {
                        newMatchIdList.add(item.getLongValue("matchId"))
                        oldMap[item.getString("matchId")] = item
                    }
                }
            }

            val chartTrendNet = async(
                Dispatchers.IO,
                block = ChartTrendNet(newMatchIdList, this@FragmentLiveMatchFootball, oldMap)
            )
            val eventNet = async(
                Dispatchers.IO,
                block = EventNet(newMatchIdList, this@FragmentLiveMatchFootball, oldMap)
            )
            chartTrendNet.await()
            eventNet.await()

            AppUiUtils.stopRefresh(swipeRefresh) //初始化完成

            // With no live rows the upcoming section is opened. This is set before initData runs,
            // so its rows are added in the same pass.
            if (finalJsonArray.isEmpty()) {//直播数据为空
                labelNoStart.put("open", true)
            }

            // First build: the three labels are placed in order finished, live, upcoming, and
            // initData puts each section after its label.
            if (adapter.data.isEmpty()) {
                val dataList = ArrayList<JSONObject>()

                dataList += labelEnd
                MainActivity.canShowAdMob(activity, "banner_middle_live_football_1")
                MainActivity.canShowAppLovin(activity, "banner_middle_live_football_1")
                dataList += labelLive
                dataList += labelNoStart
                try {
                    initData(
                        endResult,
                        liveResult,
                        noStartResult,
                        dataList
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                adapter.setNewData(dataList)
            } else {
                // Same anchor rule as labelClick: first fully visible row, with row 0 skipped when
                // more rows exist.
                var scrollTo = layoutManager.findFirstCompletelyVisibleItemPosition()
                if (scrollTo < 0) {
                    scrollTo = 0
                }
                if (scrollTo == 0 && adapter.data.size > 1) {
                    scrollTo++
                }
                val item = adapter.data[scrollTo]
                var topOffset = layoutManager.findViewByPosition(scrollTo)?.top ?: 0

                try {
                    initData(
                        endResult,
                        liveResult,
                        noStartResult,
                        adapter.data
                    )
                    // If the in-place rebuild throws, the adapter list may be half-changed, so it
                    // is rebuilt into a new list and replaced. A second failure leaves the adapter
                    // as it is.
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    val dataList = ArrayList<JSONObject>()
                    try {
                        initData(
                            endResult,
                            liveResult,
                            noStartResult,
                            dataList
                        )
                        adapter.setNewData(dataList)
                    } catch (e1: Exception) {
                    }
                }


                // If the anchor row is gone, indexOf gives -1 and no scroll happens unless
                // scrollTop forces position 0 with offset 0.
                scrollTo = adapter.data.indexOf(item)

                if(scrollTop){
                    scrollTo = 0
                    topOffset = 0
                }

                if (scrollTo >= 0) {
                    layoutManager.scrollToPositionWithOffset(scrollTo, topOffset)
                }
            }

            // Counts only while a filter is active. For example, finished disabled, live
            // totalCount 12 and upcoming 30 gives 42.
            total = 0
            if (AppUiUtils.isNotEmpty(leagueSelectedArray) || AppUiUtils.isNotEmpty(countrySelectedArray) || PrefsUtils.getBoolean(
                    activity,
                    KEY_FB_HOT_FILTER
                )
            ) {
                total += if (labelEnd.getBooleanValue("enable")) labelEnd.getIntValue("totalCount") else 0
                total += if (labelLive.getBooleanValue("enable")) labelLive.getIntValue("totalCount") else 0
                total += if (labelNoStart.getBooleanValue("enable")) labelNoStart.getIntValue("totalCount") else 0
            }

            //准备筛选数据
            val leagueList = JSONArray()
            arrayOf(labelEnd, labelLive, labelNoStart).forEach {
                if (it.getBooleanValue("enable")) {
                    leagueList.addAll(it.getJSONArray("leagueList") ?: JSONArray())
                }
            }

            // Union of the enabled sections' lists with duplicates removed by "id"; the first one
            // seen is kept.
            leagueOpts = JSONArray(leagueList.distinctBy { (it as JSONObject).getLongValue("id") })

            val countryList = JSONArray()
            arrayOf(labelEnd, labelLive, labelNoStart).forEach {
                if (it.getBooleanValue("enable")) {
                    countryList.addAll(it.getJSONArray("countryList") ?: JSONArray())
                }
            }

            countryOpts = JSONArray(countryList.distinctBy { (it as JSONObject).getLongValue("id") })


            if (needStartAutoRefresh) {
                needStartAutoRefresh = false
                // The loop starts 2 seconds after the first finished load.
                swipeRefresh?.postDelayed({ startAutoRefresh() }, 2000)
            }
            //初始化按钮
            initFilterIv()
            initCloseAll()
            // sendBroadcastSync delivers to the registered receivers before it returns.
            LocalBroadcastManager.getInstance(activity)
                .sendBroadcastSync(Intent("ACTION_CHECK_MATCH_COUNT"))
        }
    }

    /**
     * Looked up on each access; null once the fragment has no view, which also stops the
     * postDelayed loops.
     */
    private val swipeRefresh get() = view?.findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)
    /**
     * Walks the visible adapter positions and skips header and footer positions. For each bound
     * holder it calls the adapter's silentRefresh with its item, without notifying the adapter.
     * When there are no rows both ends are -1, so the loop runs once, fails the range check and
     * returns.
     */
    internal fun refreshVisibleItemSilent() {
        val recyclerView = view?.findViewById<RecyclerView>(ResourceIds.recyclerView)
            ?: return
        val lm = layoutManager
        var fistPosition = lm.findFirstVisibleItemPosition()
        val lastPosition = lm.findLastVisibleItemPosition()


        while (fistPosition <= lastPosition) {
            if (fistPosition < adapter.headerLayoutCount + adapter.data.size
                && adapter.headerLayoutCount <= fistPosition
            ) {
                val holder =
                    recyclerView.findViewHolderForAdapterPosition(
                        fistPosition
                    ) as BaseViewHolder?
                val itemCurrent =
                    adapter.getItem(fistPosition - adapter.headerLayoutCount)
                if (holder != null && itemCurrent != null) {
                    adapter.silentRefresh(
                        holder,
                        itemCurrent
                    )
                }
            }

            if (fistPosition != lastPosition) {
                fistPosition++
            } else {
                return
            }
        }
    }

    /**
     * Clears mainMap and reloads; resetFilter drops the league and country picks first.
     */
    fun selectDate(
        resetFilter: Boolean = true,
        scrollTop: Boolean = false
    ) {
        if (resetFilter) {
            leagueSelectedArray = null
            countrySelectedArray = null
        }
        mainMap.clear()
        initNet(scrollTop)
    }

    /**
     * Stores the preference, tells FragmentLiveMatch, and reloads with resetFilter equal to the
     * new flag. Turning the hot filter on clears the league and country picks; turning it off
     * keeps them.
     */
    private fun setHotFilter(filter: Boolean) {
        PrefsUtils.putBoolean(activity, KEY_FB_HOT_FILTER, filter)
        FragmentLiveMatch.sendHotFilter(activity, filter)
        AppUiUtils.startRefresh(swipeRefresh
        ) { selectDate(filter) }
    }

    /**
     * Called every 2 seconds, and it reschedules itself even when the checks fail. The counters
     * keep rising while the fragment is hidden, so odds and events fire on the first eligible tick
     * after it shows again. The loop stops only when swipeRefresh is null.
     */
    fun startAutoRefresh() {
        scoreCheckTimes++
        oddsCheckTimes++
        eventCheckTimes++

        if (mainMap.isNotEmpty() && isVisible && isResumed && userVisibleHint && !isHidden && isAdded && active) {
            if (scoreCheckTimes >= 1L) {
                getMatchListLiveScoreNet()
                scoreCheckTimes = 0L
            }
            if (oddsCheckTimes >= 3L) {
                getMatchChangeOddsNet()
                oddsCheckTimes = 0L
            }
            // Not reset here; getMatchTrendAndEventNet sets eventCheckTimes back to 0.
            if (eventCheckTimes >= 5L) {
                getMatchTrendAndEventNet()
            }
        }
        swipeRefresh?.postDelayed({ startAutoRefresh() }, 2000)
    }

    /**
     * Registered in onViewCreated and unregistered when the lifecycle moves to DESTROYED.
     */
    private val localReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                ACTION_ON_HOT_FILTER_CLICK -> {
                    // Flips the stored hot filter flag.
                    val filter = !PrefsUtils.getBoolean(activity, KEY_FB_HOT_FILTER)
                    setHotFilter(filter)
                }

                "ACTION_SETTING_CHANGED" -> refreshVisibleItemSilent()
                // Opens the filter screen only when some options exist.
                ACTION_ON_SHAI_XUAN_CLICK_LIVE -> if (AppUiUtils.isNotEmpty(leagueOpts) || AppUiUtils.isNotEmpty(
                        countryOpts
                    )
                ) {
                    LeagueAndCountryFilterActivity.startActivityForResult(
                        this@FragmentLiveMatchFootball,
                        leagueOpts!!,
                        leagueSelectedArray,
                        countryOpts!!,
                        countrySelectedArray,
                        filterPage,
                        0,
                        REQUEST_CODE_SHAI_XUAN
                    )
                }

                "ACTION_COLLECT_CHANGED" -> doCollect(intent)
                "ACTION_FB_TREND_MAP_SETTING_CHANGED" -> refreshVisibleItemSilent()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result from the filter screen changes the selection.
        if (data != null && requestCode == REQUEST_CODE_SHAI_XUAN && resultCode == Activity.RESULT_OK) {
            val isAll = data.getBooleanExtra("isAll", false)
            filterPage = data.getIntExtra("selectedPage", 0)
            val countryStr = data.getStringExtra("countryJsonArray")
            val leagueStr = data.getStringExtra("leagueJsonArray")

            // Clears the selection only for filterPage 0 or 3 with isAll. For example, page 3 with
            // isAll clears it, while page 1 with isAll still parses both arrays.
            if (!(arrayOf(0, 3).contains(filterPage) && isAll)) {//非全部
                countrySelectedArray = JSON.parseArray(countryStr)
                leagueSelectedArray = JSON.parseArray(leagueStr)

            } else {
                countrySelectedArray = null
                leagueSelectedArray = null
            }

            // selectDate(false) keeps the new selection. setHotFilter(false) turns the hot filter
            // off and starts its own reload, which also keeps the selection.
            AppUiUtils.startRefresh(swipeRefresh
            ) {
                selectDate(false)
                setHotFilter(false)
            }

        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)
        swipeRefreshLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        // Pull-to-refresh keeps the filters when the live section holds a match whose
        // toLocalStatus is 0; otherwise it resets them.
        swipeRefreshLayout.setOnRefreshListener {
            var resetFilter = true
            val liveData = labelLive.getJSONArray("data")
            if (liveData != null) {
                for (i in 0 until liveData.size) {
                    val item = liveData.getJSONObject(i)
                    if (item.getIntValue("itemType") == 0
                        && FragmentMainFootballPage.toLocalStatus(item.getIntValue("status")) == 0
                    ) {
                        resetFilter = false
                        break
                    }
                }
            }
            selectDate(resetFilter)
        }



        // Must exist before the adapter is bound; labelClick, initNet and refreshVisibleItemSilent
        // all read it.
        layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        val recyclerView = getView()!!.findViewById<RecyclerView>(ResourceIds.recyclerView)
        recyclerView.layoutManager = layoutManager

        recyclerView.setHasFixedSize(true)
        // With a cache size of 0, rows that scroll off go straight to the recycled pool.
        recyclerView.setItemViewCacheSize(0)
        // Tells MainActivity whether the first fully visible row is past position 0, both when
        // scrolling stops and on every scroll step.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//显示最上面按钮
                    MainActivity.showBottomRefresh(
                        activity,
                        1,
                        layoutManager.findFirstCompletelyVisibleItemPosition() > 0
                    )
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //显示最上面按钮
                MainActivity.showBottomRefresh(
                    activity,
                    1,
                    layoutManager.findFirstCompletelyVisibleItemPosition() > 0
                )
            }
        })

        adapter =
            MyAdapter()
        adapter
            .bindToRecyclerView(getView()!!.findViewById<RecyclerView>(ResourceIds.recyclerView))

        adapter.setLoadMoreView(MyLoadMoreView())
        // Load-more ends at once, since each fetch asks for page 1 with up to 1000 matches.
        adapter.setOnLoadMoreListener(
            { adapter.loadMoreEnd() },
            getView()!!.findViewById<RecyclerView>(ResourceIds.recyclerView)
        )


        //注册广播
        val intentFilter = IntentFilter("ACTION_COLLECT_CHANGED")
        intentFilter.addAction(ACTION_ON_SHAI_XUAN_CLICK_LIVE)
        intentFilter.addAction("ACTION_FB_TREND_MAP_SETTING_CHANGED")
        intentFilter.addAction("ACTION_SETTING_CHANGED")
        intentFilter.addAction(ACTION_ON_HOT_FILTER_CLICK)
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, intentFilter)
        // Unregistering on DESTROYED matches the registration made just above.
        lifecycle.addObserver(
            LifecycleEventObserver { _, event: Lifecycle.Event ->
                if (event.targetState == Lifecycle.State.DESTROYED) {
                    LocalBroadcastManager.getInstance(activity)
                        .unregisterReceiver(
                            localReceiver
                        )
                }
            })


        // The labels are made here, before any fetch. Live starts open and enabled. Finished
        // starts closed and not enabled, so opening it the first time triggers a fetch. Upcoming
        // starts closed but enabled.
        labelEnd = JSONObject()
        labelEnd.put("itemType", TYPE_LEAGUE_LABEL)
        labelEnd.put("labelType", LABEL_TYPE_END)
        labelEnd.put("open", false)
        labelEnd.put("enable", false)

        labelLive = JSONObject()
        labelLive.put("itemType", TYPE_LEAGUE_LABEL)
        labelLive.put("labelType", LABEL_TYPE_LIVE)
        labelLive.put("open", true)
        labelLive.put("enable", true)

        labelNoStart = JSONObject()
        labelNoStart.put("itemType", TYPE_LEAGUE_LABEL)
        labelNoStart.put("labelType", LABEL_TYPE_NO_START)
        labelNoStart.put("open", false)
        labelNoStart.put("enable", true)

        // Hidden at first; initCloseAll shows it when a closable section is open.
        view.findViewById<ImageView>(ResourceIds.closeAll).visibility = View.GONE
        view.findViewById<ImageView>(ResourceIds.closeAll).setOnClickListener {
            adapter.closeAll()
        }



    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Destroys the cached ad views of both kinds; errors are ignored so the rest of teardown goes
     * on.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            adMap.forEach { it.value?.destroy() }
            adMap.clear()
        } catch (e: Exception) {
        }

        try {
            appLovinMap.forEach { it.value?.destroy() }
            appLovinMap.clear()
        } catch (e: Exception) {
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Read by startAutoRefresh to skip fetches while the fragment is hidden.
        this.active = !hidden
    }

    override fun onPause() {
        super.onPause()
        try {
            // Pauses the AdMob banners with the fragment.
            adMap.forEach { it.value?.pause() }
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        // Redraws the visible rows so values changed while paused show up.
        refreshVisibleItemSilent()

        try {
            adMap.forEach { it.value?.resume() }
        } catch (e: Exception) {
        }
    }

    /**
     * Acts only when obj equals itemId. With more than 10 rows and the first visible row past 10,
     * it jumps to row 10 and then smooth-scrolls to the top on the next frame. For example, with
     * 50 rows at row 40 it jumps to 10 first; with 8 rows the target is 0.
     */
    override fun onUserRefresh(obj: Any?) {
        if (itemId == (obj as? Long)) {
            val index = if (adapter.data.size > 10) {
                10
            } else {
                0
            }
            if (index < layoutManager.findFirstCompletelyVisibleItemPosition()) {
                layoutManager.scrollToPositionWithOffset(
                    index,
                    0
                )
            }
           activity.window.decorView.post {
                smoothScroller.targetPosition = 0
                layoutManager.startSmoothScroll(smoothScroller)
            }
        }
    }

    override fun onUserVisible() {
        super.onUserVisible()
        selectDate(false)
        initFilterIv()
    }

    /**
     * Returns the cached AdView for the key, or creates one that starts GONE, hands it to
     * AdViewLoadListener, loads an ad and caches it.
     */
    private val onLoadAdView: (String) -> AdView = { uuid ->
        var result = adMap[uuid]
        if (result == null) {
            LogUtils.d("创建新广告：${uuid}")
            result = AdView(activity).apply {
                setAdSize(currentAdSize)

                // Ad unit id taken from a string resource.
                adUnitId = getString(R.string.banner_test_ad_id)

                visibility = View.GONE

                adListener = AdViewLoadListener(this)

                loadAd(AdRequest.Builder().build())

            }
            adMap[uuid] = result
        } else {
            LogUtils.d("使用历史广告：${uuid}")
        }
        LogUtils.d("当前历史广告数量：${adMap.size}")
        result
    }

    /**
     * AppLovin version of onLoadAdView: a full-width 50dp banner, hidden at first, given to
     * MaxAdViewLoadListener and loaded once, then cached by key.
     */
    private val onLoadAppLovinView: (String) -> MaxAdView = { uuid: String ->
        var result = appLovinMap[uuid]
        if (result == null) {
            LogUtils.d("创建新广告：${uuid}")
            result = MaxAdView(
                "-",
                MaxAdFormat.BANNER,
                this@FragmentLiveMatchFootball.activity,
            ).apply {
                val height = AppUiUtils.dpToPx(
                    this@FragmentLiveMatchFootball.activity,
                    50f
                )
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height
                )
                setBackgroundColor(Color.TRANSPARENT)

                visibility = View.GONE

                setListener(MaxAdViewLoadListener(this))

                loadAd()

            }
            appLovinMap[uuid] = result
        } else {
            LogUtils.d("使用历史广告：${uuid}")
        }
        LogUtils.d("当前历史广告数量：${appLovinMap.size}")
        result
    }

    companion object {
        const val ACTION_ON_HOT_FILTER_CLICK = "ACTION_ON_HOT_FILTER_CLICK"
        const val ACTION_ON_SHAI_XUAN_CLICK_LIVE = "ACTION_ON_SHAI_XUAN_CLICK_LIVE"
        const val KEY_FB_HOT_FILTER = "fbHotFilter"

        /**
         * Stored as "labelType" on every row so each row can be linked to its section.
         */
        private const val LABEL_TYPE_END = 1
        private const val LABEL_TYPE_LIVE = 2
        private const val LABEL_TYPE_NO_START = 3

        private const val REQUEST_CODE_SHAI_XUAN = 1

        /**
         * Item types added by this adapter, apart from 0 for matches and 1 for league headers as
         * built in getMainNet.
         */
        private const val TYPE_LEAGUE_LABEL = 10
        private const val TYPE_LEAGUE_LABEL_EMPTY = 11
        private const val TYPE_LEAGUE_LABEL_TIME = 12
        private const val TYPE_LEAGUE_LIVE_EMPTY = 13

        /**
         * Puts itemId in the arguments so onCreate can read it.
         */
        @JvmStatic
        fun newInstance(itemId: Long): FragmentLiveMatchFootball {
            val fb = FragmentLiveMatchFootball()
            val args = Bundle()
            args.putLong("itemId", itemId)
            fb.arguments = args
            return fb
        }

        /**
         * Sent synchronously to every registered localReceiver, which opens the filter screen.
         */
        @JvmStatic
        fun onFilterClick(context: Context) {
            LocalBroadcastManager.getInstance(context)
                .sendBroadcastSync(Intent(ACTION_ON_SHAI_XUAN_CLICK_LIVE))
        }

        /**
         * Sent synchronously; each receiver flips the hot filter and reloads.
         */
        @JvmStatic
        fun onHotFilterClick(context: Context) {
            LocalBroadcastManager.getInstance(context)
                .sendBroadcastSync(Intent(ACTION_ON_HOT_FILTER_CLICK))
        }
    }
}
