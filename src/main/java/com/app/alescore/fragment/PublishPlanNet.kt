/*
 * Builds and posts the request that publishes an expert plan, reading everything from the editor
 * fragment's state. It puts in the title, the HTML content, a fixed content type of 2 and the
 * price, then derives the pay type from the stored price and the buy type. The selected match's
 * odds fields become at most one plan item, which holds a game type and an encoded item string and
 * goes into planItemList. The whole object is posted as JSON, and the parsed reply is returned, or
 * null when the request or parsing throws.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import com.alibaba.fastjson.util.TypeUtils as TypeCasts

class PublishPlanNet(
    private val edit: FragmentYuCeEdit
) : suspend (CoroutineScope) -> JsonObject? {
    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        val param = MainActivity.createCommonForNet(edit.activity, "expertPublishPlan")
        param.put("title", edit.titleInputString)
        param.put("content", edit.htmlString)
        param.put("contentType", 2)
        // A null price is sent as 0.0. The pay type then reads this stored value back: price 0
        // gives 0, while price 10 gives 2 with buy type 1, 3 with buy type 2 and 1 with any other
        // buy type.
        param.put("price", edit.price?.toDouble() ?: 0.0)
        // A free plan gets pay type 0; otherwise the pay type follows the buy type
        param.put(
            "planPayType", if (param.getDouble("price") == 0.0) { 0 }
            else if (edit.buyType == 1) { 2} else if (edit.buyType == 2) { 3} else { 1 })
        // The list ends with at most one item. Odds kinds 0, 2 and 3 add none when neither
        // selectedWin nor selectedLose is present, and the fallback branch always adds one.
        val planItemList = JsonArray()
        val matchItem = edit.match
        // The selected odds kind decides the game type and the item format
        when (matchItem?.let { TypeCasts.castToInt(it.get("selectedOdds")) } ?: -1) {
            // Odds kind 0 maps to game type 2. The item is gameType:outcome-[over odds]-outcome
            // odds, where outcome is 3 for a win and 0 for a loss, and a win is used when both
            // keys exist. For example, over odds 2.5 and win odds 1.9 give 2:3-[2.5]-1.9.
            0 -> {
                if (matchItem?.containsKey("selectedWin") == true) {
                    val planItem = JsonObject()
                    planItem.put("gameType", 2)
                    planItem.put(
                        "item",
                        "2:3-[${matchItem.getDouble("selectedOverOdds")}]-${matchItem.getDouble("selectedWinOdds")}")
                    planItem.put("leagueId", matchItem.getLong("leagueId"))
                    planItem.put("matchId", matchItem.getLong("matchId"))
                    planItemList.add(planItem)
                } else if (matchItem?.containsKey("selectedLose") == true) {
                    val planItem = JsonObject()
                    planItem.put("gameType", 2)
                    planItem.put(
                        "item",
                        "2:0-[${matchItem.getDouble("selectedOverOdds")}]-${matchItem.getDouble("selectedLoseOdds")}")
                    planItem.put("leagueId", matchItem.getLong("leagueId"))
                    planItem.put("matchId", matchItem.getLong("matchId"))
                    planItemList.add(planItem)
                }
            }
            // This branch uses the same layout with game type 3. For example, a selected loss with
            // over odds 0.75 and loss odds 2.1 gives 3:0-[0.75]-2.1.
            2 -> {
                if (matchItem?.containsKey("selectedWin") == true) {
                    val planItem = JsonObject()
                    planItem.put("gameType", 3)
                    planItem.put(
                        "item",
                        "3:3-[${matchItem.getDouble("selectedOverOdds")}]-${matchItem.getDouble("selectedWinOdds")}")
                    planItem.put("leagueId", matchItem.getLong("leagueId"))
                    planItem.put("matchId", matchItem.getLong("matchId"))
                    planItemList.add(planItem)
                } else if (matchItem?.containsKey("selectedLose") == true) {
                    val planItem = JsonObject()
                    planItem.put("gameType", 3)
                    planItem.put(
                        "item",
                        "3:0-[${matchItem.getDouble("selectedOverOdds")}]-${matchItem.getDouble("selectedLoseOdds")}")
                    planItem.put("leagueId", matchItem.getLong("leagueId"))
                    planItem.put("matchId", matchItem.getLong("matchId"))
                    planItemList.add(planItem)
                }
            }
            // This branch uses the same layout with game type 4.
            3 -> {
                if (matchItem?.containsKey("selectedWin") == true) {
                    val planItem = JsonObject()
                    planItem.put("gameType", 4)
                    planItem.put(
                        "item",
                        "4:3-[${matchItem.getDouble("selectedOverOdds")}]-${matchItem.getDouble("selectedWinOdds")}")
                    planItem.put("leagueId", matchItem.getLong("leagueId"))
                    planItem.put("matchId", matchItem.getLong("matchId"))
                    planItemList.add(planItem)
                } else if (matchItem?.containsKey("selectedLose") == true) {
                    val planItem = JsonObject()
                    planItem.put("gameType", 4)
                    planItem.put(
                        "item",
                        "4:0-[${matchItem.getDouble("selectedOverOdds")}]-${matchItem.getDouble("selectedLoseOdds")}")
                    planItem.put("leagueId", matchItem.getLong("leagueId"))
                    planItem.put("matchId", matchItem.getLong("matchId"))
                    planItemList.add(planItem)
                }
            }
            else -> {
                // Any other odds kind becomes game type 1 with comma-separated outcome-odds pairs
                // in win, over, lose order. This includes odds kind 1 and the -1 produced when the
                // match or its selectedOdds value is missing.
                var item = "1:"
                if (matchItem?.containsKey("selectedWin") == true) {
                    item = "${item}3-${matchItem.getDouble("selectedWinOdds")},"
                }
                if (matchItem?.containsKey("selectedOver") == true) {
                    item = "${item}1-${matchItem.getDouble("selectedOverOdds")},"
                }
                if (matchItem?.containsKey("selectedLose") == true) {
                    item = "${item}0-${matchItem.getDouble("selectedLoseOdds")},"
                }
                val planItem = JsonObject()
                planItem.put("gameType", 1)
                // Dropping the last character removes the trailing comma, so win 1.8 and lose 4.0
                // give 1:3-1.8,0-4.0. With nothing selected the string is 1:, and trimming leaves
                // 1.
                planItem.put("item", item.substring(0, item.length - 1))
                planItem.put("leagueId", matchItem?.getLong("leagueId"))
                planItem.put("matchId", matchItem?.getLong("matchId"))
                planItemList.add(planItem)
            }
        }
        param.put("planItemList", planItemList)
        return try {
            val request =
                HttpRequest("https://api.sportsdata.example/league/data", null, null, null, param.toJSONString(), null, 0)
            val connection = HttpClient(request).execute()
            // As in the other request classes, a null body or any thrown error is printed and
            // turned into a null result.
            JsonParser.parseObject(connection.body!!.string())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
