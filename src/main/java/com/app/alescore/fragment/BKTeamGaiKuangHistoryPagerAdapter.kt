/*
 * Feeds a view pager one history fragment per JSON object in the response array, taking the page
 * count from a shared atomic reference instead of the array's length.
 */
package com.app.alescore.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import java.util.concurrent.atomic.AtomicReference
import com.alibaba.fastjson.JSONArray as JsonArray

class BKTeamGaiKuangHistoryPagerAdapter(
    val size: AtomicReference<Int?>,
    val response: JsonArray,
    manager: FragmentManager
) :
    FragmentPagerAdapter(manager) {

    /**
     * The reference must hold a value whenever the pager asks for the count, because a null throws
     * here. The count must also not exceed the array length, or the lookup in getItem fails.
     */
    override fun getCount(): Int = size.get()!!

    @Suppress("DEPRECATION")
    override fun getItem(position: Int): Fragment {
        val info = response.getJSONObject(position)
        return FragmentBKTeamGaiKuangHistory.newInstance(info)
    }

}
