/*
 * Sends the followed players list (type 7) in the order the manager screen shows it, with the
 * user-sort flag. The request runs inside the suspend invoke on whatever dispatcher the caller
 * chose. The result is always true; failures are only logged.
 */
package com.app.alescore

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.zhy.http.okhttp.request.PostStringRequest
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient

/**
 * Saves the followed football players (type 7) in the order shown, with the "sort by user" flag.
 */
class SavePlayerAttentionTask(private val activity: CollectPlayerManagerActivity) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val ids = JSONArray()
        // Walks the adapter rows in display order, so the ids array keeps that order; the "add"
        // placeholder row is skipped.
        for (item in activity.adapter.data) {
            if (item != activity.itemAdd) {
                ids.add(item.getLongValue("id"))
            }
        }
        val params = MainActivity.createCommonForNet(activity.activity, "deviceAttention")
        // The map key is the follow type, here "7" for players; the same flag goes both in isSort
        // and in sortMap under that key.
        params["attentionMap"] = JSONObject().apply { put("7", ids) }
        params["operType"] = 1
        params["isSort"] = activity.isSort
        // isAll with the full list sends the whole set in one call, not a change to it.
        params["isAll"] = true
        params["sortMap"] = JSONObject().apply { put("7", activity.isSort) }
        try {
            // The reply body is only closed; its content is never read.
            HttpClient(PostStringRequest("https://api.sportsdata.example/league/data", null, null, null, params.toJSONString(), null, 0)).execute().body?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returned whether or not the request succeeded.
        return true
    }
}
