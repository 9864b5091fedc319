/*
 * Sends a report about one chat message to the server. The reason is given as type, and the
 * content and user id are taken from the message.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

class ReportUserFetcher(private val room: FragmentChatRoom,private val type:Int, private val reportData:JsonObject) {
        suspend fun fetch():JsonObject?{
            val params = MainActivity.createCommonForNet(room.activity, "chatroomUserReport")
            params.put("apiName", "chatroomUserReport")
            params.put("type", type)
            // The message's ct text is the reported content, and its from field is the reported
            // user.
            params.put("content", reportData.getString("ct"))
            params.put("userId", reportData.getString("from"))
            var jsonObject: JsonObject? = null
            try {
                val body = params.toJSONString()
                val url = "https://api.matchdata.example/league/data"
                // A null body throws through !! and, like network or parse errors, leaves the
                // result null.
                val response = HttpClient(HttpRequest(url, null, null, null, body, null, 0)).execute().body!!
                jsonObject = JsonParser.parseObject(response.string())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return jsonObject
        }
    }
