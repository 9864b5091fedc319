/*
 * Shows a league's standings table in a pull-to-refresh list, for one stage passed in as JSON, and
 * highlights one target team. When the fragment first becomes visible, and on each refresh,
 * initNet picks one of two requests. A cup stage with groups flattens every group's teams into one
 * list. Any other stage uses a table filtered by the session tab whose value is kept in the
 * zongBang view's tag, and appends colour legend rows and a spacer. Each response carries back the
 * season and session it was asked for, and onResponse drops it if the stage or tab has changed
 * since. ScoreAdapter renders three row types and numbers ranks per group as rows are bound.
 */
package com.app.alescore.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.alescore.BaseActivity
import com.app.alescore.FootballTeamInfoActivity
import com.app.alescore.MainActivity
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import unnamed.AppConstants
import okhttp3.Call
import unnamed.CoroutineUtils
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as FadeTransitionOptions
import unnamed.GlideLoader
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import okhttp3.Response as HttpResponse
import unnamed.HolderTextHelper
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.LabelViewUtils
import unnamed.LeagueNameViewUtils
import com.bumptech.glide.load.resource.bitmap.CircleCrop as LogoTransformation
import com.zhy.http.okhttp.callback.Callback as ResponseCallback

class FragmentFBLeagueIntegralScore : LazyFragment() {
    /**
     * League id read from the arguments in onCreate; initNet sends no request while it or stage is
     * null.
     */
    private var infoId: Long? = null
    private var stage: JsonObject? = null
    /**
     * Read on first use; newInstance stores a null target as -1, and MyAdapter compares each row's
     * "id" against this value to pick the highlighted row.
     */
    private val targetTeamId: Long? by lazy { args.getLongValue("targetTeamId") }
    private lateinit var adapter: MyAdapter

    companion object {
        /**
         * Packs the stage as a JSON string so it survives in the argument Bundle; onCreate parses
         * it back into stage.
         */
        @JvmStatic
        fun newInstance(info: Long, stage: JsonObject?, targetTeamId: Long?): FragmentFBLeagueIntegralScore {
            val fragmentFBLeagueIntegralScore = FragmentFBLeagueIntegralScore()
            val args = Bundle()
            args.putLong("info", info)
            args.putString("stage", stage?.toJSONString())
            args.putLong("targetTeamId", targetTeamId ?: -1)
            fragmentFBLeagueIntegralScore.arguments = args
            return fragmentFBLeagueIntegralScore
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.f_fb_lian_sai_ji_fen, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = this.args
        infoId = args.getLongValue("info")
        // Runs before onViewCreated, so isGroup() already has a stage to read when the view is set
        // up.
        stage = JsonParser.parseObject(args.getString("stage"))
    }

    private fun isGroup(): Boolean {
        // A stage is grouped only when its "isGroup" field equals 1; a missing stage or any other
        // value uses the single-table path.
        return stage != null && stage?.getIntValue("isGroup") == 1
    }

    private fun startNet() {
        // The refresh runs 300 ms later; a season picked meanwhile replaces this page and its view.
        AppUiUtils.startRefresh(requireView().findViewById(R.id.refreshLayout), { if (view != null) initNet() })
    }

    private fun initNet() {
        // Without a league or stage there is nothing to ask for, so the spinner started by
        // startNet or a pull is stopped here.
        if (infoId == null || stage == null) {
            AppUiUtils.stopRefresh(requireView().findViewById(R.id.refreshLayout))
            return
        }
        if (isGroup()) {
            this.getGroupNet()
        } else {
            this.getNet()
        }
    }

    private fun getNet() {
        // Builds the request body for a single table: league, season, stage and the tab value held
        // in the zongBang tag.
        val t = MainActivity.createCommonForNet(activity, "queryLeagueFootballTeamScore")
        t.put("leagueId", infoId)
        t.put("leagueSeasonId", this.stage?.getLongValue("seasonId"))
        t.put("stageId", this.stage?.getLongValue("id"))
        // The tag is "0", "1" or "2", set by the three tab listeners in onViewCreated; onResponse
        // compares against the same tag.
        t.put("leagueSessionType", AppConstants.toText(requireView().findViewById<SafeTextView>(R.id.zongBang)?.tag))

        val leagueSeasonIdKey = "leagueSeasonId"
        // Reads the season back as a string, so a season id of 123 becomes "123"; a missing value
        // becomes an empty string rather than null.
        val leagueSeasonId = t.getString(leagueSeasonIdKey) ?: ""
        val leagueSessionTypeKey = "leagueSessionType"
        val leagueSessionType = t.getString(leagueSessionTypeKey) ?: ""
        // These two values go with the request and are read back from response.request in
        // parseNetworkResponse to tell which request a response belongs to.
        val params = linkedMapOf(leagueSeasonIdKey to leagueSeasonId, leagueSessionTypeKey to leagueSessionType)

        HttpClient(HttpRequest("https://api.leaguehub.example/league/data", null, null, params, t.toJSONString(), null, 0)).enqueue(object : ResponseCallback<Any?>() {
            override fun parseNetworkResponse(response: HttpResponse, dataType: Int): Any? {
                val body = response.body?.string()
                val result = if (body != null) JsonParser.parseObject(body) else null
                // Carry the request headers into the result so stale responses can be recognised
                result?.put(leagueSeasonIdKey, response.request.header(leagueSeasonIdKey))
                result?.put(leagueSessionTypeKey, response.request.header(leagueSessionTypeKey))
                return result
            }

            override fun onResponse(result: Any?, dataType: Int) {
                var list: List<JsonObject>? = null
                // A null result, from an empty body, skips the checks below, and the list is then
                // cleared so the empty view shows.
                val response = if (result != null) (result as JsonObject) else null
                if (response != null) {
                    val leagueSeasonId = response.getString(leagueSeasonIdKey)
                    val leagueSessionType = response.getString(leagueSessionTypeKey)
                    val stage = this@FragmentFBLeagueIntegralScore.stage
                    // The checks below drop a late response without touching the adapter, so the
                    // rows already shown stay until a matching response arrives.
                    if (stage == null) {
                        // 变量不存在，无效数据
                        CoroutineUtils.d("已过期，丢弃数据！！！！")
                        return
                    }
                    // The season sent with the request must still equal the stage's current
                    // "seasonId", compared as strings.
                    if (leagueSeasonId != stage.getString("seasonId")) {
                        CoroutineUtils.d("已过期，丢弃数据！！！！")
                        return
                    }
                    // If the view is gone the method returns before touching the adapter;
                    // otherwise the tab value sent must match the tab selected now.
                    val sessionTag = (this@FragmentFBLeagueIntegralScore.view ?: return).findViewById<SafeTextView>(R.id.zongBang)?.tag
                    if (sessionTag != null && leagueSessionType != sessionTag as String) {
                        // 已更新类型，不是同一个了
                        CoroutineUtils.d("已过期，丢弃数据！！！！")
                        return
                    }
                    // Team rows come from data.footballTeamScoreVoList; any missing level leaves
                    // list null and clears the table.
                    list = response.getJSONObject("data")?.getJSONArray("footballTeamScoreVoList")?.toJavaList(JsonObject::class.java)

                    if (list != null) {
                        // Groups teams by "teamColor" in first-seen order. For example, rows with
                        // colours "#ff0000", "#ff0000", "" and "#00ff00" give the keys "#ff0000",
                        // "" and "#00ff00".
                        val map = LinkedHashMap<String?, ArrayList<JsonObject>>()
                        (list as ArrayList<JsonObject>).forEach {
                            var current = map[it.getString("teamColor")]
                            if (current == null) {
                                current = ArrayList()
                                map[it.getString("teamColor")] = current
                            }
                            current.add(it)
                        }
                        // Each key that is neither null nor empty and that Color.parseColor
                        // accepts adds one legend row after the teams. In the example above that
                        // makes two rows, "#ff0000" then "#00ff00", and the empty key adds none.
                        map.keys.forEach {
                            if (!it.isNullOrEmpty()) {
                                val isColor = try {
                                    Color.parseColor(it)
                                    true
                                } catch (e: Exception) {
                                    false
                                }
                                if (isColor) {
                                    val item = JsonObject()
                                    item.put("itemType", 1)
                                    item.put("color", it)
                                    // The legend text is the "teamStatusName" of the first team
                                    // found with that colour.
                                    item.put("text", map[it]?.get(0)?.getString("teamStatusName"))
                                    // Top padding in dp; convertColorTheme turns it into pixels
                                    // for the legend row.
                                    item.put("top", 10)
                                    (list as ArrayList<JsonObject>).add(item)
                                }
                            }
                        }
                        // A type 2 spacer always closes the list when team rows were found, even
                        // if no legend row was added.
                        val spaceItem = JsonObject()
                        spaceItem.put("itemType", 2)
                        (list as ArrayList<JsonObject>).add(spaceItem)
                    }
                }
                // The empty view was turned off in onViewCreated; it is turned on only once a
                // response or error has been applied, so the first load shows no empty page.
                adapter.isUseEmpty(true)
                adapter.setNewData(list)
            }

            override fun onAfter(dataType: Int) {
                // Stops the spinner only while the view still exists, since the refresh layout
                // lives in that view.
                if (this@FragmentFBLeagueIntegralScore.view != null) AppUiUtils.stopRefresh(requireView().findViewById(R.id.refreshLayout))
            }

            // A failed request clears the table and shows the empty view.
            override fun onError(call: Call, e: Exception, dataType: Int) {
                adapter.isUseEmpty(true)
                adapter.setNewData(null)
            }
        })
    }

    private fun getGroupNet() {
        val t = MainActivity.createCommonForNet(activity, "queryTeamSeasonsScoreListForCup")
        t.put("leagueId", infoId)
        t.put("leagueSeasonId", this.stage?.getLongValue("seasonId"))
        // Sends the ids of every group in the stage's "groupList" as one list, so a single request
        // fetches all groups.
        t.put("stageIdList", JsonArray(this.stage?.getJSONArray("groupList")?.map { (it as JsonObject).getLongValue("id") }))

        val leagueSeasonIdKey = "leagueSeasonId"
        val leagueSeasonId = t.getString(leagueSeasonIdKey) ?: ""
        // Only the season is sent back for checking; grouped stages have no session tabs.
        val params = linkedMapOf(leagueSeasonIdKey to leagueSeasonId)

        HttpClient(HttpRequest("https://api.leaguehub.example/league/data", null, null, params, t.toJSONString(), null, 0)).enqueue(object : ResponseCallback<Any?>() {
            override fun parseNetworkResponse(response: HttpResponse, dataType: Int): Any? {
                val body = response.body?.string()
                val result = if (body != null) JsonParser.parseObject(body) else null

                // Flatten the teams of every group into one list
                val data = result?.getJSONObject("data")
                // Appends each group's "teams" in order under data.list; for example, groups of 4
                // and 3 teams give 7 rows, with the first group's rows first. Entries without
                // "teams" are skipped.
                if (data != null) {
                    val list = JsonArray()
                    val mapList = data.getJSONArray("mapList")
                    // A missing "mapList" gives a range of 0 until 0, so no rows are added and
                    // "list" is stored as an empty array.
                    for (i in 0..<(mapList?.size ?: 0)) {
                        val groupObj = mapList?.getJSONObject(i)
                        val teams = groupObj?.getJSONArray("teams")
                        if (teams != null) {
                            list.addAll(teams)
                        }
                    }
                    data.put("list", list)
                }
                result?.put(leagueSeasonIdKey, response.request.header(leagueSeasonIdKey))
                return result
            }

            override fun onResponse(result: Any?, dataType: Int) {
                var list: List<JsonObject>? = null
                val response = if (result != null) (result as JsonObject) else null
                if (response != null) {
                    val leagueSeasonId = response.getString(leagueSeasonIdKey)
                    val stage = this@FragmentFBLeagueIntegralScore.stage
                    if (stage == null) {
                        // 变量不存在，无效数据
                        CoroutineUtils.d("已过期，丢弃数据！！！！")
                        return
                    }
                    // Only the season is compared; a grouped response has no tab to check.
                    if (leagueSeasonId != stage.getString("seasonId")) {
                        CoroutineUtils.d("已过期，丢弃数据！！！！")
                        return
                    }
                    // Reads the flattened list that parseNetworkResponse built; the grouped path
                    // adds no legend or spacer rows.
                    list = response.getJSONObject("data")?.getJSONArray("list")?.toJavaList(JsonObject::class.java)
                }
                adapter.isUseEmpty(true)
                adapter.setNewData(list)
            }

            override fun onAfter(dataType: Int) {
                if (this@FragmentFBLeagueIntegralScore.view != null) AppUiUtils.stopRefresh(requireView().findViewById(R.id.refreshLayout))
            }

            override fun onError(call: Call, e: Exception, dataType: Int) {
                adapter.isUseEmpty(true)
                adapter.setNewData(null)
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeColors(this.resources.getColor(R.color.colorAccent))
        // A pull calls initNet directly, without the delay startNet adds.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener({ initNet() })

        adapter = MyAdapter()
        adapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        adapter.setEmptyView(R.layout.layout_empty)
        // Keeps the empty layout hidden until the first response or error turns it on.
        adapter.isUseEmpty(false)

        // Grouped stages hide the tab bar, so the zongBang tag is never set and getNet is not used
        // for them.
        if (isGroup()) {
            requireView().findViewById<CardView?>(R.id.topCard)?.visibility = View.GONE
            requireView().findViewById<View?>(R.id.topView)?.visibility = View.GONE
        } else {
            requireView().findViewById<CardView?>(R.id.topCard)?.visibility = View.VISIBLE
            requireView().findViewById<View?>(R.id.topView)?.visibility = View.VISIBLE

            // Each tab highlights itself, greys the other two and writes its value into the
            // zongBang tag before reloading. Only zongBang's tag is read, by getNet and by the
            // stale-response check.
            requireView().findViewById<SafeTextView>(R.id.zongBang).setOnClickListener { _ ->
                requireView().findViewById<SafeTextView>(R.id.zongBang).setTextColor(0xff0082e0.toInt())
                requireView().findViewById<SafeTextView>(R.id.zhuChang).setTextColor(0xff7f8c8d.toInt())
                requireView().findViewById<SafeTextView>(R.id.keChang).setTextColor(0xff7f8c8d.toInt())
                requireView().findViewById<SafeTextView>(R.id.zongBang).tag = "0"
                this.startNet()
            }
            requireView().findViewById<SafeTextView>(R.id.zhuChang).setOnClickListener { _ ->
                requireView().findViewById<SafeTextView>(R.id.zongBang).setTextColor(0xff7f8c8d.toInt())
                requireView().findViewById<SafeTextView>(R.id.zhuChang).setTextColor(0xff0082e0.toInt())
                requireView().findViewById<SafeTextView>(R.id.keChang).setTextColor(0xff7f8c8d.toInt())
                requireView().findViewById<SafeTextView>(R.id.zongBang).tag = "1"
                this.startNet()
            }
            requireView().findViewById<SafeTextView>(R.id.keChang).setOnClickListener { _ ->
                requireView().findViewById<SafeTextView>(R.id.zongBang).setTextColor(0xff7f8c8d.toInt())
                requireView().findViewById<SafeTextView>(R.id.zhuChang).setTextColor(0xff7f8c8d.toInt())
                requireView().findViewById<SafeTextView>(R.id.keChang).setTextColor(0xff0082e0.toInt())
                requireView().findViewById<SafeTextView>(R.id.zongBang).tag = "2"
                this.startNet()
            }

            requireView().findViewById<SafeTextView>(R.id.zongBang).setTextColor(0xff0082e0.toInt())
            requireView().findViewById<SafeTextView>(R.id.zhuChang).setTextColor(0xff7f8c8d.toInt())
            requireView().findViewById<SafeTextView>(R.id.keChang).setTextColor(0xff7f8c8d.toInt())
            // Preselects the first tab with value "0" so the first request already has a session
            // value.
            requireView().findViewById<SafeTextView>(R.id.zongBang).tag = "0"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        // The first load happens here, when the page is first shown to the user, not when its view
        // is created.
        this.startNet()
    }

    /**
     * Adds two behaviours to ScoreAdapter: the target team's row gets a fixed light green
     * background, and group titles are hidden on non-group stages.
     */
    inner class MyAdapter : ScoreAdapter(this@FragmentFBLeagueIntegralScore.activity) {
        override fun convertScore(holder: BaseViewHolder, item: JsonObject) {
            super.convertScore(holder, item)
            // Rows other than the target must reset their background, because recycled holders
            // keep the colour from an earlier bind.
            if (item.getLongValue("id") == this@FragmentFBLeagueIntegralScore.targetTeamId) {
                holder.setBackgroundColor(R.id.itemMain, 0xffebffef.toInt())
            } else {
                holder.setBackgroundRes(R.id.itemMain, R.drawable.selector_click_bg_fff)
            }
        }

        override fun convertTitle(holder: BaseViewHolder, item: JsonObject) {
            if (this@FragmentFBLeagueIntegralScore.isGroup()) {
                super.convertTitle(holder, item)
            } else {
                // Non-group tables never show the per-group header, so its three views are hidden
                // on every row.
                holder.setGone(R.id.itemTitleView, false)
                holder.setGone(R.id.topSpace, false)
                holder.setGone(R.id.itemTitleLine, false)
            }
        }
    }

    /**
     * Generic standings adapter. showColor lets a subclass turn off the coloured rank circles, and
     * the activity is used for Glide, dp conversion and team navigation.
     */
    open class ScoreAdapter(val activity: BaseActivity, val showColor: Boolean = true) : BaseQuickAdapter<JsonObject, BaseViewHolder>(null) {
        init {
            // ScoreItemTypeResolver decides each row's type; the three ids registered here map
            // type 0 to team rows, 1 to colour legends and 2 to spacers.
            setMultiTypeDelegate(ScoreItemTypeResolver())

            val delegate = multiTypeDelegate
            delegate.registerItemType(0, R.layout.item_football_bei_sai_ji_fen)
            delegate.registerItemType(1, R.layout.item_league_integral_color_theme)
            delegate.registerItemType(2, R.layout.item_view_space)
        }

        /**
         * Dispatches on the resolved view type; any type other than 1 or 2 is bound as a team row.
         */
        override fun convert(helper: BaseViewHolder, item: JsonObject) {
            val type = helper.itemViewType

            if (type == 1) {
                convertColorTheme(helper, item)
            } else if (type == 2) {
                // spacer item, nothing to bind
            } else {
                convertScore(helper, item)
            }
        }

        open fun convertColorTheme(helper: BaseViewHolder, item: JsonObject) {
            val img = helper.getView<ImageView>(R.id.imageView)
            img.setImageResource(R.drawable.shape_circle_bg_eeeeee)
            // The legend colour was already checked with Color.parseColor before the row was made,
            // so the tint here uses the same string.
            img.setColorFilter(Color.parseColor(item.getString("color")))
            helper.setText(R.id.textView, item.getString("text"))

            val top = item.getFloatValue("top")
            // Turns the "top" value into pixels for the top padding; 10 becomes 10 dp.
            helper.getView<View>(R.id.itemMain).setPadding(0, AppUiUtils.dpToPx(this.activity, top), 0, 0)
        }

        /**
         * Shows the group header, then hides it again when the row above is in the same group. Two
         * null names count as the same group.
         */
        open fun convertTitle(helper: BaseViewHolder, item: JsonObject) {
            helper.setGone(R.id.itemTitleView, true)
            helper.setGone(R.id.itemTitleLine, true)
            helper.setGone(R.id.topSpace, true)

            val groupName = item.getString("groupName")
            helper.setText(R.id.groupName, groupName)

            // Only the first row of a group shows the group title
            val i = helper.adapterPosition
            // For groups A, A, B the header shows on positions 0 and 2 only; position 0 always
            // keeps it.
            if (i >= 1) {
                val groupName1 = (data[i - 1]).getString("groupName")
                if (groupName == null && groupName1 == null || groupName != null && groupName == groupName1) {
                    helper.setGone(R.id.itemTitleView, false)
                    helper.setGone(R.id.itemTitleLine, false)
                    helper.setGone(R.id.topSpace, false)
                }
            }
        }

        open fun convertScore(helper: BaseViewHolder, item: JsonObject) {
            convertTitle(helper, item)

            val groupName = item.getString("groupName")

            // Rank numbers restart at 1 for every group
            val i = helper.adapterPosition
            // The rank is written into the item as "index". Each row adds one to the index stored
            // on the row above when both share a group, so groups A, A, B give 1, 2, 1.
            if (i >= 1) {
                val previous = data[i - 1]
                val groupName1 = previous.getString("groupName")
                if (groupName == null && groupName1 == null || groupName != null && groupName == groupName1) {
                    item.put("index", previous.getIntValue("index") + 1)
                } else {
                    item.put("index", 1)
                }
            } else {
                item.put("index", 1)
            }

            // The helper fills the rank text from the "index" key just set, and returns the image
            // view behind the number.
            val imageView = LeagueNameViewUtils.bindTeamName(item, "index", helper, R.id.number, R.id.numberIv) as ImageView

            val teamColor = item.getString("teamColor")
            val isColor = try {
                Color.parseColor(teamColor)
                true
            } catch (e: Exception) {
                false
            }
            // A parsable "teamColor" gets a tinted circle with a white number; anything else, or
            // showColor off, clears the image and tint so recycled rows lose the colour.
            if (isColor && showColor) {
                helper.setTextColor(R.id.number, Color.WHITE)
                imageView.setImageResource(R.drawable.shape_circle_bg_eeeeee)
                imageView.setColorFilter(Color.parseColor(item.getString("teamColor")))
            } else {
                helper.setTextColor(R.id.number, Color.BLACK)
                imageView.setImageResource(0)
                imageView.clearColorFilter()
            }

            // Loads "teamLogo" with the default team image as fallback, cropped to a circle and
            // faded in.
            GlideLoader.load(item, "teamLogo", Glide.with(this.activity), R.mipmap.fb_team_default)
                .error(R.mipmap.fb_team_default)
                .transform(LogoTransformation())
                .transition(FadeTransitionOptions().transition(MyApp.lruCache))
                .into(helper.getView<ImageView>(R.id.logo))

            // The name goes into R.id.name and the returned text into R.id.changchi; "played" is
            // the field the helper is given for it.
            helper.setText(R.id.changchi, HolderTextHelper.setTextAndGet(item, "nameCn", helper, R.id.name, "played"))

            val v = item
            // Win, draw and loss as "10/5/3"; String.format prints a missing field as "null".
            val shengpingfu = "%s/%s/%s".format(v.getString("win"), v.getString("draw"), v.getString("lose"))
            helper.setText(R.id.shengpingfu, shengpingfu)

            val s8 = "%s/%s".format(v.getString("goalsFor"), v.getString("goalsAgainst"))
            helper.setText(R.id.jinshi, s8)
            helper.setText(R.id.jifen, v.getString("point"))

            // The row's JsonObject is set as the tag that itemClick reads, and one shared listener
            // serves every row.
            LabelViewUtils.setTagAndGetView(helper, R.id.itemMain, item, R.id.itemMain).setOnClickListener(itemClick)
        }

        /**
         * Relies on the clicked view's tag being the row's JsonObject, as set in convertScore.
         */
        val itemClick = View.OnClickListener {
            val item = (it.tag as JsonObject)
            this.onItemClick(item)
        }

        open fun onItemClick(item: JsonObject) {
            // Opens the team page with the row's id, logo, name and country fields; open so
            // subclasses can change the target.
            FootballTeamInfoActivity.startActivity(activity, item.getLongValue("id"), item.getString("teamLogo"), item.getString("nameCn"), item.getString("countryLogo"), item.getString("countryName"), 0)
        }
    }
}
