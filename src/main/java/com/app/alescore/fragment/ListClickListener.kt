/*
 * Dispatches clicks for eleven fragments and adapters through one listener class. Each constructor
 * stores its receiver in target with a distinct kind from 0 to 10, and onClick casts target back
 * by that code before calling the receiver's handler. Most branches pass the clicked view on so
 * that handlers can read its tag, but kind 8 ignores the view.
 */
package com.app.alescore.fragment

import android.view.View
import com.alibaba.fastjson.JSONObject as JsonObject

// Shared click listener; kind selects which screen's handler runs for target
class ListClickListener : View.OnClickListener {
    val kind: Int
    val target: Any

    constructor(d: FragmentFBCountryFilter) {
        kind = 5
        target = d
    }

    constructor(d: FragmentCollectFootballLeague) {
        kind = 3
        target = d
    }

    constructor(d: FragmentSearchFBResultAll.MyAdapter) {
        kind = 9
        target = d
    }

    constructor(d: FragmentDataFootballToday) {
        kind = 4
        target = d
    }

    constructor(d: FragmentMatchSettingFB) {
        kind = 8
        target = d
    }

    constructor(d: FragmentFootballTeamSaiChengAll) {
        kind = 6
        target = d
    }

    constructor(d: FragmentMainBasketballPage.MyAdapter) {
        kind = 7
        target = d
    }

    constructor(d: FragmentYuCeEdit) {
        kind = 10
        target = d
    }

    constructor(d: FragmentBKLianSaiQiuYuan) {
        kind = 1
        target = d
    }

    constructor(d: FragmentBKTeamPaiMing) {
        kind = 2
        target = d
    }

    constructor(d: FragmentChatRoom) {
        kind = 0
        target = d
    }

    override fun onClick(v: View) {
        when (kind) {
            0 -> FragmentChatRoom.MyAdapter.onItemViewClick(target as FragmentChatRoom, v)
            2 -> (target as FragmentBKTeamPaiMing).showLeaguePopup(v)
            1 -> {
                val d = target as FragmentBKLianSaiQiuYuan
                // The tapped row carries its JsonObject in the plain tag, and its code field
                // becomes statsType; a tag with code 3 sets statsType to 3.
                val selected = v.tag as JsonObject
                d.leftSelected = selected
                d.statsType = selected.getIntValue("code")
                // The selection is stored on the fragment before the adapter is told, so the
                // adapter highlights the new row when it redraws; initListNet(1) then reloads the
                // list for that statsType.
                d.leftAdapter.setSelected(d.leftSelected)
                d.leftAdapter.notifyDataSetChanged()
                d.initListNet(1)
            }
            10 -> (target as FragmentYuCeEdit).selectJiaoQiu(v)
            7 -> (target as FragmentMainBasketballPage.MyAdapter).matchClick.onClick(v)
            6 -> (target as FragmentFootballTeamSaiChengAll).onSaiJiViewClick(v)
            8 -> (target as FragmentMatchSettingFB).showPeiLvHintPopup()
            4 -> (target as FragmentDataFootballToday).onSortClick(v)
            3 -> FragmentCollectFootballLeague.onSearchClick(target as FragmentCollectFootballLeague, v)
            9 -> FragmentSearchFBResultAll.MyAdapter.onItemLeagueClick(target as FragmentSearchFBResultAll.MyAdapter, v)
            5 -> (target as FragmentFBCountryFilter).confirmSelection(v)
        }
    }
}
