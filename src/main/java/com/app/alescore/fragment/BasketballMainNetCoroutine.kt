package com.app.alescore.fragment

import kotlinx.coroutines.CoroutineScope

class BasketballMainNetCoroutine(private val page: FragmentMainBasketballPage, private val index: Int) :
    suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = page.getMainNet(index)

}
