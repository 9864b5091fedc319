package com.app.alescore.fragment

import com.app.alescore.MainActivity
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.ParamsBuilder
import unnamed.PrefsUtils
import kotlin.jvm.internal.Ref
import unnamed.CoroutineUtils.log

/**
 * Fetches the live scores of the listed matches and merges them into the fragment's match map.
 * Returns whether any match was updated.
 */
class MatchListLiveScoreUpdate(
    private val fragment: FragmentMainFootballPage,
    private val requestRef: Ref.ObjectRef<HttpClient>
) {
    /**
     * Runs a synchronous request and blocks the calling thread until it returns. It returns true
     * once at least one listed match has taken new live data, and false otherwise.
     */
    fun update(): Boolean {
        val paramMap = ParamsBuilder.build(
            fragment.activity,
            "activity",
            MainActivity.Companion,
            fragment.activity,
            "getMatchListLiveScore",
            "matchIdList",
            null
        )
        val result = try {
            val optionMap = mutableMapOf<String, String>()
            optionMap["logRequest"] = "false"
            optionMap["logHeader"] = "false"
            optionMap["logResponse"] = "false"
            // The parameter map is serialised to a JSON string and sent as the body of the POST.
            val httpRequest = HttpRequest(
                "https://api.matchfeed.example/league/data",
                null,
                null,
                optionMap,
                paramMap.toJSONString(),
                null,
                0
            )
            val httpClient = HttpClient(httpRequest)
            // Both timeouts are 6000 ms, so a stalled call throws, the catch below handles it, and
            // the update returns false.
            httpClient.connectTimeout = 6000L
            httpClient.readTimeout = 6000L
            // The client is stored in the shared reference before the call runs, so any holder of
            // requestRef can reach the request while it is in progress.
            requestRef.element = httpClient
            val httpResponse = requestRef.element!!.execute()
            val content = httpResponse.body!!
            val contentJsonObject = JsonParser.parseObject(content.string())
            // A missing "data" object or a missing "matchIdLiveMap" ends the update with false,
            // and no match is changed.
            val dataJsonObject = contentJsonObject.getJSONObject("data") ?: return false
            val matchIdLiveScoreMap = dataJsonObject.getJSONObject("matchIdLiveMap")
            if (matchIdLiveScoreMap?.keys == null) return false
            var hasUpdate = false
            val scoreMapKeys = matchIdLiveScoreMap.keys
            // Ids that have no entry in fragment.mainMap are skipped. For example, if three ids
            // come back and two of them are listed, those two are updated and the result is true.
            scoreMapKeys.forEach {
                val target = fragment.mainMap[it] as JsonObject?
                if (target != null) {
                    val src = matchIdLiveScoreMap.getJSONObject(it)
                    target.put("elapsedTime", src.getString("elapsedTime"))
                    // The old status is read before it is overwritten, and the old score is read
                    // the same way below.
                    val oldStatus = target.getInteger("status")
                    val newStatus = src.getInteger("status")
                    target.put("status", newStatus)
                    val oldScore = target.get("score")
                    target.put("corner", src.getString("corner"))
                    target.put("score", src.get("score"))
                    target.put("card", src.get("card"))

                    if (PrefsUtils.isLoggedIn(fragment.activity)) {
                        val startScHomeCollection = target.getInteger("collected")
                    }

                    val nowTime = System.currentTimeMillis()
                    // The current wall-clock time in milliseconds is stamped on each match this
                    // pass changes.
                    target.put("updateTime", nowTime)
                    hasUpdate = true
                }
            }
            hasUpdate
        } catch (e: Exception) {
            // Any failure makes the update return false after the stack trace and a log line are
            // written. This covers a network error, an empty body, unparsable JSON or an entry of
            // the wrong shape.
            e.printStackTrace()
            false.also {
                log("\u6570\u636e\u6e90\u6539\u53d8\uff0c\u653e\u5f03\u672c\u6b21\u5237\u65b0!!!!!!!!!!!!!!!!!")
            }
        }
        return result
    }
}
