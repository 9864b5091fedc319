/*
 * Fetches the advertising configuration for page 6, module 2 and returns the banner entries to
 * show, or null. It builds common request fields through MainActivity.createCommonForNet, posts
 * them as a JSON string, and parses the body with fastjson. It then takes the first advertising
 * entry whose moduleId is 2 and filters its urlJsonDoList by advertisingType and VIP visibility.
 * Any exception is printed and ends as null, as does an empty match.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.util.TypeUtils
import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest

class BannerNetCoroutine(
    private val program: FragmentExploreProgram
) : suspend (CoroutineScope) -> JSONArray? {
    override suspend fun invoke(scope: CoroutineScope): JSONArray? {
        val finalParams = MainActivity
            .createCommonForNet(program.activity, "getConfigAdvertising")
        finalParams["pageId"] = 6
        finalParams["moduleId"] = 2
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
            val resp = response.body!!.string()
            val main = JSON.parseObject(resp)
            val data = main?.getJSONObject("data")
            val advertisingList = data?.getJSONArray("advertisingList")
            val advertisingListFilter = advertisingList?.filter {
                (it as JSONObject).getIntValue("moduleId") == 2
            }
            // Only the first matching entry is used; a missing or empty advertisingList falls
            // through to the final null.
            if (advertisingListFilter?.isNotEmpty() == true) {
                val item0 = advertisingListFilter[0] as JSONObject
                // A missing urlJsonDoList makes the filter below throw inside the try, so the call
                // returns null.
                val urlJsonDoList = item0.getJSONArray("urlJsonDoList")
                val array: JSONArray = JSONArray()
                val mUserVip = program.activity.isVipUser(program.activity.currentUser)
                // VIP users skip banners flagged as hidden for them
                val filterList = urlJsonDoList.filter {
                    it as JSONObject
                    // Example: for a VIP user with vipShow 0, curToVip is true and the banner is
                    // dropped. A missing vipShow casts to null, not 0, so that banner stays.
                    // Non-VIP users keep every entry whose advertisingType is 1.
                    val curToVip = mUserVip && TypeUtils.castToInt(it.get("vipShow")) == 0
                    (it.getIntValue("advertisingType") == 1) && !curToVip
                }
                array.addAll(filterList)
                return array
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
