/*
 * Shows a checkable list of countries grouped under one-character labels and returns the chosen
 * country ids to the hosting activity. Loading waits until the fragment is first visible. At that
 * point CountryListCoroutine turns the country array from the arguments into a flat list of label
 * rows and item rows, and MyAdapter draws it. Each country's checked state lives in its own
 * "selected" key. The select-all and invert buttons, row clicks and confirmSelection all read and
 * write that key. After each change, initSumCount re-checks whether the OK button may be pressed.
 */
package com.app.alescore.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.alescore.MainActivity
import com.app.alescore.widget.MyLoadMoreView
import com.app.alescore.widget.SafeTextView
import com.app.alescore.widget.SideBar
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.alibaba.fastjson.JSONArray
import unnamed.ChineseCharacterUtil
import com.alibaba.fastjson.JSONObject
import java.util.Locale

class FragmentFBCountryFilter : LazyFragment() {

    /**
     * Each row stores one of these values under "itemType", and MyAdapter uses it as the view
     * type, so label rows and country rows get different layouts.
     */
    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_LABEL = 1

        /**
         * Static entry point that forwards to the private scrollToTag, so code holding only the
         * fragment instance can drive the scroll.
         */
        @JvmStatic
        fun scrollToTag(f: FragmentFBCountryFilter, index: Int, key: String?) = f.scrollToTag(index, key)
    }

    /**
     * Parsed from the arguments on first access. CountryListCoroutine gives up and returns null
     * when this is null.
     */
    private val countryOpts by lazy {
        JSON.parseArray(args.getString("countryJsonArray"))
    }
    /**
     * Ids already chosen. When this is null or empty, every country starts selected.
     */
    private val countrySelectedArray by lazy {
        JSON.parseArray(args.getString("selectedArrayJSON"))
    }
    /**
     * Not used for display. It is only handed back unchanged in the result intent.
     */
    private val selectedPage by lazy {
        args.getIntValue("selectedPage").toInt()
    }

    private fun initNet() {
        lifecycleScope.launchNetLoad()
    }

    /**
     * Serializing and re-parsing countryOpts yields a new object tree. The "tag", "itemType" and
     * "selected" keys added below are therefore written to that copy, not to the parsed arguments.
     */
    private object CountryListCoroutine {
        operator fun invoke(fragment: FragmentFBCountryFilter): ArrayList<JSONObject>? {
            val countryOpts = fragment.countryOpts ?: return null
            val countries = JSON.parseArray(countryOpts.toJSONString())
            // Every country gets a "tag": the uppercased first character of what PinyinHelper.toPinyin returns for
            // the first character of its name. A missing or empty name, a result outside A–Z, or
            // any exception all give "#".
            for (index in 0 until countries.size) {
                val country = countries.getJSONObject(index)
                var name = country.getString("name") ?: "#"
                if (name.isEmpty()) {
                    name = "#"
                }
                var fl = "#"
                try {
                    // Only the first char of the converted result is kept, so the range check
                    // compares single-character strings. If it gives "b", it is uppercased to "B"
                    // and passes. Anything outside "A".."Z" leaves "#".
                    val fl1 = ChineseCharacterUtil.convertHanzi2Pinyin(name[0])[0].toString().uppercase()
                    if (fl1 >= "A" && fl1 <= "Z") {
                        fl = fl1
                    }
                } catch (ex: Exception) {
                }
                country.put("tag", fl)
            }
            //排序
            if (countries.size > 1) {
                // Kotlin's sortWith on a mutable list is a stable sort, so countries sharing a tag
                // keep their input order.
                countries.sortWith(TagComparator())
            }
            // "#" sorts before letters, so the sort puts those rows first. They are moved to the
            // end while keeping their order. Tags [#, A, B] become [A, B, #].
            val list1 = countries.filter { (it as JSONObject).getString("tag") == "#" }
            countries.removeAll(list1)
            countries.addAll(list1)


            val list = arrayListOf<JSONObject>()
            var currentLabel = ""
            val countrySelectedArray = fragment.countrySelectedArray

            val countryCount: Int = countries.size
            // Because equal tags are now adjacent, adding a label row whenever the tag changes
            // yields exactly one label per group. Tags A, A, B produce label A, item, item, label
            // B, item.
            for (i in 0 until countryCount) {
                //分组
                val country: JSONObject = countries.getJSONObject(i)
                //当前tag
                val tag = country.getString("tag")!!
                if (currentLabel != tag) {
                    currentLabel = tag
                    list.add(JSONObject().apply {
                        put("tag", tag)
                        put("itemType", TYPE_LABEL)
                    })
                }
                country.put("itemType", TYPE_ITEM)
                list.add(country)
                // With selection [5, 9], country 9 starts selected and country 3 does not. An
                // empty array selects everything.
                var selected = true
                if (countrySelectedArray != null) {
                    selected = countrySelectedArray.size <= 0
                    val countrySelectedArray_len = countrySelectedArray.size
                    for (j in 0 until countrySelectedArray_len) {
                        val id = countrySelectedArray.getLongValue(j)
                        if (id == country.getLongValue("id")) {
                            selected = true
                            break
                        }
                    }
                }
                country.put("selected", selected)
            }
            return list
        }

    }

    /**
     * async is given no dispatcher, so it inherits lifecycleScope's main-thread context. The list
     * is built on the main thread before setNewData runs. Any exception goes to the shared error
     * handler.
     */
    private fun CoroutineScope.launchNetLoad() : Job {
        return launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val opts = async {
                CountryListCoroutine.invoke(this@FragmentFBCountryFilter)
            }
            adapter.setNewData(opts.await())
            initSumCount()
            //设置当前第一个 tag
            scrollToPosition(0)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initSumCount() {
        // Label rows are ignored. OK is enabled only while at least one country row is selected.
        val hasData = adapter.data.any { it.getIntValue("itemType") == TYPE_ITEM && it.getBooleanValue("selected") }
        requireView().findViewById<SafeTextView>(R.id.ok).isEnabled = hasData
    }

    /**
     * A zero offset puts the row at the top of the list rather than just somewhere on screen. If
     * the layout manager is not a LinearLayoutManager, nothing happens.
     */
    private fun scrollToPosition(position: Int) {
        (requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager as? LinearLayoutManager)
            ?.scrollToPositionWithOffset(position, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.f_fb_country_filter, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The first visibility triggers the one and only load. The list is not rebuilt on later
     * visibility changes.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        initNet()
    }

    private lateinit var adapter: MyAdapter

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val helper = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = helper

        this.adapter = MyAdapter()
        adapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        adapter.setLoadMoreView(MyLoadMoreView())
        // The whole list arrives in one piece, so any load-more request is answered at once with
        // "no more data".
        adapter.setOnLoadMoreListener({
            adapter.loadMoreEnd()
        }, requireView().findViewById<RecyclerView>(R.id.recyclerView))

        requireView().findViewById<SideBar>(R.id.sideBar).setOnTouchingLetterChangedListener { index, letter ->
            scrollToTag(index, letter)
        }

        requireView().findViewById<SafeTextView>(R.id.selectAll).text =
            getStringSafe(R.string.select_all).uppercase(Locale.ROOT)
        requireView().findViewById<SafeTextView>(R.id.selectAll).setOnClickListener {
            // Only country rows carry "selected". Label rows are skipped so they never gain the
            // key.
            adapter.data.forEach {
                if (it.getIntValue("itemType") == TYPE_ITEM) {
                    it.put("selected", true)
                }
            }
            adapter.notifyDataSetChanged()
            initSumCount()
        }
        requireView().findViewById<SafeTextView>(R.id.selectInvert).text =
            getStringSafe(R.string.reverse).uppercase(Locale.ROOT)
        requireView().findViewById<SafeTextView>(R.id.selectInvert).setOnClickListener {
            // Each country row flips independently. Two of three selected becomes one of three
            // selected.
            adapter.data.forEach {
                if (it.getIntValue("itemType") == TYPE_ITEM) {
                    it.put("selected", !it.getBooleanValue("selected"))
                }
            }
            adapter.notifyDataSetChanged()
            initSumCount()
        }
        requireView().findViewById<SafeTextView>(R.id.ok).text =
            getStringSafe(R.string.ok).uppercase(Locale.ROOT)
        requireView().findViewById<SafeTextView>(R.id.ok).setOnClickListener { confirmSelection(it) }
    }

    /**
     * Collects the ids of selected rows. isAll stays true only if no country row is unselected,
     * which includes an empty list. With three countries and two selected, ids holds two values
     * and isAll is false. The result goes back to the activity, which then closes.
     */
    fun confirmSelection(v: View) {
            val intent = Intent()
            val ids = JSONArray()
            var isAll = true
            adapter.data.forEach {
                if (it.getIntValue("itemType") == TYPE_ITEM) {
                    if (!it.getBooleanValue("selected")) {
                        isAll = false
                    } else {
                        ids += it.getLongValue("id")
                    }
                }
            }
            intent.putExtra("countryJsonArray", ids.toJSONString())
            intent.putExtra("isAll", isAll)
            intent.putExtra("selectedPage", selectedPage)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }

    /**
     * Orders rows by their "tag" string. compareValues places a null tag first, though every
     * country gets a tag before sorting.
     */
    class TagComparator : Comparator<Any> {
        override fun compare(o1: Any, o2: Any): Int {
            val tag1 = (o1 as JSONObject).getString("tag")
            val tag2 = (o2 as JSONObject).getString("tag")
            return compareValues(tag1, tag2)
        }
    }

    // The first letter always scrolls to the top; other letters jump to their first matching row.
    private fun scrollToTag(index: Int, key: String?) {
        if (index == 0) {
            scrollToPosition(0)
            return
        }
        // Label rows come before their items, so the first match for a letter is its label. A
        // letter with no group causes no scroll.
        for (position in adapter.data.indices) {
            val data: JSONObject = adapter.data[position]
            val key2 = data.getString("tag")
            if (key == key2) {
                scrollToPosition(position)
                return
            }
        }
    }

    inner class MyAdapter : BaseQuickAdapter<JSONObject, BaseViewHolder>(null) {
        @SuppressLint("NotifyDataSetChanged")
        private val itemClick = View.OnClickListener {
            val item = it.tag as JSONObject
            item.put("selected", !item.getBooleanValue("selected"))
            notifyDataSetChanged()
            initSumCount()
        }

        init {
            multiTypeDelegate = ItemTypeResolver()
            multiTypeDelegate.registerItemType(TYPE_ITEM, R.layout.item_fb_country_filter)
            multiTypeDelegate.registerItemType(TYPE_LABEL, R.layout.item_fb_league_filter_label)
        }

        /**
         * Picks each row's layout from the "itemType" value written when the list was built.
         */
        inner class ItemTypeResolver : MultiTypeDelegate<JSONObject>() {
            override fun getItemType(t: JSONObject): Int {
                return t.getIntValue("itemType")
            }
        }

        public override fun convert(helper: BaseViewHolder, item: JSONObject) {
            when (helper.itemViewType) {
                TYPE_ITEM -> {
                    // The icon shows the row's current "selected" value, so every
                    // notifyDataSetChanged redraws the checks from the data.
                    helper.setImageResource(
                        R.id.selectedIv,
                        if (item.getBooleanValue("selected")) R.mipmap.selected_icon else R.mipmap.unselected_icon
                    )
                    val iv = helper.getView<ImageView>(R.id.leagueLogo)
                    // Loading with the fragment ties the request to its lifecycle. A missing or
                    // failed logo shows the default country icon.
                    Glide.with(this@FragmentFBCountryFilter)
                        .load(item.getString("logo"))
                        .disallowHardwareConfig()
                        .placeholder(R.mipmap.fb_icon_country)
                        .error(R.mipmap.fb_icon_country)
                        .into(iv)
                    helper.setText(R.id.leagueName, item.getString("name"))
                    helper.setText(R.id.countTv, "(" + item.getString("matchCount") + ")")
                    // Stores the row's object on the clickable view so itemClick can toggle that
                    // exact object.
                    helper.setTag(R.id.itemMain, item)
                    helper.getView<View>(R.id.itemMain).setOnClickListener(itemClick)
                }
                TYPE_LABEL -> {
                    helper.setText(R.id.textView, item.getString("tag"))
                }
            }

        }
    }

}
