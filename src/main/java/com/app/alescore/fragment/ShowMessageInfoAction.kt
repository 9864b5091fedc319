/*
 * Callback that opens MyExplorerMessageInfoActivity for a received message id and does nothing for
 * a null id.
 */
package com.app.alescore.fragment

import com.app.alescore.MyExplorerMessageInfoActivity

internal class ShowMessageInfoAction(private val edit: FragmentFangAnEdit) : (Long?) -> Unit {

    override fun invoke(messageId: Long?) {
        messageId?.let { MyExplorerMessageInfoActivity.start(edit.activity, it) }
    }
}
