/*
 * Sends one on/off setting to the server, then copies the settings in the reply into local
 * storage. The request runs on the IO dispatcher through SettingsSaveFetch. Afterwards each flag
 * present in the reply is saved through PrefsUtils.saveOnOffSetting under its JSON key. The
 * trend-map and remark settings also notify listeners by local broadcast.
 */
package com.app.alescore

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import unnamed.PrefsUtils

class SaveUserSettingTask(
    private val activity: BaseActivity,
    private val key: String,
    private val value: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only the request runs on IO. The saves and broadcasts below run in the calling
        // coroutine's context once await resumes.
        val deferred = scope.async(Dispatchers.IO) { SettingsSaveFetch(activity, key, value).invoke() }
        // The value passed in is never saved locally from its own argument, only from what the
        // server returns. On a null reply every local flag stays as it was.
        val data = deferred.await() ?: return // 请求失败时直接结束

        // 根据后端返回的数据，更新本地对应的开关设置
        data.getBoolean("push")?.let { PrefsUtils.saveOnOffSetting(activity, "push", it) }
        data.getBoolean("matchTrend")?.let {
            PrefsUtils.saveOnOffSetting(activity, "matchTrend", it)
            // The flag is saved before the broadcast. sendBroadcastSync runs the registered
            // receivers before it returns, so a receiver that reads this setting sees the new
            // value.
            val intent = Intent("ACTION_FB_TREND_MAP_SETTING_CHANGED")
            LocalBroadcastManager.getInstance(activity).sendBroadcastSync(intent)
        }
        data.getBoolean("matchAddDesc")?.let {
            PrefsUtils.saveOnOffSetting(activity, "matchAddDesc", it)
            // The same save-then-broadcast order applies here, so remark receivers see the updated
            // flag.
            val intent = Intent("ACTION_FB_REMARK_SETTING_CHANGED")
            LocalBroadcastManager.getInstance(activity).sendBroadcastSync(intent)
        }
        data.getBoolean("teamMatch")?.let { PrefsUtils.saveOnOffSetting(activity, "teamMatch", it) }
        data.getBoolean("bkMatchBefore5")?.let { PrefsUtils.saveOnOffSetting(activity, "bkMatchBefore5", it) }
        data.getBoolean("bkMatchHalfScore")?.let {
            PrefsUtils.saveOnOffSetting(
                activity, "bkMatchHalfScore", it
            )
        }
        data.getBoolean("bkMatchFullScore")?.let {
            PrefsUtils.saveOnOffSetting(
                activity,
                "bkMatchFullScore",
                it
            )
        }
        data.getBoolean("fbMatchBefore5")?.let { PrefsUtils.saveOnOffSetting(activity, "fbMatchBefore5", it) }
        data.getBoolean("fbMatchHalfScore")?.let {
            PrefsUtils.saveOnOffSetting(
                activity, "fbMatchHalfScore", it
            )
        }
        data.getBoolean("fbMatchFullScore")?.let {
            PrefsUtils.saveOnOffSetting(
                activity, "fbMatchFullScore", it
            )
        }
        data.getBoolean("fbMatchGoal")?.let { PrefsUtils.saveOnOffSetting(activity, "fbMatchGoal", it) }
        data.getBoolean("fbMatchRedCard")?.let {
            PrefsUtils.saveOnOffSetting(
                activity, "fbMatchRedCard", it
            )
        }
        data.getBoolean("fbMatchYellowCard")?.let {
            PrefsUtils.saveOnOffSetting(
                activity, "fbMatchYellowCard", it
            )
        }
        data.getBoolean("fbMatchCornerBall")?.let {
            PrefsUtils.saveOnOffSetting(
                activity, "fbMatchCornerBall", it
            )
        }
        data.getBoolean("fbMatchBefore")?.let { PrefsUtils.saveOnOffSetting(activity, "fbMatchBefore", it) }
        data.getBoolean("fbMatchLineup")?.let { PrefsUtils.saveOnOffSetting(activity, "fbMatchLineup", it) }
        data.getBoolean("fbMatchHalfBefore")?.let {
            PrefsUtils.saveOnOffSetting(
                activity,
                "fbMatchHalfBefore",
                it
            )
        }
    }
}
