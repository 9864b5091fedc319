/*
 * Wraps getFootballLeagueNet as a suspend function of a scope, ignores the scope and returns that
 * call's result.
 */
package com.app.alescore

import com.alibaba.fastjson.JSONArray
import kotlinx.coroutines.CoroutineScope

class FootballLeagueNetLoader(private val activity: FirstCollectLeagueActivity) : suspend (CoroutineScope) -> JSONArray? {
    override suspend fun invoke(scope: CoroutineScope): JSONArray? {
        return activity.getFootballLeagueNet()
    }
}
