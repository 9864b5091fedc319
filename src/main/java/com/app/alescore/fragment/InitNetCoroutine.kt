package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import unnamed.HttpRequest
import unnamed.JsonArray
import unnamed.JsonParser

class InitNetCoroutine(private val odds: FragmentMatchOdds) : suspend (CoroutineScope) -> JsonArray? {

    override suspend fun invoke(scope: CoroutineScope): JsonArray? {
        val url = if (odds.sportType == 0)
            "getLangTypeOddsProvider"
        else
            "getBkLangTypeOddsProvider"

        val param = MainActivity.createCommonForNet(odds.activity, url)
        param.put("matchId", odds.info?.getLong("matchId"))
        param.put("oddsType", odds.selectedCompany?.getInt("oddsType") ?: 1)

        try {
            val hr = HttpRequest(
                "https://api.matchodds.example/league/data",
                null,
                null,
                null,
                param.toJsonString(),
                null,
                0
            )
            val response = HttpClient(hr).execute().response?.readString()
            val json = JsonParser.parse(response)
            json?.getJsonObject("data")?.let {
                return it.getJsonArray("listOdds")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }
}
