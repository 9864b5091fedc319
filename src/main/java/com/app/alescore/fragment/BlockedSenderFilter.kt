/*
 * Used as a predicate: true when the item's from sender is one the app excludes.
 */
package com.app.alescore.fragment

import com.app.alescore.app.MyApp
import com.alibaba.fastjson.JSONObject as JsonObject

object BlockedSenderFilter : (JsonObject) -> Boolean {

    override fun invoke(item: JsonObject): Boolean {
        val app = MyApp.instance
        val from = item.getString("from")
        return app.isExcluded(from)
    }
}
