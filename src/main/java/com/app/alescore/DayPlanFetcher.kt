/*
 * Fetches the admin expert plan list from the league data endpoint and tags every returned plan
 * with itemType 7, so a list adapter using ItemTypeResolver gets view type 7 for it. Any thrown
 * exception, or a missing data object or planList, yields null instead of a list.
 */
package com.app.alescore

import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSON as JsonParser

/**
 * 每日计划获取器类
 *
 * 用于获取每日计划列表
 *
 * @param mainActivity [MyExplorerHomeActivity] 实例
 */
class DayPlanFetcher(private val mainActivity: MyExplorerHomeActivity) :
    suspend (CoroutineScope) -> JsonArray? {
    /**
     * 获取每日计划的挂起函数
     *
     * @return JsonArray 每日计划的 JSON 数组
     */
    override suspend fun invoke(scope: CoroutineScope): JsonArray? {
        val params = MainActivity.createCommonForNet(
            mainActivity.activity, "getAdminExpertPlanList"
        )

        params.put("contentType", null)
        params.put("startDate", null)
        params.put("endDate", null)
        params.put("needCount", false)
        params.put("free", null)
        // One request covers the first page of up to 1000 plans, and nothing here asks for later
        // pages.
        params.put("pageNo", 1)
        params.put("pageSize", 1000)

        try {
            val map = mutableMapOf("retry" to "3")
            val postBody = params.toJSONString()
            val responseBody = HttpClient(
                HttpRequest(
                    "https://api.sportsdata.example/league/data",
                    null,
                    null,
                    map,
                    postBody,
                    null,
                    0
                )
            ).execute().body!!
            // A missing data object or planList leaves planList null, which falls through to the
            // final return null.
            val planList = JsonParser.parseObject(responseBody.string())
                ?.getJSONObject("data")
                ?.getJSONArray("planList")
            if (planList != null) {
                // If an element isn't a usable object, the exception is caught and the whole list
                // is dropped, so the method returns null.
                for (i in 0 until planList.size) {
                    val item = planList.getJSONObject(i)
                    item.put("itemType", 7)
                }
                return planList
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
