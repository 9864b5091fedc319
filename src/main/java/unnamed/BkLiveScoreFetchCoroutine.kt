/*
 * Gathers matchIds from the tagged views, posts them in one request, and writes the returned live
 * fields back into those same tag objects. Returns true only when at least one returned id matched
 * a tagged view. An empty id list, missing data or any exception gives false.
 */
package unnamed

import com.app.alescore.MainActivity
import com.app.alescore.fragment.FragmentMainBasketballPage
import com.app.alescore.service.FloatService
import com.alibaba.fastjson.JSON as JsonParser
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import java.util.LinkedHashMap

class BkLiveScoreFetchCoroutine(private val service: FloatService) {
    fun fetch(): Boolean {
        val matchIds = JsonArray()
        for (view in service.bkViewMap.values) {
            // Views without a JsonObject tag are skipped, and so are matches whose status type is
            // 2.
            val match = view.tag as? JsonObject ?: continue
            if (FragmentMainBasketballPage.getLocalMatchStatus(match.getInteger("status")) == 2) continue
            val matchId = match.getLong("matchId")
            matchIds.add(matchId)
        }
        // With no eligible matches, no network call is made at all.
        if (matchIds.isEmpty()) return false
        val params = MainActivity.createCommonForNet(service, "getBkMatchListLiveScore")
        params.put("matchIdList", matchIds)
        var changed = false
        try {
            val options: MutableMap<String, String> = LinkedHashMap()
            // Request, header and response logging are all switched off for this call.
            options["logRequest"] = "false"
            options["logHeader"] = "false"
            options["logResponse"] = "false"
            val request = HttpRequest(
                "https://api.sports-feed.example/league/data", null, null,
                options, params.toJSONString(), null, 0
            )
            val client = HttpClient(request)
            client.readTimeout = 6000L
            client.connectTimeout = 6000L
            val response = client.execute().body!!
            // If the data or matchIdLiveMap object is missing, the fetch ends with false and no
            // tags are touched.
            val data = JsonParser.parseObject(response.string()).getJSONObject("data") ?: return false
            val dataMap = data.getJSONObject("matchIdLiveMap")
            val keys = dataMap?.keys ?: return false
            for (next in keys) {
                // Keys are parsed to Long to match bkViewMap's keys. A non-numeric key throws and
                // is caught below, returning false even when earlier matches were already updated.
                val view = service.bkViewMap[next.toLong()]
                val match = view?.tag as? JsonObject ?: continue
                val live = dataMap.getJSONObject(next)
                match.put("status", live.getInteger("status"))
                match.put("statusDesc", live.getString("statusDesc"))
                match.put("score", live.get("score"))
                match.put("extraScore", live.get("extraScore"))
                match.put("remainTime", live.getString("remainTime"))
                changed = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return changed
    }
}
