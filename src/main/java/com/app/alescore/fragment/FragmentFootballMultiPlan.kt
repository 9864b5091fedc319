/*
 * Builds a football match's plan page: a swipe-refresh list with a header holding a nested list of
 * prediction items, above a list of expert plans. initNet starts two IO loads in parallel in the
 * view's lifecycle scope and waits for both. It then rebuilds the headers: the prediction header
 * appears when the first result is non-null, and a second header plus the plan rows appear when
 * the second result is non-empty. info is parsed from the "data" argument and is later replaced by
 * a local broadcast only when the matchId matches. YuCeAdapter renders each prediction as HTML
 * built from gameType, selectedItem and handicap, and shows either that text or a price depending
 * on userPayed.
 */
package com.app.alescore.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.toColorInt
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.app.alescore.ExploreDetailsActivity
import com.app.alescore.MainActivity
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import pw.xiaohaozi.bubbleview.BubbleView
import com.zyyoona7.popup.EasyPopup as CenterPopup
import unnamed.CoroutineUtils
import unnamed.DialogUtils
import unnamed.ResourceIds
import kotlin.math.abs

class FragmentFootballMultiPlan : LazyFragment() {
    companion object {
        /**
         * Static entry point to the private initNet; it does nothing until the fragment has a
         * view, because initNet returns early when view is null.
         */
        @JvmStatic
        fun runViewCreatedInit(f: FragmentFootballMultiPlan) = f.initNet()
    }

    /**
     * Current match JSON. The receiver compares its matchId against incoming updates, so it has to
     * be set before any broadcast arrives.
     */
    var info: JSONObject? = null
    private var headerView: View? = null
    /**
     * Starts at 3. tryRefresh adds one per call and sets it back to 0 once it reaches 3 while the
     * page is shown. Example: 3 → 4 → reset to 0, then 1, 2, 3 → reset again.
     */
    private var netCount: Int = 3
    /**
     * Registered in onViewCreated for "ACTION_ON_NEW_MATCH_INFO"; the "matchInfo" extra is parsed
     * as JSON on each delivery.
     */
    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val cInfo = JSON.parseObject(intent.getStringExtra("matchInfo"))
            // Accepts an update only when both objects exist and their matchId values agree.
            // fastjson's getLongValue gives 0 for a missing key, so two objects that both lack
            // matchId count as the same match.
            if (info != null && cInfo != null && info!!.getLongValue("matchId") == cInfo.getLongValue("matchId")) {
                info = cInfo
                notifyInfoChanged()
                tryRefresh()
            } else {
                CoroutineUtils.log("matchId不一致，跳过！！！")
            }
        }
    }

    private fun closeLoading() = activity.closeLoading()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Parsed in onCreate, before any view or receiver exists, so the first broadcast already
        // has a baseline to compare against.
        info = JSON.parseObject(args.getString("data"))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.f_fb_plan, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(activity)
                .unregisterReceiver(localReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The receiver is tied to the view: it is added in onViewCreated and removed here, so a
        // recreated view registers it again.
        LocalBroadcastManager.getInstance(activity)
                .unregisterReceiver(localReceiver)
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()

        // Hands initNet to AppUiUtils.startRefresh as the callback that performs the load.
        AppUiUtils.startRefresh(requireView().findViewById(ResourceIds.refreshLayout)) {
            initNet()
        }
    }

    override fun onResume() {
        super.onResume()

        // Calls onFirstUserVisible directly, so every resume requests a reload of both lists, not
        // just the first time the page is shown.
        onFirstUserVisible()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)
                .setColorSchemeColors(resources.getColor(R.color.colorAccent))
        // A manual pull runs the same initNet path as the automatic refresh.
        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout).setOnRefreshListener {
            initNet()
        }
        // The adapter is created for each view. It is lateinit, so initNet must not run before
        // this line on a new view.
        adapter = FragmentExploreProgram.MyAdapter(activity, null)
        adapter.bindToRecyclerView(requireView().findViewById(ResourceIds.recyclerView))
        adapter.setEmptyView(R.layout.layout_empty)
        // The empty view stays off until a load returns a null first list; this keeps it hidden
        // while the first load is still running.
        adapter.isUseEmpty(false)

        adapter.setLoadMoreView(MyLoadMoreView())
        // Load-more ends as soon as it fires, because each load brings the whole list at once.
        adapter.setOnLoadMoreListener({ adapter.loadMoreEnd() }, requireView().findViewById(ResourceIds.recyclerView))

        // The action string must match the sender's string exactly, or no updates arrive.
        val intentFilter = IntentFilter("ACTION_ON_NEW_MATCH_INFO")
        LocalBroadcastManager.getInstance(activity)
                .registerReceiver(localReceiver, intentFilter)
    }

    private fun initNet() {
        // Posted refreshes can run after the view is gone; there is no view scope to load into then.
        if (view == null) return
        // Runs in viewLifecycleOwner's scope, so it is cancelled along with the view. Uncaught
        // errors go to MainActivity.DEFAULT_SCOPE_ERROR_HANDLER.
        viewLifecycleOwner.lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // Both async blocks start before either is awaited, so the two loads run concurrently.
            // The total wait is roughly the slower of the two.
            val t1 = async(Dispatchers.IO, block = MatchPredictListNet(this@FragmentFootballMultiPlan))
            val t2 = async(Dispatchers.IO, block = ExpertPlanListNet(this@FragmentFootballMultiPlan))
            val listArray1 = t1.await()
            val listArray2 = t2.await()

            AppUiUtils.stopRefresh(requireView().findViewById(ResourceIds.refreshLayout))
            // Clears the headers from the previous load so repeated refreshes do not stack them.
            adapter.removeAllHeaderView()

            // Only a null first result shows the empty view. An empty but non-null array still
            // builds the prediction header.
            if (listArray1 == null) {
                adapter.isUseEmpty(true)
            }

            if (listArray1 != null) {
                adapter.isUseEmpty(false)

                // A fresh header is inflated on each load, so notifyPlanChanged always works on a
                // new nested RecyclerView.
                headerView = LayoutInflater.from(activity).inflate(R.layout.layout_fb_match_multi_plan_header, null)
                notifyPlanChanged(headerView!!, listArray1)
                adapter.setHeaderView(headerView)
            }

            // Stays empty unless the second list has items. setNewData therefore clears the old
            // plan rows when the second load returns nothing.
            val listArray3 = mutableListOf<JSONObject>()
            if (AppUiUtils.isListNotEmpty(listArray2)) {
                adapter.addHeaderView(LayoutInflater.from(activity).inflate(R.layout.layout_fb_match_plan_header_2, null))
                if (listArray2 != null) {
                    listArray3.addAll(listArray2.toJavaList(JSONObject::class.java))
                }
            }

            // Replaces all body rows; the headers set above stay in place.
            adapter.setNewData(listArray3)
        }
    }

    private fun notifyInfoChanged() {
    }

    // Counts refresh requests; the counter is reset after three requests while the page is shown
    private fun tryRefresh() {
        // The counter is incremented before the checks, so it grows even when the page is not
        // shown.
        netCount++

        if (info == null) return
        if (isRemoving) return
        if (isDetached) return
        if (isHidden) return
        if (isVisible.not()) return
        if (isAdded.not()) return
        if (isResumed.not()) return
        if (userVisibleHint.not()) return

        if (netCount >= 3) {
            netCount = 0
        }
    }

    private lateinit var adapter: FragmentExploreProgram.MyAdapter

    @SuppressLint("SetTextI18n")
    private fun notifyPlanChanged(view: View, planInfo: JSONArray) {
        // Each call creates a new YuCeAdapter and adds a decoration. Because the header is freshly
        // inflated on every load, decorations do not pile up on one RecyclerView.
        val yuCeRecycler = view.findViewById<RecyclerView>(R.id.yuCeRecycler)
        yuCeAdapter = YuCeAdapter()
        yuCeAdapter.bindToRecyclerView(yuCeRecycler)

        // 10dp and 5dp offsets, converted to pixels for this activity, are passed to the
        // decoration together with the fragment.
        val offset1 = AppUiUtils.dpToPx(activity, 10f)
        val offset2 = AppUiUtils.dpToPx(activity, 5f)
        yuCeRecycler.addItemDecoration(FootballMultiPlanListDecoration(offset1, offset2, this))
        yuCeAdapter.setNewData(planInfo.toJavaList(JSONObject::class.java))
    }

    /**
     * Replaced by each notifyPlanChanged call, so it always refers to the adapter of the newest
     * header.
     */
    var yuCeAdapter = YuCeAdapter()

    /**
     * Declared inner so the click listeners and price logic can reach the fragment's activity.
     */
    inner class YuCeAdapter : BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_fb_match_multi_plan) {
        // One listener shared by every row. It is attached to the bubble when planPayType is 2.
        val freeClick = View.OnClickListener {
            DialogUtils.showVipFree(activity)
        }
        // Attached when planPayType is 3. It shows a centered popup over the whole window, dimmed
        // 50% black; width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT. The ok button
        // dismisses it.
        val backClick = View.OnClickListener {
            val activity = this@FragmentFootballMultiPlan.activity
            CenterPopup().apply {
                setContentView(activity, R.layout.layout_lose_back_plan_hint)
                setAnimationStyle(R.style.DialogPopAnim)
                setWidth(-1)
                setHeight(-2)
                setFocusAndOutsideEnable(true)
                setBackgroundDimEnable(true)
                setDimValue(0.5f)
                setDimColor(Color.BLACK)
                setDimView(activity.window.decorView as ViewGroup)
                apply()
                findViewById<View>(R.id.ok).setOnClickListener { dismiss() }
                // Any exception from showing the popup is caught, so a failed show leaves no popup
                // instead of crashing the click.
                try {
                    showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
                } catch (e: Exception) {
                }
            }
        }
        // Reads the row JSON stored as the view's tag in convert and opens details for its planId.
        val itemClick = View.OnClickListener { view ->
            val tag = view.tag as JSONObject
            ExploreDetailsActivity.startActivity(activity, tag.getLongValue("planId"))
        }

        override fun convert(helper: BaseViewHolder, item: JSONObject) {
            // The tag is set on every bind because rows are recycled and must point to the current
            // item.
            helper.getView<View>(R.id.itemMain).tag = item
            helper.getView<View>(R.id.itemMain).setOnClickListener(itemClick)
            val gameType = item.getIntValue("gameType")
            helper.run {
                // first: game type label, second: selected option, third: handicap
                val leftMsg = when (gameType) {
                    1 -> {
                        val msg = getString(R.string.mid_1x2)
                        // Several selections are joined with the huo string, each wrapped in bold.
                        // Example: [3, 1] gives "<b>home win</b> huo <b>draw</b>"; a value other
                        // than 0, 1 or 3 adds an empty "<b></b>".
                        val hg = item.getJSONArray("selectedItemMultiple")
                        if (hg != null && !hg.isEmpty()) {
                            var acc = ""
                            for (i in 0 until hg.size) {
                                if (i > 0) {
                                    acc = "$acc ${getString(R.string.huo)} "
                                }
                                val selected = hg.getIntValue(i)
                                if (item.getIntValue("winStatus") == 1) {
                                    item.getIntValue("hitSelectedItem")
                                }
                                acc = "$acc<b>"
                                when (selected) {
                                    0 -> {
                                        acc = "$acc${getString(R.string.hdp_away_win)}"
                                    }
                                    1 -> {
                                        acc = "$acc${getString(R.string.draw)}"
                                    }
                                    3 -> {
                                        acc = "$acc${getString(R.string.hdp_home_win)}"
                                    }
                                }
                                acc = "$acc</b>"
                            }
                            acc
                        } else {
                            // Used when selectedItemMultiple is missing or empty: a single
                            // selectedItem is mapped to one bold label.
                            val selectedItem = item.getIntValue("selectedItem")
                            when (selectedItem) {
                                0 -> {
                                    "<b>${getString(R.string.hdp_away_win)}</b>"
                                }
                                1 -> {
                                    "<b>${getString(R.string.draw)}</b>"
                                }
                                3 -> {
                                    "<b>${getString(R.string.hdp_home_win)}</b>"
                                }
                                else -> {
                                    "<b></b>"
                                }
                            }
                        }.let { Triple(msg, it, "") }
                    }
                    2 -> {
                        val msg = getString(R.string.mid_hdp)

                        val odds = item.getJSONObject("odds")
                        val oddsAsia = odds?.getJSONObject("oddsAsia")
                        // A missing odds or oddsAsia object gives a handicap of 0.0, which is
                        // displayed as " 0".
                        val handicap = oddsAsia?.getDoubleValue("handicap") ?: 0.0
                        val selectedItem = item.getIntValue("selectedItem")
                        // The away side shows the handicap with the sign flipped, and the home
                        // side shows it as it is. Example: -0.5 shows " +0.5" for away and " -0.5"
                        // for home. Any other selectedItem leaves the option and handicap empty.
                        when (selectedItem) {
                            0 -> {
                                Triple(
                                    msg,
                                    "<b>${getString(R.string.hdp_away_win)}</b>",
                                    "<b>" + (
                                        if (handicap < 0.0) {
                                            " +${abs(handicap)}"
                                        } else if (handicap != 0.0) {
                                            " -${abs(handicap)}"
                                        } else {
                                            " 0"
                                        }
                                    ) + "</b>"
                                )
                            }
                            3 -> {
                                Triple(
                                    msg,
                                    "<b>${getString(R.string.hdp_home_win)}</b>",
                                    "<b>" + (
                                        if (handicap < 0.0) {
                                            " -${abs(handicap)}"
                                        } else if (handicap != 0.0) {
                                            " +${abs(handicap)}"
                                        } else {
                                            " 0"
                                        }
                                    ) + "</b>"
                                )
                            }
                            else -> {
                                Triple(msg, "", "")
                            }
                        }
                    }
                    3 -> {
                        val msg = getString(R.string.mid_ou)

                        val odds = item.getJSONObject("odds")
                        val oddsBigsmall = odds?.getJSONObject("oddsBigsmall")
                        // The over/under line is shown as the Double's text, for example 2.5 gives
                        // " <b>2.5</b>". A missing value shows 0.0.
                        val handicap = oddsBigsmall?.getDoubleValue("handicap") ?: 0.0
                        val selectedItem = item.getIntValue("selectedItem")
                        when (selectedItem) {
                            0 -> {
                                "<b>${getString(R.string.under_total)}</b>"
                            }
                            3 -> {
                                "<b>${getString(R.string.over_total)}</b>"
                            }
                            else -> {
                                ""
                            }
                        }.let { Triple(msg, it, " <b>$handicap</b>") }
                    }
                    4 -> {
                        val msg = getString(R.string.corner)

                        val odds = item.getJSONObject("odds")
                        val oddsCorner = odds?.getJSONObject("oddsCorner")
                        // Uses the same rule as over/under, but reads its handicap from
                        // oddsCorner.
                        val handicap = oddsCorner?.getDoubleValue("handicap") ?: 0.0
                        val selectedItem = item.getIntValue("selectedItem")
                        when (selectedItem) {
                            0 -> {
                                "<b>${getString(R.string.under_total)}</b>"
                            }
                            3 -> {
                                "<b>${getString(R.string.over_total)}</b>"
                            }
                            else -> {
                                ""
                            }
                        }.let { Triple(msg, it, " <b>$handicap</b>") }
                    }
                    else -> {
                        // An unknown gameType shows an empty label and empty result text.
                        Triple("", "", "")
                    }
                }
                setText(R.id.gameType, leftMsg.first)
                // winIv is hidden first so a recycled row does not keep an old badge. It is turned
                // back on only for a paid item with winStatus 1 or 2.
                setGone(R.id.winIv, false)

                getView<BubbleView>(R.id.buyTypeBubble).let { buyTypeBt ->
                    val price = item.getDoubleValue("price")
                    val planPayType = item.getIntValue("planPayType")
                    // The bubble appears only for planPayType 2 or 3. Each type sets its own
                    // colours, label and click listener; any other type hides it.
                    when (planPayType) {
                        2 -> {
                            buyTypeBt.visibility = View.VISIBLE
                            buyTypeBt.setBubbleColor("#1AB843FF".toColorInt())
                            setText(R.id.buyTypeTv, getStringSafe(R.string.hui_yuan_mian_fei))
                            setTextColor(R.id.buyTypeTv, "#FFB843FF".toColorInt())
                            buyTypeBt.setOnClickListener(freeClick)
                        }
                        3 -> {
                            buyTypeBt.visibility = View.VISIBLE
                            buyTypeBt.setBubbleColor("#1A0082E0".toColorInt())
                            setText(R.id.buyTypeTv, getStringSafe(R.string.bu_zhong_fan_huan))
                            setTextColor(R.id.buyTypeTv, "#FF0082E0".toColorInt())
                            buyTypeBt.setOnClickListener(backClick)
                        }
                        else -> {
                            buyTypeBt.visibility = View.GONE
                        }
                    }

                    // Paid items show the built HTML and the result badge and hide priceView.
                    // Unpaid items clear the text and show priceView.
                    if (item.getBooleanValue("userPayed")) {
                        setGone(R.id.lockIv, true)
                        setText(R.id.gameResultTv, Html.fromHtml(leftMsg.second + leftMsg.third))
                        when (item.getIntValue("winStatus")) {
                            1 -> {
                                setGone(R.id.winIv, true)
                                setImageResource(R.id.winIv, R.mipmap.yu_ce_win)
                            }
                            2 -> {
                                setGone(R.id.winIv, true)
                                setImageResource(R.id.winIv, R.mipmap.yu_ce_lose)
                            }
                        }
                        setGone(R.id.priceView, false)
                    } else {
                        setGone(R.id.lockIv, false)
                        setText(R.id.gameResultTv, "")
                        setGone(R.id.priceView, true)

                        // Branches are checked in order. Type 2 shows the member-free label to VIP
                        // users and the price to everyone else. Type 3, or any positive price,
                        // shows the price. Everything else is free.
                        when {
                            item.getIntValue("planPayType") == 2 -> {
                                if (activity.isVipUser(activity.user_2)) {
                                    setBackgroundRes(R.id.priceView, R.drawable.selector_c_4_b843ff_click)
                                    setText(R.id.priceTv, getString(R.string.hui_yuan_mian_fei))
                                } else {
                                    setBackgroundRes(R.id.priceView, R.drawable.selector_c_4_009223_click)
                                    // "%.0f" rounds the price to a whole number, for example 9.6
                                    // shows "10" followed by the bi string.
                                    setText(R.id.priceTv, "${String.format("%.0f", price)} ${getString(R.string.bi)}")
                                }
                            }
                            item.getIntValue("planPayType") == 3 -> {
                                setBackgroundRes(R.id.priceView, R.drawable.selector_c_4_009223_click)
                                setText(R.id.priceTv, "${String.format("%.0f", price)} ${getString(R.string.bi)}")
                            }
                            price > 0.0 -> {
                                setBackgroundRes(R.id.priceView, R.drawable.selector_c_4_009223_click)
                                setText(R.id.priceTv, "${String.format("%.0f", price)} ${getString(R.string.bi)}")
                            }
                            else -> {
                                setBackgroundRes(R.id.priceView, R.drawable.selector_c_4_ff9900_click)
                                setText(R.id.priceTv, getString(R.string.mian_fei))
                            }
                        }
                    }
                }
            }
        }
    }
}
