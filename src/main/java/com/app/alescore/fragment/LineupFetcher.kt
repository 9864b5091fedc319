/*
 * Fetches a team's lineup with one blocking POST for "getTeamLineup" and reshapes it into the
 * grouped array MyAdapter shows. It blocks on execute, which is why initNet calls it inside
 * Dispatchers.IO. The result starts with a coach group and then has one group per distinct
 * "pos_desc". It returns null when the response has no data or lineupList, or when any exception
 * is thrown.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.app.alescore.MainActivity
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest

class LineupFetcher(
    private val fragment: FragmentFootballTeamZhenRong,
    private val label: String
) {
    fun fetch(): JSONArray? {
        // Build request parameters
        val params = MainActivity.createCommonForNet(fragment.activity, "getTeamLineup").apply {
            // The team id is taken from the fragment's info, which onCreate fills from the
            // arguments.
            put("teamId", fragment.info?.getLongValue("id"))
        }

        try {
            // Execute HTTP request
            val request = HttpRequest("https://api.matchfeed.example/league/data", null, null, null, params.toJSONString(), null, 0)
            // A missing body throws here and ends in the catch, so the caller receives null.
            val response = HttpClient(request).execute().body!!

            // Parse response data
            val json = JSON.parseObject(response.string())
            val data = json.getJSONObject("data")

            return data?.let { root ->
                val lineupList = root.getJSONArray("lineupList")
                lineupList?.toJavaList(JSONObject::class.java)?.let { list ->
                    list.groupBy { it.getString("pos_desc") }
                        .let { groupedData ->
                            JSONArray().apply {
                                // Add header item
                                this += JSONObject().apply {
                                    this["label"] = label
                                    this["data"] = JSONArray().apply {
                                        this += JSONObject().apply {
                                            this["playerLogo"] = root.getString("coachLogo")
                                            this["name"] = root.getString("coachName")
                                        }
                                    }
                                }
                                // Add player groups
                                groupedData.keys.forEach { key ->
                                    groupedData[key]?.let { items ->
                                        this += JSONObject().apply {
                                            // The raw pos_desc is stored as "position", and
                                            // MyAdapter turns it into display text.
                                            this["position"] = key
                                            this["data"] = JSONArray().apply { addAll(items) }
                                        }
                                    }
                                }
                            }
                        }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Logged and turned into null, which initNet treats as a failed load.
            return null
        }
    }
}
