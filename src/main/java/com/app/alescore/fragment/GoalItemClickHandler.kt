package com.app.alescore.fragment

import android.view.View
import android.widget.FrameLayout
import com.alibaba.fastjson.JSONObject as JsonObject

internal class GoalItemClickHandler(
    private val league: FragmentCollectFootballLeague,
    private val layout: FrameLayout,
) : kotlin.jvm.functions.Function1<View, Unit> {
    override fun invoke(view: View) {
        league.showGoalItem(layout, view, JsonObject())
    }
}
