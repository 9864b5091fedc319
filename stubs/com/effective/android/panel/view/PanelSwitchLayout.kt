// Stand-in for PanelSwitchHelper's switching layout (com.effective.android.panel.view.PanelSwitchLayout, not served
// by any registry). Here it wraps the screen's own views rather than being one: a tap on a PanelView's trigger view
// opens that panel (hiding the keyboard) or, if it is open, goes back to the keyboard; a tap on the input box opens
// the keyboard; the keyboard going away leaves nothing open. Content scrolling outside means the window pans over
// the content for the keyboard instead of resizing it.
package com.effective.android.panel.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.effective.android.panel.interfaces.listener.OnPanelChangeListenerBuilder
import com.effective.android.panel.view.panel.PanelView

class PanelSwitchLayout(
    private val window: Window,
    private val root: View,
    private val listeners: List<OnPanelChangeListenerBuilder>
) {
    private val panels = ArrayList<PanelView>()
    private var editText: EditText? = null

    // null: nothing open; keyboardShown: the keyboard; else the open panel
    private var current: Any? = null
    private val keyboardShown = Any()
    private var imeSeen = false

    init {
        collect(root)
        for (panel in panels) {
            root.findViewById<View>(panel.getBindingTriggerViewId())?.setOnClickListener {
                if (current === panel) showKeyboard() else showPanel(panel)
            }
        }
        editText?.setOnClickListener { if (current !== keyboardShown) showKeyboard() }
        editText?.setOnFocusChangeListener { _, hasFocus -> if (hasFocus && current !== keyboardShown) showKeyboard() }
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val ime = ViewCompat.getRootWindowInsets(root)?.isVisible(WindowInsetsCompat.Type.ime()) == true
            if (ime) {
                imeSeen = true
            } else if (imeSeen && current === keyboardShown) {
                imeSeen = false
                current = null
                listeners.forEach { it.onNone?.invoke() }
            }
        }
    }

    fun setContentScrollOutsizeEnable(enable: Boolean) {
        window.setSoftInputMode(
            if (enable) WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
            else WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

    private fun collect(view: View) {
        if (view is PanelView) panels.add(view)
        if (view is EditText && editText == null) editText = view
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
    }

    private fun showPanel(panel: PanelView) {
        editText?.let { inputMethodManager().hideSoftInputFromWindow(it.windowToken, 0) }
        imeSeen = false
        for (p in panels) p.visibility = if (p === panel) View.VISIBLE else View.GONE
        current = panel
        listeners.forEach { it.onPanel?.invoke(panel) }
    }

    private fun showKeyboard() {
        val edit = editText ?: return
        for (p in panels) p.visibility = View.GONE
        current = keyboardShown
        edit.requestFocus()
        inputMethodManager().showSoftInput(edit, 0)
        listeners.forEach { it.onKeyboard?.invoke() }
    }

    private fun inputMethodManager() =
        root.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
