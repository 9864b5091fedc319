package com.app.alescore

import unnamed.CollectManager

/** Run when the saved team order has been synced: tells the lists, closes loading, maybe finishes. */
class SaveCompleteCallback(
    private val owner: CollectTeamManagerActivity,
    private val finishAfter: Boolean
) : () -> Unit {
    override fun invoke() {
        CollectManager.sendCollectNetFinish(owner.activity, 5, 1, null)
        owner.closeLoading()
        if (finishAfter) {
            owner.finish()
        }
    }
}
