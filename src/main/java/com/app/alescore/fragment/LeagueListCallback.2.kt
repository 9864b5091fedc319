package com.app.alescore.fragment

import com.app.alescore.util.AppUiUtils
import unnamed.Call
import unnamed.CollectManager
import unnamed.HttpResponse
import unnamed.JsonObject
import unnamed.ResponseCallback
import unnamed.ResponseParser

class SearchAllLeagueListCallback(private val group: JsonObject, private val all: FragmentSearchFBResultAll) : ResponseCallback() {

    override fun c(result: Any?, id: Int) {
        var success = false
        if (result != null) {
            val qg = result as JsonObject?
            if ("1" == qg?.y("code")) {
                val dataObj = qg.v("data")
                if (dataObj != null) {
                    val leagueList = dataObj.u("leagueList")
                    if (AppUiUtils.isListNotEmpty(leagueList)) {
                        success = true
                        group.apply {
                            put("data", leagueList)
                            put("status", 3)
                            if (o("open_all")) {
                                val leagueList =
                                    u("data").r(
                                        JsonObject::class.java
                                    )
                                val i = all.adapter.data.indexOf(this)
                                if (i >= 0) {
                                    all.adapter.data.addAll(i + 1, leagueList)
                                    all.adapter.notifyItemRangeInserted(i + 1, leagueList.size)
                                    all.scrollToPosition(i)
                                }
                            }
                        }
                    } else {
                        group.apply {
                            put("status", 2)
                            put("data", null)
                        }
                        all.adapter.notifyDataSetChanged()
                        return
                    }
                }
            }
        }
        if (!success) {
            resetItem(group)
        }
    }

    override fun d(response: HttpResponse, id: Int): Any {
        val qg = ResponseParser.a(response.i)
        val leagueList = qg.v("data").u("leagueList")
        for (i in 0 until leagueList.size()) {
            leagueList.o(i).apply {
                put("itemType", 5)
                put("collected", if (CollectManager.isCollected(3, w("id"))) 1 else 0)
            }
        }
        return qg
    }

    override fun b(call: Call, e: Exception, id: Int) {
        resetItem(group)
    }

    fun resetItem(group: JsonObject) {
        group.apply {
            put("status", 1)
            put("data", null)
        }
        all.adapter.notifyDataSetChanged()
    }
}
