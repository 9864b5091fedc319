/*
 * Sends text to the chat room user-content API and returns the parsed reply, or null on any
 * failure.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import kotlin.jvm.internal.Ref.ObjectRef as Ref

class UserContentFetcher(private val room: FragmentChatRoom, private val content: Ref<String>) {
        suspend fun fetch():JsonObject?{
            val params = MainActivity.createCommonForNet(room.activity, "getChatroomUserContentApi")
            params.put("apiName", "getChatroomUserContentApi")
            // Reads content.element when fetch runs, so any change made to the Ref before then is
            // what gets sent.
            params.put("ct", content.element)
            var jsonObject: JsonObject? = null
            try {
                val body = params.toJSONString()
                val url = "https://api.matchdata.example/league/data"
                // A null body throws through !!, and that is caught below like network and parse
                // errors.
                val response = HttpClient(HttpRequest(url, null, null, null, body, null, 0)).execute().body!!
                jsonObject = JsonParser.parseObject(response.string())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return jsonObject
        }
    }
