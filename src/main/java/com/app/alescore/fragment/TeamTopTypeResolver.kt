/*
 * Uses each row's own itemType field as its view type, so a row lacking that field maps to 0.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSONObject as JsonObject
import com.chad.library.adapter.base.util.MultiTypeDelegate

class TeamTopTypeResolver : MultiTypeDelegate<JsonObject>() {

    override fun getItemType(t: JsonObject): Int {
        val data = t as JsonObject
        return data.getIntValue("itemType")
    }
}
