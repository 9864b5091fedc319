/*
 * Performs a blocking POST for one team's player list and reshapes the response into the group
 * array that BasketballTeamPlayerActivity displays; the activity calls it on the IO dispatcher. It
 * returns null on any failure, and the activity reads null as a failed load.
 */
package com.app.alescore

import com.app.alescore.util.AppUiUtils
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import okhttp3.ResponseBody as HttpResponse
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

// Loads the team's players and groups them by position, with the coach as the first group.
fun FetchCoachGroupsCoroutine(activity: BasketballTeamPlayerActivity, coach: String): JsonArray? {
    // The team id comes from the activity's "id" extra, with -1 when it is absent.
    val params = MainActivity.createCommonForNet(activity.activity, "getBKPlayerFellowList")
    params.put("teamId", activity.intent.getLongExtra("id", -1))
    // Exceptions here, including a missing body or a missing "data" object, are printed and turn
    // into the null return.
    try {
        val post = params.toJSONString()
        val request = HttpRequest("https://api.sportsdata.example/league/data", null, null, null, post, null, 0)
        val body: HttpResponse = HttpClient(request).execute().body!!
        val jsonObject = JsonParser.parseObject(body.string()).getJSONObject("data")
        val players = jsonObject.getJSONArray("list")
        // A response without "list" also ends in the null return.
        if (players != null) {
            val list = players.toJavaList(JsonObject::class.java)
            // LinkedHashMap keeps positions in order of first appearance, so players tagged C, G,
            // C, F become the groups C (two players), G and F; a null position forms its own
            // group.
            val map: MutableMap<String?, MutableList<JsonObject>> = LinkedHashMap<String?, MutableList<JsonObject>>()
            for (data: JsonObject in list) {
                val key: String? = data.getString("position")
                var value: MutableList<JsonObject>? = map.get(key)
                if (value == null) {
                    value = java.util.ArrayList<JsonObject>()
                    map.put(key, value)
                }

                value.add(data)
            }
            val groups = JsonArray()
            // The coach group is added first, and only when a coach name is present.
            if (AppUiUtils.isNonEmptyString(jsonObject.getString("coach"))) {
                val coachGroup = JsonObject()
                coachGroup.put("position", coach)
                val coachList = JsonArray()
                val dataItem = JsonObject()
                dataItem.put("name", jsonObject.getString("coach"))
                dataItem.put("logo", jsonObject.getString("coachLogo"))
                coachList.add(dataItem)
                coachGroup.put("data", coachList)
                groups.add(coachGroup)
            }
            for (key: String? in map.keys) {
                val value: MutableList<JsonObject>? = map.get(key)
                // Every key was inserted together with a list, so this check always passes.
                if (value != null) {
                    val group = JsonObject()
                    group.put("position", key)
                    val groupPlayers = JsonArray()
                    groupPlayers.addAll(value)
                    group.put("data", groupPlayers)
                    groups.add(group)
                }
            }
            return groups
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
    return null
}
