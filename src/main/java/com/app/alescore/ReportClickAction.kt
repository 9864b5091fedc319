/*
 * Sends a task-finish broadcast with code 4 for non-null data, and ignores null.
 */
package com.app.alescore

import com.alibaba.fastjson.JSONObject

object ReportClickAction : Function1<JSONObject?, Unit> {
    override fun invoke(data: JSONObject?) {
        data?.let {
            MainActivity.Companion.sendTaskFinishBroadcast(4, it)
        }
    }
}
