/*
 * Builds one tab page fragment per area entry, choosing the fragment class by the entry's integer
 * "code". Every page gets its position as an argument. Only other areas also get the whole entry
 * as JSON. The page count follows the list, so getItem must only be asked for positions below
 * list.size.
 */
package com.app.alescore.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.alibaba.fastjson.JSONObject as JsonObject

class DataFootballAreaPagerAdapter(val list:List<JsonObject>,manager:FragmentManager):FragmentPagerAdapter(manager){
    override fun getItem(position: Int): Fragment {
        var frag:ArgumentsFragment
        // getIntValue yields 0 when "code" is missing, so such an entry falls to the else branch
        // as a plain area page.
        when(list[position].getIntValue("code")){
            -2 -> {
                frag = FragmentDataFootballHot()
                val bundle = Bundle()
                bundle.putInt("position", position)
                frag.arguments = bundle
            }
            -1 -> {
                frag = FragmentDataFootballToday()
                val bundle = Bundle()
                bundle.putInt("position", position)
                frag.arguments = bundle
            }
            1 -> {
                frag = FragmentDataFootballAll()
                val bundle = Bundle()
                bundle.putInt("position", position)
                frag.arguments = bundle
            }
            else -> {
                frag = FragmentDataFootballPage()
                val bundle = Bundle()
                // The entry is passed as a JSON string so the page can parse its own area data
                // back out of the arguments.
                bundle.putString("area", list[position].toJSONString())
                bundle.putInt("position", position)
                frag.arguments = bundle
            }
        }
        return frag
    }

    override fun getCount(): Int {
        return list.size
    }

}
