package com.app.alescore.fragment

import com.alibaba.fastjson.JSONObject
import unnamed.ItemTypeDelegate

class ItemTypeResolver : ItemTypeDelegate<JSONObject>() {
    override fun getItemType(t: JSONObject): Int {
        return t.getIntValue("itemType")
    }

}
