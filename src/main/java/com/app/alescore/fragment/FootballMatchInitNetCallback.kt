/*
 * Function object that passes each received JSON array unchanged to the fragment's initNet.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSONArray as JsonArray

/**
 * 数据回调，交给 initNet 处理
 */
class FootballMatchInitNetCallback(
    private val match: FragmentCollectFootballMatch,
) : (JsonArray) -> Unit {
    override fun invoke(p1: JsonArray) {
        match.initNet(p1)
    }
}
