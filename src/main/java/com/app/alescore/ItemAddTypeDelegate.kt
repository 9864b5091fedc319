/*
 * Gives view type 1 to the screen's itemAdd entry, matched by equality, and type 0 to every other
 * row.
 */
package com.app.alescore

import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.alibaba.fastjson.JSONObject as JsonObject

class ItemAddTypeDelegate(private val activity: CollectBKPlayerManagerActivity) : MultiTypeDelegate<JsonObject>() {

    override fun getItemType(t: JsonObject): Int {
        return if(t == activity.itemAdd) 1 else 0
    }

}
