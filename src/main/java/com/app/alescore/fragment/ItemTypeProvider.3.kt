package com.app.alescore.fragment

import unnamed.ItemTypeDelegate
import unnamed.JsonObject

class ItemTypeProvider : ItemTypeDelegate<JsonObject>() {

    override fun getItemType(item: JsonObject): Int {
        return item.getIntValue("itemType")
    }
}
