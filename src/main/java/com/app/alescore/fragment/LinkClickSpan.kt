/*
 * Clickable span that, when tapped, passes the edit fragment's activity and a
 * ShowMessageInfoAction callback to doPublishRuleNet.
 */
package com.app.alescore.fragment

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.app.alescore.MainActivity

internal class LinkClickSpan(color: Int, private val edit: FragmentFangAnEdit): ClickableSpan() {

    override fun onClick(widget: View) {
        MainActivity.Companion.doPublishRuleNet(edit.activity, ShowMessageInfoAction(edit))
    }

    override fun updateDrawState(ds: TextPaint) {
        // The base styling runs first so that the colour and underline set below override it.
        super.updateDrawState(ds)
        // Grey (#999999), underlined
        ds.color = -6710887
        ds.isUnderlineText = true
    }
}
