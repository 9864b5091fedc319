/*
 * Saves a remark for one match. The result is true only when the server answers with code 1.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSON as JsonParser

class SaveRemarkWork(
    private val match: FragmentCollectFootballMatch,
    private val matchId: Long,
    private val matchDesc: String?,
    private val attentionType: Int
) : suspend (CoroutineScope) -> Boolean {
    override suspend operator fun invoke(scope: CoroutineScope): Boolean {
        val jsParams = MainActivity.createCommonForNet(match.activity, "memberAttentionMatchAddDesc")
        jsParams["matchId"] = matchId
        // A null remark is sent as an empty string.
        jsParams["matchDesc"] = matchDesc ?: ""
        // The server's attentionType is one higher than the caller's value, so 0 is sent as 1.
        jsParams["attentionType"] = attentionType + 1
        try {
            val str = jsParams.toJSONString()
            val request = HttpRequest("https://api.matchfeed.example/league/data", null, null, null, str, null, 0)
            val resp = HttpClient(request).execute()
            val js = JsonParser.parseObject(resp.body!!.string())
            // A null parse result, a missing body or an exception all end in false.
            if (js != null) return js.getIntValue("code") == 1
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
