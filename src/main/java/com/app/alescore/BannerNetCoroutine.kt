/*
 * Fetches the advertising configuration for page 6 and returns the banners to show. The result is
 * a JSON array, or null when nothing qualifies or the request fails. It posts a common request
 * built by MainActivity.createCommonForNet and parses the reply with fastjson. It keeps only the
 * first advertising entry whose moduleId is 3, then filters that entry's urlJsonDoList by
 * advertising type and the user's VIP status.
 */
package com.app.alescore

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.util.TypeUtils as TypeConversions

class BannerNetCoroutine(private val owner: ExploreProDetailsActivity) : suspend (CoroutineScope) -> JSONArray? {
    /**
     * Runs synchronously on whatever dispatcher the caller uses, and the scope argument is never
     * read. Any exception leaves the result null.
     */
    override suspend fun invoke(scope: CoroutineScope): JSONArray? {
        var bannersResult: JSONArray? = null
        val jsonObject = MainActivity.createCommonForNet(owner.activity, "getConfigAdvertising")
        jsonObject["pageId"] = 6
        jsonObject["moduleId"] = 3
        try {
            val requestBody = jsonObject.toJSONString()
            val request = HttpRequest("https://api.sportsfeed.example/league/data", null, null, null, requestBody, null, 0)
            val client = HttpClient(request)
            val response = client.execute()
            // A null body throws here; the catch below handles it, so the function returns null.
            val json = JSON.parseObject(response.body!!.string())
            if (json != null) {
                val dataJson = json.getJSONObject("data")
                if (dataJson != null) {
                    val advertListjson = dataJson.getJSONArray("advertisingList")
                    if (advertListjson != null) {
                        val adverts = advertListjson
                            .filter { ad -> (ad as JSONObject).getIntValue("moduleId") == 3 }
                        if (adverts.isNotEmpty()) {
                            // Only the first entry with moduleId 3 is used, and later matching
                            // entries are ignored.
                            val urlJsonDoList = adverts[0] as JSONObject
                            val banners = urlJsonDoList.getJSONArray("urlJsonDoList")
                            bannersResult = JSONArray().apply {
                                val isVip = owner.activity.isVipUser(owner.activity.currentUser)
                                this.addAll(banners.filter { banner ->
                                    banner as JSONObject
                                    // For a VIP user, a banner whose vipShow is 0 is hidden. For
                                    // example, a VIP banner with vipShow 0 and advertisingType 1
                                    // is dropped, while a non-VIP user keeps it because
                                    // vipShowValue stays null. A missing vipShow casts to null,
                                    // which is not 0, so VIP users keep that banner.
                                    val vipShowValue = if (isVip) TypeConversions.castToInt(banner["vipShow"]) else null
                                    val shouldAdd = isVip && vipShowValue == 0
                                    banner.getIntValue("advertisingType") == 1 && !shouldAdd
                                })
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bannersResult
    }
}
