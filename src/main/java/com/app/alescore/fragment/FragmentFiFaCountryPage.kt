/*
 * Shows a ranking list of national teams, filtered by confederation and by a publication date, in
 * a swipe-to-refresh list. The first time the page becomes visible, initDateNet loads the date
 * options and auto-selects the first area and first date. selectArea stores both choices, updates
 * the two header labels and starts a refresh whose callback is initNet. initNet loads the rankings
 * on the IO dispatcher through CountryRankingNet, which is passed this fragment, and hands the
 * rows to MyAdapter. MyAdapter draws each row and opens the team's info screen on tap.
 */
package com.app.alescore.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.app.alescore.FootballTeamInfoActivity
import com.app.alescore.MainActivity
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.app.alescore.widget.SafeTextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import com.zyyoona7.popup.EasyPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.math.abs

class FragmentFiFaCountryPage : LazyFragment() {

    /**
     * Replaced in onCreate by the "teamType" argument, so the default of 1 only holds until then.
     */
    var teamType = 1
    /**
     * The first entry has a null code and the "all confederations" label, followed by codes 1 to
     * 6. Being lazy, the strings are only read when the area popup opens or when initDateNet
     * auto-selects.
     */
    private val areaArray by lazy {
        JSONArray().apply {
            add(JSONObject().fluentPut("code", null).fluentPut("name", getStringSafe(R.string.all_confed)))
            add(JSONObject().fluentPut("code", 1).fluentPut("name", getStringSafe(R.string.uefa)))
            add(JSONObject().fluentPut("code", 2).fluentPut("name", getStringSafe(R.string.conmebal)))
            add(JSONObject().fluentPut("code", 3).fluentPut("name", getStringSafe(R.string.concacaf)))
            add(JSONObject().fluentPut("code", 4).fluentPut("name", getStringSafe(R.string.caf)))
            add(JSONObject().fluentPut("code", 5).fluentPut("name", getStringSafe(R.string.afc)))
            add(JSONObject().fluentPut("code", 6).fluentPut("name", getStringSafe(R.string.ofc)))
        }
    }
    /**
     * Stays null until the date request returns, and onUserVisible treats null as "not loaded
     * yet". While it is null, tapping the date header does nothing.
     */
    private var dateArray: JSONArray? = null
    var selectedDate: JSONObject? = null
    var selectedArea: JSONObject? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        teamType = args.getIntValue("teamType")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.f_fifa_country_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeColors(resources.getColor(R.color.colorAccent))
        // A pull re-runs initNet with whatever area and date are currently selected.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            initNet()
        }
        requireView().findViewById<LinearLayout>(R.id.areaView).setOnClickListener {
            val allArray = areaArray.toJavaList(JSONObject::class.java)

            // Picking an option keeps the current date and changes only the area, then closes the
            // popup through the EasyPopup stored under tag_001 on the clicked view. The trailing
            // block turns the arrow back to 90°, while the code below turns it to 270° as the
            // popup opens.
            activity.showBottomOptionsPopup(getStringSafe(R.string.selection), allArray, selectedArea, View.OnClickListener { v ->
                selectArea(v.tag as JSONObject, selectedDate)
                (v.getTag(R.id.tag_001) as EasyPopup).dismiss()
            }) {
                try {
                    AppUiUtils.animateRotation(requireView().findViewById<ImageView>(R.id.downIv), 90f, 200L, null)
                } catch (e: Exception) {
                    requireView().findViewById<ImageView>(R.id.downIv)?.rotation = 90f
                }
            }
            try {
                AppUiUtils.animateRotation(requireView().findViewById<ImageView>(R.id.downIv), 270f, 200L, null)
            } catch (e: Exception) {
                requireView().findViewById<ImageView>(R.id.downIv)?.rotation = 270f
            }
        }
        requireView().findViewById<LinearLayout>(R.id.dateView).setOnClickListener {
            dateArray?.let {
                val allArray = it.toJavaList(JSONObject::class.java)
                // Same as the area popup, but it keeps the current area and changes only the date,
                // using the second arrow.
                activity.showBottomOptionsPopup(getStringSafe(R.string.selection), allArray, selectedDate, View.OnClickListener { v ->
                    selectArea(selectedArea, v.tag as JSONObject)
                    (v.getTag(R.id.tag_001) as EasyPopup).dismiss()
                }) {
                    try {
                        AppUiUtils.animateRotation(requireView().findViewById<ImageView>(R.id.downIv2), 90f, 200L, null)
                    } catch (e: Exception) {
                        requireView().findViewById<ImageView>(R.id.downIv2)?.rotation = 90f
                    }
                }
                try {
                    AppUiUtils.animateRotation(requireView().findViewById<ImageView>(R.id.downIv2), 270f, 200L, null)
                } catch (e: Exception) {
                    requireView().findViewById<ImageView>(R.id.downIv2)?.rotation = 270f
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        adapter = MyAdapter()
        adapter.bindToRecyclerView(requireView().findViewById(R.id.recyclerView))
        adapter.setEmptyView(R.layout.layout_empty)
        // The empty view stays hidden until initNet has received a response, so it does not flash
        // before the first load.
        adapter.isUseEmpty(false)
        adapter.setLoadMoreView(MyLoadMoreView())
        // Load-more ends at once, because the whole ranking is set in one call with no paging.
        adapter.setOnLoadMoreListener({
            adapter.loadMoreEnd()
        }, requireView().findViewById(R.id.recyclerView))
    }

    private lateinit var adapter: MyAdapter

    inner class MyAdapter :
        BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_fifa_country) {
        /**
         * Reads the row's JSON from the view tag set in convert, then passes the id, the logo and
         * the name (twice) to the team info screen.
         */
        val itemClick = View.OnClickListener { view ->
            val item = view.tag as JSONObject
            FootballTeamInfoActivity.startActivity(
                activity,
                item.getLongValue("id"),
                null,
                item.getString("name"),
                item.getString("logo"),
                item.getString("name"),
                0
            )

        }
        /**
         * Takes 85% of the screen width and subtracts 34+27+22+45 = 128 dp of fixed widths.
         * Example: a 1080 px screen at density 3 gives 918 − 384 = 534 px for the name.
         */
        private val maxWidth by lazy { (AppUiUtils.getScreenWidth(activity) * 0.85 - AppUiUtils.dpToPx(activity, 34f) - AppUiUtils.dpToPx(activity, 27f) - AppUiUtils.dpToPx(activity, 22f) - AppUiUtils.dpToPx(activity, 45f)).toInt() }

        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: JSONObject) {
            helper.getView<TextView>(R.id.name).apply {
                (layoutParams as ConstraintLayout.LayoutParams).matchConstraintMaxWidth = this@MyAdapter.maxWidth
                requestLayout()
            }

            // The rank comes from the adapter position plus one, not from the data, so row order
            // decides the number shown.
            helper.setText(R.id.number, (helper.absoluteAdapterPosition + 1).toString())

            Glide.with(this@FragmentFiFaCountryPage).load(item.getString("logo")).placeholder(R.mipmap.fb_icon_country).into(helper.getView<ImageView>(R.id.logo))

            helper.getView<TextView>(R.id.name).text = item.getString("name")
            helper.setText(R.id.jiFen, item.getString("points"))

            // 设置升降信息
            val positionChanged = item.getIntValue("positionChanged")

            // Reset on every bind, because recycled rows may still carry the visibility, rotation
            // or colour of an earlier item.
            helper.getView<ImageView>(R.id.upDownIv).apply {
                visibility = View.VISIBLE
                setImageResource(R.mipmap.down_sj)
            }

            helper.setVisible(R.id.upDownTv, true)
            if (positionChanged == 0) {
                helper.getView<ImageView>(R.id.upDownIv).visibility = View.INVISIBLE
                helper.setVisible(R.id.upDownTv, false)
            } else {
                val color: Int
                // A positive change means the team moved up: the arrow is rotated 180° and tinted
                // green. A negative change keeps the arrow unrotated and tints it red. For
                // example, −3 shows a red arrow with the text "3".
                if (positionChanged > 0) {
                    helper.getView<ImageView>(R.id.upDownIv).rotation = 180F
                    color = 0xff009223.toInt()
                } else {
                    helper.getView<ImageView>(R.id.upDownIv).rotation = 0F
                    color = 0xffe00600.toInt()
                }
                helper.getView<ImageView>(R.id.upDownIv)
                    .setColorFilter(color)
                helper.setText(R.id.upDownTv, abs(positionChanged).toString())
                helper.setTextColor(R.id.upDownTv, color)
            }

            helper.getView<View>(R.id.itemMain).tag = item
            helper.getView<View>(R.id.itemMain).setOnClickListener(itemClick)
        }
    }

    /**
     * Either argument may be null. A null leaves that label unchanged but is still stored, so the
     * following initNet stops the refresh without loading.
     */
    private fun selectArea(area: JSONObject?, date: JSONObject?) {
        selectedArea = area
        selectedDate = date

        selectedArea?.apply {
            requireView().findViewById<SafeTextView>(R.id.areaName).text = getString("name")
        }
        selectedDate?.apply {
            requireView().findViewById<SafeTextView>(R.id.dateName).text = getString("name")
        }

        // Starts the refresh indicator and runs initNet as its callback, so every selection change
        // reloads the list.
        AppUiUtils.startRefresh(requireView().findViewById(R.id.refreshLayout)) {
            initNet()
        }
    }

    private fun initNet() {
        // Rankings need both filters. Without them, the spinner started by a pull or by selectArea
        // is simply stopped.
        if (selectedArea == null || selectedDate == null) {
            AppUiUtils.stopRefresh(requireView().findViewById(R.id.refreshLayout))
            return
        }
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val ret = async(Dispatchers.IO, block = CountryRankingNet(this@FragmentFiFaCountryPage)).await()

            AppUiUtils.stopRefresh(requireView().findViewById(R.id.refreshLayout))
            adapter.isUseEmpty(true)

            // A null result clears the list, and the now-enabled empty view is shown.
            adapter.setNewData(ret?.toJavaList(JSONObject::class.java))
        }
    }

    private fun initDateNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val ret = async(Dispatchers.IO, block = CountryPubTimeNet(this@FragmentFiFaCountryPage)).await()

            dateArray = ret

            // Only a non-empty date list triggers the first load, with "all confederations" and
            // the first date as defaults.
            if (ret != null && ret.isNotEmpty()) {
                selectArea(areaArray.getJSONObject(0), ret.getJSONObject(0))
            }
        }
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // Dates are fetched only while dateArray is still null, so becoming visible again does not
        // reload or reset the current choices.
        if (dateArray == null) initDateNet()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {
        @JvmStatic
        fun refreshAfterSelect(f: FragmentFiFaCountryPage) = f.initNet()
    }

    /**
     * Reuses the adapter's row click, so the given view must carry a row JSONObject as its tag.
     */
    fun onItemClick(v: View) = adapter.itemClick.onClick(v)

    /**
     * Does the same as the date popup's listener. The view needs a date JSONObject as its tag and
     * the popup under tag_001.
     */
    fun onDateItemSelected(v: View) {
        selectArea(selectedArea, v.tag as JSONObject)
        (v.getTag(R.id.tag_001) as EasyPopup).dismiss()
    }

    /**
     * Does the same as the area popup's listener, with an area JSONObject as the view's tag.
     */
    fun onAreaItemSelected(v: View) {
        selectArea(v.tag as JSONObject, selectedDate)
        (v.getTag(R.id.tag_001) as EasyPopup).dismiss()
    }
}
