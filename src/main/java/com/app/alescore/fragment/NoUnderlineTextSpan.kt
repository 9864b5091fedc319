/*
 * Clickable span with an empty click action. It sets a fixed text color and turns off the default
 * underline.
 */
package com.app.alescore.fragment

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class NoUnderlineTextSpan: ClickableSpan() {
        override fun onClick(widget: View) {

        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = -14713146
            ds.isUnderlineText = false
        }
    }
