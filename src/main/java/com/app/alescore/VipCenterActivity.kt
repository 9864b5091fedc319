/*
 * Shows the VIP page: a header with the user's avatar and membership status, a grid of fixed
 * benefit rows, and a button that claims premium through HttpCoroutine.payFreeCoroutineA. onCreate builds the
 * views and the benefit list once. onResume calls initVip, which fetches fresh user data through
 * MainActivity.refreshVipNet2, redraws the header with initUser and hides the button for VIP
 * users. A local broadcast of a subscription purchase for the current account starts refreshVip,
 * which re-runs initVip until the user is VIP or the attempts run out. The receiver is registered
 * in onCreate and unregistered by a lifecycle observer on ON_DESTROY, so it lives as long as the
 * activity.
 */
package com.app.alescore

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.app.alescore.widget.SafeTextView
import com.app.alescore.widget.VipUserLogo
import com.app.alescore.util.AppUiUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.AccountIds
import com.android.billingclient.api.ProductDetails as BillingProduct
import unnamed.DialogUtils
import unnamed.ProductIdParser
import unnamed.CoroutineUtils as ReflectUtilKt
import com.android.billingclient.api.BillingResult as SetupResult
import java.util.ArrayList

class VipCenterActivity : LoadingActivity() {

    /**
     * Assigned in onCreate before the item decoration is added, so getItemOffsets can read its
     * data size.
     */
    private lateinit var vipAdapter: VipAdapter

    companion object {
        /**
         * Static for Java callers; no FLAG_ACTIVITY_NEW_TASK is added, so the context is expected
         * to be an Activity.
         */
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, VipCenterActivity::class.java))
        }
    }

    /**
     * Rows are JSON objects that must hold an "offer" convertible to BillingProduct.SubscriptionOfferDetails, since
     * convert dereferences it with !! and throws otherwise; convert also resets each row to the
     * plain outlined background with yhTv hidden.
     */
    inner class MyAdapter :
        BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_vip_center_goods) {
        private var pricingPhase: BillingProduct.PricingPhase? = null
        /**
         * Three cells share the screen width minus 60dp, with integer division: a 1080px screen at
         * density 3 gives (1080 - 180 - 1) / 3 = 299px per cell.
         */
        val itemWidth = (AppUiUtils.getScreenWidth(activity) -
                AppUiUtils.dpToPx(activity, 60f) - 1) / 3

        @SuppressLint("NotifyDataSetChanged")
        val itemClick = View.OnClickListener { view ->
            val adapter = this
            data.forEach {
                it.put("selected", false)
            }
            val item = view.tag as JSONObject
            item.put("selected", true)
            adapter.notifyDataSetChanged()
        }

        override fun convert(helper: BaseViewHolder, item: JSONObject) {
            helper.getView<View>(R.id.priceTv).minimumWidth = itemWidth
            helper.setVisible(R.id.yhTv, false)
            helper.setBackgroundRes(
                R.id.itemMain, R.drawable.shape_c_4_line_dp_1_ece0d3
            )
            item.getObject("offer", BillingProduct.SubscriptionOfferDetails::class.java)!!
        }

        fun setTargetItem(pricingPhase: BillingProduct.PricingPhase?) {
            this.pricingPhase = pricingPhase
        }
    }

    inner class VipAdapter :
        BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_vip_center_rights) {
        /**
         * "icon" holds a drawable resource id stored as an int, so getIntValue hands it straight
         * to setImageResource.
         */
        override fun convert(helper: BaseViewHolder, item: JSONObject) {
            helper.setImageResource(R.id.icon, item.getIntValue("icon"))
            helper.setText(R.id.name, item.getString("name"))
            helper.setText(R.id.desc, item.getString("desc"))
        }
    }

    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_SUBS_PAY_SUCCESS" -> {
                    val purchaseJson = intent.getStringExtra("purchase")
                    val purchase = JSON.parseObject(purchaseJson)
                    purchase?.takeIf {
                        it.getString("obfuscatedAccountId") == AccountIds.fromUserId(userId)
                    }?.let {
                        showToast(
                            activity.getString(
                                R.string.subscribe_success
                            ).replace("[appName]", activity.getString(R.string.app_name))
                        )
                        // Five attempts 3000 ms apart: refreshVip checks once now, then retries
                        // with 4, 3, 2 and 1 left, and the call with 0 just closes the loading
                        // view.
                        refreshVip(5, 3000)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        setContentView(R.layout.act_vip_center)
        // The string resources carry an [appName] placeholder; replaceFirst substitutes only its
        // first occurrence.
        findViewById<SafeTextView>(R.id.titleTv)?.text =
            getString(R.string.vip_page).replaceFirst("[appName]", getString(R.string.app_name))
        findViewById<SafeTextView>(R.id.okTv)?.text =
            getString(R.string.get_premium).replaceFirst("[appName]", getString(R.string.app_name))
        findViewById<ImageView>(R.id.backIv).let {
            it.setColorFilter(0xFFCE6B05.toInt())
            it.setOnClickListener {
                onBackClick()
            }
        }

        // Tapping the header only opens login for a signed-out user; see onLoginClick.
        findViewById<ConstraintLayout>(R.id.userVipView).setOnClickListener {
            onLoginClick()
        }

        val space = AppUiUtils.dpToPx(activity, 15f)
        // The goods list and its hint stay hidden on this page; only the benefit grid is shown.
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            visibility = View.GONE
        }
        findViewById<SafeTextView>(R.id.goodsHint).apply {
            visibility = View.GONE
        }
        vipAdapter = VipAdapter().also { adapter ->
            adapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.vipRecycler))
        }
        findViewById<RecyclerView>(R.id.vipRecycler).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // The layout manager must be a GridLayoutManager or the cast throws. With 10 items
                // and a span count of 3, position 9 is in row 9 / 3 = 3, which equals 10 / 3, so
                // it gets full bottom spacing, while position 4 sits in row 1, column 1 and gets
                // half spacing on every side.
                val position = parent.getChildAdapterPosition(view)
                val spanCount =
                    (parent.layoutManager as GridLayoutManager).spanCount
                val top = position / spanCount
                val left = position % spanCount
                val bottom = vipAdapter.data.count() / spanCount
                val right = spanCount - 1
                // Full spacing on the outer edges of the grid, half spacing between cells
                with(space) {
                    outRect.top = if (top == 0) this else (this / 2)
                    outRect.bottom = if (top == bottom) this else (this / 2)
                    outRect.left = if (left == 0) this else (this / 2)
                    outRect.right = if (left == right) this else (this / 2)
                }
            }
        })
        // Benefit rows are built from local resources rather than fetched; each carries an icon
        // resource, a name and a description.
        vipAdapter.setNewData(ArrayList<JSONObject>().apply {
            add(JSONObject().apply {
                put("icon", R.mipmap.vip_prediction_free)
                put("name", getString(R.string.mian_fei_yu_ce))
                put("desc", getString(R.string.mian_fei_yu_ce_hint))
            })
            add(JSONObject().apply {
                put("icon", R.mipmap.rocket)
                put("name", getString(R.string.accumulate_points))
                put("desc", getString(R.string.fast_speed))
            })
            add(JSONObject().apply {
                put("icon", R.mipmap.crown)
                put("name", getString(R.string.distinguished_logo))
                put("desc", getString(R.string.wear_crown))
            })
            add(JSONObject().apply {
                put("icon", R.mipmap.welcome_chat)
                put("name", getString(R.string.chatroom_broadcast))
                put("desc", getString(R.string.demonstrate_status))
            })
            add(JSONObject().apply {
                put("icon", R.mipmap.red_nickname)
                put("name", getString(R.string.exclusive_name))
                put("desc", getString(R.string.chatroom_red_name))
            })
            add(JSONObject().apply {
                put("icon", R.mipmap.all_time_high_vip)
                put("nameIcon", R.mipmap.ai_blue)
                put("name", getString(R.string.all_time_high))
                // Smart-filter rows join a shared label, a colon string and a row-specific hint
                // into one description.
                put(
                    "desc",
                    getString(R.string.smart_filters) + getString(R.string.colon) + getString(R.string.all_time_high_ps)
                )
            })
            add(JSONObject().apply {
                put("icon", R.mipmap.rank8_icon_vip)
                put("nameIcon", R.mipmap.ai_blue)
                put("name", getString(R.string.big_gap))
                put(
                    "desc",
                    getString(R.string.smart_filters) + getString(R.string.colon) + getString(R.string.big_gap_ps)
                )
            })
            add(JSONObject().apply {
                put("icon", R.mipmap.odds_dance_vip)
                put("nameIcon", R.mipmap.ai_blue)
                put("name", getString(R.string.dropping_odds))
                put(
                    "desc",
                    getString(R.string.smart_filters) + getString(R.string.colon) + getString(R.string.dropping_odds_ps)
                )
            })
            add(JSONObject().apply {
                put("icon", R.mipmap.odds_dance_vip_2)
                put("nameIcon", R.mipmap.ai_blue)
                put("name", getString(R.string.results_streak))
                put(
                    "desc",
                    getString(R.string.smart_filters) + getString(R.string.colon) + getString(R.string.results_streak_ps)
                )
            })
            add(JSONObject().apply {
                put("icon", R.mipmap.privileged1_icon)
                put("name", getString(R.string.more_privileges))
                put("desc", getString(R.string.come_soon))
            })
        })

        findViewById<LinearLayout>(R.id.ok).setOnClickListener {
            onVipClick()
        }
        // Fills the header from the current user value, so it shows something before the network
        // refresh started in onResume finishes.
        initUser(currentUser)
        findViewById<SafeTextView>(R.id.vip_pay_hint).visibility = View.GONE
        // Paired with the unregister on ON_DESTROY below, so each registration is removed exactly
        // once.
        LocalBroadcastManager.getInstance(activity)
            .registerReceiver(localReceiver, IntentFilter("ACTION_SUBS_PAY_SUCCESS"))

        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                LocalBroadcastManager.getInstance(activity)
                    .unregisterReceiver(localReceiver)
            }
        })
    }

    lateinit var adapter: MyAdapter
    /**
     * Dark status-bar icons over a transparent status bar; fitsSystemWindows(false) lets the
     * content draw beneath the bar.
     */
    override fun onInitImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .transparentStatusBar()
            .fitsSystemWindows(false)
            .init()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the page, for example after login from the header, so the header
        // and button follow the latest account state.
        initVip()
    }

    private fun onBackClick() {
        onBackPressed()
    }

    private fun initGoodsNet() {
        // Loads goods data on the IO dispatcher and parses it back on the main thread; a null
        // result ends the coroutine quietly, and thrown errors go to DEFAULT_SCOPE_ERROR_HANDLER.
        // lifecycleScope cancels the work when the activity is destroyed.
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val data = async(Dispatchers.IO) {
                VipCenterC.loadGoodsId02(this@VipCenterActivity)
            }.await()
            if (data == null) {
                return@launch
            }
            ProductIdParser.parse(data)
            ReflectUtilKt.d("支付：开始查询商品或订阅")
            ReflectUtilKt.d("支付：开始连接谷歌支付")
        }
    }

    private fun onLoginClick() {
        // A signed-in user gets no action from the header tap.
        if (currentUser == null) {
            LoginActivity.startActivity(activity as BaseActivity?, null as String?)
        }
    }

    fun onVipClick() {
        if (currentUser == null) {
            LoginActivity.startActivity(activity as BaseActivity?, null as String?)
        } else {
            // Ignores rapid repeat taps so one press starts at most one claim request.
            if (AppUiUtils.isRapidClick()) {
                return
            }
            val payID = "supa_pay_productid"
            doPayFree(payID)
        }
    }

    /**
     * Header states: a null user shows not-logged-in; a VIP with status 1 shows the expiry from
     * vipEndTime; status 2 shows a renewal failure dated by vipPeriodEndTime; any other VIP status
     * gives empty text; a non-VIP shows not-activated.
     */
    private fun initUser(user: JSONObject?) {
        findViewById<VipUserLogo>(R.id.vipUserLogo).refresh(
            user != null,
            user?.getString("logo"),
            isVipUser(user)
        )
        findViewById<SafeTextView>(R.id.vipStatus).text = when {
            user == null -> getString(R.string.not_login)
            isVipUser(user) -> when (user.getIntValue("status")) {
                1 -> getString(R.string.vip_expire_date).replace(
                    "[date]",
                    AppUiUtils.formatTime(
                        user.getLongValue("vipEndTime"),
                        getString(R.string.date_format_2)
                    )
                )

                2 -> getString(R.string.vip_renewal_fail).replace(
                    "[date]",
                    AppUiUtils.formatTime(
                        user.getLongValue("vipPeriodEndTime"),
                        getString(R.string.date_format_2)
                    )
                )

                else -> ""
            }

            else -> getString(R.string.not_activated)
        }
    }

    /**
     * delayTime is only passed through to act, as 0 when null, so refreshVip can carry its
     * remaining attempt count across the asynchronous refresh. The header and the button
     * visibility both come from the user passed to the callback.
     */
    private fun initVip(
        delayTime: Int? = null,
        act: ((Int) -> Unit)? = null
    ) {
        MainActivity.refreshVipNet2(activity) { userx ->
            initUser(userx)
            if (isVipUser(userx)) {
                findViewById<LinearLayout>(R.id.ok)?.visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ok)?.visibility = View.VISIBLE
            }
            act?.invoke(if (delayTime == null) 0 else delayTime)
        }
    }

    /**
     * delayTime counts the remaining attempts and delayMillis is the wait between them; a count of
     * zero or less only closes the loading view. The VIP check in the callback reads the
     * activity's user property.
     */
    fun refreshVip(
        delayTime: Int,
        delayMillis: Long
    ) {

        if (delayTime > 0) {
            showLoading()
            // Re-query the VIP state until it is active or the attempts run out
            initVip(delayTime) { delayTime0 ->
                if (isVipUser(currentUser)) {
                    closeLoading()
                } else {
                    // postDelayed on the decor view runs each retry on the main thread, after the
                    // previous refresh has answered.
                    activity.window.decorView.postDelayed(
                        { refreshVip(delayTime0 - 1, delayMillis) },
                        delayMillis
                    )
                }
            }
        } else {
            closeLoading()
        }
    }

    private fun doPay(
        product: BillingProduct?,
        offerDetails: BillingProduct.SubscriptionOfferDetails?
    ) {
        // Nothing happens unless both a product and an offer are given.
        if (product == null) return
        if (offerDetails == null) return
        val offerToken: String = offerDetails.offerToken
        val billingListener = { result: SetupResult ->
            if (result.responseCode == 3) {
                ReflectUtilKt.d("支付：onBillingSetupFinished：支付功能不可用")
                window.decorView.post {
                    DialogUtils.showDialog(
                        activity,
                        getString(R.string.dialog_get_gg_failed_title),
                        getString(R.string.dialog_get_gg_failed_message),
                        { PayUtil2.downloadPlayStore(activity) }
                    )
                }
            }
        }
        ReflectUtilKt.d("支付：开始支付订阅")
        ReflectUtilKt.d("支付：开始连接谷歌支付")
    }

    /**
     * A null id returns before any request. The claim runs on IO: code 1 shows a success toast,
     * starts a refresh and hides the button at once without waiting for it; code 2 shows the
     * level_5_can_get message; any other code does nothing.
     */
    private fun doPayFree(payID: String?) {
        if (payID == null) return
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val code = async(Dispatchers.IO) {
                HttpCoroutine.payFreeCoroutineA(this@VipCenterActivity, payID)
            }.await()
            when (code) {
                1 -> {
                    showToast(getString(R.string.supa_pay_success))
                    initVip()
                    findViewById<LinearLayout>(R.id.ok)?.visibility = View.GONE
                }

                2 -> {
                    showToast(getString(R.string.level_5_can_get))
                }

                else -> {}
            }
        }
    }

}
