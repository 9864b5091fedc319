/*
 * Fetches banner ads as a suspend function. It builds common request parameters for
 * "getConfigAdvertising" with pageId 6 and moduleId 1, posts them as a JSON string, and reads
 * data.advertisingList from the reply. The first list entry whose moduleId is 1 supplies
 * urlJsonDoList. From that list only advertisingType 1 entries are kept, minus vipShow 0 entries
 * for VIP users. Missing keys return null, and any thrown exception is printed and also returns
 * null.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.util.TypeUtils
import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient as HttpCall
import com.zhy.http.okhttp.request.PostStringRequest as PostRequest

class BannerAdNet(
    private val forecast: FragmentExploreForecast
) : suspend (CoroutineScope) -> JSONArray? {
    override suspend fun invoke(scope: CoroutineScope): JSONArray? {

        val requestParams = MainActivity.createCommonForNet(forecast.activity, "getConfigAdvertising")
        requestParams.put("pageId", 6)
        requestParams.put("moduleId", 1)

        try {
            val postData = requestParams.toJSONString()
            val result = PostRequest(
                "https://api.sportsdata.example/league/data",
                null,
                null,
                linkedMapOf("retry" to "3"),
                postData,
                null,
                0
            )
            val response = HttpCall(result).execute()
            // A missing body makes !! throw, which the catch below turns into a null result.
            val content = response.body!!.string()
            val data = JSON.parseObject(content)
            val dataJson = data?.getJSONObject("data")
            if (dataJson != null) {
                val advertisingList = dataJson.getJSONArray("advertisingList")
                if (advertisingList != null) {
                    // Each element is cast to JSONObject, so a non-object element throws and the
                    // whole call yields null.
                    val filtered = advertisingList.filter {
                        val moduleMap = it as JSONObject
                        moduleMap.getIntValue("moduleId") == 1
                    }

                    if (filtered.isNotEmpty()) {
                        val rootNode = filtered[0] as JSONObject
                        // If urlJsonDoList is absent, getJSONArray gives null and the filter below
                        // throws, again ending in null.
                        val urlJsonDoList = rootNode.getJSONArray("urlJsonDoList")
                        val bannerList = JSONArray()
                        val vipUser = forecast.activity.isVipUser(forecast.activity.currentUser)
                        bannerList.addAll(urlJsonDoList.filter {
                            val map = it as JSONObject
                            // VIP users do not see entries marked with vipShow == 0
                            val hideVip = vipUser && TypeUtils.castToInt(map["vipShow"]) == 0
                            // getIntValue returns 0 for a missing key, so entries without
                            // advertisingType are dropped. Example: {advertisingType:1, vipShow:0}
                            // is kept for a non-VIP user and dropped for a VIP user. An entry with
                            // no vipShow casts to null and is never hidden.
                            map.getIntValue("advertisingType") == 1 && !hideVip
                        })
                        // May be an empty array when nothing passes the filter, which callers see
                        // as different from null.
                        return bannerList
                    }
                    // Reached when advertisingList has no entry with moduleId 1.
                    return null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
