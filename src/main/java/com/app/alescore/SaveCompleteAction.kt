package com.app.alescore

import unnamed.CollectManager

/**
 * Run when the saved order of a followed list (collect type 6 teams, 8 players) has been synced:
 * tells the lists, closes loading and, if asked, finishes the manager screen.
 */
class SaveCompleteAction(
    private val owner: BaseActivity,
    private val type: Int,
    private val finishAfter: Boolean
) : () -> Unit {
    override fun invoke() {
        CollectManager.sendCollectNetFinish(owner.activity, type, 1, null)
        owner.closeLoading()
        if (finishAfter) {
            owner.finish()
        }
    }
}
