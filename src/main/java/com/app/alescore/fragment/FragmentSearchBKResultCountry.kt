/*
 * Shows basketball search results grouped by country, where each country row can expand to list
 * its leagues below it. Results arrive through the event bus and replace the whole list. The first
 * time a country is opened, its leagues are fetched and cached in the country's own JSON under
 * "data"; after that, opening and closing only insert or remove those cached rows. A local
 * broadcast about collect changes updates the collected flag and star icon on matching rows. Both
 * listeners are attached when the view is created and removed again when it is destroyed.
 */
package com.app.alescore.fragment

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
import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.alescore.MainActivity
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.supascore.app.R
import unnamed.EventBus
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

class FragmentSearchBKResultCountry : LazyFragment(), EventBus.EventListener {

    /**
     * Shared by the companion's click handlers and by LeagueListCallback, which insert and remove
     * league rows directly in its data list; it is only assigned in onViewCreated.
     */
    lateinit var adapter: FragmentSearchBKResultAll.MyAdapter
    private var content: String? = null

    companion object {
        @JvmStatic
        fun newInstance(content: String?): FragmentSearchBKResultCountry {
            val fragment = FragmentSearchBKResultCountry()
            if (content != null) {
                val args = Bundle()
                args.putString("content", content)
                fragment.arguments = args
            }
            return fragment
        }
        const val KEY_OPEN_FLAG = "open"

        // Expands or collapses a country row; leagues are loaded on first expand
        fun onOpenClick(country: FragmentSearchBKResultCountry, it: View) {
            // The "open" flag on the row's JSON decides the direction: true collapses the row, and
            // false or missing expands it.
            if (AppUiUtils.isRapidClick()) return
            val json = it.tag as JsonObject
            val list = json.getJSONArray("data")?.toJavaList(JsonObject::class.java)
            if (json.getBooleanValue(KEY_OPEN_FLAG)) {
                json.put(KEY_OPEN_FLAG, false)
                val openIv = it.findViewById<ImageView>(R.id.open)
                try {
                    AppUiUtils.animateRotation(openIv, 180f, 200L, null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The league rows are removed but stay cached in "data", so opening the row again
                // inserts them without a network request.
                if (AppUiUtils.isCollectionNotEmpty(list)) {
                    // The range starts at the first cached league. For a country at position 4
                    // with 3 leagues, that is rows 5 to 7.
                    val index = country.adapter.data.indexOf(list?.get(0))
                    country.adapter.data.removeAll(list ?: emptyList())
                    country.adapter.notifyItemRangeRemoved(index, list?.size ?: 0)
                }
            } else {
                json.put(KEY_OPEN_FLAG, true)
                val openIv = it.findViewById<ImageView>(R.id.open)
                try {
                    AppUiUtils.animateRotation(openIv, 0f, 200L, null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The leagues go right after the country row. With the country at position 4 and 3
                // cached leagues, they fill positions 5, 6 and 7, and the country is scrolled to
                // the top.
                val position = country.adapter.data.indexOf(json)
                if (AppUiUtils.isCollectionNotEmpty(list)) {
                    country.adapter.data.addAll(position + 1, list ?: emptyList())
                    country.adapter.notifyItemRangeInserted(position + 1, list?.size ?: 0)
                    country.scrollToPosition(position)
                } else if (json.getInteger("status") != 0) {
                    json.put("status", 0)
                    country.initLeagueNet(json)
                }
            }
        }

        /**
         * Every league is fetched in one page, so any load-more request is simply ended.
         */
        fun onLoadMoreEnd(country: FragmentSearchBKResultCountry) {
            country.adapter.loadMoreEnd()
        }

    }

    private fun initLeagueNet(json: JsonObject) {
        val params = MainActivity.createCommonForNet(activity, "getBkLeagueList")
        // A missing or zero level is sent as 1.
        var level = json.getIntValue("level")
        if (level == 0) {
            level = 1
        }
        params.put("countryId", json.getLongValue("id"))
        params.put("level", level)
        params.put("pageNo", 1)
        // Int.MAX_VALUE as page size asks for all leagues of the country in a single response.
        params.put("pageSize", Int.MAX_VALUE)
        val body = params.toJSONString()
        val request = HttpRequest("https://api.sportsfeed.example/league/data", null, null, null, body, null, 0)
        // The callback holds the country JSON and this fragment, so that the result can be written
        // back into that row.
        HttpClient(request).enqueue(LeagueListCallback(json, this))
    }

    @MainThread
    override fun onEvent(action: String, data: Any?) {
        // Only the array under key "1" is shown, and each entry is tagged as item type 3 before it
        // replaces the whole list.
        val results = ArrayList<JsonObject>()
        (data as JsonObject?)?.getJSONArray("1")?.run {
            for (i in 0 until size) {
                val json = getJSONObject(i)
                json.put("itemType", 3)
                results.add(json)
            }
        }
        // The empty view is switched on only here, so it does not appear before the first results
        // arrive.
        adapter.isUseEmpty(true)
        adapter.setNewData(results)
    }

    /**
     * For each id, every row whose item type is in `types` is scanned, and each matching row gets
     * the new collected value. Only rows currently on screen, found by their JSON tag, get an
     * immediate icon change and bounce. Rows off screen show the new state when they are next
     * bound.
     */
    private fun doCollect(collected: Int, ids: JsonArray, vararg types: Int) {
        for (i in 0 until ids.size) {
            val id = ids.getLongValue(i)
            if (adapter.data.isNotEmpty()) {
                for (json in adapter.data) {
                    val itemType = adapter.getItemType(json)
                    if (types.contains(itemType)) {
                        if (json.getLongValue("id") == id) {
                            json.put("collected", collected)
                            view?.findViewById<RecyclerView>(R.id.recyclerView)?.findViewWithTag<View>(json)?.let {
                                val collectIv = it.findViewById<ImageView>(R.id.collectIv)
                                if (collectIv != null) {
                                    collectIv.setImageResource(if (collected == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
                                    try {
                                        val animate = AppUiUtils.bounceView(collectIv)
                                        animate.start()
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

    internal fun scrollToPosition(position: Int) {
        // Only a LinearLayoutManager is used; with any other manager, or with no view, nothing
        // scrolls. An offset of 0 puts the given row at the top.
        val manager = view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager
        if (manager is LinearLayoutManager) {
            manager
        } else {
            null
        }?.scrollToPositionWithOffset(position, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        content = args.getString("content")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_refresh_recycler, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val eventBus = EventBus.instance
        synchronized(eventBus) {
            // The listener is removed under the bus instance's lock, which pairs with the
            // registration in onViewCreated.
            eventBus.listeners["ACTION_ON_DATA_SET_CHANGED_BK"]?.remove(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.isEnabled = false
        val rv = view.findViewById<RecyclerView>(R.id.recyclerView)
        rv.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // Clicks that the adapter routes to this listener go to onOpenClick, and KEY_OPEN_FLAG
        // tells the adapter which key holds the expanded state.
        adapter = FragmentSearchBKResultAll.MyAdapter(activity, View.OnClickListener { onOpenClick(this@FragmentSearchBKResultCountry, it) }, KEY_OPEN_FLAG)
        adapter.bindToRecyclerView(rv)
        adapter.setEmptyView(R.layout.layout_empty)
        // The empty view is hidden until onEvent delivers the first results.
        adapter.isUseEmpty(false)
        adapter.setLoadMoreView(MyLoadMoreView())
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { onLoadMoreEnd(this@FragmentSearchBKResultCountry) }, rv)
        rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val space = AppUiUtils.dpToPx(activity, 10f)
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                // Only the first row gets a 10dp top gap.
                if (position == 0) {
                    outRect.top = space
                }
            }
        })
        EventBus.register("ACTION_ON_DATA_SET_CHANGED_BK", this)
        val filter = IntentFilter("ACTION_COLLECT_CHANGED")
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, filter)
        // The receiver is unregistered when the fragment's view is destroyed.
        viewLifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                    LocalBroadcastManager.getInstance(activity)
                        .unregisterReceiver(localReceiver)
                }
            }
        })
    }

    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_COLLECT_CHANGED" -> {
                    val type = intent.getIntExtra("type", -1)
                    val collected = intent.getIntExtra("collected", 0)
                    val ids = JsonParser.parseArray(intent.getStringExtra("ids"))
                    // Collect type 4 affects rows of item types 0 and 5. League rows are created
                    // with type 5 and checked against collect type 4 in LeagueListCallback.
                    when (type) {
                        4 -> {
                            doCollect(collected, ids, 0, 5)
                        }
                    }
                }
            }
        }
    }

}
