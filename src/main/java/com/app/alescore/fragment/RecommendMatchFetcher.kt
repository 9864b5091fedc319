package com.app.alescore.fragment

import com.app.alescore.MainActivity
import unnamed.CoroutineScope
import unnamed.HttpClient
import unnamed.HttpRequest
import unnamed.JsonObject
import unnamed.JsonParser
import java.util.concurrent.atomic.AtomicReference

class RecommendMatchFetcher(
    private val fragment: FragmentCollectBasketballMatch,
    private val clientRef: AtomicReference<HttpClient?>
) : suspend (CoroutineScope) -> JsonObject? {
    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        val params = MainActivity.createCommonForNet(fragment.activity, "getBkRecommendMatch")
        params["pageNo"] = 1
        params["pageSize"] = 30
        val req = HttpRequest(
            "https://api.matchfeed.example/league/data",
            null,
            null,
            mutableMapOf("retry" to "3"),
            params.toJsonString(),
            null,
            0
        )
        clientRef.set(HttpClient(req))
        return try {
            val res = clientRef.get()!!.execute().body!!
            val json: JsonObject? = JsonParser.parseObject(res.string())
            val data = json?.getJsonObject("data")
            val matchList = data?.getJsonArray("matchList")
            if (matchList != null) {
                for (i in 0 until matchList.size) {
                    val match = matchList.getJsonObject(i)
                    match["collected"] = 0
                }
            }
            json
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
