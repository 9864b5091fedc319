/*
 * Maps each list item, which must be a JsonObject, to a view type by asking the chat room's
 * adapter.
 */
package com.app.alescore.fragment

import unnamed.JsonObject
import unnamed.MultiTypeDelegate

class ChatRoomItemTypeResolver(private val thiz: FragmentChatRoom) : MultiTypeDelegate() {

    override fun resolveItemType(item: Any): Int {
        val json = item as JsonObject
        return thiz.adapter.getItemType(json)
    }
}
