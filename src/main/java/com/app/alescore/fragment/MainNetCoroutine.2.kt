package com.app.alescore.fragment

import kotlinx.coroutines.CoroutineScope

class MainNetCoroutine(private val fragment: FragmentFBLeagueMatchsKt) :
    suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope) = fragment.getMainNet()
}
