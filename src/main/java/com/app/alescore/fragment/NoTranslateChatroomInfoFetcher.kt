/*
 * Requests the room's chat info for the fragment's room type, id and chat language. Recent
 * messages are included when needNearMsgList is set. The parsed JSON response is returned, or null
 * on any failure.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

suspend fun FragmentChatRoomNoTranslate.fetchChatroomInfo(needNearMsgList: Boolean): JsonObject? {
    val params = MainActivity.createCommonForNet(activity, "getChatroomInfoApi")
        .apply {
            put("roomType", roomType)
            put("roomTypeId", id)
            put("needNearMsgList", needNearMsgList)
            put("chatLang", chatLang)
        }.toJSONString()
    val qg: JsonObject? = try {
        val client = HttpClient(HttpRequest("https://api.matchdata.example/league/data", null, null, null, params, null, 0))
            .apply { this.callTimeout = 6000L }
        val responseBody = client.execute().body!!
        val re = JsonParser.parseObject(responseBody.string())
        // The message list lookup result is discarded, and the whole response is returned.
        re.getJSONObject("data")?.getJSONArray("msgList")
        re
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
    return qg
}
