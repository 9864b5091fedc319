/*
 * Shows football matches fetched from the server, grouped under league header rows, and reports
 * the match the user taps back to other screens through a local broadcast. start packs an optional
 * league id, country id and a flag into the intent. onCreate sets up the title bar, the refresh
 * layout and the adapter, then triggers initNet. initNet builds the request on the IO dispatcher,
 * turns the flat match list into header-plus-match rows and hands them to the adapter on the main
 * thread. Tapping a match card broadcasts ACTION_ON_MATCH_SELECTED synchronously with the match id
 * and the flag, then closes the activity.
 */
package com.app.alescore

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.alescore.fragment.FragmentMainFootballPage
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import java.util.Date
import kotlinx.android.synthetic.main.layout_common_title_refresh_recycler.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

class SelectMatchForPlanResultActivity : BaseActivity() {

    companion object {

        /**
         * A null or zero id is read back as 0 by initNet, and that filter is then left out of the
         * request.
         */
        fun start(context: Context,leagueId: Long?,countryId: Long?, flag: String?) {
            val intent = Intent(context, SelectMatchForPlanResultActivity::class.java)
            intent.putExtra("leagueId", leagueId)
            intent.putExtra("countryId", countryId)
            intent.putExtra("flag", flag)
            context.startActivity(intent)
        }

        const val ACTION_ON_MATCH_SELECTED = "ACTION_ON_MATCH_SELECTED"

        @JvmStatic
        fun onBackClick(act: SelectMatchForPlanResultActivity, v: View) = act.onBackPressed()
    }

    /**
     * Read once from the launching intent and may be null; it is sent back unchanged in the
     * selection broadcast.
     */
    private val flag by lazy {
        intent.getStringExtra("flag")
    }

    /**
     * Created in onCreate before the first initNet call, which only touches it after the network
     * result arrives.
     */
    private lateinit var adapter : MyAdapter

    /**
     * Runs the request inside the async block on the IO dispatcher and awaits it on the main
     * thread. Any exception, or a body missing data or matchList, makes the block yield null, and
     * the adapter then gets no rows.
     */
    private fun initNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val net = async(Dispatchers.IO) {
                val params = MainActivity.createCommonForNet(activity,"getExpertMatchList")
                val leagueId = intent.getLongExtra("leagueId",0)
                // 0 is the default returned when no id was passed, so it means no league filter.
                if(leagueId!=0L) {
                    val leagueIdList = JsonArray()
                    leagueIdList.add(leagueId)
                    params.put("leagueIdList",leagueIdList)
                }
                val countryId = intent.getLongExtra("countryId",0)
                if(countryId!=0L) {
                    val countryIdList = JsonArray()
                    countryIdList.add(countryId)
                    params.put("countryIdList",countryIdList)
                }
                params.put("needData",true)
                try {
                    // The params object is serialized and sent as the string body of the request.
                    val request = HttpRequest("https://api.matchdata.example/league/data", null, null, null, params.toJSONString(), null, 0)
                    val response = HttpClient(request).execute()
                    val bodyJsonStr = response.body?.string()
                    val bodyJson = JsonParser.parseObject(bodyJsonStr)
                    // Each let in this chain only runs when the previous value is non-null, so any
                    // missing level falls through to the null at the end of the block.
                    bodyJson?.let {
                        it.getJSONObject("data")?.let {
                            it.getJSONArray("matchList")?.let {
                                val matchList = it.toJavaList<JsonObject>(JsonObject::class.java)
                                val dataList = JsonArray()
                                var leagueInfo: JsonObject? = null
                                // 按联赛分组: 每个联赛头后面跟着该联赛的比赛
                                matchList.onEach {
                                    // Grouping only merges consecutive matches of the same league:
                                    // leagues A, A, B, A produce headers A, B, A, with two, one
                                    // and one matches under them.
                                    val itemLeagueId = it.getLongValue("leagueId")
                                    // A different league id ends the current group, so the check
                                    // below starts a new header.
                                    if(leagueInfo!=null){
                                        if(itemLeagueId!=leagueInfo!!.getLongValue("leagueId")){
                                            leagueInfo = null
                                        }
                                    }
                                    if(leagueInfo==null){
                                        // The header is an itemType 1 row that copies league and
                                        // country fields, status and start time from the first
                                        // match of its run.
                                        leagueInfo = JsonObject()
                                        leagueInfo!!.put("itemType", 1)
                                        leagueInfo!!.put("leagueId",itemLeagueId )
                                        leagueInfo!!.put("leagueName",it.getString("leagueName"))
                                        leagueInfo!!.put("countryName",it.getString("countryName"))
                                        leagueInfo!!.put("countryLogo",it.getString("countryLogo"))
                                        leagueInfo!!.put("areaCode",it.getIntValue("areaCode"))
                                        leagueInfo!!.put("status",it.getIntValue("status"))
                                        leagueInfo!!.put("matchTimeInMillis",it.getLongValue("matchTimeInMillis"))
                                        // close is set false here and not changed in this loop, so
                                        // every match is also added to the flat list right after
                                        // its header.
                                        leagueInfo!!.put("close",false)
                                        leagueInfo!!.put("data",JsonArray())
                                        dataList.add(leagueInfo!!)
                                    }
                                    it.put("itemType", 0)
                                    // Each match is stored twice, in its header's data array and,
                                    // through the check below, in the flat list the adapter shows.
                                    leagueInfo!!.getJSONArray("data")!!.add(it)
                                    if (!leagueInfo!!.getBooleanValue("close")) {
                                        dataList.add(it)
                                    }
                                }
                                return@async dataList
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                null
            }
            val data = net.await()
            // Back on the main thread after await, so the spinner stops whether the load succeeded
            // or not.
            AppUiUtils.stopRefresh(refreshLayout)
            // The empty view was turned off in onCreate and is only enabled once a response, or a
            // failure, has come back.
            adapter.isUseEmpty(true)
            adapter.setNewData(data?.toJavaList(JsonObject::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_common_title_refresh_recycler)
        titleTv.text = getString(R.string.xuan_ze_bi_sai)
        backIv.setOnClickListener { onBackPressed() }
        val mRefreshLayout = refreshLayout
        mRefreshLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        // A pull to refresh reloads the whole list from scratch.
        mRefreshLayout.setOnRefreshListener { initNet() }
        recyclerView?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        adapter = MyAdapter()
        adapter.bindToRecyclerView(recyclerView)
        adapter.setEmptyView(R.layout.layout_empty)
        // Keeps the empty layout hidden while the first load is still running.
        adapter.isUseEmpty(false)
        adapter.setLoadMoreView(MyLoadMoreView())
        // Every load ends paging at once, because initNet fetches the whole list in one request.
        adapter.setOnLoadMoreListener({ adapter.loadMoreEnd() },recyclerView)
        AppUiUtils.startRefresh(mRefreshLayout) { initNet() }
    }

    /**
     * Reuses the football page adapter. It swaps in a plan-specific layout for match rows and
     * turns header clicks into no-ops.
     */
    inner class MyAdapter: FragmentMainFootballPage.MyAdapter(activity) {

        /**
         * Reads the match JSON that convertMatch stored in the card's tag. The synchronous send
         * runs registered receivers before finish closes this screen.
         */
        override val matchClick: View.OnClickListener = View.OnClickListener { view ->
            val item = view.tag as JsonObject
            // 发送广播
            val intent = Intent(ACTION_ON_MATCH_SELECTED)
            intent.putExtra("matchId", item.getLongValue("matchId"))
            intent.putExtra("flag", this@SelectMatchForPlanResultActivity.flag)
            LocalBroadcastManager.getInstance(this@MyAdapter.activity).sendBroadcastSync(intent)
            this@SelectMatchForPlanResultActivity.finish()
        }

        init {
            // Maps itemType 0, the value initNet puts on each match, to the plan match layout.
            multiTypeDelegate.registerItemType(0, R.layout.item_match_for_plan)
        }

        override fun convertLeague(helper: BaseViewHolder, item: JsonObject) {
            super.convertLeague(helper, item)
            // Hides the header's open control, because groups here cannot be collapsed.
            helper.setGone(R.id.open,false)
        }

        /**
         * Left empty, so taps on the header's open control do nothing in this screen.
         */
        override fun onOpenClick(v: View) {

        }

        /**
         * Left empty, so tapping a league header does nothing here.
         */
        override fun onLeagueClick(view: View) {

        }

        override fun convertLeagueSize(helper: BaseViewHolder, item: JsonObject) {

        }

        override fun convertMatch(helper: BaseViewHolder, item: JsonObject) {

            val mainLayout = helper.getView<CardView>(R.id.itemMain)
            // The tag is how matchClick knows which match a tapped card shows.
            mainLayout.tag = item
            mainLayout.setOnClickListener(matchClick)

            try {
                // The date and the time both come from the same millisecond value; if formatting
                // throws, both fields are cleared together.
                val time = item.getLongValue("matchTimeInMillis")
                val date = Date(time)
                helper.setText(R.id.matchDate, AppUiUtils.formatDate(date, getString(R.string.date_format_3)))
                helper.setText(R.id.matchTime, AppUiUtils.formatDate(date, "HH:mm"))
            } catch (e: Exception) {
                helper.setText(R.id.matchDate, "")
                helper.setText(R.id.matchTime, "")
            }

            val homeLogo = helper.getView<ImageView>(R.id.homeLogo)
            // Both logos fall back to the default team image while loading and when the load
            // fails.
            Glide.with(this@SelectMatchForPlanResultActivity).load(item.getString("homeLogo")).placeholder(R.mipmap.fb_team_default).error(R.mipmap.fb_team_default).into(homeLogo)
            val awayLogo = helper.getView<ImageView>(R.id.awayLogo)
            Glide.with(this@SelectMatchForPlanResultActivity).load(item.getString("awayLogo")).placeholder(R.mipmap.fb_team_default).error(R.mipmap.fb_team_default).into(awayLogo)

            val homeName = helper.getView<TextView>(R.id.homeName)
            val awayName = helper.getView<TextView>(R.id.awayName)

            homeName.text = item.getString("homeName")
            awayName.text = item.getString("awayName")

            val homeRank = item.getString("homeRank")
            // A rank such as 5 is shown as "[5]"; an empty or missing rank clears the text, so a
            // recycled row never keeps the previous match's rank.
            if (AppUiUtils.isNonEmptyString(homeRank)) {
                helper.setText(R.id.homePaiMing, "[$homeRank]")
            } else {
                helper.setText(R.id.homePaiMing, "")
            }

            val awayRank = item.getString("awayRank")
            if (AppUiUtils.isNonEmptyString(awayRank)) {
                helper.setText(R.id.awayPaiMing, "[$awayRank]")
            } else {
                helper.setText(R.id.awayPaiMing, "")
            }
        }
    }
}
