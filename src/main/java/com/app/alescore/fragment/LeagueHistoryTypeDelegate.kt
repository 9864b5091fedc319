package com.app.alescore.fragment

import com.app.alescore.bean.LeagueHistory
import com.chad.library.adapter.base.util.MultiTypeDelegate

class LeagueHistoryTypeDelegate : MultiTypeDelegate<Any>() {
    override fun getItemType(o: Any): Int {
        return (o as LeagueHistory).type!!.toInt()
    }
}
