package com.app.alescore

import com.alibaba.fastjson.JSONObject as JsonObject
import com.chad.library.adapter.base.util.MultiTypeDelegate

class ItemTypeResolver : MultiTypeDelegate<JsonObject>() {
    override fun a(t: JsonObject): Int {
        return t.getIntValue("itemType")
    }
}
