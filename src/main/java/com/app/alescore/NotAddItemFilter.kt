package com.app.alescore

import com.alibaba.fastjson.JSONObject

/** True for every row of the followed-teams list except the "add" placeholder. */
class NotAddItemFilter(private val activity: CollectTeamManagerActivity) : (JSONObject) -> Boolean {
    override fun invoke(item: JSONObject): Boolean = item != activity.itemAdd
}
