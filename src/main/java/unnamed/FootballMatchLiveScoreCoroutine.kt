/*
 * invoke runs fetch on the IO dispatcher and switches to Main only when fetch returns true, then
 * redraws every card in fbViewMap. fetch reads match ids from the cards' tag objects and writes
 * the live fields back into those same objects. The tags are therefore written off the main thread
 * and read on it by fillMatchView.
 */
package unnamed

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.app.alescore.MainActivity
import com.app.alescore.service.FloatService
import com.zhy.http.okhttp.request.PostStringRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Football counterpart of BkMatchLiveScoreCoroutine: fetches the live scores of the football cards
 * (getMatchListLiveScore), writes them into the cards' match objects and redraws the cards when
 * any changed.
 */
class FootballMatchLiveScoreCoroutine(private val service: FloatService) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (withContext(Dispatchers.IO) { fetch() }) {
            withContext(Dispatchers.Main) {
                for (view in service.fbViewMap.values) {
                    service.fillMatchView(view)
                }
            }
        }
    }

    private fun fetch(): Boolean {
        val matchIds = JSONArray()
        for (view in service.fbViewMap.values) {
            // Views whose tag is not a JSONObject are skipped. If no card has one, no request is
            // sent and fetch returns false.
            val match = view.tag as? JSONObject ?: continue
            matchIds.add(match.getLongValue("matchId"))
        }
        if (matchIds.isEmpty()) return false
        val params = MainActivity.createCommonForNet(service, "getMatchListLiveScore")
        params["matchIdList"] = matchIds
        return try {
            val options = mutableMapOf("logRequest" to "false", "logHeader" to "false", "logResponse" to "false")
            val request = PostStringRequest("https://api.sports-feed.example/league/data", null, null, options, params.toJSONString(), null, 0)
            // A response without data or matchIdLiveMap returns false. A null body fails at the !!
            // and is caught below, as are network and parse errors, so the result is also false.
            val liveMap = JSON.parseObject(HttpClient(request).execute().body!!.string())
                ?.getJSONObject("data")?.getJSONObject("matchIdLiveMap") ?: return false
            var changed = false
            for (key in liveMap.keys) {
                // Keys are parsed as match ids, and an id whose card is no longer in fbViewMap is
                // skipped. A non-numeric key throws and is caught, so fetch returns false even
                // after earlier matches were written.
                val match = service.fbViewMap[key.toLong()]?.tag as? JSONObject ?: continue
                val live = liveMap.getJSONObject(key)
                // getIntValue gives 0 when status is missing. The other fields are copied as they
                // are, including null.
                match["status"] = live.getIntValue("status")
                match["score"] = live["score"]
                match["elapsedTime"] = live.getString("elapsedTime")
                match["corner"] = live["corner"]
                match["card"] = live["card"]
                match["extraScore"] = live["extraScore"]
                // changed becomes true for any known match that is written, even if its values did
                // not differ.
                changed = true
            }
            changed
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
