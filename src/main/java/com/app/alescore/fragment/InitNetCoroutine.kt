/*
 * Fetches the odds provider list for the match held by a FragmentMatchOdds, as a suspend function
 * value. The endpoint name is chosen by sportType (0 or anything else) and added to the common
 * request parameters together with matchId and oddsType. The JSON body is then posted to a fixed
 * URL, and the result is the listOdds array from the response's data object.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSON as JsonParser

class InitNetCoroutine(private val odds: FragmentMatchOdds) : suspend (CoroutineScope) -> JsonArray? {

    override suspend fun invoke(scope: CoroutineScope): JsonArray? {
        val url = if (odds.sportType == 0)
            "getLangTypeOddsProvider"
        else
            "getBkLangTypeOddsProvider"

        val param = MainActivity.createCommonForNet(odds.activity, url)
        param.put("matchId", odds.info?.getLong("matchId"))
        // oddsType falls back to 1 when no company is selected or the selected one has no
        // oddsType.
        param.put("oddsType", odds.selectedCompany?.getInteger("oddsType") ?: 1)

        try {
            val hr = HttpRequest(
                "https://api.matchodds.example/league/data",
                null,
                null,
                null,
                param.toJSONString(),
                null,
                0
            )
            val response = HttpClient(hr).execute().body?.string()
            val json = JsonParser.parseObject(response)
            json?.getJSONObject("data")?.let {
                return it.getJSONArray("listOdds")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Any exception, or a response without a data object, yields null.
        return null
    }
}
