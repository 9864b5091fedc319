/*
 * Clickable text span that draws its text underlined in the given color and, when tapped, calls
 * MainActivity.doYinSiNet with the fragment's activity. super.updateDrawState runs first, so its
 * link styling is then overridden by this color and underline.
 */
package com.app.alescore.fragment

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.app.alescore.MainActivity

class ProtocolLinkSpan(
    private val color: Int,
    private val forecast: FragmentExploreForecast
) : ClickableSpan() {
    override fun onClick(widget: View) {
        MainActivity.doYinSiNet(forecast.activity)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = color
        ds.isUnderlineText = true
    }
}
