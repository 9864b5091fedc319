/*
 * Builds a home screen for an expert account from three parallel network fetches. onResume and
 * pull-to-refresh both run initNet, which starts the three fetchers on the IO dispatcher and waits
 * for all of them. It then flattens the results into one list of JSONObject rows, each tagged with
 * an "itemType" constant, and replaces the adapter's data. MyAdapter maps each itemType to a
 * layout, binds the fields and attaches click listeners that open the message, plan and income
 * screens. The two edit flags and the edit button are reset and then set again from the info
 * result on every load.
 */
package com.app.alescore

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.app.alescore.app.MyApp
import com.app.alescore.fragment.FragmentMainFootballPage
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.app.alescore.widget.SafeTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Date

class MyExplorerHomeActivity : LoadingActivity() {
    /**
     * Assigned in onCreate and used by initNet, so initNet must not run before onCreate has
     * finished.
     */
    private lateinit var adapter: MyAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_my_explorer_home)
        findViewById<ImageView?>(R.id.backIv)?.setOnClickListener { onBackPressed() }
        findViewById<SafeTextView?>(R.id.titleTv)?.text = getString(R.string.zhuan_jia_zhu_ye)

        findViewById<SwipeRefreshLayout?>(R.id.refreshLayout)?.setColorSchemeColors(getResources().getColor(R.color.colorAccent))
        // Pull-to-refresh reloads everything through the same path as onResume.
        findViewById<SwipeRefreshLayout?>(R.id.refreshLayout)?.setOnRefreshListener { initNet() }

        findViewById<RecyclerView?>(R.id.recyclerView)?.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        findViewById<RecyclerView?>(R.id.recyclerView)?.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        adapter = MyAdapter(activity)
        adapter.bindToRecyclerView(findViewById<RecyclerView?>(R.id.recyclerView))
        // The empty layout is registered but switched off until the first load has finished, so it
        // does not show while the list is still blank; initNet turns it on just before setting
        // data.
        adapter.setEmptyView(R.layout.layout_empty)
        adapter.isUseEmpty(false)
        adapter.setLoadMoreView(MyLoadMoreView())
        // The load-more callback only ends loading, so the list never pages; every row comes from
        // one initNet call.
        adapter.setOnLoadMoreListener(
            { adapter.loadMoreEnd() },
            findViewById<RecyclerView?>(R.id.recyclerView)
        )

        findViewById<ImageView?>(R.id.planEdit)?.setOnClickListener {
            // The flags are read when the button is tapped, so it passes the values from the
            // latest completed load.
            PlanEditActivity.startActivity(activity, canEditFangAn, canEditYuCe)
        }
        // Hidden until a loaded info object grants at least one publish permission.
        findViewById<ImageView?>(R.id.planEdit)?.visibility = View.INVISIBLE
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from an edit or detail screen reloads the page.
        AppUiUtils.startRefresh(findViewById<SwipeRefreshLayout?>(R.id.refreshLayout)) { initNet() }
    }

    /**
     * Both flags start false and are reset to false at the start of each result pass; only the
     * info payload can set them to true.
     */
    private var canEditFangAn = false
    private var canEditYuCe = false
    private fun initNet() {
        // Launched in lifecycleScope, so the work ends with the activity; exceptions go to
        // MainActivity's shared handler.
        lifecycleScope.launch(MainActivity.Companion.DEFAULT_SCOPE_ERROR_HANDLER) {
            // All three async calls start before any await, so the requests run at the same time;
            // the later awaits only collect the results.
            val adminExpertInfoFetcher =
                async(Dispatchers.IO, block = AdminExpertInfoFetcher(this@MyExplorerHomeActivity))
            val expertMessageFetcher =
                async(Dispatchers.IO, block = ExpertMessageFetcher(this@MyExplorerHomeActivity))
            val dayPlanFetcher =
                async(Dispatchers.IO, block = DayPlanFetcher(this@MyExplorerHomeActivity))

            val info = adminExpertInfoFetcher.await()
            val message = expertMessageFetcher.await()
            val plan = dayPlanFetcher.await()

            // The spinner stops only after all three results have arrived.
            AppUiUtils.stopRefresh(findViewById<SwipeRefreshLayout?>(R.id.refreshLayout))

            // The reset comes before the info check, so a null info leaves both flags false and
            // the edit button hidden.
            canEditFangAn = false
            canEditYuCe = false
            findViewById<ImageView?>(R.id.planEdit)?.visibility = View.INVISIBLE
            info?.let {
                canEditFangAn = it.getBooleanValue("canPublishPlan")
                canEditYuCe = it.getBooleanValue("canPublishPredict")
                if (canEditFangAn||canEditYuCe){
                    findViewById<ImageView?>(R.id.planEdit)?.visibility = View.VISIBLE
                }
            }
            // 专家信息
            val infoVo = JSONObject().apply { put("itemType", TYPE_EXPLORER_INFO) }
            // putAll runs after itemType is set, so any "itemType" key inside info would replace
            // TYPE_EXPLORER_INFO.
            info?.let { infoVo.putAll(it) }

            val space = JSONObject().apply { put("itemType", TYPE_SPACE) }
            // 系统消息
            val messageTitle = JSONObject().apply {
                put("itemType", TYPE_LIST_LABEL)
                put("name", getString(R.string.xi_tong_xiao_xi))
            }
            // With no messages this trailer becomes the TYPE_EMPTY placeholder instead of a "show
            // all" link; the plan trailer below follows the same rule.
            val messageAll = JSONObject().apply {
                put(
                    "itemType",
                    if (message.isNullOrEmpty()) TYPE_EMPTY else TYPE_SHOW_ALL_MESSAGE
                )
            }
            // 计划
            val planTitle = JSONObject().apply {
                put("itemType", TYPE_LIST_LABEL)
                put("name", getString(R.string.jin_ri_dong_tai))
            }
            val planAll = JSONObject().apply {
                put(
                    "itemType",
                    if (plan.isNullOrEmpty()) TYPE_EMPTY else TYPE_SHOW_ALL_PLAN
                )
            }
            // For example, 2 messages and no plans give 8 rows: info, space, message label,
            // message 1, message 2, message show-all, plan label, empty placeholder.
            val list: ArrayList<JSONObject> = ArrayList<JSONObject>()
            list.add(infoVo)
            list.add(space)
            list.add(messageTitle)
            // the fetched entries go between the label and the trailing "show all" item
            if (!message.isNullOrEmpty()) {
                list.addAll(message.toJavaList(JSONObject::class.java))
            }
            list.add(messageAll)
            list.add(planTitle)
            if (!plan.isNullOrEmpty()) {
                list.addAll(plan.toJavaList(JSONObject::class.java))
            }
            list.add(planAll)

            // The empty view is enabled here, after the first successful fetch, and setNewData
            // replaces the whole list each time.
            adapter.isUseEmpty(true)
            adapter.setNewData(list)
        }
    }

    companion object {
        /**
         * These values go into each row's "itemType" and are registered as view types in
         * MyAdapter; convert switches on the same values.
         */
        const val TYPE_EXPLORER_INFO: Int = 1  //专家信息
        const val TYPE_SPACE: Int = 2  //空白
        const val TYPE_LIST_LABEL: Int = 3   //列表标题的标签
        const val TYPE_SYSTEM_MESSAGE: Int = 4  //系统消息
        const val TYPE_EMPTY: Int = 5  //没有数据时的占位
        const val TYPE_SHOW_ALL_MESSAGE: Int = 6  //系统消息，查看全部
        const val TYPE_PLAN: Int = 7  //计划
        const val TYPE_SHOW_ALL_PLAN: Int = 8  //计划，查看全部

        @JvmStatic
        fun loadHomeData(act: MyExplorerHomeActivity) = act.initNet()
    }

    /**
     * The class and most of its members are open, so a subclass can replace a binding or a click
     * handler.
     */
    open class MyAdapter(val activity: BaseActivity) :
        BaseQuickAdapter<JSONObject, BaseViewHolder>(null) {
        init {
            // The delegate is installed before any binding. The two show-all types share
            // layout_show_all and differ only in the listener that convert attaches.
            this.multiTypeDelegate = ItemTypeResolver()
            this.multiTypeDelegate.apply {
                registerItemType(TYPE_EXPLORER_INFO, R.layout.item_my_explorer_home_info)
                registerItemType(TYPE_SPACE, R.layout.item_view_space)
                registerItemType(TYPE_LIST_LABEL, R.layout.item_my_explorer_home_list_label)
                registerItemType(TYPE_SYSTEM_MESSAGE, R.layout.item_my_explorer_home_system_message)
                registerItemType(TYPE_EMPTY, R.layout.layout_empty)
                registerItemType(TYPE_SHOW_ALL_MESSAGE, R.layout.layout_show_all)
                registerItemType(TYPE_PLAN, R.layout.item_my_explorer_home_plan)
                registerItemType(TYPE_SHOW_ALL_PLAN, R.layout.layout_show_all)
            }
        }

        override fun convert(helper: BaseViewHolder, item: JSONObject) {
            // TYPE_SPACE and TYPE_EMPTY have no branch; their layouts are shown unchanged.
            when (helper.itemViewType) {
                TYPE_EXPLORER_INFO -> convertInfo(helper, item)
                TYPE_LIST_LABEL -> helper.setText(R.id.labelTv, item.getString("name"))
                TYPE_SYSTEM_MESSAGE -> convertMessage(helper, item)
                TYPE_SHOW_ALL_MESSAGE -> helper.getView<View>(R.id.textView)
                    .setOnClickListener(onMessageAllClick)

                TYPE_PLAN -> convertPlan(helper, item)
                TYPE_SHOW_ALL_PLAN -> helper.getView<View>(R.id.textView)
                    .setOnClickListener(onPlanAllClick)
            }
        }

        /**
         * Opens the full message list; it is also the handler for the message show-all row.
         */
        open val onMessageAllClick: View.OnClickListener = View.OnClickListener {
            activity.startActivity(
                Intent(
                    activity,
                    MyExplorerMessageListActivity::class.java
                )
            )
        }

        @SuppressLint("SetTextI18n")
        open fun convertInfo(helper: BaseViewHolder, item: JSONObject) {
            val explorerLogo = helper.getView<ImageView>(R.id.explorerLogo)
            val logUrl = item.getString("logo")

            // The same default avatar serves as both placeholder and error image, so a null or
            // broken logo URL still shows a round image.
            val finalLogUrl: RequestBuilder<Drawable> =
                Glide.with(activity).load(logUrl)
                    .placeholder(R.mipmap.no_login_user_logo)
                    .error(R.mipmap.no_login_user_logo)
                    .circleCrop()
            finalLogUrl.transition(RequestOptions().transition(MyApp.lruCache))
                .into(explorerLogo)

            helper.setText(R.id.explorerName, item.getString("nickName"))

            // With winCount 7 and allCount 10 the text is the prediction_win label followed by "
            // 7/10"; when allCount is 0 or missing the view is gone.
            val accurate = item.getIntValue("winCount")
            val accurateTotal = item.getIntValue("allCount")
            if (accurateTotal > 0) {
                helper.setText(
                    R.id.winCount,
                    activity.getString(R.string.prediction_win) + " " + accurate + "/" + accurateTotal
                )
                helper.setGone(R.id.winCount, true)
            } else {
                helper.setGone(R.id.winCount, false)
            }

            val fansCount = item.getString("fansCount")
            // A missing fansCount shows "0".
            helper.setText(R.id.fansCount, fansCount ?: "0")

            helper.setText(R.id.desc, item.getString("introduce"))
            helper.setText(R.id.planCount, item.getString("planCount"))
            helper.setText(
                R.id.planCountToday,
                activity.getString(R.string.today_calendar) + " +" + item.getIntValue("todayPlanCount")
            )
            // Missing income fields read as 0.0, so they show "0.00"; 3.456 would show "3.46" in
            // the default locale.
            helper.setText(R.id.yjsTv, String.format("%.2f", item.getDoubleValue("yestdayIncome")))
            helper.setText(
                R.id.takeCoinToday,
                activity.getString(R.string.today_calendar) + " +" + String.format(
                    "%.2f",
                    item.getDoubleValue("todayIncome")
                )
            )

            // Tapping the plan count opens the same list as the plan show-all row, and the income
            // area opens the income screen.
            helper.getView<View>(R.id.planCountView).setOnClickListener(onPlanAllClick)
            helper.getView<View>(R.id.yjsView).setOnClickListener(onTakeCoinClick)
        }

        open val onPlanAllClick: View.OnClickListener = View.OnClickListener {
            activity.startActivity(Intent(activity, MyExplorerPlanListActivity::class.java))
        }

        open val onTakeCoinClick: View.OnClickListener = View.OnClickListener {
            activity.startActivity(Intent(activity, MyExplorerTakeCoinActivity::class.java))
        }

        /**
         * Binds a message title and its publish time, then stores the row on the item view for the
         * shared click handler.
         */
        open fun convertMessage(helper: BaseViewHolder, item: JSONObject) {
            helper.setText(R.id.messageTv, item.getString("title"))
            helper.setText(
                R.id.dateTv, AppUiUtils.formatDate(
                    Date(item.getLongValue("publishTime")), activity.getString(
                        R.string.date_format_2
                    )
                )
            )

            // The tag carries the row to onMessageClick, which reads "id" from it.
            helper.getView<View>(R.id.itemMain).tag = item
            helper.getView<View>(R.id.itemMain).setOnClickListener(onMessageClick)
        }

        /**
         * Expects the view tag to be the JSONObject that convertMessage stored.
         */
        open val onMessageClick: View.OnClickListener = View.OnClickListener {
            MyExplorerMessageInfoActivity.start(
                activity,
                (it.tag as JSONObject).getLongValue("id")
            )
        }

        open fun convertPlan(helper: BaseViewHolder, item: JSONObject) {
            helper.getView<View>(R.id.itemMain).tag = item
            helper.getView<View>(R.id.itemMain).setOnClickListener(onPlanClick)

            // The title view is shown first and then hidden when the title is null or empty.
            helper.setGone(R.id.titleUser, true)
            if (item.getString("title").isNullOrEmpty()) {
                helper.setGone(R.id.titleUser, false)
            }
            helper.setText(R.id.titleUser, item.getString("title"))
            val titleUserTv = helper.getView<TextView>(R.id.oddsType)
            // Only gameType values 1 to 4 set the label text and background; any other value
            // leaves this view untouched.
            when (item.getIntValue("gameType")) {
                1 -> {
                    titleUserTv.setText(R.string.mid_1x2)
                    titleUserTv.setBackgroundResource(R.drawable.selector_details_bg_blue2)
                }

                2 -> {
                    titleUserTv.setText(R.string.mid_hdp)
                    titleUserTv.setBackgroundResource(R.drawable.selector_details_bg_green2)
                }

                3 -> {
                    titleUserTv.setText(R.string.mid_ou)
                    titleUserTv.setBackgroundResource(R.drawable.selector_details_bg_pink2)
                }

                4 -> {
                    titleUserTv.setText(R.string.corner)
                    titleUserTv.setBackgroundResource(R.drawable.selector_details_bg_pink2)
                }
            }

            var type = ""
            // contentType 1 and 2 pick the prefix; any other value leaves it empty, so the date
            // text then starts with a space.
            when (item.getIntValue("contentType")) {
                1 -> type = activity.getString(R.string.tips)
                2 -> type = activity.getString(R.string.prediction)
            }
            helper.setText(
                R.id.dateTv, type +
                        " " + AppUiUtils.formatDate(
                    Date(item.getLongValue("createTime")), activity.getString(R.string.date_format_1) + " HH:mm"
                )
            )

            val viewCount = item.getIntValue("lookCount")
            // For example, 1500 views become formatDecimal(1.5) followed by "K", while 999 is
            // shown as written.
            if (viewCount > 999) {
                helper.setText(
                    R.id.viewCount,
                    AppUiUtils.formatDecimal(item.getDoubleValue("lookCount") / 1000.0) + "K"
                )
            } else {
                helper.setText(R.id.viewCount, item.getString("lookCount"))
            }

            helper.setText(R.id.unlockCount, item.getLongValue("buyCount").toString())

            // A missing matchVo or team name shows "-".
            helper.setText(R.id.homeName, item.getJSONObject("matchVo")?.getString("homeName") ?: "-")
            helper.setText(R.id.awayName, item.getJSONObject("matchVo")?.getString("awayName") ?: "-")

            // The result badge is hidden first and shown only for winStatus 1 (win) or 2 (lose).
            helper.setVisible(R.id.winIv, false)
            if (item.getIntValue("winStatus") == 1) {
                helper.setVisible(R.id.winIv, true).setImageResource(
                    R.id.winIv,
                    R.mipmap.yu_ce_win
                )
            } else if (item.getIntValue("winStatus") == 2) {
                helper.setVisible(R.id.winIv, true).setImageResource(
                    R.id.winIv,
                    R.mipmap.yu_ce_lose
                )
            }

            // A missing matchVo makes the chained call throw; the catch blanks the time. A match
            // on the current day shows only "HH:mm", other days add the date pattern.
            try {
                val l = item.getJSONObject("matchVo").getLongValue("matchTimeInMillis")
                val date = Date(l)
                val c = Calendar.getInstance()
                c.timeInMillis = l
                helper.setText(
                    R.id.time, AppUiUtils.formatDate(
                        date, if (AppUiUtils.compareDay(c, Calendar.getInstance()) == 0)
                            "HH:mm" else activity.getString(R.string.date_format_3) + " HH:mm"
                    )
                )
            } catch (e: Exception) {
                helper.setText(R.id.time, "")
            }

            val matchStatus: Int? = item.getJSONObject("matchVo")?.getIntValue("status")
            // The server status is mapped through toLocalStatus; 1 and 3 show "VS", 0 and 2 try to
            // show the score.
            when (FragmentMainFootballPage.toLocalStatus(matchStatus)) {
                1,
                3 -> showVs(helper)

                0,
                2 -> try {
                    helper.setTextColor(R.id.vs, -0x1ffa00)
                    val score: JSONArray? =
                        item.getJSONObject("matchVo")?.getJSONArray("score")
                    if (score != null) {
                        // The second score entry is split on its first colon, so "2:1" becomes
                        // "2-1"; a string with no colon fails on scores[1] and falls back to "VS".
                        val s = score.getString(1)
                        val scores = s
                            .split(":".toRegex(), limit = 2)
                            .toTypedArray()
                        helper.setText(R.id.vs, scores[0] + "-" + scores[1])
                    }
                } catch (ex: Exception) {
                    showVs(helper)
                }
            }

            // A positive price is truncated, so 12.8 shows "12" with the coin icon; zero or a
            // missing price shows the free label and hides the icon.
            val price = item.getDoubleValue("price")
            val price2 =
                if (price > 0)
                    price.toInt().toString()
                else
                    activity.getString(R.string.mian_fei)
            if (price > 0) {
                helper.setGone(R.id.coinIv, true)
            } else {
                helper.setGone(R.id.coinIv, false)
            }
            helper.setText(R.id.coinTv, price2)
        }

        /**
         * contentType 1 opens the pro details screen with memberId and planId, 2 opens the details
         * screen with planId only, and any other value does nothing.
         */
        open val onPlanClick: View.OnClickListener = View.OnClickListener {
            val item = it.tag as JSONObject

            when (item.getIntValue("contentType")) {
                1 ->
                    ExploreProDetailsActivity.startActivity(
                        activity,
                        item.getLongValue("memberId"),
                        item.getLongValue("planId")
                    )

                2 ->
                    ExploreDetailsActivity.startActivity(
                        activity,
                        item.getLongValue("planId")
                    )
            }
        }

        /**
         * Resets both text and color, so a recycled view that showed a colored score goes back to
         * the grey "VS".
         */
        private fun showVs(helper: BaseViewHolder) {
            helper.setTextColor(R.id.vs, -0x666667)
            helper.setText(R.id.vs, "VS")
        }

        companion object {
            /**
             * Forwards a view to the adapter's own listeners; for handlePlanClick the view's tag
             * must hold the plan JSONObject, as convertPlan sets it.
             */
            @JvmStatic
            fun handlePlanClick(adapter: MyAdapter, v: View) = adapter.onPlanClick.onClick(v)
            @JvmStatic
            fun handlePlanAllClick(adapter: MyAdapter, v: View) = adapter.onPlanAllClick.onClick(v)
        }
    }
}
