/*
 * Fetches the ad on/off flags from the server and stores them locally. invoke builds the common
 * request body with the action name getConfigAdSwitch, posts it, parses the reply and hands its
 * data object to save. save writes the page-level flags by numeric slot through
 * PrefsUtils.saveAdSwitch and the per-unit flags by key through PrefsUtils.saveAdUnitSwitch. The
 * caller gets no data back, only Unit or null.
 */
package com.app.alescore

import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import unnamed.PrefsUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

class AdSwitchFetch(private val activity: BaseActivity) {

    /**
     * The result depends on the path taken. It is save's result when the reply has a data object,
     * null when the parsed reply or its data is null, and Unit when an exception is caught,
     * because the catch block's value is that of printStackTrace. Saving runs inside the try, so
     * an exception partway through save leaves the flags already written in place.
     */
    suspend operator fun invoke(): Unit? {
        val reqNetBody = MainActivity.createCommonForNet(activity, "getConfigAdSwitch")
        return try {
            val request = HttpRequest("https://api.matchdata.example/league/data", null, null, null, reqNetBody.toJSONString(), null, 0)
            val result = HttpClient(request).execute().body

            // A null body makes !! throw, and the catch handles that like a network or parse
            // failure, so no flags are written.
            val json = JSON.parseObject(result!!.string())
            json?.getJSONObject("data")?.let { data ->
                save(data)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 保存广告开关
    private fun save(data: JSONObject): Unit? {
        // 页面广告开关
        data.getBoolean("index")?.let { PrefsUtils.saveAdSwitch(activity, 0, it) }
        // Each page key goes to a fixed slot, from index at 0 to winLose at 9, in the order
        // written here. Changing a number moves that flag into another slot. A key missing from
        // data gives null from getBoolean, so no save call is made for it and the value stored
        // before is kept.
        data.getBoolean("indexLeagueMatch")?.let {
            PrefsUtils.saveAdSwitch(
                activity,
                1,
                it
            )
        }
        data.getBoolean("indexLiving")?.let {
            PrefsUtils.saveAdSwitch(
                activity,
                2,
                it
            )
        }
        data.getBoolean("matchDetail")?.let { PrefsUtils.saveAdSwitch(activity, 3, it) }
        data.getBoolean("freePlan")?.let { PrefsUtils.saveAdSwitch(activity, 4, it) }
        data.getBoolean("freePredict")?.let {
            PrefsUtils.saveAdSwitch(
                activity,
                5,
                it
            )
        }
        data.getBoolean("rank")?.let { PrefsUtils.saveAdSwitch(activity, 6, it) }
        data.getBoolean("history")?.let { PrefsUtils.saveAdSwitch(activity, 7, it) }
        data.getBoolean("odds")?.let { PrefsUtils.saveAdSwitch(activity, 8, it) }
        data.getBoolean("winLose")?.let { PrefsUtils.saveAdSwitch(activity, 9, it) }

        // 各广告位开关
        // Banner - Small
        data.getBoolean("banner_small_sortbytime_football")?.let {
            // Each ad unit flag is stored under the same string as its JSON key. Renaming only one
            // side means that flag is no longer written.
            PrefsUtils.saveAdUnitSwitch(activity, "banner_small_sortbytime_football", it)
        }
        data.getBoolean("banner_small_sortbytime_basketball")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "banner_small_sortbytime_basketball", it)
        }
        data.getBoolean("banner_small_fixture_football")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "banner_small_fixture_football", it)
        }
        data.getBoolean("banner_small_fixture_basketball")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "banner_small_fixture_basketball", it)
        }
        data.getBoolean("banner_small_detail_football")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "banner_small_detail_football", it)
        }
        data.getBoolean("banner_small_detail_basketball")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "banner_small_detail_basketball", it)
        }

        // Banner - Middle
        data.getBoolean("banner_middle_live_football_1")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "banner_middle_live_football_1", it)
        }
        data.getBoolean("banner_middle_live_basketball_1")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "banner_middle_live_basketball_1", it)
        }

        // Banner - Large
        data.getBoolean("banner_large_overview_football")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "banner_large_overview_football", it)
        }
        data.getBoolean("banner_large_h2h_football")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "banner_large_h2h_football", it)
        }

        // Fullpage / Reward
        data.getBoolean("fullpage_predictions")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "fullpage_predictions", it)
        }
        data.getBoolean("reward_predictions")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "reward_predictions", it)
        }
        data.getBoolean("fullpage_tips")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "fullpage_tips", it)
        }
        data.getBoolean("reward_tips")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "reward_tips", it)
        }
        // Reward
        data.getBoolean("reward_all_time_high")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "reward_all_time_high", it)
        }
        data.getBoolean("reward_big_gap")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "reward_big_gap", it)
        }
        data.getBoolean("reward_dropping_odds")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "reward_dropping_odds", it)
        }
        // save returns the value of this last call. It is null when reward_streak is absent, so
        // invoke can return null even after earlier flags were stored.
        return data.getBoolean("reward_streak")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "reward_streak", it)
        }
    }
}
