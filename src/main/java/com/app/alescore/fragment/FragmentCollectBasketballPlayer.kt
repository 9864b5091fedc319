/*
 * Shows the user's followed basketball players, with each one's latest match and box-score line,
 * and falls back to a grid of suggested players they can select and follow when nothing is
 * followed. A load starts in startNet, goes through initTopNet, which debounces and asks
 * CollectManager for the followed ids, then to initNet, which fetches player details off the main
 * thread and flattens them into typed rows for MainAdapter and a logo strip for PlayerTopAdapter.
 * When that list is empty, initNet swaps to the empty view and getMoreData fills MoreAdapter,
 * while itemClick and initCollectButton keep the select count and submit button in step. Local
 * broadcasts either repaint collect icons in place or trigger a full reload once a submit
 * finishes.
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
import com.app.alescore.BasketballPlayerInfoActivity
import com.app.alescore.FirstCollectLeagueActivity
import com.app.alescore.MainActivity
import com.app.alescore.SearchBKPlayerActivity
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import unnamed.PrefsUtils
import unnamed.ResourceIds
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/**
 * Loading is driven by the LazyFragment visibility callbacks rather than onViewCreated, so nothing
 * is fetched until the page is first shown to the user.
 */
class FragmentCollectBasketballPlayer : LazyFragment() {

    private lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var adapterTop: PlayerTopAdapter
    private lateinit var headerView: View
    private lateinit var topRecyclerView: RecyclerView
    private lateinit var recyclerViewMore: RecyclerView
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var adapter: MainAdapter

    /**
     * Holds the pending debounced load from initTopNet so that a newer request can cancel the
     * older one before it reaches CollectManager.
     */
    private var job: Job? = null

    /**
     * Created lazily the first time the followed list comes back empty; stays null until then,
     * which is why every use goes through a null check or the safe-call let.
     */
    private var adapterMore: MoreAdapter? = null

    /**
     * Shared by every suggestion card in MoreAdapter; the card's tag is its JSONObject, so
     * toggling flips the "collected" flag on the very object held in the adapter's data list
     * rather than on a copy.
     */
    private val itemClick = View.OnClickListener {
        val v = it.tag as JSONObject
        val collectedGlobal = v.getIntValue("collected")
        val collectIv = it.findViewById<ImageView>(R.id.collectIv)
        val mainView = it.findViewById<View>(R.id.itemMain)
        val leagueName = it.findViewById<TextView>(R.id.leagueName)
        // The view is updated directly instead of through notifyItemChanged, so the card keeps its
        // state without rebinding; the flag written here is what initCollectButton later counts.
        if (collectedGlobal == 1) {
            v["collected"] = 0
            collectIv.setImageResource(R.mipmap.ic_collect)
            try {
                AppUiUtils.bounceView(collectIv).start()
            } catch (e: Exception) {
                // the animation is optional
            }
            mainView.setBackgroundResource(R.drawable.shape_c_1_line_eee_bg_fff_click)
            leagueName.paint.isFakeBoldText = false
        } else {
            v["collected"] = 1
            collectIv.setImageResource(R.mipmap.ic_collect_full)
            try {
                AppUiUtils.bounceView(collectIv).start()
            } catch (e: Exception) {
                // the animation is optional
            }
            mainView.setBackgroundResource(R.drawable.shape_c_1_line_ff9800_bg_fff7ed_click)
            leagueName.paint.isFakeBoldText = true
        }
        leagueName.invalidate()
        // Recounting after every toggle keeps the badge, the select-all icon and the submit button
        // consistent with the flags just changed.
        initCollectButton()
    }

    /**
     * Rebuilds the selection bar from adapterMore's data each time it is called, replacing the
     * click listeners so they always match the current count; it does nothing while adapterMore is
     * null.
     */
    @SuppressLint("SetTextI18n")
    private fun initCollectButton() {
        adapterMore?.let { adapter ->
            var selectCount = 0
            for (bean in adapter.data) {
                if (bean.getIntValue("collected") == 1) {
                    selectCount++
                }
            }
            // With, for example, 3 of 9 suggestions flagged, the badge shows "3", the icon turns
            // full and tapping it clears all flags; with 0 flagged, tapping the icon sets every
            // flag to 1 instead.
            if (selectCount > 0) {
                requireView().findViewById<SafeTextView>(ResourceIds.collectCount).text =
                    selectCount.toString()
                requireView().findViewById<SafeTextView>(ResourceIds.collectCount).setVisibility(
                    View.VISIBLE
                )
                requireView().findViewById<ImageView>(ResourceIds.collectCountIv)
                    .setImageResource(R.mipmap.ic_collect_full)
                // Both select-all branches write the flag on every item, notify the whole adapter
                // so cards redraw, then call this method again so the bar flips to the opposite
                // state.
                requireView().findViewById<ImageView>(ResourceIds.collectCountIv)
                    .setOnClickListener {
                        for (bean in adapterMore!!.data) {
                            bean["collected"] = 0
                        }
                        adapterMore!!.notifyDataSetChanged()
                        initCollectButton()
                    }
                requireView().findViewById<SafeTextView>(ResourceIds.collectButtonTv).setEnabled(
                    true
                )
                // The ids are gathered at tap time, not when the listener is set, so cards toggled
                // after the last recount are still included.
                requireView().findViewById<SafeTextView>(ResourceIds.collectButtonTv)
                    .setOnClickListener {
                        val ids = JSONArray()
                        for (bean in adapter.data) {
                            if (bean.getIntValue("collected") == 1) {
                                ids.add(bean.getLongValue("id"))
                            }
                        }
                        // Submission result is not handled here; the reload happens when the
                        // ACTION_COLLECT_CHANGED_NET_FINISH broadcast with type 8 reaches
                        // localReceiver.
                        CollectManager.collect(adapter.activity, 8, ids, true)
                    }
            } else {
                requireView().findViewById<SafeTextView>(ResourceIds.collectCount).setVisibility(
                    View.GONE
                )
                requireView().findViewById<ImageView>(ResourceIds.collectCountIv)
                    .setImageResource(R.mipmap.ic_collect)
                requireView().findViewById<ImageView>(ResourceIds.collectCountIv)
                    .setOnClickListener {
                        for (bean in adapterMore!!.data) {
                            bean["collected"] = 1
                        }
                        adapterMore!!.notifyDataSetChanged()
                        initCollectButton()
                    }
                requireView().findViewById<SafeTextView>(ResourceIds.collectButtonTv).setEnabled(
                    false
                )
            }
        }
    }

    /**
     * Blocking network call, so it must run off the main thread; initNet invokes it on
     * Dispatchers.IO. Returns the "playerList" array, or null when there are no ids, the request
     * throws, or the response lacks data.
     */
    fun getAllNet(ids: JSONArray): JSONArray? {
        // An empty id list skips the request entirely; the caller then treats null as "nothing
        // followed" and shows the empty state.
        if (ids.size == 0) {
            return null
        }
        val commonParams = MainActivity.createCommonForNet(
            activity, "memberAttentionPlayerList"
        )
        commonParams["playerIdList"] = ids
        commonParams["sportType"] = 2
        // The sort flag comes from saved preferences, so changing that setting only takes effect
        // on the next load.
        commonParams["isSort"] = PrefsUtils.getBoolean(activity, "isBKPlayerSortByUser")
        return try {
            val jsonBody = commonParams.toJSONString()
            val request = HttpRequest(
                "https://api.sportsdata.example/league/data", null, null, null, jsonBody, null, 0
            )
            val response = HttpClient(request).execute()
            val raw = response.body!!
            val jsonStr = raw.string()
            // Both lookups are null-safe, so a response missing "data" or "playerList" yields null
            // instead of throwing; a body that is not JSON throws and lands in the catch.
            JSON.parseObject(jsonStr).getJSONObject("data")?.getJSONArray("playerList")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Turns the fetched players into one flat list of typed rows for MainAdapter, then decides
     * between the populated layout (header strip plus footer) and the empty layout with
     * suggestions.
     */
    fun initNet(ids: JSONArray) {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // The request runs on the IO dispatcher while the rest of the block resumes on the
            // main thread, where all adapter and view work below must happen.
            val showArray = async(Dispatchers.IO) { getAllNet(ids) }.await()
            // The empty view was kept hidden since onViewCreated; enabling it only now stops it
            // flashing before the first answer arrives.
            adapter.isUseEmpty(true)
            if (showArray == null) {
                adapter.setNewData(null)
            } else {
                val tdList = showArray.toJavaList(JSONObject::class.java)
                val newArray = ArrayList<JSONObject>()
                // Each player expands to several rows in order: the player row, then either a
                // league label and a match row or an empty placeholder, then an optional stats
                // row. For example a player with a match and stats becomes 4 rows, one with
                // neither becomes 2.
                for (match in tdList) {
                    match["itemType"] = TYPE_PLAYER
                    newArray.add(match)
                    val bkMatch = match.getJSONObject("bkMatch")
                    var showNormal = false
                    // The league label row is built from fields of the match itself, so one label
                    // sits above each player's match even when two players share a league.
                    if (bkMatch != null) {
                        //插入一个联赛信息
                        val leagueData = JSONObject()
                        leagueData["leagueId"] = bkMatch.getLongValue("leagueId")
                        leagueData["leagueName"] = bkMatch.getString("leagueName")
                        leagueData["leagueLogo"] = bkMatch.getString("leagueLogo")
                        leagueData["itemType"] = TYPE_MATCH_LABEL
                        newArray.add(leagueData)

                        bkMatch["itemType"] = TYPE_MATCH
                        val id = bkMatch.getLongValue("matchId")
                        // The match row's collected flag is taken from CollectManager's cache at
                        // build time; later changes arrive through doCollect, which repaints the
                        // icon without rewriting this flag.
                        var collect = CollectManager.isCollected(2, id)
                        bkMatch["collected"] = if (collect) 1 else 0
                        newArray.add(bkMatch)
                        showNormal = true
                    }

                    //添加空布局
                    if (!showNormal) {
                        // Keeps a row in the match slot when the player has no match, so every
                        // player occupies the same row pattern before the stats.
                        val data = JSONObject()
                        data["itemType"] = TYPE_EMPTY
                        newArray.add(data)
                    }

                    // Stats are optional; without bkPlayerStanding no data row is added and the
                    // player's block ends after the match or empty row.
                    val playerStanding = match.getJSONObject("bkPlayerStanding")
                    if (playerStanding != null) {
                        // Builds 14 columns, each a two-element array of a header label and a
                        // value, which StandingAdapter renders side by side.
                        val standingJsonArray = JSONArray()
                        val con1 = JSONArray()
                        con1.add("Start")
                        val con2 = JSONArray()
                        con2.add("MIN")
                        val con3 = JSONArray()
                        con3.add("PTS")
                        val con4 = JSONArray()
                        con4.add("FGM-A")
                        val con5 = JSONArray()
                        con5.add("3PM-A")
                        val con6 = JSONArray()
                        con6.add("FTM-A")
                        val con7 = JSONArray()
                        con7.add("OFF")
                        val con8 = JSONArray()
                        con8.add("DEF")
                        val con9 = JSONArray()
                        con9.add("TOT")
                        val con10 = JSONArray()
                        con10.add("AST")
                        val con11 = JSONArray()
                        con11.add("ST")
                        val con12 = JSONArray()
                        con12.add("BS")
                        val con13 = JSONArray()
                        con13.add("TO")
                        val con14 = JSONArray()
                        con14.add("PF")
                        //是否首发
                        con1.add(
                            getStringSafe(if (playerStanding.getIntValue("firstJoin") == 0) R.string.yes else R.string.no)
                        )
                        //上场时间
                        con2.add(playerStanding.getString("playTime"))
                        //得分
                        con3.add(playerStanding.getIntValue("score").toString())
                        //投篮
                        val shoot = playerStanding.getIntValue("shoot")
                        // Made-attempted pairs are joined with a dash, hit count first, so 7 made
                        // of 15 attempted shows as "7-15"; the three-point and free-throw columns
                        // follow the same pattern.
                        con4.add(playerStanding.getIntValue("shootHit").toString() + "-" + shoot)
                        //3分
                        val three = playerStanding.getIntValue("three")
                        con5.add(playerStanding.getIntValue("threeHit").toString() + "-" + three)
                        //罚球
                        val punishBall = playerStanding.getIntValue("punishBall")
                        con6.add(playerStanding.getIntValue("punishBallHit").toString() + "-" + punishBall)
                        //进攻
                        val attack = playerStanding.getIntValue("attack")
                        con7.add(attack.toString())
                        //防守
                        val defend = playerStanding.getIntValue("defend")
                        con8.add(defend.toString())
                        //篮板
                        con9.add((attack + defend).toString())
                        //助攻
                        con10.add(playerStanding.getIntValue("helpAttack").toString())
                        //抢断
                        con11.add(playerStanding.getIntValue("rob").toString())
                        //盖帽
                        con12.add(playerStanding.getIntValue("cover").toString())
                        //失误
                        con13.add(playerStanding.getIntValue("misplay").toString())
                        //犯规
                        con14.add(playerStanding.getIntValue("foul").toString())
                        // Column order on screen follows this add order, not the order the values
                        // were filled in.
                        standingJsonArray.add(con1)
                        standingJsonArray.add(con2)
                        standingJsonArray.add(con3)
                        standingJsonArray.add(con4)
                        standingJsonArray.add(con5)
                        standingJsonArray.add(con6)
                        standingJsonArray.add(con7)
                        standingJsonArray.add(con8)
                        standingJsonArray.add(con9)
                        standingJsonArray.add(con10)
                        standingJsonArray.add(con11)
                        standingJsonArray.add(con12)
                        standingJsonArray.add(con13)
                        standingJsonArray.add(con14)

                        val dataObject = JSONObject()
                        dataObject["itemType"] = TYPE_PLAYER_DATA
                        dataObject["data"] = standingJsonArray

                        newArray.add(dataObject)
                    }
                }
                //添加数据提示一次
                if (newArray.size > 0) {
                    val dataObject = JSONObject()
                    dataObject["itemType"] = TYPE_PLAYER_HINT
                    val jsonArrayHint = JSONArray()
                    jsonArrayHint.add(getStringSafe(R.string.st_ps))
                    jsonArrayHint.add(getStringSafe(R.string.bs_ps))
                    jsonArrayHint.add(getStringSafe(R.string.to_ps))
                    jsonArrayHint.add(getStringSafe(R.string.pf_ps))
                    jsonArrayHint.add(getStringSafe(R.string.min_ps))
                    jsonArrayHint.add(getStringSafe(R.string.pts_ps))
                    jsonArrayHint.add(getStringSafe(R.string.ast_ps))
                    jsonArrayHint.add(getStringSafe(R.string.off_ps))
                    jsonArrayHint.add(getStringSafe(R.string.def_ps))
                    jsonArrayHint.add(getStringSafe(R.string.tot_ps))
                    jsonArrayHint.add(getStringSafe(R.string.start_ps))
                    jsonArrayHint.add(getStringSafe(R.string.fgma_ps))
                    jsonArrayHint.add(getStringSafe(R.string.pm3a_ps))
                    jsonArrayHint.add(getStringSafe(R.string.ftma_ps))
                    dataObject["data"] = jsonArrayHint
                    newArray.add(dataObject)
                }
                //最后添加一个头部的填充数据
                val headerJson = JSONObject()
                // The trailing add tile goes only into tdList, which feeds the top strip; it uses
                // the type PlayerTopAdapter registers for its add layout.
                headerJson["itemType"] = TYPE_ADD
                tdList.add(headerJson)
                // MainAdapter gets the flattened rows while the strip gets the raw player objects;
                // both share the same JSONObject instances, now carrying an itemType.
                adapter.setNewData(newArray)
                adapterTop.setNewData(tdList)
                topRecyclerView.scrollToPosition(0)
            }
            // Footers from a previous load are removed first so repeated refreshes never stack
            // more than one footer.
            adapter.removeAllFooterView()
            // Covers both a null response and an empty player list, since either leaves
            // MainAdapter with no data.
            if (adapter.data.isEmpty()) {
                adapter.removeAllHeaderView()
                // The fade-in runs only when the top empty panel is not already visible, so a
                // refresh while empty does not replay the animation.
                if (requireView().findViewById<ConstraintLayout>(ResourceIds.emptyTop)?.getVisibility() != View.VISIBLE) {
                    requireView().findViewById<ConstraintLayout>(ResourceIds.emptyTop)
                        ?.setVisibility(View.VISIBLE)
                    requireView().findViewById<ConstraintLayout>(ResourceIds.emptyTop)
                        ?.setAlpha(0f)
                    AppUiUtils.animateAlpha(
                        requireView().findViewById<ConstraintLayout>(ResourceIds.emptyTop), 1f, 200L, null
                    )
                }

                // The suggestions grid is set up once with three columns and a 16 dp left padding;
                // later empty loads reuse it and only refresh its data.
                if (adapterMore == null) {
                    adapterMore = MoreAdapter(activity)
                    val padding = AppUiUtils.dpToPx(adapterMore!!.activity, 16f)
                    recyclerViewMore.setPadding(padding, 0, 0, 0)
                    recyclerViewMore.layoutManager =
                        GridLayoutManager((adapterMore!!.activity), 3, RecyclerView.VERTICAL, false)
                    adapterMore!!.bindToRecyclerView(recyclerViewMore)
                    adapterMore!!.openLoadAnimation(1)
                }
                // In this branch the refresh spinner keeps running until getMoreData finishes,
                // because that is where stopRefresh is called.
                getMoreData()
            } else {
                // With followed players the spinner stops here, since no second request follows.
                AppUiUtils.stopRefresh(refreshLayout)

                // A fresh footer is inflated on each load; the add button opens the player search
                // screen.
                val footerView = LayoutInflater.from(adapter.activity)
                    .inflate(R.layout.layout_empty_collect_football_footer, null)
                val moreView = footerView.findViewById<View>(R.id.moreView)
                val moreMatch = footerView.findViewById<TextView>(R.id.moreMatch)
                val moreIv = footerView.findViewById<ImageView>(R.id.moreIv)
                moreIv.setVisibility(View.VISIBLE)
                moreIv.setImageResource(R.mipmap.add_icon)
                moreMatch.setText(
                    getStringSafe(R.string.add)
                        .uppercase(Locale.ROOT)
                )
                moreView.setOnClickListener {
                    SearchBKPlayerActivity.startActivity(adapter.activity)
                }
                val padding = AppUiUtils.dpToPx(adapter.activity, 16f)
                footerView.findViewById<View>(R.id.itemMain).setPadding(0, padding, 0, padding)
                adapter.setFooterView(footerView)

                // The header containing the top strip is only attached when there is data; the
                // empty branch removes it.
                adapter.setHeaderView(headerView)

                requireView().findViewById<ConstraintLayout>(ResourceIds.emptyTop)?.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Fetches recommended players for the suggestions grid and adds a "show more" footer; an
     * error, missing array or empty array leaves the grid unchanged.
     */
    private fun getMoreData() {
        // Written from the IO coroutine and read from the completion callback, so the request can
        // be cancelled once it has started.
        var call: HttpClient? = null
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val deferred = async(Dispatchers.IO) {
                try {
                    val commonParams = MainActivity.createCommonForNet(
                        activity, "memberRecommendPlayerList"
                    )
                    commonParams["sportType"] = 2
                    val request = HttpRequest(
                        "https://api.sportsdata.example/league/data", null, null, null,
                        commonParams.toJSONString(), null, 0
                    )
                    val client = HttpClient(request)
                    // Stored before execute runs, so a cancellation arriving mid-request finds the
                    // client to cancel.
                    call = client
                    JSON.parseObject(client.execute().body!!.string())
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            // stop the pending request when the coroutine is cancelled
            deferred.invokeOnCompletion {
                // The callback also fires on normal completion; only the cancelled case stops the
                // request.
                if (deferred.isCancelled) {
                    call?.cancel()
                }
            }
            val client = deferred.await()
            // Stops the spinner whatever the outcome, including a null result from a failed
            // request.
            AppUiUtils.stopRefresh(refreshLayout)
            if (client != null) {
                val array = client.getJSONObject("data")?.getJSONArray("recommendList")
                if (array != null) {
                    // An empty recommendation array keeps the previous suggestions and footer
                    // instead of clearing them.
                    if (array.size > 0) {
                        adapterMore?.let { adapter ->
                            adapter.setNewData(array.toJavaList(JSONObject::class.java))
                            recyclerViewMore.scrollToPosition(0)

                            val footerView = LayoutInflater.from(adapter.activity).inflate(
                                R.layout.layout_empty_collect_football_footer, null
                            )
                            val viewMore = footerView.findViewById<View>(R.id.moreView)
                            val moreMatch = footerView.findViewById<TextView>(R.id.moreMatch)
                            moreMatch.setText(
                                getStringSafe(R.string.show_more)
                                    .uppercase(Locale.ROOT)
                            )
                            viewMore.setOnClickListener {
                                SearchBKPlayerActivity.startActivity(adapter.activity)
                            }
                            val padding = AppUiUtils.dpToPx(adapter.activity, 16f)
                            footerView.findViewById<View>(R.id.itemMain).setPadding(0, padding, 0, padding)
                            adapter.setFooterView(footerView)
                        }

                        // Runs after new data replaces the list so the badge and buttons reflect
                        // the incoming items' collected flags.
                        initCollectButton()
                    }
                }
            }
        }
    }

    /**
     * Registered in onViewCreated for two actions; ACTION_COLLECT_CHANGED repaints icons in place,
     * while the finish action reloads the whole page.
     */
    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_COLLECT_CHANGED" -> {
                    doCollect(intent)
                }

                "ACTION_COLLECT_CHANGED_NET_FINISH" -> {
                    // Only finishes of type 8, the type submitted by the collect button, trigger a
                    // reload; other types are ignored here.
                    val st = intent.getIntExtra("type", -1)
                    if (8 == st) {
                        startNet()
                    }
                }
            }
        }
    }

    /**
     * Reacts only to type 2 changes, matching ids against match rows and updating the visible icon
     * without rebuilding the list.
     */
    private fun doCollect(intent: Intent) {
        val type = intent.getIntExtra("type", -1)
        if (2 == type) {
            val collected = intent.getIntExtra("collected", -1)
            val idsStr = intent.getStringExtra("ids")
            // The ids extra is a JSON array; each id is compared as a string with the row's
            // matchId, so numeric and string forms compare equal.
            JSON.parseArray(idsStr)?.let {
                for (index in 0 until it.size) {
                    val idStr = it.getString(index)
                    for (one in adapter.data) {
                        // Only match rows are checked; player, label and stats rows are skipped
                        // even when a value happens to match.
                        if (TYPE_MATCH == one.getIntValue("itemType") && one.getString("matchId") == idStr) {
                            requireView().findViewById<RecyclerView>(ResourceIds.recyclerView)?.let { recyclerView ->
                                val childCount = recyclerView.childCount
                                for (i in 0 until childCount) {
                                    val childAt = recyclerView.getChildAt(i)
                                    if (childAt != null) {
                                        // Finds the bound view through the tag set on the row, so
                                        // rows that are scrolled off screen have no child view and
                                        // are simply skipped.
                                        val tag = childAt.findViewWithTag<View>(one)
                                        if (tag != null) {
                                            val iv = tag.findViewById<ImageView>(R.id.collectIv)
                                            if (iv != null) {
                                                iv.setImageResource(
                                                    if (collected == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect
                                                )
                                                try {
                                                    AppUiUtils.bounceView(iv).start()
                                                } catch (e: Exception) {
                                                    // the animation is optional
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
     * Rebinds visible rows in place by calling convert on their holders, avoiding notify calls and
     * the item animations they cause.
     */
    private fun refreshVisibleItemSilent() {
        if (requireView().findViewById<RecyclerView>(ResourceIds.recyclerView) == null) {
            return
        }
        // Returns -1 for both when nothing is laid out, making the loop below run once for -1,
        // which the range check then rejects.
        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        val lastPosition = layoutManager.findLastVisibleItemPosition()
        for (position in firstPosition..lastPosition) {
            // Adapter positions include header rows, so a position is valid only between the
            // header count and the data size plus that count; with one header, positions 1 to 5
            // map to data items 0 to 4.
            if (position in adapter.headerLayoutCount until adapter.data.size + adapter.headerLayoutCount) {
                val holder = requireView().findViewById<RecyclerView>(ResourceIds.recyclerView)
                    .findViewHolderForAdapterPosition(position) as BaseViewHolder?
                val item = adapter.getItem(position - adapter.headerLayoutCount)
                if (holder != null && item != null) {
                    adapter.convert(holder, item)
                }
            }
        }
    }

    /**
     * Time of the last started load, read by onUserVisible to decide whether the data is stale.
     */
    private var lastRefreshMillis = 0L

    /**
     * Entry point for every reload; the timestamp is taken before the request, so a slow or
     * failing load still counts toward the one-minute limit.
     */
    private fun startNet(showLoading: Boolean = true) {
        lastRefreshMillis = System.currentTimeMillis()
        if (showLoading) AppUiUtils.startRefresh(refreshLayout, null)
        initTopNet()
    }

    /**
     * Always shows the refresh spinner, then starts a new debounced load that replaces any pending
     * one.
     */
    private fun initTopNet() {
        AppUiUtils.startRefresh(refreshLayout, null)
        // Cancelling first means that when several reloads are asked for within 100 ms only the
        // last one reaches CollectManager.
        job?.cancel()
        job = lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // The short delay is the debounce window; a cancel during it drops that load entirely.
            delay(100)
            CollectManager.fetchCollected(activity, 8) { ids ->
                initNet(ids)
            }
        }
    }

    /**
     * The first time the page becomes visible it always loads, regardless of lastRefreshMillis.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        startNet()
    }

    /**
     * Later visibility changes reload only when the first-visible callback has already happened
     * and the data is older than a minute.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        if (!needCallFirstVisible) {
            // For example, a load at 0 s followed by a return at 45 s does nothing, while a return
            // at 61 s reloads.
            if (System.currentTimeMillis() - lastRefreshMillis > 60 * 1000L) {
                startNet()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.layout_collect_football_league_page, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        refreshLayout = view.findViewById(R.id.refreshLayout)
        // A pull-to-refresh passes false so the spinner the user is already dragging is not
        // started again.
        refreshLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        refreshLayout.setOnRefreshListener { startNet(false) }

        layoutManager = LinearLayoutManager(
            activity, RecyclerView.VERTICAL, false
        )
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).layoutManager =
            layoutManager
        // No off-screen views are kept in the cache, so rows coming back into view are bound again
        // through convert.
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).setItemViewCacheSize(0)


        // The header holds the horizontal strip of followed players; it is created once here and
        // attached or removed by initNet.
        headerView = LayoutInflater.from(activity).inflate(
            R.layout.layout_top_recycler_header, null
        )
        topRecyclerView = headerView.findViewById(R.id.topRecyclerView)
        adapterTop = PlayerTopAdapter()
        adapterTop.bindToRecyclerView(topRecyclerView)

        requireView().findViewById<ConstraintLayout>(ResourceIds.emptyTop)?.visibility = View.GONE



        // Setting the empty view inflates its layout immediately, which is why recyclerViewMore
        // can be found inside it on the next line.
        adapter = MainAdapter()
        adapter.bindToRecyclerView(requireView().findViewById(ResourceIds.recyclerView))
        adapter.setEmptyView(R.layout.layout_empty_collect_football)
        recyclerViewMore = adapter.emptyView.findViewById(R.id.recyclerViewMore)
        // Kept off until initNet's first result so the empty layout is not shown before any data
        // has loaded.
        adapter.isUseEmpty(false)
        requireView().findViewById<SafeTextView>(ResourceIds.noDataTv).text =
            getStringSafe(R.string.no_fav_player_hint)
        requireView().findViewById<SafeTextView>(ResourceIds.tuiJianTv).text = getStringSafe(R.string.suggestions)
            .uppercase(Locale.ROOT)
        requireView().findViewById<SafeTextView>(ResourceIds.collectButtonTv).text =
            getStringSafe(R.string.ok)
                .uppercase(Locale.ROOT)
        // The submit button starts disabled; initCollectButton enables it only when at least one
        // suggestion is flagged.
        requireView().findViewById<SafeTextView>(ResourceIds.collectButtonTv).setEnabled(false)


        val filter = IntentFilter("ACTION_COLLECT_CHANGED")
        filter.addAction("ACTION_COLLECT_CHANGED_NET_FINISH")
        // Registered against the view's lifecycle, so the receiver lives until this view is
        // destroyed and is registered again when a new view is created.
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, filter)
        viewLifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // Checks the current state instead of the event, so unregistering happens on the
                // transition into DESTROYED.
                if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
                }
            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(): FragmentCollectBasketballPlayer {
            return FragmentCollectBasketballPlayer()
        }

        /**
         * Row types for MainAdapter's data; TYPE_PLAYER and TYPE_ADD are also read by
         * PlayerTopAdapter, whose registered layouts use the literal values 1 and 10.
         */
        const val TYPE_MATCH = 0
        const val TYPE_PLAYER = 1
        const val TYPE_MATCH_LABEL = 2
        const val TYPE_PLAYER_DATA = 3
        const val TYPE_PLAYER_HINT = 4
        const val TYPE_EMPTY = 5
        const val TYPE_ADD = 10
    }

    /**
     * Reuses the parent adapter's match row binding and adds layouts for player, label, stats,
     * glossary and placeholder rows.
     */
    inner class MainAdapter :
        FragmentBKLeagueMatchs.MyAdapter(
            activity, null
        ) {

        /**
         * Row tags hold the player JSONObject, whose id, names and logos are passed on to the
         * player info screen.
         */
        val teamClick = View.OnClickListener {
            val bean = it.tag as JSONObject
            BasketballPlayerInfoActivity.start2(
                activity,
                bean.getLongValue("id"),
                bean.getString("logo"),
                bean.getString("name"),
                bean.getString("teamLogo"),
                bean.getString("teamName"),
                0
            )
        }

        init {
            multiTypeDelegate.registerItemType(
                TYPE_PLAYER, R.layout.item_collect_fb_team_type_team
            )
            multiTypeDelegate.registerItemType(
                TYPE_MATCH_LABEL, R.layout.layout_collect_bk_team_match_title
            )
            multiTypeDelegate.registerItemType(
                TYPE_PLAYER_DATA, R.layout.item_collect_player_standing
            )
            multiTypeDelegate.registerItemType(
                TYPE_PLAYER_HINT, R.layout.item_collect_player_standing_hint
            )
            multiTypeDelegate.registerItemType(
                TYPE_EMPTY, R.layout.layout_empty
            )
        }

        /**
         * Dispatches on the view type chosen from each row's itemType; rows without a matching
         * branch, such as the placeholder, are only inflated.
         */
        override fun convert(helper: BaseViewHolder, item: JSONObject) {
            when (helper.itemViewType) {
                TYPE_PLAYER_DATA -> {
                    val recycler = helper.getView<RecyclerView>(R.id.rightRecyclerStanding)
                    // The nested adapter is created once per view and reused when the holder is
                    // recycled, so rebinding only swaps its data.
                    var standingAdapter = recycler.adapter as StandingAdapter?
                    if (standingAdapter == null) {
                        standingAdapter = StandingAdapter()
                        standingAdapter.bindToRecyclerView(recycler)
                    }

                    standingAdapter.setNewData(item.getJSONArray("data")?.toJavaList(JSONArray::class.java))
                    // Resets the horizontal scroll so a recycled row does not keep the previous
                    // player's scroll offset.
                    recycler.scrollToPosition(0)
                }

                TYPE_PLAYER_HINT -> {
                    val recycler = helper.getView<RecyclerView>(R.id.shuYuRecycler)
                    var shuyuAdapter = recycler.adapter as ShuYuAdapter?
                    if (shuyuAdapter == null) {
                        shuyuAdapter = ShuYuAdapter()
                        shuyuAdapter.bindToRecyclerView(recycler)
                    }

                    shuyuAdapter.setNewData(item.getJSONArray("data")?.toJavaList(String::class.java))
                }

                TYPE_MATCH_LABEL -> {
                    helper.setText(R.id.leagueName, item.getString("leagueName"))
                }

                TYPE_PLAYER -> {
                    // The top spacer shows only above adapter position 1; with the header at 0,
                    // the first player row gets none and every later one has it.
                    helper.setGone(R.id.topSpace, helper.absoluteAdapterPosition > 1)

                    val logo = helper.getView<ImageView>(R.id.teamLogo)
                    val logoRequest = Glide.with(this@FragmentCollectBasketballPlayer)
                        .load(item.getString("logo"))
                        .circleCrop()
                        .error(R.mipmap.no_login_user_logo)
                    val logoTransition = DrawableTransitionOptions()
                    logoTransition.transition(MyApp.transitionFactory)
                    logoRequest.transition(logoTransition)
                    logoRequest.into(logo)
                    val leagueLogo2 = helper.getView<ImageView>(R.id.teamLogo2)

                    // The team logo is hidden when there is no URL, rather than showing the
                    // default image.
                    if (AppUiUtils.isNonEmptyString(item.getString("teamLogo"))) {
                        leagueLogo2.visibility = View.VISIBLE
                        val teamLogoRequest = Glide.with(this@FragmentCollectBasketballPlayer)
                            .load(item.getString("teamLogo"))
                            .transform(CircleCrop())
                            .error(R.mipmap.bk_team_default)
                        val teamLogoTransition = DrawableTransitionOptions()
                        teamLogoTransition.transition(MyApp.transitionFactory)
                        teamLogoRequest.transition(teamLogoTransition)
                        teamLogoRequest.into(leagueLogo2)
                    } else {
                        leagueLogo2.visibility = View.GONE
                    }

                    helper.setText(R.id.teamName, item.getString("name"))
                    // Tagging the row lets the shared teamClick listener read which player was
                    // tapped.
                    helper.getView<View>(R.id.itemMain).tag = item
                    helper.getView<View>(R.id.itemMain).setOnClickListener(teamClick)
                }

                TYPE_MATCH -> {
                    convertMatch(helper, item)
                }
            }
        }

        /**
         * After the parent binds the match, one team name is greyed: the home name unless
         * playerTeamId equals homeId, in which case the away name is greyed.
         */
        override fun convertMatch(helper: BaseViewHolder, item: JSONObject) {
            super.convertMatch(helper, item)

            if (item.getLongValue("playerTeamId") != item.getLongValue("homeId")) {
                helper.setTextColor(R.id.homeName, 0xFF666666.toInt())
            } else {
                helper.setTextColor(R.id.awayName, 0xFF666666.toInt())
            }
        }
    }

    /**
     * Horizontal strip of followed player logos with a trailing add tile; each item's view type is
     * read straight from its itemType field.
     */
    inner class PlayerTopAdapter :
        BaseQuickAdapter<JSONObject, BaseViewHolder>(null) {

        val teamClick = View.OnClickListener {
            val v = it.tag as JSONObject
            BasketballPlayerInfoActivity.start2(
                activity,
                v.getLongValue("id"),
                v.getString("logo"),
                v.getString("name"),
                v.getString("teamLogo"),
                v.getString("teamName"),
                0
            )
        }

        private val addClick = View.OnClickListener {
            SearchBKPlayerActivity.startActivity(activity)
        }

        init {
            setMultiTypeDelegate(object : MultiTypeDelegate<JSONObject>() {
                override fun getItemType(t: JSONObject): Int {
                    return t.getIntValue("itemType")
                }
            })
            getMultiTypeDelegate().apply {
                registerItemType(1, R.layout.item_league_history)
                registerItemType(10, R.layout.item_league_history_add)
            }
        }

        override fun convert(helper: BaseViewHolder, item: JSONObject) {
            when (helper.itemViewType) {
                1 -> {
                    val logo = helper.getView<ImageView>(R.id.logo)
                    logo.setPadding(0, 0, 0, 0)
                    val logoRequest = Glide.with(activity)
                        .load(item.getString("logo"))
                        .circleCrop()
                        .error(R.mipmap.no_login_user_logo)
                    val logoTransition = DrawableTransitionOptions()
                    logoTransition.transition(MyApp.transitionFactory)
                    logoRequest.transition(logoTransition)
                    logoRequest.into(logo)

                    val mainCount = helper.getView<TextView>(R.id.count)
                    // Alpha is used rather than visibility, so a zero count is hidden but still
                    // takes its place in the layout.
                    mainCount.setAlpha(if (item.getIntValue("matchCount") > 0) 1.0F else 0.0F)
                    helper.setText(R.id.count, item.getString("matchCount"))

                    logo.tag = item
                    logo.setOnClickListener(teamClick)
                }

                10 -> {
                    // The add tile carries no data of its own; tapping it opens the player search
                    // screen.
                    helper.getView<ImageView>(R.id.logo).setOnClickListener(addClick)
                }
            }
        }
    }

    inner class StandingAdapter :
        FragmentBasketballStat.RightAdapter(activity)

    /**
     * Renders each glossary string with the text before its first colon, colon included,
     * highlighted in grey.
     */
    inner class ShuYuAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_text_view) {

        override fun convert(helper: BaseViewHolder, item: String) {
            // When the string has no colon, split returns the whole string as the first element.
            val p = item.split(":")[0]
            helper.setText(
                R.id.textView,
                AppUiUtils.highlightText(item, "$p:", "#999999")
            )
        }
    }

    /**
     * Passes the fragment's itemClick to the parent adapter so taps on suggestion cards toggle
     * their collected flag.
     */
    fun onSelectAllClick(v: View) {
        for (bean in adapterMore!!.data) {
            bean["collected"] = 1
        }
        adapterMore!!.notifyDataSetChanged()
        initCollectButton()
    }

    inner class MoreAdapter(activity: BaseActivity) :
        FirstCollectLeagueActivity.MyAdapter(
            activity, itemClick
        ) {

        /**
         * Loads the logo from the item's "logo" field, with the default user image while loading
         * or on failure.
         */
        override fun convertItemLogo(helper: BaseViewHolder, item: JSONObject) {
            val logo = helper.getView<ImageView>(R.id.countryLogo)
            val logoRequest = Glide.with(activity)
                .load(item.getString("logo"))
                .centerCrop()
                .error(R.mipmap.no_login_user_logo)
            val logoTransition = DrawableTransitionOptions()
            logoTransition.transition(MyApp.transitionFactory)
            logoRequest.transition(logoTransition)
            logoRequest.into(logo)
        }

        fun onCollectAllClick(v: View) {
            val ids = JSONArray()
            for (bean in data) {
                if (bean.getIntValue("collected") == 1) {
                    ids.add(bean.getLongValue("id"))
                }
            }
            CollectManager.collect(activity, 8, ids, true)
        }
    }
}
