/*
 * Shows the user's coin statement as a paged list. onCreate wires pull-to-refresh and load-more to
 * initNet, which fetches one page of wallet log entries on the IO dispatcher and hands them to
 * MyAdapter. A header row with itemType 1 is put first on page 1, and ItemTypeDelegate picks each
 * row's layout from its itemType field. currentPage holds the last page that loaded successfully.
 */
package com.app.alescore

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.supascore.app.R
import java.util.Date
import kotlinx.android.synthetic.main.layout_common_title_refresh_recycler.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

class CoinHistoryActivity : BaseActivity() {
    private lateinit var adapter: MyAdapter
    /**
     * Last page that loaded successfully; load-more always asks for the page after it.
     */
    private var currentPage = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_common_title_refresh_recycler)
        titleTv.text = getString(R.string.coin_statement)
        backIv.setOnClickListener { onBackPressed() }
        refreshLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        refreshLayout.setOnRefreshListener { initNet(1) }
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        adapter = MyAdapter().also { it.bindToRecyclerView(recyclerView) }
        adapter.apply {
            setEmptyView(R.layout.layout_empty)
            // Kept off until the first response arrives, so the empty layout is not shown while
            // the list is still loading.
            isUseEmpty(false)
            setLoadMoreView(MyLoadMoreView())
            // After page 2 succeeds currentPage is 2, so the next scroll to the end requests page
            // 3.
            setOnLoadMoreListener({ initNet(currentPage + 1) }, this@CoinHistoryActivity.recyclerView)
        }
        recyclerView.addItemDecoration(BottomSpaceDecoration())
        AppUiUtils.startRefresh(refreshLayout) { initNet(1) }
    }

    private fun initNet(page: Int) {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // Building the request, the network call and the JSON parse all run off the main
            // thread; any exception, including a null body, makes rsp null.
            val rsp = async(Dispatchers.IO) {
                val params = MainActivity.createCommonForNet(activity, "getMemberWalletLog")
                params.put("pageNo", page)
                try {
                    val body = params.toJSONString()
                    val request = HttpRequest("https://api.sports-data.example/league/data", null, null, null, body, null, 0)
                    val responseBody = HttpClient(request).execute().body
                    JsonParser.parseObject(responseBody!!.string())
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }.await()
            AppUiUtils.stopRefresh(refreshLayout)
            // From here on an empty list may show the empty layout.
            adapter.isUseEmpty(true)
            if(rsp != null){
                // A missing data object or walletLogList becomes an empty list, which on page 1
                // still gets the header and placeholder rows below.
                val arr = rsp.getJSONObject("data")?.getJSONArray("walletLogList")?.toJavaList(JsonObject::class.java) ?: mutableListOf()
                if(page == 1){
                    if(arr.isEmpty()){
                        // With no entries, the header (type 1) and an empty-layout row (type 2)
                        // are both added, so the balance header still shows.
                        arr.add(0, JsonObject().apply { put("itemType", 1) })
                        arr.add(1, JsonObject().apply { put("itemType", 2) })
                    }else
                        arr.add(0, JsonObject().apply { put("itemType", 1) })
                    // Page 1 replaces all data and sets no load-more state.
                    adapter.setNewData(arr)
                }else{
                    adapter.addData(arr)
                    // Example: totalPage 3 with page 2 keeps load-more on; with page 3 paging
                    // ends.
                    if(rsp.getIntValue("totalPage") > page)
                        adapter.loadMoreComplete()
                    else
                        adapter.loadMoreEnd()
                }
                // Advanced only on success, so a failed load-more retries the same page number.
                currentPage = page
            } else if (page > 1) {
                adapter.loadMoreFail()
            }
        }
    }

    /**
     * Binds wallet log entries (type 0) and the balance header (type 1); the empty row (type 2)
     * has nothing to bind.
     */
    inner class MyAdapter : BaseQuickAdapter<JsonObject, BaseViewHolder>(null) {
        init {
            setMultiTypeDelegate(ItemTypeDelegate())
            multiTypeDelegate.apply {
                registerItemType(0, R.layout.item_coin_histroy)
                registerItemType(1, R.layout.layout_coin_hitroy_header)
                registerItemType(2, R.layout.layout_empty)
            }
        }

        override fun convert(helper: BaseViewHolder, item: JsonObject) {
            val ctx = this@CoinHistoryActivity
            when(helper.itemViewType){
                0 -> {
                    helper.setText(R.id.labelTv, getBizTypeName(ctx.activity, item.getIntValue("bizType")))
                    val countStr: String
                    val countColor: Int
                    // direction 1 is shown as incoming, with a plus sign and its own color; any
                    // other value is shown as outgoing, with a minus sign.
                    if(item.getIntValue("direction") == 1){
                        countStr = "+" + item.getBigDecimal("amount")
                        countColor = 0xff009223.toInt()
                    }else{
                        countStr = "-" + item.getBigDecimal("amount")
                        countColor = 0xff000000.toInt()
                    }
                    helper.setText(R.id.countTv, countStr)
                    helper.setTextColor(R.id.countTv, countColor)
                    // createTime is read as milliseconds since the epoch; a missing value gives 0.
                    val date = Date(item.getLongValue("createTime"))
                    val formatter = ctx.activity.getString(R.string.date_format_2)
                    // A 24-hour time is appended to the localized date pattern.
                    helper.setText(R.id.dateTv, AppUiUtils.formatDate(date, formatter + " HH:mm"))
                }
                1 -> {
                    // The balance comes from the current user's ableBlance, rounded to no
                    // decimals, so 12.6 shows as 13; with no user it shows 0.
                    helper.setText(R.id.coinTv, "%.0f".format(ctx.currentUser?.getDoubleValue("ableBlance") ?: 0.0))
                }
            }
        }
    }

    class ItemTypeDelegate : MultiTypeDelegate<JsonObject>(){
        /**
         * Rows with no itemType read as 0, so server entries use the item layout.
         */
        override fun getItemType(t: JsonObject): Int = t.getIntValue("itemType")
    }

    class BottomSpaceDecoration : RecyclerView.ItemDecoration(){
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // One pixel below every row, leaving a thin gap between rows.
            outRect.bottom = 1
        }
    }

    companion object{
        /**
         * These values match the view types registered in MyAdapter.
         */
        private const val TYPE_EMPTY = 2
        private const val TYPE_HEADER = 1
        private const val TYPE_ITEM = 0

        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, CoinHistoryActivity::class.java))
        }

        @JvmStatic
        fun getBizTypeName(activity: BaseActivity, type: Int): String {
            return when(type){
                1 -> activity.getString(R.string.recharge)
                2 -> activity.getString(R.string.tips)
                3 -> activity.getString(R.string.prediction)
                4 -> activity.getString(R.string.free)
                6 -> activity.getString(R.string.jie_suo_quan_bu_yu_ce)
                7 -> activity.getString(R.string.bu_zhong_fan_huan)
                else -> ""
            }
        }


        /**
         * Static helper that only calls onBackPressed on the given screen.
         */
        @JvmStatic
        fun onBackClicked(act: CoinHistoryActivity, v: View) = act.onBackPressed()
    }


}
