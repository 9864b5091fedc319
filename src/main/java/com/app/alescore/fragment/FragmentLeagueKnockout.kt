/*
 * Shows a knockout bracket for one infoId and seasonId pair as a vertical list. initNet fetches
 * the rounds off the main thread, then rebuilds the adapter's whole data list on the main thread.
 * Each round becomes a left row and a right row, split by each match's locationId, with the final
 * as a single row in the middle. KnockoutAdapter chooses a layout from each row's itemType and
 * fills its match slots. Loading starts the first time the page is shown and again on every
 * pull-to-refresh. initNet reads the lateinit adapter, so it must not run before onViewCreated has
 * built it.
 */
package com.app.alescore.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.alescore.BaseActivity
import com.app.alescore.MainActivity
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import kotlinx.android.synthetic.main.layout_refresh_recycler.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.GlideHelper
import unnamed.ImageBinder
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.util.TypeUtils as JsonValues
import unnamed.LeagueNameViewUtils
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as RequestOptions
import unnamed.HolderTextHelper

/**
 * A page built on LazyFragment that holds a swipe-refresh list of bracket rows. Its identifiers
 * come only from the arguments bundle written by newInstance.
 */
class FragmentLeagueKnockout : LazyFragment() {

    companion object {
        /**
         * Null ids are left out of the bundle rather than stored. onCreate then reads them back as
         * null, and initNet skips the fetch. A null sportType is stored as 0.
         */
        @JvmStatic
        fun newInstance(infoId: Long?, seasonId: Long?, sportType: Int?): FragmentLeagueKnockout {
            val fragment = FragmentLeagueKnockout()
            val bundle = Bundle()

            infoId?.let{
                bundle.putLong("infoId", it)
            }
            seasonId?.let {
                bundle.putLong("seasonId", it)
            }

            bundle.putInt("sportType", sportType ?: 0)

            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * Built and bound to recyclerView in onViewCreated. initNet clears and refills its data list
     * in place instead of replacing the adapter.
     */
    private lateinit var adapter: KnockoutAdapter

    /**
     * Stays null when the argument was absent. If either id is null, initNet only stops the
     * refresh indicator and loads nothing.
     */
    var infoId: Long? = null
    var seasonId: Long? = null

    /**
     * Read from the arguments on first access only. It is 0 when newInstance was given null.
     */
    private val sportType: Int? by lazy {
        args.getIntValue("sportType")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key gives null from args.get, and castToLong keeps null, so an absent id stays
        // unset instead of turning into 0.
        infoId = JsonValues.castToLong(args.get("infoId"))
        seasonId = JsonValues.castToLong(args.get("seasonId"))
    }

    /**
     * 数据的初始化
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initNet() {

        // With either id missing there is nothing to request. The indicator may already be running
        // from startNet or from a pull, so it is stopped before returning.
        if(infoId == null || seasonId == null){
            AppUiUtils.stopRefresh(refreshLayout)
            return
        }

        // lifecycleScope ties the work to the fragment's lifecycle, and uncaught failures go to
        // MainActivity.DEFAULT_SCOPE_ERROR_HANDLER. If the block fails before the end, the
        // stopRefresh call at the bottom is not reached.
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER){
            // The fetch block runs on the IO dispatcher. await resumes in the launching scope, so
            // the adapter and the views below are only touched after the response is back.
            val getMatchTrendDeferred = async(Dispatchers.IO, block = MatchGroupFetchCoroutine(this@FragmentLeagueKnockout))
            val response = getMatchTrendDeferred.await()
            // Clearing comes before parsing. A null response, a missing data or list key, or more
            // than five rounds all end with an empty list, and then the empty view is shown.
            adapter.data.clear()
            response?.getJSONObject("data")?.getJSONArray("list")?.let{ data->
                // more than five rounds are not shown, five rounds are cut to the first four
                val list: JsonArray =
                    if (data.size > 5) JsonArray() else if (data.size == 5) JsonArray(data.subList(0, 4)) else data

                // The loop walks from the last round back to the first. Each earlier round's left
                // row is inserted at index 0 and its right row is appended, which mirrors the
                // bracket around the final. With four rounds: i=3 appends 13; i=2 gives [2, 13,
                // 12]; i=1 gives [1, 2, 13, 12, 11]; i=0 gives [0, 1, 2, 13, 12, 11, 10].
                for (i in list.lastIndex downTo 0) {

                    val listResultLeft = JsonArray()
                    val listResultRight = JsonArray()
                    // the last round always gets item type 3
                    val itemType = 3 - list.lastIndex + i

                    // With fewer than four rounds the earliest type starts above 0. Three rounds
                    // give 1, 2, 3; two rounds give 2, 3; one round gives 3 only. So types 1, 2
                    // and 3 always mean two rounds before the final, the round before the final,
                    // and the final.
                    val resultItemLeft = JsonObject()
                        .apply {
                            this["itemType"] = itemType
                            this["list"] = listResultLeft
                        }
                    // A right row's type is the left type plus 10, so each side of the same round
                    // gets its own registered layout.
                    val resultItemRight = JsonObject()
                        .apply {
                            this["itemType"] = itemType + 10
                            this["list"] = listResultRight
                        }

                    // A round without a listMatch array still produces its rows with empty lists.
                    // The adapter then shows the reset placeholders for that round.
                    if (list.size > i) {
                        list.getJSONObject(i).getJSONArray("listMatch")?.let { listMatches ->
                            for (j in 0 until listMatches.size) {
                                val listMatch = listMatches.getJSONObject(j)
                                // A locationId of 1 sends the match to the left half. Any other
                                // value, including a missing key (getIntValue gives 0), sends it
                                // to the right half.
                                if(listMatch.getIntValue("locationId") == 1){
                                    listResultLeft.add(listMatch)
                                }else{
                                    listResultRight.add(listMatch)
                                }
                            }
                        }
                    }

                    // The last round adds only its right row (type 13), which becomes the single
                    // middle row. Matches of that round with locationId 1 are collected into
                    // listResultLeft but never added.
                    if(i < list.lastIndex) {
                        adapter.data.add(0, resultItemLeft)
                    }
                    adapter.data.add(resultItemRight)
                }
            }

            // The empty view was switched off in onViewCreated, so it does not show before the
            // first load. From this point an empty data list displays it.
            adapter.isUseEmpty(true)
            // The whole list has been rebuilt, so the adapter gets a full data-set change notice
            // instead of ranged updates.
            adapter.notifyDataSetChanged()

            // The 10 dp blank header is added only on the first completed load. Later refreshes
            // find a header count of 1 and keep the same header.
            if(adapter.headerLayoutCount == 0){
                val emptyHeader = View(activity)
                emptyHeader.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        AppUiUtils.dpToPx(
                            activity,
                            10f
                        )
                    )
                adapter.setHeaderView(emptyHeader)
            }

            // Ends the indicator whether startNet or a pull started it. This runs only after the
            // data has been applied.
            AppUiUtils.stopRefresh(refreshLayout)
        }
    }

    /**
     * Passes initNet to AppUiUtils.startRefresh together with the refresh layout. It is used for
     * the automatic first load; pulls call initNet directly.
     */
    private fun startNet() {
        AppUiUtils.startRefresh(refreshLayout) { initNet() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View{
        // The inflated layout provides refreshLayout and recyclerView. onViewCreated and initNet
        // reach them through synthetic view properties.
        return inflater.inflate(R.layout.layout_refresh_recycler, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Defers the first request until the page is first shown to the user, not when the fragment is
     * created.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        startNet()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshLayout.setColorSchemeColors(
            resources.getColor(R.color.colorAccent)
        )
        // A pull already shows the layout's own indicator, so it calls initNet without going
        // through startNet.
        refreshLayout.setOnRefreshListener { initNet() }

        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // The adapter gets sportType 0 here. Its defaultTeamLogo resolves to the same image for
        // any value.
        adapter = KnockoutAdapter(activity, 0).apply {
            bindToRecyclerView(recyclerView)
            setEmptyView(R.layout.layout_empty)
            // Kept off until initNet finishes a load, so "empty" is not shown while the first
            // request is still pending.
            isUseEmpty(false)

            setLoadMoreView(MyLoadMoreView())
            // All rounds arrive in one response. Any load-more trigger is ended at once, and no
            // paging happens.
            setOnLoadMoreListener({ loadMoreEnd() }, recyclerView)
        }
    }

    /**
     * Binds bracket rows. Each item is a JSON object with an itemType and a list of matches. The
     * view type picks a layout, and convert picks a binder that fills four, two or one match
     * slots. Every binder first resets its slots, because holders are reused between rows.
     */
    open class KnockoutAdapter(val activity: BaseActivity, val sportType: Int): BaseQuickAdapter<JsonObject, BaseViewHolder>(null) {

        /**
         * Error image for every team logo request. The when has only an else branch, so the value
         * is the same for any sportType.
         */
        private val defaultTeamLogo by lazy {
            when (sportType) {
                else -> R.mipmap.fb_team_default
            }
        }

        init {
            // Each registered key matches an itemType that initNet writes into the rows. Left rows
            // 0 to 2 and right rows 10 to 12 have separate layouts. Key 13 is the final and uses
            // the layout suffixed 3. Type 3 has no entry because initNet never adds a left row for
            // the final.
            setMultiTypeDelegate(ItemTypeProvider())
            multiTypeDelegate.apply {
                registerItemType(0, R.layout.item_bk_ji_fen_ji_hou_sai_item_0)
                registerItemType(10, R.layout.item_bk_ji_fen_ji_hou_sai_item_10)
                registerItemType(1, R.layout.item_bk_ji_fen_ji_hou_sai_item_1)
                registerItemType(11, R.layout.item_bk_ji_fen_ji_hou_sai_item_11)
                registerItemType(2, R.layout.item_bk_ji_fen_ji_hou_sai_item_2)
                registerItemType(12, R.layout.item_bk_ji_fen_ji_hou_sai_item_12)
                registerItemType(13, R.layout.item_bk_ji_fen_ji_hou_sai_item_3)
            }
        }

        override fun convert(helper: BaseViewHolder, item: JsonObject) {
            // Dispatches on the holder's view type, which comes from the keys registered in init.
            convert(helper.itemViewType, helper, item)
        }

        private fun hasScore(item: JsonObject): Boolean {
            // Only state_id 6, 7 or 8 (inclusive) counts as scored. Any other value, or a missing
            // key read as 0, keeps the "VS" placeholder and the default colours.
            return item.getIntValue("state_id") in 6..8
        }

        /**
         * Left and right rows of the same round share a binder because their layouts use the same
         * view ids. A type not listed here falls through and binds nothing.
         */
        fun convert(ordinal: Int, helper: BaseViewHolder, item: JsonObject) {

            when (ordinal) {

                0, 10-> {
                    convertType0(helper, item)
                }
                1, 11-> {
                    convertType1(helper, item)
                }
                2, 12-> {
                    convertType2(helper, item)
                }
                13-> {
                    convertType3(helper, item)
                }
            }
        }

        /**
         * Four-slot binder. Type 0 appears only when four rounds are shown, as the earliest round.
         * All sixteen slot views and four "VS" labels are reset first, so a recycled holder shows
         * no stale names, logos, scores or grey text from a previous row.
         */
        private fun convertType0(helper: BaseViewHolder, item: JsonObject) {

            helper.setText(R.id.homeName, "")
            helper.setText(R.id.homeName2, "")
            helper.setText(R.id.homeName3, "")
            helper.setText(R.id.homeName4, "")

            helper.setTextColor(R.id.homeName, Color.BLACK)
            helper.setTextColor(R.id.homeName2, Color.BLACK)
            helper.setTextColor(R.id.homeName3, Color.BLACK)
            helper.setTextColor(R.id.homeName4, Color.BLACK)

            helper.setImageResource(R.id.homeLogo, R.mipmap.bk_team_default)
            helper.setImageResource(R.id.homeLogo2, R.mipmap.bk_team_default)
            helper.setImageResource(R.id.homeLogo3, R.mipmap.bk_team_default)
            helper.setImageResource(R.id.homeLogo4, R.mipmap.bk_team_default)

            helper.setText(R.id.homeScore, "")
            helper.setText(R.id.homeScore2, "")
            helper.setText(R.id.homeScore3, "")
            helper.setText(R.id.homeScore4, "")

            helper.setTextColor(R.id.homeScore, Color.BLACK)
            helper.setTextColor(R.id.homeScore2, Color.BLACK)
            helper.setTextColor(R.id.homeScore3, Color.BLACK)
            helper.setTextColor(R.id.homeScore4, Color.BLACK)

            // "VS" marks an unplayed match. A scored match replaces it with "-" between the two
            // scores.
            helper.setText(R.id.vs, "VS")
            helper.setText(R.id.vs2, "VS")
            helper.setText(R.id.vs3, "VS")
            helper.setText(R.id.vs4, "VS")

            helper.setText(R.id.awayScore, "")
            helper.setText(R.id.awayScore2, "")
            helper.setText(R.id.awayScore3, "")
            helper.setText(R.id.awayScore4, "")

            helper.setTextColor(R.id.awayScore, Color.BLACK)
            helper.setTextColor(R.id.awayScore2, Color.BLACK)
            helper.setTextColor(R.id.awayScore3, Color.BLACK)
            helper.setTextColor(R.id.awayScore4, Color.BLACK)

            helper.setImageResource(R.id.awayLogo, R.mipmap.bk_team_default)
            helper.setImageResource(R.id.awayLogo2, R.mipmap.bk_team_default)
            helper.setImageResource(R.id.awayLogo3, R.mipmap.bk_team_default)
            helper.setImageResource(R.id.awayLogo4, R.mipmap.bk_team_default)

            helper.setText(R.id.awayName, "")
            helper.setText(R.id.awayName2, "")
            helper.setText(R.id.awayName3, "")
            helper.setText(R.id.awayName4, "")

            helper.setTextColor(R.id.awayName, Color.BLACK)
            helper.setTextColor(R.id.awayName2, Color.BLACK)
            helper.setTextColor(R.id.awayName3, Color.BLACK)
            helper.setTextColor(R.id.awayName4, Color.BLACK)

            // Slots fill in list order: match j goes to the views with suffix j+1, where the first
            // slot has no suffix. Matches after the fourth are ignored, and unused slots keep
            // their reset values.
            item.getJSONArray("list")?.let {list->

                if(list.size > 0){
                    // The helpers form a chain. bindTeamName's returned view is passed to loadLogo
                    // with the home logo request. loadLogo's returned view is passed to
                    // ImageBinder.bind with the away logo request. The text that bind returns is
                    // set on awayName.
                    val matches = list.getJSONObject(0)

                    val homeLogoView = LeagueNameViewUtils.bindTeamName(
                        matches, "homeName", helper, R.id.homeName, R.id.homeLogo
                    ) as ImageView
                    // Each logo request falls back to defaultTeamLogo when loading fails, so a bad
                    // logo URL still leaves a team image in the slot.
                    val loadHomeLogo = Glide.with(activity)
                        .load(matches.getString("homeLogo")).error(defaultTeamLogo)
                    val awayLogoView = GlideHelper.loadLogo(
                        loadHomeLogo,
                        RequestOptions().transition(MyApp.lruCache),
                        homeLogoView,
                        helper,
                        R.id.awayLogo
                    ) as ImageView
                    val loadAwayLogo = Glide.with(activity)
                        .load(matches.getString("awayLogo")).error(defaultTeamLogo)
                    helper.setText(
                        R.id.awayName,
                        ImageBinder.bind(
                            loadAwayLogo,
                            RequestOptions().transition(MyApp.lruCache),
                            awayLogoView,
                            matches,
                            "awayName"
                        )
                    )

                    // Scores are only shown for scored states. Both scores are written as strings
                    // straight from the match object.
                    if (hasScore(matches)) {
                        helper.setText(R.id.homeScore, matches.getString("home_score"))
                        helper.setText(R.id.vs, "-")
                        helper.setText(R.id.awayScore, matches.getString("away_score"))

                        // The losing side's name and score are greyed. Example: winner_team_id 5
                        // and home_team_id 5 greys the away side. A winner id that matches neither
                        // team, such as 0 from a missing key, leaves both sides black.
                        if (matches.getLongValue("winner_team_id") == matches.getLongValue("home_team_id")) {
                            helper.setTextColor(R.id.awayName, 0xFF999999.toInt())
                            helper.setTextColor(R.id.awayScore, 0xFF999999.toInt())
                        } else if (matches.getLongValue("winner_team_id") == matches.getLongValue("away_team_id")) {
                            helper.setTextColor(R.id.homeName, 0xFF999999.toInt())
                            helper.setTextColor(R.id.homeScore, 0xFF999999.toInt())
                        }
                    }

                }

                // Same steps as the first slot, applied to the views suffixed 2 for the second
                // match.
                if(list.size > 1){
                    val matches = list.getJSONObject(1)

                    val homeLogoView = LeagueNameViewUtils.bindTeamName(
                        matches, "homeName", helper, R.id.homeName2, R.id.homeLogo2
                    ) as ImageView
                    val loadHomeLogo = Glide.with(activity)
                        .load(matches.getString("homeLogo")).error(defaultTeamLogo)
                    val awayLogoView = GlideHelper.loadLogo(
                        loadHomeLogo,
                        RequestOptions().transition(MyApp.lruCache),
                        homeLogoView,
                        helper,
                        R.id.awayLogo2
                    ) as ImageView
                    val loadAwayLogo = Glide.with(activity)
                        .load(matches.getString("awayLogo")).error(defaultTeamLogo)
                    helper.setText(
                        R.id.awayName2,
                        ImageBinder.bind(
                            loadAwayLogo,
                            RequestOptions().transition(MyApp.lruCache),
                            awayLogoView,
                            matches,
                            "awayName"
                        )
                    )

                    if (hasScore(matches)) {
                        helper.setText(R.id.homeScore2, matches.getString("home_score"))
                        helper.setText(R.id.vs2, "-")
                        helper.setText(R.id.awayScore2, matches.getString("away_score"))

                        if (matches.getLongValue("winner_team_id") == matches.getLongValue("home_team_id")) {
                            helper.setTextColor(R.id.awayName2, 0xFF999999.toInt())
                            helper.setTextColor(R.id.awayScore2, 0xFF999999.toInt())
                        } else if (matches.getLongValue("winner_team_id") == matches.getLongValue("away_team_id")) {
                            helper.setTextColor(R.id.homeName2, 0xFF999999.toInt())
                            helper.setTextColor(R.id.homeScore2, 0xFF999999.toInt())
                        }
                    }
                }

                // Same steps for the third match, on the views suffixed 3.
                if(list.size > 2){
                    val matches = list.getJSONObject(2)

                    val homeLogoView = LeagueNameViewUtils.bindTeamName(
                        matches, "homeName", helper, R.id.homeName3, R.id.homeLogo3
                    ) as ImageView
                    val loadHomeLogo = Glide.with(activity)
                        .load(matches.getString("homeLogo")).error(defaultTeamLogo)
                    val awayLogoView = GlideHelper.loadLogo(
                        loadHomeLogo,
                        RequestOptions().transition(MyApp.lruCache),
                        homeLogoView,
                        helper,
                        R.id.awayLogo3
                    ) as ImageView
                    val loadAwayLogo = Glide.with(activity)
                        .load(matches.getString("awayLogo")).error(defaultTeamLogo)
                    helper.setText(
                        R.id.awayName3,
                        ImageBinder.bind(
                            loadAwayLogo,
                            RequestOptions().transition(MyApp.lruCache),
                            awayLogoView,
                            matches,
                            "awayName"
                        )
                    )

                    if (hasScore(matches)) {
                        helper.setText(R.id.homeScore3, matches.getString("home_score"))
                        helper.setText(R.id.vs3, "-")
                        helper.setText(R.id.awayScore3, matches.getString("away_score"))

                        if (matches.getLongValue("winner_team_id") == matches.getLongValue("home_team_id")) {
                            helper.setTextColor(R.id.awayName3, 0xFF999999.toInt())
                            helper.setTextColor(R.id.awayScore3, 0xFF999999.toInt())
                        } else if (matches.getLongValue("winner_team_id") == matches.getLongValue("away_team_id")) {
                            helper.setTextColor(R.id.homeName3, 0xFF999999.toInt())
                            helper.setTextColor(R.id.homeScore3, 0xFF999999.toInt())
                        }
                    }
                }

                // Same steps for the fourth match, on the views suffixed 4; this is the last slot
                // the layout has.
                if(list.size > 3){
                    val matches = list.getJSONObject(3)

                    val homeLogoView = LeagueNameViewUtils.bindTeamName(
                        matches, "homeName", helper, R.id.homeName4, R.id.homeLogo4
                    ) as ImageView
                    val loadHomeLogo = Glide.with(activity)
                        .load(matches.getString("homeLogo")).error(defaultTeamLogo)
                    val awayLogoView = GlideHelper.loadLogo(
                        loadHomeLogo,
                        RequestOptions().transition(MyApp.lruCache),
                        homeLogoView,
                        helper,
                        R.id.awayLogo4
                    ) as ImageView
                    val loadAwayLogo = Glide.with(activity)
                        .load(matches.getString("awayLogo")).error(defaultTeamLogo)
                    helper.setText(
                        R.id.awayName4,
                        ImageBinder.bind(
                            loadAwayLogo,
                            RequestOptions().transition(MyApp.lruCache),
                            awayLogoView,
                            matches,
                            "awayName"
                        )
                    )

                    if (hasScore(matches)) {
                        helper.setText(R.id.homeScore4, matches.getString("home_score"))
                        helper.setText(R.id.vs4, "-")
                        helper.setText(R.id.awayScore4, matches.getString("away_score"))

                        if (matches.getLongValue("winner_team_id") == matches.getLongValue("home_team_id")) {
                            helper.setTextColor(R.id.awayName4, 0xFF999999.toInt())
                            helper.setTextColor(R.id.awayScore4, 0xFF999999.toInt())
                        } else if (matches.getLongValue("winner_team_id") == matches.getLongValue("away_team_id")) {
                            helper.setTextColor(R.id.homeName4, 0xFF999999.toInt())
                            helper.setTextColor(R.id.homeScore4, 0xFF999999.toInt())
                        }
                    }
                }

            }
        }

        /**
         * Two-slot binder for the round two steps before the final. Unlike convertType0, it resets
         * logos to defaultTeamLogo and leaves the "VS" labels as they are.
         */
        private fun convertType1(helper: BaseViewHolder, item: JsonObject) {

            helper.setText(R.id.homeName, "")
            helper.setText(R.id.homeName2, "")

            helper.setTextColor(R.id.homeName, Color.BLACK)
            helper.setTextColor(R.id.homeName2, Color.BLACK)

            helper.setImageResource(R.id.homeLogo, defaultTeamLogo)
            helper.setImageResource(R.id.homeLogo2, defaultTeamLogo)

            helper.setText(R.id.homeScore, "")
            helper.setText(R.id.homeScore2, "")

            helper.setTextColor(R.id.homeScore, Color.BLACK)
            helper.setTextColor(R.id.homeScore2, Color.BLACK)

            helper.setText(R.id.awayScore, "")
            helper.setText(R.id.awayScore2, "")

            helper.setTextColor(R.id.awayScore, Color.BLACK)
            helper.setTextColor(R.id.awayScore2, Color.BLACK)

            helper.setImageResource(R.id.awayLogo, defaultTeamLogo)
            helper.setImageResource(R.id.awayLogo2, defaultTeamLogo)

            helper.setText(R.id.awayName, "")
            helper.setText(R.id.awayName2, "")

            helper.setTextColor(R.id.awayName, Color.BLACK)
            helper.setTextColor(R.id.awayName2, Color.BLACK)

            // Only the first two matches of the row's list are drawn; any further matches are
            // ignored.
            item.getJSONArray("list")?.let {list->

                if(list.size > 0){
                    val matches = list.getJSONObject(0)

                    val homeLogoView = LeagueNameViewUtils.bindTeamName(
                        matches, "homeName", helper, R.id.homeName, R.id.homeLogo
                    ) as ImageView
                    val loadHomeLogo = Glide.with(activity)
                        .load(matches.getString("homeLogo")).error(defaultTeamLogo)
                    val awayLogoView = GlideHelper.loadLogo(
                        loadHomeLogo,
                        RequestOptions().transition(MyApp.lruCache),
                        homeLogoView,
                        helper,
                        R.id.awayLogo
                    ) as ImageView

                    val loadAwayLogo = Glide.with(activity)
                        .load(matches.getString("awayLogo")).error(defaultTeamLogo)
                    helper.setText(
                        R.id.awayName,
                        ImageBinder.bind(loadAwayLogo, RequestOptions().transition(MyApp.lruCache), awayLogoView, matches, "awayName")
                    )

                    if (hasScore(matches)) {
                        // setTextAndGet gets the match, the home_score key, the holder, the
                        // homeScore view and the away_score key. The value it returns is what
                        // awayScore displays.
                        helper.setText(R.id.awayScore, HolderTextHelper.setTextAndGet(matches, "home_score", helper, R.id.homeScore, "away_score"))

                        if (matches.getLongValue("winner_team_id") == matches.getLongValue("home_team_id")) {
                            helper.setTextColor(R.id.awayName, 0xFF999999.toInt())
                            helper.setTextColor(R.id.awayScore, 0xFF999999.toInt())
                        } else if (matches.getLongValue("winner_team_id") == matches.getLongValue("away_team_id")) {
                            helper.setTextColor(R.id.homeName, 0xFF999999.toInt())
                            helper.setTextColor(R.id.homeScore, 0xFF999999.toInt())
                        }
                    }

                }

                // The second slot repeats the first slot's chain on the views suffixed 2.
                if(list.size > 1){
                    val matches = list.getJSONObject(1)

                    val homeLogoView = LeagueNameViewUtils.bindTeamName(
                        matches, "homeName", helper, R.id.homeName2, R.id.homeLogo2
                    ) as ImageView
                    val loadHomeLogo = Glide.with(activity)
                        .load(matches.getString("homeLogo")).error(defaultTeamLogo)
                    val awayLogoView = GlideHelper.loadLogo(
                        loadHomeLogo,
                        RequestOptions().transition(MyApp.lruCache),
                        homeLogoView,
                        helper,
                        R.id.awayLogo2
                    ) as ImageView

                    val loadAwayLogo = Glide.with(activity)
                        .load(matches.getString("awayLogo")).error(defaultTeamLogo)
                    helper.setText(
                        R.id.awayName2,
                        ImageBinder.bind(loadAwayLogo, RequestOptions().transition(MyApp.lruCache), awayLogoView, matches, "awayName")
                    )

                    if (hasScore(matches)) {
                        // Same score handoff as the first slot, using homeScore2 and awayScore2.
                        helper.setText(R.id.awayScore2, HolderTextHelper.setTextAndGet(matches, "home_score", helper, R.id.homeScore2, "away_score"))

                        if (matches.getLongValue("winner_team_id") == matches.getLongValue("home_team_id")) {
                            helper.setTextColor(R.id.awayName2, 0xFF999999.toInt())
                            helper.setTextColor(R.id.awayScore2, 0xFF999999.toInt())
                        } else if (matches.getLongValue("winner_team_id") == matches.getLongValue("away_team_id")) {
                            helper.setTextColor(R.id.homeName2, 0xFF999999.toInt())
                            helper.setTextColor(R.id.homeScore2, 0xFF999999.toInt())
                        }
                    }
                }
            }
        }

        /**
         * One-slot binder for the round just before the final, one match per side. It restores the
         * "VS" label along with names, logos, scores and colours.
         */
        private fun convertType2(helper: BaseViewHolder, item: JsonObject) {

            helper.setText(R.id.homeName, "")
            helper.setTextColor(R.id.homeName, Color.BLACK)
            helper.setImageResource(R.id.homeLogo, defaultTeamLogo)

            helper.setText(R.id.homeScore, "")
            helper.setTextColor(R.id.homeScore, Color.BLACK)

            helper.setText(R.id.vs, "VS")

            helper.setText(R.id.awayScore, "")
            helper.setTextColor(R.id.awayScore, Color.BLACK)

            helper.setImageResource(R.id.awayLogo, defaultTeamLogo)

            helper.setText(R.id.awayName, "")
            helper.setTextColor(R.id.awayName, Color.BLACK)

            item.getJSONArray("list")?.let {list->

                if(list.size > 0){
                    val matches = list.getJSONObject(0)

                    val homeLogoView = LeagueNameViewUtils.bindTeamName(
                        matches, "homeName", helper, R.id.homeName, R.id.homeLogo
                    ) as ImageView
                    val loadHomeLogo = Glide.with(activity)
                        .load(matches.getString("homeLogo")).error(defaultTeamLogo)
                    val awayLogoView = GlideHelper.loadLogo(
                        loadHomeLogo,
                        RequestOptions().transition(MyApp.lruCache),
                        homeLogoView,
                        helper,
                        R.id.awayLogo
                    ) as ImageView

                    val loadAwayLogo = Glide.with(activity)
                        .load(matches.getString("awayLogo")).error(defaultTeamLogo)
                    helper.setText(
                        R.id.awayName,
                        ImageBinder.bind(loadAwayLogo, RequestOptions().transition(MyApp.lruCache), awayLogoView, matches, "awayName")
                    )

                    // Same scoring and loser-greying rule as the other binders; a winner id that
                    // matches neither team changes no colour.
                    if (hasScore(matches)) {
                        helper.setText(R.id.homeScore, matches.getString("home_score"))
                        helper.setText(R.id.vs, "-")
                        helper.setText(R.id.awayScore, matches.getString("away_score"))

                        if (matches.getLongValue("winner_team_id") == matches.getLongValue("home_team_id")) {
                            helper.setTextColor(R.id.awayName, 0xFF999999.toInt())
                            helper.setTextColor(R.id.awayScore, 0xFF999999.toInt())
                        } else if (matches.getLongValue("winner_team_id") == matches.getLongValue("away_team_id")) {
                            helper.setTextColor(R.id.homeName, 0xFF999999.toInt())
                            helper.setTextColor(R.id.homeScore, 0xFF999999.toInt())
                        }
                    }

                }

            }
        }

        /**
         * Binder for the single final row. Every text starts grey instead of black, and the winner
         * is later drawn in colorAccent instead of the loser being greyed.
         */
        private fun convertType3(helper: BaseViewHolder, item: JsonObject) {

            helper.setText(R.id.homeName, "")
            helper.setTextColor(R.id.homeName, 0xFF999999.toInt())
            helper.setImageResource(R.id.homeLogo, defaultTeamLogo)

            helper.setText(R.id.homeScore, "")
            helper.setTextColor(R.id.homeScore, 0xFF999999.toInt())

            helper.setText(R.id.awayScore, "")
            helper.setTextColor(R.id.awayScore, 0xFF999999.toInt())

            helper.setImageResource(R.id.awayLogo, defaultTeamLogo)

            helper.setText(R.id.awayName, "")
            helper.setTextColor(R.id.awayName, 0xFF999999.toInt())

            // Only the first match of the final row's list is drawn. An empty or missing list
            // leaves the grey placeholders.
            item.getJSONArray("list")?.let {list->

                if(list.size > 0){
                    val matches = list.getJSONObject(0)

                    val homeLogoView = LeagueNameViewUtils.bindTeamName(
                        matches, "homeName", helper, R.id.homeName, R.id.homeLogo
                    ) as ImageView
                    val loadHomeLogo = Glide.with(activity)
                        .load(matches.getString("homeLogo")).error(defaultTeamLogo)
                    val awayLogoView = GlideHelper.loadLogo(
                        loadHomeLogo,
                        RequestOptions().transition(MyApp.lruCache),
                        homeLogoView,
                        helper,
                        R.id.awayLogo
                    ) as ImageView

                    val loadAwayLogo = Glide.with(activity)
                        .load(matches.getString("awayLogo")).error(defaultTeamLogo)
                    helper.setText(
                        R.id.awayName,
                        ImageBinder.bind(loadAwayLogo, RequestOptions().transition(MyApp.lruCache), awayLogoView, matches, "awayName")
                    )

                    if (hasScore(matches)) {
                        // The score text is handed off the same way as in convertType1, through
                        // setTextAndGet, with awayScore set from its result.
                        helper.setText(R.id.awayScore, HolderTextHelper.setTextAndGet(matches, "home_score", helper, R.id.homeScore, "away_score"))

                        // A winner id of 0 or less, including a missing key, keeps both sides
                        // grey. Otherwise the side whose team id equals it gets colorAccent, and
                        // an id matching neither team highlights nothing.
                        if(matches.getLongValue("winner_team_id") > 0){
                            if (matches.getLongValue("winner_team_id") == matches.getLongValue("home_team_id")) {

                                // The home team won, so its name and score take the accent colour
                                // read from the activity's resources.
                                helper.setTextColor(R.id.homeName, activity.resources.getColor(R.color.colorAccent))
                                helper.setTextColor(R.id.homeScore, activity.resources.getColor(R.color.colorAccent))
                            } else if (matches.getLongValue("winner_team_id") == matches.getLongValue("away_team_id")) {

                                // The away team won, so the away name and score take the same
                                // accent colour.
                                helper.setTextColor(R.id.awayName, activity.resources.getColor(R.color.colorAccent))
                                helper.setTextColor(R.id.awayScore, activity.resources.getColor(R.color.colorAccent))
                            }
                        }
                    }
                }
            }
        }
    }

}
