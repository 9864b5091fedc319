/*
 * On click, has the activity show a goal item for the clicked view in the layout, passing an empty
 * match object.
 */
package com.app.alescore

import android.view.View
import android.widget.FrameLayout
import com.alibaba.fastjson.JSONObject as JsonObject

class ItemClickHandler(private val activity: FBLeagueMatchListActivity, private val layout: FrameLayout) :
    (View) -> Unit {
    override fun invoke(view: View) {
        activity.showGoalItem(layout, view, JsonObject())
    }
}
