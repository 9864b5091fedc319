package com.app.alescore

import unnamed.CollectManager

class SaveCompleteAction(
    private val owner: CollectBKTeamManagerActivity,
    private val finishAfter: Boolean
) : () -> Unit {
    override fun invoke() {
        CollectManager.sendCollectNetFinish(owner.activity, 6, 1, null)
        owner.closeLoading()
        if (finishAfter) {
            owner.finish()
        }
    }
}
