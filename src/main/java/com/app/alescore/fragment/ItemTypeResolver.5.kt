package com.app.alescore.fragment

import com.alibaba.fastjson.JSONObject as JsonObject
import com.chad.library.adapter.base.util.MultiTypeDelegate

class ItemTypeResolver : MultiTypeDelegate() {
    override fun getItemType(t: Any): Int {
        val json = t as JsonObject
        return json.getInteger("itemType")
    }

}
