package com.app.alescore

import unnamed.HelperUtils

class SaveCompleteAction(private val activity: CollectBKPlayerManagerActivity, private val finishAfter: Boolean) : Function0<Unit> {

    override fun invoke() {
        HelperUtils.notifyCollectChanged(activity.activity, 8, 1, null)
        activity.closeLoading()
        if (finishAfter) {
            activity.finish()
        }
    }

}
