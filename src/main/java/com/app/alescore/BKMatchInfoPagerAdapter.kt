/*
 * Supplies one fragment per entry in activity.tabArray to the match-info ViewPager. The page count
 * follows the size of that array, and the integer tab code at each position decides which fragment
 * is built. Most fragments are built from the shared match info JSON. FragmentPagerAdapter asks
 * getItem for a fragment only when it has none stored for that position.
 */
package com.app.alescore

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.app.alescore.fragment.FragmentBKMatchAnalysis
import com.app.alescore.fragment.FragmentBasketballMatchIntegral
import com.app.alescore.fragment.FragmentBasketballOuts
import com.app.alescore.fragment.FragmentBasketballStat
import com.app.alescore.fragment.FragmentChatRoomNoTranslate
import com.app.alescore.fragment.FragmentColor
import com.app.alescore.fragment.FragmentMatchInfoOdds
import com.alibaba.fastjson.JSONObject as JsonObject

class BKMatchInfoPagerAdapter(
    private val activity: BKMatchInfoActivity,
    private val info: JsonObject,
    fm: FragmentManager
) : FragmentPagerAdapter(fm) {
    override fun getCount(): Int {
        return activity.tabArray.size
    }

    // 按标签类型创建对应页面
    override fun getItem(position: Int): Fragment {
        // Tab codes 0 to 5 map to the pages below. Any other code falls back to FragmentColor.
        return when (activity.tabArray.getIntValue(position)) {
            0 -> FragmentBasketballOuts.newInstance(info)
            // The chat page gets only the match id from info, together with the constant 2.
            1 -> FragmentChatRoomNoTranslate.newInstance(info.getLongValue("matchId"), 2)
            2 -> FragmentBKMatchAnalysis.newInstance(info)
            3 -> FragmentMatchInfoOdds.newInstance(info, 1)
            4 -> FragmentBasketballStat.newInstance(info)
            // The standings page gets the league, home and away ids from info instead of the whole
            // info object.
            5 -> FragmentBasketballMatchIntegral.newInstance(info.getLongValue("leagueId"), info.getLongValue("homeId"), info.getLongValue("awayId"))
            else -> FragmentColor.newInstance()
        }
    }
}
