package com.app.alescore

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest

/**
 * The goods and free-claim requests of the coin and VIP centers. Each runs the request on the
 * calling thread (the callers use Dispatchers.IO) and gives null when it fails.
 */
object HttpCoroutine {
    /** The free coin goods: items {productId, goldCoin}. */
    fun freeGoodsCoroutineA(activity: BaseActivity): JSONArray? =
        post(activity, "getFreeGoods")?.getJSONArray("data")

    /** The paid coin goods: items {productId}. */
    fun goodsCoroutineC(activity: BaseActivity): JSONArray? =
        post(activity, "getGoods")?.getJSONArray("data")

    /** Claims a free product: the server's code, 1 = done, 2 = the user's level is too low. */
    fun payFreeCoroutineA(activity: BaseActivity, productId: String): Int? =
        post(activity, "payFree", productId)?.getInteger("code")

    fun post(activity: BaseActivity, apiName: String, productId: String? = null): JSONObject? {
        val params = MainActivity.createCommonForNet(activity, apiName)
        if (productId != null) {
            params.put("productId", productId)
        }
        return try {
            val request = PostStringRequest("https://api.matchdata.example/league/data", null, null, null, params.toJSONString(), null, 0)
            JSON.parseObject(HttpClient(request).execute().body!!.string())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
