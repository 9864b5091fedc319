/*
 * Reads the 20 most recently viewed football leagues for the current language from the local
 * LeagueHistory table. It then asks the server for fresh details on those league ids and copies
 * them onto the matching rows in place. The stored rows are returned even when the network step
 * fails, because its errors are swallowed silently.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import com.app.alescore.app.MyApp
import com.app.alescore.bean.LeagueHistory
import com.app.alescore.greendao.LeagueHistoryDao
import com.app.alescore.util.AppUiUtils
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.PrefsUtils

suspend fun loadLeagueHistory(football: FragmentDataFootball):List<LeagueHistory> {
    var session = MyApp.instance.daoSession
    val leagueHistoryDao = session.leagueHistoryDao
    val queryBuilder = leagueHistoryDao.queryBuilder()
    // Only rows of type 0 in the language saved in prefs are read.
    queryBuilder.where(
        LeagueHistoryDao.Properties.Language.eq(PrefsUtils.getLanguage(football.activity)),
        LeagueHistoryDao.Properties.Type.eq(0)
    )
    // Newest ViewTime comes first, and limit(20) keeps the list to at most 20 rows.
    queryBuilder.orderDesc(LeagueHistoryDao.Properties.ViewTime)
    queryBuilder.limit(20)
    var list = queryBuilder.list()
    // histories is the same list object, so the changes made in the loop below show up in the
    // returned value.
    var histories = list
    if (AppUiUtils.isCollectionNotEmpty(list)) {
        var dataArray = JsonArray()
        val len: Int = list.size - 1
        for (i in 0..len) {
            // Ids are sent in view-time order, and a row with a null leagueId adds a null entry.
            dataArray.add(list[i].leagueId)
        }
        var qg = MainActivity.createCommonForNet(
            football.activity, "getHotLeagueList"
        )
        qg.put("leagueIdList",dataArray)
        try{    val ce = HttpClient(HttpRequest("https://api.sportsdata.example/league/data",
            null, null, null, qg.toJSONString(), null, 0)).execute()
            // A missing body, data object or leagueList leaves leagueList null, so the merge is
            // skipped.
            var leagueList = JsonParser.parseObject(ce.body?.string())?.getJSONObject("data")?.getJSONArray("leagueList")
            kotlin.run {
                // return@run leaves only the run block, so the function still returns the local
                // rows.
                leagueList ?: return@run
                var symbol: JsonObject
                val lenS = leagueList.size - 1
                for(element in 0..lenS){
                    symbol = leagueList.getJSONObject(element)
                    var len3 = list.size-1
                    // Each server league is matched by a linear scan of local rows; 20 leagues by
                    // 20 rows is at most 400 checks.
                    for (i in 0..len3){
                        if(list[i].leagueId != null && list[i].leagueId == symbol.getLongValue("id")){
                            list[i].leagueLogo = symbol.getString("logo")
                            list[i].leagueName = symbol.getString("name")
                            list[i].leagueId = symbol.getLongValue("id")
                            list[i].count = symbol.getIntValue("matchCount")
                            list[i].type = 0
                            // break stops at the first match, so a second local row with the same
                            // id keeps its stored values.
                            break
                        }
                    }

                }
            }
        }catch (e:Exception ){
        }

    }
    return histories
}
