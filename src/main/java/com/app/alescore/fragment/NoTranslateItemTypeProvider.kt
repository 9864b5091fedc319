/*
 * Maps a chat message object to its list item type by asking the fragment's adapter.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSONObject as JsonObject
import com.chad.library.adapter.base.util.MultiTypeDelegate

class NoTranslateItemTypeProvider(private val translate: FragmentChatRoomNoTranslate) : MultiTypeDelegate<JsonObject>() {
    override fun getItemType(t: JsonObject): Int {
        return translate.adapter.getItemType(t)
    }
}
