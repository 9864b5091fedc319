/*
 * Loads one league's season match data and shows it as typed rows in a pull-to-refresh list. The
 * league and season ids come from the fragment arguments in onCreate. A local broadcast can change
 * the season: it reloads at once if the fragment is visible, or sets needRefresh so onUserVisible
 * reloads later. initNet fetches JSON off the main thread, rebuilds the adapter's rows from it,
 * and needs the view to exist because it looks up the refresh layout through requireView.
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
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.alescore.MainActivity
import com.app.alescore.util.dpToPx
import com.app.alescore.util.startRefresh
import com.app.alescore.util.stopRefresh
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.ResourceIds

class FragmentBKJiFenJiHouSai : LazyFragment() {
    /**
     * League id, compared with the broadcast's "id" extra to decide whether a season change
     * applies here.
     */
    var info: Long? = null
    var selectSaiJi: Long? = null
    /**
     * Set by the receiver while the fragment is hidden, and cleared by onUserVisible after it
     * triggers the reload.
     */
    private var needRefresh: Boolean = false

    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // If the extra is missing the id is 0L, so the broadcast only applies when info is
            // also 0.
            val leagueId = intent.getLongExtra("id", 0L)
            // The "saiJi" extra is a JSON object string, and only its "id" field is used as the
            // new season.
            val selectObj = JsonParser.parseObject(intent.getStringExtra("saiJi"))

            if (this@FragmentBKJiFenJiHouSai.info == leagueId) {
                selectSaiJi = selectObj.getLong("id")

                // If visible, reload now; otherwise defer the reload until the fragment is next
                // shown.
                if (userVisibleHint) {
                    onFirstUserVisible()
                } else {
                    needRefresh = true
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(info: Long, selectSaiJi: Long): FragmentBKJiFenJiHouSai {
            val args = Bundle()
            args.putLong("info", info)
            args.putLong("saiJi", selectSaiJi)
            val fragment = FragmentBKJiFenJiHouSai()
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun startInitNet(f: FragmentBKJiFenJiHouSai) = f.initNet()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = getArgs()
        info = args.getLong("info")
        selectSaiJi = args.getLong("saiJi")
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
        // Matches the registration in onViewCreated, so each view instance has exactly one
        // registered receiver.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        initNet()
    }

    override fun onUserVisible() {
        super.onUserVisible()
        if (needRefresh) {
            needRefresh = false
            // Reuses the first-visible path, which calls initNet for the newly selected season.
            onFirstUserVisible()
        }
    }

    private val adapter by lazy {
        FragmentLeagueKnockout.KnockoutAdapter(activity, 1)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)?.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)?.setOnRefreshListener {
            initNet()
        }
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        adapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(ResourceIds.recyclerView))
        adapter.setEmptyView(R.layout.layout_empty)
        // The empty view stays off until a load finishes, so an empty list does not show the empty
        // layout before data arrives.
        adapter.isUseEmpty(false)
        adapter.openLoadAnimation(1)
        LocalBroadcastManager.getInstance(activity)
            .registerReceiver(localReceiver, IntentFilter("ACTION_ON_SAI_JI_SELECTED_BK"))
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initNet() {
        // Without both ids no request is made; the else branch clears the list instead.
        if (selectSaiJi != null && info != null) {
            requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout).startRefresh(null)

            // Kept outside the async block so the completion handler can cancel the in-flight HTTP
            // call.
            var client: HttpClient? = null

            lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
                val async = async(Dispatchers.IO) {
                    val params = MainActivity.createCommonForNet(activity, "getBkMatchGoupTeamUps")
                    params.put("leagueId", info)
                    params.put("seasonId", selectSaiJi)
                    // Any network or parse failure yields null, so the list ends up cleared and
                    // the empty view is shown.
                    try {
                        val httpBase = HttpRequest(
                            "https://api.scoreservice.example/league/data",
                            null, null, null, params.toJSONString(), null, 0
                        )
                        client = HttpClient(httpBase)
                        val body = client!!.execute().body!!
                        JsonParser.parseObject(body.string())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }

                // If the coroutine is cancelled, for example when the lifecycle scope ends, the
                // underlying HTTP call is cancelled too.
                async.invokeOnCompletion { e ->
                    if (async.isCancelled) {
                        client?.cancel()
                    }
                }
                val commonResponse = async.await()
                // Old rows are cleared before refilling, so a failed reload leaves an empty list
                // rather than stale data.
                adapter.data.clear()

                commonResponse?.getJSONObject("data")?.getJSONArray("list")?.let { list ->
                    // Entries with itemType i go to the top in reverse order, those with i + 10 are appended
                    for (i in 3 downTo 0) {
                        val groupList = JsonArray()
                        val huxiang = JsonArray()

                        val groupJson = JsonObject()
                        groupJson.put("itemType", i)
                        groupJson.put("list", groupList)

                        val hxJson = JsonObject()
                        hxJson.put("itemType", i + 10)
                        hxJson.put("list", huxiang)

                        // A missing list entry still produces its rows, just with empty lists.
                        // With the loop from 3 down to 0, the final row types are [0, 1, 2, 13,
                        // 12, 11, 10].
                        if (list.size > i) {
                            val items = list.getJSONObject(i).getJSONArray("listMatch")
                            if (items != null) {
                                for (index in 0 until items.size) {
                                    val itemJson = items.getJSONObject(index)
                                    // Matches with locationId 1 go to the group row; any other
                                    // value, including a missing one, goes to the i + 10 row.
                                    if (itemJson.getInteger("locationId") == 1) {
                                        groupList.add(itemJson)
                                    } else {
                                        huxiang.add(itemJson)
                                    }
                                }
                            }
                        }

                        // The group row for index 3 is never added, so its locationId 1 matches
                        // are dropped.
                        if (i < 3)
                            adapter.data.add(0, groupJson)
                        adapter.data.add(hxJson)
                    }
                }

                adapter.isUseEmpty(true)
                adapter.notifyDataSetChanged()

                // The spacer header is added only once, even across refreshes.
                if (adapter.headerLayoutCount == 0) {
                    val view = View(activity)
                    val height = activity.dpToPx(10f)
                    // -1 is MATCH_PARENT, so the spacer spans the full width and is 10dp tall.
                    view.layoutParams = LinearLayout.LayoutParams(-1, height)
                    adapter.setHeaderView(view)
                }

                requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout).stopRefresh()
            }
        } else {
            // Clears rows and the header and shows the empty view when the ids are missing.
            adapter.isUseEmpty(true)
            adapter.removeAllHeaderView()
            adapter.setNewData(null)
            requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout).stopRefresh()
        }
    }
}
