package com.app.alescore.fragment

import com.alibaba.fastjson.JSONObject
import unnamed.CollectManager

/**
 * Orders the basketball leagues by section: followed leagues first, then popular ("simple") ones,
 * then the others; the order within a section is kept.
 */
class MatchOrderComparator : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = section(a as JSONObject) - section(b as JSONObject)

    private fun section(league: JSONObject): Int = when {
        CollectManager.isCollected(4, league.getLongValue("id")) -> 0
        league.getBooleanValue("simple") -> 1
        else -> 2
    }
}
