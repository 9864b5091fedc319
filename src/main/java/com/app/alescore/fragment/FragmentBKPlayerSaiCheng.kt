/*
 * Shows a player's basketball matches in a refreshable list. Loading is lazy: nothing is fetched
 * until the fragment is first shown. Then selectGroup starts the refresh spinner and initNet(1)
 * runs FetchMatchListCoroutine on an IO dispatcher. On the main thread it fills the adapter and
 * scrolls to the index the fetch computed. Swipe-to-refresh repeats the same path. A local
 * broadcast receiver, registered with each view, listens for ACTION_COLLECT_CHANGED. It updates
 * the collected flag and the visible icon of matching items without reloading. selectLeague and
 * selectSaiJi are only stored and passed back into selectGroup.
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
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.alescore.MainActivity
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.ResourceIds

class FragmentBKPlayerSaiCheng : LazyFragment() {

    /**
     * Public because FetchMatchListCoroutine reads its "id"; after onCreate it holds just the id
     * that createWithInfo wrote.
     */
    var info: JsonObject? = null
    private var selectLeague: JsonObject? = null
    private var selectSaiJi: JsonObject? = null
    /**
     * Set to the page number after a load that succeeds.
     */
    private var currentPage = 1
    private lateinit var adapter: MyAdapter
    private lateinit var layoutManager: LinearLayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        info = JsonParser.parseObject(args.getString("info"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_refresh_recycler, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver is registered in onViewCreated and removed with each view in
        // onDestroyView, and here as well.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
    }

    /**
     * The first load starts here, not in onViewCreated, so the request waits until the user first
     * sees the fragment.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        selectGroup(selectLeague, selectSaiJi)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)
            .setColorSchemeColors(resources.getColor(R.color.colorAccent))
        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)
            .setOnRefreshListener {
                selectGroup(selectLeague, selectSaiJi)
            }
        adapter = MyAdapter()
        layoutManager = LinearLayoutManager(adapter.activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).layoutManager = layoutManager
        adapter.bindToRecyclerView(requireView().findViewById(ResourceIds.recyclerView))
        adapter.setEmptyView(R.layout.layout_empty)
        // The empty layout stays hidden until a load finishes, so it does not show before any data
        // has arrived; initNet switches it on.
        adapter.isUseEmpty(false)
        adapter.setLoadMoreView(MyLoadMoreView())
        // The whole list comes in a single page, so loading more just ends
        adapter.setOnLoadMoreListener(
            { adapter.loadMoreEnd() },
            requireView().findViewById(ResourceIds.recyclerView)
        )
        val filter = IntentFilter()
        filter.addAction("ACTION_COLLECT_CHANGED")
        // Registered once per view, matching the unregister in onDestroyView, so a recreated view
        // registers again.
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, filter)
    }

    /**
     * Rebinds the rows now on screen from their current data, without notifying the adapter.
     * Positions outside the data range are skipped; the bound footerCount is the first position
     * after the data. For example, with 1 header, 5 items and visible positions 0..7, only 1..5
     * are rebound.
     */
    private fun refreshVisibleItemSilent() {
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView) ?: return
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        for (p in first..last) {
            val headerCount = adapter.headerLayoutCount
            val dataCount = adapter.data.size
            val footerCount = adapter.headerLayoutCount + dataCount
            if (p >= footerCount || headerCount > p) {
                continue
            }
            val vh = requireView().findViewById<RecyclerView>(ResourceIds.recyclerView)
                .findViewHolderForAdapterPosition(p) as BaseViewHolder? ?: continue
            // Adapter positions include the headers, so they are removed to get the data index.
            val match = adapter.getItem(p - adapter.headerLayoutCount) ?: continue
            adapter.convert(vh, match)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(info: JsonObject) = createWithInfo(info)

        /**
         * Only the id is copied into the arguments, whatever else the given object holds.
         */
        fun createWithInfo(info: JsonObject): FragmentBKPlayerSaiCheng {
            val fragment = FragmentBKPlayerSaiCheng()
            val arguments = Bundle()
            val match = JsonObject()
            match.put("id", info.getLong("id"))
            arguments.putString("info", match.toJSONString())
            fragment.arguments = arguments
            return fragment
        }
    }

    inner class MyAdapter : FragmentBKTeamMatchs.MyAdapter(activity, null) {
        /**
         * When the player's team is known, the name of the other side is greyed. For example,
         * homeId 10, awayId 20 and playerTeamId 20 grey homeName.
         */
        override fun convertMatch(helper: BaseViewHolder, item: JsonObject) {
            super.convertMatch(helper, item)
            if (item.getLong("playerTeamId") != 0L) {
                helper.setTextColor(
                    if (item.getLong("homeId") != item.getLong("playerTeamId")) R.id.homeName else R.id.awayName,
                    0xFF666666.toInt()
                )
            }
        }
    }

    /**
     * Stores the selection and starts the refresh spinner, passing a runnable that reloads from
     * page 1.
     */
    private fun selectGroup(league: JsonObject?, saiji: JsonObject?) {
        selectLeague = league
        selectSaiJi = saiji
        AppUiUtils.startRefresh(
            requireView().findViewById(ResourceIds.refreshLayout), Runnable {
                initNet(1)
            }
        )
    }

    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action ?: return
            when (action) {
                "ACTION_COLLECT_CHANGED" -> doCollect(intent)
            }
        }
    }

    /**
     * Type 2 is the same type the fetch passes to CollectManager.isCollected. Each id in the "ids"
     * JSON array is looked up in the adapter data. A found item gets the new collected value, and
     * the collect icon under any visible row view tagged with that item is swapped and bounced.
     */
    private fun doCollect(intent: Intent) {
        val type: Int = intent.getIntExtra("type", -1)
        val collected: Int = intent.getIntExtra("collected", -1)
        val array: JsonArray? = JsonParser.parseArray(intent.getStringExtra("ids"))
        if (type == 2 && array != null) {
            for (i in 0 until array.size) {
                val id = array.getString(i)
                var obj: JsonObject? = null
                if (adapter.data.size > 0) {
                    for (e in adapter.data) {
                        // getString turns the numeric matchId into text so it can match the string
                        // ids from the intent.
                        if ((e as JsonObject).getString("matchId") == id) {
                            obj = e
                            break
                        }
                    }
                }
                if (obj != null) {
                    obj.put("collected", collected)
                    view?.findViewById<RecyclerView>(ResourceIds.recyclerView)?.let {
                        for (p in 0 until it.childCount) {
                            val item = it.getChildAt(p) ?: continue
                            val target = item.findViewWithTag<View?>(obj) ?: continue
                            val iv = target.findViewById<ImageView?>(R.id.collectIv) ?: continue
                            iv.setImageResource(
                                if (collected == 1) {
                                    R.mipmap.ic_collect_full
                                } else {
                                    R.mipmap.ic_collect
                                }
                            )
                            // A failed bounce animation is ignored; the icon has already changed.
                            try {
                                AppUiUtils.bounceView(iv).start()
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Page 1 replaces the list and scrolls to the computed index. Later pages append their items,
     * or end loading when empty. With no info there is nothing to ask for, so the spinner stops
     * and the empty view shows at once.
     */
    private fun initNet(page: Int) {
        if (info == null) {
            AppUiUtils.stopRefresh(requireView().findViewById(ResourceIds.refreshLayout))
            adapter.isUseEmpty(true)
            adapter.setNewData(null)
            return
        }

        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val deferred: Deferred<JsonObject?> = async(Dispatchers.IO) {
                FetchMatchListCoroutine.fetch(this@FragmentBKPlayerSaiCheng, page)
            }
            // Suspends the coroutine on the lifecycle scope's main-thread dispatcher while the
            // blocking fetch runs on IO, so the adapter is only touched on the main thread.
            val ret: JsonObject? = deferred.await()
            AppUiUtils.stopRefresh(requireView().findViewById(ResourceIds.refreshLayout))
            adapter.isUseEmpty(true)
            if (ret != null) {
                val data = ret.getJSONObject("data")
                val array: JsonArray? = data?.getJSONArray("matchList")

                val list = if (data != null && array != null)
                    array.toJavaList(JsonObject::class.java)
                else
                    null
                if (page == 1) {
                    currentPage = page
                    adapter.setNewData(list)
                    val data = ret.getJSONObject("data")
                    if (data != null) {
                        // An index of -1 means no match had status type 0 or 1, so the list stays
                        // at its top.
                        if (data.getInteger("index") >= 0) {
                            layoutManager.scrollToPositionWithOffset(data.getInteger("index"), 0)
                        }
                    }
                } else {
                    if (AppUiUtils.isCollectionNotEmpty(list)) {
                        currentPage = page
                        adapter.addData(list!!)
                        adapter.loadMoreComplete()
                    } else {
                        adapter.loadMoreEnd()
                    }
                }
            } else {
                // A null result is a failed request. On page 1 the list is cleared, so the
                // now-enabled empty view shows.
                if (page > 1) {
                    adapter.loadMoreFail()
                } else {
                    adapter.setNewData(null)
                }
            }
        }
    }
}
