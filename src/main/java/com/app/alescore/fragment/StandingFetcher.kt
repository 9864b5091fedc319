/*
 * Loads a match's standings with one blocking POST for "getMatchStanding", as a suspend function
 * object that takes a CoroutineScope. The match id comes from the fragment's info, and the
 * "upAndDown" value comes from the tag of its quanChang view. It returns data.teamStandingMap, or
 * null when any level is missing or the request throws.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.app.alescore.MainActivity
import com.app.alescore.widget.SafeTextView
import com.supascore.app.R
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest

    class StandingFetcher(
        private val fragment: FragmentFootballTongJi
    ) : suspend (CoroutineScope) -> JSONObject? {
        override suspend fun invoke(scope: CoroutineScope): JSONObject? {
            // Build request parameters
            val params = MainActivity.createCommonForNet(fragment.activity, "getMatchStanding").apply {
                put("matchId", fragment.info?.getLongValue("matchId"))
                // Read outside the try, so a missing view or a non-Int tag throws to the caller
                // instead of returning null.
                put("upAndDown", fragment.requireView().findViewById<SafeTextView>(R.id.quanChang)?.tag as Int)
            }

            try {
                // Execute HTTP request
                val request = HttpRequest("https://api.matchfeed.example/league/data", null, null, null, params.toJSONString(), null, 0)
                val response = HttpClient(request).execute().body!!

                // Parse response data
                return JSON.parseObject(response.string())
                    ?.getJSONObject("data")
                    ?.getJSONObject("teamStandingMap")
            } catch (e: Exception) {
                // The failure is only logged, and control falls through to the null return below.
                e.printStackTrace()
            }

            return null
        }
    }
