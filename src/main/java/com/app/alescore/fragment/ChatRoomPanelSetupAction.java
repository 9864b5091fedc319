/*
 * A no-argument callback that returns the chat room to its state without the expression panel. It
 * runs the fragment's login check, puts the expression icon back on bqIv, hides bqPanelView, then
 * queues a ChatRoomInitTask on the recycler view. Each view is looked up on the fragment's current
 * view and is skipped when the lookup gives null.
 */
package com.app.alescore.fragment;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.effective.android.panel.view.panel.PanelView;

import unnamed.ChatRoomInitTask;
import unnamed.ResourceIds;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class ChatRoomPanelSetupAction extends Lambda implements Function0 {
    public final FragmentChatRoom fragment;

    public ChatRoomPanelSetupAction(FragmentChatRoom fragmentChatRoom) {
        super(0);
        this.fragment = fragmentChatRoom;
    }

    @Override
    public Object invoke() {
        this.fragment.checkLogin();
        ImageView imageView = (ImageView) this.fragment.getView().findViewById(ResourceIds.bqIv);
        if (imageView != null) {
            imageView.setImageResource(com.supascore.app.R.mipmap.icon_expression);
        }
        PanelView panelView = (PanelView) this.fragment.getView().findViewById(ResourceIds.bqPanelView);
        if (panelView != null) {
            // 4 is View.INVISIBLE, which hides the panel but keeps its layout space, so the rows
            // around it do not shift.
            panelView.setVisibility(4);
        }
        RecyclerView recyclerView = (RecyclerView) this.fragment.getView().findViewById(ResourceIds.recyclerView);
        if (recyclerView != null) {
            // Even with a zero delay, the task is deferred to a later turn of the UI thread's
            // message queue. It does not run inline, so it runs after the icon and visibility
            // changes above.
            recyclerView.postDelayed(new ChatRoomInitTask(this.fragment), 0L);
        }
        return Unit.INSTANCE;
    }
}
