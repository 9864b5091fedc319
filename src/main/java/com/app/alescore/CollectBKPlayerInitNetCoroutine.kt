/*
 * Reloads the activity's list: getAllNet(data) runs on Dispatchers.IO in the given scope while the
 * caller suspends, then the refresh spinner stops and the adapter data is rebuilt.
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

suspend fun CollectBKPlayerManagerActivity.collectBKPlayerInitNetCoroutine(scope: CoroutineScope, data: JsonArray) {
    val leagueNet = scope.async(Dispatchers.IO) { getAllNet(data) }
    val result = leagueNet.await()
    AppUiUtils.stopRefresh(findViewById<SwipeRefreshLayout>(R.id.refreshLayout))
    // keep only the "add" entry before appending the loaded items
    adapter.data.removeAll { it != itemAdd }
    // A null result still drops the earlier items, leaving only entries equal to itemAdd.
    if (result != null) {
        adapter.data.addAll(result.toJavaList(JsonObject::class.java))
    }
    adapter.notifyDataSetChanged()
}
