/*
 * Builds the sectioned league list for the filter screen, or null if no options are loaded.
 * Entries are dropped by page, tagged by the pinyin initial of their name and sorted with "#"
 * last. A header row goes in at each tag change, and each league row gets a selected flag.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.CoroutineScope
import unnamed.ChineseCharacterUtil

class LeagueOptionsNet(private val filter: FragmentFBLeagueFilter) :
    suspend (CoroutineScope) -> ArrayList<Any>? {

    override suspend fun invoke(scope: CoroutineScope): ArrayList<Any>? {
        val opts = filter.leagueOpts ?: return null
        // Serialising and reparsing makes a copy, so the tag, itemType and selected keys added
        // below leave filter.leagueOpts untouched.
        val items = JSON.parseArray(opts.toJSONString())
        if (filter.selectedPage == 1) {
            items.removeAll(NotSimpleFilter)
        } else if (filter.selectedPage == 2) {
            items.removeAll(NotTopFilter)
        }
        val n = items.size
        for (i in 0 until n) {
            val it = items.getJSONObject(i)
            var name = it.getString("name")
            name = if (name == null) "#" else name
            if (name.isEmpty()) {
                name = "#"
            }
            // A name whose first character gives no A–Z initial, or throws during conversion,
            // stays under "#".
            var keyResult = "#"
            try {
                val pinyin = ChineseCharacterUtil.convertHanzi2Pinyin(name[0])
                val key = pinyin[0].toString().uppercase()
                if (key >= "A" && key <= "Z") {
                    keyResult = key
                }
            } catch (e: Exception) {
            }
            it.put("tag", keyResult)
        }
        // 排序
        if (items.size > 1) {
            items.sortWith(TagComparator())
        }
        // # 放到最后
        val antherArr = items.filter {
            (it as JSONObject).getString("tag") == "#"
        }
        // Removing then re-adding the "#" rows moves them to the end in their sorted order.
        items.removeAll(antherArr)
        items.addAll(antherArr)
        // 插入类型标签
        val results = arrayListOf<Any>()
        var track = ""
        for (i in 0 until items.size) {
            val it = items.getJSONObject(i)
            val itemTag = it.getString("tag")
            // Tags A, A, B give header A, two rows, header B, one row; equal tags share a header
            // only when adjacent.
            if (track != itemTag) {
                track = itemTag
                val item = JSONObject()
                item.put("tag", track)
                item.put("itemType", 1)
                results.add(item)
            }
            it.put("itemType", 0)
            results.add(it)
            // 默认选中
            val selected = run {
                val arr = filter.leagueSelectedArray
                if (arr == null) {
                    true
                } else {
                    val id = it.getLongValue("id")
                    var hited = false
                    for (j in 0 until arr.size) {
                        if (arr.getLongValue(j) == id) {
                            hited = true
                            break
                        }
                    }
                    // A null or empty selection array selects every league; otherwise only leagues
                    // whose id is in it.
                    hited || arr.size <= 0
                }
            }
            it.put("selected", selected)
        }
        return results
    }
}
