/*
 * Picks each list row's view type from its itemType integer, so every row object must carry that
 * key.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSONObject as JsonObject
import com.chad.library.adapter.base.util.MultiTypeDelegate

class ItemTypeResolver : MultiTypeDelegate<JsonObject>() {
    override fun getItemType(t: JsonObject): Int {
        val json = t as JsonObject
        return json.getInteger("itemType")
    }

}
