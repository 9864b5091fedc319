/*
 * A predicate matching messages whose from field equals the given name.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSONObject as JsonObject

class SenderNameFilter(private val name: String) : (JsonObject) -> Boolean {
    override fun invoke(qg: JsonObject): Boolean =
        qg.getString("from") == name
}
