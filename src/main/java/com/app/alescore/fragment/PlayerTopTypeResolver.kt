/*
 * Uses each row's own itemType field as its view type, so a row without that field maps to 0.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSONObject as JsonObject
import com.chad.library.adapter.base.util.MultiTypeDelegate

class PlayerTopTypeResolver : MultiTypeDelegate<JsonObject>() {

    override fun getItemType(t: JsonObject): Int {
        val data = t as JsonObject
        return data.getIntValue("itemType")
    }
}
