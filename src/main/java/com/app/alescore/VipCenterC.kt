package com.app.alescore

import com.alibaba.fastjson.JSONArray

/** The VIP subscription goods request of the VIP center. */
object VipCenterC {
    /** The subscription goods: items {productId}; null when the request fails. */
    fun loadGoodsId02(activity: BaseActivity): JSONArray? =
        HttpCoroutine.post(activity, "getVipGoods")?.getJSONArray("data")
}
