package com.app.alescore

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class CollectBKPlayerCollectChangedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when(intent.action){
            "ACTION_COLLECT_CHANGED" -> {
                // the changed type is read but not acted on here
                intent.getIntExtra("type", -1)
            }
        }
    }
}
