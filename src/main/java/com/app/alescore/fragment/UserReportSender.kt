/*
 * Posts a user report built from a message, together with the chosen report type. The message's ct
 * text is sent as the content and its from field as the reported user id. The parsed response is
 * returned, or null if the request, a missing body or parsing fails.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

suspend fun FragmentChatRoomNoTranslate.sendUserReport(type: Int, qg: JsonObject): JsonObject? {
    val params = MainActivity.createCommonForNet(activity, "chatroomUserReport")
        .apply {
            put("apiName", "chatroomUserReport")
            put("type", type)
            put("content", qg.getString("ct"))
            put("userId", qg.getString("from"))
        }.toJSONString()
    return try {
        val client = HttpClient(HttpRequest("https://api.matchdata.example/league/data", null, null, null, params, null, 0))
        val responseBody = client.execute().body!!
        JsonParser.parseObject(responseBody.string())
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
