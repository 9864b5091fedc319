/*
 * Requests the first five experts of ranking list 2 and returns data.expertInfoList from the
 * reply. This differs from the ranking-1 fetch only in the ranking value sent with the
 * getExpertRanking action. A network error, an unparsable body or a missing data object or list
 * ends as null after the exception, if any, is printed.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest

class ExpertRanking2Coroutine(
    private val program: FragmentExploreProgram
) : suspend (CoroutineScope) -> JSONArray? {
    override suspend fun invoke(scope: CoroutineScope): JSONArray? {
        val finalParams = MainActivity
            .createCommonForNet(program.activity, "getExpertRanking")
        finalParams["ranking"] = 2
        finalParams["size"] = 5
        try {
            val request = HttpRequest(
                "https://api.sportsfeed.example/league/data",
                null,
                null,
                null,
                finalParams.toJSONString(),
                null,
                0
            )
            val response = HttpClient(request).execute()

            // body!! throws on an empty body, and the catch turns that into a null result.
            val resp = response.body!!.string()
            val main = JSON.parseObject(resp)
            val data = main?.getJSONObject("data")
            val expertInfoList = data?.getJSONArray("expertInfoList")
            // The array is returned unchanged; without it the method falls through to null.
            expertInfoList?.let {
                return it
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
