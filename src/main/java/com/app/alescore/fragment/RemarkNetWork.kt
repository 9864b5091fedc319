/*
 * Queries the remark text stored for each match id with attentionType 1. Each returned string is
 * written into the matching mainMap entry under "remark".
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSON as JsonParser

class RemarkNetWork(
    private val match: FragmentCollectFootballMatch,
    private val matchIds: JsonArray
) : suspend (CoroutineScope) -> Boolean {
    /** 联网请求 */
    override suspend operator fun invoke(scope: CoroutineScope): Boolean {
        val jsParams = MainActivity.createCommonForNet(match.activity, "memberAttentionMatchQueryDesc")
        jsParams["attentionType"] = 1
        jsParams["matchIdList"] = matchIds
        try {
            val str = jsParams.toJSONString()
            val request = HttpRequest("https://api.matchfeed.example/league/data", null, null, null, str, null, 0)
            val js = JsonParser.parseObject(HttpClient(request).execute().body!!.string())
            // A missing data or attMatchMap object throws here and ends the loop without any
            // update.
            val data = js.getJSONObject("data")
            val attMatchMap = data.getJSONObject("attMatchMap")
            for (key in attMatchMap.keys) {
                // Only ids already present in mainMap get a remark; other keys are ignored.
                val t = match.mainMap[key]
                if (t != null) {
                    val value = attMatchMap.getString(key)
                    t.put("remark", value)
                }
            }
        } catch (_: Exception) {
        }
        return true
    }
}
