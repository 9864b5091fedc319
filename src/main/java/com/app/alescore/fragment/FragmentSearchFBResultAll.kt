/*
 * Shows the combined football search tab, where leagues, teams, players and countries from one
 * search result appear in a single flat list. The parent search screen pushes results through
 * EventBus under ACTION_ON_DATA_SET_CHANGED. onEvent turns them into JSONObject rows, each tagged
 * with an itemType that the adapter's multi-type delegate maps to a layout. Collect-state
 * broadcasts update matching rows in place. Country rows expand and collapse their leagues, asking
 * the network for them when none are attached. Listeners registered in onViewCreated are removed
 * in onDestroyView or when the view lifecycle reaches DESTROYED.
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.app.alescore.BaseActivity
import com.app.alescore.FootballPlayerInfoActivity
import com.app.alescore.FootballTeamInfoActivity
import com.app.alescore.MainActivity
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.supascore.app.R
import com.zhy.http.okhttp.request.PostStringRequest
import unnamed.CollectManager
import unnamed.EventBus
import unnamed.FragmentClickListener
import unnamed.HttpClient
import java.util.Locale
import kotlin.math.min

class FragmentSearchFBResultAll : LazyFragment(), EventBus.EventListener {
    private var content: String? = null
    internal lateinit var adapter: MyAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read from the fragment arguments under "content" and kept for the fragment's lifetime.
        content = args.getString("content")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.layout_refresh_recycler, container, false)
    }

    /**
     * The listener is removed while holding the lock on the shared bus instance, so the removal
     * cannot interleave with other code that locks the same object. After this, no further events
     * reach the adapter of a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val eventBus = EventBus.instance
        synchronized(eventBus) {
            eventBus.listeners[FragmentSearchFBResult.ACTION_ON_DATA_SET_CHANGED]?.remove(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pull-to-refresh is switched off because this tab only shows data pushed by the parent
        // search screen.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.isEnabled = false
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        adapter = MyAdapter(activity, FragmentClickRouterC(this))
        adapter.bindToRecyclerView(recyclerView)
        adapter.setEmptyView(R.layout.layout_empty)
        // The empty placeholder stays hidden until the first result arrives, so no "empty" view
        // appears before a search has run; onEvent switches it on.
        adapter.isUseEmpty(false)
        adapter.setLoadMoreView(MyLoadMoreView())
        // Every result arrives in a single event, so any load-more request ends at once without
        // paging.
        adapter.setOnLoadMoreListener({ adapter.loadMoreEnd() }, recyclerView)
        EventBus.register(FragmentSearchFBResult.ACTION_ON_DATA_SET_CHANGED, this)
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, IntentFilter("ACTION_COLLECT_CHANGED"))
        // This pairs with the registration above, so each created view registers the receiver once
        // and unregisters it once.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { source, _ ->
            if (source.lifecycle.currentState === Lifecycle.State.DESTROYED) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
            }
        })
    }

    /**
     * A null payload yields an empty list, which now shows the empty view. The order of the
     * addGroup calls sets the display order: leagues, teams, players, then countries. For example,
     * 7 teams give a label row, the first 5 team rows and a "more" row, which is 7 rows.
     */
    @MainThread
    override fun onEvent(action: String, data: Any?) {
        val list = ArrayList<JSONObject>()
        val searchData = data as JSONObject?
        if (searchData != null) {
            addGroup(list, searchData.getJSONArray("2"), R.string.league, TYPE_LEAGUE, TYPE_LEAGUE_MORE)
            addGroup(list, searchData.getJSONArray("3"), R.string.team, TYPE_TEAM, TYPE_TEAM_MORE)
            addGroup(list, searchData.getJSONArray("4"), R.string.players, TYPE_PLAYER, TYPE_PLAYER_MORE)
            addGroup(list, searchData.getJSONArray("1"), R.string.country, TYPE_COUNTRY, TYPE_COUNTRY_MORE)
        }
        adapter.isUseEmpty(true)
        adapter.setNewData(list)
    }

    // 标题、最多5条、更多
    private fun addGroup(list: ArrayList<JSONObject>, array: JSONArray?, labelRes: Int, type: Int, moreType: Int) {
        // A missing or empty group adds nothing, not even its label. The items themselves get an
        // itemType written into them, so the adapter holds the same JSON objects as the payload.
        if (array == null || array.size == 0) return
        val label = JSONObject()
        label["itemType"] = TYPE_ITEM_LABEL
        label["name"] = getStringSafe(labelRes)
        list.add(label)
        for (i in 0 until min(5, array.size)) {
            val item = array.getJSONObject(i)
            item["itemType"] = type
            list.add(item)
        }
        val more = JSONObject()
        more["itemType"] = moreType
        list.add(more)
    }

    /**
     * Type codes 3, 5 and 7 are the same codes toggleCollect passes to CollectManager for leagues,
     * teams and players. League changes also update TYPE_ITEM_LEAGUE rows, which are leagues
     * listed under an expanded country. When "collected" is absent it counts as 0, meaning not
     * collected. If "ids" cannot be parsed, the broadcast is ignored.
     */
    private val localReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "ACTION_COLLECT_CHANGED") {
                val collected = intent.getIntExtra("collected", 0)
                val ids = JSON.parseArray(intent.getStringExtra("ids")) ?: return
                when (intent.getIntExtra("type", -1)) {
                    3 -> doCollect(collected, ids, TYPE_LEAGUE, TYPE_ITEM_LEAGUE)
                    5 -> doCollect(collected, ids, TYPE_TEAM)
                    7 -> doCollect(collected, ids, TYPE_PLAYER)
                }
            }
        }
    }

    /**
     * Every row is scanned for each id. The model is updated first, so rows rebound later show the
     * new state. Only a row that is currently on screen is found through its tag and gets an
     * immediate icon change. Off-screen rows skip straight to the next item, and a failure in the
     * bounce animation is ignored.
     */
    private fun doCollect(collected: Int, ids: JSONArray, vararg types: Int) {
        for (i in 0 until ids.size) {
            val id = ids.getLongValue(i)
            for (item in adapter.data) {
                if (adapter.getItemType(item) in types && item.getLongValue("id") == id) {
                    item["collected"] = collected
                    // This lookup works because convertRow tags collectIv and itemMain with the
                    // row's JSON object.
                    val itemView = requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewWithTag<View>(item)
                    val collectIv = itemView?.findViewById<ImageView>(R.id.collectIv) ?: continue
                    collectIv.setImageResource(if (collected == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
                    try {
                        AppUiUtils.bounceView(collectIv).start()
                    } catch (_: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Requests every league of the country at the row's level in a single page, using
     * Int.MAX_VALUE as the page size. The reply is handled by FBResultAllLeagueListCallback
     * together with the country row and this fragment.
     */
    private fun initLeagueNet(item: JSONObject) {
        val params = MainActivity.createCommonForNet(activity, "getLeagueList")
        val level = item.getIntValue("level")
        params["countryId"] = item.getLongValue("id")
        // A level of 0 is sent as 1.
        params["level"] = if (level == 0) 1 else level
        params["pageNo"] = 1
        params["pageSize"] = Int.MAX_VALUE
        val request = PostStringRequest("https://api.league-service.example/league/data", null, null, null, params.toJSONString(), null, 0)
        HttpClient(request).enqueue(FBResultAllLeagueListCallback(item, this))
    }

    // 国家展开/收起其联赛
    private fun onOpenClick(view: View) {
        // Quick repeated taps are dropped, so one toggle cannot start over another.
        if (AppUiUtils.isRapidClick()) {
            return
        }
        val item = view.tag as JSONObject
        // The child league rows come from the country's "data" array; when that array is absent,
        // children is null.
        val children = item.getJSONArray("data")?.toJavaList(JSONObject::class.java)
        val open = view.findViewById<ImageView>(R.id.open)
        if (item.getBooleanValue(KEY_OPEN_FLAG)) {
            item[KEY_OPEN_FLAG] = false
            try {
                AppUiUtils.animateRotation(open, 180f, 200L, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (!children.isNullOrEmpty()) {
                // The children were inserted as one block right after the country row, so the
                // index of the first child and the child count give the range to remove.
                val startIndex = adapter.data.indexOf(children[0])
                adapter.data.removeAll(children)
                adapter.notifyItemRangeRemoved(startIndex, children.size)
            }
        } else {
            item[KEY_OPEN_FLAG] = true
            try {
                AppUiUtils.animateRotation(open, 0f, 200L, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The index is taken before the insert, so the children land directly below the
            // country row, and the scroll then moves that row to the top.
            val index = adapter.data.indexOf(item)
            if (!children.isNullOrEmpty()) {
                adapter.data.addAll(index + 1, children)
                adapter.notifyItemRangeInserted(index + 1, children.size)
                scrollToPosition(index)
            } else if (item.getInteger("status") != 0) {
                item["status"] = 0
                initLeagueNet(item)
            }
        }
    }

    /**
     * Does nothing when the view or its layout manager is gone, so it can be called after the view
     * has been destroyed.
     */
    internal fun scrollToPosition(index: Int) {
        val layoutManager = view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager
        (layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(index, 0)
    }

    /**
     * openKey chooses which JSON key convertCountry reads to decide the arrow state; it defaults
     * to KEY_OPEN_FLAG. countryClick may be null, in which case country rows get no click
     * handling.
     */
    open class MyAdapter @JvmOverloads constructor(
        val activity: BaseActivity,
        private val countryClick: View.OnClickListener?,
        private val openKey: String = KEY_OPEN_FLAG
    ) : BaseQuickAdapter<JSONObject, BaseViewHolder>(null) {

        /**
         * Each listener is created once per adapter and shared by every bound row. They find their
         * row's data through the view tag.
         */
        private val collectLeagueClick = EighthClickDispatcher(this)
        private val collectTeamClick = FragmentClickRouterA(this)
        private val collectPlayerClick = SeventhClickDispatcher(this)
        private val itemLeagueClick = ListClickListener(this)
        private val playerMoreClick = FragmentClickListener(this)
        /**
         * Opens the team page using the id, logo and name from the row, plus the country logo and
         * country name.
         */
        private val itemTeamClick = View.OnClickListener { v ->
            val item = v.tag as JSONObject
            FootballTeamInfoActivity.startActivity(
                activity, item.getLongValue("id"), item.getString("logo"), item.getString("name"),
                item.getString("countryLogo"), item.getString("countryName"), 0
            )
        }
        /**
         * Opens the player page using the id, logo and name from the row, plus the player's team
         * logo and team name.
         */
        private val itemPlayerClick = View.OnClickListener { v ->
            val item = v.tag as JSONObject
            FootballPlayerInfoActivity.startActivity(
                activity, item.getLongValue("id"), item.getString("logo"), item.getString("name"),
                item.getString("teamLogo"), item.getString("teamName"), 0
            )
        }
        /**
         * The league, team and country "more" rows ask the parent search screen to scroll to
         * positions 1, 2 and 4.
         */
        private val leagueMoreClick = View.OnClickListener { FragmentSearchFBResult.scrollTo(activity, 1) }
        private val teamMoreClick = View.OnClickListener { FragmentSearchFBResult.scrollTo(activity, 2) }
        private val countryMoreClick = View.OnClickListener { FragmentSearchFBResult.scrollTo(activity, 4) }

        /**
         * A row without an itemType reads as 0, which is TYPE_LEAGUE.
         */
        fun getItemType(data: JSONObject): Int {
            return data.getIntValue("itemType")
        }

        init {
            setMultiTypeDelegate(object : MultiTypeDelegate<JSONObject>() {
                override fun getItemType(t: JSONObject): Int {
                    return this@MyAdapter.getItemType(t)
                }
            })
            // Leagues, teams and expanded-child leagues share one row layout. All four "more"
            // types share another layout and differ only in their click target.
            multiTypeDelegate
                .registerItemType(TYPE_LEAGUE, R.layout.item_country_league)
                .registerItemType(TYPE_TEAM, R.layout.item_country_league)
                .registerItemType(TYPE_PLAYER, R.layout.item_data_player)
                .registerItemType(TYPE_COUNTRY, R.layout.item_country)
                .registerItemType(TYPE_ITEM_LABEL, R.layout.item_search_league_all_title)
                .registerItemType(TYPE_ITEM_LEAGUE, R.layout.item_country_league)
                .registerItemType(TYPE_LEAGUE_MORE, R.layout.item_search_league_all_more)
                .registerItemType(TYPE_TEAM_MORE, R.layout.item_search_league_all_more)
                .registerItemType(TYPE_PLAYER_MORE, R.layout.item_search_league_all_more)
                .registerItemType(TYPE_COUNTRY_MORE, R.layout.item_search_league_all_more)
        }

        /**
         * The type code goes to CollectManager unchanged. The row's icon is not changed here;
         * doCollect changes it when the ACTION_COLLECT_CHANGED broadcast arrives.
         */
        private fun toggleCollect(v: View, type: Int) {
            val item = v.tag as JSONObject
            val ids = JSONArray()
            ids.add(item.getLongValue("id"))
            if (item.getIntValue("collected") == 1) {
                CollectManager.cancelCollect(activity, type, ids)
            } else {
                CollectManager.collect(activity, type, ids, true)
            }
        }

        private fun loadLogo(url: String?, placeholder: Int, iv: ImageView) {
            // The same placeholder is used both while loading and on error.
            Glide.with(activity).load(url).placeholder(placeholder).error(placeholder)
                .transition(DrawableTransitionOptions.with(MyApp.lruCache)).into(iv)
        }

        /**
         * Sets the collect icon from "collected", where 1 means collected. It also tags both
         * clickable views with the row JSON, so the listeners and doCollect can get back to the
         * data.
         */
        private fun convertRow(helper: BaseViewHolder, item: JSONObject, collectClick: View.OnClickListener, itemClick: View.OnClickListener) {
            val collectIv = helper.getView<ImageView>(R.id.collectIv)
            collectIv.setImageResource(if (item.getIntValue("collected") == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
            collectIv.tag = item
            collectIv.setOnClickListener(collectClick)
            helper.setText(R.id.matchName, item.getString("name"))
            helper.setText(R.id.matchCount, item.getString("matchCount"))
            helper.getView<View>(R.id.itemMain).tag = item
            helper.getView<View>(R.id.itemMain).setOnClickListener(itemClick)
        }

        private fun convertCountry(helper: BaseViewHolder, item: JSONObject) {
            FragmentDataFootballPage.applyAreaLogo(activity, helper.getView(R.id.countryLogo), item.getIntValue("code"), item.getString("logo"))
            val countryTv = helper.getView<TextView>(R.id.countryName)
            val space = AppUiUtils.dpToPx(activity, 5f)
            // Rows marked areaData show a larger uppercase name with a single indent. Other rows
            // use smaller text and a double indent.
            if (item.getBooleanValue("areaData")) {
                countryTv.textSize = 14f
                countryTv.setPadding(space, 0, 0, 0)
                countryTv.text = item.getString("name").uppercase(Locale.ROOT)
            } else {
                countryTv.textSize = 12f
                countryTv.setPadding(space * 2, 0, 0, 0)
                countryTv.text = item.getString("name")
            }
            // The size label is always blanked.
            helper.setText(R.id.size, "")
            // A rotation of 0 means open and 180 means closed, matching the angles onOpenClick
            // animates to.
            helper.getView<ImageView>(R.id.open).rotation = if (item.getBooleanValue(openKey)) 0f else 180f
            val countryView = helper.getView<View>(R.id.countryView)
            countryView.tag = item
            // The adapter position at bind time is stored under tag_001 along with the row data.
            countryView.setTag(R.id.tag_001, helper.adapterPosition)
            countryView.setOnClickListener(countryClick)
        }

        override fun convert(helper: BaseViewHolder, item: JSONObject) {
            when (helper.itemViewType) {
                TYPE_LEAGUE -> {
                    loadLogo(item.getString("logo"), R.mipmap.fb_league_default, helper.getView(R.id.matchLogo))
                    convertRow(helper, item, collectLeagueClick, itemLeagueClick)
                }

                TYPE_TEAM -> {
                    loadLogo(item.getString("logo"), R.mipmap.fb_team_default, helper.getView(R.id.matchLogo))
                    convertRow(helper, item, collectTeamClick, itemTeamClick)
                }

                TYPE_PLAYER -> {
                    loadLogo(item.getString("logo"), R.mipmap.no_login_user_logo, helper.getView(R.id.matchLogo))
                    val teamLogo = helper.getView<ImageView>(R.id.teamLogo)
                    if (AppUiUtils.isNonEmptyString(item.getString("teamLogo"))) {
                        loadLogo(item.getString("teamLogo"), R.mipmap.fb_team_default, teamLogo)
                    } else {
                        // A player without a team logo clears the image, so a recycled view does
                        // not show another player's team logo.
                        teamLogo.setImageResource(0)
                    }
                    convertRow(helper, item, collectPlayerClick, itemPlayerClick)
                }

                TYPE_COUNTRY -> convertCountry(helper, item)

                TYPE_ITEM_LABEL -> helper.setText(R.id.textView, item.getString("name")?.uppercase())

                TYPE_ITEM_LEAGUE -> {
                    loadLogo(item.getString("logo"), R.mipmap.fb_league_default, helper.getView(R.id.matchLogo))
                    convertRow(helper, item, collectLeagueClick, itemLeagueClick)
                    // League rows listed under a country hide the match count and the arrow and
                    // use a different background.
                    helper.setGone(R.id.matchCount, false)
                    helper.setGone(R.id.nextIv, false)
                    helper.setBackgroundRes(R.id.itemMain, R.drawable.selector_click_bg_f5f5f5)
                }

                // "More" rows bind only a click listener and take no data from their JSON.
                TYPE_LEAGUE_MORE -> helper.getView<View>(R.id.itemMain).setOnClickListener(leagueMoreClick)
                TYPE_TEAM_MORE -> helper.getView<View>(R.id.itemMain).setOnClickListener(teamMoreClick)
                TYPE_PLAYER_MORE -> helper.getView<View>(R.id.itemMain).setOnClickListener(playerMoreClick)
                TYPE_COUNTRY_MORE -> helper.getView<View>(R.id.itemMain).setOnClickListener(countryMoreClick)
            }
        }

        companion object {
            /**
             * These helpers use the same collect type codes as the broadcast receiver: 3 for
             * leagues, 5 for teams and 7 for players.
             */
            @JvmStatic
            fun onCollectLeagueClick(adapter: MyAdapter, v: View) = adapter.toggleCollect(v, 3)

            @JvmStatic
            fun onCollectTeamClick(adapter: MyAdapter, v: View) = adapter.toggleCollect(v, 5)

            @JvmStatic
            fun onPlayerCollectClick(adapter: MyAdapter, v: View) = adapter.toggleCollect(v, 7)

            /**
             * The player "more" action scrolls the parent search screen to position 3.
             */
            @JvmStatic
            fun onPlayerMoreClick(adapter: MyAdapter, v: View) = FragmentSearchFBResult.scrollTo(adapter.activity, 3)

            @JvmStatic
            fun onItemLeagueClick(adapter: MyAdapter, v: View) {
                val item = v.tag as JSONObject
                FragmentDataFootball.openLeagueInfo(adapter.activity, item.getLongValue("id"), item.getString("logo"), item.getString("name"))
            }
        }
    }

    /**
     * Each value is both the itemType stored in row JSON and the adapter view type, so the values
     * must stay distinct. KEY_OPEN_FLAG is the key under which a country row stores whether it is
     * expanded.
     */
    companion object {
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
        const val KEY_OPEN_FLAG = "open_all"

        /**
         * Lets code outside this class reach the private onOpenClick.
         */
        @JvmStatic
        fun onOpenToggle(fragment: FragmentSearchFBResultAll, v: View) = fragment.onOpenClick(v)
    }
}
