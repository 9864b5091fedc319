package com.app.alescore

import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.util.MultiTypeDelegate

/** Item types of the followed-teams list: 1 for the "add" placeholder, 0 for every team. */
class AddItemRank(private val activity: CollectTeamManagerActivity) : MultiTypeDelegate<JSONObject>() {
    override fun getItemType(t: JSONObject): Int = if (t == activity.itemAdd) 1 else 0
}
