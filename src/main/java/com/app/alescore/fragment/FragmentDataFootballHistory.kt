/*
 * Shows the user's recently viewed football leagues as a pull-to-refresh list and keeps each row's
 * collect star in step with collect changes made elsewhere in the app. onViewCreated builds the
 * list, its adapter and spacing, and registers the local receiver. onUserVisible starts the first
 * load. initNet reads up to 20 history rows on the IO dispatcher and posts their league ids. It
 * marks each returned league with its viewTime and collected flag, sorts them newest first and
 * hands them to the adapter. doCollect either updates matching rows in place or, when a broadcast
 * carries no ids, reloads the whole list.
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
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.alescore.MainActivity
import com.app.alescore.app.MyApp
import com.app.alescore.greendao.LeagueHistoryDao
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.PrefsUtils

class FragmentDataFootballHistory : LazyFragment() {

    /**
     * Registered in onViewCreated and unregistered once the fragment's view lifecycle reaches
     * DESTROYED.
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

    /**
     * Acts only on type 3 broadcasts. For each id it finds the adapter item whose "id" string
     * matches, sets its collected flag, then searches the attached row views for the one tagged
     * with that item and swaps its star icon. Rows that are scrolled off screen pick up the new
     * flag when they are next bound.
     */
    private fun doCollect(intent: Intent) {
        // Both extras default to -1 when missing. A collected value of -1 draws the empty star,
        // because only 1 selects the full one.
        val type = intent.getIntExtra("type", -1)
        val collected = intent.getIntExtra("collected", -1)
        val jsArrayIds = JsonParser.parseArray(intent.getStringExtra("ids"))

        // 3: league collect type
        if (type == 3) {
            if (jsArrayIds != null) {
                for (i in 0 until jsArrayIds.size) {
                    val id = jsArrayIds.getString(i)
                    val leagueList = adapter.data
                    var jsObject: JsonObject? = null
                    for (j in leagueList.indices) {
                        // Every adapter item is assumed to be a JsonObject. Any other entry would
                        // throw here.
                        val jsObjectItem = leagueList[j] as JsonObject
                        if (jsObjectItem.getString("id") == id) {
                            jsObject = jsObjectItem
                            break
                        }
                    }
                    if (jsObject != null) {
                        jsObject.put("collected", collected)
                        val recyclerView =
                            requireView().findViewById<View>(R.id.recyclerView) as ViewGroup?
                        if (recyclerView != null) {
                            for (i in 0 until recyclerView.childCount) {
                                val viewChild = recyclerView.getChildAt(i) ?: continue
                                // A child with no view tagged by this item is skipped, so only the
                                // row bound to this object changes.
                                val viewTag = viewChild.findViewWithTag<View>(jsObject) ?: continue
                                val viewCollectIv = viewTag.findViewById<View>(R.id.collectIv) ?: continue
                                val mipmap = if(collected == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect
                                (viewCollectIv as ImageView).setImageResource(mipmap)
                                // An animation failure is ignored, so the icon change still
                                // stands.
                                try { AppUiUtils.bounceView(viewCollectIv).start() } catch (e: Exception){}
                            }
                        }
                    }
                }
            }
            // This is true when ids are null or empty (null?.isEmpty() gives null, and null !=
            // false). A broadcast without ids therefore reloads the list with the spinner showing.
            if(jsArrayIds?.isEmpty() != false) {
                AppUiUtils.startRefresh(requireView().findViewById(R.id.refreshLayout), null)
                initNet()
            }
        }
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // onUserVisible可能在recyclerView.adapter设置之前执行
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager ?: return
        // Loads only while the list is empty, so showing the tab again does not refetch.
        if (adapter.data.size != 0)return
        AppUiUtils.startRefresh(requireView().findViewById(R.id.refreshLayout), null)
        initNet()
    }


    /**
     * Assigned in onViewCreated. initNet, doCollect and onUserVisible must not reach it before
     * then.
     */
    private lateinit var adapter: FragmentDataFootballPage.CountryAndLeagueAdapter

    companion object {
        @JvmStatic
        fun endLoadMore(f: FragmentDataFootballHistory) = f.adapter.loadMoreEnd()
    }

    private fun initNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // Yields null when there is no history or the request fails. It also yields null when
            // the response has no leagueList.
            val leagueList: MutableList<JsonObject?>? = async(Dispatchers.IO) {
                val dbLeague = MyApp.instance.daoSession.leagueHistoryDao.queryBuilder()
                    .where(
                        LeagueHistoryDao.Properties.Language.eq(PrefsUtils.getLanguage(activity)),
                        LeagueHistoryDao.Properties.Type.eq(0)
                    )
                    .orderDesc(LeagueHistoryDao.Properties.ViewTime)
                    .limit(20)
                    .list()
                // With no history, no request is sent and the list is set to null.
                if (!AppUiUtils.isCollectionNotEmpty(dbLeague)) {
                    return@async null
                }

                val jsTopLeagueIds = JsonArray()
                for (leagueHistory in dbLeague) {
                    jsTopLeagueIds.add(leagueHistory.leagueId)
                }

                val jsParam: JsonObject = MainActivity.createCommonForNet(activity, "getHotLeagueList")
                jsParam.put("leagueIdList", jsTopLeagueIds)
                // Any exception from the request or from parsing is swallowed and falls through to
                // the null result.
                try {
                    val httpReq = HttpRequest(
                        "https://api.scoreapp.example/league/data",
                        null,
                        null,
                        null,
                        jsParam.toJSONString(),
                        null,
                        0
                    )
                    val responseBody = HttpClient(httpReq).execute().body
                    val jsLeagueList = JsonParser.parseObject(responseBody?.string())
                        .getJSONObject("data")
                        .getJSONArray("leagueList")
                    if (jsLeagueList != null) {
                        for (i in 0 until jsLeagueList.size) {
                            val jsLeague = jsLeagueList.getJSONObject(i)
                            for (leagueHistory in dbLeague) {
                                // Copies the history's viewTime onto the matching server league by
                                // numeric id. A league that has no history row gets no viewTime.
                                if (leagueHistory.leagueId == jsLeague.getLongValue("id")) {
                                    jsLeague.put("viewTime", leagueHistory.viewTime)
                                    break
                                }
                            }
                            // Uses the same type 3 that doCollect listens for, so later broadcasts
                            // match these flags.
                            val isCollect = if(CollectManager.isCollected(3, jsLeague.getLongValue("id"))) 1 else 0
                            jsLeague.put("collected", isCollect)
                        }
                        val leagues = jsLeagueList.toJavaList(JsonObject::class.java)
                        // most recently viewed first
                        leagues.sortWith(Comparator { o1, o2 -> o2.getLongValue("viewTime").compareTo(o1.getLongValue("viewTime")) })
                        return@async leagues
                    }
                } catch (e: Exception) {
                }
                return@async null
            }.await()

            // Runs after await on the launch's own dispatcher, not on IO.
            AppUiUtils.stopRefresh(requireView().findViewById(R.id.refreshLayout))
            // The empty view is switched on only here, so it cannot flash before the first load
            // finishes.
            adapter.isUseEmpty(true)
            adapter.setNewData(leagueList)
        }
    }




    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_refresh_recycler, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireView().findViewById(R.id.refreshLayout) as SwipeRefreshLayout).setColorSchemeColors(resources.getColor(R.color.colorAccent))
        (requireView().findViewById(R.id.refreshLayout) as SwipeRefreshLayout).setOnRefreshListener { initNet() }

        (requireView().findViewById(R.id.recyclerView) as RecyclerView).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        adapter = FragmentDataFootballPage.CountryAndLeagueAdapter(activity)
        adapter.bindToRecyclerView(requireView().findViewById(R.id.recyclerView))
        adapter.setEmptyView(R.layout.layout_empty)
        // Kept off until initNet completes.
        adapter.isUseEmpty(false)
        adapter.setLoadMoreView(MyLoadMoreView())
        // The whole list comes from one request, so a load-more request just ends at once.
        adapter.setOnLoadMoreListener({ adapter.loadMoreEnd() }, requireView().findViewById(R.id.recyclerView))


        (requireView().findViewById(R.id.recyclerView) as RecyclerView).addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val space = AppUiUtils.dpToPx(activity, 10f)
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Adds 10dp only above the first row; every other row keeps a zero offset.
                if (parent.getChildAdapterPosition(view) != 0) return
                outRect.top = space
            }
        })


        val mLocalIntentFilter = IntentFilter()
        mLocalIntentFilter.addAction("ACTION_COLLECT_CHANGED")
        // Pairs with the unregister below so the receiver does not outlive the fragment.
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, mLocalIntentFilter)
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { source, event ->
            if(source.lifecycle.currentState == Lifecycle.State.DESTROYED){
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
            }
        })
    }
}
