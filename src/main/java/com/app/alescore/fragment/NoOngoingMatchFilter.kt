package com.app.alescore.fragment

import com.alibaba.fastjson.JSONObject

/** True for a league with no match in play, which the live list leaves out. */
class NoOngoingMatchFilter : (Any?) -> Boolean {
    override fun invoke(league: Any?): Boolean = (league as JSONObject).getIntValue("matchIngCount") <= 0
}
