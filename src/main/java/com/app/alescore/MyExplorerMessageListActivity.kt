/*
 * Shows a paged list of system messages fetched from a remote endpoint, with pull-to-refresh and
 * load-more. onCreate sets up the refresh layout and adapter, then starts a refresh that calls
 * initNet(1); later pages come from the load-more listener asking for currentPage + 1. initNet
 * runs the request on the IO dispatcher, tags each item, and back on the main thread either
 * replaces the list for page 1 or appends to it. currentPage only moves forward when a later page
 * returns items, so an empty or failed page is requested again with the same number.
 */
package com.app.alescore

import android.view.View
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.supascore.app.R
import kotlinx.android.synthetic.main.layout_common_title_refresh_recycler.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

class MyExplorerMessageListActivity : BaseActivity() {

    /**
     * Static entry points that forward to the back action and to a first-page reload.
     */
    companion object {
        @JvmStatic
        fun onBackClick(activity: MyExplorerMessageListActivity, v: View) = activity.onBackPressed()
        @JvmStatic
        fun onRefresh(activity: MyExplorerMessageListActivity) = activity.initNet(1)
    }

    private lateinit var adapter: MyExplorerHomeActivity.MyAdapter

    /**
     * Number of the last page shown; a refresh resets it to 1.
     */
    private var currentPage: Int = 1

    private fun initNet(pageNo: Int) {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val resultObj = async(Dispatchers.IO) {
                val params = MainActivity.createCommonForNet(activity, "getExpertSystemMsg")
                params.put("pageNo", pageNo)
                // Each page asks for 20 items.
                params.put("pageSize", 20)

                var netResult: JsonObject? = null
                // Any exception in this block, such as a missing body or unparsable JSON, is
                // caught below, so the deferred result stays null.
                try {
                    val headers = LinkedHashMap<String, String>()
                    headers["retry"] = "3"
                    val request = HttpRequest(
                        "https://api.sportsfeed.example/league/data", null, null,
                        headers, params.toJSONString(), null, 0
                    )
                    val body = HttpClient(request).execute().body
                    val rootObj = JsonParser.parseObject(body!!.string())
                    val dataObj = rootObj?.getJSONObject("data")
                    if (dataObj != null) {
                        dataObj.getJSONArray("cmsList")?.let {
                            for (i in 0 until it.size) {
                                val item = it.getJSONObject(i)
                                // item type the adapter uses for system messages
                                item.put("itemType", 4)
                            }
                        }
                        // The result stays null when the response has no data object, which the
                        // main-thread code treats as a failure.
                        netResult = dataObj
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                netResult
            }.await()

            AppUiUtils.stopRefresh(refreshLayout)
            // The empty view was turned off in onCreate so it stays hidden until the first
            // response arrives.
            adapter.isUseEmpty(true)

            if (resultObj != null) {
                val listArr = resultObj.getJSONArray("cmsList")
                val list = listArr?.toJavaList(JsonObject::class.java)
                // Example: page 3 with items sets currentPage to 3 and appends them; an empty page
                // 3 ends load-more and leaves currentPage at 2.
                if (pageNo == 1) {
                    currentPage = pageNo
                    adapter.setNewData(list)
                } else {
                    if (AppUiUtils.isCollectionNotEmpty(list)) {
                        currentPage = pageNo
                        adapter.addData(list!!)
                        adapter.loadMoreComplete()
                    } else {
                        adapter.loadMoreEnd()
                    }
                }
            } else {
                // A failed later page lets load-more retry it, while a failed first page clears
                // the list so the empty view shows.
                if (pageNo > 1) {
                    adapter.loadMoreFail()
                } else {
                    adapter.setNewData(null)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_common_title_refresh_recycler)
        backIv.setOnClickListener { onBackPressed() }

        titleTv?.text = getString(R.string.xi_tong_xiao_xi)

        refreshLayout?.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        refreshLayout?.setOnRefreshListener { initNet(1) }

        recyclerView?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        adapter = MyExplorerHomeActivity.MyAdapter(activity)
        adapter.bindToRecyclerView(recyclerView)
        adapter.setEmptyView(R.layout.layout_empty)
        adapter.isUseEmpty(false)
        adapter.setLoadMoreView(MyLoadMoreView())
        // Each load-more request asks for the page after the last one shown.
        adapter.setOnLoadMoreListener(
            BaseQuickAdapter.RequestLoadMoreListener { initNet(currentPage + 1) },
            recyclerView
        )

        // Shows the refresh indicator and loads the first page.
        AppUiUtils.startRefresh(refreshLayout) { initNet(1) }
    }

}
