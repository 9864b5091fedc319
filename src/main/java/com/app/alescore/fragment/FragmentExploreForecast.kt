/*
 * Shows a list of expert forecast plans for football matches, with a rotating banner, a row of
 * filter tabs, a pay-to-unlock bar and a collapsible block of rows under one label row. initNet
 * starts four IO requests together and, back on the main thread, fills in the banner, the lock
 * bar, the list, the footer and the tabs in that order. getMainNet builds the list from the
 * selected tab: each plan row comes after its own league row, and plans are split by local match
 * status, with one group kept inside labelEnd. The has* flags, labelEnd and selectedOdds are
 * shared between the request code and the UI code. A local broadcast marks a plan as paid and
 * redraws the visible rows without reloading.
 */
package com.app.alescore.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Looper
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.app.alescore.CoinCenterActivity
import com.app.alescore.ExploreDetailsActivity
import com.app.alescore.FootballLeagueInfoActivity
import com.app.alescore.LoginActivity
import com.app.alescore.MainActivity
import com.app.alescore.widget.SafeTextView
import com.app.alescore.util.AppUiUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import pw.xiaohaozi.bubbleview.BubbleView
import com.zyyoona7.popup.EasyPopup as CenterPopup
import unnamed.DialogUtils
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import unnamed.PrefsUtils
import java.util.Calendar
import java.util.concurrent.atomic.AtomicReference

/**
 * A lazily loaded fragment whose list rows are plain JSON objects, told apart by their "itemType"
 * and "labelType" keys.
 */
class FragmentExploreForecast : LazyFragment() {
    companion object {
        /**
         * labelType of labelEnd. It equals TYPE_LEAGUE numerically, but the two are read from
         * different keys, "labelType" and "itemType", so they never clash.
         */
        private const val LABEL_TYPE_END = 1;
        /**
         * itemType values. The same numbers are registered to layouts in MyAdapter's init and
         * matched in convert, so adding a type means changing both places.
         */
        private const val TYPE_LEAGUE_LABEL = 10;
        private const val TYPE_EMPTY = 2;
        private const val TYPE_MATCH = 0;
        private const val TYPE_LEAGUE = 1;
        private const val TYPE_SHENG_LV = 11;

        @JvmStatic
        fun newInstance(): FragmentExploreForecast {
            return FragmentExploreForecast()
        }

        @JvmStatic
        fun onFirstSubTabClick(f: FragmentExploreForecast, v: View) = f.selectOdds(v.tag as? JSONObject)
    }

    /**
     * Set when each initNet starts. onUserVisible reloads only when more than 60,000 ms have
     * passed since then.
     */
    private var lastRefreshMillis: Long = 0
    /**
     * Result of the VIP price request. initLockUI and showPayPopup read "userPayed", "endTime" and
     * "priceList" from it, and it is null when that request gives nothing.
     */
    private var vipInfo: JSONObject? = null
    lateinit var adapter: MyAdapter
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * The single label row for the collapsible group. It is created once per view and reused on
     * every load: getMainNet writes its "data" and "open" keys, and closeAll, closeLabel and
     * initCloseAll read them.
     */
    private lateinit var labelEnd: JSONObject
    private lateinit var subAdapter: FragmentBKLianSaiJiFen.TabAdapter
    /**
     * The current tab. getMainNet turns its "free", "gameType" and "planPayType" keys into request
     * parameters, and a null value means no filter.
     */
    private var selectedOdds: JSONObject? = null
    /**
     * Which tabs selectOdds offers. getMainNet recomputes these only on unfiltered loads, so
     * switching to a filtered tab keeps the full tab set.
     */
    private var hasFree: Boolean = false
    private var hasVipFree: Boolean = false
    private var hasOuPei: Boolean = false
    private var hasYaPan: Boolean = false
    private var hasDaXiaoQiu: Boolean = false
    private var hasCorner: Boolean = false
    /**
     * True once the handicap-rule hint has been closed. It is stored in prefs under key, so the
     * hint stays hidden on later visits.
     */
    private var hasShowHint = false

    private val key = "hasShowYuCeYanPanHint"
    /**
     * Handles the unlock broadcast by setting userPayed on the first list row whose planId
     * matches. It then rebinds the visible rows in place, so the lock icon changes without a
     * reload or a scroll jump.
     */
    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_ON_EXPLORE_UNLOCKED" -> {
                    // A missing extra reads as -1 and is ignored, so a broadcast without planId
                    // changes nothing.
                    val planId = intent.getLongExtra("planId", -1);
                    if (planId != -1L) {
                        for (position in adapter.data.indices) {
                            val item = adapter.data[position]
                            if (item.getLongValue("planId") == planId) {
                                // Only the adapter's current rows are searched. The loop stops at
                                // the first match, so duplicate planIds past it are not updated.
                                item["userPayed"] = true
                                refreshVisibleItemSilent()
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_explore_forecast, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arrow tint is a fixed ARGB int; Android color ints are signed, hence the negative
        // literal.
        requireView().findViewById<ImageView>(R.id.nextIv)?.setColorFilter(-0x6700);
        requireView().findViewById<LinearLayout>(R.id.lockLayout)?.visibility = View.GONE
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        // Pulling down reloads through initNet directly, without going through onUserRefresh.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener {
            initNet()
        }


        // When the app bar can collapse, pull-to-refresh works only while it is fully expanded
        // (offset 0). This stops a downward drag inside a collapsed header from starting a reload;
        // a header that cannot scroll leaves refresh always on.
        requireView().findViewById<AppBarLayout>(R.id.appBarLayout)?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout, verticalOffset: Int ->
            this.verticalOffset = verticalOffset;
            if (appBarLayout.totalScrollRange > 0) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.isEnabled =
                    verticalOffset == 0;
            } else {
                requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.isEnabled = true;
            }
        })
        // Each tab view's tag holds its JSONObject, which selectOdds reads back.
        subAdapter = FragmentBKLianSaiJiFen.TabAdapter(activity) { v: View -> selectOdds(v.tag as? JSONObject) }
        subAdapter.bindToRecyclerView(requireView().findViewById(R.id.subRecyclerView))
        val p = AppUiUtils.dpToPx(activity, 10f)
        requireView().findViewById<RecyclerView>(R.id.subRecyclerView)?.addItemDecoration(
            ExploreForecastSubTabDecoration(p)
        )

        // The hint starts hidden whatever the pref says; selectOdds decides later whether to show
        // it for the chosen tab.
        hasShowHint = PrefsUtils.getBoolean(activity, key, false)
        requireView().findViewById<LinearLayout>(R.id.hintView)?.visibility = View.GONE
        layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = layoutManager
        adapter = MyAdapter()
        adapter.bindToRecyclerView(requireView().findViewById(R.id.recyclerView))

        //注册广播
        val intentFilter = IntentFilter("ACTION_ON_EXPLORE_UNLOCKED")
        // Registered on each view creation and unregistered below when that view's lifecycle is
        // destroyed, so a recreated view does not leave an earlier registration behind.
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, intentFilter)
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { source: LifecycleOwner, event: Lifecycle.Event ->
            if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(
                    localReceiver
                )
            }
        })
        // labelEnd starts collapsed, so its rows stay out of the list until the user expands it.
        // getMainNet can open it when the other group is empty.
        labelEnd = JSONObject()
        labelEnd["itemType"] = TYPE_LEAGUE_LABEL
        labelEnd["labelType"] = LABEL_TYPE_END
        labelEnd["open"] = false
        // Hidden until initCloseAll finds labelEnd open; tapping it collapses the group.
        requireView().findViewById<ImageView>(R.id.closeAll)?.visibility=View.GONE
        requireView().findViewById<ImageView>(R.id.closeAll)?.setOnClickListener {view->
            adapter.closeAll()
        }
    }

    /**
     * Buys the chosen price entry. The login check comes before the null check, so a logged-out
     * user is sent to login even when nothing was chosen.
     */
    private fun buy(f: JSONObject?) {
        if (activity.user_2 == null) {
            LoginActivity.startActivity(activity, null);
            return;
        }
        if(f==null){
            return;
        }
        activity.showLoading()
        // BuyPackageNet runs on IO and returns a result code. The loading dialog is closed before
        // the code is handled, so it closes whatever the outcome.
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val code = async(Dispatchers.IO, block = BuyPackageNet(this@FragmentExploreForecast, f)).await()
            activity.closeLoading()
            when (code) {
                // Code 1: a successful purchase triggers a full refresh, so the lock bar and rows
                // show the paid state.
                1 -> {
                    showToast(getStringSafe(R.string.purchase_success))
                    onUserRefresh()
                }
                // Code 1001 means the balance is too low, and the coin center is opened for a
                // top-up.
                1001 -> {
                    showToast(getStringSafe(R.string.ins_balance))
                    CoinCenterActivity.start(activity)
                }
                // Code 2002 ends silently; any other code shows the generic unlock failure text.
                2002 -> {
                    // 不提示
                }
                else -> {
                    showToast(getStringSafe(R.string.unlock_fail))
                }
            }
        }
    }

    /**
     * Last offset reported by the app bar listener; 0 means fully expanded.
     */
    var verticalOffset: Int = 0;

    /**
     * Reloads everything. All four async blocks are started before the first await, so the
     * requests run at the same time and the total wait is about that of the slowest one. The UI
     * work after the awaits runs in lifecycleScope, on the main thread.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun initNet() {
        lastRefreshMillis = System.currentTimeMillis()
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val deferMain = async(Dispatchers.IO, block = MainNet(this@FragmentExploreForecast))
            val deferBanner = async(Dispatchers.IO, block = BannerAdNet(this@FragmentExploreForecast))
            val deferVipPrice = async(Dispatchers.IO, block = VipPriceNet(this@FragmentExploreForecast))
            val defersheng = async(Dispatchers.IO, block = ExpertStatNet(this@FragmentExploreForecast))
            val bannerDatas = deferBanner.await()
            val datas = deferMain.await();
            val shengLv = defersheng.await();
            vipInfo = deferVipPrice.await();
            //Stop Refresh Anim
            AppUiUtils.stopRefresh(
                requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
            )

            //Update Banner UI
            requireView().findViewById<ConstraintLayout>(R.id.bannerLayout)?.visibility = View.GONE
            // The banner stays hidden on a null or empty result, and also on a reload that returns
            // nothing.
            if (bannerDatas != null && !bannerDatas.isEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.bannerLayout)?.visibility =
                    View.VISIBLE
                // Keeping every page alive means swiping never rebuilds a banner; three banners
                // keep three pages.
                requireView().findViewById<ViewPager>(R.id.bannerViewPager)?.offscreenPageLimit = bannerDatas.size
                // The page listener is added only while the pager has no adapter, which is on the
                // first load. A reload swaps the adapter without stacking a second listener.
                if (requireView().findViewById<ViewPager>(R.id.bannerViewPager)?.adapter == null) {
                    requireView().findViewById<ViewPager>(R.id.bannerViewPager)?.addOnPageChangeListener(
                        BannerPageChangeListener(this@FragmentExploreForecast)
                    )
                }
                requireView().findViewById<ViewPager>(R.id.bannerViewPager)?.adapter =
                    BannerPagerAdapter(bannerDatas, this@FragmentExploreForecast)
                if (bannerDatas.size > 1) {
                    requireView().findViewById<ViewPagerIndicator>(R.id.viewPagerIndicator)?.visibility = View.VISIBLE
                    // The indicator is 10dp wide per page, so four banners give 40dp. With a
                    // single banner it is made invisible rather than gone, so the layout keeps its
                    // space.
                    requireView().findViewById<ViewPagerIndicator>(R.id.viewPagerIndicator)?.layoutParams?.width = AppUiUtils.dpToPx(activity, 10f * bannerDatas.size)
                    requireView().findViewById<ViewPagerIndicator>(R.id.viewPagerIndicator)?.setViewPager(requireView().findViewById<ViewPager>(R.id.bannerViewPager))
                } else {
                    requireView().findViewById<ViewPagerIndicator>(R.id.viewPagerIndicator)?.visibility =
                        View.INVISIBLE
                }
                requireView().findViewById<ViewPager>(R.id.bannerViewPager)?.setCurrentItem(0, false)
                // Any pending what=1 message is removed before a new one is posted 5 s later, so
                // repeated reloads leave a single timer.
                handler.removeMessages(1)
                handler.sendEmptyMessageDelayed(1, 5000L)
            }
            initLockUI()

            //update list ui
            if(shengLv!=null){
                // The stats row goes at index 0 only when "expertWinRate" is present and the main
                // list loaded. With a null list the stats are dropped.
                val ywRate = shengLv.getString("expertWinRate")
                if (!ywRate.isNullOrEmpty()&&datas!=null) {
                    shengLv["itemType"]=TYPE_SHENG_LV
                    datas.add(0,shengLv)
                }
            }
            adapter.setNewData(datas?.toJavaList(JSONObject::class.java))
            // The close button, footer and tabs are refreshed after setNewData because they depend
            // on labelEnd and the has* flags that the main request just set.
            initCloseAll()
            initFooterView()
            // Tabs are rebuilt when there is no filter or the filter's gameType reads 0, which
            // includes the all-matches entry since it has no gameType key. Free and VIP-free tabs
            // carry -1 and market tabs carry 1–4, so those keep the current tab row and selection.
            if(selectedOdds==null){
                selectOdds(null)
            }else if(selectedOdds==null||selectedOdds!!.getIntValue("gameType")==0){
                selectOdds(null)
            }
        }
    }

    /**
     * Replaces the legal notice footer. Old footers are removed first, so reloads do not stack
     * copies.
     */
    private fun initFooterView() {
        adapter.removeAllFooterView();
        val footerView = LayoutInflater.from(activity).inflate(R.layout.item_hint_view, null)
        val privacyPolicy = getStringSafe(R.string.privacy_policy_quote);
        val serviceAgreement = getStringSafe(R.string.service_agreement_quote);
        val t = getStringSafe(R.string.plan_yc_hint);
        // The template takes the service agreement first and the privacy policy second. Both
        // quoted strings must appear in the result, because indexOf returns -1 otherwise and the
        // span range would be invalid.
        val str = String.format(t, serviceAgreement, privacyPolicy)
        val index = str.indexOf(privacyPolicy)
        val index2 = str.indexOf(serviceAgreement)
        val ss = SpannableString(str)
        // ProtocolLinkSpan covers the privacy-policy text and PolicyLinkSpan covers the
        // service-agreement text.
        ss.setSpan(
            ProtocolLinkSpan(0xffcccccc.toInt(), this@FragmentExploreForecast),
            index,
            index + privacyPolicy.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        ss.setSpan(
            PolicyLinkSpan(0xffcccccc.toInt(), this@FragmentExploreForecast),
            index2,
            index2 + serviceAgreement.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        footerView.findViewById<TextView>(R.id.vip_pay_hint).text = ss;
        // Without LinkMovementMethod, clickable spans in a TextView do not receive taps.
        footerView.findViewById<TextView>(R.id.vip_pay_hint).movementMethod = LinkMovementMethod.getInstance();
        adapter.setFooterView(footerView);
    }

    /**
     * Sets up the unlock bar from vipInfo: a paid user sees the end date, anyone else sees the
     * first price. With no vipInfo the bar stays hidden.
     */
    private fun initLockUI() {
        requireView().findViewById<LinearLayout>(R.id.lockLayout)?.visibility = View.GONE;
        if (vipInfo != null) {
            requireView().findViewById<LinearLayout>(R.id.lockLayout)?.visibility = View.VISIBLE;
            requireView().findViewById<LinearLayout>(R.id.lockLayout)?.setOnClickListener {
                showPayPopup(vipInfo);
            }
            // Paid: "[date]" in the template becomes endTime formatted with date_format_2, wrapped
            // in a font tag.
            if (vipInfo!!.getBooleanValue("userPayed")) {
                val str = StringBuilder("<font color='#FF9900'>")
                val td = getStringSafe(R.string.plan_unlock_date_hint)
                val time = AppUiUtils.formatTime(
                    vipInfo!!.getLongValue("endTime"),
                    getStringSafe(R.string.date_format_2)
                )
                str.append(td.replace("[date]", time)).append("</font>")
                requireView().findViewById<SafeTextView>(R.id.lockTv)
                    ?.setText(Html.fromHtml(str.toString(), null, null))
            } else {
                val str = StringBuilder()
                val datas = vipInfo!!.getJSONArray("priceList")
                // Unpaid with an empty or missing priceList leaves the bar with empty text but
                // still visible and clickable. showPayPopup then returns without showing anything.
                if (datas != null && !datas.isEmpty()) {
                    val data0 = datas.getJSONObject(0)
                    var td = getStringSafe(R.string.x_jie_suo_x_suo_you_yu_ce);
                    // "[coin]" becomes an inline img tag plus the bold price. For price 30, the
                    // coin icon is followed by a bold 30.
                    td = td.replace(
                        "[coin]",
                        "<img src='coin_icon'/> <b><font color='#FF9900'>" + data0.getIntValue("price") + "</font></b>"
                    )
                    val days = data0.getIntValue("days");
                    val tds: String;
                    // More than one day uses the formatted x_days text (7 gives x_days with 7).
                    // One day, zero or a missing value uses the x_tian_1 text.
                    if (days > 1) {
                        tds = String.format(getStringSafe(R.string.x_days), days);
                    } else {
                        tds = getStringSafe(R.string.x_tian_1)
                    }
                    td = td.replace("[day]", tds)
                    str.append(td)
                }
                //set coin drawable
                val drawable: Drawable? = ResourcesCompat.getDrawable(
                    resources,
                    R.mipmap.coin_icon,
                    activity.theme
                )
                // Html draws image spans at the drawable's bounds, so the icon is sized here to an
                // 18sp square. The getter below returns this same drawable for every img tag,
                // whatever its src.
                val px = AppUiUtils.spToPx(activity, 18f)
                if (drawable != null) {
                    drawable.bounds = Rect(0, 0, px, px)
                }
                requireView().findViewById<SafeTextView>(R.id.lockTv)
                    ?.setText(Html.fromHtml(str.toString(), {
                        drawable
                    }, null))
            }
        }
    }

    /**
     * Rebinds the on-screen rows by calling convert on their existing holders, so changed fields
     * update without notify calls or item animations. Rows off screen pick up the change when next
     * bound.
     */
    private fun refreshVisibleItemSilent() {
        val recyclerView: RecyclerView? = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView ?: return
        var firstPosition = layoutManager.findFirstVisibleItemPosition()
        val lastPosition = layoutManager.findLastVisibleItemPosition()
        // Positions are adapter positions. Header rows and the footer fall outside the
        // header-count to data-size range and are skipped. With one header and five data rows,
        // positions 1–5 map to data 0–4.
        while (firstPosition <= lastPosition) {
            val headerLayoutCount = adapter.headerLayoutCount;
            val itemCount = adapter.data.size + headerLayoutCount;
            if (firstPosition in headerLayoutCount until itemCount) {
                val vh : BaseViewHolder? = requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(firstPosition) as BaseViewHolder?;
                val item: JSONObject? = adapter.getItem(firstPosition - adapter.headerLayoutCount)
                if (vh != null && item != null) {
                    adapter.convert(vh, item)
                }
            }
            // The loop exits by this equality test. When nothing is visible, both positions are
            // -1, nothing is bound and the loop ends after one pass.
            if(firstPosition==lastPosition){
                break;
            }else{
                ++firstPosition;
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume starts a reload; onUserVisible adds its own time-based reloads.
        onUserRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A multi-type adapter over JSON rows. Its click listeners are created once and shared by all
     * rows, and each one reads its row from the clicked view's tag.
     */
    inner class MyAdapter : BaseQuickAdapter<JSONObject, BaseViewHolder>(null) {
        val vipFreeClick: View.OnClickListener =
            View.OnClickListener { v: View -> DialogUtils.showVipFree(activity) }
        /**
         * The tag holds the plan row, set in convertMatch, and its planId opens the details
         * screen.
         */
        val matchClick: View.OnClickListener = View.OnClickListener { v: View ->
            val plan = v.tag as JSONObject
            ExploreDetailsActivity.startActivity(activity, plan.getLongValue("planId"))
        }
        val unlockAllClick: View.OnClickListener = View.OnClickListener { v: View ->
            if (vipInfo != null) {
                showPayPopup(vipInfo);
            }
        }
        /**
         * Shows a centered info popup at full width (-1) and wrap-content height (-2) with a
         * dimmed background. Errors from showing it are ignored, so a failed show leaves no popup.
         */
        val loseBackClick: View.OnClickListener = View.OnClickListener {
            val popup = CenterPopup()
            popup.setContentView(activity, R.layout.layout_lose_back_plan_hint)
            popup.setAnimationStyle(R.style.DialogPopAnim)
            popup.setWidth(-1)
            popup.setHeight(-2)
            popup.setFocusAndOutsideEnable(true)
            popup.setBackgroundDimEnable(true)
            popup.setDimValue(0.5f)
            popup.setDimColor(-16777216)
            popup.setDimView(activity.window.decorView as ViewGroup)
            popup.apply()
            popup.findViewById<View>(R.id.ok).setOnClickListener { popup.dismiss() }
            try {
                popup.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
            } catch (e: Exception) {
            }
        }
        private val leagueClick = View.OnClickListener { v: View -> onLeagueClick(v) }
        /**
         * Toggles a label row. Closing removes its rows. Opening inserts the rows stored under
         * "data" right after the label and scrolls so the row the user was looking at stays at the
         * same height on screen.
         */
        private val labelClick = View.OnClickListener { v: View ->
            val labelData = v.tag as JSONObject
            if (labelData.getBooleanValue("open")) {
                closeLabel(labelData)
            } else {
                labelData["open"] = true
                val list = labelData.getJSONArray("data")
                if (AppUiUtils.isListNotEmpty(list)) {
                    //计算偏移量
                    var itemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                    if (itemPosition == 0 && data.size > 1) {
                        itemPosition++
                    }
                    val topItemData = data[itemPosition]
                    val item = layoutManager.findViewByPosition(itemPosition)
                    val top = item?.top ?: 0
                    val position = data.indexOf(labelData)
                    // Example: label at index 3 with 4 stored rows and the anchor at index 5, top
                    // 120px. The rows go in at 4–7, the anchor moves to 9, and the list scrolls to
                    // 9 at offset 120.
                    data.addAll(position + 1, list.toJavaList(JSONObject::class.java))
                    notifyItemRangeInserted(position + 1, list.size)
                    val scrollToPosition = data.indexOf(topItemData)
                    layoutManager.scrollToPositionWithOffset(scrollToPosition, top)
                }
            }
            // The label's own text and icon change with "open", so the visible rows are rebound;
            // the close button's visibility follows labelEnd.
            refreshVisibleItemSilent()
            initCloseAll();
        }

        /**
         * Registers one layout per itemType. A row whose type is not registered here has no layout
         * to inflate.
         */
        init {
            multiTypeDelegate = ItemTypeResolver()
            val delegate = multiTypeDelegate
            delegate.registerItemType(TYPE_MATCH, R.layout.item_football_match_forecast)
            delegate.registerItemType(TYPE_LEAGUE, R.layout.item_fb_league_details)
            delegate.registerItemType(TYPE_LEAGUE_LABEL, R.layout.item_live_league_label)
            delegate.registerItemType(TYPE_EMPTY, R.layout.layout_empty_plan)
            delegate.registerItemType(TYPE_SHENG_LV, R.layout.item_explorer_forecast_sheng_lv)
        }

        /**
         * Posted to the RecyclerView's queue, so the collapse runs after any pending layout pass.
         * It collapses only labelEnd, and only when it is open.
         */
        fun closeAll() {
            recyclerView?.post {
                if (labelEnd.getBooleanValue("open")) {
                    closeLabel(labelEnd)
                }
                refreshVisibleItemSilent()
                initCloseAll()
            }
        }

        /**
         * Removes every row sharing the label's labelType, except the label itself. Rows of the
         * other labelType, and rows without one (the empty and stats rows), stay.
         */
        private fun closeLabel(labelData: JSONObject) {
            //收起对应类型的条目
            labelData["open"] = false
            val targetList = data
            val removeList = ArrayList<JSONObject>()
            for (datum in targetList) {
                if (datum == labelData || datum.getIntValue("labelType") != labelData.getIntValue("labelType")) {
                    continue
                }
                removeList.add(datum)
            }
            if (AppUiUtils.isCollectionNotEmpty(removeList)) {
                // The removal is reported as one range right after the label. This matches the
                // data because the label's rows are only ever inserted directly after it. The
                // index is read before removeAll shifts positions.
                val position = data.indexOf(labelData)
                data.removeAll(removeList)
                notifyItemRangeRemoved(position + 1, removeList.size)
            }
        }

        /**
         * The tag holds the league row built in getMainNet, whose id, logo and name are passed on
         * with the constant 1.
         */
        fun onLeagueClick(v: View) {
            val vTag = v.tag as JSONObject
            FootballLeagueInfoActivity.start4(
                activity,
                vTag.getLongValue("leagueId"),
                vTag.getString("leagueLogo"),
                vTag.getString("leagueName"),
                1
            )
        }

        /**
         * League rows share a layout with a label area that is always hidden here.
         */
        fun convertLeagueLabelView(helper: BaseViewHolder, item: JSONObject) {
            helper.setGone(R.id.labelView,false)
        }

        private fun convertMatch(helper: BaseViewHolder, item: JSONObject) {
            val vGo = helper.getView<CardView>(R.id.itemMain)
            vGo.tag = item
            vGo.setOnClickListener(matchClick)
            // The market label comes from gameType 1–4. Any other value leaves the text view as it
            // was.
            val textId: Int? = when (item.getIntValue("gameType")) {
                1 -> {
                    R.string.mid_1x2
                }
                2 -> {
                    R.string.mid_hdp
                }
                3 -> {
                    R.string.mid_ou
                }
                4 -> {
                    R.string.corner
                }
                else -> {
                    null
                }
            }
            if(textId!=null){
                helper.setText(R.id.gameType,getStringSafe(textId))
            }
            // Holders are recycled, so each field below is set on every bind, including the empty
            // and hidden cases.
            convertMatchTime(helper, item)
            val homeLogo = helper.getView<ImageView>(R.id.homeLogo)
            Glide.with(this@FragmentExploreForecast)
                .load(item.getJSONObject("matchVo")?.getString("homeLogo"))
                .placeholder(R.mipmap.fb_team_default)
                .error(R.mipmap.fb_team_default)
                .into(homeLogo)
            val awayLogo = helper.getView<ImageView>(R.id.awayLogo)
            Glide.with(this@FragmentExploreForecast)
                .load(item.getJSONObject("matchVo")?.getString("awayLogo"))
                .placeholder(R.mipmap.fb_team_default)
                .error(R.mipmap.fb_team_default)
                .into(awayLogo)
            helper.setText(R.id.homeName, item.getJSONObject("matchVo")?.getString("homeName"))
            helper.setText(R.id.awayName, item.getJSONObject("matchVo")?.getString("awayName"))

            //排名
            helper.setText(R.id.homePaiMing, "")
            // Rank is shown in brackets, so "5" becomes "[5]". A missing or empty rank leaves the
            // blank set just above.
            if(item.getJSONObject("matchVo")!=null){
                val rank = item.getJSONObject("matchVo")?.getString("homeRank");
                if(!rank.isNullOrEmpty()){
                    helper.setText(R.id.homePaiMing,"[$rank]")
                }
            }
            helper.setText(R.id.awayPaiMing, "")
            if(item.getJSONObject("matchVo")!=null){
                val rank = item.getJSONObject("matchVo")?.getString("awayRank");
                if(!rank.isNullOrEmpty()){
                    helper.setText(R.id.awayPaiMing,"[$rank]")
                }
            }
            var lookCount = item.getString("lookCount")
            // A view count above 999 is shown in thousands: 1500 becomes formatDecimal(1.5)
            // followed by "K". Zero or a missing count hides the eye icon and clears the number.
            if (item.getIntValue("lookCount") > 0) {
                if (item.getIntValue("lookCount") > 999) { // 大于999则以K为单位显示
                    lookCount = AppUiUtils.formatDecimal(
                        item.getDoubleValue("lookCount") / 1000.0
                    ) + "K"
                }
                helper.setVisible(R.id.viewIv, true)
                helper.setText(R.id.viewCount, lookCount)
            } else {
                helper.setVisible(R.id.viewIv, false)
                helper.setText(R.id.viewCount, "")
            }
            val price = item.getDoubleValue("price")
            val userPayed = item.getBooleanValue("userPayed")
            // setGone's flag means shown when true. A paid plan shows the open-lock icon and hides
            // the price.
            if (userPayed) {
                helper.setGone(R.id.lockIv, true)
                helper.setImageResource(R.id.lockIv, R.mipmap.component_open)
                helper.setGone(R.id.priceTv, false)
            } else {
                helper.setGone(R.id.priceTv, true)
                val price2: String
                // A positive price shows the closed lock and the price with no decimals, so 58.0
                // becomes "58" plus the coin word. Zero or a negative price hides the lock and
                // shows the free text.
                if (price > 0) { //需要支付
                    helper.setGone(R.id.lockIv, true)
                    helper.setImageResource(R.id.lockIv, R.mipmap.component_close)
                    helper.setTextColor(R.id.priceTv, -0x666667)
                    price2 = String.format("%.0f", price)
                    val coinText = price2 + " " + getStringSafe(R.string.bi)
                    helper.setText(R.id.priceTv, coinText)
                } else {
                    helper.setGone(R.id.lockIv, false)
                    helper.setTextColor(R.id.priceTv, -0x6700)
                    helper.setText(R.id.priceTv, getStringSafe(R.string.mian_fei))
                }
            }
            val buyTypeBubble: BubbleView = helper.getView(R.id.buyTypeBubble)
            val planPayType = item.getIntValue("planPayType")
            // planPayType 2 shows the VIP-free bubble, and tapping it opens the VIP-free dialog.
            // Type 3 shows the lose-back bubble with its popup. Any other value hides the bubble.
            when (planPayType) {
                2 -> { //会员免费
                    buyTypeBubble.visibility = View.VISIBLE
                    buyTypeBubble.setBubbleColor(448283647)
                    helper.setText(R.id.buyTypeTv, getStringSafe(R.string.hui_yuan_mian_fei))
                    helper.setTextColor(R.id.buyTypeTv, -4701185)
                    buyTypeBubble.setOnClickListener(vipFreeClick)
                }
                3 -> {
                    buyTypeBubble.visibility = View.VISIBLE
                    buyTypeBubble.setBubbleColor(436241120)
                    helper.setText(R.id.buyTypeTv, getStringSafe(R.string.bu_zhong_fan_huan))
                    helper.setTextColor(R.id.buyTypeTv, -16743712)
                    buyTypeBubble.setOnClickListener(loseBackClick)
                }
                else -> {
                    buyTypeBubble.visibility = View.GONE
                }
            }
            // The win badge is reset first and shown only when the match's local status is 2 or 3
            // and winStatus is 1. A missing matchVo or status reads as status 0.
            helper.setVisible(R.id.winIv, false)
            val status = item.getJSONObject("matchVo")?.getIntValue("status")?:0;
            when (FragmentMainFootballPage.toLocalStatus(status)) {
                2, 3 -> {
                    if (item.getIntValue("winStatus") == 1) {   // 赢单
                        helper.setVisible(R.id.winIv, true)
                        helper.setImageResource(R.id.winIv, R.mipmap.yu_ce_win)
                    }
                }
            }
        }

        /**
         * A match on the current day shows the today text; other days use date_format_3. Any
         * exception, such as a missing matchVo, leaves both text fields unchanged.
         */
        fun convertMatchTime(helper: BaseViewHolder, item: JSONObject) {
            try {
                val matchTime = item.getJSONObject("matchVo").getLongValue("matchTimeInMillis")
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = matchTime;
                helper.setText(
                    R.id.matchDate,
                    if (AppUiUtils.compareDay(
                            calendar,
                            Calendar.getInstance()
                        ) == 0
                    ) getStringSafe(R.string.today) else AppUiUtils.formatTime(
                        matchTime,
                        getStringSafe(R.string.date_format_3)
                    )
                )
                helper.setText(
                    R.id.matchTime,
                    AppUiUtils.formatTime(matchTime, "HH:mm")
                )
            } catch (e: Exception) {
            }
        }

        /**
         * Public so refreshVisibleItemSilent can rebind holders directly. It dispatches on
         * itemType, and rows of TYPE_EMPTY have no binding step here.
         */
        public override fun convert(helper: BaseViewHolder, item: JSONObject) {
            val itemType = item.getIntValue("itemType")
            when (itemType) {
                TYPE_MATCH -> {
                    convertMatch(helper, item)
                }
                TYPE_LEAGUE -> {
                    convertLeague(helper, item)
                }
                // Only the labelEnd kind of label is bound. Other labelTypes return without
                // setting text or a click listener.
                TYPE_LEAGUE_LABEL -> when (item.getIntValue("labelType")) {
                    LABEL_TYPE_END -> {
                        helper.setGone(R.id.labelIv, true)
                        // An open label shows the hide text and the fold icon, and swaps the icon
                        // for a spinner while its "loading" key is true. A closed label shows the
                        // show text and the expand icon.
                        if (item.getBooleanValue("open")) {
                            helper.setText(R.id.textView, getStringSafe(R.string.hide_finished))
                            helper.setImageResource(
                                R.id.labelIv,
                                R.mipmap.click_fold_icon
                            )
                            if (item.getBooleanValue("loading")) {
                                helper.setGone(R.id.labelIv, false)
                                helper.setGone(R.id.loadingIv, true)
                            } else {
                                helper.setGone(R.id.loadingIv, false)
                            }
                        } else {
                            helper.setGone(R.id.loadingIv, false)
                            helper.setText(R.id.textView, getStringSafe(R.string.show_finished))
                            helper.setImageResource(
                                R.id.labelIv,
                                R.mipmap.click_expand_icon
                            )
                        }
                        // The label object goes into the view tag, where labelClick reads and
                        // toggles it.
                        helper.setTag(R.id.labelView, item)
                        helper.getView<View>(R.id.labelView).setOnClickListener(labelClick)
                    }
                    else -> {
                        return
                    }
                }
                TYPE_SHENG_LV->{
                    // Fills "[all]", "[win]" and "[rate]" in the template. allCount 30, winCount
                    // 20 and expertWinRate 66.7 give 30, 20 and "67%". The result goes through
                    // Html, so the template may carry markup.
                    val content = getStringSafe(R.string.yu_ce_sheng_lv);
                    var td = item.getString("allCount")
                    td = content.replace("[all]", td)
                    val td2 = item.getString("winCount")
                    td = td.replace("[win]", td2)
                    val td3 = String.format("%.0f", item.getDoubleValue("expertWinRate"))+"%"
                    td = td.replace("[rate]", td3)
                    helper.setText(R.id.textView, Html.fromHtml(td))

                    helper.getView<View>(R.id.unlockAll).setOnClickListener(unlockAllClick)
                }
            }
        }

        /**
         * The country logo is loaded from its URL when present. Otherwise applyAreaLogo picks one
         * from the areaCode.
         */
        fun convertLeague(helper: BaseViewHolder, item: JSONObject) {
            convertLeagueLabelView(helper, item)
            val countryLogo = helper.getView<ImageView>(R.id.countryLogo)
            val logo = item.getString("countryLogo")
            if (AppUiUtils.isNonEmptyString(logo)) {
                Glide.with(activity).load(logo).placeholder(R.mipmap.fb_icon_country)
                    .into(countryLogo)
            } else {
                FragmentDataFootballPage.applyAreaLogo(
                    activity,
                    countryLogo,
                    item.getIntValue("areaCode"),
                    item.getString("countryLogo")
                )
            }
            helper.setText(R.id.countryName, item.getString("countryName") + ":")
            val openView =
                helper.setText(R.id.leagueName, item.getString("leagueName")).getView<View>(R.id.openView)
            // The league row goes into the tag that onLeagueClick reads through leagueClick.
            openView.tag = item
            helper.getView<View>(R.id.openView).setOnClickListener(leagueClick)
        }
    }


    /**
     * Rapid repeat taps are dropped before anything else. Nothing is shown without vipInfo or with
     * an empty priceList.
     */
    private fun showPayPopup(vipInfo: JSONObject?) {
        if (AppUiUtils.isRapidClick()) {
            return
        }
        if (vipInfo == null) {
            return
        }
        val datas = vipInfo.getJSONArray("priceList")
        if (datas == null || datas.isEmpty()) {
            return
        }
        val dialog = CenterPopup()
        dialog.setContentView(activity, R.layout.layout_plan_vip_pay_dialog)
        dialog.setAnimationStyle(R.style.DialogPopAnim)
        dialog.setWidth(-1)
        dialog.setHeight(-2)
        dialog.setFocusAndOutsideEnable(true)
        dialog.setBackgroundDimEnable(true)
        dialog.setDimValue(0.5f)
        dialog.setDimColor(-16777216)
        dialog.setDimView(activity.window.decorView as ViewGroup)
        dialog.apply()
        // Holds the chosen price entry, starting at the first one. The dialog's adapter receives
        // the same reference, and OK buys whatever entry it holds at that moment.
        val dataRef = AtomicReference<JSONObject?>()
        dataRef.set(datas.getJSONObject(0))
        val rv = dialog.findViewById<View>(R.id.recyclerView) as RecyclerView
        val adapter = ExploreForecastVipPayAdapter(dataRef, vipInfo, this@FragmentExploreForecast)
        adapter.bindToRecyclerView(rv)
        val p = AppUiUtils.dpToPx(activity, 10f)
        rv.addItemDecoration(ExploreForecastVipPayDecoration(p))
        adapter.setNewData(datas.toJavaList(JSONObject::class.java))
        // The dialog is dismissed before buy runs, so a login redirect or loading dialog is not
        // shown under it.
        dialog.findViewById<View>(R.id.ok).setOnClickListener {
            dialog.dismiss()
            buy(dataRef.get())
        }
        dialog.findViewById<View>(R.id.cancel).setOnClickListener { dialog.dismiss() }
        try {
            dialog.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
        } catch (e: Exception) {
        }
    }

    /**
     * The first time the fragment becomes visible it loads through the same path as resume.
     */
    public override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        onUserRefresh()
    }

    public override fun onUserVisible() {
        super.onUserVisible()
        // Reloads only when needCallFirstVisible is false and more than 60,000 ms have passed
        // since initNet last started. Returning after 45 s does nothing; after 90 s it reloads.
        if(!needCallFirstVisible){//》1分钟刷新一次
            if(System.currentTimeMillis()-lastRefreshMillis>1 * 60 * 1000){
                onUserRefresh();
            }
        }
    }

    /**
     * Hands initNet to AppUiUtils.startRefresh together with the swipe layout.
     */
    fun onUserRefresh(){
        AppUiUtils.startRefresh(requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)) { initNet() }
    }

    /**
     * With null, rebuilds the tab row from the has* flags and selects a new all-matches entry.
     * With a tab, marks it selected and reloads the list with that filter. Either way, it then
     * decides whether to show the handicap hint.
     */
    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    fun selectOdds(odds: JSONObject?) {
        this.selectedOdds = odds
        if (odds == null) {
            // Tab order is fixed: all, free, VIP free, then markets 1 to 4, and each one after
            // "all" is added only when its flag is set. "all" has no gameType, so getMainNet sends
            // 0.
            val list = ArrayList<JSONObject>()
            var defaultData = JSONObject( )
            defaultData["name"] = getStringSafe(R.string.all_matches)
            this.selectedOdds = defaultData
            list.add(defaultData)
            if (hasFree) {
                defaultData = JSONObject( )
                defaultData["name"] = getStringSafe(R.string.mian_fei)
                // Free and VIP-free tabs use gameType -1, which getMainNet sends as null. Their
                // filter comes from "free" or "planPayType" instead.
                defaultData["gameType"] = -1
                defaultData["free"] = true
                list.add(defaultData)
            }
            if(hasVipFree){
                defaultData = JSONObject( )
                defaultData["name"] = getStringSafe(R.string.hui_yuan_mian_fei)
                defaultData["gameType"] = -1
                defaultData["planPayType"] = 2
                list.add(defaultData)
            }
            if (hasOuPei) {
                defaultData = JSONObject( )
                defaultData["name"] = getStringSafe(R.string.mid_1x2)
                defaultData["gameType"] = 1
                list.add(defaultData)
            }
            if (hasYaPan) {
                defaultData = JSONObject( )
                defaultData["name"] = getStringSafe(R.string.full_ya_pan)
                defaultData["gameType"] = 2
                list.add(defaultData)
            }
            if (hasDaXiaoQiu) {
                defaultData = JSONObject( )
                defaultData["name"] = getStringSafe(R.string.full_da_xiao_qiu)
                defaultData["gameType"] = 3
                list.add(defaultData)
            }
            if (hasCorner) {
                defaultData = JSONObject( )
                defaultData["name"] = getStringSafe(R.string.corner)
                defaultData["gameType"] = 4
                list.add(defaultData)
            }
            subAdapter.setSelected(this.selectedOdds)
            subAdapter.setNewData(list)
        } else {
            // Selecting a tab does not rebuild the row. The reload that follows keeps the current
            // tabs unless the new tab's gameType reads 0.
            subAdapter.setSelected(odds)
            subAdapter.notifyDataSetChanged()
            onUserRefresh()
        }
        //是否显示让球规则解释
        if(selectedOdds!=null&&selectedOdds!!.getIntValue("gameType")==2&&!hasShowHint){
            val clickView = requireView().findViewById<LinearLayout>(R.id.hintView)
            if(clickView!=null){
                clickView.visibility=View.VISIBLE
                // Tapping the hint opens the explanation popup; only the close button below hides
                // the hint and stores the flag.
                clickView.setOnClickListener {
                    val popup = CenterPopup()
                    popup.setContentView(activity, R.layout.layout_yu_ce_ya_pan_hint)
                    popup.setAnimationStyle(R.style.DialogPopAnim)
                    popup.setWidth(-1)
                    popup.setHeight(-2)
                    popup.setFocusAndOutsideEnable(true)
                    popup.setBackgroundDimEnable(true)
                    popup.setDimValue(0.5f)
                    popup.setDimColor(-16777216)
                    popup.setDimView(activity.window.decorView as ViewGroup)
                    popup.apply()
                    popup.findViewById<View>(R.id.ok).setOnClickListener { popup.dismiss() }
                    try {
                        popup.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
                    } catch (e: Exception) {
                    }
                }
            }
            val popupButton = requireView().findViewById<ImageView>(R.id.closePopup)
            popupButton?.setOnClickListener {
                // Stores the flag so the hint stays hidden after restarts, then hides the bar now.
                PrefsUtils.putBoolean(activity, key, true)
                hasShowHint=true
                requireView().findViewById<LinearLayout>(R.id.hintView)?.visibility = View.GONE
            }
        }else{
            requireView().findViewById<LinearLayout>(R.id.hintView)?.visibility = View.GONE
        }
    }


    /**
     * Runs on the main looper. initNet posts its what=1 message 5 s after each banner load.
     */
    val handler: AutoScrollHandler =
        AutoScrollHandler(
            this, Looper.getMainLooper()
        )

    /**
     * Fetches plans for the selected tab and turns them into list rows, blocking until the
     * response arrives. It also rewrites labelEnd and, on unfiltered loads, the has* flags. It
     * returns null when the request or parsing throws.
     */
    fun getMainNet(): JSONArray? {
        val params = MainActivity.createCommonForNet(activity, "getExpertPlanList")
        params["contentType"] = 2
        params["pageNo"] = 1
        // A single page of up to 1000 plans, so there is no paging.
        params["pageSize"] = 1000
        params["free"]=selectedOdds?.getBoolean("free")
        val gameType:Int = selectedOdds?.getIntValue("gameType")?:0;
        // Only gameType 0–4 is sent. The free tabs' -1 becomes null, and 3 is sent as 3.
        params["gameType"] = if (gameType >= 0 && gameType < 5) gameType else null
        val planPayType = selectedOdds?.getInteger("planPayType")
        params["planPayType"] = planPayType
        try {
            val str: String = HttpClient(
                HttpRequest(
                    "https://api.sportsfeed.example/league/data",
                    null,
                    null,
                    null,
                    params.toJSONString(),
                    null,
                    0
                )
            ).execute().body!!.string()
            val `object` = JSON.parseObject(str)
            val mainResult  = JSONArray();
            val endResult  = JSONArray();
            val data = `object`.getJSONObject("data")
            if (data != null) {
                // 获取列表
                val list = data.getJSONArray("planList")
                if (list != null) {
                    // Flags are cleared and rebuilt only when neither a market nor a pay type is
                    // filtered, so they always describe the full list.
                    if (gameType == 0&&planPayType==null) {
                        hasOuPei = false
                        hasYaPan = false
                        hasDaXiaoQiu = false
                        hasCorner = false
                        hasVipFree = false
                        hasFree = false;
                    }
                    for (i in 0 until list.size) {
                        val e = list.getJSONObject(i)
                        // Plans without matchVo get a stub with matchId "-1". The
                        // getJSONObject("matchVo") reads below then never return null.
                        if(e.getJSONObject("matchVo")==null){
                            val fakeM = JSONObject()
                            fakeM["matchId"]="-1"
                            e["matchVo"]=fakeM;
                        }
                        if (gameType == 0&&planPayType==null) {
                            // A price of exactly 0, or a missing price, counts as free.
                            if (e.getDoubleValue("price") == 0.0) { // 免费
                                hasFree = true;
                            }
                            when (e.getIntValue("gameType")) {
                                1 -> {
                                    hasOuPei = true;
                                }
                                2 -> {
                                    hasYaPan = true;
                                }
                                3 -> {
                                    hasDaXiaoQiu = true;
                                }
                                4 -> {
                                    hasCorner = true;
                                }
                            }
                            if(e.getIntValue("planPayType")==2){
                                hasVipFree=true;
                            }
                        }
                        e["itemType"] = TYPE_MATCH
                        // Each plan gets its own league row copied from matchVo, so two plans from
                        // one league produce two league rows.
                        val league = JSONObject( )
                        league["itemType"] = TYPE_LEAGUE
                        league["leagueId"] = e.getJSONObject("matchVo").getLongValue("leagueId")
                        league["leagueName"] = e.getJSONObject("matchVo").getString("leagueName")
                        league["countryName"] = e.getJSONObject("matchVo").getString("countryName")
                        league["countryLogo"] = e.getJSONObject("matchVo").getString("countryLogo")
                        league["areaCode"] = e.getJSONObject("matchVo").getIntValue("areaCode")
                        league["status"] = e.getJSONObject("matchVo").getIntValue("status")
                        league["matchTimeInMillis"] = e.getJSONObject("matchVo").getLongValue("matchTimeInMillis")

                        val matchStatus = e.getJSONObject("matchVo").getIntValue("status")
                        when (FragmentMainFootballPage.toLocalStatus(matchStatus)) {
                            // Local status 0 or 1 appends the league row, then the plan, to
                            // endResult in server order, with labelType 2. Any status other than
                            // 0–3 puts the plan in neither list.
                            0, 1 -> {
                                league["labelType"] = 2;
                                endResult.add(league)
                                e["labelType"] = 2;
                                endResult.add(e)
                            }
                            // Status 2 or 3 prepends the plan, then its league row, so each league
                            // row lands before its plan and the group comes out in reverse. Plans
                            // A then B give LB, B, LA, A.
                            2, 3 -> {
                                e["labelType"] = 1;
                                mainResult.add(0,e)
                                league["labelType"] = 1;
                                mainResult.add(0,league)
                            }
                        }
                    }
                }
            }
            val result = JSONArray();
            // When endResult is empty, labelEnd is opened so the other group is visible, and an
            // empty-state row with a timestamp is added.
            if(endResult.isEmpty()){
                labelEnd.put("open",true);
                val emptyItem  = JSONObject( )
                emptyItem["itemType"] = TYPE_EMPTY
                emptyItem["timeMillis"] = System.currentTimeMillis()
                endResult.add(emptyItem);
            }
            // Result is endResult, then labelEnd, then the group only if open. With one plan in
            // each, a closed label gives L1, P1, labelEnd and an open one adds L2, P2.
            result.addAll(endResult);
            if(mainResult.isNotEmpty()){
                result.add(labelEnd)
                labelEnd["data"]=mainResult
                if(labelEnd.getBooleanValue("open")){
                    result.addAll(mainResult)
                }
            }else{
                // With no rows for the group, the label is closed, emptied and left out of the
                // list.
                labelEnd["open"]=false
                labelEnd["data"]=null
            }

            return result

        } catch (throwable: java.lang.Exception) {
            throwable.printStackTrace()
        }
        return null
    }


    /**
     * Posted so it runs after the list update that triggered it. The close-all button shows only
     * while labelEnd is open.
     */
    private fun initCloseAll(){
        requireView().findViewById<ImageView>(R.id.closeAll)?.post {
            requireView().findViewById<ImageView>(R.id.closeAll)?.visibility = View.GONE
            if (labelEnd.getBooleanValue("open")) {
                requireView().findViewById<ImageView>(R.id.closeAll)?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Same effect as the close button set in selectOdds: stores the flag and hides the hint.
     */
    fun onHintCloseClick(v: View) {
        PrefsUtils.putBoolean(activity, key, true)
        hasShowHint = true
        requireView().findViewById<LinearLayout>(R.id.hintView)?.visibility = View.GONE
    }
}
