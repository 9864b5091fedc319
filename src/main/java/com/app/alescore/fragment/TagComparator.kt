/*
 * Orders JSON rows by their "tag" string, and compareValues puts null tags first.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSONObject as JsonObject

class TagComparator<T>: Comparator<T> {
  override fun compare(o1: T, o2: T): Int {
    val tag = (o1 as JsonObject).getString("tag")
    return compareValues(tag, (o2 as JsonObject).getString("tag"))
  }
}
