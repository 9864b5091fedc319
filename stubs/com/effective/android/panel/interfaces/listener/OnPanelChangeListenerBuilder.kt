// Stand-in for PanelSwitchHelper's listener DSL (com.effective.android.panel.interfaces.listener
// .OnPanelChangeListenerBuilder, not served by any registry): what to run when the keyboard shows, when nothing
// shows, and when a panel shows (given that panel).
package com.effective.android.panel.interfaces.listener

import com.effective.android.panel.view.panel.PanelView

class OnPanelChangeListenerBuilder {
    internal var onKeyboard: (() -> Unit)? = null
    internal var onNone: (() -> Unit)? = null
    internal var onPanel: ((PanelView?) -> Unit)? = null

    fun onKeyboard(onKeyboard: () -> Unit) {
        this.onKeyboard = onKeyboard
    }

    fun onNone(onNone: () -> Unit) {
        this.onNone = onNone
    }

    fun onPanel(onPanel: (view: PanelView?) -> Unit) {
        this.onPanel = onPanel
    }
}
