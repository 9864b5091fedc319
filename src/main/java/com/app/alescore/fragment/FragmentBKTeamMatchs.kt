/*
 * Shows a paged list of matches for one league and season picked from the "info" JSON that
 * newInstance packs into the arguments. onCreate parses that JSON, and onViewCreated wires the
 * list, the pull-to-refresh, the two picker headers and a local broadcast receiver. The first data
 * load waits for onFirstUserVisible, which calls selectGroup; selectGroup fills in a default
 * league and season, updates the header and ends in initNet(1). initNet fetches a page on the IO
 * dispatcher and then either replaces or appends adapter rows on the main thread. Collect-state
 * broadcasts change the matching rows in place and redraw their icons without reloading.
 */
package com.app.alescore.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.app.alescore.BaseActivity
import com.app.alescore.MainActivity
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.app.alescore.widget.SafeTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import com.zyyoona7.popup.EasyPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.ResourceIds

class FragmentBKTeamMatchs : LazyFragment() {
    /**
     * Parsed from the arguments in onCreate and holds "listLeague", "id" and "name"; while it is
     * null, selectGroup can pick no default and initNet clears the list.
     */
    var info: JSONObject? = null
    /**
     * The current picks; selectSaiJi is always one of selectLeague's "listLagueSeason" entries
     * when defaulted, or the season the user tapped.
     */
    var selectLeague: JSONObject? = null
    var selectSaiJi: JSONObject? = null
    /**
     * Changes only when a page is applied: always for page 1, and for later pages only when they
     * bring rows.
     */
    private var currentPage: Int = 1
    private lateinit var adapter: MyAdapter
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Registered in onViewCreated for the collect action only and unregistered in onDestroyView
     * and onDestroy.
     */
    private val localReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_COLLECT_CHANGED" -> doCollect(intent)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(info: JSONObject): FragmentBKTeamMatchs {
            val fragment = FragmentBKTeamMatchs()
            // Only three keys are copied into a new object and stored as a JSON string, so the
            // argument bundle holds plain text that onCreate parses back.
            fragment.arguments = Bundle().apply {
                putString("info", JSONObject().apply {
                    this["listLeague"] = info["listLeague"]
                    this["id"] = info["id"]
                    this["name"] = info["name"]
                }.toJSONString())
            }
            return fragment
        }
    }

    /**
     * Reuses the league match adapter but swaps the row layout and adds a league logo plus a
     * "league stage" title to each row.
     */
    open class MyAdapter : FragmentBKLeagueMatchs.MyAdapter {
        constructor(activity: BaseActivity, id: Long? = null) : super(
            activity,
            id,
        )

        override fun getMatchItemLayoutRes(): Int {
            return R.layout.item_bk_team_matchs
        }

        override fun convertMatch(helper: BaseViewHolder, item: JSONObject) {
            val position = helper.adapterPosition
            // The previous row is needed to decide whether the stage label repeats; the first row
            // has none and always shows it.
            val lastData = if (position > 0) data[position - 1] as JSONObject else null

            // The label starts visible, and a row with the same stageName as its predecessor hides
            // it; stages A, A, B show labels on rows 0 and 2 only.
            helper.setGone(R.id.labelView, true)
            val logoView = helper.getView<ImageView>(R.id.leagueLogo)
            Glide.with(activity)
                .load(item.getString("leagueLogo"))
                .error(R.mipmap.bk_league_default)
                .placeholder(R.mipmap.bk_league_default)
                .transition(DrawableTransitionOptions.with(MyApp.transitionFactory))
                .into(logoView)
            helper.setText(
                R.id.leagueName,
                item.getString("leagueName") + " " + item.getString("stageName")
            )
            // Matches of the same stage as the previous row hide the stage label
            if (lastData != null && lastData.getString("stageName") == item.getString("stageName")) {
                helper.setGone(R.id.labelView, false)
            }

            // The shared match content is drawn by the parent after the league header fields are
            // set.
            super.convertMatch(helper, item)
        }
    }

    /**
     * Resolves defaults before loading: a null league resets the season and takes the first entry
     * of info's listLeague, and a null season takes the league's first "listLagueSeason" entry.
     * For example, picking league X passes a null season, so X's first season is used.
     */
    private fun selectGroup(
        league: JSONObject?,
        saiJi: JSONObject?,
    ) {
        selectLeague = league
        selectSaiJi = saiJi
        if (league == null) {
            selectSaiJi = null
            val currentInfo = info
            if (currentInfo != null) {
                val listLeague = currentInfo.getJSONArray("listLeague")
                if (AppUiUtils.isCollectionNotEmpty(listLeague)) {
                    selectLeague = listLeague.getJSONObject(0)
                }
            }
        }
        if (selectSaiJi == null) {
            if (selectLeague != null) {
                val listSaiJi = selectLeague!!.getJSONArray("listLagueSeason")
                if (AppUiUtils.isCollectionNotEmpty(listSaiJi)) {
                    selectSaiJi = listSaiJi.getJSONObject(0)
                }
            }
        }
        // Header views change only for a non-null pick, so with no leagues the previous logo and
        // text stay.
        selectLeague?.let { league ->
            Glide.with(this)
                .load(league.getString("logo"))
                .placeholder(R.mipmap.bk_league_default)
                .error(R.mipmap.bk_league_default)
                .transition(DrawableTransitionOptions.with(MyApp.transitionFactory))
                .into(requireView().findViewById<ImageView>(ResourceIds.leagueLogo))
            requireView().findViewById<SafeTextView>(ResourceIds.leagueName).text =
                league.getString("name")
        }
        selectSaiJi?.let { saiJi ->
            requireView().findViewById<SafeTextView>(ResourceIds.saiJiTv).text =
                saiJi.getString("name")
        }
        // reloadFirstPage is passed as the callback, so every selection change, including swipe
        // refresh, restarts from page 1.
        AppUiUtils.startRefresh(requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)) {
            reloadFirstPage()
        }
    }

    /**
     * Called when the league popup closes to turn the arrow back from 270 to 90 degrees; if the
     * animation throws, the rotation is set directly.
     */
    private fun resetLeagueArrow() {
        try {
            AppUiUtils.animateRotation(requireView().findViewById<ImageView>(ResourceIds.downIv), 90.0f, 200L, null)
        } catch (e: Exception) {
            requireView().findViewById<ImageView>(ResourceIds.downIv)?.rotation = 90.0f
        }
    }

    private fun resetSeasonArrow() {
        try {
            AppUiUtils.animateRotation(requireView().findViewById<ImageView>(ResourceIds.downIv2), 90.0f, 200L, null)
        } catch (e: Exception) {
            requireView().findViewById<ImageView>(ResourceIds.downIv2)?.rotation = 90.0f
        }
    }

    /**
     * Pull-to-refresh keeps the current picks and reloads them.
     */
    private fun refreshGroup() {
        selectGroup(selectLeague, selectSaiJi)
    }

    /**
     * The clicked view must carry the season JSON as its tag and the popup under R.id.tag_001,
     * otherwise the casts throw.
     */
    private fun onSeasonItemClick(view: View) {
        val item = view.tag as JSONObject
        this.selectGroup(this.selectLeague, item)
        (view.getTag(R.id.tag_001) as EasyPopup).dismiss()
    }

    /**
     * The season is passed as null so selectGroup switches to the new league's first season.
     */
    fun onLeagueItemClick(view: View) {
        val item = view.tag as JSONObject
        this.selectGroup(item, null)
        (view.getTag(R.id.tag_001) as EasyPopup).dismiss()
    }

    private fun reloadFirstPage() {
        this.initNet(1)
    }

    private fun endLoadMore(ad: MyAdapter) {
        ad.loadMoreEnd()
    }

    /**
     * The popup appears only when listLeague has entries; the arrow turns to 270 degrees while it
     * is open and resetLeagueArrow restores it on close.
     */
    fun onLeagueClick(view: View) {
        val leagueList = info?.getJSONArray("listLeague")
        if (leagueList != null && leagueList.size > 0) {
            activity.showBottomOptionsPopup(
                getStringSafe(R.string.selection),
                leagueList.toJavaList(JSONObject::class.java),
                selectLeague,
                { onLeagueItemClick(it) },
                { resetLeagueArrow() }
            )
            try {
                AppUiUtils.animateRotation(requireView().findViewById<ImageView>(ResourceIds.downIv), 270.0f, 200L, null)
            } catch (e: Exception) {
                requireView().findViewById<ImageView>(ResourceIds.downIv)?.rotation = 270.0f
            }
        }
    }

    /**
     * Seasons come from the selected league, so nothing opens until a league with seasons is
     * chosen.
     */
    private fun onSeasonClick(view: View) {
        val saijiList = selectLeague?.getJSONArray("listLagueSeason")
        if (saijiList != null && saijiList.size > 0) {
            activity.showBottomOptionsPopup(
                getStringSafe(R.string.selection),
                saijiList.toJavaList(JSONObject::class.java),
                selectSaiJi,
                { onSeasonItemClick(it) },
                { resetSeasonArrow() }
            )
            try {
                AppUiUtils.animateRotation(requireView().findViewById<ImageView>(ResourceIds.downIv2), 270.0f, 200L, null)
            } catch (e: Exception) {
                requireView().findViewById<ImageView>(ResourceIds.downIv2)?.rotation = 270.0f
            }
        }
    }

    /**
     * Rebinds the visible rows in place; adapter positions include headers, so with 1 header and
     * 10 rows positions 1..10 are rebound and position 3 maps to item 2.
     */
    private fun refreshVisibleItemSilent() {
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView) ?: return
        val first = this.layoutManager.findFirstVisibleItemPosition()
        val last = this.layoutManager.findLastVisibleItemPosition()
        if (first <= last) {
            for (i in first..last) {
                val headerCount = adapter.headerLayoutCount
                val itemEndNum = adapter.data.size + adapter.headerLayoutCount
                if (i in headerCount until itemEndNum) {
                    val matchVh = requireView().findViewById<RecyclerView>(ResourceIds.recyclerView)
                        .findViewHolderForAdapterPosition(i) as BaseViewHolder?
                    val matchObj = adapter.getItem(i - adapter.headerLayoutCount) as JSONObject?
                    if (matchVh != null && matchObj != null) {
                        adapter.convert(matchVh, matchObj)
                    }
                }
            }
        }
    }

    // Updates the collect icon of the visible matches whose collected state changed
    private fun doCollect(intent: Intent) {
        // Only type 2 is handled; collected 1 shows the full icon and any other value the plain
        // one, and "ids" is a JSON array of match ids.
        val type = intent.getIntExtra("type", -1)
        val collected = intent.getIntExtra("collected", -1)
        val matchIds = JSON.parseArray(intent.getStringExtra("ids"))
        if (type == 2 && matchIds != null) {
            for (i in matchIds.indices) {
                val mid = matchIds.getString(i)
                // Match ids are compared as strings with a linear search over the loaded rows, so
                // ids not yet loaded are ignored.
                val targetData: JSONObject? = if (adapter.data.size > 0) {
                    adapter.data.find {
                        (it as JSONObject).getString("matchId") == mid
                    } as JSONObject?
                } else null
                if (targetData != null) {
                    // Writing the new state into the row data keeps later rebinds in step with the
                    // icon change below.
                    targetData["collected"] = collected
                    val recyclerView =
                        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView)
                    if (recyclerView != null) {
                        for (ii in 0 until recyclerView.childCount) {
                            val child = recyclerView.getChildAt(ii) ?: continue
                            // A row is recognised by a descendant whose tag equals the match
                            // object; children without one are skipped.
                            val childTag = child.findViewWithTag<View>(targetData) ?: continue
                            val icon =
                                childTag.findViewById<ImageView>(R.id.collectIv) ?: continue
                            icon.setImageResource(if (collected == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
                            try {
                                // Animation failures are swallowed, since the icon has already
                                // been updated.
                                AppUiUtils.bounceView(icon).start()
                            } catch (_: Exception) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Without info and both picks there is nothing to request, so the spinner stops and the list
     * is cleared with the empty view allowed.
     */
    private fun initNet(page: Int) {
        if (info == null || selectLeague == null || selectSaiJi == null) {
            AppUiUtils.stopRefresh(requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout))
            adapter.isUseEmpty(true)
            adapter.setNewData(null)
            return
        }
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // The request block runs on Dispatchers.IO and a null result counts as a failure; view
            // and adapter work resumes on the main thread after await.
            val result = async(
                Dispatchers.IO,
                block = TeamMatchListRequest(this@FragmentBKTeamMatchs, page)
            ).await()
            AppUiUtils.stopRefresh(requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout))
            // The empty view is enabled only once a response arrives, so it does not appear before
            // the first load.
            adapter.isUseEmpty(true)
            if (result != null) {
                val middleData = result.getJSONObject("data")
                val rows = middleData?.getJSONArray("matchList")?.toJavaList(JSONObject::class.java)
                // Page 1 replaces all rows and scrolls to data.index; getIntValue yields 0 when
                // the key is missing, so such a response scrolls to the top, while index 5 puts
                // position 5 at the top edge.
                if (page == 1) {
                    currentPage = page
                    adapter.setNewData(rows)
                    result.getJSONObject("data")?.let {
                        if (it.getIntValue("index") >= 0) {
                            layoutManager.scrollToPositionWithOffset(it.getIntValue("index"), 0)
                        }
                    }
                } else {
                    // Later pages append and finish loading only when they bring rows; an empty
                    // page marks the end of the list.
                    if (AppUiUtils.isCollectionNotEmpty(rows)) {
                        currentPage = page
                        adapter.addData(rows!!)
                        adapter.loadMoreComplete()
                    } else {
                        adapter.loadMoreEnd()
                    }
                }
            } else {
                // A failed later page lets the adapter offer a retry, while a failed first page
                // clears the list to show the empty view.
                if (page > 1) {
                    adapter.loadMoreFail()
                } else {
                    adapter.setNewData(null)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        info = JSON.parseObject(args.getString("info"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.f_bk_team_sai_cheng, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering a second time is harmless because LocalBroadcastManager ignores a receiver
        // that is no longer registered.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
        super.onDestroyView()
    }

    /**
     * Both picks are still null on first visibility, so selectGroup picks the first league and its
     * first season.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        selectGroup(selectLeague, selectSaiJi)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout).setColorSchemeColors(this.resources.getColor(R.color.colorAccent))
        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout).setOnRefreshListener { refreshGroup() }

        // The adapter gets the team id from info, or null when info is missing.
        adapter = MyAdapter(
            this.activity,
            info?.getLongValue("id")
        )
        layoutManager = LinearLayoutManager(adapter.activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).layoutManager = layoutManager
        adapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(ResourceIds.recyclerView))
        adapter.setEmptyView(R.layout.layout_empty)
        // Kept off until initNet turns it on, so the empty placeholder does not flash before data
        // arrives.
        adapter.isUseEmpty(false)

        adapter.setLoadMoreView(MyLoadMoreView())
        // Reaching the end of the list calls endLoadMore, which marks loading as finished instead
        // of asking initNet for another page.
        adapter.setOnLoadMoreListener(
            { endLoadMore(adapter) },
            requireView().findViewById<RecyclerView>(ResourceIds.recyclerView)
        )

        requireView().findViewById<LinearLayout>(ResourceIds.leagueView).setOnClickListener { onLeagueClick(it) }
        requireView().findViewById<FrameLayout>(ResourceIds.saiJi).setOnClickListener { onSeasonClick(it) }

        // Only the collect-changed action reaches localReceiver, which routes it to doCollect.
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(
            localReceiver,
            IntentFilter().apply {
                addAction("ACTION_COLLECT_CHANGED")
            }
        )
    }
}
