/*
 * Clickable span that draws its text grey and underlined and, when tapped, runs the publish-rule
 * request from the editor fragment's activity and opens the returned message in the message info
 * screen.
 */
package com.app.alescore.fragment

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.app.alescore.MainActivity
import com.app.alescore.MyExplorerMessageInfoActivity

class LinkSpan(
    index: Int, private val edit: FragmentYuCeEdit
) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = 0xFF999999.toInt()
        ds.isUnderlineText = true
    }

    override fun onClick(widget: View) {
        MainActivity.doPublishRuleNet(edit.activity) { messageId: Long? ->
            messageId?.run {
                MyExplorerMessageInfoActivity.start(edit.activity, this)
            }
        }
    }
}
