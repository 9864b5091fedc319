/*
 * Forwards a click to the page's showGoalItem with the stored layout, the clicked view and a new
 * empty JSON object.
 */
package com.app.alescore.fragment

import android.view.View
import android.widget.FrameLayout
import com.alibaba.fastjson.JSONObject as JsonObject

class GoalItemClickListener(
	private val page: FragmentMainFootballPage,
	private val layout: FrameLayout
) : (View) -> Unit {
	override fun invoke(view: View) {
		page.showGoalItem(layout, view, JsonObject())
	}
}
