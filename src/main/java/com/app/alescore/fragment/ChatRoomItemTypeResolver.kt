/*
 * Maps each list item, which must be a JsonObject, to a view type by asking the chat room's
 * adapter.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSONObject as JsonObject
import com.chad.library.adapter.base.util.MultiTypeDelegate

class ChatRoomItemTypeResolver(private val thiz: FragmentChatRoom) : MultiTypeDelegate<JsonObject>() {

    override fun getItemType(item: JsonObject): Int {
        val json = item as JsonObject
        return thiz.adapter.getItemType(json)
    }
}
