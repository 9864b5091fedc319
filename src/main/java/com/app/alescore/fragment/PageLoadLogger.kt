/*
 * Page-loaded listener for RichEditor that only logs the ready flag it receives.
 */
package com.app.alescore.fragment

import com.app.alescore.widget.RichEditor
import unnamed.CoroutineUtils

internal class PageLoadLogger : RichEditor.OnPageLoadedListener {

    override fun onPageLoaded(isReady: Boolean) {
        CoroutineUtils.log("RichEditor isReady: $isReady")
    }
}
