/*
 * Predicate that keeps JSON rows whose "top" flag is false or missing.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSONObject as JsonObject

object NotTopFilter: (Any?)-> Boolean {
  override fun invoke(op1: Any?): Boolean {
    return !((op1 as JsonObject).getBooleanValue("top"))
  }
}
