/*
 * Sends the owner's list to the server as the followed ids under key "6", along with the owner's
 * isSort flag in both isSort and sortMap. The call always returns true.
 */
package com.app.alescore

import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject

class SaveLeagueNetCoroutine(private val owner: CollectBKTeamManagerActivity) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val leagueIds = JsonArray()
        // Ids are gathered in the adapter's current row order, skipping the add placeholder, so
        // the order on screen is the order that gets sent.
        for (item in owner.adapter.data) {
            if (item == owner.itemAdd) {
                continue
            }
            leagueIds.add(item.getLongValue("id"))
        }
        val parameters = MainActivity.createCommonForNet(owner.activity, "deviceAttention")
        val attentionMap = JsonObject()
        attentionMap.innerMap["6"] = leagueIds
        parameters.put("attentionMap", attentionMap)
        parameters.put("operType", 1)
        parameters.put("isSort", owner.isSort)
        parameters.put("isAll", true)
        val sortMap = JsonObject()
        sortMap.put("6", owner.isSort)
        parameters.put("sortMap", sortMap)
        val requestBody = parameters.toJSONString()
        val request = HttpRequest("https://api.matchcenter.example/league/data", null, null, null, requestBody, null, 0)
        // A failed request is only printed, and the response body is closed without being read, so
        // the true result does not tell whether the save worked.
        try {
            HttpClient(request).execute().body?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }
}
