/*
 * Loads the publish times available for country rankings of the page's team type and returns them
 * as a JSONArray, or null on failure. The instance is a suspend function of a CoroutineScope, so
 * callers invoke it directly. It posts a JSON body, unwraps data.listPubTime, and adds a date
 * label to each entry in place before returning that same array.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.app.alescore.MainActivity
import com.app.alescore.util.AppUiUtils
import com.supascore.app.R
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest

class CountryPubTimeNet(
    private val page: FragmentFiFaCountryPage
) : suspend (CoroutineScope) -> JSONArray? {
    override suspend fun invoke(scope: CoroutineScope): JSONArray?
    {
        val data = MainActivity.createCommonForNet(page.activity, "getCountryPositionChangedPubTime").apply {
            put("teamType", page.teamType)
        }
        try {
            val request = HttpRequest("https://api.sportsdata.example/league/data", null, null, null, data.toJSONString(), null, 0)
            val res = HttpClient(request).execute().body
            // pubTime is in seconds while Date takes milliseconds, so 1700 becomes 1700000; a
            // missing pubTime reads as 0.
            return JSON.parseObject(res!!.string())?.getJSONObject("data")?.getJSONArray("listPubTime")?.apply {
                // Each entry gets a readable "name" built from its publish time in seconds
                for (i in this) (i as JSONObject).apply { this["name"] = AppUiUtils.formatDate(Date(getLongValue("pubTime") * 1000), page.getStringSafe(R.string.date_format_2)) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null;
    }
}
