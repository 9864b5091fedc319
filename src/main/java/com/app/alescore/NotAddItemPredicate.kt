/*
 * A predicate that is true for every item except the owner's itemAdd placeholder.
 */
package com.app.alescore

import com.alibaba.fastjson.JSONObject as JsonObject

class NotAddItemPredicate(private val owner: CollectBKTeamManagerActivity) : (JsonObject) -> Boolean {
    override fun invoke(item: JsonObject): Boolean = !(item == owner.itemAdd)
}
