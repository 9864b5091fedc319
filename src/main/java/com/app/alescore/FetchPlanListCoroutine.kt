/*
 * Builds a request for one page of the activity's plan list from its selected filter and date
 * range, posts it, and returns the response's "data" object with every plan in "planList" tagged
 * with itemType 7. It reads selectedFilter and selectedDate straight from the activity, so they
 * must be set before fetch runs. Any exception, including a missing body or unparsable JSON, is
 * printed and turned into a null result.
 */
package com.app.alescore

import com.app.alescore.util.AppUiUtils
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import com.alibaba.fastjson.util.TypeUtils as ValueParser
import java.util.Date

class FetchPlanListCoroutine(private val activity: MyExplorerPlanListActivity, private val page: Int) {

    suspend fun fetch(): JsonObject? {
        val params = MainActivity.createCommonForNet(this.activity.activity, "getAdminExpertPlanList")
        // isFree is true only when the filter's code casts to 3; a null filter or null code gives
        // false.
        val isFree = activity.selectedFilter?.let {
            ValueParser.castToInt(it["code"])?.toInt() == 3
        } ?: false
        // Codes 1 and 2 are sent as contentType; the "all" filter (code null) and the free filter
        // (3) both send null.
        val contentType = if (!isFree && activity.selectedFilter != null) {
            ValueParser.castToInt(activity.selectedFilter!!["code"])
        } else {
            null
        }
        params.put("contentType", contentType)
        params.put("startDate", activity.selectedDate?.getLongValue("startDate"))
        params.put("startDateFormat", AppUiUtils.formatDate(
            Date(activity.selectedDate?.getLongValue("startDate") ?: 0L),
            "yyyy-MM-dd HH:mm:ss.SSS"
        ))
        params.put("endDate", activity.selectedDate?.getLongValue("endDate"))
        params.put("endDateFormat", AppUiUtils.formatDate(
            Date(activity.selectedDate?.getLongValue("endDate") ?: 0L),
            "yyyy-MM-dd HH:mm:ss.SSS"
        ))
        params.put("needCount", false)
        // free is sent as true only for the free filter and as null otherwise, so filtering by
        // content type and by free never happen together.
        params.put("free", if (isFree) true else null)
        // page is 1-based, as the activity passes 1 for a reload.
        params.put("pageNo", page)
        params.put("pageSize", 20)
        try {
            val cs: MutableMap<String, String> = mutableMapOf()
            // This entry, "retry" with value "3", is passed in the map argument of the request.
            cs["retry"] = "3"
            val request = HttpRequest("https://api.matchdata.example/league/data", null, null, cs, params.toJSONString(), null, 0)
            val httpResponse = HttpClient(request).execute().body
            // The !! throws when the body is null; the catch below turns that into a null result.
            val res = JsonParser.parseObject(httpResponse!!.string())
            val data = res?.getJSONObject("data")
            val planListArray = data?.getJSONArray("planList")
            // With no "planList" the count is 0, the loop is skipped and data is still returned.
            val count = planListArray?.size ?: 0
            (0 until count).forEach { i ->
                val item = planListArray?.getJSONObject(i)
                // The plan objects are changed in place, so the returned data carries the tag.
                item?.put("itemType", 7)
            }

            return data
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
