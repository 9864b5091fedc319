package com.app.alescore.fragment

import unnamed.JsonArray

class InitNetCallback(private val fragment: FragmentCollectBasketballMatch) : (JsonArray) -> Unit {
    override fun invoke(it: JsonArray) {
        fragment.initNet(it)
    }
}
