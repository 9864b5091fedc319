/*
 * Records a user event in two steps run in order. It posts the event type, attention type,
 * attention id list and online time on the IO dispatcher and waits for that post. It then logs a
 * matching named event to Firebase Analytics and to the debug log. A failed post is caught and
 * printed, so the analytics step still runs.
 */
package com.app.alescore

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import unnamed.CoroutineUtils as LogUtil

/**
 * 用户事件记录-协程
 * @param eventType 事件类型
 * @param attentionType 关注类型
 * @param attentionIdList 关注数据
 * @param onlineTime 在线 耗时
 */
class UserEventLogCoroutine(
    private val eventType: Int,
    private val context: Context,
    private val attentionType: Int?,
    private val attentionIdList: JsonArray?,
    private val onlineTime: Int?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        scope.async(Dispatchers.IO) {
            val jo = MainActivity.createCommonForNet(context, "putDataUserEvent")
            jo["eventType"] = eventType
            jo["attentionType"] = attentionType
            jo["attentionIdList"] = attentionIdList
            jo["onlineTime"] = onlineTime
            try {
                val baseUrl = "https://api.matchdata.example/league/data"
                val client = HttpClient(HttpRequest(baseUrl, null, null, null, jo.toJSONString(), null, 0))
                // The reply is not read; it is closed right away.
                client.execute().close()
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }.await()
        // Types 1 to 4 map to fixed analytics names; for example, eventType 3 logs Supa_Follow.
        // Other types fall to the else branch.
        val eventName = when (eventType) {
            1 -> "Supa_Launch"
            2 -> "Supa_Signup"
            3 -> "Supa_Follow"
            4 -> "Supa_Heartbeat"
            else -> ""
        }
        FirebaseAnalytics.getInstance(context).logEvent(eventName, null)
        LogUtil.d("记录用户事件：" + eventName)
    }
}
