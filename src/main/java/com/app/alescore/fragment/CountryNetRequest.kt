/*
 * Sends a "getCountryList" request for the page's area and page number, asking for every row at
 * once through the maximum page size. It returns the parsed JSON reply, or null when the call or
 * the parsing throws.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

class CountryNetRequest(private val page: FragmentDataFootballPage, private val pageNo: Int) : suspend (CoroutineScope) -> JsonObject? {
    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        val json = MainActivity.createCommonForNet(page.activity, "getCountryList")
        // The value is null when the page has no area selected.
        json.put("areaCode", page.area?.getString("code"))
        json.put("pageNo", pageNo)
        json.put("pageSize", Int.MAX_VALUE)

        return try {
            var params: String? = json.toJSONString()
            val req = HttpRequest("https://api.sportsdata.example/league/data", null, null, null, params, null, 0)
            val body = HttpClient(req).execute().body

            JsonParser.parseObject(body?.string())
        } catch (e:Exception){
            e.printStackTrace()
            null
        }
    }
}
