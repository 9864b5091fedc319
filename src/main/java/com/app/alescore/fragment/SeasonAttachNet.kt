/*
 * Fetches season attachment data for the fragment's league by posting the common request body as a
 * JSON string. It returns the response's data object, or null on any exception.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest

class SeasonAttachNet(private val fragment: FragmentFBLeagueGaiKuang) :
    suspend (CoroutineScope) -> JSONObject? {

    override suspend fun invoke(scope: CoroutineScope): JSONObject? {
        val root = MainActivity.Companion.createCommonForNet(
            fragment.activity, "getLeagueSeasonAttach"
        )
        // getLongValue gives 0 when the args lack leagueId, so the request is still sent, with 0.
        val leagueId = fragment.args.getLongValue("leagueId")
        root.put("leagueId", leagueId)
        return try {
            val response = HttpClient(
                HttpRequest(
                    "https://api.sportfeed.example/league/data",
                    null,
                    null,
                    null,
                    root.toJSONString(),
                    null,
                    0
                )
            ).execute()
            val any = JSON.parseObject(response.body?.string())
            (any?.getJSONObject("data"))
        } catch (ex: Exception) {
            // Failures are only logged; callers get null, the same as for a response without data.
            ex.printStackTrace()
            null
        }
    }
}
