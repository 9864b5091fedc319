/*
 * Rebuilds CollectLeagueManagerActivity's list: getAllLeagueNet(data) runs as an async job on
 * Dispatchers.IO within scope, and the spinner and adapter are touched only after await returns,
 * so nothing here changes the list mid-load.
 */
package com.app.alescore

import com.supascore.app.R
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.alescore.util.AppUiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject

suspend fun CollectLeagueManagerActivity.collectLeagueInitNetCoroutine(scope: CoroutineScope, data: JsonArray) {
    val leagueNet = scope.async(Dispatchers.IO) { getAllLeagueNet(data) }
    // If the job throws, await rethrows here.
    val result = leagueNet.await()
    AppUiUtils.stopRefresh(findViewById<SwipeRefreshLayout>(R.id.refreshLayout))
    // keep only the "add" entry before appending the loaded items
    adapter.data.removeAll { it != itemAdd }
    if (result != null) {
        adapter.data.addAll(result.toJavaList(JsonObject::class.java))
    }
    adapter.notifyDataSetChanged()
}
