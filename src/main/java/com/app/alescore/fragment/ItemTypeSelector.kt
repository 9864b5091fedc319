/*
 * Picks each row's adapter view type from the integer stored under its itemType key.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSONObject as JsonObject
import com.chad.library.adapter.base.util.MultiTypeDelegate

class ItemTypeSelector : MultiTypeDelegate<JsonObject>() {
    override fun getItemType(t: JsonObject): Int =
            t.getInteger("itemType")
}
