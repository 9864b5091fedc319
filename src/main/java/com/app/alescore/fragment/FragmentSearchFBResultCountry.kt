/*
 * Shows country search results as a list in which each country row can expand to show its leagues,
 * which are fetched on demand. Rows arrive through "ACTION_ON_DATA_SET_CHANGED" EventBus events
 * and replace the list. A click toggles the open flag on the row's JSONObject and either splices
 * cached children in or out after it, or starts a league request whose callback caches them.
 * Collection broadcasts update the "collected" field and icon of matching rows. The adapter only
 * exists after onViewCreated, so clicks, events and callbacks all depend on the view having been
 * created.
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
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.app.alescore.MainActivity
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.supascore.app.R
import okhttp3.Call
import unnamed.CollectManager
import unnamed.EventBus
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import okhttp3.Response as HttpResponse
import com.zhy.http.okhttp.callback.Callback as ResponseCallback
import unnamed.ResponseParser

class FragmentSearchFBResultCountry : LazyFragment(), EventBus.EventListener {

    /**
     * Assigned in onViewCreated; every click, event, callback and broadcast path reads it, so any
     * use before then throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: FragmentSearchFBResultAll.MyAdapter
    private var content: String? = null

    companion object {
        @JvmStatic
        fun newInstance(content: String?): FragmentSearchFBResultCountry {
            val fragment = FragmentSearchFBResultCountry()
            content?.let {
                val args = Bundle()
                args.putString("content", it)
                fragment.arguments = args
            }
            return fragment
        }

        /**
         * Ends load-more at once, so the list never pages; all rows come from onEvent.
         */
        private fun finishLoadMore(self: FragmentSearchFBResultCountry) {
            self.adapter.loadMoreEnd()
        }

        /**
         * Key in each row JSONObject that records whether it is expanded; it is also passed to
         * MyAdapter.
         */
        const val KEY_OPEN_FLAG = "open"

        private fun onOpenClick(self: FragmentSearchFBResultCountry, v: View) {
            if (AppUiUtils.isRapidClick()) return
            // The clicked view's tag must be the row JSONObject itself, since it is mutated and
            // then looked up in adapter.data.
            val item = v.tag as JSONObject
            // Null when the row has no cached "data" array, which is the case before the first
            // successful load or after a failed or empty one.
            val subList = item.getJSONArray("data")?.toJavaList(JSONObject::class.java)
            if (item.getBooleanValue(KEY_OPEN_FLAG)) {
                item.put(KEY_OPEN_FLAG, false)
                val arrowIv = v.findViewById<ImageView>(R.id.open)
                try {
                    AppUiUtils.animateRotation(arrowIv, 180F, 200L, null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (AppUiUtils.isCollectionNotEmpty(subList)) {
                    // The children are assumed to sit contiguously right after the row. For
                    // example, a row at 4 with 3 children starts the removal at 5 and notifies
                    // positions 5 to 7.
                    val indexStart = self.adapter.data.indexOf(subList!![0])
                    self.adapter.data.removeAll(subList)
                    self.adapter.notifyItemRangeRemoved(indexStart, subList.size)
                }
            } else {
                item.put(KEY_OPEN_FLAG, true)
                val arrowIv = v.findViewById<ImageView>(R.id.open)
                try {
                    AppUiUtils.animateRotation(arrowIv, 0F, 200L, null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Children go in directly after the row. Opening a row at index 2 with 4 children
                // inserts them at positions 3 to 6.
                val itemIndex = self.adapter.data.indexOf(item)
                if (AppUiUtils.isCollectionNotEmpty(subList)) {
                    self.adapter.data.addAll(itemIndex + 1, subList!!)
                    self.adapter.notifyItemRangeInserted(itemIndex + 1, subList.size)
                    // Brings the opened row to the top so its new children are visible below it.
                    self.scrollToPosition(itemIndex)
                } else if (item.getInteger("status") != 0) {
                    item.put("status", 0)
                    self.initLeagueNet(item)
                }
            }
        }
    }

    /**
     * Requests every league for the row's country in one page. pageSize is Int.MAX_VALUE, and a
     * missing level (read as 0) is sent as 1.
     */
    private fun initLeagueNet(item: JSONObject) {
        val values: JSONObject = MainActivity.createCommonForNet(activity, "getLeagueList")
        val level = item.getIntValue("level")
        values.put("countryId", item.getLongValue("id"))
        values.put("level", if (level == 0) 1 else level)
        values.put("pageNo", 1)
        values.put("pageSize", Int.MAX_VALUE)
        val request = HttpRequest("https://api.league-service.example/league/data", null, null, null, values.toJSONString(), null, 0)
        HttpClient(request).enqueue(LeagueListCallback(item,this))
    }

    // Item "status": 0 loading, 1 failed, 2 empty, 3 loaded
    class LeagueListCallback(
        private val item: JSONObject,
        private val self: FragmentSearchFBResultCountry
    ) : ResponseCallback<Any?>() {
        /**
         * Runs before onResponse. It tags each league as item type 5 and stores its current type-3
         * collection state, so the adapter can draw the star without another lookup.
         */
        override fun parseNetworkResponse(response: HttpResponse, requestId: Int): Any {
            val dataAll = ResponseParser.parse(response.body)
            val subDataList = dataAll.getJSONObject("data").getJSONArray("leagueList")
            for (i in 0 until subDataList.size) {
                val subItem = subDataList.getJSONObject(i)
                subItem.put("itemType", 5)
                val isCollect = CollectManager.isCollected(3, subItem.getLongValue("id"))
                subItem.put("collected", if (isCollect) 1 else 0)
            }
            return dataAll
        }

        override fun onError(call: Call, e: Exception, requestId: Int) {
            this.markLoadFailed(item)
        }

        override fun onResponse(result: Any?, requestId: Int) {
            val dataAll = if (result != null) result as JSONObject else null
            // Only a "code" of "1" with a "data" object counts as success. Anything else,
            // including a null result, falls through to markLoadFailed.
            if (dataAll != null && "1" == dataAll.getString("code")) {
                val data = dataAll.getJSONObject("data")
                if (data != null) {
                    val dataList = data.getJSONArray("leagueList")
                    if (AppUiUtils.isListNotEmpty(dataList)) {
                        item.put("data", dataList)
                        item.put("status", 3)
                        // If the user closed the row while the request ran, the leagues stay
                        // cached in "data" and status 3, and they are inserted on the next open
                        // without another request.
                        if (item.getBooleanValue(KEY_OPEN_FLAG)) {
                            val subList = item.getJSONArray("data").toJavaList(JSONObject::class.java)
                            val itemIndex = self.adapter.data.indexOf(item)
                            // The row may no longer be in the list, for example after onEvent
                            // replaced all data, and then nothing is inserted.
                            if (itemIndex >= 0) {
                                self.adapter.data.addAll(itemIndex + 1, subList)
                                self.adapter.notifyItemRangeInserted(itemIndex + 1, subList.size)
                                // The response can arrive after the view is gone, and
                                // scrollToPosition calls requireView, which would throw.
                                if (self.view != null) self.scrollToPosition(itemIndex)
                            }
                        }
                    } else {
                        // A successful but empty answer leaves no children, and the full rebind
                        // lets the row redraw in its empty state.
                        item.put("status", 2)
                        item.put("data", null)
                        self.adapter.notifyDataSetChanged()
                    }
                    return
                }
            }
            this.markLoadFailed(item)
        }

        /**
         * Clears any cached children and rebinds, so the row can show its failed state. The next
         * open retries because the status is no longer 0.
         */
        fun markLoadFailed(item: JSONObject) {
            item.put("status", 1)
            item.put("data", null)
            self.adapter.notifyDataSetChanged()
        }

    }

    @MainThread
    override fun onEvent(action: String, data: Any?) {
        val newData = ArrayList<JSONObject>()
        var data1 = data as JSONObject?
        if (data1 != null) {
            val subDataList = data1.getJSONArray("1")
            if (subDataList != null) {
                for (i in 0 until subDataList.size) {
                    val subItem = subDataList.getJSONObject(i)
                    subItem.put("itemType", 3)
                    newData.add(subItem)
                }
            }
        }
        adapter.isUseEmpty(true)
        adapter.setNewData(newData)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        content = this.getArgs().getString("content")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.layout_refresh_recycler, container, false)
    }

    /**
     * Removes this listener under the EventBus instance lock; onViewCreated registers it again, so
     * a rebuilt view does not get duplicate events.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val eventBus = EventBus.instance
        synchronized(eventBus) {
            eventBus.listeners["ACTION_ON_DATA_SET_CHANGED"]?.remove(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val refreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        // Pull-to-refresh is disabled, since data only comes from events.
        refreshLayout?.isEnabled = false
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        val itemClickListener = View.OnClickListener { v -> onOpenClick(this, v) }
        adapter = FragmentSearchFBResultAll.MyAdapter(activity,  itemClickListener, KEY_OPEN_FLAG)
        adapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        adapter.setEmptyView(R.layout.layout_empty)
        adapter.isUseEmpty(false)
        adapter.setLoadMoreView(MyLoadMoreView())
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { finishLoadMore(this) }, requireView().findViewById(R.id.recyclerView))
        // Adds a 10dp gap above the first row only; all other rows get no offset.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(object : RecyclerView.ItemDecoration(){
            private val space = AppUiUtils.dpToPx(activity, 10F)

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = space
                }
            }
        })
        EventBus.register("ACTION_ON_DATA_SET_CHANGED", this)
        val intentFilter = IntentFilter()
        intentFilter.addAction("ACTION_COLLECT_CHANGED")
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, intentFilter)
        // Ties the receiver to the view lifecycle, so each registration in onViewCreated is
        // matched by one unregistration and recreated views do not stack receivers.
        viewLifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // The receiver is unregistered when the fragment's view is destroyed.
                if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
                }
            }
        })
    }

    private val localReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_COLLECT_CHANGED" -> {
                    val which = intent.getIntExtra("type", -1)
                    val collected = intent.getIntExtra("collected", 0)
                    val ids = JSON.parseArray(intent.getStringExtra("ids"))
                    // Only collection type 3 is handled, the same type parseNetworkResponse
                    // checks. It applies to rows of item types 0 and 5.
                    if (which == 3) {
                        doCollect(collected, ids, 0, 5)
                    }
                }
            }
        }
    }

    /**
     * For each id it scans every row, so the cost is ids times rows. The "collected" field is
     * updated even for off-screen rows, while the icon, with its bounce, changes only for a bound
     * view whose tag equals the row.
     */
    private fun doCollect(collected: Int, ids: JSONArray, vararg itemTypes: Int) {
        for (i in 0 until ids.size) {
            val id = ids.getLongValue(i)
            if (adapter.data.size > 0) {
                for (item in adapter.data) {
                    if (itemTypes.contains(adapter.getItemType(item)) && item.getLongValue("id") == id) {
                        item.put("collected", collected)
                        val view = this.view?.findViewById<RecyclerView>(R.id.recyclerView)?.findViewWithTag<View>(item)
                        if (view != null) {
                            val iconIv = view.findViewById<ImageView>(R.id.collectIv)
                            if (iconIv != null) {
                                iconIv.setImageResource(if (collected == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
                                try {
                                    val animator = AppUiUtils.bounceView(iconIv)
                                    animator.start()
                                } catch (e: Exception) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Puts the given adapter position at the top with zero offset. It does nothing unless the
     * layout manager is a LinearLayoutManager, and it throws through requireView if the view is
     * gone.
     */
    fun scrollToPosition(currentFirstVisibleItemIndex: Int) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val layoutManager = recyclerView.layoutManager
        val linearLayoutManager: LinearLayoutManager? = if (layoutManager is LinearLayoutManager) {
            layoutManager
        } else {
            null
        }
        linearLayoutManager?.scrollToPositionWithOffset(currentFirstVisibleItemIndex, 0)
    }

}
