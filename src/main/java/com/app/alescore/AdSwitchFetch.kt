package com.app.alescore

import unnamed.HttpClient
import unnamed.HttpRequest
import unnamed.PrefsUtils
import unnamed.gg0
import unnamed.qg0

class AdSwitchFetch(private val activity: BaseActivity) {

    suspend operator fun invoke(): Unit? {
        val reqNetBody = MainActivity.createCommonForNet(activity, "getConfigAdSwitch")
        return try {
            val request = HttpRequest("https://api.matchdata.example/league/data", null, null, null, reqNetBody.d(), null, 0)
            val result = HttpClient(request).execute().body

            val json = gg0.g(result!!.string())
            json?.v("data")?.let { data ->
                save(data)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 保存广告开关
    private fun save(data: qg0): Unit? {
        // 页面广告开关
        data.n("index")?.let { PrefsUtils.saveAdSwitch(activity, 0, it) }
        data.n("indexLeagueMatch")?.let {
            PrefsUtils.saveAdSwitch(
                activity,
                1,
                it
            )
        }
        data.n("indexLiving")?.let {
            PrefsUtils.saveAdSwitch(
                activity,
                2,
                it
            )
        }
        data.n("matchDetail")?.let { PrefsUtils.saveAdSwitch(activity, 3, it) }
        data.n("freePlan")?.let { PrefsUtils.saveAdSwitch(activity, 4, it) }
        data.n("freePredict")?.let {
            PrefsUtils.saveAdSwitch(
                activity,
                5,
                it
            )
        }
        data.n("rank")?.let { PrefsUtils.saveAdSwitch(activity, 6, it) }
        data.n("history")?.let { PrefsUtils.saveAdSwitch(activity, 7, it) }
        data.n("odds")?.let { PrefsUtils.saveAdSwitch(activity, 8, it) }
        data.n("winLose")?.let { PrefsUtils.saveAdSwitch(activity, 9, it) }

        // 各广告位开关
        // Banner - Small
        data.n("banner_small_sortbytime_football")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "banner_small_sortbytime_football", it)
        }
        data.n("banner_small_sortbytime_basketball")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "banner_small_sortbytime_basketball", it)
        }
        data.n("banner_small_fixture_football")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "banner_small_fixture_football", it)
        }
        data.n("banner_small_fixture_basketball")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "banner_small_fixture_basketball", it)
        }
        data.n("banner_small_detail_football")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "banner_small_detail_football", it)
        }
        data.n("banner_small_detail_basketball")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "banner_small_detail_basketball", it)
        }

        // Banner - Middle
        data.n("banner_middle_live_football_1")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "banner_middle_live_football_1", it)
        }
        data.n("banner_middle_live_basketball_1")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "banner_middle_live_basketball_1", it)
        }

        // Banner - Large
        data.n("banner_large_overview_football")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "banner_large_overview_football", it)
        }
        data.n("banner_large_h2h_football")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "banner_large_h2h_football", it)
        }

        // Fullpage / Reward
        data.n("fullpage_predictions")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "fullpage_predictions", it)
        }
        data.n("reward_predictions")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "reward_predictions", it)
        }
        data.n("fullpage_tips")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "fullpage_tips", it)
        }
        data.n("reward_tips")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "reward_tips", it)
        }
        // Reward
        data.n("reward_all_time_high")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "reward_all_time_high", it)
        }
        data.n("reward_big_gap")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "reward_big_gap", it)
        }
        data.n("reward_dropping_odds")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "reward_dropping_odds", it)
        }
        return data.n("reward_streak")?.let {
            PrefsUtils.saveAdUnitSwitch(activity, "reward_streak", it)
        }
    }
}
