/*
 * Shows a basketball player's profile from a JSON object passed in the fragment arguments, along
 * with two per-season stat tables and a legend of stat abbreviations. newInstance stores the
 * object as a JSON string, onCreate parses it back into info, and onViewCreated fills the header,
 * binds four adapters and builds the legend. The first visibility callback or a swipe refresh then
 * calls initNet, which fetches season data off the main thread. doTable then splits the
 * "regularSeassonList" and "playoffsSeassonList" arrays into left and right adapter pairs. The
 * adapters are lateinit and only created in onViewCreated, so a fetch must not finish before the
 * view exists.
 */
package com.app.alescore.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.alescore.BasketballTeamInfoActivity
import com.app.alescore.MainActivity
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.GlideLoader
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as ImageTransitionOptions
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.ResourceIds

class FragmentBKPlayerXinXi : LazyFragment() {
    /**
     * The ChangGui pair shows "regularSeassonList" and the JiHou pair shows "playoffsSeassonList";
     * each left adapter holds season and team rows, and the matching right adapter holds one row
     * per stat.
     */
    private lateinit var leftAdapterChangGui: LeftAdapter
    private lateinit var rightAdapterChangGui: RightAdapter
    private lateinit var leftAdapterJiHou: LeftAdapter
    private lateinit var rightAdapterJiHou: RightAdapter
    /**
     * Player JSON used for the header fields; its "id" becomes the request's playerId, and when it
     * is null no request is sent.
     */
    var info: JsonObject? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads back the string written by newInstance, so a fragment recreated from its arguments
        // rebuilds the same info.
        this.info = JsonParser.parseObject(getArgs().getString("data"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.f_bk_player_xin_xi, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        // Shows the refresh spinner and runs the first load only once the fragment is first
        // reported visible, not at creation.
        AppUiUtils.startRefresh(requireView().findViewById(ResourceIds.refreshLayout)) { initNet() }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout).setColorSchemeColors(resources.getColor(R.color.colorAccent))

        // A manual pull re-runs the same load, which replaces both tables' contents.
        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout).setOnRefreshListener { initNet() }

        // Header fields are set only when info exists; otherwise the header views keep their
        // layout defaults.
        info?.let {
            (GlideLoader.load(it, "teamLogo", com.bumptech.glide.Glide.with(this), R.mipmap.fb_team_default) as com.bumptech.glide.RequestBuilder<Drawable>)
                .placeholder(R.mipmap.fb_team_default)
                .transition(ImageTransitionOptions().transition(MyApp.transitionFactory))
                .into(requireView().findViewById<ImageView>(ResourceIds.teamLogo))
            requireView().findViewById<SafeTextView>(ResourceIds.teamName).text = it.getString("teamName")
            // The click reads teamId, teamLogo and teamName from info when the click happens, not
            // when the listener is set.
            requireView().findViewById<ImageView>(ResourceIds.teamLogo).setOnClickListener { _ ->
                BasketballTeamInfoActivity.launch(activity, it.getLong("teamId"), it.getString("teamLogo"), it.getString("teamName"), null, null, 0)
            }

            // A null or empty endTime shows "-" after the contract label, so the label never ends
            // with a bare colon.
            if (TextUtils.isEmpty(it.getString("endTime"))) {
                requireView().findViewById<SafeTextView>(ResourceIds.endDateTv).setText("${getStringSafe(R.string.contract_expire)}: -")
            } else {
                requireView().findViewById<SafeTextView>(ResourceIds.endDateTv).setText("${getStringSafe(R.string.contract_expire)}: ${it.getString("endTime")}")
            }
            requireView().findViewById<SafeTextView>(ResourceIds.shenJiaTv).text = it.getString("salary")
            requireView().findViewById<SafeTextView>(ResourceIds.age).text = "${it.getString("age")} ${getStringSafe(R.string.year)}"
            try {
                requireView().findViewById<SafeTextView>(ResourceIds.birthday).text = it.getString("birthDay")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            requireView().findViewById<SafeTextView>(ResourceIds.shenGao).text = "${it.getString("height")}cm"
            requireView().findViewById<SafeTextView>(ResourceIds.tiZhong).text = "${it.getString("weight")}kg"
            requireView().findViewById<SafeTextView>(ResourceIds.xuanXiu).text = it.getString("drafted")
            requireView().findViewById<SafeTextView>(ResourceIds.weiZhi).text = getPositionDesc(activity, it.getString("position"))
            requireView().findViewById<SafeTextView>(ResourceIds.number).text = it.getString("shirtNum")
        }

        // These must exist before initLSSJNet runs, because it writes to and reads from all four
        // adapters.
        leftAdapterChangGui = LeftAdapter()
        leftAdapterChangGui.bindToRecyclerView(requireView().findViewById(ResourceIds.leftRecyclerChangGui))
        rightAdapterChangGui = RightAdapter()
        rightAdapterChangGui.bindToRecyclerView(requireView().findViewById(ResourceIds.rightRecyclerChangGui))
        leftAdapterJiHou = LeftAdapter()
        leftAdapterJiHou.bindToRecyclerView(requireView().findViewById(ResourceIds.leftRecyclerJiHou))
        rightAdapterJiHou = RightAdapter()
        rightAdapterJiHou.bindToRecyclerView(requireView().findViewById(ResourceIds.rightRecyclerJiHou))

        initShuYu()
    }

    private fun initNet() {
        // With no player there is nothing to request, but the spinner started by
        // onFirstUserVisible or a pull must still be stopped.
        if (this.info == null) {
            AppUiUtils.stopRefresh(requireView().findViewById(ResourceIds.refreshLayout))
            return
        }
        initLSSJNet()
    }

    private fun initLSSJNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {

            // The request and parsing run on the IO dispatcher; the block yields the response's
            // "data" object, or null on any exception, so later UI code runs only on the main
            // scope.
            val response = async(Dispatchers.IO) {

                // The common request body gets this method name plus the player's "id"; the team
                // id is not sent.
                val ad = MainActivity.createCommonForNet(activity, "getBkPlayerStandingGroupBySeasson").also {
                    it.put("playerId", info?.getLong("id"))
                }

                try {
                    val httpReq = HttpRequest("https://api.stats-service.example/league/data", null, null, null, ad.toJSONString(), null, 0)
                    val httpResp = HttpClient(httpReq).execute()

                    return@async JsonParser.parseObject(httpResp.body!!.string()).getJSONObject("data")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return@async null
            }.await()

            // The spinner stops whether or not the request worked, before any table is filled.
            AppUiUtils.stopRefresh(requireView().findViewById(ResourceIds.refreshLayout))

            // On a failed request both tables keep their previous rows, since doTable is skipped
            // entirely.
            response?.let { data ->
                val regularList = data.getJSONArray("regularSeassonList")
                doTable(regularList, leftAdapterChangGui, rightAdapterChangGui)

                val playoffsList = data.getJSONArray("playoffsSeassonList")
                doTable(playoffsList, leftAdapterJiHou, rightAdapterJiHou)
            }

            // Visibility is decided from the left adapter alone, whose list is non-empty exactly
            // when doTable received at least one season. For example, an empty
            // "playoffsSeassonList" clears the JiHou pair and shows emptyViewJiHou.
            if (leftAdapterChangGui.data.isEmpty()) {
                requireView().findViewById<View>(ResourceIds.emptyViewChangGui).visibility = View.VISIBLE
            } else {
                requireView().findViewById<View>(ResourceIds.emptyViewChangGui).visibility = View.GONE
            }
            if (leftAdapterJiHou.data.isEmpty()) {
                requireView().findViewById<View>(ResourceIds.emptyViewJiHou).visibility = View.VISIBLE
            } else {
                requireView().findViewById<View>(ResourceIds.emptyViewJiHou).visibility = View.GONE
            }

        }
    }

    // Season rows go to the left table, one stat column per row to the right table
    private fun doTable(seasonList: JsonArray?, leftAdapter: LeftAdapter?, rightAdapter: RightAdapter?) {
        // list holds one header row (type 0) followed by one row per season (type 1);
        // shuJuHangList holds nine arrays, each a stat label followed by one value per season.
        // With 2 seasons, list has 3 entries and each of the nine arrays has 3 entries.
        val list = ArrayList<JsonObject>()
        val shuJuHangList = ArrayList<JsonArray>()

        // A null or empty season list leaves both lists empty, so setNewData below clears any rows
        // from an earlier load.
        if (AppUiUtils.isListNotEmpty(seasonList)) {
            list.add(JsonObject().also { it.put("type", 0) })

            val sfgh = JsonArray().also { it.add("P") }
            val pts = JsonArray().also { it.add("PTS") }
            val tot = JsonArray().also { it.add("TOT") }
            val ast = JsonArray().also { it.add("AST") }
            val st = JsonArray().also { it.add("ST") }
            val bs = JsonArray().also { it.add("BS") }
            val rt = JsonArray().also { it.add("Start") }
            val too = JsonArray().also { it.add("TO") }
            val pf = JsonArray().also { it.add("PF") }
            for (i in 0..<seasonList!!.size) {
                val item: JsonObject = seasonList.getJSONObject(i)
                // Tags the response object itself as an item row, so the left adapter draws it
                // with convertItem.
                item.put("type", 1)
                list.add(item)

                sfgh.add(item.getString("played"))
                pts.add(item.getString("avgScore"))
                tot.add(item.getString("avgRebound"))
                ast.add(item.getString("avgAssist"))
                st.add(item.getString("avgRob"))
                bs.add(item.getString("avgCover"))
                rt.add(item.getString("first"))
                too.add(item.getString("avgMisplay"))
                pf.add(item.getString("avgFoul"))
            }

            // This order fixes the top-to-bottom order of stat rows and matches the legend order
            // built in initShuYu.
            shuJuHangList.add(sfgh)
            shuJuHangList.add(pts)
            shuJuHangList.add(tot)
            shuJuHangList.add(ast)
            shuJuHangList.add(st)
            shuJuHangList.add(bs)
            shuJuHangList.add(rt)
            shuJuHangList.add(too)
            shuJuHangList.add(pf)
        }

        leftAdapter?.setNewData(list)
        rightAdapter?.setNewData(shuJuHangList)
    }

    inner class LeftAdapter() : FragmentBasketballStat.LeftAdapter(activity) {

        init {
            // View type 0 is the header row added first by doTable.
            multiTypeDelegate.registerItemType(0, R.layout.item_bk_tong_ji_team_left)
        }

        /**
         * Header cells are grey, not fake-bold and centered, with fixed season and team labels;
         * item values are ignored.
         */
        override fun convertHeader(
            helper: BaseViewHolder,
            item: JsonObject
        ) {
            val numberTv = helper.getView<TextView>(R.id.number)
            val nameTv = helper.getView<TextView>(R.id.name)

            numberTv.setTextColor(0xff999999.toInt())
            numberTv.text = activity.getString(R.string.season)
            nameTv.setTextColor(0xff999999.toInt())
            nameTv.paintFlags = nameTv.paintFlags and Paint.FAKE_BOLD_TEXT_FLAG.inv()
            nameTv.text = activity.getString(R.string.team)
            nameTv.setTextAppearance(activity, R.style.normalText)
            nameTv.gravity = Gravity.CENTER
        }

        /**
         * Season rows set black text, the season name and team name, and left-aligned vertical
         * centering. This explicitly resets what convertHeader changed, so recycled views look
         * right.
         */
        override fun convertItem(
            helper: BaseViewHolder,
            item: JsonObject
        ) {
            val numberTv = helper.getView<TextView>(R.id.number)
            val nameTv = helper.getView<TextView>(R.id.name)

            numberTv.setTextColor(0xff000000.toInt())
            numberTv.text = item.getString("seassonName")
            nameTv.setTextColor(0xff000000.toInt())
            nameTv.text = item.getString("teamName")
            nameTv.setTextAppearance(activity, R.style.normalText)
            nameTv.gravity = Gravity.CENTER_VERTICAL
        }
    }

    inner class RightAdapter() : FragmentBasketballStat.RightAdapter(activity) {
        override fun convert(helper: BaseViewHolder, item: JsonArray) {
            val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
            // Each stat row owns a nested RecyclerView whose adapter is created once and then
            // reused when the row is rebound.
            var adapter = recyclerView.adapter as RightItemAdapter?
            if (adapter == null) {
                adapter = RightItemAdapter()
                adapter.bindToRecyclerView(recyclerView)
            }
            // Passes one stat row, label first and then one string per season, as the nested list.
            adapter.setNewData(item.toJavaList(String::class.java))
        }
    }

    inner class RightItemAdapter() : FragmentBasketballStat.RightItemAdapter(activity) {
        override fun convert(helper: BaseViewHolder, item: String) {
            super.convert(helper, item)
            val textView = helper.getView<TextView>(R.id.textView)
            // Only the last cell of a row, the value for the last season in the response, gets
            // black text and normal style. With 2 seasons, positions 0 to 2 exist and position 2
            // matches.
            if (helper.adapterPosition == data.size - 1) {
                textView.setTextColor(0xff000000.toInt())
                textView.setTextAppearance(activity, R.style.normalText)
            }
        }
    }

    private fun initShuYu() {
        val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_text_view) {
            override fun convert(helper: BaseViewHolder, item: String) {
                // Everything before the first colon plus the colon is drawn grey. For example, a
                // line "PTS: points" highlights "PTS:".
                val split = item.split(":").toTypedArray()
                helper.setText(R.id.textView, AppUiUtils.highlightText(item, split[0] + ":", "#999999"))
            }
        }
        adapter.bindToRecyclerView(requireView().findViewById(ResourceIds.shuYuRecycler))

        val list = ArrayList<String>()
        // Nine entries, in the same order as the stat rows built in doTable.
        list.add(activity.getString(R.string.p_ps))
        list.add(activity.getString(R.string.pts_ps))
        list.add(activity.getString(R.string.tot_ps))
        list.add(activity.getString(R.string.ast_ps))
        list.add(activity.getString(R.string.st_ps))
        list.add(activity.getString(R.string.bs_ps))
        list.add(activity.getString(R.string.start_ps))
        list.add(activity.getString(R.string.to_ps))
        list.add(activity.getString(R.string.pf_ps))

        adapter.setNewData(list)
    }

    companion object {

        @JvmStatic
        fun getPositionDesc(context: Context, position: String?): String {
            // Matching ignores case, so "sf" and "SF" give the same string. An unknown code is
            // returned unchanged in its original case, and null gives "".
            return position?.let {
                when(it.uppercase()) {
                    "PG" -> context.getString(R.string.guard)
                    "SG" -> context.getString(R.string.forward_guard)
                    "SF" -> context.getString(R.string.forward)
                    "PF" -> context.getString(R.string.center_forward)
                    "C" -> context.getString(R.string.center)
                    else -> position
                }
            } ?: ""
        }

        @JvmStatic
        fun newInstance(info: JsonObject): FragmentBKPlayerXinXi {
            val fragment = FragmentBKPlayerXinXi()
            val bundle = Bundle()
            // The object is stored as a JSON string under "data", the key onCreate parses.
            bundle.putString("data", info.toJSONString())
            fragment.arguments = bundle
            return fragment
        }
    }
}
