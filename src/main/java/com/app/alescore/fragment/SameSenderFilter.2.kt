/*
 * A predicate that is true when a message has the same from field as the message given at
 * construction.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSONObject as JsonObject

class SameSenderFilter(private val qg: JsonObject) : (JsonObject) -> Boolean {
    override fun invoke(sqg: JsonObject): Boolean =
        sqg.getString("from") ==
            qg.getString("from")
}
