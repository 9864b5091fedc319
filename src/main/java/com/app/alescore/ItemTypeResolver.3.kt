package com.app.alescore

import unnamed.JsonObject
import unnamed.MultiTypeDelegate

class ItemTypeResolver : MultiTypeDelegate<JsonObject>() {
    override fun a(t: JsonObject): Int {
        return t.s("itemType")
    }
}
