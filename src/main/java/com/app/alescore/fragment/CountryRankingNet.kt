/*
 * Fetches the country team ranking for the page's team type, publish time and region. It returns
 * data.topCountryList, or null when the request, the parsing or any key on that path fails.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.util.TypeUtils as ValueUtil

class CountryRankingNet(
    private val page: FragmentFiFaCountryPage
) : suspend (CoroutineScope) -> JSONArray? {
    override suspend fun invoke(scope: CoroutineScope): JSONArray?
    {
        val data = MainActivity.createCommonForNet(page.activity, "getCountryTeamRanking").apply {
            put("teamType", page.teamType)
            // With no date selected, the request asks for pubTime 0.
            put("pubTime", page.selectedDate?.getLongValue("pubTime") ?: 0L)
            // The area's code is cast to Int, so "12" and 12 both send 12; with no area selected
            // the value is null.
            put("regionId", page.selectedArea?.let { ValueUtil.castToInt(it["code"]) })
        }
        try {
            val request = HttpRequest("https://api.sportsdata.example/league/data", null, null, null, data.toJSONString(), null, 0)
            val res = HttpClient(request).execute().body
            return JSON.parseObject(res!!.string())?.getJSONObject("data")?.getJSONArray("topCountryList")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null;
    }
}
