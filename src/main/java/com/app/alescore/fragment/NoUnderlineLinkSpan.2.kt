/*
 * Styles linked text in a fixed blue with the underline removed. Clicking it does nothing, the
 * same as NoUnderlineClickSpan.
 */
package com.app.alescore.fragment

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class NoUnderlineLinkSpan : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.color = 0xff1f7ec6.toInt()
        ds.isUnderlineText = false // 设置去掉下划线
    }

    override fun onClick(widget: View) {}
}
