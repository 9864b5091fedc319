/*
 * Reloads CollectTeamManagerActivity's team list: getAllNet runs on the IO dispatcher, then the
 * refresh spinner stops, adapter rows other than itemAdd are removed, and any fetched rows are
 * appended as JSONObjects before one notifyDataSetChanged.
 */
package com.app.alescore

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.alescore.util.AppUiUtils
import com.supascore.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

private suspend fun CollectTeamManagerActivity.loadTeams(scope: CoroutineScope, team_commune: JSONArray) {
    val result = scope.async(Dispatchers.IO) { getAllNet(team_commune) }.await()

    AppUiUtils.stopRefresh(findViewById<SwipeRefreshLayout>(R.id.refreshLayout))
    val adapter = adapter
    val remove_list = adapter.data
    // keep only the "add" entry before refilling the list
    remove_list.removeAll {
        it != itemAdd
    }

    // A null result leaves only the itemAdd row.
    if(result != null){
        val list = result.toJavaList(JSONObject::class.java)
        adapter.data.addAll(list)
    }

    adapter.notifyDataSetChanged()
}

/**
 * Lets a coroutine scope start the load, using itself as the async scope.
 */
suspend fun CoroutineScope.loadTeamsCoroutine(activity: CollectTeamManagerActivity, data: JSONArray) = activity.loadTeams(this, data)
