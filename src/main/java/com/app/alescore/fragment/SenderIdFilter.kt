/*
 * Predicate that matches items whose from field equals the given sender id.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSONObject as JsonObject

class SenderIdFilter(private val senderId: String) : (JsonObject) -> Boolean {
            override fun invoke(item: JsonObject): Boolean {
                return item.getString("from") == senderId
            }
        }
