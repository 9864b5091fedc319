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
            2 -> FragmentBKTeamPaiMing.showLeaguePopup(target as FragmentBKTeamPaiMing, v)
            1 -> {
                val d = target as FragmentBKLianSaiQiuYuan
                val selected = v.tag as JsonObject
                d.leftSelected = selected
                d.statsType = selected.getIntValue("code")
                d.leftAdapter.setSelected(d.leftSelected)
                d.leftAdapter.notifyDataSetChanged()
                d.initListNet(1)
            }
            10 -> FragmentYuCeEdit.selectJiaoQiu(target as FragmentYuCeEdit, v)
            7 -> FragmentMainBasketballPage.MyAdapter.lambdaMatchClick(target as FragmentMainBasketballPage.MyAdapter, v)
            6 -> FragmentFootballTeamSaiChengAll.onSaiJiOptionClick(target as FragmentFootballTeamSaiChengAll, v)
            8 -> FragmentMatchSettingFB.onPeiLvHintClicked(target as FragmentMatchSettingFB, v)
            4 -> FragmentDataFootballToday.onSortClick(target as FragmentDataFootballToday, v)
            3 -> FragmentCollectFootballLeague.onSearchClick(target as FragmentCollectFootballLeague, v)
            9 -> FragmentSearchFBResultAll.MyAdapter.onItemLeagueClick(target as FragmentSearchFBResultAll.MyAdapter, v)
            5 -> FragmentFBCountryFilter.confirmSelection(target as FragmentFBCountryFilter, v)
        }
    }
}
