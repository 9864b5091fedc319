/*
 * A one-argument callback that receives a PanelView. Only when that panel is showing and bound to
 * the bqIv trigger does it switch the chat room into expression-panel mode: it runs the login
 * check, shows the keyboard icon on bqIv, makes bqPanelView visible and initialises it on first
 * use, and queues a RecyclerScrollTask on the recycler view. Any other argument leaves the UI
 * unchanged, and the callback still returns Unit.
 */
package com.app.alescore.fragment;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.effective.android.panel.view.panel.PanelView;

import unnamed.RecyclerScrollTask;
import unnamed.ResourceIds;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class ChatRoomPanelToggleAction extends Lambda implements Function1 {
    public final FragmentChatRoom fragment;

    public ChatRoomPanelToggleAction(FragmentChatRoom fragmentChatRoom) {
        super(1);
        this.fragment = fragmentChatRoom;
    }

    @Override
    public Object invoke(Object o) {
        PanelView quickPopupWindow2 = (PanelView) o;
        // A null argument, a hidden panel, or a panel bound to another trigger view all skip the
        // body. Passing an object that is not a PanelView throws at the cast above.
        if (quickPopupWindow2 != null && quickPopupWindow2.isShowing() && quickPopupWindow2.getBindingTriggerViewId() == com.supascore.app.R.id.bqIv) {
            this.fragment.checkLogin();
            ImageView imageView = (ImageView) this.fragment.getView().findViewById(ResourceIds.bqIv);
            if (imageView != null) {
                // The keyboard icon replaces the expression icon while the panel is open, and
                // ChatRoomIconResetAction puts the expression icon back.
                imageView.setImageResource(com.supascore.app.R.mipmap.keyboard_icon);
            }
            PanelView panelView = (PanelView) this.fragment.getView().findViewById(ResourceIds.bqPanelView);
            if (panelView != null) {
                // 0 is View.VISIBLE, the opposite of the INVISIBLE state that
                // ChatRoomPanelSetupAction sets.
                panelView.setVisibility(0);
                // While bqClick is still null, initBQPanelView has not yet set up this panel, so
                // it runs here the first time the panel opens and is skipped on later openings.
                if (this.fragment.bqClick == null) {
                    this.fragment.initBQPanelView(panelView);
                }
            }
            RecyclerView recyclerView = (RecyclerView) this.fragment.getView().findViewById(ResourceIds.recyclerView);
            if (recyclerView != null) {
                // Queued with a zero delay, so the scroll task runs after the panel's visibility
                // change has been posted, not in the middle of it.
                recyclerView.postDelayed(new RecyclerScrollTask(this.fragment), 0L);
            }
        }
        return Unit.INSTANCE;
    }
}
