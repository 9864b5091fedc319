/*
 * Posts an expertPublishPlan request built from the edit fragment's title, HTML content, price,
 * buy type and selected match. The match's selectedOdds value decides how its chosen odds are
 * encoded into a planItemList entry. Any failure while sending or parsing yields null.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import com.alibaba.fastjson.util.TypeUtils as NumberParser

internal class SendPlanRequest(private val edit: FragmentFangAnEdit) : suspend (CoroutineScope) -> JsonObject? {

    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        val params = MainActivity.Companion.createCommonForNet(edit.activity, "expertPublishPlan")
        params.put("title", edit.titleInputString)
        params.put("content", edit.htmlString)
        params.put("contentType", 1)
        // A null price is sent as 0.0, which the pay-type rule below then treats as free.
        params.put("price", edit.price?.toDouble() ?: 0.0)
        // A free plan has pay type 0; otherwise the pay type follows the buy type
        params.put("planPayType", when {
            params.getDouble("price") == 0.0 -> 0
            edit.buyType == 1 -> 2
            edit.buyType == 2 -> 3
            else -> 1
        })

        val list = JsonArray()
        val match = edit.match
        // Builds the item text as the prefix, then key1's odds, "]-", then key2's odds. For
        // example, "3:3-[" with 2.5 and 1.9 gives "3:3-[2.5]-1.9". An absent key is written as
        // "null".
        fun addItem(gameType: Int, content: String, key1: String, key2: String) {
            val item = JsonObject()
            item.put("gameType", gameType)
            item.put("item", content + match?.getDouble(key1) + "]-" + match?.getDouble(key2))
            item.put("leagueId", match?.getLong("leagueId"))
            item.put("matchId", match?.getLong("matchId"))
            list.add(item)
        }
        // A null match selects -1. Both that case and any selectedOdds other than 0, 2 or 3 take
        // the else branch.
        when (match?.let { NumberParser.castToInt(it["selectedOdds"]) } ?: -1) {
            0 -> {
                // selectedWin is checked before selectedLose, so only the win odds are sent when
                // both are set. With neither set, no item is added and planItemList stays empty.
                if (match?.containsKey("selectedWin") == true) {
                    addItem(2, "2:3-[", "selectedOverOdds", "selectedWinOdds")
                } else if (match?.containsKey("selectedLose") == true) {
                    addItem(2, "2:0-[", "selectedOverOdds", "selectedLoseOdds")
                }
            }
            2 -> {
                if (match?.containsKey("selectedWin") == true) {
                    addItem(3, "3:3-[", "selectedOverOdds", "selectedWinOdds")
                } else if (match?.containsKey("selectedLose") == true) {
                    addItem(3, "3:0-[", "selectedOverOdds", "selectedLoseOdds")
                }
            }
            3 -> {
                if (match?.containsKey("selectedWin") == true) {
                    addItem(4, "4:3-[", "selectedOverOdds", "selectedWinOdds")
                } else if (match?.containsKey("selectedLose") == true) {
                    addItem(4, "4:0-[", "selectedOverOdds", "selectedLoseOdds")
                }
            }
            else -> {
                // Each selected outcome is appended in win, over, lose order. For example, win 2.1
                // and lose 3.4 give "1:3-2.1,0-3.4,".
                var content = "1:"
                if (match?.containsKey("selectedWin") == true) content += "3-" + match?.getDouble("selectedWinOdds") + ","
                if (match?.containsKey("selectedOver") == true) content += "1-" + match?.getDouble("selectedOverOdds") + ","
                if (match?.containsKey("selectedLose") == true) content += "0-" + match?.getDouble("selectedLoseOdds") + ","
                val item = JsonObject()
                item.put("gameType", 1)
                // Drop the trailing separator
                item.put("item", content.substring(0, content.length - 1))
                item.put("leagueId", match?.getLong("leagueId"))
                item.put("matchId", match?.getLong("matchId"))
                list.add(item)
            }
        }
        params.put("planItemList", list)
        val r = try {
            JsonParser.parseObject(HttpClient(HttpRequest("https://api.sportsdata.example/league/data", null, null, null, params.toJSONString(), null, 0)).execute().body!!.string())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        return r
    }
}
