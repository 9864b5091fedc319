/*
 * Posts the getMatchPredictList request for the plan fragment's match and returns
 * data.listMatchPredict. The result is null if the key path is missing or any step throws.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest

class MatchPredictListNet(
    private val plan: FragmentFootballMultiPlan
) : suspend (CoroutineScope) -> JSONArray? {
    override suspend fun invoke(scope: CoroutineScope): JSONArray?
    {
        val data = MainActivity.createCommonForNet(plan.activity, "getMatchPredictList").apply {
            // matchId is null when the fragment has no info; when info lacks the key, getLongValue
            // sends 0.
            put("matchId", plan.info?.getLongValue("matchId"))
        }
        try {
            val request = HttpRequest("https://api.sportsdata.example/league/data", null, null, null, data.toJSONString(), null, 0)
            val res = HttpClient(request).execute().body
            return JSON.parseObject(res!!.string())?.getJSONObject("data")?.getJSONArray("listMatchPredict")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null;
    }
}
