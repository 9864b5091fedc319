/*
 * Shows an expert ranking list with two tabs, loads it off the main thread, and keeps each row's
 * collected heart in sync with changes made anywhere in the app. A tab click restyles both tabs,
 * stores 1 or 2 in the mingZhongBang tag, then starts a refresh that runs initNet. initNet reads
 * that tag into the adapter's type, so the tag must be set before the refresh starts. Collect taps
 * go through CollectManager, and the local broadcast receiver writes the new state back into the
 * row data and rebinds the visible rows.
 */
package com.app.alescore

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.supascore.app.R
import kotlinx.android.synthetic.main.act_explorer_ranking.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.CollectManager
import unnamed.GlideLoader
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import kotlin.math.abs
import kotlin.math.max

class ExplorerRankingActivity : LoadingActivity() {

    /**
     * Largest totalScrollRange seen so far, used as the divisor for the header fade.
     */
    private var maxScrollRange = 0

    companion object {
        @JvmStatic
        fun startActivity(context:Context) {
            var intent = Intent(context, ExplorerRankingActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Forwards to a tab's own click listener, so the restyling, tag update and reload all run
         * the same way as a real tap.
         */
        @JvmStatic
        fun onProfitTabClick(act: ExplorerRankingActivity, v: View) = act.yingLiBang.performClick()

        @JvmStatic
        fun onHitTabClick(act: ExplorerRankingActivity, v: View) = act.mingZhongBang.performClick()
    }

    private lateinit var adapter: MyAdapter

    // Updates the collected flag of the matching experts when it changes elsewhere
    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_COLLECT_CHANGED" -> {
                    // If an extra is missing, collected becomes -1, which the adapter draws as not
                    // collected because only 1 counts as collected.
                    val type = intent.getIntExtra("type", -1)
                    val collected = intent.getIntExtra("collected", -1)
                    val ids = JsonParser.parseArray(intent.getStringExtra("ids"))

                    // Only type 0 is handled, which is the type this screen passes to
                    // CollectManager.
                    if (type == 0 && ids != null) {
                        for (index in 0 until ids.size) {
                            val id = ids.getLongValue(index)
                            for (item in adapter.data) {
                                // Stops at the first row whose memberId matches each id. Each
                                // match triggers its own rebind of the visible rows.
                                if (id == item.getLongValue("memberId")) {
                                    item.put("collected", collected)
                                    refreshVisibleItemSilent()
                                    break
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    open class MyAdapter(val activity: BaseActivity) :
        BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_explorer_ranking) {

        /**
         * 1 makes the desc line show wins over total predictions, and 2 makes it show the signed
         * money rate. No other value writes desc.
         */
        var type = 1

        open val onItemClick = View.OnClickListener { view ->
            val jsonObject = view.tag as JsonObject
            ExploreProUserHomeActivity.startActivity(activity, jsonObject.getLongValue("memberId"))
        }

        /**
         * Sends a single-element id array. This listener only asks CollectManager to change state
         * and does not redraw the icon; the icon follows the row's collected field when the row is
         * rebound.
         */
        open val onCollectClick = View.OnClickListener { view ->
            val jsonData = view.tag as JsonObject

            val array = JsonArray()
            array.add(jsonData.getLongValue("memberId"))
            if (jsonData.getIntValue("collected") == 1) {
                CollectManager.cancelCollect(activity, 0, array)
            } else {
                CollectManager.collect(activity, 0, array, true)
            }
        }

        public override fun convert(holder: BaseViewHolder, jsonData: JsonObject) {
            GlideLoader.load(
                jsonData,
                "logo",
                Glide.with(activity),
                R.mipmap.no_login_user_logo
            )
                .placeholder(R.mipmap.no_login_user_logo)
                .circleCrop()
                .transition(DrawableTransitionOptions.with(MyApp.transitionFactory))
                .into(holder.getView<ImageView>(R.id.logo))

            holder.setImageResource(
                R.id.collectIv,
                if (jsonData.getIntValue("collected") == 1) {
                    R.mipmap.love_white
                } else {
                    R.mipmap.component_love_witch
                }
            )
            holder.getView<View>(R.id.collectIv).tag = jsonData
            holder.getView<View>(R.id.collectIv).setOnClickListener(onCollectClick)

            // The rank comes from the adapter position, so any header rows count toward it. In
            // BRVAH 2.x, setGone(id, true) means visible. Rows 0 to 2 show a medal image, and
            // later rows show a number instead; for example, position 3 shows "4".
            when (holder.absoluteAdapterPosition) {
                0 -> {
                    holder.setGone(R.id.levelIv, true)
                    holder.setImageResource(R.id.levelIv, R.mipmap.phb_level_1)
                    holder.setGone(R.id.levelTv, false)
                }
                1 -> {
                    holder.setGone(R.id.levelIv, true)
                    holder.setImageResource(R.id.levelIv, R.mipmap.phb_level_2)
                    holder.setGone(R.id.levelTv, false)
                }
                2 -> {
                    holder.setGone(R.id.levelIv, true)
                    holder.setImageResource(R.id.levelIv, R.mipmap.phb_level_3)
                    holder.setGone(R.id.levelTv, false)
                }
                else -> {
                    holder.setGone(R.id.levelIv, false)
                    holder.setGone(R.id.levelTv, true)
                    holder.setText(R.id.levelTv, (holder.absoluteAdapterPosition+1).toString())
                }
            }
            holder.setText(R.id.name, jsonData.getString("name"))

            when (type) {
                1 -> {
                    holder.setText(R.id.desc, activity.getString(R.string.prediction_win) + " " + jsonData.getIntValue("winCount") + "/" + jsonData.getIntValue("allCount"))
                }
                2 -> {
                    val rate = jsonData.getDoubleValue("expertMoneyRate")
                    val sb = StringBuilder()
                    // The format rounds to whole percent and adds a plus sign for zero or positive
                    // values. For example, 12.4 becomes "+12%" and -3.6 becomes "-4%".
                    val r = if (rate >= 0) {
                        sb.append('+')
                        String.format("%.0f", jsonData.getDoubleValue("expertMoneyRate"))
                    } else {
                            String.format("%.0f", jsonData.getDoubleValue("expertMoneyRate"))
                    }
                    sb.append(r)
                    sb.append('%')
                    holder.setText(R.id.desc, sb.toString())
                }
            }

            var s = activity.getString(R.string.new_tip) + activity.getString(R.string.colon)
            // A positive new-plan count is wrapped in bold coloured HTML, and anything else shows
            // a plain 0.
            if (jsonData.getIntValue("newPlanCount") > 0) {
                s = "$s<b><font color='#009223'>" + jsonData.getIntValue("newPlanCount") + "</font></b>"
            } else {
                s = "${s}0"
            }
            holder.setText(R.id.newPlan, Html.fromHtml(s))

            holder.getView<View>(R.id.cardView).tag = jsonData
            holder.getView<View>(R.id.cardView).setOnClickListener(onItemClick)
        }

        companion object {
            @JvmStatic
            fun handleCollectClick(adapter: MyAdapter, v: View) = adapter.onCollectClick.onClick(v)
        }
    }

    /**
     * The current load. It is cancelled before a new one starts, so a slow response for the
     * previous tab cannot overwrite the list.
     */
    private var rankingJob: Job? = null

    fun initNet() {
        rankingJob?.cancel()
        rankingJob = lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val array = async(Dispatchers.IO) {
                loadExpertRanking()
            }.await()
            AppUiUtils.stopRefresh(refreshLayout)
            // The empty view is turned on only once a response arrives, so it does not flash
            // before the first load.
            adapter.isUseEmpty(true)
            // The tag holds 1 or 2, set by the tab listeners before they trigger this load.
            val tag = mingZhongBang?.tag as Int
            adapter.type = tag
            adapter.setNewData(array?.toJavaList(JsonObject::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_explorer_ranking)

        backIv.setColorFilter(Color.WHITE)
        backIv.setOnClickListener { onBackPressed() }

        titleTv.alpha = 0f
        headContent.alpha = 1f
        // rate is the collapsed fraction of the header, from 0 to 1. For example, with a range of
        // 300 and an offset of -150, the header and title both sit at alpha 0.5.
        appBarLayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            maxScrollRange = max(maxScrollRange, appBarLayout.totalScrollRange)
            val rate = abs(verticalOffset.toFloat() / maxScrollRange)
            headContent.alpha = 1-rate
            titleTv.alpha = rate
        }

        refreshLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        refreshLayout.setOnRefreshListener { initNet() }

        adapter = MyAdapter(activity)
        adapter.bindToRecyclerView(recyclerView)
        adapter.setEmptyView(R.layout.layout_empty)
        // Stays off until initNet completes; see above.
        adapter.isUseEmpty(false)
        adapter.setLoadMoreView(MyLoadMoreView())
        // Each load-more request ends immediately, so the list is a single page.
        adapter.setOnLoadMoreListener({ adapter.loadMoreEnd() }, recyclerView)

        val dp5 = AppUiUtils.dpToPx(activity, 5f)

        recyclerView.addItemDecoration(ExplorerRankingTopSpaceDecoration(dp5))

        mingZhongBang.setOnClickListener {
            mingZhongBang.paint.isFakeBoldText = true
            mingZhongBang.setTextColor(0xFF0C0B32.toInt())
            mingZhongBang.setBackgroundResource(R.drawable.shape_c_5_ccffffff)

            yingLiBang.paint.isFakeBoldText = false
            yingLiBang.setTextColor(Color.WHITE)
            yingLiBang.setBackgroundResource(R.drawable.shape_c_5_99000000)
            // The tag is written before startRefresh, because initNet reads it to choose the row
            // format.
            mingZhongBang.tag = 1
            AppUiUtils.startRefresh(refreshLayout) {
                initNet()
            }
        }
        yingLiBang.setOnClickListener {
            mingZhongBang.paint.isFakeBoldText = false
            mingZhongBang.setTextColor(Color.WHITE)
            mingZhongBang.setBackgroundResource(R.drawable.shape_c_5_99000000)

            yingLiBang.paint.isFakeBoldText = true
            yingLiBang.setTextColor(0xFF0C0B32.toInt())
            yingLiBang.setBackgroundResource(R.drawable.shape_c_5_ccffffff)
            mingZhongBang.tag = 2
            AppUiUtils.startRefresh(refreshLayout) {
                initNet()
            }
        }
        // Loads the first tab's ranking on open. It runs after the adapter is bound, since initNet
        // writes into the adapter.
        mingZhongBang.performClick()

        val intentFilter = IntentFilter("ACTION_COLLECT_CHANGED")
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, intentFilter)

        lifecycle.addObserver(LifecycleEventObserver { source, event ->
            when (event) {
                Lifecycle.Event.ON_DESTROY -> {
                    // Unregisters on destroy, matching the registration above, so the receiver
                    // does not outlive the activity.
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
                }
                else -> {}
            }
        })
    }

    // Rebinds the visible data rows in place without notifying the adapter
    private fun refreshVisibleItemSilent() {
        val recyclerView = recyclerView ?: return

        val llm = recyclerView.layoutManager as LinearLayoutManager
        val first = llm.findFirstVisibleItemPosition()
        val last = llm.findLastVisibleItemPosition()

        // When nothing is visible, both positions are -1 and the range check skips that value.
        for (pos in first..last) {
            // Layout positions include header rows. For example, with 1 header and 10 items,
            // positions 1 to 10 map to data indexes 0 to 9.
            if (pos < adapter.data.size + adapter.headerLayoutCount &&
                pos >= adapter.headerLayoutCount
            ) {
                val holder = this.recyclerView.findViewHolderForAdapterPosition(pos) as BaseViewHolder?
                val data = adapter.getItem(pos-adapter.headerLayoutCount)
                if (holder != null && data != null) {
                    // Calls convert directly on the existing holder, so only the visible views
                    // change and the adapter is not told.
                    adapter.convert(holder, data)
                }
            }
        }
    }

    override fun onInitImmersionBar() {
        // Makes the status bar transparent with light icons and lets the layout draw under it,
        // which suits the white back arrow over the collapsing header.
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .transparentStatusBar()
            .fitsSystemWindows(false)
            .init()
    }
}
