/*
 * Wraps the fragment's getUserNet as a suspend function object, so it fits where a suspend
 * (CoroutineScope) -> JSONObject? is expected.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.CoroutineScope

class UserNetCoroutine(private val chang: FragmentFootballTjLiuChang) : suspend (CoroutineScope) -> JSONObject? {
    override suspend fun invoke(scope: CoroutineScope): JSONObject? = chang.getUserNet()
}
