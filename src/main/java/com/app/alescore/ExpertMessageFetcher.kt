/*
 * Fetches expert system messages from the league data endpoint and marks each one with itemType 4
 * for ItemTypeResolver's view-type lookup. A failed request, body assertion or parse is logged and
 * turned into null.
 */
package com.app.alescore

import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSON as JsonParser

/**
 * 专家消息获取器类
 *
 * 用于获取专家消息列表
 *
 * @param mainActivity [MyExplorerHomeActivity] 实例
 */
class ExpertMessageFetcher(private val mainActivity: MyExplorerHomeActivity) :
    suspend (CoroutineScope) -> JsonArray? {
    /**
     * 获取专家消息的挂起函数
     *
     * @return JsonArray [JsonArray] 专家消息的 JSON 数组
     */
    override suspend fun invoke(scope: CoroutineScope): JsonArray? {
        val params = MainActivity.createCommonForNet(
            mainActivity.activity, "getExpertSystemMsg"
        )

        // Only the first page, holding three messages, is requested.
        params.put("pageNo", 1)
        params.put("pageSize", 3)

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
            // This is null when data or cmsList is absent, and the method then returns null.
            val cmsList = JsonParser.parseObject(responseBody.string())
                ?.getJSONObject("data")
                ?.getJSONArray("cmsList")
            if (cmsList != null) {
                // Tagging changes the parsed objects in place, so the returned array is the same
                // one read from the response.
                for (i in 0 until cmsList.size) {
                    val item = cmsList.getJSONObject(i)
                    item.put("itemType", 4)
                }
                return cmsList
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
