/*
 * Clickable text span that, when tapped, calls MainActivity.doYinSiNet with the owner's activity.
 * It draws its text light gray and underlined, overriding the default link color.
 */
package com.app.alescore

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ProLinkSpanOne(base: Int, private val owner: ExploreProDetailsActivity): ClickableSpan() {
    override fun onClick(widget: View) {
        MainActivity.doYinSiNet(owner.activity)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // The color is set after super so it replaces the link color applied there.
        ds.color = Color.LTGRAY
        ds.isUnderlineText = true
    }
}
