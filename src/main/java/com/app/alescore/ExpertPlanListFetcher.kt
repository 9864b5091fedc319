/*
 * Fetches one expert's plan list with a single POST and reshapes it for a list adapter. The
 * request parameters come from the activity's member id and selected odds. The response is parsed
 * with fastjson, and data.planList is rebuilt: each plan gets itemType 0 and a placeholder matchVo
 * if it lacks one. A single itemType 20 entry goes before the first plan whose local status is 2.
 * With no game type filter, the activity's has flags are also recomputed, and any exception is
 * printed and yields null.
 */
package com.app.alescore

import com.app.alescore.fragment.FragmentMainFootballPage
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

class ExpertPlanListFetcher(
    private val activity: ExploreProUserHomeActivity // 持有所属页面实例
) : suspend (CoroutineScope) -> JSONObject? {

    override suspend operator fun invoke(scope: CoroutineScope): JSONObject? {
        // getIntValue gives 0 for a missing key, and a null selectedOdds also gives 0, so either
        // case means no filter.
        val gameType = activity.selectedOdds?.getIntValue("gameType") ?: 0
        // 准备请求参数
        val params = MainActivity.createCommonForNet(activity.activity, "getExpertPlanList").apply {
            put("contentType", 1)
            put("memberId", activity.memberId)
            put("pageNo", 1)
            // Page 1 with size 1000 is the only page requested.
            put("pageSize", 1000)
            put("free", activity.selectedOdds?.getBoolean("free"))
            // 仅接受 0..4 的玩法类型，其余传 null
            if (gameType in 0..4) {
                put("gameType", gameType)
            } else {
                // For example, a gameType of 7 is sent as null, not 7.
                put("gameType", null)
            }
        }

        return try {
            // 发送网络请求
            val postParams = params.toJSONString()
            val httpRequest = HttpRequest("https://api.sportsdata.example/league/data", null, null, null, postParams, null, 0)
            val httpClient = HttpClient(httpRequest)
            val result = httpClient.execute().body!!.string()
            val jsonObj = JSON.parseObject(result)

            // 预处理方案列表
            val data = jsonObj?.getJSONObject("data")
            // If data or planList is missing, jsonObj is returned without changes.
            data?.getJSONArray("planList")?.let { planList ->
                val newArray = JSONArray()
                // Stays true after the first divider, so at most one divider is inserted.
                var planTag = false

                // 重置状态标记（未筛选玩法时执行）
                if (gameType == 0) {
                    // The flags are reset only when unfiltered, so a filtered request keeps the
                    // flags from the last unfiltered one.
                    activity.hasOuPei = false
                    activity.hasYaPan = false
                    activity.hasDaXiaoQiu = false
                    activity.hasCorner = false
                    activity.hasFree = false
                }

                // 遍历方案数据
                for (index in 0 until planList.size) {
                    val planObj = planList.getJSONObject(index)
                    // 处理 matchVo 为空的情况
                    planObj.getJSONObject("matchVo") ?: run {
                        // This placeholder keeps the later getJSONObject("matchVo") call from
                        // returning null.
                        val matchInfo = JSONObject().apply { put("matchId", "-1") }
                        planObj.put("matchVo", matchInfo)
                    }

                    // 未筛选玩法时统计方案类型
                    if (gameType == 0) {
                        val price = planObj.getDouble("price")
                        if (price == 0.0) activity.hasFree = true

                        // Game types outside 1..4 set no flag.
                        when (planObj.getIntValue("gameType")) {
                            1 -> activity.hasOuPei = true      // 欧赔
                            2 -> activity.hasYaPan = true      // 亚盘
                            3 -> activity.hasDaXiaoQiu = true  // 大小球
                            4 -> activity.hasCorner = true     // 角球
                        }
                    }

                    // 标记 itemType=0
                    planObj.put("itemType", 0)

                    // 在首个状态分组为 2 的方案前插入分隔项
                    if (!planTag) {
                        val status = planObj.getJSONObject("matchVo").getIntValue("status")
                        // For example, local statuses [1, 1, 2, 2] give [p1, p2, divider, p3, p4].
                        if (FragmentMainFootballPage.toLocalStatus(status) == 2) {
                            planTag = true

                            val divider = JSONObject().apply {
                                put("itemType", 20)
                            }
                            newArray.add(divider)
                        }
                    }

                    newArray.add(planObj)
                }

                // 更新处理后的 planList
                data?.put("planList", newArray)
            }

            jsonObj
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
