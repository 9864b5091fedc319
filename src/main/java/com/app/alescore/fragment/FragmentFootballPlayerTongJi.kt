/*
 * Shows one football player's statistics for a chosen league and season, with pickers to switch
 * league or season and pull-to-refresh to reload. The arguments built by newInstance are parsed
 * once into info. selectGroup resolves the league and season, falling back to the first entries of
 * the lists in info. It then updates the header and starts a refresh that runs initNet. initNet
 * posts playerId and seasonId on the IO dispatcher, reads the "data" object of the reply and
 * writes its fields into the stat text views.
 */
package com.app.alescore.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.app.alescore.MainActivity
import com.app.alescore.app.MyApp
import com.app.alescore.util.isListNotEmpty
import com.app.alescore.util.startRefresh
import com.app.alescore.util.animateRotation
import com.app.alescore.util.stopRefresh
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.supascore.app.R
import com.zyyoona7.popup.EasyPopup
import kotlinx.android.synthetic.main.f_fb_player_tong_ji.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest

/**
 * Loading waits for onFirstUserVisible, so nothing is requested before the tab is first shown.
 */
class FragmentFootballPlayerTongJi : LazyFragment() {

    /**
     * Holds only listLeague and playerId, as copied by newInstance; every later read goes through
     * a null check.
     */
    private var info: JSONObject? = null
    /**
     * One element of info's listLeague array; selectSaiJi is one element of this league's
     * listLagueSeason array, and initNet needs both.
     */
    private var selectLeague: JSONObject? = null
    private var selectSaiJi: JSONObject? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The string read here is the JSON that newInstance stores under "info".
        info = JSON.parseObject(args.getString("info"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.f_fb_player_tong_ji, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()

        // Passing nulls makes selectGroup pick the first league and that league's first season.
        selectGroup(null, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        refreshLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        refreshLayout.setOnRefreshListener {
            // Re-selecting the current pair keeps both values, then redraws the header and reloads
            // the stats.
            selectGroup(selectLeague, selectSaiJi)
        }

        leagueView.setOnClickListener {
            info?.let {
                val list = it.getJSONArray("listLeague")
                if (list != null && list.size > 0) {
                    // Picking an option passes a null season, so selectGroup falls back to the new
                    // league's first season; the second lambda turns the arrow back to 90 degrees
                    // when the popup closes.
                    activity.showBottomOptionsPopup(
                        getStringSafe(R.string.selection),
                        list.toJavaList(JSONObject::class.java),
                        selectLeague,
                        { popupView ->
                            selectGroup(popupView.tag as JSONObject, null)

                            // Each option view carries its own popup under tag_001, which is how
                            // the callback can close it.
                            val centerPopup = popupView.getTag(R.id.tag_001) as EasyPopup
                            centerPopup.dismiss()
                        },
                        {
                            try {
                                downIv.animateRotation(90f, 200L, null)
                            } catch (e: Exception) {
                                downIv?.rotation = 90f
                            }
                        }
                    )

                    // 开始启动右上角按钮的动画
                    try {
                        // The arrow turns to 270 while the popup is open; if the animation throws,
                        // the rotation is set directly instead.
                        downIv.animateRotation(270f, 200L, null)
                    } catch (e: Exception) {
                        downIv?.rotation = 270f
                    }
                    // 开始启动右上角按钮的动画
                }
            }
        }

        saiJi.setOnClickListener {
            // The season picker does nothing until a league is set, because the seasons come from
            // that league's "listLagueSeason".
            if (selectLeague != null) {
                val list = selectLeague!!.getJSONArray("listLagueSeason")
                if (list != null && list.size > 0) {
                    activity.showBottomOptionsPopup(
                        getStringSafe(R.string.selection),
                        list.toJavaList(JSONObject::class.java),
                        selectSaiJi,
                        { popupView ->
                            selectGroup(selectLeague, popupView.tag as JSONObject)

                            val centerPopup = popupView.getTag(R.id.tag_001) as EasyPopup
                            centerPopup.dismiss()
                        },
                        {
                            try {
                                downIv2.animateRotation(90f, 200L, null)
                            } catch (e: Exception) {
                                downIv2?.rotation = 90f
                            }
                        }
                    )

                    // 开始启动右上角按钮的动画
                    try {
                        downIv2.animateRotation(270f, 200L, null)
                    } catch (e: Exception) {
                        downIv2?.rotation = 270f
                    }
                    // 开始启动右上角按钮的动画
                }
            }
        }
    }

    // 选中的联赛以及赛季
    private fun selectGroup(league: JSONObject?, season: JSONObject?) {
        this.selectLeague = league
        this.selectSaiJi = season

        // The season belongs to the league, so a missing league also clears the season. Example:
        // with listLeague [A, B] and A's seasons [S1, S2], selectGroup(null, null) yields A and
        // S1.
        if (selectLeague == null) {
            selectSaiJi = null
            // 取第一个联赛
            info?.let {
                val list = it.getJSONArray("listLeague")
                // Comparing to true means a null result is handled as an empty list.
                if (list.isListNotEmpty() == true) {
                    selectLeague = list.getJSONObject(0)
                }
            }
            // 取第一个联赛
        }

        // If the league has no seasons, selectSaiJi stays null and initNet stops the refresh
        // without sending a request.
        if (selectSaiJi == null) {
            // 取第一个赛季
            selectLeague?.let { selectLeagueGroup ->
                val list = selectLeagueGroup.getJSONArray("listLagueSeason")
                if (list.isListNotEmpty() == true) {
                    selectSaiJi = list.getJSONObject(0)
                }
            }
            // 取第一个赛季
        }

        // 对联赛参数进行赋值
        selectLeague?.let {
            // The league default image is shown while the logo loads and when loading fails.
            Glide.with(this)
                .load(it.getString("logo"))
                .placeholder(R.mipmap.fb_league_default)
                .error(R.mipmap.fb_league_default)
                .transition(DrawableTransitionOptions.with(MyApp.lruCache))
                .into(leagueLogo)
            leagueName.text = it.getString("name")
        }
        // 对联赛参数进行赋值

        // 对赛季参数进行赋值
        selectSaiJi?.let {
            saiJiTv.text = it.getString("name")
        }
        // 对赛季参数进行赋值

        refreshLayout.startRefresh {
            // initNet runs as the block given to startRefresh, and each of its paths ends in
            // stopRefresh.
            initNet()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initNet() {
        // Stopping the refresh here keeps the indicator from spinning when there is nothing to
        // request.
        if (info == null || selectSaiJi == null || selectLeague == null) {
            refreshLayout.stopRefresh()
            return
        }

        // Because the coroutine lives in lifecycleScope, it is cancelled with the fragment's
        // lifecycle; uncaught errors go to the shared handler.
        lifecycleScope.launch(context = MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // Network work runs on IO; after await, execution returns to lifecycleScope's main
            // dispatcher before views are touched.
            val data = async(context = Dispatchers.IO) {
                val requestJson =
                    MainActivity.createCommonForNet(activity, "getPlayerStangding")
                // fastjson's getLongValue gives 0 when the key is missing, so the request still
                // carries numeric ids.
                requestJson["playerId"] = info?.getLongValue("playerId")
                requestJson["seasonId"] = selectSaiJi?.getLongValue("seasonId")
                var returnedJson: JSONObject? = null
                // Network errors, a null body or unparsable JSON all land in the catch, and the
                // block then returns null.
                try {
                    val requestData = requestJson.toJSONString()
                    val req = HttpRequest(
                        "https://api.sportsdata.example/league/data",
                        null, null, null, requestData, null, 0
                    )
                    val result = HttpClient(req).execute()
                    val resultData = result.body!!.string()
                    returnedJson = JSON.parseObject(resultData).getJSONObject("data")
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

                return@async returnedJson
            }.await()

            // The refresh stops before the null check, so a failed load stops the indicator and
            // leaves the previous numbers on screen.
            refreshLayout.stopRefresh()
            if (data == null) {
                return@launch
            }

            // Safe calls skip a view that is no longer there when the reply arrives.
            chuChang?.text = data.getString("played")
            shouFa?.text = data.getString("playedLineup")
            changJunShiJian?.text = data.getString("avgPlayedMinute")
            val jinQiu = data.getString("goalsfor") // 进球
            val dianQiu = data.getString("penaltyKick") // 点球
            // Example: goalsfor "5" and penaltyKick "2" show as "5(2)"; a missing key shows as
            // "null" inside the text.
            jinQiuDianQiu?.text = "${jinQiu}(${dianQiu})";
            changJunJinQiu?.text = data.getString("avgGoalsfor")
            pjjqsj?.text = data.getString("avgGoalsforMinute")
            changJunSheMen?.text = data.getString("avgShoot")
            changJunSheZheng?.text = data.getString("avgShootOn")
            zhuGong?.text = data.getString("assist")
            changJunZhuGong?.text = data.getString("avgAssist")
            cjgjcq?.text = data.getString("avgKeyPass")
            cjcgcq?.text = data.getString("avgAccuratePass")
            cjcgcc?.text = data.getString("avgLongBall")
            cjcgcz?.text = data.getString("avgCrossesAccuracy")
            cjqd?.text = data.getString("avgTackles")
            cjlj?.text = data.getString("avgInterception")
            cjfd?.text = data.getString("avgShotsBlocked")
            cjjw?.text = data.getString("avgClearances")
            cjcggr?.text = data.getString("avgDribbleSucc")
            cj1d1cg?.text = data.getString("avgDuelsWon")
            cjsw?.text = data.getString("avgTurnOver")
            cjfg?.text = data.getString("avgFoul")
            huangPai?.text = data.getString("ycard")
            hongPai?.text = data.getString("rcard")
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(info: JSONObject): FragmentFootballPlayerTongJi {
            val fragment = FragmentFootballPlayerTongJi()
            val bundle = Bundle()
            // Only listLeague and playerId are copied into the bundle; onCreate parses them back
            // into info.
            val data = JSONObject()
            data["listLeague"] = info.get("listLeague")
            data["playerId"] = info.get("playerId")
            bundle.putString("info", data.toJSONString())
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        fun rotateLeagueArrowBack(f: FragmentFootballPlayerTongJi) {
            try {
                f.downIv.animateRotation(90f, 200L, null)
            } catch (e: Exception) {
                f.downIv?.rotation = 90f
            }
        }
    }

    /**
     * Same effect as the league popup callback: the season resets to the new league's first one.
     */
    fun onLeaguePicked(v: View) {
        selectGroup(v.tag as JSONObject, null)
        (v.getTag(R.id.tag_001) as EasyPopup).dismiss()
    }

    /**
     * Keeps the current league and switches only the season.
     */
    fun onSeasonPicked(v: View) {
        selectGroup(selectLeague, v.tag as JSONObject)
        (v.getTag(R.id.tag_001) as EasyPopup).dismiss()
    }
}
