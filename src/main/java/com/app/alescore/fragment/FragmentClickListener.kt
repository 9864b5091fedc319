/*
 * Routes clicks from many screens through one View.OnClickListener type. Each constructor overload
 * takes one fragment or adapter, fixes kind to its own code from 0 to 12 and keeps the receiver in
 * target. onClick switches on kind, casts target back to that type, and then calls the receiver's
 * handler or starts an activity. Because both fields are set together and never change, each cast
 * matches what was stored. Several branches read data the caller put on the clicked view, so the
 * view must be tagged before the listener fires.
 */
package com.app.alescore.fragment

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.app.alescore.FBMatchInfoActivity
import com.app.alescore.FifaTeamActivity
import com.app.alescore.SearchBKPlayerActivity
import com.supascore.app.R
import com.alibaba.fastjson.JSONObject as JsonObject
import unnamed.ResourceIds

// Shared click listener; kind selects which screen's handler runs for target
class FragmentClickListener : View.OnClickListener {
    /**
     * Each of the thirteen constructors writes a code that no other constructor uses, so kind
     * alone identifies target's type.
     */
    val kind: Int
    val target: Any

    constructor(d: FragmentMatchOdds) {
        kind = 3
        target = d
    }

    constructor(d: FragmentFootballTeamGaiKuang) {
        kind = 9
        target = d
    }

    constructor(d: FragmentBKTeamGaiKuang) {
        kind = 4
        target = d
    }

    constructor(d: FragmentSearchBKResultAll.MyAdapter) {
        kind = 11
        target = d
    }

    constructor(d: FragmentDataFootball) {
        kind = 7
        target = d
    }

    constructor(d: FragmentChatRoomNoTranslate.GGAdapter) {
        kind = 5
        target = d
    }

    constructor(d: FragmentMainFootballPage) {
        kind = 10
        target = d
    }

    constructor(d: FragmentCollectBasketballPlayer) {
        kind = 0
        target = d
    }

    constructor(d: FragmentExploreForecast.MyAdapter) {
        kind = 8
        target = d
    }

    constructor(d: FragmentSearchFootball) {
        kind = 12
        target = d
    }

    constructor(d: FragmentFootballTeamZhenRong) {
        kind = 2
        target = d
    }

    constructor(d: FragmentCollectFootballMatch) {
        kind = 6
        target = d
    }

    constructor(d: FragmentFiFaCountryPage) {
        kind = 1
        target = d
    }

    override fun onClick(v: View) {
        when (kind) {
            0 -> SearchBKPlayerActivity.startActivity((target as FragmentCollectBasketballPlayer).activity)
            6 -> {
                val d = target as FragmentCollectFootballMatch
                // The clicked view must hold a JsonObject under tag_001, or this cast throws; a
                // missing matchId reads as 0.
                val match = v.getTag(R.id.tag_001) as JsonObject
                FBMatchInfoActivity.startActivity(d.activity, match.getLongValue("matchId"))
            }
            10 -> FragmentMainFootballPage.onEndTabClick(target as FragmentMainFootballPage, v)
            3 -> (target as FragmentMatchOdds).openOddsDetail(v)
            11 -> (target as FragmentSearchBKResultAll.MyAdapter).onCollectPlayerClick(v)
            1 -> (target as FragmentFiFaCountryPage).onItemClick(v)
            8 -> (target as FragmentExploreForecast.MyAdapter).onLeagueClick(v)
            2 -> (target as FragmentFootballTeamZhenRong).invokeItemClick(v)
            9 -> (target as FragmentFootballTeamGaiKuang).onRongYuClick(v)
            5 -> FragmentChatRoomNoTranslate.GGAdapter.onClearClick(target as FragmentChatRoomNoTranslate.GGAdapter, v)
            12 -> (target as FragmentSearchFootball).lambdaClick(v)
            7 -> FifaTeamActivity.start((target as FragmentDataFootball).activity)
            // Moves the fragment's ViewPager to page index 1 with animation; the !! throws if the
            // fragment has no view yet.
            4 -> (target as FragmentBKTeamGaiKuang).view!!.findViewById<ViewPager>(ResourceIds.viewPager).setCurrentItem(1, true)
        }
    }
}
