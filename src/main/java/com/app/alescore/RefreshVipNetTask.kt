/*
 * Refreshes the current user's VIP fields and wallet balance, then reports the user to onDone.
 * Both fetches start together on the IO dispatcher and are awaited before anything is merged. The
 * VIP reply decides whether any update happens, and the balance is merged only along with it.
 */
package com.app.alescore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import unnamed.PrefsUtils
import com.alibaba.fastjson.JSONObject

// 刷新 VIP 相关数据
class RefreshVipNetTask(
    private val onDone: ((JSONObject?) -> Unit)?, private val activity: BaseActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val vipDef = scope.async(Dispatchers.IO) { VipInfoFetch(activity).invoke() }
        val walletDef = scope.async(Dispatchers.IO) { MemberWalletFetch(activity).invoke() }

        // Both fetch classes catch their own exceptions and return null, so these awaits give null
        // on failure instead of throwing.
        val vipResponse = vipDef.await()
        val walletResponse = walletDef.await()

        if (vipResponse != null) {
            val vipData = vipResponse.getJSONObject("data")
            if (vipData != null) {
                val userMap = activity.currentUser
                if (userMap != null) {
                    // A missing level, status or end time is written as 0 by getIntValue or
                    // getLongValue, and a missing headName is written as null.
                    userMap["level"] = vipData.getIntValue("level")
                    userMap["headName"] = vipData.getString("headName")
                    userMap["status"] = vipData.getIntValue("status")
                    userMap["vipEndTime"] = vipData.getLongValue("vipEndTime")
                    userMap["vipPeriodEndTime"] = vipData.getLongValue("vipPeriodEndTime")

                    // 合并钱包余额
                    walletResponse?.getJSONObject("data")?.getDouble("ableBlance")?.let { userMap["ableBlance"] = it }

                    PrefsUtils.saveUser(activity, userMap.toJSONString())
                }
            }
        }

        // onDone runs on every path, even when both requests failed, so it may receive an
        // unchanged user or null.
        onDone?.invoke(activity.currentUser)
    }
}
