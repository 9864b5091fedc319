/*
 * Shows a paged list of transfer records for the team whose id arrives in the "id" extra, with two
 * tab buttons that choose the record type sent to the server. onCreate wires the tabs,
 * pull-to-refresh and load-more; each tab click writes its type into the tag of zhuanRu and
 * reloads page 1, while load-more asks for currentPage + 1. initNet posts a JSON request on the IO
 * dispatcher, then back on the main thread drops replies for a tab no longer selected and either
 * replaces or appends adapter rows. MyAdapter renders each record and sends taps on the row or on
 * the team logo and name to the player or team screens, reading the record from the view's tag.
 */
package com.app.alescore

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest

class FootballTeamTransferRecordActivity : BaseActivity() {

    companion object {

        @JvmStatic
        fun getTypeDesc(resources: Resources, type: Int): String {
            when (type) {
                1 -> {
                    return resources.getString(R.string.loan)
                }

                2 -> {
                    return resources.getString(R.string.loan_end)
                }

                3 -> {
                    return resources.getString(R.string.transfer)
                }

                4 -> {
                    return resources.getString(R.string.retired)
                }

                5 -> {
                    return resources.getString(R.string.draft)
                }

                6 -> {
                    return resources.getString(R.string.release)
                }

                7 -> {
                    return resources.getString(R.string.sign)
                }

                else -> {
                    return "-"
                }
            }
        }

        @JvmStatic
        fun startActivity(context: Context, teamId: Long, page: Int) {
            val intent = Intent(context, FootballTeamTransferRecordActivity::class.java)
            intent.putExtra("id", teamId)
            intent.putExtra("page", page)
            context.startActivity(intent)
        }

        @JvmStatic
        fun onBackClick(act: FootballTeamTransferRecordActivity, v: View) = act.onBackPressed()

        /**
         * Reuses the adapter's listeners, so v must carry a record JSONObject as its tag or the
         * cast inside the listener throws; adapter must already be set up by onCreate.
         */
        @JvmStatic
        fun onItemClick(act: FootballTeamTransferRecordActivity, v: View) = act.adapter.playerClick.onClick(v)

        @JvmStatic
        fun onItemChildClick(act: FootballTeamTransferRecordActivity, v: View) = act.adapter.teamClick.onClick(v)

        /**
         * Does the same as the adapter's load-more listener.
         */
        @JvmStatic
        fun loadMore(act: FootballTeamTransferRecordActivity) = act.initNet(act.currentPage + 1)

        @JvmStatic
        fun handleClick(act: FootballTeamTransferRecordActivity, v: View) = act.findViewById<SafeTextView>(R.id.zhuanRu).performClick()
    }

    inner class MyAdapter : BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_football_team_transfer_record) {

        /**
         * Shared by the logo and name views of every row; each bind puts the row's record in their
         * tags, so recycled views always open the team of the record currently shown.
         */
        val teamClick = View.OnClickListener {
            val tag = it.tag as JSONObject
            FootballTeamInfoActivity.startActivity(this@FootballTeamTransferRecordActivity.activity, tag.getLongValue("teamId"), tag.getString("teamLogo"), tag.getString("teamName"), null, null, 0)
        }

        val playerClick = View.OnClickListener {
            val tag = it.tag as JSONObject
            FootballPlayerInfoActivity.startActivity(this@FootballTeamTransferRecordActivity.activity, tag.getLongValue("playerId"), tag.getString("playerLogo"), tag.getString("playerName"), null, null, 0)
        }

        public override fun convert(helper: BaseViewHolder, item: JSONObject) {

            val logo = helper.getView<ImageView>(R.id.logo)
            // The player avatar is circle-cropped, with the same default image used while loading
            // and on error.
            val glideRequest = Glide.with(this@FootballTeamTransferRecordActivity).load(item.getString("playerLogo")).error(R.mipmap.no_login_user_logo)
                .placeholder(R.mipmap.no_login_user_logo)
                .transform(CircleCrop())
            val lruCache = MyApp.lruCache
            glideRequest.transition(DrawableTransitionOptions.with(lruCache)).into(logo)
            helper.setText(R.id.name, item.getString("playerName"))

            // transferTime is read as epoch milliseconds; a missing value becomes 0 and is
            // formatted as that instant.
            helper.setText(R.id.time, AppUiUtils.formatDate(Date(item.getLongValue("transferTime")),
                getString(R.string.date_format_2)))

            // The team logo and name are shown only when teamName is non-empty, and are removed
            // from the layout otherwise.
            helper.setGone(R.id.teamLogo, AppUiUtils.isNonEmptyString(item.getString("teamName")))
            helper.setGone(R.id.teamName, AppUiUtils.isNonEmptyString(item.getString("teamName")))
            val teamLogo = helper.getView<ImageView>(R.id.teamLogo)
            val teamName = helper.getView<TextView>(R.id.teamName)

            val teamGlideRequest = Glide.with(this@FootballTeamTransferRecordActivity).load(item.getString("teamLogo")).error(R.mipmap.fb_team_default)
                .placeholder(R.mipmap.fb_team_default)

            teamGlideRequest.transition(DrawableTransitionOptions.with(lruCache)).into(teamLogo)
            helper.setText(R.id.teamName, item.getString("teamName"))

            teamLogo.tag = item
            teamName.tag = item

            teamLogo.setOnClickListener(teamClick)
            teamName.setOnClickListener(teamClick)


            val desc = helper.getView<TextView>(R.id.desc)
            // For example, a record of type 3 with marketValue 0 shows only the transfer label,
            // while a positive marketValue is appended after a space in the record's currency.
            desc.text = getTypeDesc(this@FootballTeamTransferRecordActivity.resources, item.getIntValue("type"))
            val marketValue = item.getDoubleValue("marketValue")
            if (marketValue > 0) {
                desc.append(" ")
                desc.append(MainActivity.getShenJiaText(this@FootballTeamTransferRecordActivity.activity, marketValue, item.getString("marketValueCurrency")))
            }

            // playerClick reads this tag, so the whole row opens the player of this record.
            helper.setTag(R.id.itemMain, item)
            val itemView = helper.getView<View>(R.id.itemMain)

            itemView.setOnClickListener(playerClick)
        }
    }

    private lateinit var adapter: MyAdapter

    /**
     * Last page whose data reached the adapter; it moves only after a successful page 1 or a
     * non-empty later page, so a failed or empty page is asked for again next time.
     */
    private var currentPage = 1

    fun initNet(page: Int) {

        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // Captured before the request so the reply can be matched against the tab that asked
            // for it.
            val requestType = findViewById<SafeTextView>(R.id.zhuanRu)?.tag
            val async = async(Dispatchers.IO) {
                MainActivity.createCommonForNet(activity, "getTeamTransferRecord").let {
                    // the selected tab (1 = in, 2 = out) is kept in the tag of zhuanRu
                    val type = requestType as Int
                    it.put("recordType", type)
                    // With no "id" extra the request is sent with teamId -1.
                    val teamId = intent.getLongExtra("id", -1L)
                    it.put("teamId", teamId)

                    it.put("pageNo", page)
                    it.put("pageSize", 20)

                    // Any failure, including a null body making body!! throw, is caught and turned
                    // into a null result handled below.
                    try {
                        val request = HttpRequest("https://api.scoredata.example/league/data",
                                null, null, null, it.toJSONString(), null, 0)
                        val body = HttpClient(request).execute().body
                        JSON.parseObject(body!!.string())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }

                }
            }
            val result = async.await()
            // A reply for a tab that is no longer selected is dropped.
            if (findViewById<SafeTextView>(R.id.zhuanRu)?.tag != requestType) {
                return@launch
            }

            AppUiUtils.stopRefresh(findViewById(R.id.refreshLayout))
            // The empty view is enabled only once a reply is handled, so it does not appear during
            // the first load.
            adapter.isUseEmpty(true)

            if (result != null) {
                val listMatch = result.getJSONObject("data")?.getJSONArray("list")?.toJavaList(
                        JSONObject::class.java)
                // Page 1 replaces all rows; a missing "data" or "list" gives null, which clears
                // the rows and leaves the empty view.
                if (page == 1) {
                    currentPage = page
                    adapter.setNewData(listMatch)

                } else {
                    // For example, with currentPage 2, a page 3 that comes back empty ends
                    // load-more and keeps currentPage at 2.
                    if (AppUiUtils.isCollectionNotEmpty(listMatch)) {
                        currentPage = page
                        adapter.addData(listMatch!!)
                        adapter.loadMoreComplete()
                    } else {
                        adapter.loadMoreEnd()
                    }
                }
            } else {
                // A failed later page lets the load-more footer retry, while a failed first page
                // clears the list so the empty view shows.
                if (page > 1) {
                    adapter.loadMoreFail()
                } else {
                    adapter.setNewData(null)
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_fb_transfer_record)


        (findViewById<SafeTextView>(R.id.titleTv)).text = getString(R.string.transfer_record)
        findViewById<ImageView>(R.id.backIv).setOnClickListener {
            onBackPressed()
        }

        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeColors(resources.getColor(
                R.color.colorAccent))
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            initNet(1)
        }


        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(this@FootballTeamTransferRecordActivity.activity, RecyclerView.VERTICAL, false)
        adapter = MyAdapter()
        adapter.bindToRecyclerView(findViewById(R.id.recyclerView))
        adapter.setEmptyView(R.layout.layout_empty)
        // Hidden until initNet handles its first reply.
        adapter.isUseEmpty(false)
        adapter.setLoadMoreView(MyLoadMoreView())
        // Asks for the page after the last successful one, using currentPage as described at its
        // declaration.
        adapter.setOnLoadMoreListener({
            initNet(currentPage + 1)
        }, findViewById(R.id.recyclerView))

        val view = findViewById<SafeTextView>(R.id.zhuanRu)
        view.setOnClickListener {
            view.setTextColor(-0x1)
            val view2 = findViewById<SafeTextView>(R.id.zhuanChu)
            view2.setTextColor(resources.getColor(R.color.colorMainBlue))
            view.setBackgroundResource(R.drawable.selector_c_2_color_main_blue)
            view2.setBackgroundResource(0)
            view.paint.isFakeBoldText = true
            view2.paint.isFakeBoldText = false
            // initNet reads this tag as the recordType of the request.
            view.tag = 1

            // Reloads from page 1 through AppUiUtils.startRefresh, which is also given the refresh
            // layout.
            AppUiUtils.startRefresh(findViewById(R.id.refreshLayout)) {
                initNet(1)
            }
        }
        val view2 = findViewById<SafeTextView>(R.id.zhuanChu)
        view2.setOnClickListener {
            view.setTextColor(resources.getColor(R.color.colorMainBlue))
            view2.setTextColor(-0x1)
            view.setBackgroundResource(0)
            view2.setBackgroundResource(R.drawable.selector_c_2_color_main_blue)
            view.paint.isFakeBoldText = false
            view2.paint.isFakeBoldText = true
            // This tab writes its type into zhuanRu's tag, not its own, because initNet reads only
            // zhuanRu.
            view.tag = 2

            AppUiUtils.startRefresh(findViewById(R.id.refreshLayout)) {
                initNet(1)
            }
        }
        // performClick runs the tab listener, so the first request starts here with the chosen
        // tab's type.
        if (1 == intent.getIntExtra("page", 0)) {
            view2.performClick()
        } else {
            view.performClick()
        }

    }
}
