/*
 * Loads a league list from the server, optionally keeps only hot or top leagues, and shows it as
 * an alphabetical list with letter header rows and a side bar that jumps to a letter. create()
 * stores the mode and flag in the arguments, which are read lazily on first use. onViewCreated
 * wires up the refresh layout, adapter and side bar. onFirstUserVisible then starts the first load
 * through initNet. That method builds the row list on the IO dispatcher and hands it to MyAdapter
 * on the main thread. Tapping a league opens the result screen with its id and the flag, then
 * closes the hosting activity.
 */
package com.app.alescore.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.app.alescore.MainActivity
import com.app.alescore.SelectMatchForPlanResultActivity
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.app.alescore.widget.SideBar
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.ChineseCharacterUtil
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class FragmentSelectMatchForPlanLeague : LazyFragment(){
    companion object {
        /**
         * Values stored under "itemType" in each row; TYPE_LABEL rows are letter headers and
         * TYPE_ITEM rows are leagues.
         */
        private const val TYPE_ITEM = 0
        private const val TYPE_LABEL = 1

        /**
         * MODE_ALL keeps every league, MODE_HOT keeps those whose "simple" is true, and MODE_TOP
         * keeps those whose "top" is true.
         */
        const val MODE_ALL = 0    // 所有
        const val MODE_HOT = 1    // 热门
        const val MODE_TOP = 2

        fun create(mode: Int, flag: String?): FragmentSelectMatchForPlanLeague {
            val fragment = FragmentSelectMatchForPlanLeague()
            val args = Bundle().apply {
                putInt("mode", mode)
                putString("flag", flag)
            }
            fragment.arguments = args
            return fragment
        }

        /**
         * Reruns the network load from outside; it writes to the adapter, so it belongs after
         * onViewCreated has run.
         */
        @JvmStatic
        fun refreshOnVisible(f: FragmentSelectMatchForPlanLeague) = f.initNet()
    }

    /**
     * Assigned in onViewCreated; initNet touches it only after confirming the view still exists.
     */
    lateinit var adapter: MyAdapter

    private val mode by lazy { getArgs().getIntValue("mode") }
    private val flag by lazy { getArgs().getString("flag") }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.f_select_match_for_plan_league, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The list stays empty until the fragment is first shown to the user, which starts the refresh
     * spinner and the load.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()

        AppUiUtils.startRefresh(requireView().findViewById(R.id.refreshLayout)) { initNet() }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.setColorSchemeColors(
            activity.resources.getColor(R.color.colorAccent)
        )
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener { initNet() }

        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        adapter = MyAdapter()
        adapter.bindToRecyclerView(requireView().findViewById(R.id.recyclerView))
        adapter.setEmptyView(R.layout.layout_empty)
        // Hides the empty view while the first load runs; initNet turns it back on once a result
        // arrives.
        adapter.isUseEmpty(false)
        adapter.setLoadMoreView(MyLoadMoreView())
        // The whole list comes in one response, so any load-more request is ended at once.
        adapter.setOnLoadMoreListener({ adapter.loadMoreEnd() }, requireView().findViewById(R.id.recyclerView))

        // A header row is always added before the leagues with the same tag, so the first row
        // matching the letter is its header. If no row has that letter, the list does not move.
        requireView().findViewById<SideBar>(R.id.sideBar).setOnTouchingLetterChangedListener { index, s ->
            // the first letter of the side bar jumps to the top of the list
            if (index == 0) {
                scrollToPosition(0)
            } else {
                for (i in adapter.data.indices) {
                    val item = adapter.data[i] as JSONObject
                    if (s == item.getString("tag")) {
                        scrollToPosition(i)
                        break
                    }
                }
            }
        }
    }

    /**
     * An offset of 0 puts the target row at the top edge instead of just scrolling it into view.
     */
    private fun scrollToPosition(targetIndex: Int){
        (requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(targetIndex, 0)
    }

    /**
     * Fetches, filters, tags, sorts and groups leagues on the IO dispatcher, then shows the result
     * on the main thread. Any exception or a missing "leagueList" yields null instead of rows.
     */
    private fun initNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val net = async(Dispatchers.IO) {
                val params = MainActivity.createCommonForNet(activity, "getExpertMatchList").apply {
                    put("needData", false)
                }

                try {
                    val res = HttpClient(
                        HttpRequest(
                            "https://api.matchcenter.example/league/data",
                            null,
                            null,
                            null,
                            params.toJSONString(),
                            null,
                            0
                        )
                    ).execute().body

                    val json = JSON.parseObject(res?.string())

                    val leagueList = json?.getJSONObject("data")?.getJSONArray("leagueList")

                    if (leagueList != null) {
                        // MODE_ALL has no branch here, so the list is left unfiltered.
                        when (mode) {
                            MODE_HOT -> {
                                leagueList.removeAll {
                                    !(it as JSONObject).getBooleanValue("simple")
                                }
                            }
                            MODE_TOP -> {
                                leagueList.removeAll {
                                    !(it as JSONObject).getBooleanValue("top")
                                }
                            }
                        }

                        for (i in 0 until leagueList.size){
                            val leagueInfo = leagueList.getJSONObject(i)

                            // A null or empty name becomes "#", so name[0] below always exists.
                            val name = (leagueInfo.getString("name") ?: "#").let {
                                if (it.isEmpty()) "#" else it
                            }
                            // Takes the first character of the pinyin for the name's first
                            // character and uppercases it. A failure gives "#".
                            var firstLetter = (try {
                                ChineseCharacterUtil.convertHanzi2Pinyin(name[0])[0].toString().uppercase()
                            } catch (e: Exception){
                                "#"
                            }).let {
                                // Anything outside "A".."Z", such as a digit, becomes "#".
                                if (it < "A" || it > "Z"){
                                    "#"
                                } else {
                                    it
                                }
                            }
                            leagueInfo.put("tag", firstLetter)
                        }

                        // Sorts by tag. "#" compares lower than "A", so untagged leagues sort
                        // first until the next step moves them. Java's list sort is stable, so
                        // leagues with the same letter keep their server order.
                        if (leagueList.size > 1){
                            leagueList.sortWith(Comparator { first, second ->
                                compareValues((first as JSONObject).getString("tag"), (second as JSONObject).getString("tag"))
                            })
                        }

                        // leagues without a letter tag are moved to the end
                        val labelList = ArrayList<JSONObject>()
                        for (item in leagueList){
                            item as JSONObject
                            if (item.getString("tag") == "#"){
                                labelList.add(item)
                            }
                        }
                        leagueList.removeAll(labelList)
                        leagueList.addAll(labelList)

                        val list = ArrayList<JSONObject>()

                        // No tag is empty, so the first league always opens a header. Example:
                        // tags A, A, B, # give header A, league, league, header B, league, header
                        // #, league.
                        var lastTag = ""
                        for (i in 0 until leagueList.size){
                            val leagueInfo = leagueList.getJSONObject(i)
                            val itemTag = leagueInfo.getString("tag")
                            if (lastTag != itemTag){
                                list.add(JSONObject().apply {
                                    put("tag", itemTag)
                                    put("itemType", TYPE_LABEL)
                                })

                                lastTag = itemTag
                            }

                            // Marks real leagues so the adapter's type delegate picks the league
                            // layout.
                            leagueInfo.put("itemType", TYPE_ITEM)

                            list.add(leagueInfo)
                        }

                        list
                    } else {
                        null
                    }
                } catch (e: Exception){
                    e.printStackTrace()
                    null
                }
            }
            // await resumes on the main thread. If the view was destroyed meanwhile, the UI is not
            // touched.
            val leagueList = net.await()
            val root = view ?: return@launch
            AppUiUtils.stopRefresh(root.findViewById(R.id.refreshLayout))
            // From now on the empty layout shows whenever the loaded list has no rows.
            adapter.isUseEmpty(true)
            adapter.setNewData(leagueList)
        }
    }

    /**
     * Renders the flat list built by initNet, choosing the layout per row from its "itemType"
     * value.
     */
    inner class MyAdapter : BaseQuickAdapter<JSONObject, BaseViewHolder>(null) {

        init {
            multiTypeDelegate = object : MultiTypeDelegate<JSONObject>() {
                override fun getItemType(t: JSONObject): Int {
                    // A row without "itemType" reads as 0, which is TYPE_ITEM.
                    return t.getIntValue("itemType")
                }
            }
            multiTypeDelegate.registerItemType(TYPE_ITEM, R.layout.item_fb_league_filter)
                .registerItemType(TYPE_LABEL, R.layout.item_fb_league_filter_label)
        }

        @SuppressLint("NotifyDataSetChanged")
        val itemClick = View.OnClickListener {
            val item = it.tag as JSONObject
            SelectMatchForPlanResultActivity.start(activity, item.getLongValue("id"), null, flag)
            activity.finish()
        }

        override fun convert(helper: BaseViewHolder, item: JSONObject) {
            when (helper.getItemViewType()) {
                TYPE_ITEM -> {
                    // The selection mark is always hidden in this list.
                    helper.setGone(R.id.selectedIv, false)

                    helper.setText(R.id.leagueName, item.let {
                        // While computing the name text, this also starts loading the league logo
                        // into the logo view. The default league image is shown if loading fails.
                        val logo = getLogo(it)

                        val textView = helper.getView<ImageView>(R.id.leagueLogo)
                        Glide.with(this@FragmentSelectMatchForPlanLeague)
                            .load(logo).error(R.mipmap.fb_league_default)
                            .transition(DrawableTransitionOptions().apply {
                                transition(MyApp.lruCache)
                            }).into(textView)
                        it.getString("name")
                    })

                    // The shown text is the match count in parentheses; a matchCount of 12 gives
                    // "(12)".
                    helper.setText(R.id.countTv, item.let { "${if (it.getIntValue("matchCount") > 0) "" else ""}(${it.getString("matchCount")})" })

                    // Stores the row on the clickable view so itemClick can read it back.
                    helper.setTag(R.id.itemMain, item).getView<View>(R.id.itemMain).setOnClickListener(itemClick)
                }
                TYPE_LABEL -> {
                    // A header row shows its letter or "#".
                    helper.setText(R.id.textView, item.let { it.getString("tag") })
                }
            }
        }

        // 获取联赛小图标链接
        private fun getLogo(league: JSONObject): String{
            val logo = league.getString("logo")
            // Falls back to "leagueLogo" when "logo" is null or empty. If neither is set, an empty
            // string is returned, in which case Glide shows the default league image.
            return if (TextUtils.isEmpty(logo)){
                league.getString("leagueLogo") ?: ""
            } else {
                logo
            }
        }
    }

}
