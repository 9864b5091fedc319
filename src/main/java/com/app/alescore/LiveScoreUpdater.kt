/*
 * Fetches live scores and writes them into the matching entries of the list activity's mainMap. It
 * posts the built params with 6-second timeouts, parses the JSON response and walks
 * matchIdLiveMap. For each known match, it copies the live fields, lets tryAddGoal compare the old
 * and new state, and stamps the update time. It returns true only if at least one match was
 * updated.
 */
package com.app.alescore

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import unnamed.CoroutineUtils
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.ParamsBuilder
import unnamed.PrefsUtils

class LiveScoreUpdater(
    private val listActivity: FBLeagueMatchListActivity,
    private val httpRef: AtomicReference<HttpClient?>
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val activity = listActivity.activity
        val params = ParamsBuilder.build(
            activity, "activity", MainActivity.Companion, activity,
            "getMatchListLiveScore", "matchIdList", null
        );

        var updated = false;
        try {
            val options: MutableMap<String, String> = LinkedHashMap()
            options["logRequest"] = "false"
            options["logHeader"] = "false"
            options["logResponse"] = "false"
            val ss = "https://api.sports-data.example/league/data";

            val client = HttpClient(HttpRequest(ss, null, null, options, params.toJSONString(), null, 0));
            client.readTimeout = 6000L;
            client.connectTimeout = 6000L;
            // Published before execute, so anything else holding this reference can cancel the
            // request while it runs.
            httpRef.set(client);

            val result = httpRef.get()!!.execute();
            val response = result.body;

            val liveScoreOfTeam = JsonParser.parseObject(response!!.string());

            // A missing data object returns false at once. An empty matchIdLiveMap also ends with
            // false, because the loop never sets updated.
            val data: JsonObject = liveScoreOfTeam.getJSONObject("data") ?: return false;
            val matchIdLiveMap = data.getJSONObject("matchIdLiveMap");
            if (matchIdLiveMap?.keys == null) return false;
            var added = false;
            for (matchId in matchIdLiveMap.keys) {
                // Ids that are absent from mainMap are skipped, not added.
                val game: JsonObject = listActivity.mainMap.get(matchId) as JsonObject? ?: continue;
                val liveGame: JsonObject = matchIdLiveMap.getJSONObject(matchId);

                game.put("elapsedTime", liveGame.getString("elapsedTime"));
                // Old status and score are read before they are overwritten, so tryAddGoal can
                // compare the old values with the new ones.
                val oldStatus = game.getInteger("status");
                game.put("status", liveGame.getInteger("status"));
                val oldScore = game.getJSONArray("score");
                game.put("corner", liveGame.getString("corner"));
                game.put("score", liveGame.getJSONArray("score"));
                game.put("card", liveGame.getJSONArray("card"));
                if (PrefsUtils.isLoggedIn(listActivity.activity)) {
                    game.getInteger("collected");
                }

                // The returned flag is fed into the next call, so later matches see whether an
                // earlier one already added a goal.
                added = listActivity.tryAddGoal(game, oldStatus, oldScore, added);
                game.put("updateTime", System.currentTimeMillis());
                updated = true;
            }
        } catch (e: Exception) {
            e.printStackTrace();
            CoroutineUtils.log("\u6570\u636e\u6e90\u6539\u53d8\uff0c\u653e\u5f03\u672c\u6b21\u5237\u65b0!!!!!!!!!!!!!!!!!");
            updated = false;
        }

        return updated;
    }
}
