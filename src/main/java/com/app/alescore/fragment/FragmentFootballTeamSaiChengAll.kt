/*
 * Shows one team's football fixtures for a chosen league and season as a paged list, and keeps
 * each row's favourite state in step with local broadcasts. When the fragment first becomes
 * visible, initInfoNet loads the team info on the IO dispatcher and stores it in info. selectGroup
 * then picks a league and season, updates the header and starts a refresh that runs initNet(1).
 * Load-more requests page currentPage + 1, and the two picker popups call selectGroup again with
 * the chosen item. The broadcast receiver is registered in onViewCreated and unregistered when the
 * view and the fragment are destroyed.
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

class FragmentFootballTeamSaiChengAll : LazyFragment() {

    /**
     * The "data" object of the team-info response; its "listLeague" array feeds both the default
     * league and the league picker.
     */
    var info: JSONObject? = null
    /**
     * Changed only through selectGroup; its "listLagueSeason" array supplies the season choices.
     */
    var selectLeague: JSONObject? = null
    var selectSaiJi: JSONObject? = null
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var adapter: FragmentFBLeagueMatchs.MyAdapter
    /**
     * Last page that loaded successfully. It advances only when a page returns rows, so a failed
     * or empty load-more leaves it unchanged.
     */
    private var currentPage: Int = 1

    /**
     * Only ACTION_COLLECT_CHANGED is handled; any other action is ignored.
     */
    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_COLLECT_CHANGED" -> doCollect(intent)
            }
        }
    }

    /**
     * Handles only type 1. "ids" is a JSON array of match ids, and each id updates the first
     * adapter row whose matchId equals it. For example, ids "[5,9]" with collected 1 sets
     * collected=1 on rows 5 and 9 and shows the full icon. A missing "collected" extra gives -1,
     * which shows the empty icon.
     */
    private fun doCollect(intent: Intent) {
        val type = intent.getIntExtra("type", -1)
        if (type == 1) {
            val collected = intent.getIntExtra("collected", -1)
            val ids = JSON.parseArray(intent.getStringExtra("ids"))
            if (AppUiUtils.isListNotEmpty(ids)) {
                for (i in 0 until ids.size) {
                    val id = ids.getLongValue(i)
                    val obj = adapter.data.firstOrNull { other ->
                        (other as JSONObject).getLongValue("matchId") == id
                    } as JSONObject?
                    if (obj != null) {
                        // Writing into the shared row object means any later bind of this row
                        // already shows the new state, even for rows that are not on screen now.
                        obj["collected"] = collected

                        // Update the collect icon of every visible row bound to this match
                        for (x in 0 until requireView().findViewById<RecyclerView>(R.id.recyclerView).childCount) {
                            // findViewWithTag compares tags with equals against the row object, so
                            // only an attached child holding this row is found; the rest are
                            // skipped.
                            val holderView =
                                    requireView().findViewById<RecyclerView>(R.id.recyclerView).getChildAt(x).findViewWithTag<View>(obj)
                            if (holderView != null) {
                                holderView.findViewById<ImageView>(R.id.collectIv)?.let { iv ->
                                    iv.setImageResource(if (collected == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
                                    // The icon is already set before this, so a failed bounce
                                    // animation only loses the effect.
                                    try {
                                        AppUiUtils.bounceView(iv).start()
                                    } catch (ignored: java.lang.Exception) {

                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(infoId: Long?): FragmentFootballTeamSaiChengAll {
            // When infoId is null the "infoId" key is simply not written into the arguments.
            val fragment = FragmentFootballTeamSaiChengAll()
            val args = Bundle()
            if (infoId != null) {
                args.putLong("infoId", infoId)
            }
            fragment.arguments = args
            return fragment
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.f_fb_team_sai_cheng_all, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeColors(resources.getColor(R.color.colorAccent))
        // Pull-to-refresh reloads page 1 for the current league and season through selectGroup.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            selectGroup(selectLeague, selectSaiJi)
        }

        // The adapter is built with the team id from the arguments.
        val ma = FragmentFBLeagueMatchs.MyAdapter(activity, args.getLongValue("infoId"))
        layoutManager = LinearLayoutManager(ma.activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        ma.bindToRecyclerView(requireView().findViewById(R.id.recyclerView))
        ma.setEmptyView(R.layout.layout_empty)
        // The empty view stays off until the first response arrives, so no "empty" placeholder
        // shows while loading; initNet turns it on.
        ma.isUseEmpty(false)
        ma.setLoadMoreView(MyLoadMoreView())
        // Load-more asks for the page after the last successful one.
        ma.setOnLoadMoreListener({ initNet(currentPage + 1) }, requireView().findViewById(R.id.recyclerView))
        this.adapter = ma
        requireView().findViewById<LinearLayout>(R.id.leagueView).setOnClickListener { v -> onLeagueViewClick(v) }
        requireView().findViewById<FrameLayout>(R.id.saiJi).setOnClickListener { v -> onSaiJiViewClick(v) }

        val localFilter = IntentFilter()
        localFilter.addAction("ACTION_COLLECT_CHANGED")
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, localFilter)

    }

    /**
     * Network loading waits until the fragment is first shown to the user.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        initInfoNet()
    }

    /**
     * Rebinds the visible data rows in place without notifying the adapter. Adapter positions are
     * shifted by the header count, and header and footer positions are skipped. For example, with
     * 1 header, 10 rows and positions 0..4 visible, positions 1..4 rebind items 0..3.
     */
    private fun refreshVisibleItemSilent() {
        val rv = requireView().findViewById<RecyclerView>(R.id.recyclerView) ?: return
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        for (position in firstVisibleItemPosition..lastVisibleItemPosition) {
            if (position >= adapter.headerLayoutCount && position < adapter.headerLayoutCount + adapter.data.size) {
                val viewHolder = rv.findViewHolderForAdapterPosition(position)
                val obj = adapter.getItem(position - adapter.headerLayoutCount) as JSONObject?
                if (viewHolder != null && obj != null) {
                    adapter.convert(viewHolder as BaseViewHolder, obj)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
    }

    private fun initInfoNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val jsonObject =
                    async(Dispatchers.IO, block = TeamInfoLoader(this@FragmentFootballTeamSaiChengAll)).await()
            // On a null response nothing is selected and no list load starts.
            if (jsonObject != null) {
                info = jsonObject.getJSONObject("data")
                selectGroup(null, null)
            }
        }
    }

    /**
     * A null league also clears the season, so a season passed without a league is dropped.
     * Missing values then fall back to the first entry: picking league B with a null season
     * selects B's first season.
     */
    private fun selectGroup(selectLeague: JSONObject?, selectSaiJi: JSONObject?) {
        this.selectLeague = selectLeague
        this.selectSaiJi = selectSaiJi

        // Fall back to the first league when none is chosen
        if (this.selectLeague == null) {
            this.selectSaiJi = null
            info?.let { jsonObject ->
                val listLeague = jsonObject.getJSONArray("listLeague")
                if (AppUiUtils.isListNotEmpty(listLeague)) {
                    this.selectLeague = listLeague.getJSONObject(0)
                }
            }
        }

        // Fall back to the first season of the selected league
        if (this.selectSaiJi == null) {
            this.selectLeague?.let { o ->
                val listLagueSeason = o.getJSONArray("listLagueSeason")
                if (AppUiUtils.isListNotEmpty(listLagueSeason)) {
                    this.selectSaiJi = listLagueSeason.getJSONObject(0)
                }
            }
        }

        this.selectLeague?.let { league ->
            Glide.with(this).load(league.getString("logo"))
                    .placeholder(R.mipmap.fb_league_default)
                    .error(R.mipmap.fb_league_default)
                    .transition(DrawableTransitionOptions.with(MyApp.lruCache)).into(requireView().findViewById<ImageView>(R.id.leagueLogo))
            requireView().findViewById<SafeTextView>(R.id.leagueName).setText(league.getString("name"))
        }

        this.selectSaiJi?.let { saiJi ->
            requireView().findViewById<SafeTextView>(R.id.saiJiTv).setText(saiJi.getString("name"))
        }

        // Shows the refresh spinner and loads page 1 for the selection set above.
        AppUiUtils.startRefresh(requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)) { initNet(1) }
    }

    /**
     * Every response stops the spinner and enables the empty view. Page 1 replaces the list, and a
     * null match list leaves it empty. A later page with rows is appended and currentPage moves
     * forward; an empty later page ends load-more. If loading page 3 returns nothing while
     * currentPage is 2, load-more ends and currentPage stays 2.
     */
    private fun initNet(page: Int) {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val jsonObject =
                    async(Dispatchers.IO, block = TeamMatchResultLoader(this@FragmentFootballTeamSaiChengAll, page)).await()
            AppUiUtils.stopRefresh(requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout))
            adapter.isUseEmpty(true)
            if (jsonObject != null) {
                val data = jsonObject.getJSONObject("data")
                val entries = data?.getJSONArray("matchList")?.toJavaList(JSONObject::class.java)
                if (page == 1) {
                    currentPage = page
                    adapter.setNewData(entries)
                } else {
                    if (AppUiUtils.isCollectionNotEmpty(entries)) {
                        currentPage = page
                        adapter.addData(entries!!)
                        adapter.loadMoreComplete()
                    } else {
                        adapter.loadMoreEnd()
                    }
                }
            } else {
                // A failed later page lets the user retry the same page, while a failed first page
                // clears the list.
                if (page > 1) {
                    adapter.loadMoreFail()
                } else {
                    adapter.setNewData(null)
                }
            }
        }
    }

    private fun onLeagueViewClick(view: View) {
        val listLeague = info?.getJSONArray("listLeague")
        if (listLeague != null && listLeague.size > 0) {
            // The picker opens only when there is at least one league, and the current league is
            // passed in as the selection.
            this.activity.showBottomOptionsPopup(
                    this.getStringSafe(R.string.selection),
                    listLeague.toJavaList(JSONObject::class.java),
                    selectLeague,
                    { v: View ->
                        selectGroup(v.tag as JSONObject, null)
                        (v.getTag(R.id.tag_001) as EasyPopup).dismiss()
                    }
            ) {
                // The trailing callback turns the arrow back to 90 degrees, setting the rotation
                // directly if the animation throws.
                try {
                    AppUiUtils.animateRotation(
                            requireView().findViewById<ImageView>(R.id.downIv),
                            90f,
                            200L,
                            null
                    )
                } catch (_: java.lang.Exception) {
                    requireView().findViewById<ImageView>(R.id.downIv)?.rotation = 90f
                }
            }
            // On opening, the arrow turns to 270 degrees, with the same direct-rotation fallback.
            try {
                AppUiUtils.animateRotation(
                    requireView().findViewById<ImageView>(R.id.downIv),
                    270f,
                    200L,
                    null
                )
            } catch (e: java.lang.Exception) {
                requireView().findViewById<ImageView>(R.id.downIv)?.rotation = 270f
            }
        }
    }

    fun onSaiJiViewClick(view: View) {
        // Seasons come from the selected league, so nothing opens until a league with at least one
        // season is chosen.
        val listLagueSeason = selectLeague?.getJSONArray("listLagueSeason")
        if (listLagueSeason != null && listLagueSeason.size > 0) {
            this.activity.showBottomOptionsPopup(
                this.getStringSafe(R.string.selection),
                listLagueSeason.toJavaList(JSONObject::class.java),
                selectSaiJi,
                { v: View ->
                    selectGroup(selectLeague, v.tag as JSONObject)
                    (v.getTag(R.id.tag_001) as EasyPopup).dismiss()
                }
            ) {
                // Turns the season arrow back to 90 degrees, setting the rotation directly if
                // animating fails.
                try {
                    AppUiUtils.animateRotation(
                        requireView().findViewById<ImageView>(R.id.downIv2),
                        90f,
                        200L,
                        null
                    )
                } catch (_: java.lang.Exception) {
                    requireView().findViewById<ImageView>(R.id.downIv2)?.rotation = 90f
                }
            }

            // Turns the season arrow to 270 degrees while the popup opens.
            try {
                AppUiUtils.animateRotation(
                    requireView().findViewById<ImageView>(R.id.downIv2),
                    270f,
                    200L,
                    null
                )
            } catch (e: java.lang.Exception) {
                requireView().findViewById<ImageView>(R.id.downIv2)?.rotation = 270f
            }
        }
    }

}
