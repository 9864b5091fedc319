package com.app.alescore

import kotlinx.coroutines.CoroutineScope

class FootballLeagueNetLoader(private val activity: FirstCollectLeagueActivity) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return activity.getFootballLeagueNet()
    }
}
