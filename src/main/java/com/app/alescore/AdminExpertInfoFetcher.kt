/*
 * Asks the league data endpoint for the admin expert's info and returns the response's data
 * object, or null if the request, the non-null body assertion or the parsing throws. The request
 * body is the common network parameters for the action name, serialized to JSON.
 */
package com.app.alescore

import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

/**
 * 管理专家信息获取器类
 *
 * 用于获取管理专家的信息
 *
 * @param mainActivity [MyExplorerHomeActivity] 实例
 */
class AdminExpertInfoFetcher(private val mainActivity: MyExplorerHomeActivity) :
    suspend (CoroutineScope) -> JsonObject? {
    /**
     * 获取管理专家信息的挂起函数
     *
     * @return JsonObject? 管理专家信息的 JSON 对象，如果失败则返回 null
     */
    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        // The action name picks the server operation, and no extra fields are added for this
        // query.
        val params = MainActivity.createCommonForNet(
            mainActivity.activity, "getAdminExpertInfo"
        )

        return try {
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
            // The safe calls give null when the body parses to nothing or has no data object.
            JsonParser.parseObject(responseBody.string())?.getJSONObject("data")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
