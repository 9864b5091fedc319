/*
 * Fetches the global configuration on the IO dispatcher, stores its expertOpen and fullAdType
 * values in preferences, and then runs the optional callback. invoke suspends until that
 * background work finishes. The callback therefore runs only after the preferences are written or
 * after a failure has been caught.
 */
package com.app.alescore

import com.alibaba.fastjson.JSON
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import unnamed.PrefsUtils

class ShowConfigNetCoroutine(
    private val callback: (() -> Unit)?,
    private val activity: BaseActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The job is started as a child of the given scope and awaited at once, so its only effect
        // is to move the request off the caller's dispatcher.
        scope.async(Dispatchers.IO) {
            var success = false
            val params =
                MainActivity.createCommonForNet(activity, "getConfigGlobal")
            try {
                val request =
                    HttpRequest(
                        "https://api.matchfeed.example/league/data",
                        null,
                        null,
                        null,
                        params.toJSONString(),
                        null,
                        0
                    )
                val response = HttpClient(request).execute()
                val query = response.body!!.string()
                val json = JSON.parseObject(query)
                val data = json?.getJSONObject("data")
                // Preferences are written only when the reply has a data object; missing keys are
                // stored as false and 0.
                data?.let {
                    PrefsUtils.putBoolean(
                        activity,
                        "expertOpen",
                        it.getBooleanValue("expertOpen")
                    )

                    PrefsUtils.putInt(
                        activity,
                        "fullAdType",
                        it.getIntValue("fullAdType")
                    )
                    success = true
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
            success
        }.await()
        callback?.invoke()
    }
}
