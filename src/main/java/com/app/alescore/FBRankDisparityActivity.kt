/*
 * Lists football matches with a rank gap between the two teams, split into a collapsible finished
 * section and an upcoming section. On each reload, initNet runs getMainNet on an IO coroutine.
 * getMainNet indexes the matches by matchId in mainMap, puts a league header row before each
 * match, and returns a flat list led by the two shared label objects labelEnd and labelNoStart,
 * which MyAdapter then shows. For non-VIP users who are still locked, the upcoming rows are
 * swapped for a single subscribe/ad row; a rewarded ad within the last 12 hours clears the lock. A
 * self-rescheduling 2-second loop runs a live-score task and rebinds the visible rows in place,
 * while local broadcasts update favourite icons and trigger reloads on login or logout.
 */
package com.app.alescore

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.alescore.fragment.FragmentDataFootballPage
import com.app.alescore.fragment.FragmentMainFootballPage
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.app.alescore.widget.SafeTextView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference
import java.util.Calendar
import java.util.Date
import kotlin.math.abs
import unnamed.CollectManager
import unnamed.DialogUtils
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.PrefsUtils

class FBRankDisparityActivity : LoadingActivity() {

    /**
     * Page key passed to every canShowAdMob and canShowAppLovin call on this screen.
     */
    private var adPage = "reward_big_gap"
    /**
     * Read in onCreate and checked again in onResume; while true, getMainNet never replaces the
     * upcoming rows with the paywall row.
     */
    private var isVipMode = false
    /**
     * Starts true and is only ever cleared, by buy() or by onCreate when the last rewarded ad is
     * under 12 hours old; getMainNet and initNet read it on every reload.
     */
    private var locked = true

    /**
     * Makes sure the first completed initNet is the only one that schedules startAutoRefresh, so
     * just one polling loop runs.
     */
    private var needStartAutoRefresh = true

    /**
     * Incremented on each tick and reset after a live-score request; with the threshold at 1,
     * every tick that passes the other checks sends a request.
     */
    private var scoreCheckTimes = 0L

    private lateinit var adapter: MyAdapter
    /**
     * True between onResume and onStop; the polling loop keeps ticking in the background but makes
     * no requests while this is false.
     */
    private var active = true
    /**
     * Decides in adClick whether tapping the ad button goes through showAd or unlocks at once
     * through rewardUser; it is set false before each showAd call.
     */
    private var needShowFullAd = false
    private var maxInterstitialAd: MaxInterstitialAd? = null
    var mRewardedAd: RewardedAd? = null
    /**
     * matchId mapped to the match JSON objects from the last successful fetch. These are the same
     * instances the adapter shows, so changing a field here shows up on the next bind of that row.
     */
    val mainMap = mutableMapOf<String, JsonArray>()

    /**
     * Section header rows built once in onCreate and reused on every reload; "data" holds the
     * section's child rows and "open" says whether those children are currently in the adapter
     * list.
     */
    private lateinit var labelEnd: JsonObject
    private lateinit var labelNoStart: JsonObject
    private lateinit var layoutManager: LinearLayoutManager
    var mRewardItem: RewardItem? = null
    var adShowSuccess = false

    /**
     * Registered in onCreate for three actions and unregistered once the lifecycle reaches
     * DESTROYED.
     */
    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_ON_USER_LOGOUT", "ACTION_ON_USER_LOGIN" -> onUserRefresh()
                "ACTION_COLLECT_CHANGED" -> doCollect(intent)
            }
        }
    }

    /**
     * If showing the ad failed, the user is still unlocked for this session, but no reward
     * timestamp is written, so the 12-hour unlock in onCreate does not apply.
     */
    private fun adLoadFail() {
        if (adShowSuccess) {
            return
        }
        rewardUser(false)
    }

    /**
     * Clearing locked before reloading is what lets getMainNet keep the real upcoming rows on this
     * reload.
     */
    private fun buy() {
        locked = false
        onUserRefresh()
    }

    /**
     * Posts to the decor view so closing the loading dialog and reloading run on the main thread
     * whatever thread calls this; only a real reward stores the timestamp that onCreate compares
     * with the 12-hour window.
     */
    fun rewardUser(adRewarded: Boolean = false) {
        activity.window.decorView.post {
            activity.closeLoading()
            buy()
            if (adRewarded) {
                PrefsUtils.putLong(activity, KEY_RANK_DISPARITY_AD_CONFIG, System.currentTimeMillis())
            }
        }
    }

    /**
     * Reads the extras type, ids (a JSON array string of match ids) and collected (1 means
     * favourited); only type 1 is handled, the same type this screen passes to CollectManager for
     * matches.
     */
    private fun doCollect(intent: Intent) {
        val type = intent.getIntExtra("type", -1)
        val ids = intent.getStringExtra("ids")
        val collected = intent.getIntExtra("collected", -1)
        if (type == 1) {
            val idsArray = JsonParser.parseArray(ids)
            if (AppUiUtils.isCollectionNotEmpty(idsArray)) {
                for (i in idsArray.indices) {
                    val id = idsArray.getString(i)
                    // Ids from other screens that are not in the current list are skipped.
                    val map = mainMap[id] ?: continue
                    for (j in 0 until map.size) {
                        val item = map.getJSONObject(j) ?: continue
                        // The flag is written into the shared match object, so rows that are off
                        // screen show it the next time they bind.
                        item["collected"] = collected
                        for (k in 0 until layoutManager.childCount) {
                            val child = layoutManager.getChildAt(k) ?: continue
                            // convertMatch tags both itemMain and collectIv with the match object;
                            // a tag lookup that finds either still reaches collectIv, because
                            // findViewById also checks the view itself.
                            val childHolder = child.findViewWithTag<View?>(item) ?: continue
                            val collectIv = childHolder.findViewById<ImageView?>(R.id.collectIv)
                                ?: continue
                            collectIv.setImageResource(
                                if (collected == 1) {
                                    R.mipmap.ic_collect_full
                                } else {
                                    R.mipmap.ic_collect
                                }
                            )
                            // Any exception from the bounce animation is swallowed so the loop
                            // over the remaining rows keeps going.
                            try {
                                AppUiUtils.bounceView(collectIv).start()
                            }catch (_: Exception) {}
                        }
                    }
                }
            }
        }
    }

    /**
     * A blocking network call, run from initNet on Dispatchers.IO. It returns null when data or
     * matchList is missing or when anything throws, and in that case mainMap keeps its old
     * contents.
     */
    fun getMainNet(): JsonArray? {
        val buildParam = MainActivity.createCommonForNet(activity, "getMatchTeamRankStatVip")
        try {
            val text = buildParam.toJSONString()
            val url = "https://api.matchdata.example/league/data"
            val callBack = HttpClient(HttpRequest(url, null, null, null, text, null, 0)).execute()
            // A missing body makes !! throw; the catch below turns that into a null result.
            val body = callBack.body!!.string()
            val data = JsonParser.parseObject(body).getJSONObject("data")
            if (data != null) {
                val  matchList = data.getJSONArray("matchList")
                if (matchList != null) {
                    // The map is cleared only once a matchList has been parsed, so a failed fetch
                    // keeps the ids that polling and doCollect rely on.
                    mainMap.clear()
                    val list = JsonArray()
                    val list2 = JsonArray()
                    for (i in 0 until matchList.size) {
                        val match = matchList.getJSONObject(i)
                        // Groups by matchId; a duplicate id adds to the existing array, so
                        // doCollect updates every copy.
                        val di = mainMap[match.getString("matchId")] ?: JsonArray().also { arr ->
                            mainMap[match.getString("matchId")] = arr
                        }
                        di.add(match)
                        // The favourite state is taken from CollectManager at fetch time; later
                        // changes arrive through doCollect.
                        match["collected"] = if (CollectManager.isCollected(1, match.getLongValue("matchId"))) 1 else 0
                        match["itemType"] = TYPE_MATCH
                        // A new league header is built for every match, so two matches from one
                        // league give two header rows, each placed just before its match.
                        val league = JsonObject()
                        league["itemType"] = TYPE_LEAGUE
                        league["leagueId"] = match.getLongValue("leagueId")
                        league["leagueName"] = match.getString("leagueName")
                        league["leagueLogo"] = match.getString("leagueLogo")
                        league["countryName"] = match.getString("countryName")
                        league["countryLogo"] = match.getString("countryLogo")
                        league["areaCode"] = match.getIntValue("areaCode")
                        league["status"] = match.getIntValue("status")
                        league["matchTimeInMillis"] = match.getLongValue("matchTimeInMillis")
                        val match2: Int = match.getIntValue("status")
                        val status: Int = match2
                        val b = FragmentMainFootballPage.toLocalStatus(status)
                        // Local status 0 or 1 goes to the upcoming list (convertMatch shows 0 as
                        // in play and 1 as not started); 2 or 3 goes to the finished list. Any
                        // other value leaves the match out of both lists but keeps it in mainMap.
                        when(b) {
                            0,1 -> {
                                league["labelType"] = LABEL_TYPE_NO_START
                                list2.add(league)
                                match["labelType"] = LABEL_TYPE_NO_START
                                list2.add(match)
                            }
                            2,3 -> {
                                league["labelType"] = LABEL_TYPE_END
                                list.add(league)
                                match["labelType"] = LABEL_TYPE_END
                                list.add(match)
                            }
                        }
                    }
                    // Final order: labelEnd, its children if open, labelNoStart, its children if
                    // open. For example, 3 finished and 2 upcoming matches with the user unlocked
                    // and the finished section closed give [labelEnd, labelNoStart, league, match,
                    // league, match].
                    val wrap = JsonArray()
                    //1.结束
                    wrap.add(labelEnd)
                    // A placeholder row makes an expanded finished section show an empty view
                    // instead of nothing.
                    if (list.isEmpty()) {
                        val emptyJsonObject = JsonObject()
                        emptyJsonObject["itemType"] = TYPE_EMPTY
                        emptyJsonObject["labelType"] = LABEL_TYPE_END
                        emptyJsonObject["timeMillis"] = System.currentTimeMillis()
                        list.add(emptyJsonObject)
                    }
                    // Children are stored on the label even while it is closed, so labelClick can
                    // insert them later without another fetch.
                    labelEnd["data"] = list
                    if (labelEnd.getBooleanValue("open")) {
                        wrap.addAll(list)
                    }
                    //2.未开赛
                    wrap.add(labelNoStart)
                    // A locked non-VIP user gets one paywall row instead of the upcoming matches;
                    // those matches stay in mainMap, so polling and broadcasts still act on them.
                    if (!isVipMode) {
                        if (locked) {
                            list2.clear()
                            val emptyJsonObject = JsonObject()
                            emptyJsonObject["itemType"] = TYPE_LEAGUE_NO_LOGIN
                            emptyJsonObject["labelType"] = LABEL_TYPE_NO_START
                            emptyJsonObject["timeMillis"] = System.currentTimeMillis()
                            list2.add(emptyJsonObject)
                        }
                    }
                    labelNoStart["data"] = list2
                    if (labelNoStart.getBooleanValue("open")) {
                        wrap.addAll(list2)
                    }
                    return wrap
                }
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * The same AtomicReference is passed to the task and to its completion handler. Visible rows
     * are rebound only when the task returns true, and without notify calls, so they do not
     * flicker.
     */
    private fun getMatchListLiveScoreNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val client = AtomicReference<HttpClient?>()
            val success = async(Dispatchers.IO, block = LiveScoreRefreshTask(this@FBRankDisparityActivity, client)).apply {
                invokeOnCompletion(RefreshCancelHandler(this, client))
            }.await()
            if (success) {
                refreshVisibleItemSilent()
            }
        }
    }

    /**
     * Posted so it runs after pending layout; the close-all button shows only while the finished
     * section is open.
     */
    private fun initCloseAll() {
        findViewById<ImageView>(R.id.closeAll)?.post {
            findViewById<ImageView>(R.id.closeAll)?.visibility = View.GONE
            if (labelEnd.getBooleanValue("open")) {
                findViewById<ImageView>(R.id.closeAll)?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Launched on lifecycleScope, so the adapter update after await runs on the main thread once
     * the IO fetch ends.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val data = async(Dispatchers.IO) {
                getMainNet()
            }.await()
            AppUiUtils.stopRefresh(findViewById<SwipeRefreshLayout>(R.id.refreshLayout))
            adapter.setNewData(data?.toJavaList(JsonObject::class.java))
            // Load-more is switched off while the paywall row is shown; otherwise the listener set
            // in onCreate ends loading at once.
            adapter.setEnableLoadMore(!(!isVipMode && locked))
            if (needStartAutoRefresh) {
                needStartAutoRefresh = false
                // Starts the polling loop 2 seconds after the first list arrives;
                // needStartAutoRefresh stops later reloads from starting a second loop.
                findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.postDelayed(
                    {
                        startAutoRefresh()
                    }, 2000
                )
            }
            initCloseAll()
        }
    }

    /**
     * Calls convert directly on the holders already on screen, so changed JSON fields show without
     * change animations. Adapter positions become data indices by subtracting the header count.
     */
    private fun refreshVisibleItemSilent() {
        findViewById<RecyclerView>(R.id.recyclerView) ?: return
        val layoutManager = this.layoutManager
        var firstVisiblePosition: Int = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePosition: Int = layoutManager.findLastVisibleItemPosition()
        if (firstVisiblePosition <= lastVisiblePosition) {
            while (true) {
                val position = firstVisiblePosition
                val headerLayoutCount = adapter.headerLayoutCount
                val size = adapter.data.size
                // Despite its name, this is the exclusive end of the data positions; with 0
                // headers and 6 items, positions 0 to 5 are rebound.
                val footerLayoutCount: Int = adapter.headerLayoutCount + size
                val flag = position in headerLayoutCount until footerLayoutCount
                if (flag) {
                    // The holder is null for positions that are not laid out, and those are
                    // skipped.
                    val viewHolder = findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(firstVisiblePosition) as BaseViewHolder?
                    val item = adapter.getItem(firstVisiblePosition - adapter.headerLayoutCount)
                    if (viewHolder != null && item != null) {
                        adapter.convert(
                            viewHolder,
                            item
                        )
                    }
                }
                if (firstVisiblePosition == lastVisiblePosition) {
                    break
                } else {
                    firstVisiblePosition++
                }
            }
        }
    }

    /**
     * Both values of isRefresh lead to the same full reload.
     */
    fun selectDate(isRefresh: Boolean = true) {
        initNet()
    }

    private fun showAd() {
        MainActivity.canShowAdMob(activity, adPage)
        MainActivity.canShowAppLovin(activity, adPage)
    }

    /**
     * Reschedules itself every 2000 ms through the refresh layout's handler, whether or not a
     * request was sent; a request needs a loaded mainMap and an active screen.
     */
    fun startAutoRefresh() {
        scoreCheckTimes++
        if (mainMap.isNotEmpty() && active && scoreCheckTimes>=1) {
            getMatchListLiveScoreNet()
            scoreCheckTimes = 0
        }
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.postDelayed({ startAutoRefresh() }, 2000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_fb_rank_disparity)

        // The VIP state has to be known before the first reload, because getMainNet reads it.
        isVipMode = isVipUser(BaseActivity.getUser(this))
        findViewById<ImageView>(R.id.backIv).setColorFilter(Color.WHITE)
        findViewById<ImageView>(R.id.backIv).setOnClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.help).setOnClickListener {
            if (findViewById<ImageView>(R.id.iv_triangle).visibility == View.GONE
                && findViewById<SafeTextView>(R.id.help_ms).visibility == View.GONE
            ) {
                findViewById<ImageView>(R.id.iv_triangle).visibility = View.VISIBLE
                findViewById<SafeTextView>(R.id.help_ms).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_triangle).visibility = View.GONE
                findViewById<SafeTextView>(R.id.help_ms).visibility = View.GONE
            }
        }

        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeColors(resources.getColor(R.color.colorAccent))
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            selectDate()
        }
        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        // With no view cache, rows scrolled back into view are always rebound, so they pick up
        // fields changed in place.
        findViewById<RecyclerView>(R.id.recyclerView).setItemViewCacheSize(0)
        adapter = MyAdapter()
        adapter.bindToRecyclerView(findViewById(R.id.recyclerView))
        adapter.setLoadMoreView(MyLoadMoreView())
        // There is no paging: every load-more request ends straight away.
        adapter.setOnLoadMoreListener({ adapter.loadMoreEnd() }, findViewById(R.id.recyclerView))
        val filter = IntentFilter("ACTION_COLLECT_CHANGED")
        filter.addAction("ACTION_ON_USER_LOGIN")
        filter.addAction("ACTION_ON_USER_LOGOUT")
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, filter)
        // Keeps the receiver registered until the activity is destroyed, so broadcasts received
        // while stopped still update the list.
        lifecycle.addObserver(LifecycleEventObserver { owner, event ->
            if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
            }
        })

        needShowFullAd = !activity.isVipUser(BaseActivity.getUser(activity))
        if (needShowFullAd) {
            MainActivity.canShowAdMob(activity, adPage)
            needShowFullAd = false
            MainActivity.canShowAppLovin(activity, adPage)
            needShowFullAd = false
        }

        // If the last rewarded ad was under 12 × 60 × 60 × 1000 = 43,200,000 ms ago, the screen
        // starts unlocked. For example, a reward 5 hours ago gives a difference of 18,000,000,
        // which is below the limit, so locked becomes false.
        val lastTime = PrefsUtils.getLong(activity, KEY_RANK_DISPARITY_AD_CONFIG)
        if (System.currentTimeMillis() - lastTime > 12 * 60 * 60 * 1000) {
            //需要展示广告
        }else {
            //不需要展示广告
            needShowFullAd = false
            locked = false
        }
        if (needShowFullAd) {
            MainActivity.canShowAdMob(activity, adPage)
            MainActivity.canShowAppLovin(activity, adPage)
        }

        // The labels must exist before onUserRefresh below, because getMainNet reads these
        // lateinit fields; the finished section starts collapsed and the upcoming one expanded.
        labelEnd = JsonObject()
        labelEnd["itemType"] = TYPE_LEAGUE_LABEL
        labelEnd["labelType"] = LABEL_TYPE_END
        labelEnd["open"] = false

        labelNoStart = JsonObject()
        labelNoStart["itemType"] = TYPE_LEAGUE_LABEL
        labelNoStart["labelType"] = LABEL_TYPE_NO_START
        labelNoStart["open"] = true

        // Hidden until the finished section is opened; initCloseAll keeps this in step after each
        // toggle or reload.
        findViewById<ImageView>(R.id.closeAll)?.visibility = View.GONE
        findViewById<ImageView>(R.id.closeAll)?.setOnClickListener { adapter.closeAll() }
        // The first load goes through the refresh spinner, the same path that login, logout, buy
        // and VIP changes use.
        onUserRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        maxInterstitialAd?.destroy()
    }

    /**
     * When the VIP state has changed while away from this screen, the list is rebuilt so the
     * paywall row appears or goes away.
     */
    override fun onResume() {
        super.onResume()
        active = true
        if (isVipMode != isVipUser(BaseActivity.getUser(this))) {
            isVipMode = isVipUser(BaseActivity.getUser(this))
            onUserRefresh()
        }
    }

    override fun onStop() {
        super.onStop()
        active = false
    }

    /**
     * Shows the spinner and reloads through selectDate; this is the single reload path called by
     * broadcasts, buy and onResume.
     */
    fun onUserRefresh() {
        AppUiUtils.startRefresh(findViewById<SwipeRefreshLayout>(R.id.refreshLayout)) {
            selectDate(true)
        }
    }

    /**
     * A multi-type adapter over the flat JsonObject list from getMainNet. Each itemType value has
     * its own row layout, and convert dispatches on the holder's view type.
     */
    inner class MyAdapter: BaseQuickAdapter<JsonObject, BaseViewHolder>(null) {


        init {
            multiTypeDelegate = ItemTypeResolver()
            multiTypeDelegate.run {
                registerItemType(TYPE_MATCH, R.layout.item_football_match_rank_disparity)
                registerItemType(TYPE_LEAGUE, R.layout.item_football_league_rank_disparity)
                registerItemType(TYPE_LEAGUE_LABEL, R.layout.item_live_league_vip_label)
                registerItemType(TYPE_LEAGUE_NO_LOGIN, R.layout.item_vip_ale_score)
                registerItemType(TYPE_EMPTY, R.layout.layout_empty)
            }
        }
        /**
         * Toggles the section whose label carries the tapped view's tag. Opening it inserts the
         * label's stored children right after the label; closing it goes through closeLabel.
         */
        val labelClick = View.OnClickListener { view ->
            val label = view.tag as JsonObject
            if (label.getBooleanValue("open")) {
                closeLabel(label)
            } else {
                label["open"] = true
                val children = label.getJSONArray("data")
                if (AppUiUtils.isCollectionNotEmpty(children)) {
                    // Keep the first fully visible item at the same place after inserting
                    var anchorPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                    // When row 0 is the first fully visible row, the next row is used as the
                    // anchor. For example, with labelEnd at 0 and labelNoStart at 1, inserting 3
                    // children moves labelNoStart to index 4, and the scroll below keeps it at its
                    // old screen offset.
                    if (anchorPosition == 0 && getData().size > 1) {
                        anchorPosition++
                    }
                    val anchorItem = getData()[anchorPosition]
                    val anchorTop = layoutManager.findViewByPosition(anchorPosition)?.top ?: 0
                    val labelIndex = getData().indexOf(label)
                    getData().addAll(labelIndex + 1, children.toJavaList(JsonObject::class.java))
                    notifyItemRangeInserted(labelIndex + 1, children.size)
                    val anchorIndex = getData().indexOf(anchorItem)
                    layoutManager.scrollToPositionWithOffset(anchorIndex, anchorTop)
                }
            }
            // The insert and remove notifications cover only the children, so the label row is
            // rebound here to update its text and arrow.
            refreshVisibleItemSilent()
            initCloseAll()
        }
        val leagueClick = View.OnClickListener { onLeagueClick(it) }
        val vipClick = View.OnClickListener {
            VipCenterActivity.startActivity(activity)
        }
        /**
         * When no ad is due, the user is unlocked at once without a reward timestamp. Otherwise
         * the ad is shown, after a hint dialog unless the hint was confirmed earlier; ticking the
         * skip option in the dialog stores that confirmation.
         */
        private val adClick = View.OnClickListener {
            if (needShowFullAd) {
                if (PrefsUtils.isRewardAdHintConfirmed(activity)) {
                    needShowFullAd = false
                    showAd()
                } else {
                    DialogUtils.showHintDialog(activity, R.string.reward_ad_hint_content) { skipHint ->
                        needShowFullAd = false
                        showAd()
                        if (skipHint) {
                            PrefsUtils.setRewardAdHintConfirmed(activity, true)
                        }
                    }
                }
            } else {
                rewardUser(false)
            }
        }
        val matchClick = View.OnClickListener { view ->
            val item = view.tag as JsonObject
            FBMatchInfoActivity.startActivity(activity, item.getLongValue("matchId"))
        }
        /**
         * Only asks CollectManager to add or remove the favourite; the icon changes when doCollect
         * handles the ACTION_COLLECT_CHANGED broadcast.
         */
        val collectClick = View.OnClickListener { view ->
            val item = view.tag as JsonObject
            val collected = item.getIntValue("collected")
            val matchId = item.getLongValue("matchId")
            if (collected == 1) {
                CollectManager.cancelCollect(activity, 1, JsonArray(listOf(matchId)))
            } else {
                CollectManager.collect(activity, 1, JsonArray(listOf(matchId)), true)
            }
        }

        /**
         * Public so refreshVisibleItemSilent can rebind visible holders directly.
         */
        public override fun convert(helper: BaseViewHolder, item: JsonObject) {
            when(helper.itemViewType) {
                TYPE_LEAGUE -> {
                    convertLeague(helper, item)
                }
                TYPE_MATCH -> {
                    convertMatch(helper, item)
                }
                TYPE_LEAGUE_LABEL -> {
                    when(item.getIntValue("labelType")) {
                        // The finished label can be clicked to toggle and shows the fold or expand
                        // icon. Its "loading" flag swaps the arrow for a spinner while the section
                        // is open.
                        LABEL_TYPE_END -> {
                            helper.setGone(R.id.labelIv, true)
                            if (item.getBooleanValue("open")) {
                                helper.setText(R.id.textView, getString(R.string.hide_finished))
                                helper.setImageResource(R.id.labelIv, R.mipmap.click_fold_icon)
                                if (item.getBooleanValue("loading")) {
                                    helper.setGone(R.id.labelIv, false)
                                    helper.setGone(R.id.loadingIv, true)
                                }else {
                                    helper.setGone(R.id.loadingIv, false)
                                }
                            }else {
                                helper.setGone(R.id.loadingIv, false)
                                helper.setText(R.id.textView, getString(R.string.show_finished))
                                helper.setImageResource(R.id.labelIv, R.mipmap.click_expand_icon)
                            }
                            helper.setTag(R.id.labelView, item)
                            helper.getView<View>(R.id.labelView).setOnClickListener(labelClick)
                            helper.setTextColor(R.id.textView, 0xff0082e0.toInt())
                        }
                        // The upcoming label is a fixed header: its click listener is removed and
                        // its arrow hidden.
                        LABEL_TYPE_NO_START -> {
                            helper.getView<View>(R.id.labelView).setOnClickListener(null)
                            helper.setVisible(R.id.labelIv, false)
                            helper.setText(R.id.textView, getString(R.string.filter_results))
                            helper.setTextColor(R.id.textView, 0xff000000.toInt())
                        }
                    }
                }
                // The paywall row: both subscribe views open the VIP screen and the showAd button
                // goes through adClick. The app name is put into the strings in place of the
                // [appName] marker.
                TYPE_LEAGUE_NO_LOGIN -> {
                    helper.setText(R.id.vip_subscribe_tv, getString(R.string.get_vip).replace("[appName]", getString(R.string.app_name)))
                    helper.setText(R.id.vipCenterTv, activity.getString(R.string.ding_yue_hui_yuan_qv_chu_guang_gao).replaceFirst("[appName]", activity.getString(R.string.app_name)))
                    helper.setImageResource(R.id.imageView, R.mipmap.pmxs_illustrations_img)
                    helper.setText(R.id.textView, getString(R.string.pmxs_hint))
                    helper.getView<View>(R.id.vip_subscribe).setOnClickListener(vipClick)
                    helper.getView<View>(R.id.vipCenterTv).setOnClickListener(vipClick)
                    helper.getView<View>(R.id.showAd).setOnClickListener(adClick)
                    MainActivity.canShowAdMob(activity, adPage)
                    MainActivity.canShowAppLovin(activity, adPage)
                    helper.getView<View>(R.id.vip_subscribe).visibility = View.VISIBLE
                    helper.setGone(R.id.vipShowTv, true)
                    helper.getView<View>(R.id.showAd).visibility = View.GONE
                    helper.getView<View>(R.id.vipCenterTv).visibility = View.GONE
                }
            }
        }

        /**
         * Binds one match row. itemMain and collectIv are tagged with the match object because the
         * click listeners and doCollect locate the row through that tag.
         */
        fun convertMatch(
            helper: BaseViewHolder,
            item: JsonObject
        ) {
            val mainContainer: FrameLayout = helper.getView<CardView>(R.id.itemMain)
            mainContainer.tag = item
            mainContainer.setOnClickListener(matchClick)
            val collectIv = helper.getView<ImageView>(R.id.collectIv)
            collectIv.setImageResource(if (item.getIntValue("collected") == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
            collectIv.tag = item
            collectIv.setOnClickListener(collectClick)

            convertMatchTime(helper, item)
            val activeFlag = helper.getView<TextView>(R.id.activeFlag)
            activeFlag.visibility = View.GONE
            val homeName = helper.getView<TextView>(R.id.homeName)
            val awayName = helper.getView<TextView>(R.id.awayName)
            val homeRank: Int? = item.getString("homeRank")?.toIntOrNull()
            val awayRank: Int? = item.getString("awayRank")?.toIntOrNull()
            // Shows the absolute rank gap. For example, homeRank "3" and awayRank "15" give "12";
            // if either rank is missing or not a number, the field is blank.
            helper.getView<TextView>(R.id.paiMing).text = if (homeRank != null && awayRank != null) abs(homeRank-awayRank).toString() else ""
            homeName.text = item.getString("homeName")
            awayName.text = item.getString("awayName")
            // When league ranks are hidden in preferences, both bracketed ranks are blank;
            // otherwise they show as "[3]".
            if (PrefsUtils.isLeagueRankHidden(activity)) {
                val ymph: String = ""
                helper.setText(R.id.awayPaiMing, ymph)
                helper.setText(R.id.homePaiMing, ymph)
            }else {
                val homePaiMing = item.getString("homeRank")
                if (AppUiUtils.isNotEmpty(homePaiMing)) {
                    helper.setText(R.id.homePaiMing, "[$homePaiMing]")
                }else {
                    helper.setText(R.id.homePaiMing, "")
                }
                val awayPaiMing = item.getString("awayRank")
                if (AppUiUtils.isNotEmpty(awayPaiMing)) {
                    helper.setText(R.id.awayPaiMing, "[$awayPaiMing]")
                }else {
                    helper.setText(R.id.awayPaiMing, "")
                }
            }
            helper.setVisible(R.id.collectIv, true)
            helper.setVisible(R.id.collectLine, true)
            helper.setGone(R.id.activeTime, true)
            val b2: Int = item.getIntValue("status")
            when (FragmentMainFootballPage.toLocalStatus(b2)) {
                // In play: raw status 9 shows the penalty string instead of elapsedTime, and the
                // scores are hidden.
                0 -> {
                    helper.setTextColor(
                        R.id.activeTime,
                        activity.resources.getColor(R.color.colorAccent)
                    )
                    var activeTime: String
                    val statusInt: Int = item.getIntValue("status")
                    activeTime = if (statusInt == 9) {
                        getString(R.string.penalty)
                    } else {
                        item.getString("elapsedTime")
                    }
                    helper.setText(R.id.activeTime, activeTime)
                    helper.setVisible(R.id.homescore, false)
                    helper.setVisible(R.id.awayscore, false)
                    activeFlag.visibility = View.VISIBLE
                    // The blinking animator is kept in the view's tag, so a view reused across
                    // binds gets only one infinite animation.
                    if (activeFlag.tag == null) {
                        val obj = ObjectAnimator.ofFloat(activeFlag, "alpha", 1f, 0f)
                        obj.duration = 500
                        obj.repeatMode = ValueAnimator.REVERSE
                        obj.repeatCount = ValueAnimator.INFINITE
                        obj.start()
                        activeFlag.tag = obj
                    }
                }
                1 -> {
                    helper.setTextColor(R.id.activeTime, 0xff999999.toInt())
                    helper.setText(R.id.activeTime, "")
                    helper.setVisible(R.id.homescore, false)
                    helper.setVisible(R.id.awayscore, false)
                }
                // Finished: the favourite icon is hidden and the score is shown. The second score
                // entry is split on its first colon, so "2:1" gives "2" and "1"; a value without a
                // colon throws and both scores become blank.
                2,3 -> {
                    helper.setVisible(R.id.collectIv, false)
                    helper.setVisible(R.id.collectLine, false)
                    helper.setVisible(R.id.homescore, true)
                    helper.setVisible(R.id.awayscore, true)
                    helper.setTextColor(R.id.activeTime, 0xff999999.toInt())
                    helper.setGone(R.id.activeTime, false)
                    try {
                        val scoreArray: JsonArray? = item.getJSONArray("score")
                        if (scoreArray != null) {
                            val score: String = scoreArray.getString(1)
                            val split: List<String> = score.split(Regex(":"), 2)
                            helper.setText(R.id.homescore, split[0])
                            helper.setText(R.id.awayscore, split[1])
                        }
                    } catch (e: Exception) {
                        helper.setText(R.id.homescore, "")
                        helper.setText(R.id.awayscore, "")
                    }
                }
            }
        }

        /**
         * Uses the country logo URL through Glide, with a fallback icon on error; without a URL
         * the logo comes from applyAreaLogo by areaCode. openView is tagged so leagueClick can
         * read the league.
         */
        fun convertLeague(helper: BaseViewHolder, item: JsonObject) {
            convertLeagueLabelView(helper, item)
            val logoImageView: ImageView = helper.getView(R.id.countryLogo)
            val countryLogoPath: String? = item.getString("countryLogo")
            if (AppUiUtils.isNotEmpty(countryLogoPath)) {
                Glide.with(activity).load(countryLogoPath)
                    .error(R.mipmap.fb_icon_country)
                    .into(logoImageView)
            } else {
                FragmentDataFootballPage.applyAreaLogo(activity, logoImageView, item.getIntValue("areaCode"), item.getString("countryLogo"))
            }
            helper.setText(R.id.countryName, item.getString("countryName") + ":")
            helper.setText(R.id.leagueName, item.getString("leagueName"))
                .getView<View>(R.id.openView).tag = item
            helper.getView<View>(R.id.openView).setOnClickListener(leagueClick)
        }

        /**
         * The league row layout also contains a labelView, and it is always hidden here.
         */
        fun convertLeagueLabelView(helper: BaseViewHolder, item: JsonObject) {
            helper.setGone(R.id.labelView, false)
        }

        /**
         * A kickoff on today's calendar day shows only "HH:mm", while other days get the
         * date_format_3 prefix; any exception leaves the field blank.
         */
        fun convertMatchTime(helper: BaseViewHolder, item: JsonObject) {
            try {
                helper.setText(R.id.matchTime,
                    AppUiUtils.formatDate(
                        Date(item.getLongValue("matchTimeInMillis")),
                        if (AppUiUtils.compareDay(Calendar.getInstance().also { it.setTimeInMillis(item.getLongValue("matchTimeInMillis")) },
                                Calendar.getInstance()
                            ) == 0
                        ) "HH:mm" else "${activity.getString(R.string.date_format_3)} HH:mm"
                    ))
            }catch (e: Exception) {
                helper.setText(R.id.matchTime, "")
            }
        }

        /**
         * Posted to the RecyclerView so it runs after pending layout. It collapses the finished
         * section, rebinds, updates the button and scrolls back to the top.
         */
        fun closeAll() {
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
         * Removes every other row that shares the label's labelType, which covers its league,
         * match and placeholder rows. The removed range starts right after the label's own index,
         * since children are always inserted there. For example, labelEnd at 0 with 4 children
         * removes positions 1 to 4.
         */
        private fun closeLabel(jsonObject: JsonObject) {
            jsonObject["open"] = false
            val removeList: List<JsonObject> = data.filter { it != jsonObject && it.getIntValue("labelType") == jsonObject.getIntValue("labelType") }
            if (AppUiUtils.isCollectionNotEmpty(removeList)) {
                val headerLayoutCount: Int = getData().indexOf(jsonObject)
                data.removeAll(removeList)
                notifyItemRangeRemoved(headerLayoutCount + 1, removeList.size)
            }
        }

        /**
         * Opens the league screen with the id, logo and name copied into the league header row.
         */
        fun onLeagueClick(view: View) {
            val item: JsonObject = view.tag as JsonObject
            FootballLeagueInfoActivity.start4(activity, item.getLongValue("leagueId"),
                item.getString("leagueLogo"),
                item.getString("leagueName"),
                1
            )
        }

    }

    /**
     * itemType values choose row layouts; labelType values mark which section a row belongs to.
     * The two sets are read from different keys, so a shared number such as 1 does not clash.
     */
    companion object {
        const val LABEL_TYPE_END: Int = 1
        const val LABEL_TYPE_NO_START: Int = 2

        const val TYPE_EMPTY = 3
        const val TYPE_LEAGUE: Int = 1
        const val TYPE_LEAGUE_LABEL: Int = 10
        const val TYPE_MATCH: Int = 2
        const val TYPE_LEAGUE_NO_LOGIN: Int = 13

        /**
         * Preferences key holding the time in milliseconds of the last rewarded ad, read in
         * onCreate against the 12-hour window.
         */
        const val KEY_RANK_DISPARITY_AD_CONFIG = "rankDisparityAdConfig"

        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, FBRankDisparityActivity::class.java))
        }

        /**
         * Static helpers that forward to the adapter's listeners, so callers with only the
         * activity can trigger the same actions.
         */
        @JvmStatic
        fun runMatchClick(act: FBRankDisparityActivity, v: View) = act.adapter.matchClick.onClick(v)

        @JvmStatic
        fun runVipClick(act: FBRankDisparityActivity, v: View) = act.adapter.vipClick.onClick(v)

        @JvmStatic
        fun runLoadMoreEnd(act: FBRankDisparityActivity) = act.adapter.loadMoreEnd()
    }
}
