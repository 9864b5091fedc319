/*
 * Predicate that is true for items sent by the same from sender as the reference item.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSONObject as JsonObject

class SameSenderFilter(private val reference: JsonObject) : (JsonObject) -> Boolean {
            override fun invoke(item: JsonObject): Boolean {
                return item.getString("from") == reference.getString("from")
            }
        }
