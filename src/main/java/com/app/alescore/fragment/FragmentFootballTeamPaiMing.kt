/*
 * Shows a team's player rankings for one statistic, in a chosen league and season: a left list of
 * statistic categories and a right list of players. The fragment starts with only the team id from
 * its arguments. On first visibility initInfoNet fetches the team info into info. selectGroup then
 * fills in a default league and season, updates the header and calls initNet(1), which fetches the
 * player list for info, selectLeague, selectSaiJi and the selected category. Category clicks,
 * league and season popups, and pull-to-refresh all go back through selectGroup. Because
 * selectGroup and initNet use requireView(), they need the view to exist.
 */
package com.app.alescore.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.app.alescore.BaseActivity
import com.app.alescore.FootballPlayerInfoActivity
import com.app.alescore.MainActivity
import com.app.alescore.app.MyApp
import com.app.alescore.util.animateRotation
import com.app.alescore.util.isCollectionNotEmpty
import com.app.alescore.util.isListNotEmpty
import com.app.alescore.util.stopRefresh
import com.app.alescore.widget.MyLoadMoreView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import kotlinx.android.synthetic.main.f_fb_team_pai_ming.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import com.zyyoona7.popup.EasyPopup as CenterPopup
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

class FragmentFootballTeamPaiMing : LazyFragment() {

    /**
     * Reuses the left list adapter from FragmentFootballLianSaiQiuDui; its click callback receives
     * a view whose tag holds the category object.
     */
    lateinit var leftAdapter: FragmentFootballLianSaiQiuDui.LeftAdapter
    private lateinit var rightAdapter: RightAdapter
    /**
     * Holds only {"id": ...} from the arguments until initInfoNet succeeds; after that it holds
     * the response's "data" object, which supplies listLeague.
     */
    var info: JsonObject? = null
    /**
     * selectLeague is an entry of info's listLeague, selectSaiJi an entry of that league's
     * listLagueSeason, and selected the current category object with "name" and "code".
     */
    var selectLeague: JsonObject? = null
    var selectSaiJi: JsonObject? = null
    var selected: JsonObject? = null

    companion object {
        @JvmStatic
        fun newInstance(info: JsonObject): FragmentFootballTeamPaiMing {
            val fg = FragmentFootballTeamPaiMing()
            val args = Bundle()
            val jo = JsonObject()
            jo.put("id", info.get("id"))
            args.putString("info", jo.toJSONString())
            fg.arguments = args
            return fg
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Parses the string written by newInstance back into an object.
        val jo = JsonParser.parseObject(args.getString("info"))
        info = jo
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.f_fb_team_pai_ming, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Team info is requested on the first user visibility rather than at creation.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        initInfoNet()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().refreshLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        // Refresh passes the current selections back through selectGroup, which keeps them and
        // reloads page 1.
        requireView().refreshLayout.setOnRefreshListener {
            selectGroup(selectLeague, selectSaiJi)
        }
        requireView().label03.setText(getStringSafe(R.string.players))

        (findViewById(R.id.leftRecycler) as RecyclerView).apply {
            leftAdapter = FragmentFootballLianSaiQiuDui.LeftAdapter(
                activity,
                {
                    // Stores the new category before selectGroup so that initNet sees it in its
                    // guard and runs with it.
                    selected = it.tag as JsonObject
                    leftAdapter.setSelected(selected!!)
                    leftAdapter.notifyDataSetChanged()
                    selectGroup(selectLeague, selectSaiJi)
                }
            )
            leftAdapter.bindToRecyclerView(this)
            // Statistic categories shown in the left list
            val list = mutableListOf<JsonObject>()
            list.add(JsonObject().apply {
                put("name", getStringSafe(R.string.goal))
                put("code", 1)
            })
            list.add(JsonObject().apply {
                put("name", getStringSafe(R.string.assist))
                put("code", 2)
            })
            list.add(JsonObject().apply {
                put("name", getStringSafe(R.string.shot))
                put("code", 3)
            })
            list.add(JsonObject().apply {
                put("name", getStringSafe(R.string.shot_on_target_ov))
                put("code", 4)
            })
            list.add(JsonObject().apply {
                put("name", getStringSafe(R.string.pass))
                put("code", 5)
            })
            list.add(JsonObject().apply {
                put("name", getStringSafe(R.string.accurate_pass))
                put("code", 6)
            })
            list.add(JsonObject().apply {
                put("name", getStringSafe(R.string.key_pass))
                put("code", 7)
            })
            list.add(JsonObject().apply {
                put("name", getStringSafe(R.string.tackle))
                put("code", 8)
            })
            list.add(JsonObject().apply {
                put("name", getStringSafe(R.string.block_stat))
                put("code", 9)
            })
            list.add(JsonObject().apply {
                put("name", getStringSafe(R.string.interception))
                put("code", 10)
            })
            list.add(JsonObject().apply {
                put("name", getStringSafe(R.string.clearance))
                put("code", 11)
            })
            list.add(JsonObject().apply {
                put("name", getStringSafe(R.string.yellow_card))
                put("code", 12)
            })
            list.add(JsonObject().apply {
                put("name", getStringSafe(R.string.red_card))
                put("code", 13)
            })
            list.add(JsonObject().apply {
                put("name", getStringSafe(R.string.play_time))
                put("code", 14)
            })
            selected = list[0]
            leftAdapter.setSelected(selected!!)
            leftAdapter.setNewData(list)
        }
        rightAdapter = RightAdapter(activity)
        requireView().rightRecycler.apply {
            rightAdapter.bindToRecyclerView(this)
            rightAdapter.setEmptyView(R.layout.layout_empty)
            // Keeps the empty view hidden until the first response arrives, so the blank state
            // does not flash while loading; initNet turns it on.
            rightAdapter.isUseEmpty(false)
            rightAdapter.setLoadMoreView(MyLoadMoreView())
            // Any load-more request ends at once, so this fragment only ever calls initNet with
            // page 1.
            rightAdapter.setOnLoadMoreListener({ rightAdapter.loadMoreEnd() }, this)
        }
        requireView().leagueView.setOnClickListener {
            if (info != null) {
                // Until team info arrives, info has no listLeague, so tapping does nothing.
                val array = info!!.getJSONArray("listLeague")
                if (array != null && array.size > 0) {
                    val title = getStringSafe(R.string.selection)
                    val list = array.toJavaList(JsonObject::class.java)
                    // Picking a league passes a null season, so selectGroup falls back to that
                    // league's first season.
                    activity.showBottomOptionsPopup(title, list, selectLeague, { v ->
                        selectGroup(v.tag as JsonObject, null)
                        (v.getTag(R.id.tag_001) as CenterPopup).dismiss()
                    }, {
                        // On dismiss the arrow turns back to 90 degrees; if the animation throws,
                        // the rotation is set directly.
                        try {
                            requireView().downIv.animateRotation(90f, 200L, null)
                        } catch (e: Exception) {
                            requireView().downIv?.rotation = 90f
                        }
                    })
                    try {
                        // Turns the arrow to 270 degrees while the popup is open, with the same
                        // direct fallback.
                        requireView().downIv.animateRotation(270f, 200L, null)
                    } catch (e: Exception) {
                        requireView().downIv?.rotation = 270f
                    }
                }
            }
        }
        requireView().saiJi.setOnClickListener {
            if (selectLeague != null) {
                // Season choices come from the currently selected league; a missing or empty list
                // opens no popup.
                val array = selectLeague!!.getJSONArray("listLagueSeason")
                if (array != null && array.size > 0) {
                    val title = getStringSafe(R.string.selection)
                    val list = array.toJavaList(JsonObject::class.java)
                    activity.showBottomOptionsPopup(title, list, selectSaiJi, { v ->
                        selectGroup(selectLeague, v.tag as JsonObject)
                        (v.getTag(R.id.tag_001) as CenterPopup).dismiss()
                    }, {
                        try {
                            requireView().downIv2.animateRotation(90f, 200L, null)
                        } catch (e: Exception) {
                            requireView().downIv2?.rotation = 90f
                        }
                    })
                    try {
                        requireView().downIv2.animateRotation(270f, 200L, null)
                    } catch (e: Exception) {
                        requireView().downIv2?.rotation = 270f
                    }
                }
            }
        }
    }

    /**
     * Changes only on a successful page 1 or on a later page that returns players.
     */
    private var currentPage = 1

    private fun initNet(pageIndex: Int) {
        // With any selection missing, the spinner stops and no request is made. For example, a
        // league with no seasons leaves selectSaiJi null, so the player list is not loaded.
        if (info == null || selectLeague == null || selectSaiJi == null || selected == null) {
            requireView().refreshLayout.stopRefresh()
            return
        }
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // The request object receives this fragment and runs on the IO dispatcher. The result
            // is awaited in the main coroutine before any view is touched.
            val data = async(
                Dispatchers.IO,
                block = SeasonStandingNetRequest(this@FragmentFootballTeamPaiMing)
            ).await()
            requireView().refreshLayout.stopRefresh()
            rightAdapter.isUseEmpty(true)
            if (data != null) {
                val obj = data.getJSONObject("data")
                // A missing "data" object or listPlayer array yields a null list; on page 1
                // setNewData(null) then shows the empty view.
                val list = obj?.getJSONArray("listPlayer")?.toJavaList(JsonObject::class.java)
                if (pageIndex == 1) {
                    currentPage = pageIndex
                    rightAdapter.setNewData(list)
                } else {
                    // A later page with no players marks the end of loading instead of appending.
                    if (list.isCollectionNotEmpty()) {
                        currentPage = pageIndex
                        rightAdapter.addData(list!!)
                        rightAdapter.loadMoreComplete()
                    } else {
                        rightAdapter.loadMoreEnd()
                    }
                }
            } else {
                // A failed request marks load-more as failed on later pages, but clears the list
                // on page 1.
                if (pageIndex > 1) {
                    rightAdapter.loadMoreFail()
                } else {
                    rightAdapter.setNewData(null)
                }
            }
        }
    }

    private fun initInfoNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val data = async(
                Dispatchers.IO,
                block = TeamInfoNetRequest(this@FragmentFootballTeamPaiMing)
            ).await()
            if (data != null) {
                // Replaces the id-only object entirely with the fetched team info.
                this@FragmentFootballTeamPaiMing.info = data.getJSONObject("data")
                // Nulls for both let selectGroup choose the first league and its first season.
                selectGroup(null, null)
            }
        }
    }

    /**
     * Resolves defaults, updates the header and reloads. With listLeague [A, B] and A's seasons
     * [s1, s2]: (null, null) gives A and s1; (B, null) gives B and B's first season; (A, s2) keeps
     * both as given.
     */
    private fun selectGroup(selectLeague: JsonObject?, selectSaiJi: JsonObject?) {
        this.selectLeague = selectLeague
        this.selectSaiJi = selectSaiJi
        // A null league also clears the season, since a season only makes sense within its league.
        if (this.selectLeague == null) {
            this.selectSaiJi = null
            if (info != null) {
                val arr = info!!.getJSONArray("listLeague")
                if (arr.isListNotEmpty()) {
                    this.selectLeague = arr!!.getJSONObject(0)
                }
            }
        }
        if (this.selectSaiJi == null) {
            if (this.selectLeague != null) {
                val arr = this.selectLeague!!.getJSONArray("listLagueSeason")
                if (arr.isListNotEmpty()) {
                    this.selectSaiJi = arr!!.getJSONObject(0)
                }
            }
        }
        // The header changes only when a value was resolved; otherwise it keeps its previous logo
        // and text.
        if (this.selectLeague != null) {
            Glide.with(this)
                .load(this.selectLeague!!.getString("logo"))
                .placeholder(R.mipmap.fb_league_default)
                .error(R.mipmap.fb_league_default)
                .transition(DrawableTransitionOptions.with(MyApp.lruCache))
                .into(requireView().leagueLogo)
            requireView().leagueName.setText(this.selectLeague!!.getString("name"))
        }
        if (this.selectSaiJi != null) {
            requireView().saiJiTv.setText(this.selectSaiJi!!.getString("name"))
        }
        // Always requests page 1, so the new selection replaces the list instead of appending to
        // it.
        initNet(1)
    }

    /**
     * Keeps the parent's row layout but fills it with player data: the player logo, the player
     * name and a hidden second logo.
     */
    inner class RightAdapter(context: BaseActivity) :
        FragmentFootballLianSaiQiuDui.RightAdapter(context) {
        override fun convertLogo(helper: BaseViewHolder, item: JsonObject) {
            val v = helper.getView<ImageView>(R.id.logo)
            Glide.with(this@FragmentFootballTeamPaiMing)
                .load(item.getString("playerLogo"))
                .placeholder(R.mipmap.no_login_user_logo)
                .error(R.mipmap.no_login_user_logo)
                .transition(DrawableTransitionOptions.with(MyApp.lruCache))
                .into(v)
            helper.getView<ImageView>(R.id.logo2).visibility = View.GONE
        }

        override fun convert(helper: BaseViewHolder, item: JsonObject) {
            // The parent fills the row first, then tv02 is overwritten with the player's name.
            super.convert(helper, item)
            helper.setText(R.id.tv02, item.getString("playerName"))
        }

        /**
         * Opens the player page with the player and team fields of the clicked row.
         */
        override fun onItemClick(item: JsonObject) {
            FootballPlayerInfoActivity.startActivity(
                this@FragmentFootballTeamPaiMing.activity,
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
     * Does the same as the season popup callback: the view's tag is the chosen season and tag_001
     * holds the popup to close.
     */
    fun onSeasonItemClick(v: View) {
        selectGroup(selectLeague, v.tag as JsonObject)
        (v.getTag(R.id.tag_001) as CenterPopup).dismiss()
    }

    /**
     * Does the same as the league popup callback: the season is reset so the new league's first
     * season is used.
     */
    fun onLeagueItemClick(v: View) {
        selectGroup(v.tag as JsonObject, null)
        (v.getTag(R.id.tag_001) as CenterPopup).dismiss()
    }
}
