/*
 * Shows a paged, pull-to-refresh list of order records that arrive as fastjson objects, one card
 * per record. onCreate sets up the RecyclerView and adapter, then starts a refresh that calls
 * initNet(1). initNet runs OrderRequest on the IO dispatcher and, back on the main thread, either
 * replaces the list (page 1) or appends to it. It also sets the adapter's load-more state and
 * records the page that loaded in currentPage, which the next load-more request reads.
 * MyAdapter.convert turns each JSONObject into the item_my_order layout, and the click listeners
 * it holds are also reachable through the companion's static functions.
 */
package com.app.alescore

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSONObject
import com.app.alescore.app.MyApp
import com.app.alescore.fragment.FragmentMainFootballPage
import com.app.alescore.util.dpToPx
import com.app.alescore.util.formatDate
import com.app.alescore.util.startRefresh
import com.app.alescore.util.stopRefresh
import com.app.alescore.util.to2LenDecimal
import com.app.alescore.widget.MyLoadMoreView
import com.app.alescore.widget.SafeTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import pw.xiaohaozi.bubbleview.BubbleView
import com.zyyoona7.popup.EasyPopup as CenterPopup
import unnamed.PopupDismissListener
import java.util.Date
import kotlin.math.abs

/**
 * The layout has no state of its own beyond adapter and currentPage; everything shown comes from
 * the JSON held by the adapter.
 */
class MyOrderActivity : BaseActivity() {

    /**
     * Assigned in onCreate; the companion's click helpers read it, so they throw if called before
     * onCreate has run.
     */
    private lateinit var adapter: MyAdapter
    /**
     * Last page that loaded successfully, starting at 1. A failed request leaves it unchanged, so
     * the next load-more asks for the same page again.
     */
    private var currentPage = 1

    /**
     * Binds raw JSONObject rows with a single registered view type, TYPE_ITEM; rows start empty
     * and are filled by initNet.
     */
    inner class MyAdapter : BaseQuickAdapter<JSONObject, BaseViewHolder>(null) {

        /**
         * The item type delegate must be set before any row is bound, so the layout for TYPE_ITEM
         * is registered here in the constructor.
         */
        init {
            multiTypeDelegate = ItemTypeResolver()
            multiTypeDelegate.registerItemType(TYPE_ITEM, R.layout.item_my_order)
        }

        /**
         * Every field is set on each bind, including visibility, tags and listeners, because
         * recycled holders keep values from the row they showed before.
         */
        override fun convert(helper: BaseViewHolder, item: JSONObject) {
            when (helper.itemViewType) {
                TYPE_ITEM -> {
                    // Rows with contentType 1 open the expert detail screen and show the expert
                    // avatar and name. Any other value, including a missing key (which fastjson
                    // reads as 0), opens the plain detail screen with those views hidden.
                    if (item.getIntValue("contentType") == 1/*专家*/) {
                        // The row object is stored as the view tag so that the shared listeners
                        // can find which row was tapped.
                        helper.getView<View>(R.id.labelView).tag = item
                        helper.getView<View>(R.id.labelView).setOnClickListener(zhuanJiaClick)
                        helper.getView<View>(R.id.orderView).setTag(item)
                        helper.getView<View>(R.id.orderView).setOnClickListener(zhuanJiaClick)
                        helper.setVisible(R.id.expertIv, true)
                        helper.setVisible(R.id.expertName, true)
                        helper.setText(R.id.labelTv, this@MyOrderActivity.getString(R.string.tips))
                    } else {
                        helper.getView<View>(R.id.labelView).tag = item
                        helper.getView<View>(R.id.labelView).setOnClickListener(yuCeClick)
                        helper.getView<View>(R.id.orderView).setTag(item)
                        helper.getView<View>(R.id.orderView).setOnClickListener(yuCeClick)
                        helper.setVisible(R.id.expertIv, false)
                        helper.setVisible(R.id.expertName, false)
                        helper.setText(
                            R.id.labelTv,
                            this@MyOrderActivity.getString(R.string.prediction)
                        )
                    }
                    // createTime is taken as epoch milliseconds and formatted with the localized
                    // date pattern plus " HH:mm".
                    run {
                        val time = item.getLongValue("createTime")
                        val dateFormat = this@MyOrderActivity.activity.getString(R.string.date_format_2)
                        helper.setText(
                            R.id.labelTv2,
                            Date(time).formatDate("${dateFormat} HH:mm")
                        )
                    }

                    // orderHandicap holds the picked outcome(s) and orderOdds the signed line; the
                    // two are joined into resultTv further down.
                    var orderOdds = ""
                    var orderHandicap = ""
                    var handicapValue = ""
                    // gameType chooses both the market label shown in oddsTv and how
                    // selectedItemMultiple is read; any other value leaves all three strings
                    // empty.
                    val gameType = item.getIntValue("gameType")
                    when (gameType) {
                        1 -> {//胜平负
                            handicapValue =
                                this@MyOrderActivity.getString(R.string.mid_1x2)
                            // This market allows several picks. Each code is mapped in turn, with
                            // the huo string placed between them, so [3, 1] becomes the home-win
                            // text, then " huo ", then the draw text. Codes other than 0, 1 and 3
                            // add nothing.
                            val arr = item.getJSONArray("selectedItemMultiple")
                            // A missing array throws inside this try and leaves the pick text
                            // empty instead of failing the bind.
                            try {
                                for (i in 0 until arr.size) {
                                    if (i > 0) {
                                        orderHandicap += " ${
                                            this@MyOrderActivity.getString(R.string.huo)
                                        } "
                                    }
                                    when (arr.getIntValue(i)) {
                                        0 -> {//客胜
                                            orderHandicap += this@MyOrderActivity.getString(R.string.hdp_away_win)
                                        }
                                        1 -> {//平
                                            orderHandicap += this@MyOrderActivity.getString(R.string.draw)
                                        }
                                        3 -> {//主胜
                                            orderHandicap += this@MyOrderActivity.getString(R.string.hdp_home_win)
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }
                        2 -> {//让球
                            handicapValue =
                                this@MyOrderActivity.getString(R.string.mid_hdp)
                            // The Asian handicap line falls back to 0.0 when odds or oddsAsia is
                            // missing.
                            val c = item.getJSONObject("odds")?.getJSONObject("oddsAsia")?.getDoubleValue("handicap") ?: 0.0
                            val arr = item.getJSONArray("selectedItemMultiple")
                            try {
                                // Only the first pick is read for this market.
                                when (arr.getIntValue(0)) {
                                    0 -> {//客胜
                                        orderHandicap += this@MyOrderActivity.getString(R.string.hdp_away_win)
                                        // The line is stored from the home side, so an away pick
                                        // flips its sign: c = -0.5 gives " +0.5", and c = 0.5
                                        // gives " -0.5".
                                        orderOdds = if (c < 0) {
                                            " +${abs(c)}"
                                        } else if (c == 0.0) {
                                            " 0"
                                        } else {
                                            " -${abs(c)}"
                                        }
                                    }
                                    3 -> {//主胜
                                        orderHandicap += this@MyOrderActivity.getString(R.string.hdp_home_win)
                                        // A home pick keeps the sign as stored: c = -0.5 gives "
                                        // -0.5", and c = 0.25 gives " +0.25".
                                        orderOdds = if (c < 0) {
                                            " -${abs(c)}"
                                        } else if (c == 0.0) {
                                            " 0"
                                        } else {
                                            " +${abs(c)}"
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }
                        3 -> {//大小/全场得大小
                            handicapValue = this@MyOrderActivity.getString(R.string.mid_ou)
                            // The over/under line is printed unsigned, with a leading space, for
                            // example " 2.5"; if it is missing it shows " 0.0".
                            val c = item.getJSONObject("odds")?.getJSONObject("oddsBigsmall")?.getDoubleValue("handicap") ?: 0.0
                            orderOdds = " ${c}"
                            val arr = item.getJSONArray("selectedItemMultiple")
                            try {
                                // Pick code 0 maps to under and 3 to over; the corner market below
                                // uses the same codes.
                                when (arr.getIntValue(0)) {
                                    0 -> {//小球
                                        orderHandicap += this@MyOrderActivity.getString(R.string.under_total)
                                    }
                                    3 -> {//大球
                                        orderHandicap += this@MyOrderActivity.getString(R.string.over_total)
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }
                        4 -> {//角球玩法
                            handicapValue = this@MyOrderActivity.getString(R.string.corner)
                            val c = item.getJSONObject("odds")?.getJSONObject("oddsCorner")?.getDoubleValue("handicap") ?: 0.0
                            orderOdds = " ${c}"
                            val arr = item.getJSONArray("selectedItemMultiple")
                            try {
                                when (arr.getIntValue(0)) {
                                    0 -> {//小球
                                        orderHandicap += this@MyOrderActivity.getString(R.string.under_total)
                                    }
                                    3 -> {//大球
                                        orderHandicap += this@MyOrderActivity.getString(R.string.over_total)
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }
                    }
                    // For example, a home pick on a -0.5 line shows the mid_hdp label here and
                    // "<home-win text> -0.5" in resultTv.
                    helper.setText(R.id.oddsTv, handicapValue)
                    helper.setText(R.id.resultTv, "${orderHandicap}${orderOdds}")
                    // The avatar is loaded on every row, even when it is hidden, and the
                    // placeholder covers a null or failed logo URL.
                    helper.getView<ImageView>(R.id.expertIv).let {
                        Glide.with(this@MyOrderActivity)
                            .load(item.getString("expertLogo"))
                            .placeholder(R.mipmap.no_login_user_logo)
                            .circleCrop()
                            .transition(DrawableTransitionOptions.with(MyApp.lruCache))
                            .into(it)
                        helper.setText(R.id.expertName, item.getString("expertName"))
                    }
                    // winStatus 1 shows the win badge and 2 the lose badge; any other value hides
                    // it, so a recycled row never keeps an old badge.
                    when (item.getIntValue("winStatus")) {
                        1 -> {//盈
                            helper.setVisible(R.id.statusIv, true)
                            helper.setImageResource(
                                R.id.statusIv,
                                R.mipmap.yu_ce_win
                            )
                        }
                        2 -> {//输
                            helper.setVisible(R.id.statusIv, true)
                            helper.setImageResource(
                                R.id.statusIv,
                                R.mipmap.yu_ce_lose
                            )
                        }
                        else -> {
                            helper.setVisible(R.id.statusIv, false)
                        }
                    }
                    run {
                        // An empty object stands in for a missing matchVo, so every field below
                        // reads as 0 or null instead of throwing.
                        val matchVo = item.getJSONObject("matchVo") ?: JSONObject()
                        val matchTimeInMillis = matchVo.getLongValue("matchTimeInMillis")
                        helper.setText(
                            R.id.dateTv,
                            Date(matchTimeInMillis).formatDate(
                                "${this@MyOrderActivity.activity.getString(R.string.date_format_3)} HH:mm"
                            )
                        )
                        helper.setText(R.id.leagueName, matchVo.getString("leagueName"))
                        helper.setText(R.id.homeName, matchVo.getString("homeName"))
                        helper.setText(R.id.awayName, matchVo.getString("awayName"))
                        val status = matchVo.getIntValue("status")
                        // The server status code is mapped to a local status; the live icon is
                        // hidden (GONE) when that status is 0.
                        val matchStatus = FragmentMainFootballPage.toLocalStatus(status)
                        helper.setGone(R.id.liveIv, matchStatus == 0)
                        try {
                            // For local status 0 or 2 the score is shown in red. Element 1 of the
                            // score array is split at the first colon, so "2:1" becomes "2-1". A
                            // missing array leaves the vs text exactly as it was.
                            if (matchStatus == 0 || matchStatus == 2) {
                                val scoreObj = matchVo.getJSONArray("score")
                                scoreObj?.let {
                                    val s = scoreObj.getString(1)
                                    val homeScore = s.split(Regex(":"), 2)[0]
                                    val awayScore = s.split(Regex(":"), 2)[1]
                                    helper.setTextColor(R.id.vs, 0xffe00600.toInt())
                                    helper.setText(R.id.vs, "${homeScore}-${awayScore}")
                                }
                            } else {
                                helper.setTextColor(R.id.vs, 0xff999999.toInt())
                                helper.setText(R.id.vs, "VS")
                            }
                        } catch (e: Exception) {
                            // If the score string is missing or has no colon, the exception lands
                            // here and the row falls back to the grey "VS".
                            helper.setTextColor(R.id.vs, 0xff999999.toInt())
                            helper.setText(R.id.vs, "VS")
                        }
                    }
                    // The price text is set first and may then be replaced by the planPayType
                    // branch, so the order of these two steps decides what is shown.
                    run {
                        val price = item.getDoubleValue("price")
                        // A positive price is shown with two decimals and the jin_bi_s suffix in
                        // grey. Zero, a negative value or a missing price shows the mian_fei text
                        // in orange.
                        if (price > 0) {
                            helper.setText(
                                R.id.priceTv,
                                "${price.to2LenDecimal()}${this@MyOrderActivity.getString(R.string.jin_bi_s)}"
                            )
                            helper.setTextColor(R.id.priceTv, 0xff999999.toInt())
                        } else {
                            helper.setText(
                                R.id.priceTv,
                                this@MyOrderActivity.getString(R.string.mian_fei)
                            )
                            helper.setTextColor(R.id.priceTv, 0xFFFF9900.toInt())
                        }
                        val buyTypeBubble = helper.getView<BubbleView>(R.id.buyTypeBubble)
                        when (item.getIntValue("planPayType")) {
                            // planPayType 2 replaces whatever price text was set above with the
                            // hui_yuan_mian_fei text in purple, and hides the bubble.
                            2 -> {
                                buyTypeBubble.visibility = View.GONE
                                helper.setText(
                                    R.id.priceTv,
                                    this@MyOrderActivity.getString(R.string.hui_yuan_mian_fei)
                                )
                                helper.setTextColor(R.id.priceTv, 0xffb843ff.toInt())
                            }
                            // Only planPayType 3 shows the bubble, and tapping it opens the
                            // explanation popup.
                            3 -> {
                                buyTypeBubble.visibility = View.VISIBLE
                                buyTypeBubble.setOnClickListener(loseBackClick)
                            }
                            else -> {
                                buyTypeBubble.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }

        /**
         * Reads the tagged row and passes both planMemberId and planId to the expert detail
         * screen; a view without a JSONObject tag throws at the cast.
         */
        val zhuanJiaClick = View.OnClickListener { view ->
            val item = view.tag as JSONObject
            ExploreProDetailsActivity.startActivity(
                this@MyOrderActivity.activity,
                item.getLongValue("planMemberId"),
                item.getLongValue("planId")
            )
        }
        /**
         * Opens the plain detail screen with only the row's planId.
         */
        val yuCeClick = View.OnClickListener { view ->
            val item = view.tag as JSONObject
            ExploreDetailsActivity.startActivity(this@MyOrderActivity.activity, item.getLongValue("planId"))
        }
        /**
         * Ignores which view was tapped and always shows the same hint popup in the middle of the
         * screen.
         */
        val loseBackClick = View.OnClickListener {
            val activity: Activity = this@MyOrderActivity.activity
            val popup = CenterPopup()
            popup.setContentView(activity, R.layout.layout_lose_back_plan_hint)
            popup.setAnimationStyle(R.style.DialogPopAnim)
            popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            popup.setFocusAndOutsideEnable(true)
            popup.setBackgroundDimEnable(true)
            popup.setDimValue(0.5f)
            popup.setDimColor(Color.BLACK)
            // Dimming is applied to the window's decor view, so at a 0.5 dim value in black the
            // whole screen behind the popup is darkened.
            popup.setDimView(activity.window.decorView as ViewGroup)
            popup.createPopup()
            // The popup must be created before its content views can be looked up; the ok button
            // gets a listener built around this popup.
            popup.findViewById<View>(R.id.ok).setOnClickListener(
                PopupDismissListener(popup)
            )
            // Any exception thrown while showing the popup is dropped, so the tap simply does
            // nothing.
            try {
                popup.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
            } catch (e: Exception) {
            }
        }
    }

    companion object {
        /**
         * The only view type registered with the adapter's type delegate.
         */
        private const val TYPE_ITEM = 0

        @JvmStatic
        fun startActivity(context: Context) {
            Intent(context, MyOrderActivity::class.java).also {
                context.startActivity(it)
            }
        }

        /**
         * These static helpers forward a click to the adapter's shared listeners, so the view
         * passed in needs the same tag convention that convert sets, except for the lose-back
         * helper, which reads no tag.
         */
        @JvmStatic
        fun onPredictClick(act: MyOrderActivity, v: View) = act.adapter.yuCeClick.onClick(v)

        @JvmStatic
        fun onLoseBackClick(act: MyOrderActivity, v: View) = act.adapter.loseBackClick.onClick(v)

        @JvmStatic
        fun onExpertClick(act: MyOrderActivity, v: View) = act.adapter.zhuanJiaClick.onClick(v)

    }

    /**
     * Loads one page. Page 1 replaces the list and is also the path for pull-to-refresh; higher
     * pages are appended through load-more.
     */
    private fun initNet(pageNo: Int) {
        lifecycleScope.launch(
            MainActivity.DEFAULT_SCOPE_ERROR_HANDLER
        ) {
            // The request block runs on the IO dispatcher; its result is awaited here and handled
            // back in the lifecycle scope, so a null result means no usable response.
            val res = async(Dispatchers.IO, block = OrderRequest(this@MyOrderActivity, pageNo)).await()
            // The spinner is stopped on every outcome, including a failed request.
            findViewById<SwipeRefreshLayout>(R.id.refreshLayout).stopRefresh()
            // The empty view is only allowed once an answer has come back, so it does not flash
            // while the first page is still loading.
            adapter.isUseEmpty(true)
            // A failed load-more marks the footer as failed. A failed first page only stops the
            // spinner and keeps the rows already shown.
            if (res == null && pageNo > 1) {
                adapter.loadMoreFail()
            }
            res?.let {
                // A missing data object or orderList counts as an empty page rather than an error.
                val fixedList = res.getJSONObject("data")?.getJSONArray("orderList")
                    ?.toJavaList(JSONObject::class.java) ?: ArrayList()
                // A first-page load never updates the load-more footer; after that only load-more
                // calls move it to complete or end.
                if (pageNo == 1) {
                    adapter.setNewData(fixedList)
                } else {
                    adapter.addData(fixedList)
                    // More pages remain while totalPage is above the page just loaded: with
                    // totalPage 3, pages 1 and 2 leave load-more open and page 3 ends it.
                    if (res.getIntValue("totalPage") > pageNo) {
                        adapter.loadMoreComplete()
                    } else {
                        adapter.loadMoreEnd()
                    }
                }
                // Set only after a successful response, so the next load-more requests currentPage
                // + 1.
                currentPage = pageNo
            }
        }
    }



    /**
     * The order of steps matters: the adapter must be created before the refresh listener or
     * load-more can call initNet, because initNet uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This shared layout supplies the titleTv, backIv, refreshLayout and recyclerView looked
        // up below.
        setContentView(R.layout.layout_common_title_refresh_recycler)

        findViewById<SafeTextView>(R.id.titleTv).text = this.getString(R.string.my_order)

        findViewById<ImageView>(R.id.backIv).setOnClickListener { onBackPressed() }


        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeColors(resources.getColor(R.color.colorAccent))

        // Pulling down always reloads from page 1, which replaces the whole list.
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            initNet(1)
        }

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // Binding to the RecyclerView lets the adapter host the empty and load-more views set
        // next.
        adapter = MyAdapter()
        adapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        adapter.setEmptyView(R.layout.layout_empty)
        // Turned off until initNet gets its first answer.
        adapter.isUseEmpty(false)
        adapter.setLoadMoreView(MyLoadMoreView())
        // Each load-more asks for the page after the last one that loaded; the RecyclerView is
        // passed so the adapter can trigger it while scrolling.
        adapter.setOnLoadMoreListener(
            { initNet(currentPage + 1) }, findViewById<RecyclerView>(R.id.recyclerView)
        )
        // A gap of 10 dp, converted to pixels for the current screen density, is passed to the
        // item decoration.
        val spaceInPx = activity.dpToPx(10f)
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(MyOrderSpaceDecoration(spaceInPx))

        // Shows the refresh spinner and runs the first-page load as soon as the screen is built.
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).startRefresh {
            initNet(1)
        }

    }

}
