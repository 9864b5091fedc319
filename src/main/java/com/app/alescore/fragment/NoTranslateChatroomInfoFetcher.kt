/*
 * Requests the room's chat info for the fragment's room type, id and chat language. Recent
 * messages are included when needNearMsgList is set. The parsed JSON response is returned, or null
 * on any failure.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import unnamed.HttpClient
import unnamed.HttpRequest
import unnamed.JsonObject
import unnamed.JsonParser

suspend fun FragmentChatRoomNoTranslate.fetchChatroomInfo(needNearMsgList: Boolean): JsonObject? {
    val params = MainActivity.createCommonParams(activity, "getChatroomInfoApi")
        .apply {
            put("roomType", roomType)
            put("roomTypeId", id)
            put("needNearMsgList", needNearMsgList)
            put("chatLang", chatLang)
        }.toJsonString()
    val qg: JsonObject? = try {
        val client = HttpClient(HttpRequest("https://api.matchdata.example/league/data", null, null, null, params, null, 0))
            .apply { this.writeTimeout = 6000L }
        val responseBody = client.execute().body!!
        val re = JsonParser.parseObject(responseBody.string())
        // The message list lookup result is discarded, and the whole response is returned.
        re.getJsonObject("data")?.getJsonArray("msgList")
        re
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
    return qg
}
