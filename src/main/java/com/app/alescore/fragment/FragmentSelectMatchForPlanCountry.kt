/*
 * Loads a country list with one POST request, gives each country an uppercase initial tag, and
 * shows the countries grouped under letter label rows. The request runs on the IO dispatcher, and
 * its result replaces the adapter data on the main thread once the view still exists. The adapter
 * draws label and country rows from the same JSON objects, telling them apart by their itemType.
 * The SideBar finds the first row whose tag matches the touched letter. Tapping a country opens
 * the result screen with its id and this fragment's flag argument, then finishes the host
 * activity.
 */
package com.app.alescore.fragment

import android.annotation.SuppressLint
import android.os.Bundle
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
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import unnamed.ChineseCharacterUtil
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class FragmentSelectMatchForPlanCountry: LazyFragment() {
    companion object {
        /**
         * Row kinds, stored in each row's "itemType" field and registered with a layout in the
         * adapter's init block.
         */
        private const val TYPE_ITEM = 0
        private const val TYPE_LABEL = 1

        /**
         * Starts a load from outside; initNet touches the lateinit adapter after the request, so
         * call it only after onViewCreated has run.
         */
        @JvmStatic
        fun reloadOnViewCreated(f: FragmentSelectMatchForPlanCountry) = f.initNet()
    }

    private lateinit var adapter: MyAdapter

    /**
     * Read from args on first use only; it may be null and is passed unchanged to the result
     * screen.
     */
    private val flag by lazy { args.getString("flag") }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.f_select_match_for_plan_league, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        // The first time the fragment becomes visible, the refresh spinner is shown and the list
        // loads.
        AppUiUtils.startRefresh(requireView().findViewById(R.id.refreshLayout)) { initNet() }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.let { refreshLayout ->
            refreshLayout.setColorSchemeColors(activity.resources.getColor(R.color.colorAccent))
            refreshLayout.setOnRefreshListener { initNet() }
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        adapter = MyAdapter()
        adapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        adapter.setEmptyView(R.layout.layout_empty)
        // The empty layout stays hidden until a result arrives, so it does not flash while the
        // first request is running; initNet turns it back on.
        adapter.isUseEmpty(false)
        adapter.setLoadMoreView(MyLoadMoreView())
        // The whole list comes in one response, so any load-more request is ended at once.
        adapter.setOnLoadMoreListener({ adapter.loadMoreEnd() }, requireView().findViewById(R.id.recyclerView))

        requireView().findViewById<SideBar>(R.id.sideBar)
            .setOnTouchingLetterChangedListener { index, letter ->
                // The first sidebar entry jumps to the top of the list
                var position = 0
                // Label rows carry the same tag and come before their countries, so the first
                // match is the group's label row; a letter with no group gives -1 and nothing
                // scrolls.
                if (index != 0) {
                    position = adapter.data.indexOfFirst { letter == it.getString("tag") }
                }
                if (position >= 0) {
                    scrollToPosition(position)
                }
            }
    }

    private fun scrollToPosition(position: Int) {
        val mLayoutManager = requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager
        if (mLayoutManager is LinearLayoutManager) {
            // Offset 0 puts the target row at the top edge rather than just making it visible.
            mLayoutManager.scrollToPositionWithOffset(position, 0)
        }
    }

    private fun initNet() {
        // Runs in lifecycleScope, so it is cancelled with the fragment's lifecycle.
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val list = async(Dispatchers.IO) {
                val params = MainActivity.createCommonForNet(activity, "getExpertMatchList")
                params["needData"] = false
                try {
                    val bodyParams = params.toJSONString()

                    val body = HttpClient(
                        HttpRequest("https://api.matchdata.example/league/data", null, null, null, bodyParams, null, 0)
                    ).execute().body
                    // Any missing level (no body, no "data", no "countryList") yields null, and
                    // the task then returns null.
                    val countryList = JSON.parseObject(body?.string())?.getJSONObject("data")
                        ?.getJSONArray("countryList")
                    if (countryList != null) {
                        for (i in countryList.indices) {
                            val data = countryList.getJSONObject(i)
                            // A null or empty name becomes "#" so name[0] below always has a
                            // character.
                            val name = (data.getString("name") ?: "#").ifEmpty { "#" }
                            var tag = "#"
                            try {
                                // Only a first letter from A to Z is kept; any other result, or an
                                // exception from the conversion, leaves the tag as "#".
                                val pinyin = ChineseCharacterUtil.convertHanzi2Pinyin(name[0])
                                val substring = pinyin[0].toString().uppercase()
                                if (substring >= "A" && substring <= "Z") {
                                    tag = substring
                                }
                            } catch (e: Exception) {
                                // Names without a usable initial keep the "#" tag
                            }
                            data["tag"] = tag
                        }
                        if (countryList.size > 1) {
                            // Tags are compared as strings, and '#' sorts before 'A', so the "#"
                            // group lands first here and has to be moved afterwards.
                            countryList.sortWith(compareBy { (it as JSONObject).getString("tag") })
                        }
                        // Entries tagged "#" go to the end of the list
                        val otherList = countryList.filter { element -> (element as JSONObject).getString("tag") == "#" }
                        // Removing the "#" entries and adding them back moves them to the end and
                        // keeps their sorted order.
                        countryList.removeAll(otherList)
                        countryList.addAll(otherList)

                        // Example: tags A, A, B, # become [label A, A1, A2, label B, B1, label #,
                        // X], with one label inserted wherever the tag changes.
                        val list: MutableList<JSONObject> = ArrayList()
                        var lastTag = ""
                        for (i in countryList.indices) {
                            val data = countryList.getJSONObject(i)
                            val itemTag = data.getString("tag")
                            if (lastTag != itemTag) {
                                list.add(JSONObject().apply {
                                    this["tag"] = itemTag
                                    this["itemType"] = TYPE_LABEL
                                })
                                lastTag = itemTag
                            }
                            data["itemType"] = TYPE_ITEM
                            list.add(data)
                        }
                        return@async list
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Reached on any exception or a missing list, so the adapter receives null.
                null
            }.await()
            // The view is gone if the fragment was destroyed during the request; then the UI is
            // not touched.
            val root = view ?: return@launch
            AppUiUtils.stopRefresh(root.findViewById(R.id.refreshLayout))
            // The empty view is enabled only now, so an empty result shows layout_empty.
            adapter.isUseEmpty(true)
            adapter.setNewData(list)
        }
    }

    inner class MyAdapter: BaseQuickAdapter<JSONObject, BaseViewHolder>(null) {
        @SuppressLint("NotifyDataSetChanged")
        private val itemClick = View.OnClickListener { view ->
            val data = view.tag as JSONObject
            SelectMatchForPlanResultActivity.start(activity, null, data.getLongValue("id"), flag)
            // The host activity closes after the result screen starts.
            activity.finish()
        }

        init {
            multiTypeDelegate = object : MultiTypeDelegate<JSONObject>() {
                override fun getItemType(t: JSONObject): Int {
                    // getIntValue gives 0 when the field is missing, so such a row is treated as
                    // TYPE_ITEM.
                    return t.getIntValue("itemType")
                }
            }
            multiTypeDelegate
                .registerItemType(TYPE_ITEM, R.layout.item_fb_league_filter)
                .registerItemType(TYPE_LABEL, R.layout.item_fb_league_filter_label)
        }
        override fun convert(helper: BaseViewHolder, item: JSONObject) {
            when (helper.itemViewType) {
                TYPE_ITEM -> {
                    // The selection mark is always hidden for country rows.
                    helper.setGone(R.id.selectedIv, false)
                    val logoView = helper.getView<ImageView>(R.id.leagueLogo)
                    val transitionOptions = DrawableTransitionOptions()
                    transitionOptions.transition(MyApp.lruCache)
                    // Loading through the fragment ties the request to its lifecycle; a failed
                    // load shows the default country icon.
                    Glide.with(this@FragmentSelectMatchForPlanCountry).load(getLogo(item))
                        .error(R.mipmap.fb_icon_country)
                        .transition(transitionOptions)
                        .into(logoView)
                    helper.setText(R.id.leagueName, item.getString("name"))
                    helper.setText(
                        R.id.countTv,
                        if (item.getIntValue("matchCount") > 0) "(${item.getString("matchCount")})"
                        else "(${item.getString("matchCount")})"
                    )

                    helper.getView<View>(R.id.itemMain).apply {
                        // Rebinding a recycled view replaces the tag, so the click always refers
                        // to the row that is currently shown.
                        tag = item
                        setOnClickListener(itemClick)
                    }
                }
                TYPE_LABEL -> {
                    // Label rows show only their tag letter or "#".
                    helper.setText(R.id.textView, item.getString("tag"))
                }
            }
        }

        private fun getLogo(item: JSONObject): String? {
            // Returns null when the entry has no "logo" field.
            return item.getString("logo")
        }
    }
}
