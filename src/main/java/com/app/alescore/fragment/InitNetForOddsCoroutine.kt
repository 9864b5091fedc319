/*
 * Updates the odds already held in a FragmentMatchOdds adapter in place, using the same request as
 * InitNetCoroutine. For each provider in the returned listOdds, it finds the adapter row with the
 * same providerId, saves that row's current odds under keys ending in Last, and then merges in the
 * new values. A true result means at least one adapter row was changed.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

class InitNetForOddsCoroutine(private val odds: FragmentMatchOdds) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val url = if (odds.sportType == 0)
            "getLangTypeOddsProvider"
        else
            "getBkLangTypeOddsProvider"

        val param = MainActivity.createCommonForNet(odds.activity, url)
        param.put("matchId", odds.info?.getLong("matchId"))
        // Unlike InitNetCoroutine there is no fallback here, so oddsType is null when no company
        // is selected.
        param.put("oddsType", odds.selectedCompany?.getInteger("oddsType"))

        var changed = false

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
            json?.getJSONObject("data")?.getJSONArray("listOdds")?.let {
                for (position in 0 until it.size) {
                    val oddsProvider = it.getJSONObject(position)
                    // Providers with no matching row in the adapter are skipped, so this never
                    // adds or removes rows.
                    val oldProvider = odds.adapter.data
                        .firstOrNull {
                            val provider = it as JsonObject
                            return@firstOrNull provider.getLong("providerId") == oddsProvider.getLong("providerId")
                        } as JsonObject?

                    oldProvider?.apply {
                        // Keep the previous values before merging in the new provider data
                        put("winOddsLast", this["winOdds"])
                        put("drawOddsLast", this["drawOdds"])
                        put("loseOddsLast", this["loseOdds"])
                        put("bigSmallHandicapLast", this["bigSmallHandicap"])
                        put("bigOddsLast", this["bigOdds"])
                        put("smallOddsLast", this["smallOdds"])
                        put("cornerHandicapLast", this["cornerHandicap"])
                        put("cornerBigOddsLast", this["cornerBigOdds"])
                        put("cornerSmallOddsLast", this["cornerSmallOdds"])
                        put("asiaHandicapLast", this["asiaHandicap"])
                        put("homeWinOddsLast", this["homeWinOdds"])
                        put("awayWinOddsLast", this["awayWinOdds"])

                        // The Last copies must be taken before this merge, or they would hold the
                        // new values; for example, winOdds 1.85 is copied to winOddsLast, and then
                        // winOdds 1.90 arrives from the response. Keys missing from the new
                        // payload keep their old values.
                        innerMap.putAll(oddsProvider)
                        changed = true
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions are only printed; rows merged before the failure stay updated, and
            // changed keeps the value it had reached.
            e.printStackTrace()
        }

        return changed
    }
}
