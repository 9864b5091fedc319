/*
 * A clickable text span drawn in a fixed blue with no underline. Its click does nothing, so only
 * its styling takes effect.
 */
package com.app.alescore.fragment

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class NoUnderlineClickSpan : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.color = 0xff1f7ec6.toInt()
        ds.isUnderlineText = false // 设置去掉下划线
    }

    override fun onClick(widget: View) {}
}
