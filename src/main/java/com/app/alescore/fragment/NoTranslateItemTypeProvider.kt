/*
 * Maps a chat message object to its list item type by asking the fragment's adapter.
 */
package com.app.alescore.fragment

import unnamed.JsonObject
import unnamed.gr0

class NoTranslateItemTypeProvider(private val translate: FragmentChatRoomNoTranslate) : gr0<JsonObject>() {
    override fun a(t: JsonObject): Int {
        return translate.adapter.getItemType(t)
    }
}
