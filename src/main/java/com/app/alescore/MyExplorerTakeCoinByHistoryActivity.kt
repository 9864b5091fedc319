/*
 * Shows the share details behind one monthly settlement record, which arrives as a JSON string
 * extra, and reuses MyExplorerTakeCoinActivity's list adapter. onCreate fills the header from that
 * record and connects pull-to-refresh and load-more to initNet. initNet fetches pages of 20 on the
 * IO dispatcher and then updates the adapter back in lifecycleScope. currentPage advances only
 * after a page arrives with rows, so a failed or empty load-more asks for the same next page
 * again.
 */
package com.app.alescore

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.app.alescore.widget.SafeTextView
import com.supascore.app.R
import java.util.Date
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.ResourceIds
import kotlinx.coroutines.Dispatchers

class MyExplorerTakeCoinByHistoryActivity : BaseActivity() {

    companion object {
        fun intent(context: Context): Intent = Intent(context, MyExplorerTakeCoinByHistoryActivity::class.java)

        /**
         * initNet is private, so other classes reload page 1 through this.
         */
        @JvmStatic
        fun refresh(act: MyExplorerTakeCoinByHistoryActivity) = act.initNet(1)
    }

    /**
     * Parsed on first access; every use goes through ?., which treats the record as possibly null.
     */
    val item by lazy {
        JsonParser.parseObject(intent.getStringExtra("data"))
    }

    private lateinit var adapter: MyExplorerTakeCoinActivity.MyAdapter

    /**
     * The last page that loaded with data; load-more requests currentPage + 1. For example, after
     * pages 1 and 2 load it is 2, and the next scroll asks for 3.
     */
    private var currentPage = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_my_explorer_take_coin_by_history)
        findViewById<ImageView>(ResourceIds.backIv).setOnClickListener {
            onBackPressed()
        }
        findViewById<SafeTextView>(ResourceIds.titleTv)?.setText(getString(R.string.jie_suan_ming_xi))
        findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)?.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)?.setOnRefreshListener {
            initNet(1)
        }
        findViewById<RecyclerView>(ResourceIds.recyclerView)?.setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
        adapter = MyExplorerTakeCoinActivity.MyAdapter(activity)
        adapter.bindToRecyclerView(findViewById<RecyclerView>(ResourceIds.recyclerView))
        adapter.setEmptyView(R.layout.layout_empty)
        // The empty layout stays hidden until initNet gets its first answer, so it does not flash
        // during the first load.
        adapter.isUseEmpty(false)
        adapter.setLoadMoreView(MyLoadMoreView())
        adapter.setOnLoadMoreListener({
            initNet(currentPage + 1)
        }, findViewById<RecyclerView>(ResourceIds.recyclerView))
        // The month is parsed and reformatted with the same yyyyMM pattern; if parsing throws, the
        // raw string is shown instead.
        try {
            val time = AppUiUtils.parseTimeMillis(item?.getString("settlementDateYyyymm"), "yyyyMM")
            val dateStr = AppUiUtils.formatDate(Date(time), "yyyyMM")
            findViewById<SafeTextView>(ResourceIds.topDateTv)?.setText(dateStr)
        } catch (e: Exception) {
            e.printStackTrace()
            findViewById<SafeTextView>(ResourceIds.topDateTv)?.setText(item?.getString("settlementDateYyyymm"))
        }
        // Shows 0.00 when the record has no settlementPrice.
        findViewById<SafeTextView>(ResourceIds.topCoinTv)?.setText(item?.getString("settlementPrice") ?: "0.00")

        AppUiUtils.startRefresh(findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)) {
            initNet(1)
        }
    }

    /**
     * Page 1 replaces the list and higher pages append to it.
     */
    private fun initNet(page: Int) {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // The request and JSON parsing run on IO. Any exception turns into null, which the
            // branch below treats as a failed load.
            val data = async(Dispatchers.IO) {
                val params = MainActivity
                    .createCommonForNet(activity, "getAdminExpertShareDetail")
                // Type and date filters are sent as null, so the request depends only on the page
                // and this record's id.
                params["contentType"] = null
                params["startDate"] = null
                params["endDate"] = null
                params["needCount"] = false
                params["pageNo"] = page
                params["pageSize"] = 20
                params["settlementId"] = item?.getLongValue("id")

                try {
                    val map = LinkedHashMap<String, String>()
                    map["retry"] = "3"
                    val response = HttpClient(HttpRequest("https://api.scorefeed.example/league/data", null, null, map, params.toJSONString(), null, 0)).execute()
                    JsonParser.parseObject(response.body!!.string())?.getJSONObject("data")
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            val realData = data.await()
            // The spinner stops on success and on failure alike, before the list changes.
            AppUiUtils.stopRefresh(findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout))
            adapter.isUseEmpty(true)
            if (realData != null) {
                val list = realData.getJSONArray("shareList")?.toJavaList(JsonObject::class.java)
                // A refresh resets currentPage to 1 and replaces the data even when the list is
                // null or empty, so the empty view can appear.
                if (page == 1) {
                    currentPage = page
                    adapter.setNewData(list)
                } else {
                    // An empty later page means the end of the data, and currentPage stays where
                    // it was.
                    if (AppUiUtils.isCollectionNotEmpty(list)) {
                        currentPage = page
                        adapter.addData(list!!)
                        adapter.loadMoreComplete()
                    } else {
                        adapter.loadMoreEnd()
                    }
                }
            } else {
                // A failed later page keeps the rows already loaded and marks load-more as failed.
                // A failed first page clears the list so the empty view shows.
                if (page > 1) {
                    adapter.loadMoreFail()
                } else {
                    adapter.setNewData(null)
                }
            }
        }
    }


}
