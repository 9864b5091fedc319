package com.app.alescore.fragment

import com.alibaba.fastjson.JSONArray
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

class MainNetCoroutine(
    private val program: FragmentExploreProgram
) : suspend (CoroutineScope) -> JSONArray? {
    override suspend fun invoke(scope: CoroutineScope): JSONArray? {
        return program.getMainNet()
    }
}
