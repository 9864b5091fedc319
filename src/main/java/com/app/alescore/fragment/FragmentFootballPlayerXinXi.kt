/*
 * Shows a football player's profile tab: current team, contract expiry, market value, nationality,
 * age, birthday, height and weight, preferred foot, position and shirt number, plus a short
 * transfer history and an honours entry. newInstance passes the player JSON as a string argument,
 * and onCreate parses it into info. onViewCreated fills the header from info and binds both list
 * adapters. On first visibility or pull-to-refresh, initNet fills the transfer list from zhls,
 * capped at three rows, while tapping the transfer area opens a centred popup with the whole
 * array. Tapping a team logo or a transfer row opens the team info screen.
 */
package com.app.alescore.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.alescore.FootballTeamInfoActivity
import com.app.alescore.FootballTeamTransferRecordActivity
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
import com.zyyoona7.popup.EasyPopup as CenterPopup
import unnamed.GlideLoader
import unnamed.ImageBinder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as ImageTransition
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.LabelViewUtils
import unnamed.CardViewUtils
import unnamed.ResourceIds.age
import unnamed.ResourceIds.birthday
import unnamed.ResourceIds.countryLogo
import unnamed.ResourceIds.countryName
import unnamed.ResourceIds.endDateTv
import unnamed.ResourceIds.guanYongJiao
import unnamed.ResourceIds.number
import unnamed.ResourceIds.qdryRecycler
import unnamed.ResourceIds.refreshLayout
import unnamed.ResourceIds.rongYuView
import unnamed.ResourceIds.shenGaoTiZhong
import unnamed.ResourceIds.shenJiaTv
import unnamed.ResourceIds.teamLogo
import unnamed.ResourceIds.teamName
import unnamed.ResourceIds.weiZhi
import unnamed.ResourceIds.zhlsRecycler
import unnamed.ResourceIds.zhuanHuiView
import java.util.Date
import java.util.UUID

class FragmentFootballPlayerXinXi : LazyFragment() {

    /**
     * Parsed in onCreate from the "info" string argument, so it is a separate object from the one
     * given to newInstance. When null, onViewCreated leaves the header empty and initNet only
     * stops the refresh spinner.
     */
    var info: JsonObject? = null
    /**
     * Assigned in onViewCreated, so initZHLSNet must not run before the view is created or this
     * lateinit access throws.
     */
    lateinit var zhlsAdapter: ZHLSAdapter
    private lateinit var qdryAdapter: QDRYAdapter
    /**
     * Source of the transfer history. When null, the list gets no rows and a tap on zhuanHuiView
     * opens no popup.
     */
    var zhls: JsonArray? = null

    /**
     * Builds a centred popup that dims the activity window to half-black behind it. It is 80% of
     * the screen wide and 70% high, so a 1080x2340 screen gives 864x1638. Content is set and
     * apply() is called before the views inside are looked up, so findViewById can reach them.
     */
    private fun showRongYuPopup(data: JsonArray) {
        val centerPopup = CenterPopup()
        centerPopup.setContentView(this.activity, R.layout.layout_football_team_rong_yu_popup)
        centerPopup.setAnimationStyle(R.style.DialogPopAnim)
        centerPopup.setWidth((AppUiUtils.getScreenWidth(this.activity) * 0.8).toInt())
        centerPopup.setHeight((AppUiUtils.getScreenHeight(this.activity) * 0.7).toInt())
        centerPopup.setFocusAndOutsideEnable(true)
        centerPopup.setBackgroundDimEnable(true)
        centerPopup.setDimValue(0.5f)
        centerPopup.setDimColor(Color.BLACK)
        centerPopup.setDimView(this.activity.window.decorView as ViewGroup)
        centerPopup.setOnDismissListener(null)
        centerPopup.apply()
        AppUiUtils.setText(centerPopup.getContentView(), R.id.labelTv, getStringSafe(R.string.champion_team))
        val recyclerView2 = centerPopup.findViewById<View>(R.id.recyclerView) as RecyclerView
        // The row binder writes nothing, so each item only fills one row of the
        // item_football_team_qdry layout as inflated.
        val rongYuAdapter = object : BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_football_team_qdry) {
            override fun convert(helper: BaseViewHolder, item: JsonObject) {
            }
        }
        rongYuAdapter.bindToRecyclerView(recyclerView2)
        rongYuAdapter.setNewData(data.toJavaList(JsonObject::class.java))
        centerPopup.findViewById<View>(R.id.closeTv).setOnClickListener {
            centerPopup.dismiss()
        }
        // 17 is the value of Gravity.CENTER, so the popup is centred on the activity's decor view
        // with no offset.
        centerPopup.showAtLocation(this.activity.window.decorView, 17, 0, 0)
    }

    /**
     * Uses the same layout and dimming as showRongYuPopup, but its height wraps its content. It
     * lists every entry of data, not just the first three shown inline. A fresh ZHLSAdapter is
     * used, so tapping a popup row opens team info just like an inline row.
     */
    private fun showZhuanHuiPopup(data: JsonArray) {
        val centerPopup = CenterPopup()
        centerPopup.setContentView(this.activity, R.layout.layout_football_team_rong_yu_popup)
        centerPopup.setAnimationStyle(R.style.DialogPopAnim)
        centerPopup.setWidth((AppUiUtils.getScreenWidth(this.activity) * 0.8).toInt())
        centerPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
        centerPopup.setFocusAndOutsideEnable(true)
        centerPopup.setBackgroundDimEnable(true)
        centerPopup.setDimValue(0.5f)
        centerPopup.setDimColor(Color.BLACK)
        centerPopup.setDimView(this.activity.window.decorView as ViewGroup)
        centerPopup.setOnDismissListener(null)
        centerPopup.apply()
        AppUiUtils.setText(centerPopup.getContentView(), R.id.labelTv, getStringSafe(R.string.transfer_his))
        val recyclerView2 = centerPopup.findViewById<View>(R.id.recyclerView) as RecyclerView
        val qdryAdapter = ZHLSAdapter()
        qdryAdapter.bindToRecyclerView(recyclerView2)
        qdryAdapter.setNewData(data.toJavaList(JsonObject::class.java))
        centerPopup.findViewById<View>(R.id.closeTv).setOnClickListener {
            centerPopup.dismiss()
        }
        centerPopup.showAtLocation(this.activity.window.decorView, 17, 0, 0)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The spinner colour and refresh listener are set before any data loads, so a manual pull
        // runs the same initNet path as the first automatic load.
        requireView().findViewById<SwipeRefreshLayout>(refreshLayout)
            .setColorSchemeColors(
                resources.getColor(R.color.colorAccent)
            )
        requireView().findViewById<SwipeRefreshLayout>(refreshLayout).setOnRefreshListener { initNet() }
        if (info != null) {
            GlideLoader.load(info!!, "teamLogo", com.bumptech.glide.Glide.with(this), R.mipmap.fb_team_default)
                .placeholder(R.mipmap.fb_team_default)
                .into(requireView().findViewById(teamLogo))
            requireView().findViewById<SafeTextView>(teamName).text = info!!.getString("teamName")
            requireView().findViewById<ImageView>(teamLogo).setOnClickListener {
                // Uses the team id, logo and name of the current team in info. The last three
                // arguments are passed as null, null and 0.
                FootballTeamInfoActivity.startActivity(this.activity, info!!.getLongValue("teamId"), info!!.getString("teamLogo"), info!!.getString("teamName"), null, null, 0)
            }
            // endTime is treated as seconds and multiplied by 1000 for Date, so 1700000000 becomes
            // 1700000000000 ms. When the value is missing or empty, the line shows the label
            // followed by "-".
            if (AppUiUtils.isNonEmptyString(info!!.getString("endTime"))) {
                requireView().findViewById<SafeTextView>(endDateTv).text = "${getStringSafe(R.string.contract_expire)}: ${AppUiUtils.formatDate(Date(info!!.getLongValue("endTime") * 1000), getStringSafe(R.string.date_format_2))}"
            }else {
                requireView().findViewById<SafeTextView>(endDateTv).text =
                    "${getStringSafe(R.string.contract_expire)}: -"
            }
            requireView().findViewById<SafeTextView>(shenJiaTv).text = info!!.getString("worth")
            GlideLoader.load(info!!, "countryLogo", com.bumptech.glide.Glide.with(this), R.mipmap.fb_icon_country)
                .placeholder(R.mipmap.fb_icon_country)
                .into(requireView().findViewById(countryLogo))
            requireView().findViewById<SafeTextView>(countryName).text = info!!.getString("country")


            // Shows the raw age string followed by the localised year word, such as "25 " plus
            // R.string.year.
            requireView().findViewById<SafeTextView>(age).text = "${info!!.getString("age")} ${getStringSafe(R.string.year)}"
            // birthDate goes to Date unscaled, as milliseconds. If formatting throws, the trace is
            // printed and the birthday view keeps its layout text.
            try {
                requireView().findViewById<SafeTextView>(birthday).text = AppUiUtils.formatDate(Date(info!!.getLongValue("birthDate")), getStringSafe(R.string.date_format_2))
            }catch (e: Exception) {
                e.printStackTrace()
            }
            // Joins the raw height and weight strings, so "180" and "75" show as "180cm/75kg".
            requireView().findViewById<SafeTextView>(shenGaoTiZhong).text = "${info!!.getString("height")}cm/${info!!.getString("weight")}kg"
            requireView().findViewById<SafeTextView>(guanYongJiao).text = getFeetDesc(info!!.getString("feet"))
            requireView().findViewById<SafeTextView>(weiZhi).text = FragmentFootballZhenRong.getPositionString(this.activity, info!!.getString("position"))
            requireView().findViewById<SafeTextView>(number).text = info!!.getString("shirtNum")
        }

        this.zhlsAdapter = ZHLSAdapter()
        this.zhlsAdapter.bindToRecyclerView(requireView().findViewById(zhlsRecycler))
        // 1 is passed to openLoadAnimation as the adapter's animation type. The empty view shows
        // whenever setNewData gets an empty list.
        this.zhlsAdapter.openLoadAnimation(1)
        this.zhlsAdapter.setEmptyView(R.layout.layout_empty)

        this.qdryAdapter = QDRYAdapter()
        this.qdryAdapter.bindToRecyclerView(requireView().findViewById(qdryRecycler))
        this.qdryAdapter.openLoadAnimation(1)
        this.qdryAdapter.setEmptyView(R.layout.layout_empty)

        // The safe call lets layouts without zhuanHuiView skip this listener.
        requireView().findViewById<FrameLayout>(zhuanHuiView)?.setOnClickListener {
            zhls?.also {
                showZhuanHuiPopup(it)
            }
        }
        // Each tap builds five new objects, each holding only a random UUID under "id", and shows
        // them as five rows in the honours popup.
        requireView().findViewById<FrameLayout>(rongYuView)?.setOnClickListener {
            val jsonArray = JsonArray()
            val championsInfo1 = JsonObject()
            championsInfo1.put("id", UUID.randomUUID().toString())
            jsonArray.add(championsInfo1)

            val championsInfo2 = JsonObject()
            championsInfo2.put("id", UUID.randomUUID().toString())
            jsonArray.add(championsInfo2)

            val championsInfo3 = JsonObject()
            championsInfo3.put("id", UUID.randomUUID().toString())
            jsonArray.add(championsInfo3)

            val championsInfo4 = JsonObject()
            championsInfo4.put("id", UUID.randomUUID().toString())
            jsonArray.add(championsInfo4)

            val championsInfo5 = JsonObject()
            championsInfo5.put("id", UUID.randomUUID().toString())
            jsonArray.add(championsInfo5)

            showRongYuPopup(jsonArray)
        }
    }

    /**
     * Maps the feet code to a localised label: "1" is left, "2" is right, "3" is both and "0" is
     * unknown. A null value or any other code gives an empty string.
     */
    private fun getFeetDesc(value: String?): String {
        if (value == null)return ""
        return when(value) {
            "1" -> getStringSafe(R.string.left_foot)
            "0" -> getStringSafe(R.string.unknown)
            "2" -> getStringSafe(R.string.right_foot)
            "3" -> getStringSafe(R.string.left_right_foot)
            else -> ""
        }
    }

    /**
     * Only the transfer history is loaded here. With no info, the spinner is stopped at once so it
     * does not keep spinning.
     */
    private fun initNet() {
        if (info == null) {
            AppUiUtils.stopRefresh(requireView().findViewById(refreshLayout))
            return
        }
        initZHLSNet()
    }

    /**
     * The IO job returns a new empty JSONArray, so the honours adapter gets an empty list and
     * shows its empty view. The spinner is then stopped on the main thread.
     */
    private fun initQDRYNet() {
        this.lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val job = async(Dispatchers.IO) {
                JsonArray()
            }
            val result = job.await()
            qdryAdapter.setNewData(result.toJavaList(JsonObject::class.java))
            AppUiUtils.stopRefresh(requireView().findViewById(refreshLayout))
        }
    }

    /**
     * Reads zhls on the IO dispatcher and awaits it back on the main thread. The spinner is
     * stopped before the rows are set, so it stops even when the list is empty.
     */
    private fun initZHLSNet() {
        this.lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val job = async(Dispatchers.IO) {
                this@FragmentFootballPlayerXinXi.zhls
            }
            val result = job.await()
            AppUiUtils.stopRefresh(requireView().findViewById(refreshLayout))
            val data = ArrayList<JsonObject>()
            if (result != null) {
                // show at most three entries
                val len = if (result.size > 3) 3 else result.size
                for (i in 0 until len) {
                    data.add(result.getJSONObject(i))
                }
            }
            zhlsAdapter.setNewData(data)
        }
    }

    /**
     * Binds one transfer record per row: team logo and name, transfer date, and either a market
     * value or a transfer type. Each row's root opens that team's info screen.
     */
    inner class ZHLSAdapter : BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_football_player_zhls) {
        /**
         * Shared by every row. The clicked view's tag must be the row's JsonObject, which convert
         * hands to LabelViewUtils.setTagAndGetView along with itemMain; any other tag makes the
         * cast throw.
         */
        val itemClick = View.OnClickListener {
            val item = it.getTag() as JsonObject
            FootballTeamInfoActivity.startActivity(this@FragmentFootballPlayerXinXi.activity, item.getLongValue("teamId"), item.getString("teamLogo"), item.getString("teamName"), null, null, 0)
        }

        override fun convert(helper: BaseViewHolder, item: JsonObject) {
            val logoView = CardViewUtils.getView(helper, "helper", item, "item", R.id.logo) as ImageView
            val imageRequest = GlideLoader.load(item, "teamLogo",
                com.bumptech.glide.Glide.with(this@FragmentFootballPlayerXinXi), R.mipmap.fb_team_default)
                .error(
                    R.mipmap.fb_team_default)
            val transition = ImageTransition()
            transition.transition(MyApp.transitionFactory)
            // The bind call returns the row's team name text. When it is null, the name view shows
            // "-".
            val teamNameText = ImageBinder.bind(imageRequest, transition, logoView, item, "teamName")
            helper.setText(R.id.name, teamNameText ?: "-")
            // transferTime goes to Date unscaled, as milliseconds, unlike endTime in the header.
            helper.setText(R.id.time, AppUiUtils.formatDate(Date(item.getLongValue("transferTime")), getStringSafe(R.string.date_format_2)))
            val marketValue = item.getDoubleValue("marketValue")
            // A failure while building the description is logged, and that row shows "-" as its
            // desc text.
            try {
                // A positive marketValue such as 1.5 is shown with its currency through
                // getShenJiaText. At zero or below, the text comes from the integer "type" field
                // through getTypeDesc.
                val descText = if (marketValue > 0) MainActivity.getShenJiaText(this@FragmentFootballPlayerXinXi.activity, item.getDoubleValue("marketValue"), item.getString("marketValueCurrency")) else FootballTeamTransferRecordActivity.getTypeDesc(resources, item.getIntValue("type"))
                helper.setText(R.id.desc, descText)
            }catch (e: Exception) {
                e.printStackTrace()
                helper.setText(R.id.desc, "-")
            }
            LabelViewUtils.setTagAndGetView(helper, R.id.itemMain, item, R.id.itemMain).setOnClickListener(itemClick)
        }
    }

    inner class QDRYAdapter : BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_football_team_qdry) {
        override fun convert(helper: BaseViewHolder, item: JsonObject) {

        }
    }


    /**
     * args must be non-null here or the !! throws. Since newInstance stores a JSON string,
     * parseObject rebuilds info as a separate object.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        info = JsonParser.parseObject(args!!.getString("info"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_football_player_xin_xi, container, false)
    }

    /**
     * The first time the tab becomes visible, the refresh spinner starts and initNet runs. This
     * needs the view, so it relies on the view already existing.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        AppUiUtils.startRefresh(requireView().findViewById(refreshLayout)) { initNet() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(info: JsonObject): FragmentFootballPlayerXinXi {
            val args = Bundle()
            val infoCopy = JsonObject()
            infoCopy.putAll(info)
            infoCopy.put("listLeague", null)
            args.putString("info", infoCopy.toJSONString())
            val fragment = FragmentFootballPlayerXinXi()
            fragment.arguments = args
            return fragment
        }

        /**
         * Opens the team info screen for the team in info, from the given fragment's activity,
         * with the same arguments as the header logo click.
         */
        @JvmStatic
        fun openTeamInfoClick(f: FragmentFootballPlayerXinXi, info: JsonObject, v: View) =
            FootballTeamInfoActivity.startActivity(f.activity, info.getLongValue("teamId"), info.getString("teamLogo"), info.getString("teamName"), null, null, 0)
    }

}
