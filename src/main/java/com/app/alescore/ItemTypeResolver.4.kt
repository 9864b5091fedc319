/*
 * Uses each row's itemType field as its adapter view type, or 0 when the field is absent.
 */
package com.app.alescore

import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.util.MultiTypeDelegate

class ItemTypeResolver : MultiTypeDelegate<JSONObject>() {
    override fun getItemType(t: JSONObject): Int {
        return t.getIntValue("itemType")
    }
}
