/*
 * Shows a basketball team's player rankings: a header picks a league and a season, a left list
 * picks one of the stat categories coded 1 to 13, and a right list shows players with their
 * counts. createInstance packs listLeague, id and name into a JSON string argument, and onCreate
 * parses it into info. onViewCreated builds the category list and binds both adapters, but the
 * first league and season are chosen only in onFirstUserVisible. Every change of league or season,
 * and every pull-to-refresh, goes through selectGroup, which fills defaults, updates the header
 * and starts a refresh that calls initNet(1). initNet runs BkTeamRankNet on Dispatchers.IO and
 * puts data.list from its result into the right list, but it does nothing until info,
 * selectLeague, selectSaiJi and selected are all set.
 */
package com.app.alescore.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.alescore.BaseActivity
import com.app.alescore.BasketballPlayerInfoActivity
import com.app.alescore.MainActivity
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.app.alescore.widget.SafeTextView
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import com.zyyoona7.popup.EasyPopup as CenterPopup
import unnamed.CardViewUtils
import unnamed.GlideHelper
import unnamed.GlideLoader
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as ImageTransitionOptions
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.ListUtils2
import unnamed.ResourceIds
import unnamed.LeftAdapterItemListener
import kotlinx.coroutines.Dispatchers

class FragmentBKTeamPaiMing : LazyFragment() {
    /**
     * League list plus team id and name, parsed in onCreate; selectGroup reads listLeague from it,
     * and initNet will not load while it is null.
     */
    internal var info: JsonObject? = null
    /**
     * Chosen league; its listLagueSeason array supplies the season choices, and its logo and name
     * fill the header.
     */
    var selectLeague: JsonObject? = null
    /**
     * Chosen season from selectLeague's listLagueSeason; it is reset to null whenever the league
     * is defaulted, so that league's first season is taken instead.
     */
    var selectSaiJi: JsonObject? = null
    /**
     * Chosen stat category from the left list; it starts as the first entry, code 1, set in
     * onViewCreated.
     */
    var selected: JsonObject? = null

    /**
     * Code of the current stat category; RightAdapter.convert adds a percent sign to counts when
     * it is 9, 11 or 13.
     */
    var statsType = 0

    companion object {
        @JvmStatic
        fun newInstance(info: JsonObject): FragmentBKTeamPaiMing {
            return createInstance(info)
        }

        /**
         * Copies only listLeague, id and name from the caller's object, so any other keys are
         * dropped; onCreate parses the string stored under "info" back into a JsonObject.
         */
        fun createInstance(info: JsonObject): FragmentBKTeamPaiMing {
            val fragment = FragmentBKTeamPaiMing()
            val bundle = Bundle()
            val args = JsonObject()
            args.put("listLeague", info.get("listLeague"))
            args.put("id", info.get("id"))
            args.put("name", info.get("name"))
            bundle.putString("info", args.toJSONString())
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Fills in defaults, applies a league/season pair and reloads. A null league forces the season
     * to null and takes the first entry of info's listLeague; a null season then takes the first
     * entry of that league's listLagueSeason. For example, onLeaguePicked passes (league, null),
     * so the new league's first season is shown, while reselectGroup passes the current pair and
     * only reloads. If either list is empty, the field stays null and initNet later stops at its
     * null check.
     */
    fun selectGroup(selectLeague: JsonObject?, selectSaiJi: JsonObject?) {
        this.selectLeague = selectLeague
        this.selectSaiJi = selectSaiJi

        if (selectLeague == null) {
            this.selectSaiJi = null
            val info = this.info
            if (info != null) {
                val leagues = info.getJSONArray("listLeague")
                if (AppUiUtils.isListNotEmpty(leagues)) {
                    this.selectLeague = leagues.getJSONObject(0)
                }
            }
        }


        if (this.selectSaiJi == null) {
            if (this.selectLeague != null) {
                val seasons = this.selectLeague!!.getJSONArray("listLagueSeason")
                if (AppUiUtils.isListNotEmpty(seasons)) {
                    this.selectSaiJi = seasons.getJSONObject(0)
                }
            }
        }

        // The header is updated only for a non-null selection, so an empty league list leaves the
        // previous logo and name in place.
        val currentLeague = this.selectLeague
        if (currentLeague != null) {
            val transition = ImageTransitionOptions()
            transition.transition(MyApp.lruCache)
            com.bumptech.glide.Glide
                .with(this@FragmentBKTeamPaiMing)
                .load(currentLeague.getString("logo"))
                .placeholder(R.mipmap.bk_league_default)
                .error(R.mipmap.bk_league_default)
                .transition(transition)
                .into(requireView().findViewById(ResourceIds.leagueLogo))

            requireView().findViewById<SafeTextView>(ResourceIds.leagueName).text =
                currentLeague.getString("name")
        }

        val currentSaiJi = this.selectSaiJi
        if (currentSaiJi != null) {
            requireView().findViewById<SafeTextView>(ResourceIds.saiJiTv).text =
                currentSaiJi.getString("name")
        }

        // Every call ends here, so each selection change and each pull-to-refresh reloads page 1
        // through reloadFirstPage.
        AppUiUtils.startRefresh(
            requireView().findViewById(ResourceIds.refreshLayout)
        ) { reloadFirstPage() }
    }

    /**
     * Used as the pull-to-refresh listener; it keeps the current league and season and only
     * triggers the reload in selectGroup.
     */
    fun reselectGroup() {
        selectGroup(selectLeague, selectSaiJi)
    }

    /**
     * Opens the season options only when the current league has at least one season; a picked
     * option goes to onSeasonPicked, and dismissing the popup goes to resetSeasonArrow.
     */
    private fun showSeasonPopup(seasonView: View) {
        if (selectLeague != null) {
            val seasons = selectLeague!!.getJSONArray("listLagueSeason")
            if (seasons != null) {
                if (seasons.size > 0) {
                    activity.showBottomOptionsPopup(
                        getStringSafe(R.string.selection),
                        seasons.toJavaList(JsonObject::class.java),
                        selectSaiJi,
                        { v -> onSeasonPicked(v) },
                        { resetSeasonArrow() }
                    )
                    // The arrow turns to 270 degrees while the popup is open and back to 90 in
                    // resetSeasonArrow; if the animation call throws, the rotation is set on
                    // downIv at once, without animating.
                    try {
                        AppUiUtils.animateRotation(
                            requireView().findViewById(ResourceIds.downIv2),
                            270.0f,
                            200,
                            null
                        )
                    } catch (ex: Exception) {
                        val appCompatImageView = requireView().findViewById<ImageView?>(
                            ResourceIds.downIv
                        )
                        appCompatImageView?.setRotation(270.0f)
                    }
                }
            }
        }
    }

    /**
     * Each option view carries its season object as its tag and the popup under R.id.tag_001; the
     * selection is applied before the popup is dismissed.
     */
    fun onSeasonPicked(seasonView: View) {
        val season = seasonView.tag as JsonObject
        selectGroup(this.selectLeague, season)
        val bottomPopup = seasonView.getTag(R.id.tag_001) as CenterPopup
        bottomPopup.dismiss()
    }

    /**
     * Runs when the season popup is dismissed and turns the arrow back to 90 degrees, with the
     * same set-rotation fallback as showSeasonPopup.
     */
    private fun resetSeasonArrow() {
        try {
            AppUiUtils.animateRotation(
                requireView().findViewById(ResourceIds.downIv2),
                90.0f,
                200,
                null
            )
        } catch (ex: Exception) {
            val appCompatImageView = requireView().findViewById<ImageView?>(
                ResourceIds.downIv
            )
            appCompatImageView?.setRotation(90.0f)
        }
    }

    /**
     * Same flow as showSeasonPopup, but over info's listLeague and the downIv arrow; a picked
     * league goes to onLeaguePicked.
     */
    fun showLeaguePopup(view: View) {
        if (info != null) {
            val leagues = info!!.getJSONArray("listLeague")
            if (leagues != null) {
                if (leagues.size > 0) {
                    activity.showBottomOptionsPopup(
                        getStringSafe(R.string.selection),
                        leagues.toJavaList(JsonObject::class.java),
                        selectLeague,
                        { v -> onLeaguePicked(v) },
                        {
                            try {
                                AppUiUtils.animateRotation(
                                    requireView().findViewById(ResourceIds.downIv), 90.0f, 200, null
                                )
                            } catch (ex: Exception) {
                                val appCompatImageView = requireView().findViewById<ImageView?>(
                                    ResourceIds.downIv
                                )
                                appCompatImageView?.setRotation(90.0f)
                            }
                        }
                    )
                    try {
                        AppUiUtils.animateRotation(
                            requireView().findViewById(ResourceIds.downIv),
                            270.0f,
                            200,
                            null
                        )
                    } catch (ex: Exception) {
                        val appCompatImageView = requireView().findViewById<ImageView?>(
                            ResourceIds.downIv
                        )
                        appCompatImageView?.setRotation(270.0f)
                    }
                }
            }
        }
    }

    /**
     * Passing null as the season makes selectGroup take the new league's first season instead of
     * keeping one from the old league.
     */
    private fun onLeaguePicked(view: View) {
        val league = view.tag as JsonObject
        selectGroup(league, null)
        val bottomPopup = view.getTag(R.id.tag_001) as CenterPopup
        bottomPopup.dismiss()
    }

    /**
     * Left list of stat categories, reusing the football fragment's adapter; its item listener is
     * built from this fragment.
     */
    val leftAdapter: FragmentFootballLianSaiQiuDui.LeftAdapter by lazy {
        FragmentFootballLianSaiQiuDui.LeftAdapter(activity, LeftAdapterItemListener(this))
    }
    /**
     * Player ranking list; it is an inner class, so convert can read statsType and a click can
     * start an activity from this fragment.
     */
    private val rightAdapter: RightAdapter by lazy { RightAdapter(activity) }
    /**
     * Page of the last successful load; initNet sets it when page 1 loads or when a later page
     * returns data.
     */
    private var currentPage = 1

    /**
     * Load-more listener; it ends loading straight away, so nothing here asks initNet for a page
     * after 1.
     */
    private fun finishLoadMore() {
        rightAdapter.loadMoreEnd()
    }

    /**
     * Keeps the football right adapter's binding, but shows the player's photo, name and formatted
     * count and opens the player page on click.
     */
    inner class RightAdapter(activity: BaseActivity) :
        FragmentFootballLianSaiQiuDui.RightAdapter(activity) {
        /**
         * Loads playerLogo with the no-login user image as placeholder; the view that
         * GlideHelper.loadLogo returns is then hidden.
         */
        override fun convertLogo(holder: BaseViewHolder, item: JsonObject) {
            val logoView = CardViewUtils.getView(holder, "helper", item, "item", R.id.logo) as ImageView?
            val transition = ImageTransitionOptions()
            transition.transition(MyApp.lruCache)
            GlideHelper.loadLogo(
                GlideLoader.load(
                    item,
                    "playerLogo",
                    com.bumptech.glide.Glide.with(this@FragmentBKTeamPaiMing),
                    R.mipmap.no_login_user_logo
                )
                    .placeholder(R.mipmap.no_login_user_logo),
                transition,
                logoView,
                holder,
                R.id.logo2
            ).setVisibility(View.GONE)
        }


        @SuppressLint("DefaultLocale")
        override fun convert(helper: BaseViewHolder, item: JsonObject) {
            // The parent's columns are bound first, and tv02 and tv03 are set afterwards.
            super.convert(helper, item)
            helper.setText(R.id.tv02, item.getString("playerName"))

            // Locale.US keeps '.' as the decimal separator whatever the device locale is, and
            // "#.##" keeps at most two decimals and drops trailing zeros. For example, 45.678 with
            // statsType 9 shows "45.68%", and 12.0 with statsType 1 shows "12".
            val desSymbol = DecimalFormatSymbols(Locale.US)
            val decimalFormat = DecimalFormat("#.##", desSymbol)
            helper.setText(
                R.id.tv03,
                if (statsType != 9 && statsType != 11 && statsType != 13) {
                    decimalFormat.format(item.getDoubleValue("count").toFloat())
                } else {
                    "${decimalFormat.format(item.getDoubleValue("count").toFloat())}%"
                }
            )
        }

        /**
         * Opens the player page with the player's id, photo and name and the team logo and name
         * from the row; the last argument is passed as 0.
         */
        override fun onItemClick(item: JsonObject) {
            BasketballPlayerInfoActivity.Companion.startActivity(
                this@FragmentBKTeamPaiMing.activity,
                item.getLongValue("playerId"),
                item.getString("playerLogo"),
                item.getString("playerName"),
                item.getString("teamLogo"),
                item.getString("teamName"),
                0
            )
        }
    }

    /**
     * Target of the refresh started in selectGroup; it always asks for page 1.
     */
    private fun reloadFirstPage() {
        initNet(1)
    }

    /**
     * Loads one page of rankings. Without info, a league, a season and a category, it only stops
     * the spinner, so an empty league or season list sends no request.
     */
    private fun initNet(page: Int) {
        if (info == null ||
            selectLeague == null ||
            selectSaiJi == null ||
            selected == null
        ) {
            AppUiUtils.stopRefresh(requireView().findViewById(ResourceIds.refreshLayout))
            return
        }

        // lifecycleScope resumes on the main thread, so the code after await can touch views,
        // while the request itself runs on Dispatchers.IO.
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER)
        {
            val result: JsonObject? = async(Dispatchers.IO, block = BkTeamRankNet(this@FragmentBKTeamPaiMing)).await()

            AppUiUtils.stopRefresh(requireView().findViewById(ResourceIds.refreshLayout))
            // The empty view is turned on only after the first response, so it does not show
            // before any data has been requested.
            rightAdapter.isUseEmpty(true)

            if (result != null) {
                val list = result
                    .getJSONObject("data")
                    ?.getJSONArray("list")
                    ?.toJavaList(JsonObject::class.java)
                // A later page that returns data is appended and moves currentPage forward, while
                // an empty or missing list marks the end. Page 1 replaces the whole list, even
                // when the list is null.
                if (page != 1) {
                    if (AppUiUtils.isCollectionNotEmpty(list)) {
                        currentPage = page
                        rightAdapter.addData(list!!)
                        rightAdapter.loadMoreComplete()
                    } else {
                        rightAdapter.loadMoreEnd()
                    }
                } else {
                    currentPage = page
                    rightAdapter.setNewData(list)
                }
            } else {
                // With no result, a later page is reported as failed; for page 1 the chain below
                // yields null, so the list is cleared and the empty view can show.
                if (page > 1) {
                    rightAdapter.loadMoreFail()
                } else {
                    val list = result
                        ?.getJSONObject("data")
                        ?.getJSONArray("list")
                        ?.toJavaList(JsonObject::class.java)
                    rightAdapter.setNewData(list)
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads back the JSON string that createInstance stored under "info"; this must happen
        // before onFirstUserVisible, whose selectGroup call reads listLeague from it.
        info = JsonParser.parseObject(args.getString("info"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.f_fb_team_pai_ming, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        // The first selection, header fill and load start only here, when the fragment is first
        // shown, not when its view is created.
        selectGroup(null, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)
            .setColorSchemeColors(resources.getColor(R.color.colorAccent))
        // Pulling to refresh reselects the current league and season, which reloads page 1.
        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)
            .setOnRefreshListener { reselectGroup() }

        this.requireView().findViewById<SafeTextView>(ResourceIds.label03)
            .setText(getStringSafe(R.string.players))

        leftAdapter.bindToRecyclerView(this.requireView().findViewById(ResourceIds.leftRecycler))

        // Builds the stat category list; codes 9, 11 and 13 are the ones that RightAdapter.convert
        // shows as percentages.
        val list = ArrayList<JsonObject>()

        // each ListUtils2.a call adds the given item to the list and hands back a fresh one
        val pts = JsonObject().apply {
            put("name", getStringSafe(R.string.pts))
            put("code", 1)
        }
        val reb = ListUtils2.addAndCreate(list, pts).apply {
            put("name", getStringSafe(R.string.reb))
            put("code", 2)
        }
        val ast = ListUtils2.addAndCreate(list, reb).apply {
            put("name", getStringSafe(R.string.ast))
            put("code", 3)
        }
        val bs = ListUtils2.addAndCreate(list, ast).apply {
            put("name", getStringSafe(R.string.bs))
            put("code", 4)
        }
        val stl = ListUtils2.addAndCreate(list, bs).apply {
            put("name", getStringSafe(R.string.stl))
            put("code", 5)
        }
        val tov = ListUtils2.addAndCreate(list, stl).apply {
            put("name", getStringSafe(R.string.tov))
            put("code", 6)
        }
        val pf = ListUtils2.addAndCreate(list, tov).apply {
            put("name", getStringSafe(R.string.pf))
            put("code", 7)
        }
        val min = ListUtils2.addAndCreate(list, pf).apply {
            put("name", getStringSafe(R.string.min))
            put("code", 8)
        }
        val fgPct = ListUtils2.addAndCreate(list, min).apply {
            put("name", getStringSafe(R.string.fg_pct))
            put("code", 9)
        }
        val pm3 = ListUtils2.addAndCreate(list, fgPct).apply {
            put("name", getStringSafe(R.string.pm3))
            put("code", 10)
        }
        val p3 = ListUtils2.addAndCreate(list, pm3).apply {
            put("name", getStringSafe(R.string.p3))
            put("code", 11)
        }
        val ftm = ListUtils2.addAndCreate(list, p3).apply {
            put("name", getStringSafe(R.string.ftm))
            put("code", 12)
        }
        val ftPct = ListUtils2.addAndCreate(list, ftm).apply {
            put("name", getStringSafe(R.string.ft_pct))
            put("code", 13)
        }
        // The last category is added directly, since no further object is needed after it.
        list.add(ftPct)

        // The first category, code 1, starts selected, so statsType starts at 1 and counts show
        // without a percent sign.
        selected = list[0]
        leftAdapter.setSelected(selected)
        leftAdapter.setNewData(list)
        statsType = selected!!.getIntValue("code")

        rightAdapter.bindToRecyclerView(this.requireView().findViewById(ResourceIds.rightRecycler))
        rightAdapter.setEmptyView(R.layout.layout_empty)
        // The empty view stays off until initNet gets its first response.
        rightAdapter.isUseEmpty(false)
        rightAdapter.setLoadMoreView(MyLoadMoreView())
        // Load-more is wired to finishLoadMore, which ends it at once.
        rightAdapter.setOnLoadMoreListener(
            { finishLoadMore() },
            requireView().findViewById(ResourceIds.rightRecycler)
        )

        // Wires the header taps to the league and season popups.
        eventClick()
    }

    /**
     * 事件点击处理
     */
    private fun eventClick() {
        requireView().findViewById<LinearLayout>(ResourceIds.leagueView)
            .setOnClickListener { showLeaguePopup(it) }
        requireView().findViewById<FrameLayout>(ResourceIds.saiJi)
            .setOnClickListener { showSeasonPopup(it) }
    }
}
