/*
 * Click handler for a panel trigger view. A layout filter can veto the click. Clicks within 500 ms
 * of the last accepted one are dropped. Otherwise it calls one of two layout routines, chosen by
 * whether the bound popup is showing for the current trigger, and stores the click time.
 */
package unnamed;

import android.view.View;

import com.effective.android.panel.view.PanelSwitchLayout;
import com.effective.android.panel.view.panel.PanelContainer;

import java.util.Objects;

public final class PanelClickListener implements View.OnClickListener {
    public final PanelSwitchLayout layout;
    public final QuickPopupWindow binding;

    public PanelClickListener(PanelSwitchLayout layout, QuickPopupWindow binding) {
        this.layout = layout;
        this.binding = binding;
    }

    @Override
    public void onClick(View v) {
        NullChecks.checkNotNullParameter(v, "");
        // A non-null filter whose intercept returns true for the view id consumes the click before
        // the time check, so filtered clicks don't move the stored time.
        ViewIdFilter panelViewClickFilter = layout.k;
        if (panelViewClickFilter != null && panelViewClickFilter.intercept(v.getId())) {
            return;
        }
        long currentTimeStamp = System.currentTimeMillis();
        // Ignore clicks that come too fast after the previous one
        if (currentTimeStamp - PanelSwitchLayout.H <= 500) {
            // Example: with the last accepted click at 10000 ms, a click at 10400 gives 400 <= 500
            // and is only logged, while one at 10501 goes on.
            Logger3.log("", MessageBuilder.startWith("panelItem invalid click! preClickTime: ").append(PanelSwitchLayout.H)
                    .append(" currentClickTime: ").append(currentTimeStamp).toString());
            return;
        }
        PanelSwitchLayout.f(layout, v);
        PanelContainer panelContainer = PanelSwitchLayout.c(layout);
        QuickPopupWindow quickPopup = binding;
        Objects.requireNonNull(panelContainer);
        // A null binding gives a trigger id of 0.
        int bindingTriggerViewId = quickPopup != null ? quickPopup.getBindingTriggerViewId() : 0;
        // The first routine runs only when the layout's stored id equals the trigger id and the
        // popup can toggle and is showing; otherwise the second routine gets the trigger id.
        if (layout.o == bindingTriggerViewId && binding.canToggle() && binding.isShowing()) {
            PanelSwitchLayout.g(layout, false, 0L, 2);
        } else {
            PanelSwitchLayout.i(layout, bindingTriggerViewId, false, 2);
        }
        // The time is stored only for clicks that passed both checks, and H is static, so one
        // value is shared by every layout.
        PanelSwitchLayout.H = currentTimeStamp;
    }
}
