/*
 * Shows the member's followed experts in a paged list with pull-to-refresh. onCreate sets up the
 * views and the adapter, then starts a refresh that loads page 1. Pulling down reloads page 1, and
 * reaching the end of the list requests the page after currentPage. initNet posts the request and
 * parses the JSON on the IO dispatcher, then returns to the lifecycle scope. There it either
 * replaces the rows (page 1) or appends them and updates the load-more state. MyAdapter binds each
 * expert row and opens that expert's home page on tap.
 */
package com.app.alescore

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.app.alescore.widget.SafeTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.GlideLoader
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import unnamed.ImageBinder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as ImageRequestOptions
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.ResourceIds
import unnamed.TextBinder
import kotlinx.coroutines.Dispatchers

class CollectExpertActivity : BaseActivity() {
    private lateinit var adapter: CollectExpertActivity.MyAdapter
    /**
     * Last page loaded with a non-null response; initNet only assigns it after success, so a
     * failed load-more retries the same next page.
     */
    private var currentPage = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_common_title_refresh_recycler)
        this.findViewById<SafeTextView>(ResourceIds.titleTv).setText(getString(R.string.my_favorites))
        this.findViewById<ImageView>(ResourceIds.backIv).setOnClickListener { _: View -> onBackPressed() }
        this.findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)
            .setColorSchemeColors(
                this.getResources().getColor(R.color.colorAccent)
            )
        this.findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)
            .setOnRefreshListener { initNet(1) }
        this.findViewById<RecyclerView>(ResourceIds.recyclerView).setLayoutManager(
            LinearLayoutManager(
                this.activity,
                LinearLayoutManager.VERTICAL,
                false
            )
        )
        this.adapter = MyAdapter()
        this.adapter.bindToRecyclerView(this.findViewById<RecyclerView>(ResourceIds.recyclerView))
        this.adapter.setEmptyView(R.layout.layout_empty)
        // The empty view stays off until the first response arrives, when initNet enables it, so
        // the empty layout is not shown before any data has loaded.
        this.adapter.isUseEmpty(false)
        this.adapter.setLoadMoreView(MyLoadMoreView())
        // Asks for the page after the last successful one; for example, with currentPage 2 this
        // loads page 3.
        this.adapter.setOnLoadMoreListener({
            this.initNet(
                this.currentPage + 1
            )
        }, this.findViewById<RecyclerView>(ResourceIds.recyclerView))
        this.findViewById<RecyclerView>(ResourceIds.recyclerView)
            .addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // A 1-pixel bottom offset under every row leaves a thin gap that acts as a
                    // divider.
                    outRect.bottom = 1
                }
            })
        AppUiUtils.startRefresh(
            this.findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)
        ) { this.initNet(1) }
    }

    private fun initNet(page: Int) {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // The request and JSON parsing run on the IO dispatcher, and await brings the result
            // back to this coroutine; any exception turns the result into null, which the code
            // below treats as a failure.
            val result = async(Dispatchers.IO) {
                val params = MainActivity.createCommonForNet(
                    this@CollectExpertActivity.activity,
                    "getMemberAttentionExpertList"
                )
                params.put("pageNo", page)
                try {
                    val request = HttpRequest(
                        "https://api.matchcenter.example/league/data", null, null, null, params.toJSONString(), null, 0
                    )
                    val body = HttpClient(request).execute().body
                    // A null body makes the !! throw inside the try, so it ends as null like any
                    // other failed request.
                    JsonParser.parseObject(body!!.string())
                } catch (cause: Exception) {
                    cause.printStackTrace()
                    null
                }
            }.await()
            // The refresh spinner is stopped on success and on failure alike.
            AppUiUtils.stopRefresh(this@CollectExpertActivity.findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout))
            this@CollectExpertActivity.adapter.isUseEmpty(true)
            if (result != null) {
                val localPage: Int = page
                val me: CollectExpertActivity = this@CollectExpertActivity
                val datas =
                    result.getJSONObject("data")?.getJSONArray("expertInfoList")
                        ?.toJavaList(JsonObject::class.java)
                // Page 1 replaces the whole list and leaves the load-more state unchanged; later
                // pages append and then decide whether more pages remain.
                if (localPage == 1) {
                    me.adapter.setNewData(datas)
                } else {
                    if (datas != null) {
                        me.adapter.addData(datas)
                    }
                    // totalPage is read from the top level of the response, not from "data"; for
                    // example, totalPage 3 and page 3 end loading, while page 2 of 3 allows
                    // another load.
                    val totalPage: Int = result.getIntValue("totalPage")
                    if (totalPage <= localPage) {
                        me.adapter.loadMoreEnd()
                    } else {
                        me.adapter.loadMoreComplete()
                    }
                }
                me.currentPage = localPage
            } else if (page > 1) {
                this@CollectExpertActivity.adapter.loadMoreFail()
            }
        }
    }

    inner class MyAdapter :
        BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_collect_expert) {
        /**
         * One listener shared by all rows, created in init; it reads the clicked view's tag as the
         * row's JsonObject and opens that expert by "memberId".
         */
        val itemClick: View.OnClickListener

        public override fun convert(
            helper: BaseViewHolder,
            item: JsonObject
        ) {
            val ivAvatar: ImageView = helper.getView(R.id.expertIv)
            // The avatar request is built from the item's "logo" with no_login_user_logo as the
            // fallback image, cropped to a circle.
            val carRequest =
                GlideLoader.load(
                    item,
                    "logo",
                    com.bumptech.glide.Glide.with(this@CollectExpertActivity),
                    R.mipmap.no_login_user_logo
                ).circleCrop()
            val requestOptions = ImageRequestOptions()
            requestOptions.transition(MyApp.transitionFactory)
            // The expertName text is the value returned by ImageBinder.bind, which receives the
            // avatar request, the options, the ImageView and the item with the key "name".
            helper.setText(R.id.expertName, ImageBinder.bind(carRequest, requestOptions, ivAvatar, item, "name"))
            helper.setText(R.id.collectCount, item.getString("fansCount"))
            helper.setText(
                R.id.newLabel,
                this@CollectExpertActivity.getString(R.string.new_tip) + this@CollectExpertActivity.getString(
                    R.string.colon
                )
            )
            // A positive newPlanCount is shown bold in green, and zero is shown plain in grey; for
            // example, 3 gives a bold green "3", while a missing value reads as 0 and gives a grey
            // "0".
            val allCount: Long = item.getLongValue("newPlanCount")
            val tvAllCount: TextView = helper.getView(R.id.newCount)
            var labelColor: Int
            if (allCount > 0) {
                tvAllCount.getPaint().setFakeBoldText(true)
                labelColor = 0xFF009223.toInt()
            } else {
                tvAllCount.getPaint().setFakeBoldText(false)
                labelColor = 0xFF999999.toInt()
            }
            helper.setTextColor(R.id.newCount, labelColor)
            tvAllCount.setText(allCount.toString())
            // The win record reads "winCount/allCount", for example 7 and 10 give "7/10"; it is
            // empty when allCount is 0 or missing.
            var winCount: String =
                if (item.getLongValue("allCount") > 0) (item.getString("winCount") + "/" + item.getString(
                    "allCount"
                )) else ""
            // convert gives TextBinder.bind the itemMain id together with the item, and itemClick
            // expects itemMain's tag to hold that item.
            TextBinder.bind(helper, R.id.expertWinCount, winCount, R.id.itemMain, item)
            helper.getView<View>(R.id.itemMain).setOnClickListener(this.itemClick)
        }

        init {
            this.itemClick = View.OnClickListener { v: View ->
                val item: JsonObject = v.tag as JsonObject
                ExploreProUserHomeActivity.startActivity(
                    this@CollectExpertActivity.activity,
                    item.getLongValue("memberId")
                )
            }
        }
    }

    companion object {
        @JvmStatic
        fun startActivity(mContext: Context) {
            mContext.startActivity(
                Intent(
                    mContext,
                    CollectExpertActivity::class.java
                )
            )
        }
    }
}
