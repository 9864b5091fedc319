/*
 * Handles clicks for eight screens with one listener. The constructor overload picks a kind from 0
 * to 7 and stores its receiver, and onClick casts target back by kind. Some branches forward to
 * listeners the receiver already owns, so those clicks behave the same as the receiver's own.
 */
package com.app.alescore.fragment

import android.view.View
import com.app.alescore.FBMatchInfoActivity
import com.supascore.app.R
import com.alibaba.fastjson.JSONObject as JsonObject

// Shared click listener; kind selects which screen's handler runs for target
class MatchInfoClickListener : View.OnClickListener {
    val kind: Int
    val target: Any

    constructor(d: FragmentFangAnEdit) {
        kind = 5
        target = d
    }

    constructor(d: FragmentBKTeamJiFen) {
        kind = 1
        target = d
    }

    constructor(d: FragmentCollectFootballPlayer.MainAdapter) {
        kind = 3
        target = d
    }

    constructor(d: FragmentExploreProgram) {
        kind = 4
        target = d
    }

    constructor(d: FragmentFootballMatchJiFen) {
        kind = 6
        target = d
    }

    constructor(d: FragmentCollectBK) {
        kind = 2
        target = d
    }

    constructor(d: FragmentMainFootballPage) {
        kind = 7
        target = d
    }

    constructor(d: FragmentCollectBasketballTeam) {
        kind = 0
        target = d
    }

    override fun onClick(v: View) {
        when (kind) {
            2 -> FragmentCollectBK.onActionClick(target as FragmentCollectBK, v)
            7 -> {
                val d = target as FragmentMainFootballPage
                // Expects the match's JsonObject under tag_001 and opens its detail screen by
                // matchId, the same way FragmentClickListener handles kind 6.
                val match = v.getTag(R.id.tag_001) as JsonObject
                FBMatchInfoActivity.startActivity(d.activity, match.getLongValue("matchId"))
            }
            // Triggers the zongBang view's own click handler; requireView throws if the fragment's
            // view has not been created.
            6 -> (target as FragmentFootballMatchJiFen).requireView().findViewById<View>(R.id.zongBang).performClick()
            5 -> FragmentFangAnEdit.onSelectMatchOpenClicked(target as FragmentFangAnEdit, v)
            3 -> (target as FragmentCollectFootballPlayer.MainAdapter).playerClick.onClick(v)
            0 -> (target as FragmentCollectBasketballTeam).adapterTop.teamClick.onClick(v)
            // The safe cast passes null instead of throwing when the tag is absent or is not a
            // JsonObject.
            4 -> (target as FragmentExploreProgram).selectCompany(v.tag as? JsonObject)
            1 -> (target as FragmentBKTeamJiFen).onSeasonClick()
        }
    }
}
