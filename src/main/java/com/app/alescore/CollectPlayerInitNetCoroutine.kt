/*
 * Refreshes CollectPlayerManagerActivity's list in three steps: await getAllNet(data) from
 * Dispatchers.IO, stop the refresh spinner, then replace and redraw the adapter data.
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

suspend fun CollectPlayerManagerActivity.collectPlayerInitNetCoroutine(scope: CoroutineScope, data: JsonArray) {
    val leagueNet = scope.async(Dispatchers.IO) { getAllNet(data) }
    val result = leagueNet.await()
    AppUiUtils.stopRefresh(findViewById<SwipeRefreshLayout>(R.id.refreshLayout))
    // keep only the "add" entry before appending the loaded items
    adapter.data.removeAll { it != itemAdd }
    if (result != null) {
        // fastjson's toJavaList turns each array element into a JsonObject, and these are appended
        // after whatever itemAdd entries remained.
        adapter.data.addAll(result.toJavaList(JsonObject::class.java))
    }
    adapter.notifyDataSetChanged()
}
