/*
 * Syncs switch settings from the server into local preferences. On the IO dispatcher it posts a
 * request built by MainActivity.createCommonForNet and takes the data object of the parsed reply.
 * After the await, it writes each boolean switch that data contains to PrefsUtils, and two of the
 * switches also trigger local broadcasts so listeners react at once. Any failure while sending or
 * parsing yields null, so no preference changes, and the optional callback runs after the work
 * either way.
 */
package com.app.alescore

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import unnamed.AppConstants
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.PrefsUtils

class UserSettingCoroutine(
    private val callback: (() -> Unit)?,
    private val activity: BaseActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // await suspends until the IO block returns, so the preference writes below never start
        // before the reply is parsed.
        val d = scope.async(Dispatchers.IO) {
            val jo = MainActivity.createCommonForNet(activity, "getConfigOnOffInfo")
            try {
                val baseUrl = "https://api.matchdata.example/league/data"
                val client = HttpClient(HttpRequest(baseUrl, null, null, null, jo.toJSONString(), null, 0))
                // Any step here that throws, including a null body or a null parse result hitting
                // the !! checks, is caught below and turns the whole result into null.
                JsonParser.parseObject(client.execute().body!!.string())!!.getJSONObject("data")
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }.await()
        // A missing data object leaves every stored switch untouched.
        if (d != null) {
            val message = AppConstants.NETWORK_ERROR_MESSAGE
            // 消息推送
            val push = d.getBoolean("push")
            // Each switch is written only when getBoolean returns non-null, that is, when its key
            // is present with a value. For example, data {"push": false} stores push=false and
            // leaves every other switch at its previous value.
            if (push != null) {
                PrefsUtils.putBoolean(activity, "push", push)
            }
            // 赛况开关
            val matchTrend = d.getBoolean("matchTrend")
            if (matchTrend != null) {
                PrefsUtils.putBoolean(activity, "matchTrend", matchTrend)
                // The broadcast follows the write so receivers that read the preference see the
                // new value; sendBroadcastSync runs the registered receivers before returning, on
                // this coroutine's thread.
                LocalBroadcastManager.getInstance(activity).sendBroadcastSync(Intent("ACTION_FB_TREND_MAP_SETTING_CHANGED"))
            }
            // 赛况文字开关
            val matchAddDesc = d.getBoolean("matchAddDesc")
            if (matchAddDesc != null) {
                PrefsUtils.putBoolean(activity, "matchAddDesc", matchAddDesc)
                // Same order as above: the remark switch is saved first, then its receivers run
                // synchronously.
                LocalBroadcastManager.getInstance(activity).sendBroadcastSync(Intent("ACTION_FB_REMARK_SETTING_CHANGED"))
            }
            val teamMatch = d.getBoolean("teamMatch")
            if (teamMatch != null) {
                PrefsUtils.putBoolean(activity, "teamMatch", teamMatch)
            }
            // 篮球 - 赛前5分钟推送开关
            val bkMatchBefore5 = d.getBoolean("bkMatchBefore5")
            if (bkMatchBefore5 != null) {
                PrefsUtils.putBoolean(activity, "bkMatchBefore5", bkMatchBefore5)
            }
            // 篮球 - 赛中半场比分推送开关
            val bkMatchHalfScore = d.getBoolean("bkMatchHalfScore")
            if (bkMatchHalfScore != null) {
                PrefsUtils.putBoolean(activity, "bkMatchHalfScore", bkMatchHalfScore)
            }
            // 篮球 - 赛后全场比分推送开关
            val bkMatchFullScore = d.getBoolean("bkMatchFullScore")
            if (bkMatchFullScore != null) {
                PrefsUtils.putBoolean(activity, "bkMatchFullScore", bkMatchFullScore)
            }
            // 足球 - 赛前5分钟推送开关
            val fbMatchBefore5 = d.getBoolean("fbMatchBefore5")
            if (fbMatchBefore5 != null) {
                PrefsUtils.putBoolean(activity, "fbMatchBefore5", fbMatchBefore5)
            }
            // 足球 - 赛中半场比分推送开关
            val fbMatchHalfScore = d.getBoolean("fbMatchHalfScore")
            if (fbMatchHalfScore != null) {
                PrefsUtils.putBoolean(activity, "fbMatchHalfScore", fbMatchHalfScore)
            }
            // 足球 - 赛后全场比分推送开关
            val fbMatchFullScore = d.getBoolean("fbMatchFullScore")
            if (fbMatchFullScore != null) {
                PrefsUtils.putBoolean(activity, "fbMatchFullScore", fbMatchFullScore)
            }
            // 足球 - 赛中进球推送开关
            val fbMatchGoal = d.getBoolean("fbMatchGoal")
            if (fbMatchGoal != null) {
                PrefsUtils.putBoolean(activity, "fbMatchGoal", fbMatchGoal)
            }
            // 足球 - 赛中红牌推送开关
            val fbMatchRedCard = d.getBoolean("fbMatchRedCard")
            if (fbMatchRedCard != null) {
                PrefsUtils.putBoolean(activity, "fbMatchRedCard", fbMatchRedCard)
            }
            // 足球 - 赛中黄牌推送开关
            val fbMatchYellowCard = d.getBoolean("fbMatchYellowCard")
            if (fbMatchYellowCard != null) {
                PrefsUtils.putBoolean(activity, "fbMatchYellowCard", fbMatchYellowCard)
            }
            // 足球 - 赛中角球推送开关
            val fbMatchCornerBall = d.getBoolean("fbMatchCornerBall")
            if (fbMatchCornerBall != null) {
                PrefsUtils.putBoolean(activity, "fbMatchCornerBall", fbMatchCornerBall)
            }
            val fbMatchBefore = d.getBoolean("fbMatchBefore")
            if (fbMatchBefore != null) {
                PrefsUtils.putBoolean(activity, "fbMatchBefore", fbMatchBefore)
            }
            val fbMatchHalfBefore = d.getBoolean("fbMatchHalfBefore")
            if (fbMatchHalfBefore != null) {
                PrefsUtils.putBoolean(activity, "fbMatchHalfBefore", fbMatchHalfBefore)
            }
            // 足球 - 赛前阵容已公布推送
            val fbMatchLineup = d.getBoolean("fbMatchLineup")
            if (fbMatchLineup != null) {
                PrefsUtils.putBoolean(activity, "fbMatchLineup", fbMatchLineup)
            }
        }
        // Runs on success, failure and empty data alike, after all writes and broadcasts are done.
        callback?.invoke()
    }
}
