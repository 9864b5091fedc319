/*
 * Shows a grid of free coin goods, lets the user pick one and claim it, and shows the user's coin
 * balance. onCreate builds the views, binds MyAdapter to the RecyclerView, fills the user header
 * through initUser and starts initFreeGoodsNet, which loads the goods and pre-selects the first
 * one. MyAdapter keeps the selection as a "selected" flag on each item's JSONObject, and
 * onFreePayClick reads that flag to find the productId it sends to doPayFree. After a successful
 * claim, on every onResume and on a matching purchase broadcast, initVip refreshes the user and
 * redraws the header through initUser.
 */
package com.app.alescore

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.CoroutineUtils
import unnamed.RefreshCallback
import com.android.billingclient.api.BillingResult as ca
import com.android.billingclient.api.ProductDetails as qx0

class CoinCenterActivity : LoadingActivity() {
    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            start(context)
        }

        fun start(context: Context) {
            context.startActivity(Intent(context, CoinCenterActivity::class.java))
        }

        @JvmStatic
        fun onLoginClick(act: CoinCenterActivity, v: View) = act.onLoginClick(v)
    }
    /**
     * Assigned in onCreate before the item decoration, the network callbacks or the receiver can
     * read it, so touching it earlier throws.
     */
    lateinit var adapter: MyAdapter
    /**
     * Each item is a JSONObject from the goods response; "goldCoin" fills the coin label and a
     * mutable "selected" key marks the single chosen item.
     */
    inner class MyAdapter : BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_coin_center_goods) {

        /**
         * Keeps at most one item selected: every flag in data is cleared, then only the tapped
         * item's flag is set. A full refresh follows because the previously selected cell can be
         * anywhere in the list.
         */
        @SuppressLint("NotifyDataSetChanged")
        val itemClick = View.OnClickListener { v ->
            for (it in data) {
                it["selected"] = false
            }
            val tag = v.tag as JSONObject
            tag["selected"] = true
            notifyDataSetChanged()
        }

        public override fun convert(helper: BaseViewHolder, item: JSONObject) {

            convertFree(helper, item)
        }

        /**
         * Every row is drawn as free: the price label always shows the free-of-charge string and
         * yhView is always hidden.
         */
        private fun convertFree(helper: BaseViewHolder, item: JSONObject) {
            // The default border is set on every bind because rows are recycled, so a view that
            // showed a selected item must be reset first.
            helper.setBackgroundRes(R.id.itemMain, R.drawable.shape_c_4_line_dp_1_ece0d3)
            helper.setVisible(R.id.yhView, false)
            helper.setText(R.id.coinTv, item.getString("goldCoin"))
            helper.setText(R.id.priceTv, getString(R.string.mian_fei))
            val selected = item.getBooleanValue("selected")
            if (selected) {
                helper.setBackgroundRes(
                    R.id.itemMain,
                    R.drawable.shape_c_4_line_dp_2_ff4f01_bg_fff9e7
                )
            }
            // The bound JSONObject rides on the view's tag, so the shared itemClick listener can
            // tell which item was tapped.
            helper.getView<View>(R.id.itemMain).tag = item
            helper.getView<View>(R.id.itemMain).setOnClickListener(itemClick)
        }
    }


    override fun onInitImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .transparentStatusBar()
            .fitsSystemWindows(false)
            .init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        setContentView(R.layout.act_coin_center)

        // The title, description and buy texts hold a literal "[appName]" placeholder, which is
        // swapped for the app_name string.
        findViewById<SafeTextView>(R.id.titleTv)?.text = getString(R.string.coin).replace("[appName]", getString(R.string.app_name))
        findViewById<SafeTextView>(R.id.coinDescTv)?.text = getString(R.string.no_withdrawn).replace("[appName]", getString(R.string.app_name))
        findViewById<SafeTextView>(R.id.buyCoinTv)?.text = getString(R.string.buy_coin).replace("[appName]", getString(R.string.app_name))
        findViewById<SafeTextView>(R.id.okTv)?.text = getString(R.string.supa_go_to_pay)

        findViewById<ImageView>(R.id.backIv).setColorFilter(0xffce6b05.toInt())
        findViewById<ImageView>(R.id.backIv).setOnClickListener {onBackClick(it) }

        findViewById<SafeTextView>(R.id.loginTv).setOnClickListener {onLoginClick(it) }
        // loginTv and rightTv start hidden; initUser below makes one of them visible depending on
        // whether a user is signed in.
        findViewById<SafeTextView>(R.id.loginTv).visibility = View.INVISIBLE

        findViewById<SafeTextView>(R.id.rightTv).setOnClickListener {onHistoryClick(it) }
        findViewById<SafeTextView>(R.id.rightTv).visibility = View.INVISIBLE

        adapter = MyAdapter()
        adapter.bindToRecyclerView(findViewById(R.id.recyclerView))

        // Cells get the full space on outer edges and half on inner edges, so two neighbours add
        // up to one full gap. With spanCount 3 and 7 items, index 4 is row 1, column 1 and gets
        // half on all four sides. Index 6 is row 2, which equals (7 - 1) / 3 = 2, so it gets the full
        // space at the bottom and at the left.
        val space = AppUiUtils.dpToPx(activity, 15f)
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val curIndex = parent.getChildAdapterPosition(view)
                val layoutManager = parent.layoutManager as GridLayoutManager
                val spanSize = layoutManager.spanCount
                val countRaw = (curIndex / spanSize)
                val countCol = (curIndex % spanSize)
                val countRawLast = ((adapter.data.size - 1) / spanSize)
                outRect.top = if (countRaw != 0) space / 2 else space
                outRect.bottom = if (countRaw == countRawLast) space else space / 2

                outRect.left = if (countCol != 0) space / 2 else space
                outRect.right = if (countCol == spanSize - 1) space else space / 2
            }
        })


        findViewById<SafeTextView>(R.id.vip_pay_hint).visibility = View.GONE

        findViewById<LinearLayout>(R.id.ok).setOnClickListener { onFreePayClick(it) }


        // The header is drawn first from the cached user, and onResume then refreshes it from the
        // network.
        initUser(currentUser)
        initFreeGoodsNet()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initFreeGoodsNet() {
        // The request runs on the IO dispatcher while the coroutine itself stays tied to the
        // activity's lifecycle; errors go to the shared handler.
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val vo = async(Dispatchers.IO) {
                HttpCoroutine.freeGoodsCoroutineA(activity)
            }.await()
            // A null response leaves the grid empty and never touches the adapter.
            if (vo == null) {
                return@launch
            }
            // The first item is pre-selected, so tapping pay works without a prior tap; an empty
            // list leaves nothing selected.
            if (vo.size > 0) {
                val freeGoods = vo.getJSONObject(0)
                freeGoods["selected"] = true
            }
            // The new data and the redraw are queued on the decor view's message queue instead of
            // being applied inline.
            window.decorView.post {
                adapter.setNewData(vo as List<JSONObject>)
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Runs on every return to this screen, so the balance shown is refetched each time.
     */
    override fun onResume() {
        super.onResume()
        initVip()
    }
    private fun onBackClick(@Suppress("UNUSED_PARAMETER") view: View) {
        onBackPressed()
    }

    /**
     * Without a user the login screen opens instead of the coin history.
     */
    fun onHistoryClick(@Suppress("UNUSED_PARAMETER") view: View) {
        val user = currentUser
        if (user == null) {
            LoginActivity.startActivity(activity, null)
            return
        }
        activity.startActivity(Intent(activity, CoinHistoryActivity::class.java))
    }

    private fun onLoginClick(@Suppress("UNUSED_PARAMETER") view: View) {
        val user = currentUser
        if (user == null) {
            LoginActivity.startActivity(activity, null)
        }
    }

    /**
     * Checks run in order: a signed-in user, a balance cap, a rapid-click guard, and then a
     * selected item.
     */
    private fun onFreePayClick(@Suppress("UNUSED_PARAMETER") view: View) {
        val user = currentUser
        if (user == null) {
            LoginActivity.startActivity(activity, null)
            return
        }
        // A balance of 3000 or more blocks the claim and shows the limit in a toast; 2999.5 still
        // passes.
        if (user.getDoubleValue("ableBlance") >= 3000.0) {
            showToast(getString(R.string.zui_dui_ling_qv_x_jin_bi).format(3000))
            return
        }
        if (AppUiUtils.isRapidClick()) {
            return
        }
        val list = adapter.data
        var freeGoods: JSONObject? = null
        for (item in list) {
            if (item.getBooleanValue("selected")) {
                freeGoods = item
                break
            }
        }
        // If nothing is selected, which happens with an empty list, the tap does nothing.
        if (freeGoods != null) {
            doPayFree(freeGoods.getString("productId"))
        }

    }
    /**
     * Only ON_DESTROY matters here, and it removes localReceiver from the local broadcast manager.
     */
    private fun onLifecycleEvent(owner: LifecycleOwner, e: Lifecycle.Event){
        if (e == Lifecycle.Event.ON_DESTROY) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
        }
    }

    private fun initGoodsNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val vo = async(Dispatchers.IO) {
                HttpCoroutine.goodsCoroutineC(activity)
            }.await()
            if (vo == null) {
                return@launch
            }
            // Keeps one productId per goods item in response order; three items give three ids.
            val productIds = List(vo.size) { vo.getJSONObject(it).getString("productId") }
            val onBillingSetupFinished = { result: ca ->
                // 3: billing unavailable
                if (result.responseCode == 3) {
                    window.decorView.post(RefreshCallback(this@CoinCenterActivity))
                }
            }
            // The product list passed to this lambda is ignored, and the grid shows the raw goods
            // response instead.
            val onProductDetailsResponse = { _: List<qx0> ->
                window.decorView.post {
                    adapter.setNewData(vo as List<JSONObject>)
                    adapter.notifyDataSetChanged()
                }
            }
            CoroutineUtils.d("支付：开始查询商品或订阅")
            CoroutineUtils.d("支付：开始连接谷歌支付")
        }
    }
    /**
     * A null user shows the login prompt and hides the coin icon, the balance and the history
     * link. Otherwise the reverse applies and the balance is filled in.
     */
    private fun initUser(user: JSONObject?) {
        if (user == null) {
            findViewById<SafeTextView>(R.id.loginTv).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv01).visibility = View.INVISIBLE
            findViewById<SafeTextView>(R.id.coinTv).visibility = View.INVISIBLE
            findViewById<SafeTextView>(R.id.rightTv).visibility = View.INVISIBLE
        } else {
            findViewById<SafeTextView>(R.id.loginTv).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv01).visibility = View.VISIBLE
            findViewById<SafeTextView>(R.id.coinTv).visibility = View.VISIBLE
            // The balance is rounded to a whole number, so 1234.6 shows as "1235".
            findViewById<SafeTextView>(R.id.coinTv).text = "%.0f".format(user.getDoubleValue("ableBlance"))
            findViewById<SafeTextView>(R.id.rightTv).visibility = View.VISIBLE

        }
    }

    /**
     * A null product returns before any callback is built.
     */
    private fun doPay(productDetails: qx0?) {
        productDetails?: return
        val onBillingSetupFinished = { result: ca ->
            // 3: billing unavailable
            if (result.responseCode == 3) {
                CoroutineUtils.d("支付：onBillingSetupFinished：支付功能不可用")
                window.decorView.post(RefreshCallback(this))
            }
        }
        // This lambda only logs the result code it receives.
        val onProductDetailsResponse = { code: Int ->
            CoroutineUtils.d("支付：onProductDetailsResponse：启动支付结果：code = $code")
        }
        CoroutineUtils.d("支付：开始支付商品")
        CoroutineUtils.d("支付：开始连接谷歌支付")
    }

/**
 * A null productId returns at once, so no request is sent.
 */
private fun doPayFree(productId: String?) {
    productId?: return
    lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
        val result = async(Dispatchers.IO) {
            HttpCoroutine.payFreeCoroutineA(activity, productId)
        }.await()
        // Result 1 means success, which shows a toast and refreshes the user. Result 2 shows the
        // level requirement toast. Null or any other value does nothing.
        when (result?.toInt()) {
            1 -> {
                showToast(getString(R.string.supa_pay_success))
                initVip()
            }
            2 -> showToast(getString(R.string.level_5_can_get))
        }
    }
}
    /**
     * refreshVipNet2 passes the refreshed user to initUser. complete then receives the vipLevel
     * argument, or 0 when none is given, and not a value from the response.
     */
    private fun initVip(vipLevel: Int? = null, complete: ((Int)->Unit)? = null) {
        MainActivity.refreshVipNet2(activity) { initUser(it); complete?.invoke(vipLevel ?: 0) }
    }
    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_IN_APP_PAY_SUCCESS" -> {
                    JSON.parseObject(intent.getStringExtra("purchase"))?.let { json ->
                        if (json.getString("obfuscatedAccountId") == userId.toString()) {
                            showToast(getString(R.string.purchase_success))
                            initVip(complete = { adapter.notifyDataSetChanged() })
                        }
                    }
                }
            }
        }
    }
}
