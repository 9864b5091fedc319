/*
 * Uses each league history row's type as its list view type.
 */
package com.app.alescore.fragment

import com.app.alescore.bean.LeagueHistory
import com.chad.library.adapter.base.util.MultiTypeDelegate

class LeagueHistoryTypeDelegate : MultiTypeDelegate<LeagueHistory>() {
    override fun getItemType(o: LeagueHistory): Int {
        // A row with a null type throws here.
        return (o as LeagueHistory).type!!.toInt()
    }
}
