/*
 * Tells a multi-type list adapter which item type each JSON row has by reading its itemType field,
 * where a missing field gives 0.
 */
package com.app.alescore.fragment

import com.chad.library.adapter.base.util.MultiTypeDelegate as ItemTypeDelegate
import com.alibaba.fastjson.JSONObject as JsonObject

class ItemTypeProvider : ItemTypeDelegate<JsonObject>() {

    override fun getItemType(item: JsonObject): Int {
        return item.getIntValue("itemType")
    }
}
