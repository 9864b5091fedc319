/*
 * Shows a ranked list of teams fetched from one network call and lets the user reorder it by
 * points or by market value. The sort key lives in the tag of the jfView header: null means
 * points, any other value means market value. Header clicks set that tag, then initSort recolors
 * the headers and doSort reorders the adapter's list and rebinds every row, so convert repaints
 * rank numbers and column colors from the same tag. onResume calls initNet while the list is
 * empty, and initNet replaces the list and sorts it.
 */
package com.app.alescore

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.app.alescore.widget.SafeTextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class FifaTeamActivity: BaseActivity() {
    companion object {
        @JvmStatic
        fun onBackClick(act: FifaTeamActivity, v: View) = act.onBackPressed()

        @JvmStatic
        fun onPointsClick(act: FifaTeamActivity, v: View) {
            act.findViewById<LinearLayout>(R.id.jfView).tag = null
            act.initSort()
            act.doSort()
        }

        @JvmStatic
        fun onItemClick(act: FifaTeamActivity, v: View) = act.adapter.itemClick.onClick(v)

        fun start(context: android.content.Context) {
            context.startActivity(android.content.Intent(context, FifaTeamActivity::class.java))
        }
    }

    private lateinit var adapter: MyAdapter

    /**
     * Sorts the adapter's own backing list in place, in descending order of the key chosen by the
     * jfView tag. It then rebinds all rows and scrolls back to the top.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun doSort() {
        val list = adapter.data
        if(list.size > 1) {
            // Negating both values turns the ascending compareTo into a descending order. For
            // example, points 30 and 45 compare as -30 against -45, so the team with 45 comes
            // first.
            list.sortWith{ o1, o2 -> (-(if(findViewById<LinearLayout>(R.id.jfView)?.tag == null) o1.getDouble("points") else o1.getDouble("marketValue"))).compareTo(-(if(findViewById<LinearLayout>(R.id.jfView)?.tag == null) o2.getDouble("points") else o2.getDouble("marketValue"))) }
        }
        // Runs even for zero or one item, so the rank numbers and column colors still refresh
        // after a header click.
        adapter.notifyDataSetChanged()
        (findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
    }

    /**
     * The request runs on the IO dispatcher, and the UI work resumes on the lifecycle scope's
     * dispatcher after await.
     */
    fun initNet(){
        lifecycleScope.launch(MainActivity.Companion.DEFAULT_SCOPE_ERROR_HANDLER) {
            val net = async(Dispatchers.IO){
                val params = MainActivity.Companion.createCommonForNet(activity,"getTeamRanking")
                try{
                    val netReq = HttpRequest("https://api.sportsdata.example/league/data", null, null, null, params.toJSONString(), null, 0)
                    val netResp = HttpClient(netReq).execute()
                    // Takes the topTeamList array under data; a missing object or array along that
                    // path yields null.
                    return@async JSON.parseObject(netResp.body!!.string())?.getJSONObject("data")?.getJSONArray("topTeamList")
                }catch (e: Exception){
                    e.printStackTrace()
                }
                // Reached only after an exception, so a failed request gives null instead of
                // ending the coroutine.
                null
            }
            val data = net.await()
            AppUiUtils.stopRefresh(findViewById(R.id.refreshLayout))
            // The empty view stays off until the first response arrives; after that, an empty or
            // failed result shows it.
            adapter.isUseEmpty(true)
            val list = adapter.data
            list.clear()
            // Null data becomes an empty list, so the previous rows are cleared rather than kept.
            list.addAll(data?.toJavaList(JSONObject::class.java) ?: arrayListOf())
            doSort()
        }
    }

    /**
     * Whichever header matches the current tag gets the -0x1000000 text color and no icon filter.
     * The other header is tinted with -0x807373.
     */
    private fun initSort(){
        when {
            findViewById<LinearLayout>(R.id.jfView).tag == null -> {
                findViewById<SafeTextView>(R.id.jfTv).setTextColor(-0x1000000)
                findViewById<ImageView>(R.id.jfIv).clearColorFilter()
                findViewById<SafeTextView>(R.id.sjTv).setTextColor(-0x807373)
                findViewById<ImageView>(R.id.sjIv).setColorFilter(-0x807373)
            }
            else -> {
                findViewById<SafeTextView>(R.id.sjTv).setTextColor(-0x1000000)
                findViewById<ImageView>(R.id.sjIv).clearColorFilter()
                findViewById<SafeTextView>(R.id.jfTv).setTextColor(-0x807373)
                findViewById<ImageView>(R.id.jfIv).setColorFilter(-0x807373)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_fifa_team)
        findViewById<ImageView>(R.id.backIv).setOnClickListener{ onBackPressed() }
        findViewById<SafeTextView>(R.id.titleTv).text = getString(R.string.ranking_club)

        findViewById<LinearLayout>(R.id.jfView).setOnClickListener{
            findViewById<LinearLayout>(R.id.jfView).tag = null
            initSort()
            doSort()
        }
        findViewById<LinearLayout>(R.id.sjView).setOnClickListener{
            findViewById<LinearLayout>(R.id.jfView).tag = true
            initSort()
            doSort()
        }

        // Starts in points order before any data has loaded.
        findViewById<LinearLayout>(R.id.jfView).tag = null
        initSort()

        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeColors(resources.getColor(R.color.colorAccent))
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            initNet()
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        adapter = MyAdapter()
        adapter.bindToRecyclerView(findViewById(R.id.recyclerView))
        adapter.setEmptyView(R.layout.layout_empty)
        adapter.isUseEmpty(false)
        adapter.setLoadMoreView(MyLoadMoreView())
        // Every team arrives in one response, so a load-more request ends paging at once.
        adapter.setOnLoadMoreListener({
            adapter.loadMoreEnd()
        }, findViewById<RecyclerView>(R.id.recyclerView))
    }

    override fun onResume() {
        super.onResume()
        // Fetches only while the list is empty, so coming back to a filled screen keeps its rows.
        // An empty result triggers another fetch on every resume.
        if(adapter.data.isEmpty()){
            AppUiUtils.startRefresh(findViewById(R.id.refreshLayout)) {
                initNet()
            }
        }
    }

    inner class MyAdapter : BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_fifa_team) {
        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: JSONObject) {
            // The rank follows the row's position after sorting; for example, the third row shows
            // 3.
            helper.setText(R.id.number, (helper.absoluteAdapterPosition + 1).toString())
            val logo = helper.getView<ImageView>(R.id.logo)
            Glide.with(this@FifaTeamActivity).load(item.getString("logo")).placeholder(R.mipmap.fb_team_default)
                .transition(DrawableTransitionOptions().transition(MyApp.transitionFactory)).into(logo)
            helper.setText(R.id.name, item.getString("name"))
            helper.setText(R.id.jiFen, item.getString("points"))
            // the row keeps its team object as tag for the click listener
            helper.setText(R.id.shenJia, MainActivity.Companion.getShenJiaText(activity,item.getDouble("marketValue"),item.getString("marketValueCurrency"))).setTag(R.id.itemMain,item)
            helper.getView<View>(R.id.itemMain).setOnClickListener(itemClick)
            // The column matching the active sort key gets the -0xff7d20 color, and the other
            // column gets -0x1000000.
            if(findViewById<LinearLayout>(R.id.jfView)?.tag == null) {
                helper.setTextColor(R.id.jiFen, -0xff7d20)
                helper.setTextColor(R.id.shenJia, -0x1000000)
            }else {
                helper.setTextColor(R.id.jiFen, -0x1000000)
                helper.setTextColor(R.id.shenJia, -0xff7d20)
            }
        }

        /**
         * Reads the team object that convert stored as the clicked view's tag, then opens the team
         * page with its id, logo and name.
         */
        val itemClick = View.OnClickListener{
            val item = it.tag as JSONObject
            FootballTeamInfoActivity.Companion.startActivity(activity, item.getLongValue("id"), item.getString("logo"), item.getString("name"), null, null, 0)
        }
    }
}
