/*
 * Wraps page.getMainNet(index) as a suspend function so it can run as a coroutine body, passing
 * the index through unchanged.
 */
package com.app.alescore.fragment

import kotlinx.coroutines.CoroutineScope

class BasketballMainNetCoroutine(private val page: FragmentMainBasketballPage, private val index: Int) :
    suspend (CoroutineScope) -> com.alibaba.fastjson.JSONObject? {
    override suspend fun invoke(scope: CoroutineScope): com.alibaba.fastjson.JSONObject? = page.getMainNet(index)

}
