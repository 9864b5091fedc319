/*
 * Posts a getConfigAdvertising request for page 3 and module 8, then turns the response into a
 * filtered ad list. The path goes from the request parameters to a blocking HTTP call, then JSON
 * parsing, then the first advertisingList entry whose moduleId is 8, and finally a filter over
 * that entry's urlJsonDoList. The result is null for any exception, for a missing body or list, or
 * when no entry matches.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import com.alibaba.fastjson.util.TypeUtils as ValueConverter

/**
 * 拉取聊天室广告位（pageId 3、moduleId 8）的广告列表，只保留 advertisingType 为 1 且对当前用户可见的广告。
 */
class AdvertisingListFetcher(private val fragment: FragmentChatRoomNoTranslate) :
    suspend (CoroutineScope) -> JsonArray? {

    override suspend fun invoke(scope: CoroutineScope): JsonArray? {
        val context = fragment.activity
        val requestParams =
            MainActivity.createCommonForNet(context, "getConfigAdvertising")
        val pageId = 3
        requestParams.put("pageId", pageId)
        val moduleId = 8
        requestParams.put("moduleId", moduleId)
        try {
            val content = requestParams.toJSONString()
            val httpRequest = HttpRequest("https://api.sports-data.example/league/data", null, null, null, content, null, 0)
            val httpResponse = HttpClient(httpRequest).execute()
            // A null body throws here, and the catch below turns that into a null result.
            val httpParams = httpResponse.body!!
            val bean = httpParams.string()
            val responseJson = JsonParser.parseObject(bean)
            val bean2 = responseJson?.getJSONObject("data")
            val jsonArray = bean2?.getJSONArray("advertisingList")
            val filterJsonArrays = jsonArray?.filter {
                val bean5 = (it as JsonObject).getIntValue("moduleId")
                bean5 == 8
            }
            // A missing advertisingList or no entry with moduleId 8 returns null, and when several
            // entries match only the first one is used.
            if (filterJsonArrays.isNullOrEmpty()) return null
            val jsonArray2 = filterJsonArrays[0] as JsonObject
            val jsonArray3 = jsonArray2.getJSONArray("urlJsonDoList")
            val finalArrays = JsonArray()
            val isVipUser = context.isVipUser(context.currentUser)
            val jsonArrays = ArrayList<JsonObject>()

            // A missing urlJsonDoList throws here and ends in null through the catch.
            jsonArray3!!.forEach {
                val page= (it as JsonObject)
                // castToInt gives null for a missing vipShow, and null never equals 0, so such ads
                // are not hidden from VIP users.
                val i1=ValueConverter.castToInt(page["vipShow"])
                // An ad is dropped only for a VIP user when its vipShow is 0; a non-VIP user keeps
                // every ad whose advertisingType is 1.
                val isShowVip=isVipUser&&i1==0
                val i2=page.getIntValue("advertisingType")==1
                if(i2&&!isShowVip) jsonArrays.add(page)
            }
            finalArrays.addAll(jsonArrays)
            // When no ad passes the filter, the result is an empty array, not null.
            return finalArrays
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
