package com.app.alescore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import unnamed.PrefsUtils
import unnamed.qg0

// 刷新 VIP 相关数据
class RefreshVipNetTask(
    private val onDone: ((qg0?) -> Unit)?, private val activity: BaseActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val vipDef = scope.async(Dispatchers.IO) { VipInfoFetch(activity).invoke() }
        val walletDef = scope.async(Dispatchers.IO) { MemberWalletFetch(activity).invoke() }

        val vipResponse = vipDef.await()
        val walletResponse = walletDef.await()

        if (vipResponse != null) {
            val vipData = vipResponse.v("data")
            if (vipData != null) {
                val userMap = activity.user
                if (userMap != null) {
                    userMap["level"] = vipData.s("level")
                    userMap["headName"] = vipData.y("headName")
                    userMap["status"] = vipData.s("status")
                    userMap["vipEndTime"] = vipData.w("vipEndTime")
                    userMap["vipPeriodEndTime"] = vipData.w("vipPeriodEndTime")

                    // 合并钱包余额
                    userMap["ableBlance"] = walletResponse?.v("data")?.p("ableBlance")

                    PrefsUtils.saveUser(activity, userMap.d())
                }
            }
        }

        onDone?.invoke(activity.user)
    }
}
