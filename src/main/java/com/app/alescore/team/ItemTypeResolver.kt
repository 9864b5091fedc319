/*
 * Picks each JSON list item's row layout for a multi-type adapter from its integer itemType field.
 */
package com.app.alescore.team

import com.alibaba.fastjson.JSONObject as JsonObject
import com.chad.library.adapter.base.util.MultiTypeDelegate

class ItemTypeResolver: MultiTypeDelegate<JsonObject>() {
    override fun getItemType(o: JsonObject): Int {
        val item = o as JsonObject
        // A missing itemType gives 0.
        return item.getIntValue("itemType")
    }
}
