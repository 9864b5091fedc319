/*
 * Handles broadcasts, and for the "ACTION_COLLECT_CHANGED" action reads the integer "type" extra,
 * using -1 when it is absent; any other action is ignored.
 */
package com.app.alescore

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class CollectBKTeamCollectChangedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "ACTION_COLLECT_CHANGED" -> {
                intent.getIntExtra("type", -1)
            }
        }
    }
}
