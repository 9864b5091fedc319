/*
 * Picks each JSON row's view type from its integer "itemType" field.
 */
package com.app.alescore

import com.chad.library.adapter.base.util.MultiTypeDelegate as ItemTypeDelegate
import com.alibaba.fastjson.JSONObject as JsonObject

class ItemTypeResolver :
    ItemTypeDelegate<JsonObject>() {
    override fun getItemType(item: JsonObject): Int {
        // getIntValue reads a missing itemType as 0.
        return item.getIntValue("itemType");
    }
}
