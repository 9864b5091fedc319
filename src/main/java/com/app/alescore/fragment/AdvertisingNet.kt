/*
 * Fetches the match page's advertising config and reduces it to the ad entries to show. It posts a
 * JSON request and takes the first module in "advertisingList" whose moduleId is 13. From that
 * module's "urlJsonDoList" it keeps only entries with advertisingType 1, and also drops entries
 * whose vipShow is 0 when the current user is VIP. An exception, or no matching module, makes it
 * return null.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import com.alibaba.fastjson.util.TypeUtils as JsonTypeUtils

/**
 * 获取比赛页的广告列表
 */
suspend fun fetchAdvertisingList(fragment: FragmentMainMatch): JsonArray? {
    val aty = fragment.activity
    val params = MainActivity.createCommonForNet(aty, "getConfigAdvertising")
    params.put("pageId", 2)
    params.put("moduleId", 13)
    try {
        val httpUrl = "https://api.sportsdata.example/league/data"
        val data = params.toJSONString()
        val httpRequest = HttpRequest(httpUrl, null, null, null, data, null, 0)
        val response = HttpClient(httpRequest).execute()
        val str = response.body!!.string()
        val responseJson: JsonObject? = JsonParser.parseObject(str)?.getJSONObject("data")
        val resultList = responseJson?.getJSONArray("advertisingList")
            ?.filter { (it as JsonObject).getInteger("moduleId") == 13 }

        // Only the first module with moduleId 13 is used; any later module with the same id is
        // ignored.
        if (!resultList.isNullOrEmpty()) {
            val dataObj = resultList[0] as JsonObject
            val list = dataObj.getJSONArray("urlJsonDoList")

            val listValid = JsonArray()
            val isUserVip = aty.isVipUser(aty.currentUser)
            val tmxList = list.map { it as JsonObject }
                .filter {
                    // An entry with vipShow 0 is hidden from VIP users; for non-VIP users vipShow
                    // has no effect.
                    if (isUserVip && JsonTypeUtils.castToInt(it.get("vipShow")) == 0) {
                        return@filter false
                    }
                    // getIntValue yields 0 for a missing key, so entries without advertisingType
                    // are dropped along with other types.
                    it.getIntValue("advertisingType") == 1
                }
            listValid.addAll(tmxList)

            return listValid
        }

    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}
