package com.app.alescore.fragment

import unnamed.JsonObject
import unnamed.MultiTypeDelegate

class ItemTypeSelector : MultiTypeDelegate<JsonObject>() {
    override fun getItemType(t: JsonObject): Int =
            t.getInt("itemType")
}
