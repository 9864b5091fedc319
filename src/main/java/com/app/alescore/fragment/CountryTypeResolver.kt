/*
 * Gives each list row a view type: 1 for country rows and 0 for league rows.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSONObject as JsonObject
import com.chad.library.adapter.base.util.MultiTypeDelegate

class CountryTypeResolver : MultiTypeDelegate<JsonObject>() {
    //国家为1，联赛为0
    override fun getItemType(jsonObject: JsonObject): Int {
        // A missing key reads as false.
        val isCountry = jsonObject.getBooleanValue("isCountry")
        return if (isCountry) 1 else 0
    }
}
