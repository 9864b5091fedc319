/*
 * Clickable span that does nothing on click. It draws its text in a fixed color and removes the
 * underline that ClickableSpan draws by default.
 */
package com.app.alescore.fragment

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class NoUnderlineLinkSpan : ClickableSpan() {
        override fun onClick(widget: View) {

        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = -14713146
            ds.isUnderlineText = false
        }
    }
