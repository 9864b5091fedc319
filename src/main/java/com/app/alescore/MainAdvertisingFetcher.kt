/*
 * Requests the advertising configuration for page 2, module 12, and returns that module's type 1
 * ads as a JSONArray. From data.advertisingList it keeps only the modules whose moduleId is 12,
 * takes the first of them, and filters its urlJsonDoList by ad type and VIP visibility. The result
 * is null when the reply, the data, the list or a matching module is missing, or when any
 * exception occurs. It is an empty array when a module matches but none of its entries qualify.
 */
package com.app.alescore

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest

class MainAdvertisingFetcher(
    private val mainActivity: MainActivity
) : suspend (CoroutineScope) -> JSONArray? {

    override suspend fun invoke(scope: CoroutineScope): JSONArray? {
        val activity = mainActivity.activity
        var query: JSONArray? = null
        val params =
            MainActivity.createCommonForNet(activity, "getConfigAdvertising")
        params.put("pageId", 2)
        params.put("moduleId", 12)
        try {
            val data = params.toJSONString()
            val httpResponse = HttpClient(
                HttpRequest(
                    "https://api.matchfeed.example/league/data",
                    null,
                    null,
                    null,
                    data,
                    null,
                    0
                )
            ).execute()
            val res = httpResponse.body!!
            val json = res.string()
            val result = JSON.parseObject(json)
            val resultData = result?.getJSONObject("data")
            resultData?.let { dataObject ->
                val advertisingList = dataObject.getJSONArray("advertisingList")
                advertisingList?.let { list ->
                    val modules = ArrayList<Any?>()
                    list.forEach { obj ->
                        val item = obj as JSONObject
                        // getIntValue yields 0 for a missing moduleId, so such items never match.
                        if (item.getIntValue("moduleId") == 12) {
                            modules.add(obj)
                        }
                    }

                    if (modules.isNotEmpty()) {
                        val codeAds = ArrayList<Any>()
                        (modules[0] as JSONObject).getJSONArray("urlJsonDoList").let { urlList ->
                            val array = JSONArray()
                            val isVipUser = activity.isVipUser(activity.currentUser)
                            // VIP users skip ads that are marked as hidden for them
                            urlList.forEach { obj ->
                                val info = obj as JSONObject
                                // getInteger keeps null, so an entry without vipShow is still
                                // shown to VIP users; only an explicit 0 hides it from them.
                                val isVipNoAd = isVipUser && info.getInteger("vipShow") == 0
                                // For example, the entries (type 1, vipShow 0), (type 2), (type 1,
                                // vipShow 1) give two ads for a normal user and one for a VIP
                                // user.
                                if (info.getIntValue("advertisingType") == 1 && !isVipNoAd) {
                                    codeAds.add(obj)
                                }
                            }
                            if (codeAds.isNotEmpty()) {
                                array.addAll(codeAds)
                            }
                            query = array

                        }
                    }

                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return query
    }
}
