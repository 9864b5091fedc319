package com.app.alescore.fragment

import unnamed.JsonObject
import unnamed.MultiTypeDelegate

class PlayerTopTypeResolver : MultiTypeDelegate() {

    override fun getItemType(t: Any): Int {
        val data = t as JsonObject
        return data.getIntValue("itemType")
    }
}
