/*
 * Reports each row's view type as its integer itemType field, which is 0 when the field is
 * missing.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.util.MultiTypeDelegate

class ItemTypeProvider : MultiTypeDelegate<JSONObject>() {
    override fun getItemType(t: JSONObject): Int {
        return t.getIntValue("itemType")
    }
}
