package com.app.alescore.team

import unnamed.JsonObject
import unnamed.MultiTypeDelegate

class ItemTypeResolver: MultiTypeDelegate() {
    override fun getItemType(o: Any): Int {
        val item = o as JsonObject
        return item.getIntValue("itemType")
    }
}
