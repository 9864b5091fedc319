/*
 * Loads chat room info for the current room type, id and chat language. It can also ask for recent
 * messages through needNearMsgList.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

class ChatroomInfoFetcher(private val room: FragmentChatRoom, private val needNearMsgList: Boolean) {
        /**
         * Returns the whole parsed response, or null when the request, the missing body (through
         * !!) or parsing fails.
         */
        suspend fun fetch():JsonObject? {
            val params = MainActivity.createCommonForNet(room.activity, "getChatroomInfoApi")
            params.put("roomType", room.roomType)
            params.put("roomTypeId", room.id)
            params.put("needNearMsgList", needNearMsgList)
            params.put("chatLang", room.chatLang)
            var jsonObject: JsonObject? = null
            try {
                val body = params.toJSONString()
                val url = "https://api.matchdata.example/league/data"
                val client = HttpClient(HttpRequest(url, null, null, null, body, null, 0))
                // A 6000 ms call timeout is set here only; the other fetchers use the client's
                // default.
                client.callTimeout = 6000L
                val response = client.execute().body!!
                jsonObject = JsonParser.parseObject(response.string())
                jsonObject.getJSONObject("data")?.getJSONArray("msgList")
            } catch (e: Exception) {
                e.printStackTrace()
                jsonObject = null
            }
            return jsonObject
        }
    }
