/*
 * A predicate that is true when the sender in a message's from field is excluded by the app.
 */
package com.app.alescore.fragment

import com.app.alescore.app.MyApp
import com.alibaba.fastjson.JSONObject as JsonObject

object BlockedSenderFilter : (JsonObject) -> Boolean {
    override fun invoke(qg: JsonObject): Boolean =
        MyApp.instance.isExcluded(qg.getString("from"))
}
