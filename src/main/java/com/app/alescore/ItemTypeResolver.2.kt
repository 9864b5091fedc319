/*
 * Gives each row object its adapter view type from its itemType integer, or 0 when the field is
 * missing.
 */
package com.app.alescore

import com.alibaba.fastjson.JSONObject as JsonObject
import com.chad.library.adapter.base.util.MultiTypeDelegate

class ItemTypeResolver : MultiTypeDelegate<JsonObject>() {
    override fun getItemType(t: JsonObject): Int {
        return t.getIntValue("itemType")
    }
}
