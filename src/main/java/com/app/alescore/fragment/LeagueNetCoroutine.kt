/*
 * Loads the leagues under one country or area row, marks each league as collected or not, and
 * writes the outcome back into that row as "status" and "data". Status 3 means leagues were found,
 * 2 means an empty reply and 1 means an error. When the row is open, the leagues are also inserted
 * into the page's adapter directly below the row.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import com.app.alescore.util.AppUiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

class LeagueNetCoroutine(private val entry: JsonObject,
                         private val page: FragmentDataFootballPage) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The request and parsing run on the IO dispatcher; the adapter changes below happen only
        // after await returns.
        val deferred = scope.async(Dispatchers.IO) {
            val ok = MainActivity.createCommonForNet(page.activity, "getLeagueList")

            // Level 0 is sent as level 1; level 2 queries by the page's areaCode, and every other
            // level queries by the row's id as countryId.
            var level = entry.getInteger("level")
            if (level == 0) {
                level = 1
            }
            if (level == 2) {
                ok.put("areaCode", page.area?.getInteger("code"))
            } else {
                val countryId = entry.getLong("id")
                ok.put("countryId", countryId)
            }

            ok.put("level", level)
            ok.put("pageNo", 1)
            ok.put("pageSize", Int.MAX_VALUE)

            try {
                var params: String? = ok.toJSONString()
                val req = HttpRequest("https://api.sportsdata.example/league/data", null, null, null, params, null, 0)
                val body = HttpClient(req).execute().body
                val result = JsonParser.parseObject(body?.string())

                // A missing "data" or "leagueList" throws here and ends up as null, which becomes
                // status 1.
                val arr = result.getJSONObject("data").getJSONArray("leagueList")

                for (i in 0 until arr.size) {
                    val item = arr.getJSONObject(i)
                    // Each league gets "collected" set to 1 or 0 from CollectManager, keyed by the
                    // league id.
                    val collected = if (CollectManager.isCollected(3, item.getLong("id"))) 1 else 0
                    item.put("collected", collected)
                }
                result
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        val obj = deferred.await()

        // Writing through the map changes the very row object the adapter holds.
        val map = entry as MutableMap<String, Any?>
        // Success requires the reply's code to read as the string "1".
        if (obj != null && "1" == obj.getString("code")) {
            //正常返回
            val data = obj.getJSONObject("data")
            if (data != null) {
                val array = data.getJSONArray("leagueList")
                if (AppUiUtils.isNotEmpty(array)) {
                    //返回的是联赛，有数据
                    map["data"] = array
                    map["status"] = 3

                    val open = entry.getBoolean("open")
                    if (open) {
                        val list = entry.getJSONArray("data").toJavaList(JsonObject::class.java)
                        val adapter = page.adapter
                        //防止已经移除了
                        val index = adapter.getData().indexOf(entry)
                        if (index >= 0) {
                            adapter.getData().addAll(index + 1, list)
                            adapter.notifyItemRangeInserted(index + 1, list.size)
                            page.scrollToPosition(index)
                        }
                    }
                } else {
                    //返回无数据
                    map["status"] = 2
                    map["data"] = null
                    page.adapter.notifyDataSetChanged()
                }
                // Returning here keeps a successful reply from falling into the error branch.
                return
            }
        }
        //返回错误
        map["status"] = 1
        map["data"] = null
        page.adapter.notifyDataSetChanged()
    }
}
