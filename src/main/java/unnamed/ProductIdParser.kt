package unnamed

import com.alibaba.fastjson.JSONArray

/** The product ids of a goods list, in list order. */
object ProductIdParser {
    fun parse(goods: JSONArray): List<String> = List(goods.size) { goods.getJSONObject(it).getString("productId") }
}
