/*
 * Fetches the advertising entries for page 3, module 8, and keeps only the ones this user should
 * see. The response's advertisingList is filtered to entries with moduleId 8, and only the first
 * is used. From its urlJsonDoList, only entries with advertisingType 1 are kept. A missing
 * response, data or list, or no matching module, gives null. An empty filtered list gives an empty
 * array.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import com.alibaba.fastjson.util.TypeUtils as TypeCaster

class AdvertisingFetcher(private val room: FragmentChatRoom) {

    suspend fun fetch(): JsonArray? {
        val params = MainActivity.createCommonForNet(room.activity, "getConfigAdvertising")
        params.put("pageId", 3)
        params.put("moduleId", 8)
        try {
            val body = params.toJSONString()
            val url = "https://api.matchdata.example/league/data"
            val response = HttpClient(HttpRequest(url, null, null, null, body, null, 0)).execute().body!!
            val json: JsonObject? = JsonParser.parseObject(response.string())
            if (json != null) {
                val data = json.getJSONObject("data")
                if (data != null) {
                    // The cast to JsonObject throws if an entry is not an object; the outer catch
                    // then returns null.
                    data.getJSONArray("advertisingList")?.asSequence()
                        ?.map { it as JsonObject }?.filter { it.getIntValue("moduleId") == 8 }
                        ?.toList()?.also {
                        if (it.isNotEmpty()) {
                            val advertising = it[0]
                            val urlList = advertising.getJSONArray("urlJsonDoList")
                            val result = JsonArray()
                            val isVipUser =
                                room.activity.isVipUser(room.activity.getCurrentUser())
                            // Example for a VIP user: entries {type 1, vipShow 0}, {type 1,
                            // vipShow 1} and {type 2} leave only the second.
                            result.addAll(
                                urlList.filter {
                                    val item = it as JsonObject
                                    // VIP users do not see entries whose vipShow is 0
                                    val hiddenForVip = isVipUser && TypeCaster.castToInt(item["vipShow"]) == 0
                                    item.getIntValue("advertisingType") == 1 && !hiddenForVip
                                }.toMutableList()
                            )
                            // Because also is inline, this return leaves fetch itself and not just
                            // the lambda.
                            return result
                        }
                    }
                }
            }
            // Reached when any step above finds nothing, including when no entry has moduleId 8.
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
