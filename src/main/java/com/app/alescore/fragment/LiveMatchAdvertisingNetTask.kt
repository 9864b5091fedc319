/*
 * Fetches the advertising config for page 2 and module 14, then reduces it to the ads this screen
 * shows. From the response's advertisingList it takes the entries for module 14, filters the first
 * one's urlJsonDoList by ad type and by the current user's VIP status, and returns what is left.
 * Every other outcome yields null, including an absent list, no module 14 entry, or any exception
 * thrown while requesting or parsing, which is printed.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.app.alescore.MainActivity

import kotlinx.coroutines.CoroutineScope

import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest

class LiveMatchAdvertisingNetTask(val fragment: FragmentLiveMatch) :
    suspend (CoroutineScope) -> JSONArray? {
    override suspend fun invoke(scope: CoroutineScope): JSONArray? {
        val map = MainActivity.Companion.createCommonForNet(fragment.activity, "getConfigAdvertising")
        map.put("pageId", 2)
        map.put("moduleId", 14)
        try {
            val body = map.toJSONString()
            val httpClient = HttpClient(
                HttpRequest("https://api.sportsfeed.example/league/data", null, null, null, body, null, 0)
            )
            val resp = httpClient.execute()
            val data = resp.body
            val json = JSON.parseObject(data!!.string())
            val data0 = json?.getJSONObject("data")
            val trans = data0?.getJSONArray("advertisingList")
            if (trans != null) {
                // Only the first entry with moduleId 14 is used; any later matching entries are
                // ignored.
                val jo = trans.filter {
                    (it as JSONObject).getIntValue("moduleId") == 14
                }

                if (jo.isNotEmpty()) {
                    val jo0 = jo[0] as JSONObject
                    val list = jo0.getJSONArray("urlJsonDoList")
                    val adList = JSONArray()
                    val activity = fragment.activity
                    val vip = activity.isVipUser(activity.currentUser)
                    adList.addAll(list.filter {
                        val item = it as JSONObject
                        // VIP users skip ads flagged with vipShow = 0
                        val vipHide = vip && item.getInteger("vipShow") == 0
                        // A missing vipShow makes getInteger return null, which is not 0, so that
                        // ad stays. For example, a VIP user keeps an advertisingType 1 item with
                        // vipShow 1 but loses one with vipShow 0, while a non-VIP user keeps every
                        // type 1 item.
                        item.getIntValue("advertisingType") == 1 && !vipHide
                    })
                    return adList
                }
                return null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
