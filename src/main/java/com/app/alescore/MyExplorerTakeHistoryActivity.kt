/*
 * Shows a paged list of settlement records fetched from the server, with swipe-to-refresh and
 * load-more. onCreate wires up the refresh layout, the RecyclerView and the adapter, then starts a
 * refresh that loads page 1. Later pages come from the adapter's load-more listener, which calls
 * loadNextPage. initNet posts the request on the IO dispatcher and applies the result on the main
 * thread. The nested adapter binds each row's date, price and status, and opens a detail screen
 * with the row's JSON when it is tapped.
 */
package com.app.alescore

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.app.alescore.widget.SafeTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import java.util.Date
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.ResourceIds

class MyExplorerTakeHistoryActivity : BaseActivity() {

    /**
     * Last page that loaded; currentPage moves forward only after a page arrives, so a failed
     * load-more requests the same page again.
     */
    private var currentPage = 1
    private lateinit var adapter: MyAdapter

    /**
     * Each call asks for 20 rows and no total count. The "data" object goes back to the main
     * thread, or null on any exception.
     */
    private fun initNet(pageNo: Int) {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val result = async(Dispatchers.IO) {
                val param = MainActivity.createCommonForNet(activity, "getAdminExpertSettlement").apply {
                    put("needCount", false)
                    put("pageNo", pageNo)
                    put("pageSize", 20)
                }
                try {
                    val response = HttpClient(
                        HttpRequest("https://api.sports-data.example/league/data", null, null,
                            mapOf("retry" to "3"), param.toJSONString(), null, 0)
                    ).execute().body!!
                    // A null parse result or a missing "data" field also ends as null, the same as
                    // a network failure.
                    return@async JsonParser.parseObject(response.string())?.getJSONObject("data")
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@async null
                }
            }.await()
            // The refresh indicator is stopped before any branch, so it stops even when the
            // request fails.
            AppUiUtils.stopRefresh(findViewById(ResourceIds.refreshLayout))
            // The empty view was turned off in onCreate, so the placeholder cannot appear before
            // the first response.
            adapter.isUseEmpty(true)
            if (result != null) {
                val settlementList = result.getJSONArray("settlementList")?.toJavaList(JsonObject::class.java)
                // Page 1 replaces the whole list, even when settlementList is null.
                if (pageNo == 1) {
                    currentPage = pageNo
                    adapter.setNewData(settlementList)
                } else {
                    // On later pages, an empty or missing list ends load-more and currentPage
                    // stays put. For example, with currentPage 3, a non-empty page 4 sets it to 4.
                    if (AppUiUtils.isCollectionNotEmpty(settlementList)) {
                        currentPage = pageNo
                        adapter.addData(settlementList!!)
                        adapter.loadMoreComplete()
                    } else {
                        adapter.loadMoreEnd()
                    }
                }
            } else {
                // A failed later page shows the load-more failure state, and a failed first page
                // clears the list.
                if (pageNo > 1) {
                    adapter.loadMoreFail()
                } else {
                    adapter.setNewData(null)
                }
            }
        }
    }

    private fun refreshFirstPage() = initNet(1)

    /**
     * Public because it is passed as the adapter's load-more listener.
     */
    fun loadNextPage() = initNet(currentPage + 1)

    private fun loadFirstPage() = initNet(1)

    private fun handleBackClick(view: View) {
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_my_explorer_take_history)
        findViewById<ImageView>(ResourceIds.backIv).setOnClickListener(::handleBackClick)
        findViewById<SafeTextView?>(ResourceIds.titleTv)?.run {
            text = getString(R.string.yi_jie_suan)
        }
        findViewById<SwipeRefreshLayout?>(ResourceIds.refreshLayout)?.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        findViewById<SwipeRefreshLayout?>(ResourceIds.refreshLayout)?.setOnRefreshListener(::refreshFirstPage)
        findViewById<RecyclerView?>(ResourceIds.recyclerView)?.layoutManager = LinearLayoutManager(
            activity, LinearLayoutManager.VERTICAL, false
        )
        adapter = MyAdapter(activity)
        // The adapter is bound first, so that setEmptyView with a layout id has the RecyclerView
        // to inflate against.
        adapter.bindToRecyclerView(findViewById(ResourceIds.recyclerView))
        adapter.setEmptyView(R.layout.layout_empty)
        adapter.isUseEmpty(false)
        adapter.run {
            setLoadMoreView(MyLoadMoreView())
            setOnLoadMoreListener(::loadNextPage, findViewById(ResourceIds.recyclerView))
        }
        AppUiUtils.startRefresh(findViewById<SwipeRefreshLayout?>(ResourceIds.refreshLayout)) {
            loadFirstPage()
        }
    }

    companion object {

        /**
         * Lets a caller holding an instance trigger its first-page reload without reaching the
         * private method.
         */
        @JvmStatic
        fun loadFirstPage(act: MyExplorerTakeHistoryActivity) = act.loadFirstPage()
    }

    open class MyAdapter(val activity: BaseActivity) : BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_my_explorer_take_history) {

        /**
         * One listener is shared by all rows; it finds the clicked record through the view tag
         * that convert sets.
         */
        open val onInfoClick = View.OnClickListener { handleInfoClick(it) }

        private fun handleInfoClick(view: View) {
            val `object` = view.getTag() as JsonObject
           // The detail screen receives the whole record, serialized as JSON under "data".
           MyExplorerTakeCoinByHistoryActivity.intent(activity).apply {
               putExtra("data", `object`.toJSONString())
           }.run {
               activity.startActivity(this)
           }
        }

        override fun convert(helper: BaseViewHolder, item: JsonObject) {
            try {
                // The date is parsed and reformatted with the same "yyyyMM" pattern; if parsing
                // throws, the raw string is shown instead.
                val time = AppUiUtils.parseTimeMillis(item.getString("settlementDateYyyymm"), "yyyyMM")
                helper.setText(R.id.dateTv, AppUiUtils.formatDate(Date(time), "yyyyMM"))
            } catch (e: Exception) {
                e.printStackTrace()
                helper.setText(R.id.dateTv, item.getString("settlementDateYyyymm"))
            }
            helper.setText(R.id.coinTv, item.getString("settlementPrice"))
            // Statuses 0 and 1 are grey and 2 is black; any other value shows empty text and keeps
            // the color from that view's previous bind.
            helper.setText(R.id.statusTv, when (item.getIntValue("status")) {
                0 -> {
                    helper.setTextColor(R.id.statusTv, 0xff999999.toInt())
                    activity.getString(R.string.wei_jie_suan)
                }
                1 -> {
                    helper.setTextColor(R.id.statusTv, 0xff999999.toInt())
                    activity.getString(R.string.jie_suan_zhong)
                }
                2 -> {
                    helper.setTextColor(R.id.statusTv, 0xff000000.toInt())
                    activity.getString(R.string.yi_jie_suan)
                }
                else -> {
                    ""
                }
            })
            // The tag is reset on every bind because holders are recycled, and the click handler
            // reads it.
            helper.getView<View>(R.id.itemMain).setTag(item)
            helper.getView<View>(R.id.itemMain).setOnClickListener(onInfoClick)
        }

    }

}
