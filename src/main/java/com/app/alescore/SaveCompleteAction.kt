package com.app.alescore

import unnamed.CollectManager

class SaveCompleteAction(private val activity: CollectBKPlayerManagerActivity, private val finishAfter: Boolean) : Function0<Unit> {

    override fun invoke() {
        CollectManager.INSTANCE.sendCollectNetFinish(activity.activity, 8, 1, null)
        activity.closeLoading()
        if (finishAfter) {
            activity.finish()
        }
    }

}
