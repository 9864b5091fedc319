/*
 * Turns a click into a call of showGoalItem on either a league or a match fragment, passing the
 * stored goal root, the clicked view and a fresh empty JSONObject.
 */
package com.app.alescore.fragment

import android.view.View
import android.widget.FrameLayout
import com.alibaba.fastjson.JSONObject

/**
 * 显示进球视图
 */
class GoalItemClickHandler private constructor(
    private val showGoalItem: (FrameLayout, View, JSONObject) -> Unit,
    private val goalRootView: FrameLayout,
) : (View) -> Unit {
    constructor(league: FragmentCollectFootballLeague, layout: FrameLayout) : this(league::showGoalItem, layout)

    constructor(match: FragmentCollectFootballMatch, goalRootView: FrameLayout) : this(match::showGoalItem, goalRootView)

    override fun invoke(v: View) {
        showGoalItem(goalRootView, v, JSONObject())
    }
}
