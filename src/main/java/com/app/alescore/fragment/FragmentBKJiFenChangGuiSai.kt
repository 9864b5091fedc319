/*
 * Shows a ranking list for one league id and season id, split into groups that each hold a nested
 * list of team rows. On first visibility the fragment calls initNet, which posts both ids with
 * IsGroup set to 1 on an IO coroutine, reads the response's data.listScore array and hands it to
 * MyAdapter. MyAdapter labels each group and fills a per-row ItemAdapter with that group's "list".
 * A broadcast carrying a matching league id swaps the season id and reloads at once if visible, or
 * sets needRefresh so onUserVisible reloads later; pull-to-refresh also reruns initNet.
 */
package com.app.alescore.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.app.alescore.BaseActivity
import com.app.alescore.BasketballTeamInfoActivity
import com.app.alescore.MainActivity
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import java.text.DecimalFormat
import unnamed.AppConstants
import unnamed.GlideLoader
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import unnamed.ImageBinder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as ImageOptions
import unnamed.LabelViewUtils
import unnamed.ResourceIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class FragmentBKJiFenChangGuiSai : LazyFragment() {

    /**
     * Sent as leagueId and compared against the broadcast "id"; selectSaiJi below is sent as
     * seasonId.
     */
    private var info: Long? = null
    private var selectSaiJi: Long? = null
    private var teamName: String? = null
    /**
     * Set when a season change arrives while the fragment is hidden; onUserVisible clears it and
     * reloads.
     */
    private var needRefresh = false

    private val localReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts do nothing while info is null; an intent without "id" compares as 0.
            info?.let {
                val id = intent.getLongExtra("id", 0L)
                // The saiJi extra is parsed before the id check, but its "id" field becomes the
                // new season only when the ids match.
                val saiJi = JSON.parseObject(intent.getStringExtra("saiJi"))
                if (it == id) {
                    selectSaiJi = saiJi.getLong("id")
                    // Goes through onFirstUserVisible so a broadcast reload takes the same path as
                    // the first load.
                    if (userVisibleHint) {
                        onFirstUserVisible()
                    } else {
                        needRefresh = true
                    }
                }
            }
        }
    }

    private lateinit var adapter: MyAdapter
    private fun initNet() {
        // With either id missing no request is made: the empty view is enabled, data and footer
        // are cleared and the spinner is stopped.
        if (info == null || selectSaiJi == null) {
            adapter.isUseEmpty(true)
            adapter.setNewData(null)
            adapter.removeAllFooterView()
            AppUiUtils.stopRefresh(requireView().findViewById(ResourceIds.refreshLayout))
            return
        }
        AppUiUtils.startRefresh(requireView().findViewById(ResourceIds.refreshLayout), null)
        // The coroutine lives in the fragment's lifecycle scope, and uncaught errors go to the
        // shared handler.
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // Declared outside async so the completion handler below can reach the client and
            // cancel it.
            var httpClient: HttpClient? = null
            val net = async(Dispatchers.IO) {
                val json = MainActivity.createCommonForNet(
                    activity,
                    "getBkTeamSeasonScoreRanking"
                )
                json.put("leagueId", info)
                json.put("seasonId", selectSaiJi)
                json.put("IsGroup", 1)
                // Any failure while building, executing or parsing yields null, so the await below
                // returns null instead of throwing.
                try {
                    httpClient = HttpClient(
                        HttpRequest(
                            "https://api.sportapp.example/league/data",
                            null,
                            null,
                            null,
                            json.toJSONString(),
                            null,
                            0
                        )
                    )
                    JSON.parseObject(httpClient!!.execute().body!!.string())
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            // Cancel the running request when the deferred gets cancelled
            net.invokeOnCompletion {
                // Only a cancelled deferred cancels the request; a normal finish or a caught
                // failure leaves the client alone.
                if (net.isCancelled) {
                    httpClient?.cancel()
                }
            }
            val resp = net.await()
            // A missing data object or listScore array gives a null list, so the adapter falls
            // back to its empty view.
            val list =
                resp?.getJSONObject("data")?.getJSONArray("listScore")?.toJavaList(JSONObject::class.java)
            AppUiUtils.stopRefresh(requireView().findViewById(ResourceIds.refreshLayout))
            // The empty view was switched off in onViewCreated, so it only appears once a load has
            // finished.
            adapter.isUseEmpty(true)
            adapter.setNewData(list)
            // The footer is added only when at least one group came back.
            if (adapter.data.size > 0) {
                val footer = LayoutInflater.from(adapter.activity)
                    .inflate(R.layout.layout_bk_ji_fen_chang_gui_sai_footer, null)
                adapter.setFooterView(footer)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.args.apply {
            // getLong returns 0 for a missing key, and newInstance stores 0 for null ids, so these
            // are never null after onCreate.
            info = this.getLong("info")
            selectSaiJi = this.getLong("saiJi")
            teamName = this.getString("teamName")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.layout_refresh_recycler, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)
            .setColorSchemeColors(resources.getColor(R.color.colorAccent))
        requireView().findViewById<SwipeRefreshLayout>(
            ResourceIds.refreshLayout
        ).setOnRefreshListener { initNet() }
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView)
            .layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // teamName is passed down so the nested rows can highlight that team.
        val adapter = MyAdapter(activity, teamName)
        adapter.bindToRecyclerView(requireView().findViewById(ResourceIds.recyclerView))
        adapter.setEmptyView(R.layout.layout_empty)
        adapter.isUseEmpty(false)
        this.adapter = adapter
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).addItemDecoration(object :
            RecyclerView.ItemDecoration() {

            // Computed once; every item, the first included, gets this 10dp top gap.
            private val space = AppUiUtils.dpToPx(activity, 10f)

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.top = space
            }
        })
        // Registered once the adapter is set, as a season change reloads through initNet.
        LocalBroadcastManager.getInstance(activity)
            .registerReceiver(localReceiver, IntentFilter("ACTION_ON_SAI_JI_SELECTED_BK"))
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        initNet()
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // The flag is reset before reloading so one pending change triggers only one reload.
        if (needRefresh) {
            needRefresh = false
            onFirstUserVisible()
        }
    }

    open class MyAdapter(val activity: BaseActivity, val teamName: String? = null) :
        BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_bk_ji_fen_chang_gui_sai) {

        override fun convert(helper: BaseViewHolder, item: JSONObject) {
            // "1" shows the east string, any other non-empty value shows west, and an empty or
            // missing value leaves the label blank.
            val grouName = item.getString("groupName")
            helper.setText(
                R.id.groupName,
                if (TextUtils.isEmpty(grouName)) {
                    ""
                } else if ("1" == grouName) {
                    activity.getString(R.string.east)
                } else {
                    activity.getString(R.string.west)
                }
            )
            convertSubList(helper, item)
        }

        open fun convertSubList(holder: BaseViewHolder, item: JSONObject) {
            val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
            // Recycled holders keep their nested adapter, so one ItemAdapter is built per holder
            // and rebinding only replaces its data.
            var subAdapter = recyclerView.adapter as ItemAdapter?
            if (subAdapter == null) {
                subAdapter = ItemAdapter(activity, teamName)
                subAdapter.bindToRecyclerView(recyclerView)
                subAdapter.setEmptyView(R.layout.layout_empty)
            }
            // A group without "list" passes null, which shows the nested empty view.
            subAdapter.setNewData(item.getJSONArray("list")?.toJavaList(JSONObject::class.java))
        }
    }

    open class ItemAdapter(
        private val activity: BaseActivity,
        val teamName: String? = null
    ) :
        BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_bk_ji_fen_chang_gui_sai_item) {

        /**
         * One listener serves all rows; the row's JSONObject is read back from the view tag set at
         * the end of convert.
         */
        private val itemClick: View.OnClickListener = View.OnClickListener { v ->
            onItemClick(v.tag as JSONObject)
        }

        override fun convert(helper: BaseViewHolder, item: JSONObject) {
            helper.setText(R.id.number, item.getString("rank"))
            val logo = helper.getView<ImageView>(R.id.logo)
            val request = GlideLoader.load(
                item,
                "teamLogo",
                com.bumptech.glide.Glide.with(activity),
                R.mipmap.fb_team_default
            )
            val options = ImageOptions()
            options.transition(MyApp.lruCache)
            // The name view shows whatever ImageBinder.bind returns for this row and the
            // "teamName" key.
            helper.setText(R.id.name, ImageBinder.bind(request, options, logo, item, "teamName"))
            helper.setText(R.id.shengfu, "${item.getString("winNum")}/${item.getString("loseNum")}")
            // The background is set on every bind, so a recycled row never keeps the highlight
            // color meant for the fragment's own team.
            if (item.getString("teamName") == teamName) {
                helper.setBackgroundColor(R.id.itemMain, -8482)
            } else {
                helper.setBackgroundRes(
                    R.id.itemMain,
                    R.drawable.selector_click_bg_fff
                )
            }
            // "#.#" keeps at most one decimal: 62.5 shows "62.5%", 60.0 shows "60%".
            val format = DecimalFormat("#.#")
            helper.setText(R.id.shenglv, "${format.format(item.getFloatValue("winRate"))}%")
            helper.setText(
                R.id.shengcha,
                if (item.getFloatValue("winLose") == 0f) "-" else format.format(item.getFloatValue("winLose"))
            )
            // The sign picks the icon and the magnitude goes to toText: 3 shows toText(3) with
            // losing_streak_icon, -3 shows toText(3) with winning_streak_icon, and 0 clears the
            // image with resource 0.
            val state = item.getIntValue("state")
            if (state > 0) {
                helper.setText(R.id.lianshengfu, AppConstants.toText(state))
                helper.setImageResource(R.id.lianshengfuIv, R.mipmap.losing_streak_icon)
            } else if (state < 0) {
                helper.setText(R.id.lianshengfu, AppConstants.toText(-state))
                helper.setImageResource(R.id.lianshengfuIv, R.mipmap.winning_streak_icon)
            } else {
                helper.setText(R.id.lianshengfu, AppConstants.toText(state))
                helper.setImageResource(R.id.lianshengfuIv, 0)
            }
            // Stores the item as the tag that itemClick reads back.
            LabelViewUtils.setTagAndGetView(helper, R.id.itemMain, item, R.id.itemMain)
                .setOnClickListener(itemClick)
        }

        /**
         * Opens team info with the row's id, logo, name and country fields taken straight from the
         * JSON.
         */
        open fun onItemClick(item: JSONObject) {
            BasketballTeamInfoActivity.startActivity(
                activity,
                item.getLong("teamId"),
                item.getString("teamLogo"),
                item.getString("teamName"),
                item.getString("countryLogo"),
                item.getString("countryName")
                , 0
            )
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(
            info: Long?,
            selectSaiJi: Long?,
            teamName: String?
        ): FragmentBKJiFenChangGuiSai {
            // Null ids are stored as 0 because Bundle.putLong takes a primitive; onCreate reads
            // them back as 0.
            val f = FragmentBKJiFenChangGuiSai()
            val bundle = Bundle()
            bundle.putLong("info", info ?: 0L)
            bundle.putLong("saiJi", selectSaiJi ?: 0L)
            bundle.putString("teamName", teamName)
            f.arguments = bundle
            return f
        }

        @JvmStatic
        fun reloadNet(f: FragmentBKJiFenChangGuiSai) = f.initNet()
    }
}
