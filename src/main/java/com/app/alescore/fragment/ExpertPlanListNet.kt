/*
 * Fetches the expert plans for the plan fragment's match after checking a stored preference, and
 * returns null early if that preference is off. Otherwise it posts one request and unwraps
 * data.planList, yielding null on a missing key or on any exception.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import unnamed.PrefsUtils

class ExpertPlanListNet(
    private val plan: FragmentFootballMultiPlan
) : suspend (CoroutineScope) -> JSONArray? {
    override suspend fun invoke(scope: CoroutineScope): JSONArray?
    {
        // Nothing to load while the expert feature is switched off
        if(!PrefsUtils.getBoolean(plan.activity, "expertOpen"))
            return null
        val data = MainActivity.createCommonForNet(plan.activity, "getExpertPlanList").apply {
            put("contentType", 1)
            put("matchId", plan.info?.getLongValue("matchId"))
            // Only page 1 is requested, holding up to 1000 plans, so later pages are never fetched
            // here.
            put("pageNo", 1)
            put("pageSize", 1000)
        }
        try {
            val request = HttpRequest("https://api.sportsdata.example/league/data", null, null, null, data.toJSONString(), null, 0)
            val res = HttpClient(request).execute().body
            return JSON.parseObject(res!!.string())?.getJSONObject("data")?.getJSONArray("planList")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null;
    }
}
