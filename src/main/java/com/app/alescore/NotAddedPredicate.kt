/*
 * Predicate that is true for every entry that is not equal to the screen's itemAdd.
 */
package com.app.alescore

import com.alibaba.fastjson.JSONObject as JsonObject

class NotAddedPredicate(private val activity: CollectBKPlayerManagerActivity) : Function1<JsonObject, Boolean> {

    override fun invoke(p1: JsonObject): Boolean {
        return p1 != activity.itemAdd
    }

}
