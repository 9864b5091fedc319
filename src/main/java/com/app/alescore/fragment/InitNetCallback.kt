/*
 * Adapts fragment.initNet to a (JsonArray) -> Unit callback, passing each array straight through.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSONArray as JsonArray

class InitNetCallback(private val fragment: FragmentCollectBasketballMatch) : (JsonArray) -> Unit {
    override fun invoke(it: JsonArray) {
        fragment.initNet(it)
    }
}
