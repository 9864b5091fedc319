package com.app.alescore.fragment

import com.alibaba.fastjson.JSONObject as JsonObject
import com.chad.library.adapter.base.util.MultiTypeDelegate

class ItemTypeResolver : MultiTypeDelegate<Any>() {
	override fun getItemType(t: Any): Int {
		return (t as JsonObject).getIntValue("itemType")
	}
}
