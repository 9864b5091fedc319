// Stand-in for PanelSwitchHelper's panel (com.effective.android.panel.view.panel.PanelView), not served by any
// registry: a FrameLayout holding one input panel (the layout named by the attribute panel_layout, inflated into
// it), bound to the view that opens it (attribute panel_trigger).
package com.effective.android.panel.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class PanelView extends FrameLayout {
    private int triggerViewId;

    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int layout = 0;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("panel_layout".equals(attrs.getAttributeName(i))) {
                layout = attrs.getAttributeResourceValue(i, 0);
            } else if ("panel_trigger".equals(attrs.getAttributeName(i))) {
                triggerViewId = attrs.getAttributeResourceValue(i, 0);
            }
        }
        if (layout != 0) {
            LayoutInflater.from(context).inflate(layout, this, true);
        }
    }

    public int getBindingTriggerViewId() {
        return triggerViewId;
    }

    public boolean isShowing() {
        return isShown();
    }
}
