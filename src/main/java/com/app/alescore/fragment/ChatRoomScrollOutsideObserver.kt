/*
 * Rechecks whether the panel layout lets content scroll outside it after each batch of chat items
 * is inserted. The check is posted to the list so it runs after the insertion has been handled.
 */
package com.app.alescore.fragment

import androidx.recyclerview.widget.RecyclerView
import unnamed.ResourceIds

class ChatRoomScrollOutsideObserver(private val chatRoom: FragmentChatRoom) :
    RecyclerView.AdapterDataObserver() {
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        super.onItemRangeInserted(positionStart, itemCount)
        chatRoom.view!!.findViewById<RecyclerView?>(ResourceIds.recyclerView)?.post {
            scrollOutsideEnableLambda(chatRoom)
        }
    }

    companion object {
        // Content may scroll outside the panel only once the list holds more than 20 items.
        private fun scrollOutsideEnableLambda(room: FragmentChatRoom) {
            val helper = room.helper
            // Without a helper the update is skipped until the next insertion.
            if (helper != null) {
                // The threshold is strict: 20 items keeps it disabled, and 21 enables it.
                val enable = room.adapter.data.size > 20
                helper.panelSwitchLayout.setContentScrollOutsizeEnable(enable)
            }
        }
    }
}
