package com.app.alescore

import unnamed.JsonObject

class NotAddItemPredicate(private val owner: CollectBKTeamManagerActivity) : (JsonObject) -> Boolean {
    override fun invoke(item: JsonObject): Boolean = !(item == owner.itemAdd)
}
