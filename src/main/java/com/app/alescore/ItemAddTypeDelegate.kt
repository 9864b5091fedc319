package com.app.alescore

import unnamed.MultiTypeDelegate
import unnamed.JsonObject

class ItemAddTypeDelegate(private val activity: CollectBKPlayerManagerActivity) : MultiTypeDelegate<JsonObject>() {

    override fun getItemType(t: JsonObject): Int {
        return if(t == activity.itemAdd) 1 else 0
    }

}
