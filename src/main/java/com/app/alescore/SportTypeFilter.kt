/*
 * Keeps rows whose sportType is not 2; a missing sportType reads as 0 and passes.
 */
package com.app.alescore

import com.alibaba.fastjson.JSONObject

internal object SportTypeFilter : (Any?) -> Boolean {
    override fun invoke(p1: Any?): Boolean {
        return (p1 as JSONObject).getIntValue("sportType") != 2
    }
}
