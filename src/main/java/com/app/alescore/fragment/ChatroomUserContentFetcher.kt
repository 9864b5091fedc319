/*
 * Sends the text held in the Ref to the user content API. The parsed JSON response is returned, or
 * null when the call, a missing body or parsing fails.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import kotlin.jvm.internal.Ref.ObjectRef as Ref

suspend fun FragmentChatRoomNoTranslate.fetchChatroomUserContent(ct: Ref<String>): JsonObject? {
    val params = MainActivity.createCommonForNet(activity, "getChatroomUserContentApi")
        .apply {
            put("apiName", "getChatroomUserContentApi")
            // The Ref is read once here, so later changes to it do not affect this request.
            put("ct", ct.element)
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
