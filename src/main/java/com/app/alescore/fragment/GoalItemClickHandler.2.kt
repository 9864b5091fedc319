package com.app.alescore.fragment

import android.view.View
import android.widget.FrameLayout
import com.alibaba.fastjson.JSONObject as JsonObject

/**
 * 显示进球视图
 */
class GoalItemClickHandler(
    private val match: FragmentCollectFootballMatch,
    private val goalRootView: FrameLayout,
) : (View) -> Unit {
    override fun invoke(v: View) {
        match.showGoalItem(goalRootView, v, JsonObject())
    }
}
