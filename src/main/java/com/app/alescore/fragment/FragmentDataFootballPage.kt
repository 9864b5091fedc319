/*
 * Shows one area's football data page: a list of country rows that a tap expands into league rows,
 * each league with a collect toggle. onCreate reads the area JSON and a page position from the
 * arguments. The first user visibility, a pull-to-refresh or a matching broadcast calls
 * initNet(1), which fetches countries on the IO dispatcher and hands them to MyAdapter. Country
 * rows and the league rows expanded beneath them share one adapter data list, so insertions and
 * removals must keep leagues contiguous after their country. Local broadcasts patch collect icons
 * in place or reload the whole page.
 */
package com.app.alescore.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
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
import com.app.alescore.MainActivity
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.CollectManager
import unnamed.HolderTextHelper
import unnamed.TextBinder

class FragmentDataFootballPage : LazyFragment() {

    /**
     * Assigned in onViewCreated; initNet and doCollect touch it, so they must not run before the
     * view exists or the lateinit access throws.
     */
    lateinit var adapter: MyAdapter

    /**
     * Last page that loaded rows: set on every page-1 load, and on later pages only when they
     * return at least one row.
     */
    private var currentPage = 0
    /**
     * Parsed from the "area" argument in onCreate; while null, initNet fetches nothing and shows
     * the empty view instead.
     */
    internal var area: JSONObject? = null
    /**
     * Stays -1 until onCreate reads it; compared with the "position" extra of
     * ACTION_ON_FB_DATA_REFRESH so only the matching page reloads.
     */
    private var position = -1

    /**
     * Page 1 replaces the whole list, and any later page appends to it.
     */
    private fun initNet(page: Int) {
        if (area == null) {
            adapter.isUseEmpty(true)
            adapter.setNewData(null)
            return
        }

        // The spinner started here is stopped right after the await, whether or not data came
        // back.
        AppUiUtils.startRefresh(requireView().findViewById(R.id.refreshLayout), null)
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // A null result counts as a failed load: for page 1 the old rows stay, and for later
            // pages loadMoreFail is signalled.
            val data = async(Dispatchers.IO, block = CountryNetRequest(this@FragmentDataFootballPage, page)).await()
            AppUiUtils.stopRefresh(
                requireView().findViewById(R.id.refreshLayout)
            )
            // The empty view is enabled only once a response arrives, so it does not flash before
            // the first load finishes.
            adapter.isUseEmpty(true)
            if (data != null) {
                val list = mutableListOf<JSONObject>()
                // A missing "data" object or "countryList" leaves the list empty; on page 1 the
                // area row is still added.
                data.getJSONObject("data")?.getJSONArray("countryList")?.let {
                    list.addAll(
                        it.toJavaList(
                            JSONObject::class.java
                        )
                    )
                }
                if (page == 1) {
                    // Flags every fetched row of the first page as a country row before display.
                    list.forEach { it["isCountry"] = true }
                    if (area != null) {
                        // The area itself is shown as the first row above its countries
                        val jsonObject = JSONObject()
                        // This row takes its name, code and leagueCount from the area;
                        // convertCountry passes code to applyAreaLogo, e.g. code 2 gives the
                        // Europe icon.
                        jsonObject["level"] = 2
                        jsonObject["name"] = area!!.getString("name")
                        jsonObject["code"] = area!!.getIntValue("code")
                        jsonObject["leagueCount"] = area!!.getLongValue("leagueCount")
                        jsonObject["isCountry"] = true
                        jsonObject["areaData"] = true
                        list.add(0, jsonObject)
                    }
                    adapter.setNewData(list)
                    currentPage = page
                } else {
                    // An empty later page means no more data, so loading ends rather than failing.
                    if (AppUiUtils.isCollectionNotEmpty(list)) {
                        adapter.addData(list)
                        currentPage = page
                        adapter.loadMoreComplete()
                    } else {
                        adapter.loadMoreEnd()
                    }
                }
            } else if (page > 1) {
                adapter.loadMoreFail()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_refresh_recycler, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pull-to-refresh always restarts from page 1.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeColors(resources.getColor(R.color.colorAccent))
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { initNet(1) }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        adapter = MyAdapter(activity)
        adapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        adapter.setEmptyView(R.layout.layout_empty)
        // Kept off until initNet gets its first response.
        adapter.isUseEmpty(false)
        adapter.setLoadMoreView(MyLoadMoreView())
        // Reaching the bottom ends load-more at once, so scrolling never requests a page after 1
        // from here.
        adapter.setOnLoadMoreListener({ adapter.loadMoreEnd() }, requireView().findViewById<RecyclerView>(R.id.recyclerView))
        // Adds 10dp above the first adapter row only; every other row gets no extra offset.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val space = AppUiUtils.dpToPx(activity, 10f)
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = space
                }
            }
        })
        // One receiver handles both collect changes and refresh requests for this page.
        val intentFilter = IntentFilter("ACTION_COLLECT_CHANGED").apply {
            addAction("ACTION_ON_FB_DATA_REFRESH")
        }
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, intentFilter)
        // Unregisters when the view lifecycle heads to DESTROYED, so the receiver never outlives
        // the view it updates.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event.targetState == Lifecycle.State.DESTROYED) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = getArgs()
        area = JSON.parseObject(args.getString("area"))
        position = args.getIntValue("position")
    }

    /**
     * Besides the first visible moment, the broadcast handlers call this to force a full page-1
     * reload.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        initNet(1)
    }

    /**
     * Puts the given row at the very top (offset 0); does nothing if the layout manager is not
     * linear.
     */
    fun scrollToPosition(position: Int) {
        (requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
    }

    /**
     * Handles only type 3, the type onCollectClick sends for leagues. For each id it updates the
     * first row whose "id" string matches, e.g. ids ["12"] with collected 1 sets row 12's
     * collected to 1. Rows off screen pick up the new value when convertItem rebinds them.
     */
    private fun doCollect(intent: Intent) {
        val type = intent.getIntExtra("type", -1)
        val collected = intent.getIntExtra("collected", -1)
        val ids = JSON.parseArray(intent.getStringExtra("ids"))
        if (type == 3) {
            if (ids != null) {
                for (index in 0 until ids.size) {
                    val id = ids.getString(index)
                    var st: JSONObject? = null
                    if (adapter.data.isNotEmpty()) {
                        for (data in adapter.data) {
                            if (data.getString("id") == id) {
                                st = data
                                break
                            }
                        }
                    }
                    if (st != null) {
                        st["collected"] = collected
                        requireView().findViewById<ViewGroup>(R.id.recyclerView)?.let {
                            for (childIndex in 0 until it.childCount) {
                                it.getChildAt(childIndex)?.let {
                                    // The collect icon's tag is the row itself, so this finds the
                                    // visible view bound to the changed row.
                                    it.findViewWithTag<View>(st)?.let {
                                        it.findViewById<ImageView>(R.id.collectIv)?.let {
                                            it.setImageResource(if (collected == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
                                            try {
                                                AppUiUtils.bounceView(it).start()
                                            } catch (ignore: Exception) {
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // A broadcast without ids cannot be matched to rows, so the page reloads instead.
            if (ids == null || ids.isEmpty()) {
                onFirstUserVisible()
            }
        }
    }

    private val localReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_COLLECT_CHANGED" -> doCollect(intent)
                "ACTION_ON_FB_DATA_REFRESH" -> if (intent.getIntExtra("position", -1) == position) onFirstUserVisible()
            }
        }
    }

    /**
     * Loading one country's leagues is delegated to LeagueNetCoroutine on lifecycleScope, so the
     * job is cancelled with the fragment.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initLeagueNet(country: JSONObject) {
        lifecycleScope.launch(
            MainActivity.DEFAULT_SCOPE_ERROR_HANDLER,
            block = LeagueNetCoroutine(country, this@FragmentDataFootballPage)
        )
    }

    /**
     * Binds three row types: 1 is a country, 0 is a league and 2 is a static empty-text row;
     * CountryTypeResolver decides each row's type. Click listeners are shared fields, and each
     * reads its row from the clicked view's tag.
     */
    open class CountryAndLeagueAdapter(var activity: BaseActivity) : BaseQuickAdapter<JSONObject, BaseViewHolder>(null) {
        init {
            setMultiTypeDelegate(CountryTypeResolver())
            multiTypeDelegate.registerItemType(1, R.layout.item_country)
            multiTypeDelegate.registerItemType(0, R.layout.item_country_league)
            multiTypeDelegate.registerItemType(2, R.layout.layout_empty_text)
        }

        /**
         * Hook for country taps; it does nothing here and MyAdapter supplies the expand and
         * collapse logic.
         */
        open fun onCountryClick(view: View) {}

        val countryClick = View.OnClickListener { view ->
            onCountryClick(view)
        }
        /**
         * Expects the view's tag to be a league JSONObject; any other tag makes the cast throw.
         */
        fun onItemClick(view: View) {
            val jsonObject = view.tag as JSONObject
            FragmentDataFootball.openLeagueInfo(
                activity,
                jsonObject.getLongValue("id"),
                jsonObject.getString("logo"),
                jsonObject.getString("name")
            )
        }
        /**
         * Toggles the collect state: a row with collected 1 is cancelled, any other value is
         * collected, always as type 3 with a one-id array.
         */
        fun onCollectClick(view: View) {
            val jsonObject = view.tag as JSONObject
            val collected = jsonObject.getIntValue("collected")
            val id = jsonObject.getLongValue("id")
            val ids = JSONArray().apply { add(id) }
            if (collected == 1) CollectManager.cancelCollect(activity, 3, ids) else CollectManager.collect(activity, 3, ids, true)
        }
        @SuppressLint("StringFormatMatches")
        override fun convert(helper: BaseViewHolder, item: JSONObject) {
            // Type-2 rows are left unbound because their layout is static.
            if (helper.itemViewType == 1) {
                convertCountry(helper, item)
            } else if (helper.itemViewType == 0) {
                convertItem(helper, item)
            }
        }

        open fun convertItem(helper: BaseViewHolder, item: JSONObject) {

            val logo = helper.getView<ImageView>(R.id.matchLogo)
            Glide.with(activity)
                .load(item.getString("logo"))
                .placeholder(R.mipmap.fb_league_default)
                .error(R.mipmap.fb_league_default)
                .into(logo)

            helper.getView<ImageView>(R.id.collectIv).apply {
                val collected = item.getIntValue("collected")
                setImageResource(if (collected == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
                // Tagging the row lets onCollectClick read it and lets doCollect locate this icon.
                tag = item
                setOnClickListener(collectClick)
            }

            TextBinder.bind(helper, R.id.matchCount, HolderTextHelper.setTextAndGet(item, "name", helper, R.id.matchName, "matchCount"), R.id.itemMain, item)

            helper.getView<View>(R.id.itemMain).setOnClickListener(itemClick)
        }

        fun convertCountry(helper: BaseViewHolder, item: JSONObject) {

            applyAreaLogo(
                activity,
                helper.getView(R.id.countryLogo),
                item.getIntValue("code"),
                item.getString("logo")
            )

            item.getString("name").also {
                item.getBooleanValue("areaData")
                helper.getView<TextView>(R.id.countryName).text = it
            }

            // The size label is always blanked.
            helper.setText(R.id.size, "")
            // An open country shows its arrow at 0° and a closed one at 180°, the same angles
            // onCountryClick animates to.
            helper.getView<ImageView>(R.id.open).rotation = if (isOpen(item)) 0f else 180f

            helper.getView<View>(R.id.countryView).apply {
                tag = item
                // Stores the adapter position as of this bind.
                setTag(R.id.tag_001, helper.absoluteAdapterPosition)
                setOnClickListener(countryClick)
            }
        }
        fun isOpen(item: JSONObject): Boolean {
            return item.getBooleanValue("open")
        }

        val collectClick = View.OnClickListener { view ->
            onCollectClick(view)
        }

        val itemClick = View.OnClickListener { view ->
            onItemClick(view)
        }
    }

    /**
     * Inner so it can call the fragment's scrollToPosition and initLeagueNet.
     */
    inner class MyAdapter(activity: BaseActivity) : CountryAndLeagueAdapter(activity) {


        override fun convertItem(helper: BaseViewHolder, item: JSONObject) {
            super.convertItem(helper, item)
            // setGone with false hides the match count and the next arrow on league rows.
            helper.setGone(R.id.matchCount, false)
            helper.setGone(R.id.nextIv, false)
            helper.setBackgroundRes(R.id.itemMain, R.drawable.selector_click_bg_f5f5f5)
        }

        /**
         * Rapid repeat taps are dropped. The country's cached "data" array is the league list that
         * gets removed on close or inserted after the country on open. An open with no cached
         * leagues triggers a fetch.
         */
        override fun onCountryClick(view: View) {
            if (AppUiUtils.isRapidClick()) {
                return
            }
            val country = view.tag as JSONObject
            val leagues = country.getJSONArray("data")
            val leagueList = leagues?.toJavaList(JSONObject::class.java)
            var open = country.getBooleanValue("open")
            if (open) {
                country["open"] = false
                // 关闭
                view.findViewById<ImageView>(R.id.open).apply {
                    try {
                        AppUiUtils.animateRotation(this, 180f, 200L, null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (AppUiUtils.isCollectionNotEmpty(leagueList)) {
                    // Example: a country at 3 with 4 leagues at 4..7 gives start 4, and those 4
                    // rows are removed; leagues are assumed contiguous.
                    val start = data.indexOf(leagueList!![0])
                    data.removeAll(leagueList)
                    notifyItemRangeRemoved(start, leagueList.size)

                }

            } else {
                country["open"] = true
                view.findViewById<ImageView>(R.id.open).apply {
                    try {
                        AppUiUtils.animateRotation(this, 0f, 200L, null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Example: a closed country at 3 with 4 cached leagues inserts them at 4..7, then
                // scrolls so the country sits at the top.
                val start = data.indexOf(country)
                if (AppUiUtils.isCollectionNotEmpty(leagueList)) {
                    data.addAll(start+1, leagueList!!)
                    notifyItemRangeInserted(start+1, leagueList.size)
                    this@FragmentDataFootballPage.scrollToPosition(start)
                } else {
                    // With no cached leagues the status is reset to 0 and a fetch starts.
                    country["status"] = 0
                    initLeagueNet(country)
                }
            }
        }
    }

    companion object {

        @JvmStatic
        fun applyAreaLogo(activity: BaseActivity, logo: ImageView, code: Int?, fallback: String?) {
            val res =
                when (code) {
                    1    -> R.mipmap.global_icon
                    2    -> R.mipmap.europe_icon
                    3    -> R.mipmap.america_icon
                    4    -> R.mipmap.asia_icon
                    5    -> R.mipmap.oceania_icon
                    6    -> R.mipmap.africa_icon
                    else -> 0
                }
            if (res != 0) {
                logo.setImageResource(res)
            } else {
                Glide.with(activity)
                    .load(fallback)
                    .placeholder(R.mipmap.fb_icon_country)
                    .error(R.mipmap.fb_icon_country)
                    .into(logo)
            }
        }
    }

}
