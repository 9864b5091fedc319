package com.app.alescore

import com.chad.library.adapter.base.util.MultiTypeDelegate as ItemTypeDelegate
import com.alibaba.fastjson.JSONObject as JsonObject

class AddItemMatchFilter(private val owner: CollectBKTeamManagerActivity) : ItemTypeDelegate<JsonObject>() {
    // The "add" placeholder row uses item type 1, every other row type 0
    public override fun getItemType(t: JsonObject): Int {
        return if (t == owner.itemAdd) 1 else 0
    }
}
