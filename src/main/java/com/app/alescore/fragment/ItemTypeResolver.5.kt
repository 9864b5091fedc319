package com.app.alescore.fragment

import unnamed.JsonObject
import unnamed.MultiTypeDelegate

class ItemTypeResolver : MultiTypeDelegate() {
    override fun getItemType(t: Any): Int {
        val json = t as JsonObject
        return json.getInt("itemType")
    }

}
