/*
 * Shows one tab of football matches that are loaded in the background, and keeps that list
 * current. initNet runs HistoryListLoader on the IO dispatcher and gives the rows it returns to
 * MyAdapter. MyAdapter picks a layout for each JSONObject from its itemType field, and a label row
 * can expand or collapse the rows stored under its data key. After the first load,
 * startAutoRefresh polls every 2 s through LiveScoreRefresher and rebinds only the visible rows in
 * place. Local broadcasts for login, logout, collect changes and ad unlocks keep the VIP and lock
 * state and the collect icons in sync.
 */
package com.app.alescore.fragment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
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
import com.app.alescore.BaseActivity
import com.app.alescore.FBHistoryLimitActivity
import com.app.alescore.FBMatchInfoActivity
import com.app.alescore.FootballLeagueInfoActivity
import com.app.alescore.MainActivity
import com.app.alescore.VipCenterActivity
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.google.android.gms.ads.rewarded.RewardItem
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.CollectManager
import unnamed.HttpClient
import unnamed.PrefsUtils
import java.util.Date
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicReference

/**
 * One tab of FBHistoryLimitActivity: the matches of teams at an all-time high (mode 0) or on a
 * results streak (mode 1), for one odds category. Finished and not-started sections, each under a
 * label; the not-started section is locked for non-VIP users until a reward ad was watched.
 */
class FragmentHistoryLimit : LazyFragment() {

    /**
     * Values of the itemType and labelType fields that the adapter reads from each row object.
     */
    companion object {
        /**
         * A row whose itemType is missing also reads as 0 through getIntValue, so it is drawn as a
         * match.
         */
        const val TYPE_MATCH = 0
        const val TYPE_LEAGUE = 1
        const val TYPE_EMPTY = 2
        const val TYPE_LABEL = 10
        const val TYPE_LOCKED = 11
        const val LABEL_TYPE_END = 1
        const val LABEL_TYPE_LIVE = 2

        /**
         * Builds the fragment with its arguments. The oddsType key is written only when it is
         * non-null, so onCreate then reads back null.
         */
        @JvmStatic
        fun create(oddsType: Int?, mode: Int): FragmentHistoryLimit {
            return FragmentHistoryLimit().apply {
                arguments = Bundle().apply {
                    if (oddsType != null) putInt("oddsType", oddsType)
                    putInt("mode", mode)
                }
            }
        }

        /**
         * Collapses the finished section. The clicked view is not used.
         */
        @JvmStatic
        fun onFilterClick(fragment: FragmentHistoryLimit, v: View) {
            fragment.adapter.closeAll()
        }

        /**
         * A reward from an ad always unlocks with force set, so the unlock time is saved and the
         * other tabs are told.
         */
        @JvmStatic
        fun onRewardEarned(fragment: FragmentHistoryLimit, rewardItem: RewardItem) {
            fragment.rewardUser(true)
        }
    }

    /**
     * Maps a match id, as a string, to the row objects for that match. doCollect looks rows up
     * here, and polling runs only while the map is non-empty.
     */
    internal val mainMap = LinkedHashMap<String, JSONArray>()
    /**
     * Created in onViewCreated. closeAll and initCloseAll read it, so they must not run before the
     * view exists.
     */
    internal lateinit var labelEnd: JSONObject
    internal lateinit var labelLive: JSONObject
    internal var mode = 0
    internal var oddsType: Int? = null
    internal var isVip = false
    /**
     * Starts true. It is cleared by a reward seen less than 12 hours ago, by rewardUser, or by the
     * ad-config broadcast.
     */
    internal var locked = true
    private lateinit var adapter: MyAdapter
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Reset on each new view so that polling starts once per view, 2 s after its first load.
     */
    private var needStartAutoRefresh = true
    /**
     * False while the fragment is hidden. Polling skips its request then but keeps rescheduling
     * itself.
     */
    private var active = true

    /**
     * Each mode keeps its own reward timestamp. Both initNet's unlock check and rewardUser use
     * this key.
     */
    private val adConfigKey: String
        get() = if (mode == FBHistoryLimitActivity.MODE_HISTORY_LIMIT) FBHistoryLimitActivity.KEY_HISTORY_LIMIT_AD_CONFIG
        else FBHistoryLimitActivity.KEY_WIN_LOSE_STREAK_AD_CONFIG

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mode defaults to 0 through getIntValue. oddsType stays null when create was given null.
        mode = args.getIntValue("mode")
        oddsType = args.getInteger("oddsType")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.f_fbchangeofodds_all, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The VIP flag is read once here and read again in onUserVisible, which reloads only when
        // the value changed.
        isVip = activity.isVipUser(BaseActivity.getUser(activity))
        needStartAutoRefresh = true
        // 12 小时内看过激励广告则解锁
        if (System.currentTimeMillis() - PrefsUtils.getLong(activity, adConfigKey) <= 12 * 60 * 60 * 1000) {
            // Reached when the saved time is at most 43,200,000 ms (12 × 60 × 60 × 1000) before
            // now. When nothing is saved, the difference is large and the tab stays locked.
            locked = false
        }
        val refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        // A pull to refresh reloads the whole list through initNet.
        refreshLayout.setOnRefreshListener { initNet() }
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.setItemViewCacheSize(0)
        adapter = MyAdapter(this)
        adapter.bindToRecyclerView(recyclerView)
        adapter.setLoadMoreView(MyLoadMoreView())
        // The load-more callback ends loading at once, so reaching the bottom only shows the end
        // footer and never asks for another page.
        adapter.setOnLoadMoreListener({ adapter.loadMoreEnd() }, recyclerView)

        // The finished-section label starts collapsed. Its children are inserted only when it is
        // opened.
        labelEnd = JSONObject().apply {
            put("itemType", TYPE_LABEL)
            put("labelType", LABEL_TYPE_END)
            put("open", false)
        }
        // The live-section label starts open. convertLabel gives it no click listener, so it
        // cannot be toggled.
        labelLive = JSONObject().apply {
            put("itemType", TYPE_LABEL)
            put("labelType", LABEL_TYPE_LIVE)
            put("open", true)
        }
        // Stays hidden until initCloseAll sees the finished section open.
        view.findViewById<View>(R.id.closeAll).visibility = View.GONE
        view.findViewById<View>(R.id.closeAll).setOnClickListener(FifthClickDispatcher(this))

        val intentFilter = IntentFilter("ACTION_COLLECT_CHANGED").apply {
            addAction("ACTION_ON_USER_LOGIN")
            addAction("ACTION_ON_USER_LOGOUT")
            addAction(FBHistoryLimitActivity.ACTION_ON_AD_CONFIG_CHANGED)
        }
        // Registered once for each view. The observer below unregisters it when the view lifecycle
        // reaches DESTROYED, which pairs the two calls.
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, intentFilter)
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { source, _ ->
            if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
            }
        })
        // The first load starts as soon as the view is ready.
        onUserRefresh()
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // A login or logout, or a purchase made while the tab was away, shows up here. The list
        // reloads only on a change, so plain tab switches cost no request.
        val vip = activity.isVipUser(BaseActivity.getUser(activity))
        if (isVip != vip) {
            isVip = vip
            onUserRefresh()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Read by startAutoRefresh to pause polling while hidden.
        active = !hidden
    }

    private fun onUserRefresh() {
        // requireView throws if there is no view, so this must only be called while the view
        // exists.
        AppUiUtils.startRefresh(requireView().findViewById(R.id.refreshLayout)) { initNet() }
    }

    private fun initNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // The loader gets the fragment itself and returns a JSONArray of row objects. The
            // coroutine suspends here without blocking the main thread.
            val data = async(Dispatchers.IO, block = HistoryListLoader(this@FragmentHistoryLimit)).await()
            AppUiUtils.stopRefresh(requireView().findViewById(R.id.refreshLayout))
            // Each element becomes a JSONObject row. setNewData replaces every row that was shown
            // before.
            adapter.setNewData(data.toJavaList(JSONObject::class.java))
            // Load more stays off for locked non-VIP users.
            adapter.setEnableLoadMore(isVip || !locked)
            if (needStartAutoRefresh) {
                needStartAutoRefresh = false
                // This runs only after the first successful load. Later reloads do not start a
                // second polling loop.
                requireView().postDelayed({ startAutoRefresh() }, 2000)
            }
            // A reload can change what labelEnd holds, so the visibility of the close-all button
            // is checked again.
            initCloseAll()
        }
    }

    private fun initCloseAll() {
        val closeAll = view?.findViewById<View>(R.id.closeAll) ?: return
        // Posted so the change happens after the current layout pass.
        closeAll.post { closeAll.visibility = if (labelEnd.getBooleanValue("open")) View.VISIBLE else View.GONE }
    }

    private fun rewardUser(force: Boolean = false) {
        // Posted to the main thread because the ad reward callback may come from elsewhere.
        activity.window.decorView.post {
            activity.closeLoading()
            // Set before the broadcast, so this fragment's own receiver finds locked false and
            // does not reload a second time.
            locked = false
            onUserRefresh()
            if (force) {
                // Only a real reward saves the time. That is what keeps the tab unlocked for the
                // next 12 hours and across tabs of the same mode.
                PrefsUtils.putLong(activity, adConfigKey, System.currentTimeMillis())
                // sendBroadcastSync delivers the intent to every registered receiver before it
                // returns, so other tabs unlock at once.
                LocalBroadcastManager.getInstance(activity)
                    .sendBroadcastSync(Intent(FBHistoryLimitActivity.ACTION_ON_AD_CONFIG_CHANGED))
            }
        }
    }

    /**
     * invokeOnCompletion with three arguments is internal coroutine API, which is why the opt-in
     * is needed.
     */
    @OptIn(InternalCoroutinesApi::class)
    private fun getMatchListLiveScoreNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // One holder that both LiveScoreRefresher and LiveScoreCancelHandler receive.
            val callRef = AtomicReference<HttpClient?>()
            val deferred = async(Dispatchers.IO, block = LiveScoreRefresher(this@FragmentHistoryLimit, callRef))
            // The arguments are onCancelling false and invokeImmediately true, so the handler runs
            // once the deferred completes, whether it finished normally, failed or was cancelled.
            deferred.invokeOnCompletion(false, true, LiveScoreCancelHandler(deferred, callRef))
            // The visible rows are rebound only when the refresher reports true.
            if (deferred.await()) {
                refreshVisibleItemSilent()
            }
        }
    }

    private fun startAutoRefresh() {
        // A request is made only when there are rows, the tab is not hidden and the fragment is
        // resumed.
        if (mainMap.isNotEmpty() && active && isResumed) {
            getMatchListLiveScoreNet()
        }
        // Reschedules itself every 2000 ms whatever happened above. The chain stops once view
        // becomes null.
        view?.postDelayed({ startAutoRefresh() }, 2000)
    }

    private fun refreshVisibleItemSilent() {
        val rv = view?.findViewById<RecyclerView>(R.id.recyclerView) ?: return
        // Both positions are adapter positions, which count header rows, and they are -1 when
        // nothing is laid out.
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        if (first < 0) return
        for (position in first..last) {
            // Converts the adapter position to a data index. For example, with one header,
            // position 3 is data[2]. Positions past the data, such as the load-more footer, are
            // skipped.
            val index = position - adapter.headerLayoutCount
            if (index < 0 || index >= adapter.data.size) continue
            val holder = rv.findViewHolderForAdapterPosition(position) as BaseViewHolder? ?: continue
            // Binds the row again on the existing holder without any notify call, so the new score
            // or time shows up without an item animation.
            adapter.convert(holder, adapter.data[index])
        }
    }

    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_ON_USER_LOGIN", "ACTION_ON_USER_LOGOUT" -> onUserRefresh()
                "ACTION_COLLECT_CHANGED" -> doCollect(intent)
                // Unlocks this tab when another tab of the same mode earned a reward. It reloads
                // only if rows are already shown.
                FBHistoryLimitActivity.ACTION_ON_AD_CONFIG_CHANGED -> {
                    if (locked) {
                        locked = false
                        if (adapter.data.isNotEmpty()) onUserRefresh()
                    }
                }
            }
        }
    }

    private fun doCollect(intent: Intent) {
        // Only type 1 is handled, which is the same type that onCollectClickStatic passes to
        // CollectManager.
        if (intent.getIntExtra("type", -1) != 1) return
        val collected = intent.getIntExtra("collected", -1)
        // ids is a JSON array text. Each id is read as a string to match the keys of mainMap.
        val ids = JSON.parseArray(intent.getStringExtra("ids")) ?: return
        for (index in 0 until ids.size) {
            val list = mainMap[ids.getString(index)] ?: continue
            for (j in 0 until list.size) {
                val item = list.getJSONObject(j)
                // The row object is updated too, so the next convertMatch call draws the same
                // icon.
                item["collected"] = collected
                for (i in 0 until layoutManager.childCount) {
                    // Looks for the laid-out child whose view has this row as its tag. Rows that
                    // are off screen are skipped and pick up the new state when they are bound.
                    val iv = layoutManager.getChildAt(i)?.findViewWithTag<View>(item)?.findViewById<ImageView>(R.id.collectIv) ?: continue
                    iv.setImageResource(if (collected == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
                    try {
                        // The bounce animation is only decoration, so a failure here is ignored.
                        AppUiUtils.bounceView(iv).start()
                    } catch (_: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Draws every row type from plain JSONObjects. Label rows also own the expand and collapse of
     * the finished section, editing data in place.
     */
    class MyAdapter(val fragment: FragmentHistoryLimit) : BaseQuickAdapter<JSONObject, BaseViewHolder>(null) {

        companion object {
            @JvmStatic
            fun onCollectClickStatic(fragment: FragmentHistoryLimit, v: View) {
                // The tag was set in convertMatch, and the match id comes from its matchVo.
                val item = v.tag as JSONObject
                val ids = JSONArray()
                ids.add(item.getJSONObject("matchVo").getLongValue("matchId"))
                // Toggles based on the row's current collected flag. The row and its icon change
                // later, in doCollect.
                if (item.getIntValue("collected") == 1) {
                    CollectManager.cancelCollect(fragment.activity, 1, ids)
                } else {
                    CollectManager.collect(fragment.activity, 1, ids, true)
                }
            }

            @JvmStatic
            fun onVipClickStatic(fragment: FragmentHistoryLimit, v: View) {
                VipCenterActivity.startActivity(fragment.activity)
            }

            @JvmStatic
            fun onAdClickStatic(fragment: FragmentHistoryLimit, v: View) {
                // 广告已关闭（MainActivity.canShowAdMob 为 false），直接按未写入时间戳的方式解锁
                fragment.rewardUser(false)
            }

            @JvmStatic
            fun onLeagueClickStatic(adapter: MyAdapter, v: View) {
                val item = v.tag as JSONObject
                // Reads the leagueId and leagueName that the league row carries.
                FootballLeagueInfoActivity.start4(adapter.fragment.activity, item.getLongValue("leagueId"), null, item.getString("leagueName"), 0)
            }
        }

        /**
         * A label row's tag is its own label object, which onLabelClick reads.
         */
        private val labelClick = View.OnClickListener { v -> onLabelClick(v) }
        private val leagueClick = FragmentClickRouterF(this)
        private val collectClick = FragmentClickRouterB(fragment)
        private val vipClick = FragmentClickRouterD(fragment)
        private val adClick = FragmentClickRouterE(fragment)
        /**
         * Opens the match page for the tapped row, using the matchVo id from the view tag.
         */
        private val matchClick = View.OnClickListener { v ->
            val item = v.tag as JSONObject
            FBMatchInfoActivity.startActivity(fragment.activity, item.getJSONObject("matchVo").getLongValue("matchId"))
        }

        init {
            setMultiTypeDelegate(object : MultiTypeDelegate<JSONObject>() {
                // The row type comes from the row's own itemType field.
                override fun getItemType(t: JSONObject): Int = t.getIntValue("itemType")
            })
            multiTypeDelegate
                .registerItemType(TYPE_MATCH, R.layout.item_football_match_rank_disparity)
                .registerItemType(TYPE_LEAGUE, R.layout.item_football_league_rank_disparity)
                .registerItemType(TYPE_LABEL, R.layout.item_live_league_vip_label)
                .registerItemType(TYPE_LOCKED, R.layout.item_vip_ale_score)
                .registerItemType(TYPE_EMPTY, R.layout.layout_empty)
        }

        /**
         * Public so that the fragment can rebind visible rows directly in
         * refreshVisibleItemSilent. TYPE_EMPTY rows get no binding.
         */
        public override fun convert(helper: BaseViewHolder, item: JSONObject) {
            when (helper.itemViewType) {
                TYPE_LEAGUE -> convertLeague(helper, item)
                TYPE_MATCH -> convertMatch(helper, item)
                TYPE_LABEL -> convertLabel(helper, item)
                TYPE_LOCKED -> {
                    val activity = fragment.activity
                    val appName = activity.getString(R.string.app_name)
                    // The "[appName]" placeholder in the string is replaced with the app name.
                    helper.setText(R.id.vip_subscribe_tv, activity.getString(R.string.get_vip).replace("[appName]", appName))
                    helper.setText(R.id.vipCenterTv, activity.getString(R.string.ding_yue_hui_yuan_qv_chu_guang_gao).replace("[appName]", appName))
                    // The hint text depends on mode: all-time high or results streak.
                    helper.setText(
                        R.id.textView,
                        activity.getString(if (fragment.mode == FBHistoryLimitActivity.MODE_HISTORY_LIMIT) R.string.all_time_high_tip else R.string.results_streak_tip)
                    )
                    helper.getView<View>(R.id.vip_subscribe).setOnClickListener(vipClick)
                    helper.getView<View>(R.id.vipCenterTv).setOnClickListener(vipClick)
                    helper.getView<View>(R.id.showAd).setOnClickListener(adClick)
                    // Only the subscribe button is shown. The ad and VIP-center buttons are wired
                    // up but hidden.
                    helper.getView<View>(R.id.vip_subscribe).visibility = View.VISIBLE
                    helper.setGone(R.id.vipShowTv, true)
                    helper.getView<View>(R.id.showAd).visibility = View.GONE
                    helper.getView<View>(R.id.vipCenterTv).visibility = View.GONE
                }
            }
        }

        private fun convertLabel(helper: BaseViewHolder, item: JSONObject) {
            // The finished label is a toggle. The icon and text follow its open flag.
            if (item.getIntValue("labelType") == LABEL_TYPE_END) {
                // setGone with true shows the view and with false removes it, so the arrow is
                // shown and the spinner is hidden.
                helper.setGone(R.id.labelIv, true)
                helper.setGone(R.id.loadingIv, false)
                if (item.getBooleanValue("open")) {
                    helper.setText(R.id.textView, fragment.getStringSafe(R.string.hide_finished))
                    helper.setImageResource(R.id.labelIv, R.mipmap.click_fold_icon)
                } else {
                    helper.setText(R.id.textView, fragment.getStringSafe(R.string.show_finished))
                    helper.setImageResource(R.id.labelIv, R.mipmap.click_expand_icon)
                }
                // Tagging the view with the label object lets onLabelClick find it in data.
                helper.setTag(R.id.labelView, item)
                helper.getView<View>(R.id.labelView).setOnClickListener(labelClick)
                helper.setTextColor(R.id.textView, 0xFF0082E0.toInt())
            } else {
                // The other label is a fixed heading. Its arrow is made invisible and any earlier
                // click listener from a recycled view is cleared.
                helper.setVisible(R.id.labelIv, false)
                helper.setText(R.id.textView, fragment.getStringSafe(R.string.filter_results))
                helper.setTextColor(R.id.textView, 0xFF000000.toInt())
                helper.getView<View>(R.id.labelView).setOnClickListener(null)
            }
        }

        private fun convertLeague(helper: BaseViewHolder, item: JSONObject) {
            helper.setGone(R.id.labelView, false)
            val countryIv = helper.getView<ImageView>(R.id.countryLogo)
            val countryLogo = item.getString("countryLogo")
            // A row with a logo address loads it through Glide. Otherwise the logo is resolved
            // from the area code.
            if (AppUiUtils.isNonEmptyString(countryLogo)) {
                Glide.with(fragment.activity).load(countryLogo).placeholder(R.mipmap.fb_icon_country).into(countryIv)
            } else {
                FragmentDataFootballPage.applyAreaLogo(fragment.activity, countryIv, item.getIntValue("areaCode"), countryLogo)
            }
            // The colon is appended to the country name, so the text reads "name:".
            helper.setText(R.id.countryName, "${item.getString("countryName")}:")
            helper.setText(R.id.leagueName, item.getString("leagueName"))
            helper.getView<View>(R.id.openView).tag = item
            helper.getView<View>(R.id.openView).setOnClickListener(leagueClick)
        }

        private fun convertMatch(helper: BaseViewHolder, item: JSONObject) {
            val vo = item.getJSONObject("matchVo")
            helper.getView<View>(R.id.itemMain).tag = item
            helper.getView<View>(R.id.itemMain).setOnClickListener(matchClick)
            val collectIv = helper.getView<ImageView>(R.id.collectIv)
            collectIv.setImageResource(if (item.getIntValue("collected") == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
            collectIv.tag = item
            collectIv.setOnClickListener(collectClick)
            // The date part comes from a localized format string, with "HH:mm" appended for the
            // time.
            helper.setText(R.id.matchTime, AppUiUtils.formatDate(Date(vo.getLongValue("matchTimeInMillis")), "${fragment.getStringSafe(R.string.date_format_3)} HH:mm"))
            helper.setText(R.id.homeName, vo.getString("homeName"))
            helper.setText(R.id.awayName, vo.getString("awayName"))
            helper.setText(R.id.paiMing, "")
            helper.setText(R.id.homePaiMing, "")
            helper.setText(R.id.awayPaiMing, "")
            // Every view is reset to its default first, because a recycled holder may still show a
            // previous row's live or finished state.
            val activeFlag = helper.getView<TextView>(R.id.activeFlag)
            activeFlag.visibility = View.GONE
            helper.setVisible(R.id.collectIv, true)
            helper.setVisible(R.id.collectLine, true)
            helper.setVisible(R.id.homescore, false)
            helper.setVisible(R.id.awayscore, false)
            helper.setGone(R.id.activeTime, true)
            when (FragmentMainFootballPage.toLocalStatus(vo.getInteger("status"))) {
                FragmentMainFootballPage.LOCAL_STATUS_LIVE -> {
                    helper.setTextColor(R.id.activeTime, fragment.activity.resources.getColor(R.color.colorAccent))
                    // Status 9 shows the penalty label. Other live statuses show elapsedTime.
                    helper.setText(
                        R.id.activeTime,
                        if (vo.getIntValue("status") == 9) fragment.getStringSafe(R.string.penalty) else vo.getString("elapsedTime")
                    )
                    activeFlag.visibility = View.VISIBLE
                    if (activeFlag.tag == null) {
                        // The blinking animator is kept in the view's tag. It is created once per
                        // view, so rebinding every 2 s does not stack animators.
                        activeFlag.tag = ObjectAnimator.ofFloat(activeFlag, "alpha", 1f, 0f).apply {
                            duration = 500
                            repeatMode = ValueAnimator.REVERSE
                            repeatCount = ValueAnimator.INFINITE
                            start()
                        }
                    }
                }

                // A match that has not started shows no time text.
                FragmentMainFootballPage.LOCAL_STATUS_NO_START -> {
                    helper.setTextColor(R.id.activeTime, 0xFF999999.toInt())
                    helper.setText(R.id.activeTime, "")
                }

                else -> {
                    // Any status other than live or not started shows the score and hides
                    // collecting.
                    helper.setVisible(R.id.collectIv, false)
                    helper.setVisible(R.id.collectLine, false)
                    helper.setVisible(R.id.homescore, true)
                    helper.setVisible(R.id.awayscore, true)
                    helper.setGone(R.id.activeTime, false)
                    try {
                        // score is a JSON array text whose element 1 is "home:away". For example
                        // ["x","2:1"] gives 2 and 1. A missing field, a short array or a value
                        // with no colon throws, and then both score fields are cleared.
                        val score = JSON.parseArray(vo.getString("score")).getString(1).split(":", limit = 2)
                        helper.setText(R.id.homescore, score[0])
                        helper.setText(R.id.awayscore, score[1])
                    } catch (e: Exception) {
                        helper.setText(R.id.homescore, "")
                        helper.setText(R.id.awayscore, "")
                    }
                }
            }
        }

        private fun onLabelClick(v: View) {
            val label = v.tag as JSONObject
            // An open label collapses. A closed label opens and inserts the rows held under its
            // data key.
            if (label.getBooleanValue("open")) {
                closeLabel(label)
            } else {
                label["open"] = true
                val children = label.getJSONArray("data")
                if (children != null && children.size > 0) {
                    // Worked example: a label at index 3 with 4 children and no header gets the
                    // rows at data 4 to 7, and the notify call covers positions 4 to 7.
                    val labelIndex = data.indexOf(label)
                    data.addAll(labelIndex + 1, children.toJavaList(JSONObject::class.java))
                    notifyItemRangeInserted(labelIndex + 1 + headerLayoutCount, children.size)
                }
            }
            // Rebinding afterwards updates the label text and icon, and the close-all button is
            // shown or hidden to match.
            fragment.refreshVisibleItemSilent()
            fragment.initCloseAll()
        }

        private fun closeLabel(label: JSONObject) {
            label["open"] = false
            // Removes every other row with the same labelType as this label. The removed range is
            // notified as starting right after the label, so those rows must sit directly below
            // it.
            val children = data.filter { it != label && it.getIntValue("labelType") == label.getIntValue("labelType") }
            if (children.isNotEmpty()) {
                val labelIndex = data.indexOf(label)
                data.removeAll(children)
                notifyItemRangeRemoved(labelIndex + 1 + headerLayoutCount, children.size)
            }
        }

        /**
         * Posted to the RecyclerView so the work runs on the UI thread after pending layout.
         */
        fun closeAll() {
            recyclerView?.post {
                // Collapses the finished section only if it is open. The list then scrolls back to
                // the top in either case.
                if (fragment.labelEnd.getBooleanValue("open")) {
                    closeLabel(fragment.labelEnd)
                }
                fragment.refreshVisibleItemSilent()
                fragment.initCloseAll()
                fragment.layoutManager.scrollToPositionWithOffset(0, 0)
            }
        }
    }
}
