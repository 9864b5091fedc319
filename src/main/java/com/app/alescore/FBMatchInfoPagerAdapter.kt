/*
 * Builds the match info pages from fbActivity.tabArray. Each position holds a tab type code, and
 * getItem maps that code to a fragment fed from the shared match info JSON. The page count is the
 * size of tabArray, so positions line up only while tabArray is not changed after the adapter is
 * created.
 */
package com.app.alescore

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.alibaba.fastjson.JSONObject
import com.app.alescore.fragment.BaseFragment
import com.app.alescore.fragment.FragmentChatRoomNoTranslate
import com.app.alescore.fragment.FragmentColor
import com.app.alescore.fragment.FragmentFootballFenXi
import com.app.alescore.fragment.FragmentFootballMatchJiFen
import com.app.alescore.fragment.FragmentFootballMultiPlan
import com.app.alescore.fragment.FragmentFootballSaiKuang
import com.app.alescore.fragment.FragmentFootballTongJi
import com.app.alescore.fragment.FragmentFootballZhenRong
import com.app.alescore.fragment.FragmentMatchInfoOdds

class FBMatchInfoPagerAdapter(
    private val fbActivity: FBMatchInfoActivity,
    private val info: JSONObject,
    fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager) {
    override fun getCount(): Int {
        return fbActivity.tabArray.size
    }

    override fun getItem(position: Int): Fragment {
        var fragment: BaseFragment
        // Codes 1, 3 and 6 return straight from their branch. The other codes assign fragment,
        // which is returned after the when.
        when (fbActivity.tabArray.getIntValue(position)) {
            0 -> fragment = FragmentFootballSaiKuang.newInstance(info)
            1 -> return FragmentChatRoomNoTranslate.newInstance(info.getLongValue("matchId"), 1)
            2 -> fragment = FragmentFootballFenXi.newInstance(info)
            3 -> return FragmentMatchInfoOdds.newInstance(info, 0)
            4 -> fragment = FragmentFootballZhenRong.newInstance(info)
            // The statistics page gets only matchId, homeId, awayId and status, serialized as a
            // JSON string under the "data" argument key, and not the whole info object.
            5 -> {
                fragment = FragmentFootballTongJi()
                val bundle = Bundle()
                val json = JSONObject()
                json["matchId"] = info["matchId"]
                json["homeId"] = info["homeId"]
                json["awayId"] = info["awayId"]
                json["status"] = info["status"]
                bundle.putString("data", json.toJSONString())
                fragment.setArguments(bundle)
            }
            6 -> return FragmentFootballMatchJiFen.newInstance(
                info.getLongValue("matchId"),
                info.getLongValue("leagueId"),
                info.getLongValue("homeId"),
                info.getLongValue("awayId"),
                info.getString("homeName"),
                info.getString("awayName")
            )
            // This follows the same argument pattern as code 5, but only matchId and status are
            // passed.
            7 -> {
                fragment = FragmentFootballMultiPlan()
                val bundle2 = Bundle()
                val json2 = JSONObject()
                json2["matchId"] = info["matchId"]
                json2["status"] = info["status"]
                bundle2.putString("data", json2.toJSONString())
                fragment.setArguments(bundle2)
            }
            else -> fragment = FragmentColor.newInstance()
        }
        return fragment
    }
}
