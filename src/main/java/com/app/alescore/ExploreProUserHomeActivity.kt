/*
 * Shows one expert's home page: a profile header with a follow button, win-rate and profit
 * figures, a strip of recent results, a row of filter tabs and the expert's plan list. On create
 * and on every pull-to-refresh, initNet fetches the profile on the IO dispatcher while getUserNet
 * loads the plan list in a second coroutine; each result is applied on the main thread, where it
 * stops the refresh spinner and turns on the empty view. The content starts fully transparent and
 * fades in once the profile request finishes. Follow state lives in isCollected and fansCount,
 * which initCollect and the local broadcast receiver keep in step with CollectManager.
 */
package com.app.alescore

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.alescore.app.MyApp
import com.app.alescore.fragment.FragmentBKLianSaiJiFen
import com.app.alescore.fragment.FragmentExploreProgram
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.app.alescore.widget.SafeTextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout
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
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class ExploreProUserHomeActivity : AutoFinishActivity() {
    private var isCollected = false
    private var verticalOffset = 0
    private var fansCount = 0
    /**
     * Plan-list adapter that reuses the explore-program rows, adding one extra view type for an
     * end label.
     */
    open class MyAdapter(activity: BaseActivity) : FragmentExploreProgram.MyAdapter(activity, null) {
        override fun convertMatch(helper: BaseViewHolder, item: JsonObject) {
            // The parent does the binding; afterwards the userMain view is hidden in every match
            // row.
            super.convertMatch(helper, item)
            helper.setGone(R.id.userMain, false)
        }

        companion object {
            const val TYPE_END_LABEL = 20
        }

        init {
            // Runs on construction, so TYPE_END_LABEL is known to the multi-type delegate before
            // any data is set.
            getMultiTypeDelegate().registerItemType(TYPE_END_LABEL, R.layout.item_plan_end_label)
        }
    }

    val memberId by lazy {
        // A missing extra gives -1, which is then sent as the member id in the requests.
        intent.getLongExtra("memberId", -1)
    }

    private lateinit var adapter: MyAdapter
    private lateinit var nearResultAdapter: FragmentExploreProgram.NearResultAdapter
    private lateinit var subAdapter: FragmentBKLianSaiJiFen.TabAdapter
    var selectedOdds: JsonObject? = null
    var hasOuPei: Boolean = false
    var hasYaPan: Boolean = false
    var hasDaXiaoQiu: Boolean = false
    var hasCorner: Boolean = false
    var hasFree: Boolean = false

    /**
     * Listens for follow changes sent through LocalBroadcastManager; it is registered in onCreate
     * and unregistered in onDestroy.
     */
    private val localReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_COLLECT_CHANGED" -> {
                    val type = intent.getIntExtra("type", -1)
                    val ids = JsonParser.parseArray(intent.getStringExtra("ids"))
                    val collected = intent.getIntExtra("collected", -1)
                    // Any missing extra, an unparseable ids list, or a type other than 0 ends
                    // handling; type 0 is the kind used with CollectManager in initCollect.
                    if (type == -1) {
                        return
                    }
                    if (ids == null) {
                        return
                    }
                    if (collected == -1) {
                        return
                    }
                    if (type != 0) {
                        return
                    }
                    for (i in 0 until ids.size) {
                        val m = ids.getLongValue(i)
                        if (m == memberId) {
                            // The fan count only moves when the broadcast changes the state this
                            // page last saw: following while followed (collected 1 with
                            // isCollected true) leaves it as it is, so a repeated broadcast is not
                            // counted twice.
                            if (isCollected && collected == 0) {
                                fansCount--
                                if (fansCount < 0) {
                                    fansCount = 0
                                }
                                val tvHot = findViewById<SafeTextView>(R.id.loveMath)
                                tvHot?.setText(fansCount.toString())
                            } else if (!isCollected && collected == 1) {
                                fansCount++
                                if (fansCount < 0) {
                                    fansCount = 0
                                }
                                val tvHot = findViewById<SafeTextView>(R.id.loveMath)
                                tvHot?.setText(fansCount.toString())
                            }
                            // Runs after the count change on purpose, because that comparison
                            // needs the old isCollected; initCollect then re-reads the state from
                            // CollectManager and refreshes the button.
                            initCollect()
                            break
                        }
                    }
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun startActivity(activity: BaseActivity, memberId: Long?) {
            val intent = Intent(activity, ExploreProUserHomeActivity::class.java)
            intent.putExtra("memberId", memberId)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun onBackClicked(act: ExploreProUserHomeActivity, v: View) = act.activity.onBackPressed()

        @JvmStatic
        fun onCollectClicked(act: ExploreProUserHomeActivity, v: View) = act.findViewById<View>(R.id.collect).performClick()
    }

    /**
     * Blocking network call made on the calling thread, so it must be read off the main thread. It
     * posts the getExpertInfo parameters plus memberId and returns the "data" object, or null when
     * the body does not parse or any exception is thrown.
     */
    val mainNet: JsonObject?
        get() {
            val params = MainActivity.createCommonForNet(activity, "getExpertInfo")
            params.put("memberId", memberId)
            try {
                val request = HttpRequest(
                    "https://api.sportsfeed.example/league/data",
                    null,
                    null,
                    null,
                    params.toJSONString(),
                    null,
                    0
                )
                val response = HttpClient(request).execute()
                val body = response.body?.string()
                // The parse result can be null, which is why the next line uses a safe call.
                val resultJson = JsonParser.parseObject(body)
                return resultJson?.getJSONObject("data")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

    @SuppressLint("CutPasteId", "SetTextI18n")
    private fun setView(item: JsonObject) {
        val logoUrl = item.getString("logo")
        val fc = Glide.with(activity)
        .load(logoUrl)
        .error(R.mipmap.no_login_user_logo)
        .placeholder(R.mipmap.no_login_user_logo)
            .circleCrop()
        val transitionOptions = DrawableTransitionOptions()
        transitionOptions.transition(MyApp.lruCache)
        fc.transition(transitionOptions)
        fc.into(findViewById<ImageView>(R.id.userLogo))

        findViewById<SafeTextView>(R.id.userName)?.apply {
            text = item.getString("nickName")
        }
        findViewById<SafeTextView>(R.id.loveMath)?.apply {
            text = item.getString("fansCount")
        }
        // The intro view is made visible first, then hidden again when the intro is empty, so a
        // refresh that brings an intro back shows it.
        findViewById<SafeTextView>(R.id.titleUser)?.apply {
            visibility = View.VISIBLE
        }
        val introduce = item.getString("introduce")
        if(introduce == null || introduce.isEmpty()) {
            findViewById<SafeTextView>(R.id.titleUser)?.apply {
                visibility = View.GONE
            }
        }
        findViewById<SafeTextView>(R.id.titleUser)?.apply {
            text = item.getString("introduce")
        }
        // Reads winCount as a double so the division keeps its fraction: winCount 7 and allCount
        // 10 give 7.0 / 10 * 100 = 70, shown as "70%". When allCount is 0 the text is "0%" and no
        // division is done.
        val win_rate_str = if (item.getIntValue("allCount") > 0) {
            String.format("%.0f%%", item.getDoubleValue("winCount") / item.getIntValue("allCount") * 100)
        } else {
            "0%"
        }
        findViewById<TextView>(R.id.winRateTv)?.text = win_rate_str
        val win_desc =
            activity.getString(R.string.prediction_win) + " " + item.getIntValue("winCount") + "/" + item.getIntValue("allCount")
        findViewById<TextView>(R.id.winRateDesc)?.text = win_desc

        var moneyRate = item.getDoubleValue("moneyRate")
        // Rounded to whole percent, so a moneyRate of 12.6 shows as "13%".
        findViewById<TextView>(R.id.profitTv)?.text = "${String.format("%.0f", moneyRate)}%"
        val jinXYLString = activity.getString(R.string.jin_x_chang_ying_li_full)
        findViewById<TextView>(R.id.profitDesc)?.text =
            String.format(jinXYLString, item.getIntValue("ratePlanCount"))

        // winList is a list of integers; with 5 entries the label is built from the "recent x"
        // string with 5 plus a colon, and the strip is filled with those values. An empty or
        // missing list hides the whole strip.
        if (AppUiUtils.isListNotEmpty(item.getJSONArray("winList"))) {
            findViewById<LinearLayout>(R.id.nearResultView)?.visibility = View.VISIBLE
            var zjxcStr =
                String.format(getString(R.string.zui_jin_x_chang), item.getJSONArray("winList").size) + getString(R.string.colon)
            findViewById<TextView>(R.id.nearResultTv)?.text = zjxcStr
            nearResultAdapter.setNewData(item.getJSONArray("winList")?.toJavaList(Int::class.java))
        } else {
            findViewById<LinearLayout>(R.id.nearResultView)?.visibility = View.GONE
        }
    }

    /**
     * Loads the plan list. It is launched from inside initNet, so it runs at the same time as the
     * profile request and both coroutines stop the spinner.
     */
    private fun getUserNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val result = async(Dispatchers.IO, block = ExpertPlanListFetcher(this@ExploreProUserHomeActivity))
            val item = result.await()
            AppUiUtils.stopRefresh(findViewById<SwipeRefreshLayout>(R.id.refreshLayout))
            adapter.isUseEmpty(true)
            if (item != null) {
                // A missing data object or planList gives an empty list, which brings up the empty
                // view enabled just above.
                adapter.setNewData(item.getJSONObject("data")?.getJSONArray("planList")?.toJavaList(JsonObject::class.java) ?: ArrayList())
                // The tabs are rebuilt on first load (nothing selected) or when the selected tab
                // has no gameType, since getIntValue returns 0 when the key is missing, as on the
                // "all matches" tab. A selected tab with gameType 1 to 4 or -1 keeps the current
                // tab row.
                if (selectedOdds != null) {
                    if (selectedOdds?.getIntValue("gameType") == 0) {
                        selectCompany(null)
                    }
                } else {
                    selectCompany(null)
                }
            }
        }
    }

    /**
     * Sets the follow icon and label from CollectManager and rebinds the click listener. It is
     * called on create and again after every matching broadcast, so the listener always reads the
     * latest isCollected.
     */
    private fun initCollect() {
        if (CollectManager.isCollected(0, memberId)) {
            isCollected = true
            findViewById<ImageView>(R.id.collectImg)?.apply {
                setImageResource(R.mipmap.love_white)
            }
            findViewById<SafeTextView>(R.id.collectTv)?.apply {
                text = getString(R.string.yi_guan_zhu)
            }
        } else {
            isCollected = false
            findViewById<ImageView>(R.id.collectImg)?.apply {
                setImageResource(R.mipmap.component_love_witch)
            }
            findViewById<SafeTextView>(R.id.collectTv)?.apply {
                text = getString(R.string.action_guan_zhu)
            }
        }
        findViewById<LinearLayout>(R.id.collect)?.setOnClickListener {
            // CollectManager takes a JSON array of ids even for one member.
            val ids = JsonArray()
            ids.add(memberId)
            if (isCollected) {
                CollectManager.cancelCollect(activity, 0, ids)
            } else {
                CollectManager.collect(activity, 0, ids, true)
            }
        }
    }

    /**
     * Full reload. The profile request starts first, getUserNet then launches the plan request
     * alongside it, and only after that does this coroutine await the profile.
     */
    private fun initNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val result = async(Dispatchers.IO, block = MainNetFetcher(this@ExploreProUserHomeActivity))
            getUserNet()
            var item = result.await() as JsonObject?
            AppUiUtils.stopRefresh(findViewById<SwipeRefreshLayout>(R.id.refreshLayout))
            adapter.isUseEmpty(true)
            if (item != null) {
                // fansCount is reset from the server on each load, replacing any local changes
                // made by the broadcast receiver.
                fansCount = item.getIntValue("fansCount")
                setView(item)
            }
            // Runs even when the profile request failed, so the page never stays invisible.
            showFirst()
        }
    }

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    private fun selectCompany(item: JsonObject?) {
        selectedOdds = item
        if (item == null) {
            // "All matches" is always the first tab and has no gameType; each has-flag that is
            // true appends one tab with its own gameType, and the free tab uses gameType -1 with
            // free set to true.
            val list: MutableList<JsonObject> = ArrayList()
            val gsObject = JsonObject()
            gsObject.put("name", getString(R.string.all_matches))
            list.add(gsObject)
            // selectedOdds was set to null just above, so this branch always selects the first
            // tab.
            if (selectedOdds == null) {
                selectedOdds = list[0]
            }
            if (hasOuPei) {
                val oupeiObject = JsonObject()
                oupeiObject.put("name", getString(R.string.mid_1x2))
                oupeiObject.put("gameType", 1)
                list.add(oupeiObject)
            }
            if (hasYaPan) {
                val yapanObject = JsonObject()
                yapanObject.put("name", getString(R.string.full_ya_pan))
                yapanObject.put("gameType", 2)
                list.add(yapanObject)
            }
            if (hasDaXiaoQiu) {
                val daxiaoObject = JsonObject()
                daxiaoObject.put("name", getString(R.string.full_da_xiao_qiu))
                daxiaoObject.put("gameType", 3)
                list.add(daxiaoObject)
            }
            if (hasCorner) {
                val cornerObject = JsonObject()
                cornerObject.put("name", getString(R.string.corner))
                cornerObject.put("gameType", 4)
                list.add(cornerObject)
            }
            if (hasFree) {
                val cornerObject = JsonObject()
                cornerObject.put("name", getString(R.string.mian_fei))
                cornerObject.put("gameType", -1)
                cornerObject.put("free", true)
                list.add(cornerObject)
            }
            subAdapter.setSelected(selectedOdds)
            subAdapter.setNewData(list)
        } else {
            subAdapter.setSelected(item)
            subAdapter.notifyDataSetChanged()

            // Shows the spinner and reloads. The new plan list then leaves this selection as it
            // is, unless the chosen tab has no gameType.
            AppUiUtils.startRefresh(findViewById<SwipeRefreshLayout>(R.id.refreshLayout)) {
                initNet()
            }
        }
    }

    private fun showFirst() {
        // Animates over 200 ms only while the content is still partly hidden, so later refreshes
        // do not run the fade again.
        findViewById<CoordinatorLayout>(R.id.contentLayout2)?.run {
            if (alpha < 1f) {
                AppUiUtils.animateAlpha(this, 1f, 200L, null)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_explore_pro_user_home)
        findViewById<ImageView>(R.id.backIv).setColorFilter(Color.WHITE)
        findViewById<ImageView>(R.id.backIv).setOnClickListener {
            activity.onBackPressed()
        }
        initCollect()
        // Pull-to-refresh works only when the app bar is fully expanded (offset 0), or always when
        // the bar cannot scroll; otherwise a downward swipe while the bar is collapsed would start
        // a refresh instead of expanding it.
        findViewById<AppBarLayout>(R.id.appBarLayout)?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            this.verticalOffset = verticalOffset
            if (appBarLayout.totalScrollRange <= 0) {
                findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.run {
                    isEnabled = true
                }
            } else {
                findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.run {
                    isEnabled = verticalOffset == 0
                }
            }
        })
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeColors(getResources().getColor(R.color.colorAccent))
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener { initNet() }
        // Hidden until showFirst fades it in after the first profile load.
        findViewById<CoordinatorLayout>(R.id.contentLayout2)?.run {
            alpha = 0f
        }

        val layoutManager = LinearLayoutManager(
            activity,
            LinearLayoutManager.VERTICAL,
            false
        )
        findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(layoutManager)
        adapter = MyAdapter(activity)
        adapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        adapter.setEmptyView(R.layout.layout_empty)
        // Kept off until a response arrives, so the empty layout does not appear while loading.
        adapter.isUseEmpty(false)
        adapter.setLoadMoreView(MyLoadMoreView())
        // The list is never paged: every load-more request is ended at once.
        adapter.setOnLoadMoreListener(
            { adapter.loadMoreEnd() },
            findViewById<RecyclerView>(R.id.recyclerView)
        )
        nearResultAdapter = FragmentExploreProgram.NearResultAdapter()
        nearResultAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.nearResultRecycler))
        // A tab whose tag is not a JsonObject passes null, which rebuilds the tab row instead of
        // reloading.
        subAdapter = FragmentBKLianSaiJiFen.TabAdapter(activity) { view ->
            selectCompany(view.tag as? JsonObject)
        }
        subAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.subRecyclerView))
        val space = AppUiUtils.dpToPx(activity, 10.0f)
        findViewById<RecyclerView?>(R.id.subRecyclerView)?.addItemDecoration(
            ExploreProUserHomeTabSpaceDecoration(space)
        )

        val intentFilter = IntentFilter()
        intentFilter.addAction("ACTION_COLLECT_CHANGED")
        // Registered before the first load so follow changes made elsewhere are caught for this
        // activity's whole lifetime.
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, intentFilter)

        // Shows the spinner and triggers the first load through the refresh callback.
        AppUiUtils.startRefresh(findViewById<SwipeRefreshLayout>(R.id.refreshLayout)) {
            initNet()
        }

        sendAutoFinishEvent()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Wrapped in try so a failed unregister is only logged and does not break teardown.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
