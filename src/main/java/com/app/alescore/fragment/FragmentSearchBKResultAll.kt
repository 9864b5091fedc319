/*
 * Shows the combined basketball search result as one RecyclerView list, with up to five leagues,
 * teams, players and countries. Each group is headed by a label row and closed by a "more" row.
 * Results arrive as an EventBus event, and onEvent flattens the payload into JsonObject rows
 * tagged with an "itemType" that MyAdapter maps to a layout and a bind routine. Collect clicks go
 * to CollectManager, and ACTION_COLLECT_CHANGED local broadcasts are applied by doCollect, which
 * patches matching rows and any visible star icons in place. Country rows expand and collapse
 * through onOpenClick, which inserts leagues cached under the row's "data" key or fetches them
 * with initLeagueNet.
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
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.alescore.BaseActivity
import com.app.alescore.BasketballLeagueInfoActivity
import com.app.alescore.BasketballPlayerInfoActivity
import com.app.alescore.BasketballTeamInfoActivity
import com.app.alescore.MainActivity
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import unnamed.CollectManager
import unnamed.EventBus
import unnamed.GlideHelper
import unnamed.GlideLoader
import unnamed.HolderTextHelper
import unnamed.HolderUtils
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as RequestOptions
import unnamed.ResourceIds
import unnamed.TextBinder
import java.util.ArrayList
import java.util.Locale
import kotlin.math.min

/**
 * Receives search results as an EventBus listener and collect changes through a local
 * BroadcastReceiver; both registrations are made in onViewCreated and removed in onDestroyView.
 */
class FragmentSearchBKResultAll : LazyFragment(), EventBus.EventListener {
    /**
     * Search text read from the "content" argument, which newInstance sets only when it was given
     * a non-null value.
     */
    private var content: String? = null
    /**
     * Assigned in onViewCreated; onEvent, doCollect and onOpenClick all use it, so they depend on
     * the view having been created first.
     */
    internal lateinit var adapter: MyAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "content" key matches the one written by newInstance.
        content = getArgs().getString("content")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout supplies the refreshLayout and recyclerView that onViewCreated and doCollect
        // look up through ResourceIds.
        return inflater.inflate(R.layout.layout_refresh_recycler, container, false)
    }

    override fun onDestroyView() {
        // Both subscriptions are dropped here, under the bus's own lock for the listener set, so
        // no event or broadcast reaches an adapter whose views are gone.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
        val eventBus = EventBus.instance
        synchronized(eventBus) {
            eventBus.listeners["ACTION_ON_DATA_SET_CHANGED_BK"]?.remove(this)
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val refreshLayout: SwipeRefreshLayout? = requireView().findViewById(ResourceIds.refreshLayout)
        // Pull-to-refresh is switched off, so the list changes only through onEvent, onOpenClick
        // and doCollect.
        refreshLayout?.isEnabled = false
        val manager: RecyclerView.LayoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        (requireView().findViewById(ResourceIds.recyclerView) as RecyclerView).layoutManager = manager
        val openClick = View.OnClickListener { clicked -> onOpenClick(clicked) }
        adapter = MyAdapter(activity, openClick)
        adapter.bindToRecyclerView(requireView().findViewById(ResourceIds.recyclerView))
        // The empty layout is attached but disabled until the first onEvent call, so it doesn't
        // flash before any result has arrived.
        adapter.setEmptyView(R.layout.layout_empty)
        adapter.isUseEmpty(false)
        adapter.setLoadMoreView(MyLoadMoreView())
        // Load-more is ended at once by onLoadMoreEnd, so the list never pages and holds only what
        // onEvent and onOpenClick put into it.
        adapter.setOnLoadMoreListener(
            BaseQuickAdapter.RequestLoadMoreListener { onLoadMoreEnd() },
            requireView().findViewById(ResourceIds.recyclerView)
        )
        // Registration comes after the adapter is assigned because onEvent writes to the adapter
        // straight away.
        EventBus.register("ACTION_ON_DATA_SET_CHANGED_BK", this)
        val intentFilter = IntentFilter()
        intentFilter.addAction("ACTION_COLLECT_CHANGED")
        // Only ACTION_COLLECT_CHANGED is filtered in, and it is the single action localReceiver
        // handles.
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, intentFilter)
        // the receiver lives until the view or the fragment is destroyed
        lifecycle.addObserver(LifecycleEventObserver { source: LifecycleOwner, event: Lifecycle.Event ->
            if (source.lifecycle.currentState === Lifecycle.State.DESTROYED) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(
                    localReceiver
                )
            }
        })
    }

    /**
     * Rebuilds the whole list from the payload. Sections always appear in the order league, team,
     * player, country, taken from keys "2", "3", "4" and "1", and empty or absent arrays are
     * skipped. For example, 8 leagues, no teams and 2 players give a league label, 5 league rows,
     * a league-more row, a players label, 2 player rows and a player-more row, which is 11 rows. A
     * null payload yields an empty list and the empty view.
     */
    @MainThread
    override fun onEvent(action: String, data: Any?) {
        val data2 = ArrayList<JsonObject?>()
        // The payload must be a JsonObject or null; any other type makes this cast throw
        // ClassCastException.
        val option = data as JsonObject?
        if (option != null) {
            val leagueList = option.getJSONArray("2")
            if (leagueList != null && leagueList.size > 0) {
                val item = JsonObject()
                item.put("itemType", TYPE_ITEM_LABEL)
                item.put("name", getStringSafe(R.string.league))
                data2.add(item)
                // Only the first five entries are shown, and the "more" row is appended even when
                // the array has five or fewer.
                val size = min(5, leagueList.size)
                for (i in 0 until size) {
                    val league = leagueList.getJSONObject(i)
                    // The type is written into the payload's own objects, so these same instances
                    // become adapter rows, view tags and the targets that doCollect compares
                    // against.
                    league.put("itemType", TYPE_LEAGUE)
                    data2.add(league)
                }
                val item2 = JsonObject()
                item2.put("itemType", TYPE_LEAGUE_MORE)
                data2.add(item2)
            }
            val teamList = option.getJSONArray("3")
            if (teamList != null && teamList.size > 0) {
                val item = JsonObject()
                item.put("itemType", TYPE_ITEM_LABEL)
                item.put("name", getStringSafe(R.string.team))
                data2.add(item)
                val size = min(5, teamList.size)
                for (i in 0 until size) {
                    val team = teamList.getJSONObject(i)
                    team.put("itemType", TYPE_TEAM)
                    data2.add(team)
                }
                val item2 = JsonObject()
                item2.put("itemType", TYPE_TEAM_MORE)
                data2.add(item2)
            }
            val playerList = option.getJSONArray("4")
            if (playerList != null && playerList.size > 0) {
                val item = JsonObject()
                item.put("itemType", TYPE_ITEM_LABEL)
                item.put("name", getStringSafe(R.string.players))
                data2.add(item)
                val size = min(5, playerList.size)
                for (i in 0 until size) {
                    val player = playerList.getJSONObject(i)
                    player.put("itemType", TYPE_PLAYER)
                    data2.add(player)
                }
                val item2 = JsonObject()
                item2.put("itemType", TYPE_PLAYER_MORE)
                data2.add(item2)
            }
            val countryList = option.getJSONArray("1")
            if (countryList != null && countryList.size > 0) {
                val item = JsonObject()
                item.put("itemType", TYPE_ITEM_LABEL)
                item.put("name", getStringSafe(R.string.country))
                data2.add(item)
                val size = min(5, countryList.size)
                for (i in 0 until size) {
                    val country = countryList.getJSONObject(i)
                    country.put("itemType", TYPE_COUNTRY)
                    data2.add(country)
                }
                val item2 = JsonObject()
                item2.put("itemType", TYPE_COUNTRY_MORE)
                data2.add(item2)
            }
        }
        // Enabled now that a result has arrived, so an empty result shows the empty layout.
        adapter.isUseEmpty(true)
        adapter.setNewData(data2)
    }

    private val localReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action != null) {
                when (action) {
                    "ACTION_COLLECT_CHANGED" -> {
                        // A missing "type" defaults to -1, which matches no branch below, so the
                        // broadcast is ignored; a missing "collected" counts as 0.
                        val type = intent.getIntExtra("type", -1)
                        val isCollect = intent.getIntExtra("collected", 0)
                        val ids = JsonParser.parseArray(intent.getStringExtra("ids"))
                        when (type) {
                            4 -> {
                                // League changes also reach TYPE_ITEM_LEAGUE rows, which are the
                                // leagues inserted under an expanded country.
                                doCollect(isCollect, ids, TYPE_LEAGUE, TYPE_ITEM_LEAGUE)
                            }
                            6 -> {
                                doCollect(isCollect, ids, TYPE_TEAM)
                            }
                            8 -> {
                                doCollect(isCollect, ids, TYPE_PLAYER)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * For every id, scans all rows whose type is one of types and whose "id" matches, and writes
     * the new "collected" value into the row. When that row is on screen, its star icon is swapped
     * and bounced. Rows that are off screen pick up the value the next time they are bound. The
     * work grows with the number of ids times the number of rows.
     */
    private fun doCollect(isCollect: Int, ids: JsonArray, vararg types: Int) {
        val size = ids.size
        for (i in 0 until size) {
            val id = ids.getLongValue(i)
            if (adapter.data.size > 0) {
                for (item in adapter.data) {
                    if (types.contains(adapter.getItemType(item))) {
                        if (item.getLongValue("id") == id) {
                            // data changed
                            item.put("collected", isCollect)
                            val recyclerView: RecyclerView =
                                requireView().findViewById(ResourceIds.recyclerView)
                            // The convert methods tag collectIv with the row object itself, so the
                            // view found here may be the icon. findViewById also matches the view
                            // itself when its id fits, so the lookup below still finds it.
                            val itemView = recyclerView.findViewWithTag<View>(item)
                            if (itemView != null) {
                                val collectIv = itemView.findViewById<ImageView>(R.id.collectIv)
                                if (collectIv != null) {
                                    collectIv.setImageResource(if (isCollect == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
                                    // A failed bounce animation is ignored because the icon has
                                    // already been set.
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

    /**
     * Requests every league of the country row in data, using page 1 with pageSize Int.MAX_VALUE
     * to ask for all of them in one page. A level of 0, which is what getIntValue gives when the
     * key is missing, is sent as 1. The country row and this fragment are handed to
     * SearchLeagueCallback.
     */
    private fun initLeagueNet(data: JsonObject) {
        val params = MainActivity.createCommonForNet(activity, "getBkLeagueList")
        val levelT = data.getIntValue("level")
        val level = if (levelT == 0) {
            1
        } else {
            levelT
        }
        params.put("countryId", data.getLongValue("id"))
        params.put("level", level)
        params.put("pageNo", 1)
        params.put("pageSize", Int.MAX_VALUE)
        val request = params.toJSONString().run{
            HttpRequest("https://api.matchdata.example/league/data", null, null, null, this, null, 0)
        }
        val call = HttpClient(request)
        call.enqueue(SearchLeagueCallback(data, this))
    }

    /**
     * Toggles a country row whose tag was set by convertCountry. The arrow rotates to 0° when open
     * and 180° when closed, matching the rotation convertCountry applies on rebind. Rapid repeat
     * clicks are dropped.
     */
    fun onOpenClick(view: View) {
        if (AppUiUtils.isRapidClick()) {
            return
        }
        val item = view.tag as JsonObject
        val data = item.getJSONArray("data")
        // Child league rows cached on the country row; they are the very objects inserted into and
        // removed from adapter.data.
        val youData = data?.toJavaList<JsonObject>(JsonObject::class.java)
        if (item.getBooleanValue(KEY_OPEN_FLAG)) {
            item.put(KEY_OPEN_FLAG, false)
            val open = view.findViewById<ImageView>(R.id.open)
            try {
                AppUiUtils.animateRotation(open, 180f, 200L, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (AppUiUtils.isCollectionNotEmpty(youData)) {
                // The children were inserted as one block directly after the country row, so the
                // index of the first child plus youData.size spans exactly that block.
                val startIndex = adapter.data.indexOf(youData!![0])
                adapter.data.removeAll(youData)
                adapter.notifyItemRangeRemoved(startIndex, youData.size)
            }
        } else {
            item.put(KEY_OPEN_FLAG, true)
            val open = view.findViewById<ImageView>(R.id.open)
            try {
                AppUiUtils.animateRotation(open, 0f, 200L, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The index is looked up before inserting, so the children land right below the
            // country row and that row is scrolled to the top.
            val index = adapter.data.indexOf(item)
            if (AppUiUtils.isCollectionNotEmpty(youData)) {
                val startPosition = index + 1
                adapter.data.addAll(startPosition, youData!!)
                adapter.notifyItemRangeInserted(startPosition, youData.size)
                scrollToPosition(index)
            } else if (item.getInteger("status") != 0) {
                // no cached leagues yet and none loading, load them
                item.put("status", 0)
                initLeagueNet(item)
            }
        }
    }

    private fun onLoadMoreEnd() {
        // Marks loading as finished, so the load-more footer shows its end state instead of
        // requesting a page.
        adapter.loadMoreEnd()
    }

    /**
     * Scrolls the row at index to the top edge with offset 0. Nothing happens if the view is gone
     * or the manager isn't a LinearLayoutManager.
     */
    internal fun scrollToPosition(index: Int) {
        val layoutManager = view?.findViewById<RecyclerView>(ResourceIds.recyclerView)?.layoutManager
        val linearLayoutManager =
            if (layoutManager is LinearLayoutManager) layoutManager else null
        linearLayoutManager?.scrollToPositionWithOffset(index, 0)
    }

// region adapter
    class MyAdapter(
        private val activity: BaseActivity,
        private val countryClick: View.OnClickListener?,
        private val openKey: String = KEY_OPEN_FLAG
    ) : BaseQuickAdapter<JsonObject, BaseViewHolder>(null) {

        /**
         * Each listener is created once per adapter and shared by all holders; the clicked row is
         * recovered from the view's tag.
         */
        private val collectLeagueClick = View.OnClickListener { view -> onCollectLeagueClick(view) }
        private val collectTeamClick = View.OnClickListener { view -> onCollectTeamClick(view) }
        private val collectPlayerClick = View.OnClickListener { view -> onCollectPlayerClick(view) }
        private val itemLeagueClick = View.OnClickListener { view -> onItemLeagueClick(view) }
        private val itemTeamClick = View.OnClickListener { view -> onItemTeamClick(view) }
        private val itemPlayerClick = View.OnClickListener { view -> onItemPlayerClick(view) }
        /**
         * Each "more" row passes its own index (1 to 4) to FragmentSearchBKResult.scrollTo.
         */
        private val leagueMoreClick = View.OnClickListener { FragmentSearchBKResult.scrollTo(activity, 1) }
        val teamMoreClick = View.OnClickListener { FragmentSearchBKResult.scrollTo(activity, 2) }
        val playerMoreClick = View.OnClickListener { FragmentSearchBKResult.scrollTo(activity, 3) }
        private val countryMoreClick = View.OnClickListener { FragmentSearchBKResult.scrollTo(activity, 4) }

        fun getActivity(): BaseActivity {
            return activity
        }

        fun getCountryClick(): View.OnClickListener? {
            return countryClick
        }

        /**
         * The row type is read from "itemType"; a row without that key reads as 0, which is
         * TYPE_LEAGUE.
         */
        fun getItemType(data: JsonObject): Int {
            return data.getIntValue("itemType")
        }

        /**
         * The key comes from openKey, so an instance given a different key keeps its own open
         * state separate from KEY_OPEN_FLAG.
         */
        private fun isOpen(item: JsonObject): Boolean {
            return item.getBooleanValue(openKey)
        }

        /**
         * Five dp converted to pixels on each access; country rows use it once or twice as left
         * padding.
         */
        private val space: Int
            get() = AppUiUtils.dpToPx(activity, 5f)

        init {
            // The view type comes straight from the row's "itemType", so every value put by
            // onEvent needs a registration below.
            setMultiTypeDelegate(object :
                MultiTypeDelegate<JsonObject>() {
                override fun getItemType(jsonObject: JsonObject): Int {
                    return this@MyAdapter.getItemType(jsonObject)
                }
            })
            // League, team and nested-league rows share item_country_league, and all four "more"
            // types share one layout, differing only in the click listener convert attaches.
            getMultiTypeDelegate().apply {
                this.registerItemType(TYPE_LEAGUE, R.layout.item_country_league)
                this.registerItemType(TYPE_TEAM, R.layout.item_country_league)
                this.registerItemType(TYPE_PLAYER, R.layout.item_data_player)
                this.registerItemType(TYPE_COUNTRY, R.layout.item_country)
                this.registerItemType(TYPE_ITEM_LABEL, R.layout.item_search_league_all_title)
                this.registerItemType(TYPE_ITEM_LEAGUE, R.layout.item_country_league)
                this.registerItemType(TYPE_LEAGUE_MORE, R.layout.item_search_league_all_more)
                this.registerItemType(TYPE_TEAM_MORE, R.layout.item_search_league_all_more)
                this.registerItemType(TYPE_PLAYER_MORE, R.layout.item_search_league_all_more)
                this.registerItemType(TYPE_COUNTRY_MORE, R.layout.item_search_league_all_more)
            }
        }

        /**
         * Toggles the collect state for leagues (type 4). A value of 1 cancels and anything else
         * collects. This file doesn't change the row here; doCollect changes it when the
         * ACTION_COLLECT_CHANGED broadcast arrives.
         */
        fun onCollectLeagueClick(view: View) {
            val leagueInfo = view.tag as JsonObject
            val isCollect = leagueInfo.getIntValue("collected")
            val leagueId = leagueInfo.getLongValue("id")
            if (isCollect == 1) {
                val ids = listOf(leagueId)
                CollectManager.cancelCollect(activity, 4, JsonArray(ids))
            } else {
                val ids = listOf(leagueId)
                CollectManager.collect(activity, 4, JsonArray(ids), true)
            }
        }

        /**
         * Same toggle as for leagues, sent with type 6, which localReceiver maps back to TYPE_TEAM
         * rows.
         */
        fun onCollectTeamClick(view: View) {
            val teamInfo = view.tag as JsonObject
            val isCollect = teamInfo.getIntValue("collected")
            val teamId = teamInfo.getLongValue("id")
            if (isCollect == 1) {
                val ids = listOf(teamId)
                CollectManager.cancelCollect(activity, 6, JsonArray(ids))
            } else {
                val ids = listOf(teamId)
                CollectManager.collect(activity, 6, JsonArray(ids), true)
            }
        }

        /**
         * Same toggle, sent with type 8, which localReceiver maps back to TYPE_PLAYER rows.
         */
        fun onCollectPlayerClick(view: View) {
            val playerInfo = view.tag as JsonObject
            val isCollect = playerInfo.getIntValue("collected")
            val playerId = playerInfo.getLongValue("id")
            if (isCollect == 1) {
                val ids = listOf(playerId)
                CollectManager.cancelCollect(activity, 8, JsonArray(ids))
            } else {
                val ids = listOf(playerId)
                CollectManager.collect(activity, 8, JsonArray(ids), true)
            }
        }

        /**
         * Opens league details from the row's id, logo and name, passing a fixed 1 as the last
         * argument.
         */
        fun onItemLeagueClick(view: View) {
            val item = view.tag as JsonObject
            BasketballLeagueInfoActivity.startActivity(
                activity, item.getLongValue("id"), item.getString("logo"), item.getString("name"), 1
            )
        }

        /**
         * Opens team details, also passing the row's country logo and name.
         */
        fun onItemTeamClick(view: View) {
            val item = view.tag as JsonObject
            BasketballTeamInfoActivity.startActivity(
                activity, item.getLongValue("id"), item.getString("logo"), item.getString("name"),
                item.getString("countryLogo"), item.getString("countryName"), 0
            )
        }

        /**
         * Opens player details, also passing the row's team logo and team name.
         */
        fun onItemPlayerClick(view: View) {
            val item = view.tag as JsonObject
            BasketballPlayerInfoActivity.startActivity(
                activity, item.getLongValue("id"), item.getString("logo"), item.getString("name"),
                item.getString("teamLogo"), item.getString("teamName"), 0
            )
        }

        /**
         * Loads the logo with a default league image, then sets the star from "collected" (1 means
         * full) on the view returned by GlideHelper.loadLogo. The icon is tagged with the row for
         * the collect click and for doCollect's lookup.
         */
        private fun convertLeague(helper: BaseViewHolder, item: JsonObject) {
            val matchLogo: ImageView = helper.getView(R.id.matchLogo)
            (GlideHelper.loadLogo(
                GlideLoader.load(
                    item, "logo", com.bumptech.glide.Glide.with(activity),
                    R.mipmap.bk_league_default
                ),
                RequestOptions().transition(MyApp.lruCache), matchLogo, helper, R.id.collectIv
            ) as ImageView).setImageResource(if (item.getIntValue("collected") == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
            helper.getView<View>(R.id.collectIv).setTag(item)
            helper.getView<View>(R.id.collectIv).setOnClickListener(collectLeagueClick)
            val matchCount = HolderTextHelper.setTextAndGet(item, "name", helper, R.id.matchName, "matchCount")
            TextBinder.bind(helper, R.id.matchCount, matchCount, R.id.itemMain, item)
            helper.getView<View>(R.id.itemMain).setOnClickListener(itemLeagueClick)
        }

        /**
         * Same binding as convertLeague but with the default team image and the team collect
         * listener.
         */
        private fun convertTeam(helper: BaseViewHolder, item: JsonObject) {
            val matchLogo: ImageView = helper.getView(R.id.matchLogo)
            (GlideHelper.loadLogo(
                GlideLoader.load(item, "logo", com.bumptech.glide.Glide.with(activity), R.mipmap.bk_team_default), RequestOptions().transition(MyApp.lruCache), matchLogo, helper, R.id.collectIv
            ) as ImageView).setImageResource(if (item.getIntValue("collected") == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
            helper.getView<View>(R.id.collectIv).setTag(item)
            helper.getView<View>(R.id.collectIv).setOnClickListener(collectTeamClick)
            val matchCount = HolderTextHelper.setTextAndGet(item, "name", helper, R.id.matchName, "matchCount")
            TextBinder.bind(helper, R.id.matchCount, matchCount, R.id.itemMain, item)
            helper.getView<View>(R.id.itemMain).setOnClickListener(itemTeamClick)
        }

        /**
         * Binds the player photo and, when present, the team logo, then sets the star and the
         * click targets.
         */
        private fun convertPlayer(helper: BaseViewHolder, item: JsonObject) {
            val playerLogo = helper.getView<ImageView>(R.id.matchLogo)
            val teamLogo = helper.getView<ImageView>(R.id.teamLogo)
            val playerRequest = GlideLoader.load(item, "logo", com.bumptech.glide.Glide.with(activity), R.mipmap.no_login_user_logo)
            playerRequest.transition(RequestOptions().transition(MyApp.lruCache))
            playerRequest.into(playerLogo)
            if (AppUiUtils.isNonEmptyString(item.getString("teamLogo"))) {
                val teamRequest = GlideLoader.load(
                    item, "teamLogo", com.bumptech.glide.Glide.with(activity),
                    R.mipmap.bk_team_default
                )
                teamRequest.transition(RequestOptions().transition(MyApp.lruCache))
                teamRequest.into(teamLogo)
            } else {
                // Resource 0 clears the image, so a recycled holder doesn't keep the team logo of
                // a previously bound player.
                teamLogo.setImageResource(0)
            }
            val collectIv = helper.getView<ImageView>(R.id.collectIv)
            collectIv.setImageResource(if (item.getIntValue("collected") == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
            collectIv.setTag(item)
            collectIv.setOnClickListener(collectPlayerClick)
            val matchCount = HolderTextHelper.setTextAndGet(item, "name", helper, R.id.matchName, "matchCount")
            TextBinder.bind(helper, R.id.matchCount, matchCount, R.id.itemMain, item)
            helper.getView<View>(R.id.itemMain).setOnClickListener(itemPlayerClick)
        }

        /**
         * Area rows (areaData true) show 14sp uppercase names with one space of padding. Other
         * countries show 12sp names indented by two spaces; at a density of 3 that is 15px against
         * 30px. Because recycled holders can switch between the two, both branches set size and
         * padding.
         */
        private fun convertCountry(helper: BaseViewHolder, item: JsonObject) {
            val code = item.getIntValue("code")
            val countryIv: ImageView = helper.getView(R.id.countryLogo)
            FragmentDataFootballPage.applyAreaLogo(
                activity,
                countryIv,
                code,
                item.getString("logo")
            )
            val countryTv: TextView = helper.getView(R.id.countryName)
            val name: String
            if (item.getBooleanValue("areaData")) {
                countryTv.textSize = 14f
                countryTv.setPadding(space, 0, 0, 0)
                name = item.getString("name").uppercase(Locale.ROOT)
            } else {
                countryTv.textSize = 12f
                countryTv.setPadding(space * 2, 0, 0, 0)
                name = item.getString("name")
            }
            countryTv.text = name
            // The count text is cleared on every bind, so a recycled holder shows no stale value.
            helper.setText(R.id.size, "")
            val open = helper.getView<ImageView>(R.id.open)
            open.rotation = if (isOpen(item)) 0f else 180f
            val countryView: View = helper.getView(R.id.countryView)
            countryView.setTag(item)
            // tag_001 carries the adapter position as it was at bind time, next to the row object
            // in the plain tag.
            countryView.setTag(R.id.tag_001, helper.adapterPosition)
            countryView.setOnClickListener(countryClick)
        }

        /**
         * Dispatches on the view type obtained through HolderUtils to the matching bind routine.
         */
        override fun convert(helper: BaseViewHolder, item: JsonObject) {
            when (HolderUtils.getItemViewType(helper, "helper", item, "item")) {
                TYPE_LEAGUE -> convertLeague(helper, item)
                TYPE_TEAM -> convertTeam(helper, item)
                TYPE_PLAYER -> convertPlayer(helper, item)
                TYPE_COUNTRY -> convertCountry(helper, item)

                TYPE_ITEM_LABEL -> {
                    val name = item.getString("name")
                    // Label names are uppercased with the default locale; a null name passes null
                    // through.
                    helper.setText(R.id.textView, name?.uppercase())
                }

                TYPE_ITEM_LEAGUE -> {
                    convertLeague(helper, item)
                    // With BaseQuickAdapter's setGone, false means hidden, so nested league rows
                    // drop the count and arrow and get their own background.
                    helper.setGone(R.id.matchCount, false)
                    helper.setGone(R.id.nextIv, false)
                    helper.setBackgroundRes(R.id.itemMain, R.drawable.selector_click_bg_f5f5f5)
                }

                TYPE_LEAGUE_MORE -> {
                    helper.getView<View>(R.id.itemMain).setOnClickListener(leagueMoreClick)
                }

                TYPE_TEAM_MORE -> {
                    helper.getView<View>(R.id.itemMain).setOnClickListener(teamMoreClick)
                }

                TYPE_PLAYER_MORE -> {
                    helper.getView<View>(R.id.itemMain).setOnClickListener(playerMoreClick)
                }

                TYPE_COUNTRY_MORE -> {
                    helper.getView<View>(R.id.itemMain).setOnClickListener(countryMoreClick)
                }
            }
        }
    }
//endregion

    companion object {
        /**
         * These values are both the stored "itemType" and the RecyclerView view type, so they must
         * stay distinct for every layout registered in MyAdapter.
         */
        const val TYPE_LEAGUE = 0
        const val TYPE_TEAM = 1
        const val TYPE_PLAYER = 2
        const val TYPE_COUNTRY = 3
        const val TYPE_ITEM_LABEL = 4
        const val TYPE_ITEM_LEAGUE = 5
        const val TYPE_LEAGUE_MORE = 6
        const val TYPE_TEAM_MORE = 7
        const val TYPE_PLAYER_MORE = 8
        const val TYPE_COUNTRY_MORE = 9
        /**
         * Row key holding a country's expanded state, read by MyAdapter.isOpen and flipped by
         * onOpenClick.
         */
        const val KEY_OPEN_FLAG = "open_all"

        /**
         * When content is null no argument bundle is attached at all.
         */
        @JvmStatic
        fun newInstance(content: String?): FragmentSearchBKResultAll {
            val instance = FragmentSearchBKResultAll()
            content?.let {
                val args = Bundle()
                args.putString("content", content)
                instance.arguments = args
            }
            return instance
        }
    }
}
