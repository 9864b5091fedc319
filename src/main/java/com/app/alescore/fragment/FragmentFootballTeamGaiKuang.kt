/*
 * Shows a football team's overview page: static team details, a recent-results trend line and
 * score strip, upcoming matches with favourite toggles, transfer arrivals and departures, and a
 * player value ranking. newInstance copies six team fields into a JSON string argument, onCreate
 * parses it back into info, and onViewCreated fills the static views, binds the adapters and
 * registers a local broadcast receiver. On first visibility or pull-to-refresh, initNet starts
 * four independent coroutines; each runs its loader on the IO dispatcher, then stops the refresh
 * spinner and feeds its adapters or views on the main thread. The adapters are lateinit and are
 * assigned in onViewCreated, so every load must start after the view exists, as both entry points
 * ensure. Favourite changes come back through ACTION_COLLECT_CHANGED broadcasts, which doCollect
 * applies to the loaded future-match rows.
 */
package com.app.alescore.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.alescore.FBMatchInfoActivity
import com.app.alescore.FootballPlayerInfoActivity
import com.app.alescore.FootballTeamTransferRecordActivity
import com.app.alescore.MainActivity
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import com.zyyoona7.popup.EasyPopup as CenterPopup
import unnamed.CollectManager
import unnamed.GlideLoader
import unnamed.ImageBinder
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import java.util.Date
import java.util.UUID

/**
 * Lazily loaded page; its network work waits for onFirstUserVisible rather than running in
 * onCreate or onViewCreated.
 */
class FragmentFootballTeamGaiKuang: LazyFragment() {

    companion object {
        /**
         * Keeps only id, countryLogo, countryName, coach, setupTime and venue, stored as one JSON
         * string under "data" so the Bundle does not hold the whole team object; a key missing
         * from info later reads back as null through getString.
         */
        @JvmStatic
        fun newInstance(info: JsonObject): FragmentFootballTeamGaiKuang {
            val fragment = FragmentFootballTeamGaiKuang()
            val args = Bundle()
            val infoNew = JsonObject()
            infoNew.put("id", info["id"])
            infoNew.put("countryLogo", info["countryLogo"])
            infoNew.put("countryName", info["countryName"])
            infoNew.put("coach", info["coach"])
            infoNew.put("setupTime", info["setupTime"])
            infoNew.put("venue", info["venue"])
            args.putString("data", infoNew.toJSONString())
            fragment.arguments = args
            return fragment
        }

        /**
         * Static entry point that only forwards to the private initNet, so code outside the class
         * can start the same four loads.
         */
        @JvmStatic
        fun runInitNetOnFirstVisible(f: FragmentFootballTeamGaiKuang) = f.initNet()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)).setColorSchemeColors(resources.getColor(R.color.colorAccent))
        (requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)).setOnRefreshListener {
            // A pull-to-refresh re-runs all four loads; each finishing load calls stopRefresh.
            initNet()
        }

        // Local copy so the null check smart-casts, since info is a mutable var.
        val info = this.info
        if (info != null) {
            GlideLoader.load(info, "countryLogo", com.bumptech.glide.Glide.with(this), R.mipmap.fb_icon_country).placeholder(R.mipmap.fb_icon_country).into(requireView().findViewById<ImageView>(R.id.countryLogo))
            requireView().findViewById<SafeTextView>(R.id.countryName).setText(info.getString("countryName"))

            // Each of the three text fields is set to "-" first and replaced only when its key is
            // non-null, so a missing coach, setup time or venue shows a dash rather than stale or
            // empty text.
            requireView().findViewById<SafeTextView>(R.id.zhuJiaoLianTv).setText("-")
            val zhuJiaoLian = info.getString("coach")
            if (zhuJiaoLian != null) {
                requireView().findViewById<SafeTextView>(R.id.zhuJiaoLianTv).setText(zhuJiaoLian)
            }
            requireView().findViewById<SafeTextView>(R.id.chengLiShiJianTv).setText("-")
            val chengLiShiJian = info.getString("setupTime")
            if (chengLiShiJian != null) {
                requireView().findViewById<SafeTextView>(R.id.chengLiShiJianTv).setText(chengLiShiJian)
            }
            requireView().findViewById<SafeTextView>(R.id.qiuChangTv).setText("-")
            val qiuChang = info.getString("venue")
            if (qiuChang != null) {
                requireView().findViewById<SafeTextView>(R.id.qiuChangTv).setText(qiuChang)
            }
        }
        // The adapters must be assigned before any loader coroutine resumes, because the
        // coroutines write into these lateinit fields; initNet is only triggered after this method
        // has run.
        zjbsLineAdapter = ZJBSLineAdapter()
        (zjbsLineAdapter).bindToRecyclerView(requireView().findViewById(R.id.zjbsLineRecycler))
        (zjbsLineAdapter).openLoadAnimation(1)

        zjbsAdapter = ZJBSAdapter()
        (zjbsAdapter).bindToRecyclerView(requireView().findViewById(R.id.zjbsRecycler))
        (zjbsAdapter).openLoadAnimation(1)

        tjbsAdapter = TJBSAdapter()
        (tjbsAdapter).bindToRecyclerView(requireView().findViewById(R.id.tjbsRecycler))
        (tjbsAdapter).openLoadAnimation(1)
        // The future-match, qdry and value-ranking lists show layout_empty when their data is
        // empty; the two recent-result adapters get no empty view.
        tjbsAdapter.setEmptyView(R.layout.layout_empty)

        qdryAdapter = QDRYAdapter()
        (qdryAdapter).bindToRecyclerView(requireView().findViewById(R.id.qdryRecycler))
        (qdryAdapter).openLoadAnimation(1)
        qdryAdapter.setEmptyView(R.layout.layout_empty)

        sjAdapter = SJAdapter()
        (sjAdapter).bindToRecyclerView(requireView().findViewById(R.id.sjRecycler))
        (sjAdapter).openLoadAnimation(1)
        sjAdapter.setEmptyView(R.layout.layout_empty)

        // Opens the transfer record screen on tab 0 for this team; the click does nothing if info
        // is null.
        requireView().findViewById<FrameLayout>(R.id.zhuanHuiView)?.setOnClickListener {
            val teamInfo = this.info
            if (teamInfo != null) {
                FootballTeamTransferRecordActivity.startActivity(activity, teamInfo.getLongValue("id"), 0)
            }
        }
        requireView().findViewById<FrameLayout>(R.id.rongYuView)?.setOnClickListener {
            // Five placeholder entries, each with a random id
            val items = JsonArray()
            var item = JsonObject()
            item.put("id", UUID.randomUUID().toString())
            items.add(item)
            item = JsonObject()
            item.put("id", UUID.randomUUID().toString())
            items.add(item)
            item = JsonObject()
            item.put("id", UUID.randomUUID().toString())
            items.add(item)
            item = JsonObject()
            item.put("id", UUID.randomUUID().toString())
            items.add(item)
            item = JsonObject()
            item.put("id", UUID.randomUUID().toString())
            items.add(item)
            // The popup's list gets the five entries built above, so it always shows five rows.
            showRongYuPopup(items)
        }

        // The transfer section starts hidden with its empty placeholder shown; initJQZHNet reveals
        // the content only when the zr or zc list has at least one entry.
        requireView().findViewById<LinearLayout>(R.id.zhuanHuiContent).visibility = View.GONE
        requireView().findViewById<View>(R.id.zhuanHuiEmpty).visibility = View.VISIBLE

        // The receiver is registered once the view exists and unregistered when the lifecycle
        // reaches DESTROYED. Broadcasts can therefore arrive while the view is being torn down;
        // doCollect skips the row update when there is no view.
        val filter = IntentFilter("ACTION_COLLECT_CHANGED")
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, filter)
        // Checking currentState here means the receiver is removed on the event that moves the
        // fragment to DESTROYED.
        lifecycle.addObserver(LifecycleEventObserver { source, _ ->
            if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
            }
        })
    }

    /**
     * Set in onCreate from the "data" argument; initNet, the transfer clicks and getResult handle
     * it being null, while ZJBSAdapter relies on initNet having refused to load without it.
     */
    @JvmField
    var info: JsonObject? = null

    /**
     * Assigned in onViewCreated; reading any of these earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var zjbsLineAdapter: ZJBSLineAdapter
    lateinit var zjbsAdapter: ZJBSAdapter
    lateinit var tjbsAdapter: TJBSAdapter
    private lateinit var qdryAdapter: QDRYAdapter
    lateinit var sjAdapter: SJAdapter

    /**
     * Only type 1 broadcasts are handled, with "ids" holding a JSON array of match ids and
     * "collected" the new state (-1 when absent). Each id is matched against the future-match
     * data; the row object is updated in place so a later rebind draws the new icon, and any
     * on-screen row for it gets its icon swapped right away.
     */
    private fun doCollect(intent: Intent) {
        if (intent.getIntExtra("type", -1) == 1) {
            val toCollected = intent.getIntExtra("collected", -1)
            val matchIds = JsonParser.parseArray(intent.getStringExtra("ids"))
            // An empty or missing id list ends the handling before any row is touched.
            if (!AppUiUtils.isCollectionNotEmpty(matchIds)) {
                return
            }
            val matchIdsSize = matchIds.size
            (0 until matchIdsSize).forEach { i ->
                val matchId = matchIds.getLongValue(i)
                // Ids not in the current future-match list are skipped; return@forEach acts as
                // continue for that id only.
                val item = tjbsAdapter.data.firstOrNull { it.getLongValue("matchId") == matchId } ?: return@forEach
                item.put("collected", toCollected)
                // view is null while the view is torn down, in which case only the data is
                // updated.
                view?.findViewById<RecyclerView>(R.id.tjbsRecycler)?.apply {
                    for (childIndex in 0 until childCount) {
                        val child = getChildAt(childIndex) ?: continue
                        // TJBSAdapter tags both itemMain and collectView with the row object, so
                        // this finds the tagged view inside the child showing this match, and
                        // collectIv is then searched beneath it; children showing other matches
                        // fail the match and are skipped.
                        val itemView = child.findViewWithTag<View>(item) ?: continue
                        val ivCollect = itemView.findViewById<ImageView>(R.id.collectIv) ?: continue
                        // A value of 1 shows the full icon; 0, -1 or any other value shows the
                        // empty one.
                        ivCollect.setImageResource(if (toCollected == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
                        // An animation failure is swallowed so the icon change already made still
                        // stands.
                        try {
                            AppUiUtils.bounceView(ivCollect).start()
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Created with the fragment, so it already exists when onViewCreated registers it; it reacts
     * only to ACTION_COLLECT_CHANGED.
     */
    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_COLLECT_CHANGED" -> {
                    doCollect(intent)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilds info from the JSON string newInstance stored under "data"; because it reads the
        // arguments on every creation, info is restored when the fragment is recreated.
        info = JsonParser.parseObject(args.getString("data"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_football_team_gai_kuang, container, false)
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        // On first visibility the spinner is started through AppUiUtils.startRefresh with initNet
        // passed as the action.
        AppUiUtils.startRefresh(requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)) {
            initNet()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Without team info the spinner is stopped and nothing loads. Otherwise the four loads run
     * concurrently and each calls stopRefresh, so the spinner stops as soon as the first of them
     * finishes.
     */
    private fun initNet() {
        val info = this.info
        if (info == null) {
            AppUiUtils.stopRefresh((requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)))
            return
        }
        initZJBSNet()
        initTJBSNet()
        initJQZHNet()
        initSJNet()
    }

    /**
     * Loads recent results on the IO dispatcher, then resumes on the main thread inside
     * lifecycleScope; exceptions go to MainActivity.DEFAULT_SCOPE_ERROR_HANDLER.
     */
    private fun initZJBSNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val data = async(Dispatchers.IO) {
                return@async TeamNearExploitsLoader(this@FragmentFootballTeamGaiKuang)
            }.await()
            AppUiUtils.stopRefresh((requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)))
            val items = data?.toJavaList(JsonObject::class.java)
            // The same list drives both the trend-line adapter and the score strip, so their
            // positions line up match for match.
            zjbsLineAdapter.setNewData(items)
            zjbsAdapter.setNewData(items)
        }
    }

    /**
     * Compares the full-time score from this team's side: above 0 win, 0 draw, below 0 loss.
     */
    private fun getResult(item: JsonObject): Int {
        // Example: fullResult "2:1" with this team at home gives 2.compareTo(1) = 1, a win; as the
        // away side it gives 1.compareTo(2) = -1, a loss. A null score, one without a colon or a
        // non-numeric part throws and is caught, so it counts as 0, a draw.
        try {
            val fullResult = item.getString("fullResult")
            val split = fullResult.split(":")
            // If info is null, teamId is null and never equals homeTeamId, so the team is treated
            // as the away side.
            val teamId = info?.getLongValue("id")
            val homeTeamId = item.getLongValue("homeTeamId")
            return if (teamId == homeTeamId) {
                split[0].toInt().compareTo(split[1].toInt())
            } else {
                split[1].toInt().compareTo(split[0].toInt())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }
    }

    /**
     * Draws the trend line between consecutive recent results. Each of positions 1 to 4 shows
     * exactly one of nine segment views, chosen by the pair (previous result, current result); for
     * example a previous win followed by a loss shows tb, and two draws show cc.
     */
    inner class ZJBSLineAdapter : BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_fb_team_zjbs_line) {

        /**
         * The value AppUiUtils.dpToPx returns for 100, computed on first bind because it needs
         * activity. The segments take a quarter each and the score columns a fifth each, so both
         * strips cover the same total width.
         */
        private val width by lazy {
            return@lazy AppUiUtils.dpToPx(activity, 100f)
        }

        override fun convert(helper: BaseViewHolder, item: JsonObject) {
            // All nine segment views are hidden first because rows are recycled; without this a
            // segment from an earlier bind would stay visible next to the new one.
            helper.setVisible(R.id.tt, false)
            helper.setVisible(R.id.cc, false)
            helper.setVisible(R.id.bb, false)

            helper.setVisible(R.id.tc, false)
            helper.setVisible(R.id.cb, false)
            helper.setVisible(R.id.ct, false)

            helper.setVisible(R.id.bc, false)
            helper.setVisible(R.id.tb, false)
            helper.setVisible(R.id.bt, false)
            // Position 0 has no predecessor and positions 5 and beyond lie past the five results
            // shown, so those rows collapse to zero width. Five results therefore give four
            // segments, one between each neighbouring pair.
            if (helper.adapterPosition !in 1..4) {
                helper.getView<View>(R.id.itemMain).layoutParams.width = 0
                return
            }
            /**
             * 第一个空出来
             */
            helper.getView<View>(R.id.itemMain).layoutParams.width = width / 4

            // Safe because adapterPosition is at least 1 here.
            val last = data[helper.adapterPosition - 1]
            val itemPrevResult = getResult(last)
            val itemCurrentResult = getResult(item)
            when {
                itemPrevResult < 0 -> {
                    when {
                        itemCurrentResult < 0 -> helper.setVisible(R.id.bb, true)
                        itemCurrentResult == 0 -> helper.setVisible(R.id.bc, true)
                        itemCurrentResult > 0 -> helper.setVisible(R.id.bt, true)
                    }
                }
                itemPrevResult == 0 -> {
                    when {
                        itemCurrentResult < 0 -> helper.setVisible(R.id.cb, true)
                        itemCurrentResult == 0 -> helper.setVisible(R.id.cc, true)
                        itemCurrentResult > 0 -> helper.setVisible(R.id.ct, true)
                    }
                }
                itemPrevResult > 0 -> {
                    when {
                        itemCurrentResult < 0 -> helper.setVisible(R.id.tb, true)
                        itemCurrentResult == 0 -> helper.setVisible(R.id.tc, true)
                        itemCurrentResult > 0 -> helper.setVisible(R.id.tt, true)
                    }
                }
            }
        }
    }

    /**
     * Shows the score strip: one column per recent match with a result icon, date, opponent logo
     * and score.
     */
    inner class ZJBSAdapter : BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_fb_team_zjbs) {

        private val width by lazy {
            return@lazy AppUiUtils.dpToPx(activity, 100f)
        }

        override fun convert(helper: BaseViewHolder, item: JsonObject) {
            // Only the first five results are shown; later rows are collapsed to zero width.
            if (helper.adapterPosition !in 0 until 5) {
                helper.getView<View>(R.id.itemMain).layoutParams.width = 0
                return
            }
            // A fifth of the shared width, so five columns fill it; for example 300 px gives 60 px
            // per column.
            helper.getView<View>(R.id.itemMain).layoutParams.width = width / 5
            val itemResult = getResult(item)
            // Exactly one of the three icons is visible: topIv for a win, centerIv for a draw,
            // bottomIv for a loss.
            when {
                itemResult < 0 -> {
                    helper.setVisible(R.id.topIv, false)
                    helper.setVisible(R.id.centerIv, false)
                    helper.setVisible(R.id.bottomIv, true)
                }
                itemResult == 0 -> {
                    helper.setVisible(R.id.topIv, false)
                    helper.setVisible(R.id.centerIv, true)
                    helper.setVisible(R.id.bottomIv, false)
                }
                itemResult > 0 -> {
                    helper.setVisible(R.id.topIv, true)
                    helper.setVisible(R.id.centerIv, false)
                    helper.setVisible(R.id.bottomIv, false)
                }
            }
            // A missing time reads as 0, which formats as the epoch date rather than failing.
            val matchTimeInMillis = item.getLongValue("matchTimeInMillis")
            val date = Date(matchTimeInMillis)
            helper.setText(R.id.date, AppUiUtils.formatDate(
                date,
                getStringSafe(R.string.date_format_3)
            ))

            val ivLogo = helper.getView<ImageView>(R.id.logo)
            // The non-null assertion holds in practice because initNet returns before any load
            // when info is null, so this adapter never receives data without it.
            val teamId = info!!.getLongValue("id")
            val homeTeamId = item.getLongValue("homeTeamId")
            val requestManager = com.bumptech.glide.Glide.with(this@FragmentFootballTeamGaiKuang)

            // The logo always shows the opponent: the away logo when this team is at home, the
            // home logo otherwise. The score text is the raw fullResult, "home - away", in both
            // branches.
            if (teamId == homeTeamId) {
                GlideLoader.load(item, "awayTeamLogo", requestManager, R.mipmap.fb_team_default).placeholder(R.mipmap.fb_team_default).into(ivLogo)
                try {
                    val split = item.getString("fullResult").split(":")
                    helper.setText(R.id.score, "${split[0]} - ${split[1]}")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                GlideLoader.load(item, "homeTeamLogo", requestManager, R.mipmap.fb_team_default).placeholder(R.mipmap.fb_team_default).into(ivLogo)
                try {
                    val split = item.getString("fullResult").split(":")
                    helper.setText(R.id.score, "${split[0]} - ${split[1]}")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // The row object is stored on the logo so the one shared listener can tell which match
            // was tapped.
            ivLogo.tag = item
            ivLogo.setOnClickListener(itemClick)
        }

        /**
         * Opens the tapped match's info screen, then calls activity.releaseInstance().
         */
        val itemClick = View.OnClickListener { view ->
            val item = view.tag as JsonObject
            FBMatchInfoActivity.startActivity(activity, item.getLongValue("matchId"))
            activity.releaseInstance()
        }
    }

    /**
     * Loads upcoming matches the same way as initZJBSNet and hands them to the future-match list.
     */
    private fun initTJBSNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val data = async(Dispatchers.IO) {
                return@async TeamFutureMatchLoader(this@FragmentFootballTeamGaiKuang)
            }.await()
            AppUiUtils.stopRefresh((requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)))
            val items = data?.toJavaList(JsonObject::class.java)
            tjbsAdapter.setNewData(items)
        }
    }

    /**
     * Upcoming-match rows; itemMain and collectView both carry the row object as their tag, which
     * doCollect depends on to locate a row on screen.
     */
    inner class TJBSAdapter : BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_football_team_zjbs) {

        override fun convert(helper: BaseViewHolder, item: JsonObject) {
            helper.getView<View>(R.id.itemMain).tag = item
            helper.getView<View>(R.id.itemMain).setOnClickListener(matchClick)

            val collectIv = helper.getView<ImageView>(R.id.collectIv)
            // The stored collected flag decides the icon, so rebinding after doCollect has updated
            // the data shows the new state.
            collectIv.setImageResource(if (item.getIntValue("collected") == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
            helper.getView<View>(R.id.collectView).tag = item
            helper.getView<View>(R.id.collectView).setOnClickListener(collectClick)
            try {
                helper.setText(
                    R.id.matchDate,
                    AppUiUtils.formatDate(
                        Date(item.getLongValue("matchTimeInMillis")),
                        "${getStringSafe(R.string.date_format_1)}\nHH:mm"
                    )
                )
            } catch (e: Exception) {
                helper.setText(R.id.matchDate, "")
            }
            val homeName = helper.getView<TextView>(R.id.homeName)
            val awayName = helper.getView<TextView>(R.id.awayName)
            val homeLogo = helper.getView<ImageView>(R.id.homeLogo)
            val awayLogo = helper.getView<ImageView>(R.id.awayLogo)

            GlideLoader.load(item, "homeLogo", com.bumptech.glide.Glide.with(this@FragmentFootballTeamGaiKuang), R.mipmap.fb_team_default).placeholder(R.mipmap.fb_team_default).into(homeLogo)
            GlideLoader.load(item, "awayLogo", com.bumptech.glide.Glide.with(this@FragmentFootballTeamGaiKuang), R.mipmap.fb_team_default).placeholder(R.mipmap.fb_team_default).into(awayLogo)
            homeName.text = item.getString("homeName")
            awayName.text = item.getString("awayName")
        }

        val matchClick = View.OnClickListener { v ->
            val item = v.tag as JsonObject
            val matchId = item.getLongValue("matchId")
            FBMatchInfoActivity.startActivity(activity, matchId)
        }

        /**
         * Collected rows are uncollected and the rest are collected, always as type 1 with a
         * single match id. This listener changes neither the stored flag nor the icon; both change
         * only in doCollect when a broadcast lists this match.
         */
        val collectClick = View.OnClickListener { v ->
            val item = v.tag as JsonObject
            val collected = item.getIntValue("collected")
            val matchId = item.getLongValue("matchId")
            if (collected == 1) {
                CollectManager.cancelCollect(activity, 1, JsonArray(listOf(matchId)))
            } else {
                CollectManager.collect(activity, 1, JsonArray(listOf(matchId)), true)
            }
        }
    }

    /**
     * Loads transfer data. A null result leaves the section as onViewCreated set it: content
     * hidden and the empty view shown.
     */
    private fun initJQZHNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val data = async(Dispatchers.IO) {
                return@async TeamTransferRecordLoader(this@FragmentFootballTeamGaiKuang)
            }.await()
            AppUiUtils.stopRefresh((requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)))
            data ?: return@launch
            // Fills the arrival and departure counts from toNumber and fromNumber into their
            // format strings.
            requireView().findViewById<SafeTextView>(R.id.zrTv).setText(String.format(getStringSafe(R.string.arrival_x), data.getString("toNumber")))
            requireView().findViewById<SafeTextView>(R.id.zcTv).setText(String.format(getStringSafe(R.string.departure_x), data.getString("fromNumber")))
            // zhuanRu opens the transfer record screen on tab 0 and zhuanChu on tab 1, both read
            // from info at click time.
            requireView().findViewById<ConstraintLayout>(R.id.zhuanRu).setOnClickListener {
                val teamInfo = info ?: return@setOnClickListener
                FootballTeamTransferRecordActivity.startActivity(activity, teamInfo.getLongValue("id"), 0)
            }
            requireView().findViewById<ConstraintLayout>(R.id.zhuanChu).setOnClickListener {
                val teamInfo = info ?: return@setOnClickListener
                FootballTeamTransferRecordActivity.startActivity(activity, teamInfo.getLongValue("id"), 1)
            }

            // All six avatars are hidden first, using INVISIBLE so they keep their layout space,
            // so a refresh that returns fewer players does not leave earlier avatars showing.
            requireView().findViewById<ImageView>(R.id.zr01).setVisibility(View.INVISIBLE)
            requireView().findViewById<ImageView>(R.id.zr02).setVisibility(View.INVISIBLE)
            requireView().findViewById<ImageView>(R.id.zr03).setVisibility(View.INVISIBLE)

            requireView().findViewById<ImageView>(R.id.zc01).setVisibility(View.INVISIBLE)
            requireView().findViewById<ImageView>(R.id.zc02).setVisibility(View.INVISIBLE)
            requireView().findViewById<ImageView>(R.id.zc03).setVisibility(View.INVISIBLE)

            // Up to three avatars per list; for example a zr list of two players shows zr01 and
            // zr02 while zr03 stays invisible. Either list being non-empty reveals the content
            // block.
            data.getJSONArray("zr")?.apply {
                if (!AppUiUtils.isCollectionNotEmpty(this)) {
                    return@apply
                }
                requireView().findViewById<LinearLayout>(R.id.zhuanHuiContent).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.zhuanHuiEmpty).visibility = View.GONE
                if (size > 0) {
                    val item = getJSONObject(0)
                    requireView().findViewById<ImageView>(R.id.zr01).setVisibility(View.VISIBLE)
                    // Circle-cropped player photo with the default user image as placeholder and
                    // error fallback.
                    val builder = GlideLoader.load(item, "playerLogo", com.bumptech.glide.Glide.with(this@FragmentFootballTeamGaiKuang), R.mipmap.no_login_user_logo).placeholder(R.mipmap.no_login_user_logo).transform(CircleCrop())
                    builder.transition(DrawableTransitionOptions().transition(MyApp.lruCache))
                    builder.into(requireView().findViewById<ImageView>(R.id.zr01))
                }
                if (size > 1) {
                    val item = getJSONObject(1)
                    requireView().findViewById<ImageView>(R.id.zr02).setVisibility(View.VISIBLE)
                    val builder = GlideLoader.load(item, "playerLogo", com.bumptech.glide.Glide.with(this@FragmentFootballTeamGaiKuang), R.mipmap.no_login_user_logo).placeholder(R.mipmap.no_login_user_logo).transform(CircleCrop())
                    builder.transition(DrawableTransitionOptions().transition(MyApp.lruCache))
                    builder.into(requireView().findViewById<ImageView>(R.id.zr02))
                }
                if (size > 2) {
                    val item = getJSONObject(2)
                    requireView().findViewById<ImageView>(R.id.zr03).setVisibility(View.VISIBLE)
                    val builder = GlideLoader.load(item, "playerLogo", com.bumptech.glide.Glide.with(this@FragmentFootballTeamGaiKuang), R.mipmap.no_login_user_logo).placeholder(R.mipmap.no_login_user_logo).transform(CircleCrop())
                    builder.transition(DrawableTransitionOptions().transition(MyApp.lruCache))
                    builder.into(requireView().findViewById<ImageView>(R.id.zr03))
                }
            }
            data.getJSONArray("zc")?.apply {
                if (!AppUiUtils.isCollectionNotEmpty(this)) {
                    return@apply
                }
                requireView().findViewById<LinearLayout>(R.id.zhuanHuiContent).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.zhuanHuiEmpty).visibility = View.GONE
                if (size > 0) {
                    val item = getJSONObject(0)
                    requireView().findViewById<ImageView>(R.id.zc01).setVisibility(View.VISIBLE)
                    val builder = GlideLoader.load(item, "playerLogo", com.bumptech.glide.Glide.with(this@FragmentFootballTeamGaiKuang), R.mipmap.no_login_user_logo).placeholder(R.mipmap.no_login_user_logo).transform(CircleCrop())
                    builder.transition(DrawableTransitionOptions().transition(MyApp.lruCache))
                    builder.into(requireView().findViewById<ImageView>(R.id.zc01))
                }
                if (size > 1) {
                    val item = getJSONObject(1)
                    requireView().findViewById<ImageView>(R.id.zc02).setVisibility(View.VISIBLE)
                    val builder = GlideLoader.load(item, "playerLogo", com.bumptech.glide.Glide.with(this@FragmentFootballTeamGaiKuang), R.mipmap.no_login_user_logo).placeholder(R.mipmap.no_login_user_logo).transform(CircleCrop())
                    builder.transition(DrawableTransitionOptions().transition(MyApp.lruCache))
                    builder.into(requireView().findViewById<ImageView>(R.id.zc02))
                }
                if (size > 2) {
                    val item = getJSONObject(2)
                    requireView().findViewById<ImageView>(R.id.zc03).setVisibility(View.VISIBLE)
                    val builder = GlideLoader.load(item, "playerLogo", com.bumptech.glide.Glide.with(this@FragmentFootballTeamGaiKuang), R.mipmap.no_login_user_logo).placeholder(R.mipmap.no_login_user_logo).transform(CircleCrop())
                    builder.transition(DrawableTransitionOptions().transition(MyApp.lruCache))
                    builder.into(requireView().findViewById<ImageView>(R.id.zc03))
                }
            }
        }
    }

    /**
     * Shows a centred popup 80% of the screen wide and 70% high, dimming the window with black at
     * 0.5; it closes on an outside touch or on closeTv. The given items are bound as its list
     * rows.
     */
    private fun showRongYuPopup(items: JsonArray) {
        val popup: CenterPopup = CenterPopup()
        popup.setContentView(activity, R.layout.layout_football_team_rong_yu_popup)
        popup.setAnimationStyle(R.style.DialogPopAnim)
        popup.setWidth((AppUiUtils.getScreenWidth(activity) * 0.8).toInt())
        popup.setHeight((AppUiUtils.getScreenHeight(activity) * 0.7).toInt())
        popup.setFocusAndOutsideEnable(true)
        popup.setBackgroundDimEnable(true)
        popup.setDimValue(0.5f)
        popup.setDimColor(Color.BLACK)
        popup.setDimView(activity.window.decorView as ViewGroup)
        popup.setOnDismissListener(null)
        popup.apply()

        // The content view is looked up only after setContentView and apply() have run above.
        val recyclerView = popup.findViewById<View>(R.id.recyclerView) as RecyclerView
        val adapter = object : BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_football_team_rong_yu) {
            override fun convert(helper: BaseViewHolder, item: JsonObject) {}
        }
        adapter.bindToRecyclerView(recyclerView)
        adapter.setNewData(items.toJavaList(JsonObject::class.java))

        popup.findViewById<View>(R.id.closeTv).setOnClickListener {
            popup.dismiss()
        }

        popup.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
    }

    inner class QDRYAdapter : BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_football_team_qdry) {
        override fun convert(helper: BaseViewHolder, item: JsonObject) {}
    }

    private fun initQDRYNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val items = async(Dispatchers.IO) {
                return@async TeamQdryListLoader()
            }.await()
            qdryAdapter.setNewData(items.toJavaList(JsonObject::class.java))
        }
    }

    /**
     * Value-ranking rows: player photo and name, market value text, country, and a tap that opens
     * the player's page.
     */
    inner class SJAdapter : BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_football_team_player_sj) {
        override fun convert(helper: BaseViewHolder, item: JsonObject) {
            val playerLogo = helper.getView<ImageView>(R.id.playerLogo)
            val builder = GlideLoader.load(item, "logo", com.bumptech.glide.Glide.with(this@FragmentFootballTeamGaiKuang), R.mipmap.no_login_user_logo).circleCrop()
            val transitionOptions = DrawableTransitionOptions()
            transitionOptions.transition(MyApp.lruCache)
            // Loads the logo into playerLogo and returns the player's name
            helper.setText(R.id.playerName, ImageBinder.bind(builder, transitionOptions, playerLogo, item, "name"))
            // The market value text is built by MainActivity.getShenJiaText from marketValue and
            // marketValueCurrency.
            helper.setText(R.id.shenJiaTv, MainActivity.getShenJiaText(activity, item.getDouble("marketValue"), item.getString("marketValueCurrency")))

            val countryLogo = helper.getView<ImageView>(R.id.countryLogo)
            GlideLoader.load(item, "countryLogo", com.bumptech.glide.Glide.with(this@FragmentFootballTeamGaiKuang), R.mipmap.fb_icon_country).placeholder(R.mipmap.fb_icon_country).into(countryLogo)
            // setText returns the helper, so the chained call tags itemMain with the row object
            // for playerClick.
            helper.setText(R.id.countryName, item.getString("countryName")).getView<View>(R.id.itemMain).tag = item
            helper.getView<View>(R.id.itemMain).setOnClickListener(playerClick)
        }

        /**
         * Opens the player's page with the id, logo, name, teamLogo and teamName read from the
         * tapped row, and 0 as the last argument.
         */
        val playerClick = View.OnClickListener { view ->
            val item = view.tag as JsonObject
            FootballPlayerInfoActivity.Companion.startActivity(activity, item.getLongValue("id"),
                item.getString("logo"), item.getString("name"),
                item.getString("teamLogo"), item.getString("teamName"),
                0)
        }
    }

    /**
     * Loads the value ranking the same way as the other loads and hands it to the value-ranking
     * list.
     */
    private fun initSJNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val data = async(Dispatchers.IO) {
                return@async TeamValueRankingLoader(this@FragmentFootballTeamGaiKuang)
            }.await()
            AppUiUtils.stopRefresh((requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)))
            val items = data?.toJavaList(JsonObject::class.java)
            sjAdapter.setNewData(items)
        }
    }

    /**
     * Triggers rongYuView's click listener, so this opens the same popup as a tap on that view.
     */
    fun onRongYuClick(v: View) = requireView().findViewById<View>(R.id.rongYuView).performClick()
}
