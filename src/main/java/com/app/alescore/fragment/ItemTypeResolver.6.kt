package com.app.alescore.fragment

import unnamed.JsonObject
import unnamed.MultiTypeDelegate

class ItemTypeResolver : MultiTypeDelegate() {
	override fun getItemType(t: Any): Int {
		return (t as JsonObject).getIntValue("itemType")
	}
}
