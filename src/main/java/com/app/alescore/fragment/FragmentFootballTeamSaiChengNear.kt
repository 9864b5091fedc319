/*
 * Shows one team's matches in a pull-to-refresh RecyclerView and keeps each row's collect icon in
 * step with local collect-change broadcasts. newInstance stores the team JSON in the arguments,
 * and onCreate parses it back into info; its "id" goes both to the adapter and into the request as
 * teamId. onViewCreated builds the adapter and registers the receiver, and onDestroyView
 * unregisters it, so the receiver lives exactly as long as the view. initNet fetches on the IO
 * dispatcher and stamps every match with a collected flag from CollectManager. Back on the main
 * thread it replaces or appends the data and scrolls to a chosen match.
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
import com.app.alescore.BaseActivity
import com.app.alescore.MainActivity
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.CollectManager
import unnamed.GlideLoader
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import unnamed.ImageBinder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as ImageOptions
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.ResourceIds

/**
 * Nothing is requested until the fragment is first shown to the user (onFirstUserVisible) or the
 * user pulls to refresh.
 */
class FragmentFootballTeamSaiChengNear : LazyFragment() {

    companion object {
        @JvmStatic
        fun newInstance(info: JsonObject): FragmentFootballTeamSaiChengNear {
            val fragment = FragmentFootballTeamSaiChengNear()
            val args = Bundle()
            args.putString("info", info.toJSONString())
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun loadFirstPageOnVisible(f: FragmentFootballTeamSaiChengNear) = f.loadFirstPageOnVisible()
    }

    /**
     * Assigned in onViewCreated; reading it before then throws, because the property is lateinit.
     */
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * The parsed team JSON; its "id" is used as the teamId in every request.
     */
    var info: JsonObject? = null


    /**
     * The last page number applied to the list: 1 after a first-page load, or the appended page
     * after a successful load-more.
     */
    private var currentPage = 1
    /**
     * Assigned only at the end of onViewCreated, and both broadcasts and network results use it,
     * so neither may arrive before the view exists.
     */
    private lateinit var adapter: MyAdapter

    /**
     * Reacts only to "ACTION_COLLECT_CHANGED", the single action added to the filter in
     * onViewCreated.
     */
    private val localReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("ACTION_COLLECT_CHANGED" == intent.action) {
                doCollect(intent)
            }
        }
    }

    /**
     * Only type 1 is handled. For example, ids "[5,9]" with collected=1 copies 1 into the
     * "collected" field of the match whose matchId is 5, then does the same for 9. Ids that are
     * not in the list are ignored.
     */
    private fun doCollect(intent: Intent) {
        val type: Int = intent.getIntExtra("type", -1)
        if (type == 1) {
            val collected: Int = intent.getIntExtra("collected", -1)
            val matchIds = JsonParser.parseArray(intent.getStringExtra("ids"))
            if (AppUiUtils.isCollectionNotEmpty(matchIds)) {
                val loop: Int = matchIds.size
                for (k in 0 until loop) {
                    val matchId: Long = matchIds.getLongValue(k)
                    var item: JsonObject? = null
                    // A linear search that stops at the first match with this id, so only that one
                    // entry is updated.
                    if (adapter.data.size > 0) {
                        for (match in adapter.data) {
                            if (match.getLongValue("matchId") == matchId) {
                                item = match
                                break
                            }
                        }
                    }
                    if (item != null) {
                        item.put("collected", collected)
                        // Only the row views currently attached to the RecyclerView are walked.
                        // Rows off screen keep only the updated data field.
                        val count: Int =
                            requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).childCount
                        for (i in 0 until count) {
                            val childView: View =
                                requireView().findViewById<RecyclerView>(ResourceIds.recyclerView)
                                    .getChildAt(i)
                            // findViewWithTag finds the row by tag equality with the match object,
                            // so rows tagged with anything else are passed over.
                            val holderView: View? = childView.findViewWithTag(item)
                            if (holderView != null) {
                                val collectT: ImageView =
                                    holderView.findViewById(R.id.collectIv) ?: continue
                                collectT.setImageResource(if (collected == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
                                // A failed bounce animation is swallowed, so the icon change made
                                // just above stays in place.
                                try {
                                    AppUiUtils.bounceView(collectT).start()
                                } catch (e: Exception) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilds info from the JSON string that newInstance stored.
        info = JsonParser.parseObject(args.getString("info"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.layout_refresh_recycler, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistered in onDestroyView, matching registration once per view
        // in onViewCreated.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)
            .setColorSchemeColors(resources.getColor(R.color.colorAccent))
        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)
            .setOnRefreshListener(::loadFirstPageOnCreate)
        val actByte: BaseActivity = activity
        val infoList: Long? = info?.getLongValue("id")
        // The adapter receives the team id as its second argument.
        val adapter: MyAdapter = MyAdapter(actByte, infoList)
        layoutManager = LinearLayoutManager(adapter.activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).setLayoutManager(layoutManager)
        adapter.bindToRecyclerView(requireView().findViewById(ResourceIds.recyclerView))
        adapter.setEmptyView(R.layout.layout_empty)
        // The empty layout stays off until the first response, so it does not show while the first
        // load is running; initNet switches it on.
        adapter.isUseEmpty(false)
        adapter.setLoadMoreView(MyLoadMoreView())
        // All matches come in one page, so loading more just ends
        adapter.setOnLoadMoreListener(
            { adapter.loadMoreEnd() },
            requireView().findViewById(ResourceIds.recyclerView)
        )
        this.adapter = adapter
        val filter: IntentFilter = IntentFilter()
        filter.addAction("ACTION_COLLECT_CHANGED")
        // Registered once per view, matching the unregister in onDestroyView.
        LocalBroadcastManager.getInstance(activity).registerReceiver(this.localReceiver, filter)
    }

    private fun loadFirstPageOnVisible() {
        initNet(1)
    }

    private fun loadFirstPageOnCreate() {
        initNet(1)
    }

    private fun refreshVisibleItemSilent() {
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView) ?: return
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        if (first <= last) for (i in first..last) {
            val headerCnt = adapter.headerLayoutCount
            val size = adapter.data.size
            val total = headerCnt + size
            if (i in headerCnt until total) {
                val holderAny = requireView().findViewById<RecyclerView>(ResourceIds.recyclerView)
                    .findViewHolderForAdapterPosition(i)
                val holderManyItems = holderAny as BaseViewHolder?
                val dataManyItems = adapter.getItem(i - adapter.headerLayoutCount)
                if (holderManyItems != null && dataManyItems != null) {
                    adapter.convert(holderManyItems, dataManyItems)
                }
            }
        }
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        AppUiUtils.startRefresh(requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)) {
            loadFirstPageOnVisible()
        }
    }

    /**
     * Loads the given page number. The request runs on Dispatchers.IO inside lifecycleScope, and
     * any exception there turns the result into null, which the main-thread branch below treats as
     * a failed load.
     */
    private fun initNet(currentManyItems: Int) {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val resultDeferred = async(Dispatchers.IO) {
                val params =
                    MainActivity.createCommonForNet(activity, "getTeamMatchResultListApi").apply {
                        put(
                            "dataType",
                            0
                        )
                        put("teamId", info?.getLongValue("id"))
                        put("pageNo", currentManyItems)
                        // Asking for Int.MAX_VALUE rows gets every match on one page, which is why
                        // load-more simply ends.
                        put("pageSize", Int.MAX_VALUE)
                    }
                try {
                    val tReq = HttpRequest(
                        "https://api.sportsdata.example/league/data",
                        null,
                        null,
                        null,
                        params.toJSONString(),
                        null,
                        0
                    )
                    // A missing body throws at the !!, which the catch below turns into a null
                    // result.
                    val response = HttpClient(tReq).execute().body!!
                    val result = JsonParser.parseObject(response.string())
                    val data = result.getJSONObject("data")
                    if (data != null) {
                        val matchList = data.getJSONArray("matchList")
                        if (matchList != null) {
                            for (i in 0 until matchList.size) {
                                val match: JsonObject = matchList.getJSONObject(i)
                                // Sets "collected" before the UI sees the data, so both the rows
                                // and doCollect read and write this same field.
                                match.put(
                                    "collected",
                                    if (CollectManager.isCollected(1, match.getLongValue("matchId"))) 1 else 0
                                )
                            }
                        }
                    }
                    result
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            val responseManyItems = resultDeferred.await()
            // The refresh spinner stops and the empty view is allowed whatever the outcome,
            // success or failure.
            AppUiUtils.stopRefresh(requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout))
            adapter.isUseEmpty(true)
            if (responseManyItems != null) {
                val data = responseManyItems.getJSONObject("data")
                val gameList =
                    data?.getJSONArray("matchList")?.toJavaList(JsonObject::class.java)
                // Page 1 replaces all of the data; any other page appends to it.
                if (currentManyItems == 1) {
                    currentPage = currentManyItems
                    adapter.setNewData(gameList)
                    // Scroll to the first match whose local status is 0 or 1, otherwise to the last one
                    var toPos: Int = adapter.data.lastIndex
                    var hasTargetStatus = false
                    // The first pass only checks whether any match maps to local status 0 or 1.
                    for (idx1 in 0 until adapter.data.size) {
                        val localStatus: Int =
                            FragmentMainFootballPage.toLocalStatus(adapter.data[idx1].getIntValue("status"))
                        if (localStatus == 0 || localStatus == 1) {
                            hasTargetStatus = true
                            break
                        }
                    }
                    // Worked example: for local statuses [2,2,1,0] the first pass finds a target,
                    // so this loop skips indexes 0 and 1 and picks index 2. For [2,3] there is no
                    // target, so the first iteration sets toPos to lastIndex, which is 1. For an
                    // empty list neither loop runs and toPos stays at lastIndex, which is -1.
                    for (idx2 in 0 until adapter.data.size) {
                        val localStatus: Int =
                            FragmentMainFootballPage.toLocalStatus(adapter.data[idx2].getIntValue("status"))
                        if ((localStatus == 1 || localStatus == 0) && hasTargetStatus) {
                            toPos = idx2
                            break
                        }
                        if (hasTargetStatus) {
                            continue
                        }
                        toPos = adapter.data.lastIndex
                        break
                    }
                    (requireView().findViewById<RecyclerView>(ResourceIds.recyclerView)?.layoutManager as? LinearLayoutManager)
                        ?.scrollToPositionWithOffset(toPos, 0)
                } else {
                    // A non-empty later page is appended and load-more completes; an empty one
                    // marks the end of the list.
                    if (AppUiUtils.isNotEmpty(gameList)) {
                        currentPage = currentManyItems
                        adapter.addData(gameList!!)
                        adapter.loadMoreComplete()
                    } else {
                        adapter.loadMoreEnd()
                    }
                }
            } else {
                // On failure, a later page reports load-more failure, while page 1 clears the list
                // so the empty view, enabled above, is shown.
                if (currentManyItems > 1) {
                    adapter.loadMoreFail()
                } else {
                    adapter.setNewData(null)
                }
            }
        }
    }

    /**
     * Reuses the league-match adapter, swapping in this item layout and adding a league header
     * before each row's normal binding.
     */
    open class MyAdapter(activity: BaseActivity, info: Long? = null) :
        FragmentFBLeagueMatchs.MyAdapter(activity, info) {

        override fun getMatchItemLayoutRes(): Int = R.layout.item_fb_team_matchs_near

        override fun convertMatch(helper: BaseViewHolder, item: JsonObject) {
            // The adapter position is used to look up the previous row, which decides whether this
            // row's league header is shown.
            val num = helper.adapterPosition
            val previous =
                if (num > 0) data[num - 1] else null
            // BaseViewHolder.setGone(id, true) makes the view visible, so the label is shown by
            // default and hidden below only when the previous row has the same league. For leagues
            // A, A, B the label shows on rows 0 and 2.
            helper.setGone(R.id.labelView, true)
            // The league name text is whatever ImageBinder.bind returns, given the Glide request
            // for "leagueLogo" (with the default league image as placeholder), the logo ImageView,
            // this item and the key "leagueName".
            helper.setText(
                R.id.leagueName,
                ImageBinder.bind(
                    GlideLoader.load(
                        item,
                        "leagueLogo",
                        com.bumptech.glide.Glide.with(activity),
                        R.mipmap.fb_league_default
                    ).placeholder(R.mipmap.fb_league_default),
                    ImageOptions().apply {
                        transition(MyApp.lruCache)
                    },
                    helper.getView<ImageView>(R.id.leagueLogo),
                    item,
                    "leagueName"
                )
            )
            // The top spacer is visible only on position 0.
            helper.setGone(R.id.leagueTopSpace, num != 0)
            if (previous != null) {
                if (previous.getLongValue("leagueId") == item.getLongValue("leagueId")) {
                    helper.setGone(R.id.labelView, false)
                }
            }
            // The parent adapter binds the rest of the match row after the league header is set
            // up.
            super.convertMatch(helper, item)
        }
    }
}
