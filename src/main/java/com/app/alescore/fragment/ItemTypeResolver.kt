package com.app.alescore.fragment

import unnamed.JsonObject
import unnamed.MultiTypeDelegate

class ItemTypeResolver : MultiTypeDelegate<JsonObject>() {
    override fun getItemType(t: JsonObject): Int {
        return t.getIntValue("itemType")
    }
}
