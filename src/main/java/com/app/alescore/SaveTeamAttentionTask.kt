/*
 * Blocking counterpart of the player save for followed teams (type 5): it builds the ids in
 * displayed order, posts them with the user-sort flag and returns true. It must run off the main
 * thread because the request executes on the calling thread.
 */
package com.app.alescore

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.zhy.http.okhttp.request.PostStringRequest
import unnamed.HttpClient

/**
 * Saves the followed football teams (type 5) in the order shown, with the "sort by user" flag.
 */
fun saveTeamAttentionTask(activity: CollectTeamManagerActivity): Boolean {
    val ids = JSONArray()
    // Display order of the adapter rows becomes the saved order; the "add" placeholder is left
    // out.
    for (item in activity.adapter.data) {
        if (item != activity.itemAdd) {
            ids.add(item.getLongValue("id"))
        }
    }
    val params = MainActivity.createCommonForNet(activity.activity, "deviceAttention")
    // "5" is the follow type for teams and keys both attentionMap and sortMap.
    params["attentionMap"] = JSONObject().apply { put("5", ids) }
    params["operType"] = 1
    params["isSort"] = activity.isSort
    params["isAll"] = true
    params["sortMap"] = JSONObject().apply { put("5", activity.isSort) }
    try {
        // Only closes the reply body; errors are printed and otherwise ignored.
        HttpClient(PostStringRequest("https://api.sportsdata.example/league/data", null, null, null, params.toJSONString(), null, 0)).execute().body?.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // The result does not reflect whether the save reached the server.
    return true
}
