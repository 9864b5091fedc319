/*
 * Shows a standings tab for one football match, with a strip of competition tabs above a list that
 * holds either a points table, team groups or a knockout bracket. On first show, or on
 * pull-to-refresh, getInfoNet loads the match's stage records and builds the tabs, then
 * selectLeague picks one. getLeagueNet then loads that league's header data and calls selectStage.
 * selectStage picks one of three loaders (getKnockoutNet, getGroupNet or getNet) from the selected
 * record's matchUps and isGroup values. Every loader ends by stopping the refresh spinner and
 * fading the content in. selectedLeague, leagueInfo and the filter tag stored on the zongBang view
 * are the state these steps share.
 */
package com.app.alescore.fragment

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.alescore.FootballLeagueInfoActivity
import com.app.alescore.MainActivity
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils as AppUtils
import com.app.alescore.widget.MyLoadMoreView
import com.app.alescore.widget.SafeTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.Call
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import okhttp3.Response as HttpResponse
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.HttpClient as RequestCall
import com.zhy.http.okhttp.callback.Callback as ResponseCallback
import java.lang.String as StringConverter
import com.alibaba.fastjson.util.TypeUtils as TypeCasts
import java.io.IOException

class FragmentFootballMatchJiFen : LazyFragment() {

    /**
     * Both adapters are assigned in onViewCreated, so no loader may run before the view exists;
     * the lateinit fields would throw otherwise.
     */
    private lateinit var subAdapter: FragmentBKLianSaiJiFen.TabAdapter
    private lateinit var adapter: com.app.alescore.fragment.FragmentFootballMatchJiFen.MyAdapter

    /**
     * The two team ids come from the arguments; getGroupNet uses them to keep the matching groups,
     * and MyAdapter.convertScore uses them to tint the matching rows.
     */
    private var homeId: Long? = null
    private var awayId: Long? = null
    internal var leagueId: Long? = null
    internal var matchId: Long = 0
    private var homeName: String? = null
    private var awayName: String? = null
    /**
     * The stage record behind the current tab, or null when none is chosen; loaders and the header
     * read its leagueId, seasonId, stageIds, matchUps, isGroup, stageName and seasonName keys.
     */
    internal var selectedLeague: JsonObject? = null
    /**
     * Set by getLeagueNet for the selected league and read for the header logo and name and for
     * row highlighting; it stays null until that request returns.
     */
    private var leagueInfo: JsonObject? = null

    companion object {
        /**
         * The keys written here are the ones onCreate reads back; note that the id parameter is
         * stored as "id" and becomes leagueId.
         */
        @JvmStatic
        fun newInstance(
            matchId: Long,
            id: Long,
            homeId: Long,
            awayId: Long,
            homeName: String?,
            awayName: String?
        ): FragmentFootballMatchJiFen {
            val fragment = FragmentFootballMatchJiFen()
            val args = Bundle()
            args.putLong("id", id)
            args.putLong("matchId", matchId)
            args.putLong("homeId", homeId)
            args.putLong("awayId", awayId)
            args.putString("homeName", homeName)
            args.putString("awayName", awayName)
            fragment.arguments = args
            return fragment
        }

        /**
         * Does the same as the jiFen row's click listener: it opens the league info screen only
         * once leagueInfo has loaded, and otherwise does nothing.
         */
        @JvmStatic
        fun onLeagueTabClick(f: FragmentFootballMatchJiFen, v: View) {
            f.leagueInfo?.let { FootballLeagueInfoActivity.start4(f.activity, it.getLong("id"), it.getString("icon"), it.getString("leageuName"), 1) }
        }

        /**
         * The list is never paged, so a load-more request is ended at once.
         */
        @JvmStatic
        fun loadMore(adapter: MyAdapter) = adapter.loadMoreEnd()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.f_fb_match_ji_fen, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeColors(resources.getColor(R.color.colorAccent))
        // A pull-to-refresh reruns the whole chain from the stage request, and the current tab is
        // kept when its league is still present.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { initNet() }
        // Each tab's tag holds the stage record it was built from; a click shows the spinner and
        // then reloads everything for that record through selectLeague.
        subAdapter = FragmentBKLianSaiJiFen.TabAdapter(activity) { tab ->
            val item = tab.tag as? JsonObject
            AppUtils.startRefresh(requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)) {
                selectLeague(item)
            }
        }
        subAdapter.bindToRecyclerView(requireView().findViewById(R.id.subRecyclerView))
        val space = AppUtils.dpToPx(activity, 10f)
        requireView().findViewById<RecyclerView>(R.id.subRecyclerView)?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Every tab gets top, right and bottom spacing, and only the first gets left
                // spacing, unless the innerMode argument is set. For example, with 10dp spacing
                // the gap between two tabs is 10dp, not 20dp, because the left inset is skipped
                // after the first.
                if (parent.getChildAdapterPosition(view) == 0 && !args.getBooleanValue("innerMode")) {
                    outRect.left = space
                }
                outRect.top = space
                outRect.right = space
                outRect.bottom = space
            }
        })
        // The empty view is switched off until a loader finishes, so the empty layout does not
        // flash while the first request is in flight. The load-more listener ends loading right
        // away, because there is nothing more to fetch.
        adapter = MyAdapter().apply {
            bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
            setEmptyView(R.layout.layout_empty)
            isUseEmpty(false)
            setLoadMoreView(MyLoadMoreView())
            setOnLoadMoreListener({ loadMoreEnd() }, requireView().findViewById<RecyclerView>(R.id.recyclerView))
        }

        // Opens league details from the header row; the click is ignored until leagueInfo exists.
        requireView().findViewById<LinearLayout>(R.id.jiFen)?.setOnClickListener {
            leagueInfo?.let {
                FootballLeagueInfoActivity.start4(activity, it.getLong("id"), it.getString("icon"), it.getString("leageuName"), 1)
            }
        }
        // The three filter buttons work as one radio group: each click restyles all three and
        // stores its index in the zongBang tag. It then reloads through selectStage, and getNet
        // sends that tag as leagueSessionType.
        requireView().findViewById<SafeTextView>(R.id.zongBang).setOnClickListener {
            requireView().findViewById<SafeTextView>(R.id.zongBang)
                .setTextColor(0xffffffff.toInt())
            requireView().findViewById<SafeTextView>(R.id.zongBang)
                .setBackgroundResource(R.drawable.selector_data_shai_xuan_on)
            requireView().findViewById<SafeTextView>(R.id.zhuChang)
                .setTextColor(0xff7f8c8d.toInt())
            requireView().findViewById<SafeTextView>(R.id.zhuChang)
                .setBackgroundResource(R.drawable.selector_data_shai_xuan)
            requireView().findViewById<SafeTextView>(R.id.keChang)
                .setTextColor(0xff7f8c8d.toInt())
            requireView().findViewById<SafeTextView>(R.id.keChang)
                .setBackgroundResource(R.drawable.selector_data_shai_xuan)
            // The selected index is always stored on zongBang, whichever button was tapped,
            // because getNet reads only that view's tag.
            requireView().findViewById<SafeTextView>(R.id.zongBang).tag = "0"
            AppUtils.startRefresh(
                requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
            ) {
                selectStage()
            }
        }
        requireView().findViewById<SafeTextView>(R.id.zhuChang).setOnClickListener {
            requireView().findViewById<SafeTextView>(R.id.zongBang)
                .setTextColor(0xff7f8c8d.toInt())
            requireView().findViewById<SafeTextView>(R.id.zongBang)
                .setBackgroundResource(R.drawable.selector_data_shai_xuan)
            requireView().findViewById<SafeTextView>(R.id.zhuChang)
                .setTextColor(0xffffffff.toInt())
            requireView().findViewById<SafeTextView>(R.id.zhuChang)
                .setBackgroundResource(R.drawable.selector_data_shai_xuan_on)
            requireView().findViewById<SafeTextView>(R.id.keChang)
                .setTextColor(0xff7f8c8d.toInt())
            requireView().findViewById<SafeTextView>(R.id.keChang)
                .setBackgroundResource(R.drawable.selector_data_shai_xuan)
            requireView().findViewById<SafeTextView>(R.id.zongBang).tag = "1"
            AppUtils.startRefresh(
                requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
            ) {
                selectStage()
            }
        }
        requireView().findViewById<SafeTextView>(R.id.keChang).setOnClickListener {
            requireView().findViewById<SafeTextView>(R.id.zongBang)
                .setTextColor(0xff7f8c8d.toInt())
            requireView().findViewById<SafeTextView>(R.id.zongBang)
                .setBackgroundResource(R.drawable.selector_data_shai_xuan)
            requireView().findViewById<SafeTextView>(R.id.zhuChang)
                .setTextColor(0xff7f8c8d.toInt())
            requireView().findViewById<SafeTextView>(R.id.zhuChang)
                .setBackgroundResource(R.drawable.selector_data_shai_xuan)
            requireView().findViewById<SafeTextView>(R.id.keChang)
                .setTextColor(0xffffffff.toInt())
            requireView().findViewById<SafeTextView>(R.id.keChang)
                .setBackgroundResource(R.drawable.selector_data_shai_xuan_on)
            requireView().findViewById<SafeTextView>(R.id.zongBang).tag = "2"
            AppUtils.startRefresh(
                requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
            ) {
                selectStage()
            }
        }

        // Starting state: the first button is selected with tag "0", and the other two stay
        // invisible until selectStage finds a league that uses the plain points table.
        requireView().findViewById<SafeTextView>(R.id.zongBang).setTextColor(0xffffffff.toInt())
        requireView().findViewById<SafeTextView>(R.id.zongBang).setBackgroundResource(R.drawable.selector_data_shai_xuan_on)
        requireView().findViewById<SafeTextView>(R.id.zhuChang).setTextColor(0xff7f8c8d.toInt())
        requireView().findViewById<SafeTextView>(R.id.zhuChang).setBackgroundResource(R.drawable.selector_data_shai_xuan)
        requireView().findViewById<SafeTextView>(R.id.keChang).setTextColor(0xff7f8c8d.toInt())
        requireView().findViewById<SafeTextView>(R.id.keChang).setBackgroundResource(R.drawable.selector_data_shai_xuan)
        requireView().findViewById<SafeTextView>(R.id.zongBang).tag = "0"
        requireView().findViewById<SafeTextView>(R.id.zongBang).text = getStringSafe(R.string.all)
        requireView().findViewById<SafeTextView>(R.id.zhuChang).visibility = View.INVISIBLE
        requireView().findViewById<SafeTextView>(R.id.keChang).visibility = View.INVISIBLE

        // The content starts fully transparent, and showFirst fades it in after the first loader
        // completes.
        requireView().findViewById<LinearLayout>(R.id.contentLayout)?.alpha = 0f
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The arguments go through castToLong for the ids, so leagueId and the team ids can be
        // null, while matchId is read as a primitive long.
        leagueId = TypeCasts.castToLong(args.get("id"))
        matchId = args.getLong("matchId")
        homeId = TypeCasts.castToLong(args.get("homeId"))
        awayId = TypeCasts.castToLong(args.get("awayId"))
        homeName = args.getString("homeName")
        awayName = args.getString("awayName")
    }

    /**
     * Loading is deferred until the tab is first shown; the spinner is started here, and stopped
     * by whichever branch of the chain finishes it.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()

        AppUtils.startRefresh(requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout), null)
        initNet()
    }

    private fun initNet() {
        // A zero matchId means there is no match to query, so the spinner is stopped and nothing
        // loads.
        if (matchId == 0L) {
            AppUtils.stopRefresh(requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout))
        } else {
            getInfoNet()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun getInfoNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // MatchStageNet runs on the IO dispatcher, and the result is handled back in the
            // lifecycle scope; a null result only stops the spinner.
            val data = async(Dispatchers.IO, block = MatchStageNet(this@FragmentFootballMatchJiFen)).await()

            if (data != null) {
                val list = ArrayList<JsonObject>()
                // useLeagueId remembers the match's own league so that the team tabs can skip that
                // same league. finish marks a knockout match stage, after which both team stages
                // are always added.
                var useLeagueId: Long = 0
                var finish = false
                val matchSeasonStage = data.getJSONObject("matchSeasonStage")

                if (matchSeasonStage != null) {
                    // A knockout stage (matchUps 1) is always listed. Otherwise the match's stage
                    // is listed only when it has scores and a non-empty leagueId.
                    if (matchSeasonStage.getInteger("matchUps") == 1) {
                        useLeagueId = matchSeasonStage.getLong("leagueId")
                        finish = true

                        matchSeasonStage.put("name", getString(R.string.ben_chang_lian_sai))
                        list.add(matchSeasonStage)
                    } else {
                        if (matchSeasonStage.getBoolean("score")
                            && AppUtils.isNonEmptyString(matchSeasonStage.getString("leagueId"))
                        ) {
                            useLeagueId = matchSeasonStage.getLong("leagueId")
                            matchSeasonStage.put("name", getString(R.string.ben_chang_lian_sai))
                            list.add(matchSeasonStage)
                        }
                    }
                }

                val homeSeasonStage = data.getJSONObject("homeSeasonStage")

                if (homeSeasonStage != null) {
                    // A team stage is added when it is knockout, when the match stage was
                    // knockout, or when it has scores in a league that differs from the match's.
                    // For example, if the match stage is in league 5 and the home stage is also in
                    // league 5, the home tab is skipped; an away stage in league 7 is added.
                    if (homeSeasonStage.getInteger("matchUps") == 1
                        || finish
                        || (homeSeasonStage.getBoolean("score")
                            && AppUtils.isNonEmptyString(homeSeasonStage.getString("leagueId"))
                            && (useLeagueId == 0L || useLeagueId != homeSeasonStage.getLong("leagueId"))
                                )
                    ) {
                        homeSeasonStage.put("name", homeName)
                        list.add(homeSeasonStage)
                    }
                }

                val awaySeasonStage = data.getJSONObject("awaySeasonStage")

                if (awaySeasonStage != null) {
                    if (awaySeasonStage.getInteger("matchUps") == 1
                        || finish
                        || (awaySeasonStage.getBoolean("score")
                            && AppUtils.isNonEmptyString(awaySeasonStage.getString("leagueId"))
                            && (useLeagueId == 0L || useLeagueId != awaySeasonStage.getLong("leagueId"))
                                )
                    ) {
                        awaySeasonStage.put("name", awayName)
                        list.add(awaySeasonStage)
                    }
                }

                // The previously selected tab is kept if a record with the same leagueId is still
                // in the new list; otherwise the first record is chosen. An empty list just stops
                // the spinner.
                if (list.size > 0) {
                    //去选择
                    val selected = list.firstOrNull {
                        selectedLeague != null && it.getLong("leagueId") == selectedLeague!!.getLong("leagueId")
                    }

                    if (selected == null) {
                        selectLeague(list[0])
                    } else {
                        selectLeague(selected)
                    }
                } else {
                    AppUtils.stopRefresh(requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout))
                }

                // The tabs are filled after selectLeague runs, so selectLeague's own refresh of
                // the tab adapter is skipped on the first load, and this call draws the selection.
                subAdapter.setNewData(list)
            } else {
                AppUtils.stopRefresh(requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout))
            }
        }
    }

    /**
     * Loads the header data for the selected league first, so that the header and the row
     * highlighting have leagueInfo before the standings load.
     */
    private fun getLeagueNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            leagueInfo = async(Dispatchers.IO, block = LeagueInfoNet(this@FragmentFootballMatchJiFen)).await()
            notifyLeagueInfoDataChanged()

            selectStage()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun getKnockoutNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // The list is cleared even when the request fails, so an old table never stays under a
            // knockout tab.
            val data = async(Dispatchers.IO, block = GroupTeamUpsNet(this@FragmentFootballMatchJiFen)).await()
            adapter.data.clear()
            if (data != null) {
                val data = data.getJSONObject("data")

                if (data != null) {
                    var array = data.getJSONArray("list")
                    if (array != null) {
                        // More than five rounds yields an empty bracket, and exactly five keeps
                        // only the first four. The bracket therefore has at most four rounds.
                        if (array.size > 5) {
                            array = JsonArray()
                        } else if (array.size == 5) {
                            array = JsonArray(array.subList(0, 4))
                        }

                        // Rounds are walked from last to first. Earlier rounds' left lists go to
                        // the front, and right lists go to the end. With four rounds the item
                        // types come out as 100, 101, 102, 113, 112, 111, 110.
                        for (i in array.lastIndex downTo 0) {
                            val leftGroupList = JsonArray()
                            val rightGroupList = JsonArray()
                            // The last entry always gets round 3, so shorter lists are aligned to
                            // the end. With two entries, i=1 gives round 3 and i=0 gives round 2.
                            val round = 3 - array.lastIndex + i
                            val coreGroup = JsonObject()
                            coreGroup.put("itemType", round + 100)
                            coreGroup.put("list", leftGroupList)
                            val knockoutRound = JsonObject()
                            knockoutRound.put("itemType", round + 10 + 100)
                            knockoutRound.put("list", rightGroupList)

                            if (array.size > i) {
                                val listMatch = array.getJSONObject(i).getJSONArray("listMatch")
                                if (listMatch != null) {
                                    for (index in 0 until listMatch.size) {
                                        val match = listMatch.getJSONObject(index)
                                        // Matches with locationId 1 go to the left list; every
                                        // other value, including null, goes to the right list.
                                        val group = if (match.getInteger("locationId") == 1) {
                                            leftGroupList
                                        } else {
                                            rightGroupList
                                        }
                                        group.add(match)
                                    }
                                }
                            }

                            // For the final round only the right list is added, so item types 103
                            // are never produced, which matches the types MyAdapter registers.
                            if (i < array.lastIndex) {
                                adapter.data.add(0, coreGroup)
                            }
                            adapter.data.add(knockoutRound)
                        }
                    }
                }
            }

            // The empty view is enabled only now, so an empty bracket shows the empty layout.
            adapter.isUseEmpty(true)
            adapter.notifyDataSetChanged()
            // A 10dp blank header is added once; selectStage removes all headers before each
            // reload, so the spacer appears only in knockout mode.
            if (adapter.headerLayoutCount == 0) {
                val view = View(activity)
                val height = AppUtils.dpToPx(activity, 10f)
                view.layoutParams = LinearLayout.LayoutParams(-1, height)
                adapter.setHeaderView(view)
            }

            AppUtils.stopRefresh(requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout))
            showFirst()
        }
    }

    private fun getNet() {
        // The request carries the selected league and season, the filter index from the zongBang
        // tag, and the first stage id; missing values go in as null.
        val params = MainActivity.createCommonForNet(activity, "queryLeagueFootballTeamScore").apply {
            put("leagueId", selectedLeague?.getLong("leagueId"))
            put("leagueSeasonId", selectedLeague?.getLong("seasonId"))
            put("leagueSessionType", StringConverter.valueOf(requireView().findViewById<SafeTextView>(R.id.zongBang)?.tag))
            put("stageId", selectedLeague?.getJSONArray("stageIds")?.let { TypeCasts.castToLong(it[0]) })
        }
        RequestCall(
            HttpRequest("https://api.matchdata.example/league/data", null, null, null, params.toJSONString(), null, 0)
        ).enqueue(object : ResponseCallback<Any?>() {
            @Throws(IOException::class)
            override fun parseNetworkResponse(response: HttpResponse, id: Int): Any? {
                // The whole body is parsed into a JSON object, or null when there is no body.
                return response.body?.let { JsonParser.parseObject(it.string()) }
            }

            override fun onResponse(data: Any?, id: Int) {
                // The response can arrive after the view is destroyed, so nothing is touched
                // without a view.
                if (this@FragmentFootballMatchJiFen.view == null) return
                val map = (data as JsonObject?)
                // Any missing level in data.footballTeamScoreVoList gives a null list, and the
                // adapter then shows its empty view.
                val list = map?.getJSONObject("data")?.getJSONArray("footballTeamScoreVoList")?.toJavaList(JsonObject::class.java)

                notifyLeagueInfoDataChanged()
                adapter.isUseEmpty(true)
                adapter.setNewData(list)
            }

            // This runs after both success and error, so the spinner stop and the fade-in happen
            // either way.
            override fun onAfter(id: Int) {
                if (this@FragmentFootballMatchJiFen.view == null) return
                AppUtils.stopRefresh(requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout))
                showFirst()
            }

            // A failed request clears the list and shows the empty view.
            override fun onError(call: Call, e: Exception, id: Int) {
                adapter.isUseEmpty(true)
                adapter.setNewData(null)
            }
        })
    }

    private fun getGroupNet() {
        // Group standings are requested for the whole stageIds array rather than a single stage.
        val params = MainActivity.createCommonForNet(activity, "queryTeamSeasonsScoreListForCup").apply {
            put("leagueId", selectedLeague?.getLong("leagueId"))
            put("leagueSeasonId", selectedLeague?.getLong("seasonId"))
            put("stageIdList", selectedLeague?.getJSONArray("stageIds"))
        }
        RequestCall(
            HttpRequest("https://api.matchdata.example/league/data", null, null, null, params.toJSONString(), null, 0)
        ).enqueue(object : ResponseCallback<Any?>() {
            @Throws(IOException::class)
            override fun parseNetworkResponse(response: HttpResponse, id: Int): Any? {
                val body = response.body ?: return null
                val data = JsonParser.parseObject(body.string())
                val result = data.getJSONObject("data")
                if (result != null) {
                    val list = JsonArray()
                    val mapList = result.getJSONArray("mapList")

                    // keep only the groups that contain the home or the away team
                    if (mapList != null) {
                        // Each group that contains the home or the away team adds all of its teams
                        // to one flat list, and the break makes sure a group is added only once.
                        // For example, with groups [1,2,3] and [4,5], home 2 and away 5, the list
                        // is [1,2,3,4,5]; with both teams in [1,2,3] it is just [1,2,3].
                        for (index in 0 until mapList.size) {
                            val group = mapList.getJSONObject(index) ?: continue
                            val teams = group.getJSONArray("teams") ?: continue
                            for (teamIndex in 0 until teams.size) {
                                val team = teams.getJSONObject(teamIndex)
                                if (team.getLong("id") == homeId || team.getLong("id") == awayId) {
                                    list.addAll(teams)
                                    break
                                }
                            }
                        }
                    }

                    // The filtered teams are stored under data.list, which is where onResponse
                    // reads them; groups without either team are dropped.
                    result.put("list", list)
                }

                return data
            }

            override fun onResponse(data: Any?, id: Int) {
                if (this@FragmentFootballMatchJiFen.view == null) return
                val data = (data as JsonObject?)
                val list = data?.getJSONObject("data")?.getJSONArray("list")?.toJavaList(JsonObject::class.java)

                notifyLeagueInfoDataChanged()
                adapter.isUseEmpty(true)
                adapter.setNewData(list)
            }

            override fun onAfter(id: Int) {
                if (this@FragmentFootballMatchJiFen.view == null) return
                AppUtils.stopRefresh(requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout))
                showFirst()
            }

            override fun onError(call: Call, e: Exception, id: Int) {
                adapter.isUseEmpty(true)
                adapter.setNewData(null)
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    fun selectStage() {
        // Headers are cleared first, so the knockout spacer does not carry over into table views.
        adapter.removeAllHeaderView()

        if (selectedLeague == null) {
            requireView().findViewById<FrameLayout>(R.id.leagueTitleLabel)?.visibility = View.GONE
            adapter.isUseEmpty(true)
            adapter.notifyDataSetChanged()

            AppUtils.stopRefresh(requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout))
            showFirst()

        } else if (selectedLeague?.getInteger("matchUps") == 1) {
            //淘汰赛制
            requireView().findViewById<SafeTextView>(R.id.zongBang)?.text = getStringSafe(R.string.knockout)
            requireView().findViewById<SafeTextView>(R.id.zhuChang)?.visibility = View.INVISIBLE
            requireView().findViewById<SafeTextView>(R.id.keChang)?.visibility = View.INVISIBLE
            requireView().findViewById<FrameLayout>(R.id.leagueTitleLabel)?.visibility = View.GONE

            getKnockoutNet()
        } else {
            //联赛赛制
            val isGroup = if (selectedLeague != null) {
                selectedLeague!!.getInteger("isGroup") == 1
            } else {
                false
            }

            if (isGroup) {
                //该积分用组网
                requireView().findViewById<SafeTextView>(R.id.zongBang)?.text =
                    selectedLeague?.getString("stageName")
                requireView().findViewById<SafeTextView>(R.id.zhuChang)?.visibility = View.INVISIBLE
                requireView().findViewById<SafeTextView>(R.id.keChang)?.visibility = View.INVISIBLE
                requireView().findViewById<FrameLayout>(R.id.leagueTitleLabel)?.visibility = View.GONE

                getGroupNet()
            } else {
                //该积分用总网
                requireView().findViewById<SafeTextView>(R.id.zongBang)?.text =
                    getStringSafe(R.string.all_standing)
                requireView().findViewById<SafeTextView>(R.id.zhuChang)?.visibility = View.VISIBLE
                requireView().findViewById<SafeTextView>(R.id.keChang)?.visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.leagueTitleLabel)?.visibility = View.VISIBLE

                getNet()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun selectLeague(item: JsonObject?) {
        selectedLeague = item
        subAdapter.selected = selectedLeague
        // The tab adapter is refreshed only once it has data; during the first load the list is
        // set afterwards by getInfoNet.
        if (subAdapter.data.isNotEmpty()) {
            subAdapter.notifyDataSetChanged()
        }

        getLeagueNet()
    }

    /**
     * Fills the header only after leagueInfo is loaded: the logo with a default placeholder, the
     * league name, and the season name.
     */
    private fun notifyLeagueInfoDataChanged() {
        if (leagueInfo != null) {
            requireView().findViewById<ImageView>(R.id.leagueLogo)?.let {
                Glide.with(this)
                    .load(leagueInfo?.getString("icon"))
                    .placeholder(R.mipmap.fb_league_default)
                    .transition(DrawableTransitionOptions.with(MyApp.transitionFactory))
                    .into(it)
            }
            requireView().findViewById<SafeTextView>(R.id.leagueName)?.let {
                it.text = leagueInfo?.getString("leageuName")
            }
            requireView().findViewById<SafeTextView>(R.id.currentRound)?.let {
                it.text = selectedLeague?.getString("seasonName")
            }

            // The season label is followed by the knockout label for knockout records, or else by
            // the stage name when it is non-empty.
            if (selectedLeague != null && selectedLeague!!.getInteger("matchUps") == 1) {
                requireView().findViewById<SafeTextView>(R.id.currentRound)?.let {
                    it.append(" ${getStringSafe(R.string.knockout)}")
                }
            } else if (AppUtils.isNonEmptyString(selectedLeague?.getString("stageName"))) {
                requireView().findViewById<SafeTextView>(R.id.currentRound)?.let {
                    it.append(" ${selectedLeague?.getString("stageName")}")
                }
            }
        }
    }

    /**
     * The alpha check keeps later reloads from restarting the 200 ms fade once the content is
     * visible.
     */
    private fun showFirst() {
        if (requireView().findViewById<LinearLayout>(R.id.contentLayout)?.alpha != 1f) {
            AppUtils.animateAlpha(requireView().findViewById<LinearLayout>(R.id.contentLayout), 1f, 200L, null)
        }
    }

    /**
     * Adds the knockout bracket item types to the score table adapter, so one list can show either
     * a table or a bracket.
     */
    inner class MyAdapter : FragmentFBLeagueIntegralScore.ScoreAdapter(activity, false) {
        private val knockoutAdapter = com.app.alescore.fragment.FragmentLeagueKnockout.KnockoutAdapter(activity, 0)

        /**
         * Each bracket type is the knockout adapter's own type plus 100; getKnockoutNet produces
         * exactly these values.
         */
        private val knockoutItemType0 = 100
        private val knockoutItemType1 = 101
        private val knockoutItemType2 = 102
        private val knockoutItemType10 = 110
        private val knockoutItemType11 = 111
        private val knockoutItemType12 = 112
        private val knockoutItemType13 = 113

        /**
         * Each shifted type is mapped to the layout that the knockout adapter uses for its
         * unshifted type, so bracket rows inflate the same views.
         */
        init {
            val parent = knockoutAdapter.multiTypeDelegate
            val multiTypeDelegate = multiTypeDelegate

            multiTypeDelegate.registerItemType(knockoutItemType0, parent.getLayoutId(0))
            multiTypeDelegate.registerItemType(knockoutItemType1, parent.getLayoutId(1))
            multiTypeDelegate.registerItemType(knockoutItemType2, parent.getLayoutId(2))
            multiTypeDelegate.registerItemType(knockoutItemType10, parent.getLayoutId(10))
            multiTypeDelegate.registerItemType(knockoutItemType11, parent.getLayoutId(11))
            multiTypeDelegate.registerItemType(knockoutItemType12, parent.getLayoutId(12))
            multiTypeDelegate.registerItemType(knockoutItemType13, parent.getLayoutId(13))
        }

        override fun convert(helper: BaseViewHolder, item: JsonObject) {
            val viewType = helper.itemViewType

            if (viewType == knockoutItemType0
                || viewType == knockoutItemType1
                || viewType == knockoutItemType2
                || viewType == knockoutItemType10
                || viewType == knockoutItemType11
                || viewType == knockoutItemType12
                || viewType == knockoutItemType13) {
                // Bracket rows are drawn by the knockout adapter, with the 100 offset removed. All
                // other types go to the score table's own binding.
                knockoutAdapter.convert(helper.itemViewType - 100, helper, item)
            } else {
                super.convert(helper, item)
            }
        }

        override fun convertTitle(helper: BaseViewHolder, item: JsonObject) {
            // In non-group leagues (isGroup 0) the section title, its top space and its line are
            // hidden; in all other cases the parent draws them.
            if (selectedLeague != null && selectedLeague!!.getInteger("isGroup") == 0) {
                helper.setGone(R.id.itemTitleView, false)
                helper.setGone(R.id.topSpace, false)
                helper.setGone(R.id.itemTitleLine, false)
            } else {
                super.convertTitle(helper, item)
            }
        }

        override fun convertScore(helper: BaseViewHolder, item: JsonObject) {
            super.convertScore(helper, item)

            // The default background is set again on every bind, because recycled rows could
            // otherwise keep a previous row's tint.
            helper.setBackgroundRes(R.id.itemMain, R.drawable.selector_click_bg_fff)

            // Rows for the match's home or away team are tinted, but only once leagueInfo has
            // loaded.
            if (leagueInfo != null) {
                if (item.getLong("id") == homeId || item.getLong("id") == awayId) {
                    helper.setBackgroundColor(R.id.itemMain, 0xffebffef.toInt())
                }
            }
        }
    }
}
