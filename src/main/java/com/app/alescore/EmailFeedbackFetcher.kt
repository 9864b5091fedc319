/*
 * Follows the same flow as the email address lookup: after a 500 ms pause it requests the global
 * configuration and returns data.emailFeedback. It returns null if any step fails or the key is
 * missing.
 */
package com.app.alescore

import com.alibaba.fastjson.JSON
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest

class EmailFeedbackFetcher(
    private val mainActivity: MainActivity
) : suspend (CoroutineScope) -> String? {

    override suspend fun invoke(scope: CoroutineScope): String? {

        // The delay is outside the try block, so a cancellation while waiting is not swallowed by
        // the catch.
        delay(500)
        val activity = mainActivity.activity
        var email: String?
        val params =
            MainActivity.createCommonForNet(activity, "getConfigGlobal")
        try {
            val data = params.toJSONString()
            val httpResponse = HttpClient(
                HttpRequest(
                    "https://api.matchfeed.example/league/data",
                    null,
                    null,
                    null,
                    data,
                    null,
                    0
                )
            ).execute()
            val res = httpResponse.body!!
            val json = res.string()
            val query = JSON.parseObject(json)
            val config = query?.getJSONObject("data")
            // Only this key differs from EmailAddrFetcher; both read the same getConfigGlobal
            // reply.
            email = config?.getString("emailFeedback")
        } catch (e: Exception) {
            email = null
            e.printStackTrace()
        }
        return email


    }
}
