package com.app.alescore

import unnamed.ItemTypeDelegate
import unnamed.JsonObject

class ItemTypeResolver :
    ItemTypeDelegate<JsonObject>() {
    override fun getItemType(item: JsonObject): Int {
        return item.getInt("itemType");
    }
}
