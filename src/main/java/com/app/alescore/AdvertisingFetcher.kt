/*
 * Fetches the ad entries for this page and filters them. It posts a getConfigAdvertising request
 * with pageId 3, and moduleId 7 in web mode or 6 otherwise. It keeps the advertisingList entries
 * whose moduleId matches and takes only the first one. From that entry it returns the
 * urlJsonDoList items of advertisingType 1 or 2, leaving out items that are hidden from VIP users.
 * It returns null for missing fields, for no matching entry, and for any exception.
 */
package com.app.alescore

import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

/**
 * 获取广告
 */
class AdvertisingFetcher(private val activity: BKMatchInfoActivity) : suspend (CoroutineScope) -> JsonArray? {

    override suspend fun invoke(scope: CoroutineScope): JsonArray? {
        val params = MainActivity.createCommonForNet(activity.activity, "getConfigAdvertising")
        params["pageId"] = 3
        // 网页模式与普通模式对应不同的广告模块
        val moduleId = if (activity.isWebMode) 7 else 6
        params["moduleId"] = moduleId
        try {
            val response = HttpClient(
                HttpRequest("https://api.matchfeed.example/league/data", null, null, null, params.toJSONString(), null, 0)
            ).execute()
            // An empty body or a parse failure throws here, and the catch below turns that into a
            // null result.
            val root = JsonParser.parseObject(response.body!!.string()) ?: return null
            val data = root.getJSONObject("data") ?: return null
            // 广告
            val advertisingList = data.getJSONArray("advertisingList") ?: return null
            val list = mutableListOf<JsonObject>()
            for (item in advertisingList) {
                val json = item as JsonObject
                // This repeats the moduleId rule used for the request, so only entries for the
                // current mode pass.
                if (json.getIntValue("moduleId") == (if (activity.isWebMode) 7 else 6)) {
                    list.add(json)
                }
            }
            if (!list.isNullOrEmpty()) {
                val camp = list[0]
                // If urlJsonDoList is absent, the filter below throws, and the catch returns null.
                val urlJsonDoList = camp.getJSONArray("urlJsonDoList")
                val isVipUser = activity.activity.isVipUser(activity.activity.currentUser)
                val result = JsonArray()
                result.addAll(urlJsonDoList.filter { json ->
                    val vipShow = (json as JsonObject).getInteger("vipShow")
                    // An item is hidden only for a VIP user when vipShow is exactly 0. A null
                    // vipShow or a value of 1 keeps the item, and a non-VIP user sees every item.
                    val hideAdUserId = isVipUser && vipShow != null && vipShow == 0
                    val advertisingType = json.getIntValue("advertisingType")
                    arrayOf(1, 2).contains(advertisingType) && !hideAdUserId
                })
                // This can be an empty array rather than null when no item passes the filter.
                return result
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

}
