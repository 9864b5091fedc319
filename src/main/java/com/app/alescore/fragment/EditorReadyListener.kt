/*
 * Logs the rich editor's page-load ready flag through the shared coroutine log helper.
 */
package com.app.alescore.fragment

import com.app.alescore.widget.RichEditor
import unnamed.CoroutineUtils

class EditorReadyListener : RichEditor.OnPageLoadedListener {
    override fun onPageLoaded(ready: Boolean) {
        CoroutineUtils.log("RichEditor isReady: $ready")
    }
}
