// Stand-in for PanelSwitchHelper (com.effective.android.panel.PanelSwitchHelper, not served by any registry): built
// for a fragment whose view is laid out, it switches the input area between nothing, the soft keyboard and a
// PanelView (see PanelSwitchLayout), telling the panel change listeners which one shows.
package com.effective.android.panel

import androidx.fragment.app.Fragment
import com.effective.android.panel.interfaces.listener.OnPanelChangeListenerBuilder
import com.effective.android.panel.view.PanelSwitchLayout

class PanelSwitchHelper private constructor(val panelSwitchLayout: PanelSwitchLayout) {

    class Builder(private val fragment: Fragment) {
        private val listeners = ArrayList<OnPanelChangeListenerBuilder>()

        fun addPanelChangeListener(builder: OnPanelChangeListenerBuilder.() -> Unit): Builder {
            listeners.add(OnPanelChangeListenerBuilder().apply(builder))
            return this
        }

        fun build(): PanelSwitchHelper =
            PanelSwitchHelper(PanelSwitchLayout(fragment.requireActivity().window, fragment.requireView(), listeners))
    }
}
