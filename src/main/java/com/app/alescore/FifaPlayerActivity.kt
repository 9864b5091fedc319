/*
 * Shows a ranked list of players fetched from a league-data endpoint, ordered by market value from
 * highest to lowest. onResume starts a load only while the list is empty, and pull-to-refresh
 * loads as well; both paths run initNet. initNet fetches and parses the player array off the main
 * thread, replaces the adapter's rows, then calls doSort to sort, redraw and scroll to the top.
 * The adapter keeps each row's JSON in the row view's tag, and a shared click listener reads it
 * from there to open the player detail screen.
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
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.app.alescore.widget.SafeTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import java.util.Comparator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.GlideLoader
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

class FifaPlayerActivity : BaseActivity() {

    companion object {
        fun start(context: android.content.Context) {
            context.startActivity(android.content.Intent(context, FifaPlayerActivity::class.java))
        }

        @JvmStatic
        fun goBack(act: FifaPlayerActivity, v: View) = act.goBack(v)
    }

    private lateinit var adapter: MyAdapter

    private fun goBack(view: View) {
        onBackPressed()
    }

    private fun endLoadMore() {
        // The whole ranking arrives in one response, so any load-more request ends at once with no
        // further paging.
        adapter.loadMoreEnd()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun doSort() {
        // Sorting runs only with two or more rows, but the notify and scroll below always run, so
        // a list that was just cleared still redraws.
        if (adapter.data.size > 1)
            adapter.data.sortWith(MarketValueComparator())

        adapter.notifyDataSetChanged()
        (findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager as LinearLayoutManager)
            .scrollToPositionWithOffset(0, 0)
    }

    private fun refreshNet() {
        initNet()
    }

    private fun reloadOnResume() {
        initNet()
    }

    private fun initNet() {
        // The request runs on the IO dispatcher, and the code after await updates views back in
        // lifecycleScope.
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val data = async(Dispatchers.IO) {
                val params = MainActivity.createCommonForNet(activity, "getTeamPlayerRanking")
                try {
                    val postData = params.toJSONString()
                    val request = HttpRequest("https://api.scoredata.example/league/data", null, null, null, postData, null, 0)
                    val resp = HttpClient(request).execute()
                    // Any exception here, including a missing body or unparsable JSON, is caught
                    // and yields null, which becomes an empty list below.
                    JsonParser.parseObject(resp.body!!.string())?.getJSONObject("data")?.getJSONArray("topPlayerList")
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }.await()
            // The refresh indicator is stopped whether or not the request succeeded.
            AppUiUtils.stopRefresh(findViewById(R.id.refreshLayout))
            // The empty view is enabled only once a response has been handled, so the screen does
            // not show "empty" while the first load is still running.
            adapter.isUseEmpty(true)
            adapter.data.clear()
            // A null result still clears the old rows and leaves the list empty.
            adapter.data.addAll(data?.toJavaList(JsonObject::class.java) ?: mutableListOf())
            doSort()
        }
    }

    // Orders players by market value, highest first.
    class MarketValueComparator : Comparator<JsonObject> {

        override fun compare(o1: JsonObject, o2: JsonObject): Int {
            // Negating both values reverses the natural order. For 5.0 and 3.0 it compares -5.0
            // with -3.0, gets a negative result, and puts 5.0 first.
            return (-o1.getDouble("marketValue")).compareTo(-o2.getDouble("marketValue"))
        }
    }

    private fun initSort() {
        // Grey tint for the market-value sort label and its icon.
        findViewById<SafeTextView>(R.id.sjTv).setTextColor(0xFF7F8C8D.toInt())
        findViewById<ImageView>(R.id.sjIv).setColorFilter(0xFF7F8C8D.toInt())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.act_fifa_player)
        findViewById<ImageView>(R.id.backIv).setOnClickListener {
            goBack(it)
        }
        findViewById<SafeTextView>(R.id.titleTv).text = getString(R.string.ranking_player)
        findViewById<LinearLayout>(R.id.sjView).tag = null
        initSort()
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeColors(resources.getColor(R.color.colorAccent))
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            refreshNet()
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        adapter = MyAdapter()
        adapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        adapter.setEmptyView(R.layout.layout_empty)
        // Kept off until initNet finishes its first load.
        adapter.isUseEmpty(false)
        adapter.setLoadMoreView(MyLoadMoreView())
        adapter.setOnLoadMoreListener({
            endLoadMore()
        }, findViewById<RecyclerView>(R.id.recyclerView))
    }

    override fun onResume() {
        super.onResume()

        // Fetches only when nothing is loaded yet, so returning from the player detail screen
        // keeps the current list and scroll position.
        if (adapter.data.isEmpty()) {
            AppUiUtils.startRefresh(findViewById(R.id.refreshLayout)) {
                reloadOnResume()
            }
        }
    }

    inner class MyAdapter() : BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_fifa_player) {

        /**
         * A single listener is shared by all rows. Each row's data comes from the tag that convert
         * sets.
         */
        private val itemClick = View.OnClickListener {
            onItemClick(this@FifaPlayerActivity, it)
        }

        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: JsonObject) {
            // The rank is the adapter position plus one, so after sorting, row 0 shows rank 1 with
            // the highest market value.
            helper.setText(R.id.number, "${helper.absoluteAdapterPosition + 1}")
            helper.getView<ImageView>(R.id.logo).also {
                GlideLoader.load(item, "logo", Glide.with(this@FifaPlayerActivity), R.mipmap.no_login_user_logo)
                    .transition(DrawableTransitionOptions().transition(MyApp.lruCache))
                    .into(it)
            }
            helper.setText(R.id.name, item.getString("name"))
            helper.getView<ImageView>(R.id.teamLogo).also {
                GlideLoader.load(item, "teamLogo", Glide.with(this@FifaPlayerActivity), R.mipmap.fb_team_default)
                    .transition(DrawableTransitionOptions().transition(MyApp.lruCache))
                    .into(it)
            }
            // Combines the numeric market value with its currency to build the displayed text.
            helper.setText(R.id.shenJia, MainActivity.getShenJiaText(activity, item.getDouble("marketValue"), item.getString("marketValueCurrency")))
            // Stores the row's JSON so onItemClick can read it without looking up the adapter
            // position.
            helper.getView<View>(R.id.itemMain).tag = item
            helper.getView<View>(R.id.itemMain).setOnClickListener(itemClick)
            helper.setTextColor(R.id.shenJia, 0xFF0082E0.toInt())
        }

        fun onItemClick(activity: FifaPlayerActivity, view: View) {
            // Reads id, logo, name, team logo and team name from the stored JSON and passes them
            // to the detail screen.
            val qux = view.tag as JsonObject
            FootballPlayerInfoActivity.startActivity(activity.activity, qux.getLong("id"), qux.getString("logo"),
                qux.getString("name"), qux.getString("teamLogo"), qux.getString("teamName"), 0)
        }
    }
}
