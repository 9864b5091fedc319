/*
 * Requests the advertising configuration for page 3 and picks the ad entries for the match info
 * screen. The module id sent is 7 when fbActivity.isWebMode is true and 6 otherwise, and the same
 * rule picks the module out of the response. From the first matching module it keeps the url
 * entries whose advertisingType is 1 or 2, and drops those with vipShow 0 when the current user is
 * a VIP. It returns null when any level of the response is missing, when no module matches, or
 * when an exception is thrown.
 */
package com.app.alescore

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest

class FBMatchInfoAdvertisingFetcher(private val fbActivity: FBMatchInfoActivity) : suspend (CoroutineScope) -> JSONArray? {
    override suspend fun invoke(scope: CoroutineScope): JSONArray? {
        val params = MainActivity.Companion.createCommonForNet(fbActivity.activity, "getConfigAdvertising")
        params.put("pageId", 3)
        params.put("moduleId", if (fbActivity.isWebMode) 7 else 6)
        try {
            val httpRequest = HttpRequest(
                "https://api.matchdata.example/league/data",
                null,
                null,
                null,
                params.toJSONString(),
                null,
                0
            )
            val httpResponse = HttpClient(httpRequest).execute()
            val httpEntity = httpResponse.body!!
            val response = JSON.parseObject(httpEntity.string())
            if (response != null) {
                val data = response.getJSONObject("data")
                if (data != null) {
                    val advertisingList = data.getJSONArray("advertisingList")
                    if (advertisingList != null) {
                        // Only the first module whose moduleId equals the requested one is used.
                        // For example, in web mode a list holding modules 6 and 7 yields the
                        // module 7 entry.
                        val targetList = advertisingList.filter {
                            (it as JSONObject).getIntValue("moduleId") == if (fbActivity.isWebMode) 7 else 6
                        }
                        if (targetList.isNotEmpty()) {
                            val targetJson = targetList[0] as JSONObject
                            val urlJsonDoList = targetJson.getJSONArray("urlJsonDoList")
                            val resultJsonArray = JSONArray()
                            val user = fbActivity.activity.currentUser
                            val isVipUser = fbActivity.activity.isVipUser(user)
                            val tempList = mutableListOf<JSONObject>()
                            // If the chosen module has no urlJsonDoList, iterating it throws and
                            // the catch below returns null.
                            for (urlObj in urlJsonDoList) {
                                val jsonObject = urlObj as JSONObject
                                // VIP users do not see entries marked with vipShow == 0
                                val hiddenForVip = isVipUser && jsonObject.getInteger("vipShow") == 0
                                // For example, type 1 with vipShow 0 is kept for a non-VIP user
                                // but skipped for a VIP, and type 3 is always skipped. A missing
                                // vipShow is not equal to 0, so that entry stays.
                                if (arrayOf(1, 2).contains(jsonObject.getIntValue("advertisingType")) && !hiddenForVip) {
                                    tempList.add(jsonObject)
                                }
                            }
                            resultJsonArray.addAll(tempList)
                            return resultJsonArray
                        }
                    }
                }
            }
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
