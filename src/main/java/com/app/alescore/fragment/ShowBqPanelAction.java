/*
 * A Kotlin one-argument callback that runs when a panel shows in the chat room. It acts only when
 * the passed PanelView is showing and is bound to the bqIv trigger. In that case it checks login,
 * swaps bqIv to keyboard_icon, makes bqPanelView visible, builds the panel contents on first use
 * and queues a PanelShownTask on the message list. It always returns Unit.
 */
package com.app.alescore.fragment;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.effective.android.panel.view.panel.PanelView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import unnamed.PanelShownTask;
import unnamed.ResourceIds;
import kotlin.Unit;

public final class ShowBqPanelAction extends Lambda implements Function1 {
    public final FragmentChatRoomNoTranslate fragment;

    public ShowBqPanelAction(FragmentChatRoomNoTranslate fragmentChatRoomNoTranslate) {
        super(1);
        this.fragment = fragmentChatRoomNoTranslate;
    }

    @Override
    public Object invoke(Object object) {
        // A null argument, or a panel tied to another trigger, skips every step below.
        PanelView panel = (PanelView)object;
        if (panel != null) {
            FragmentChatRoomNoTranslate chatRoom = this.fragment;
            if (panel.isShowing() && panel.getBindingTriggerViewId() == com.supascore.app.R.id.bqIv) {
                chatRoom.checkLogin();
                ImageView imageView = (ImageView)chatRoom.getView().findViewById(ResourceIds.bqIv);
                if (imageView != null) {
                    imageView.setImageResource(com.supascore.app.R.mipmap.keyboard_icon);
                }
                PanelView panelView = (PanelView)chatRoom.getView().findViewById(ResourceIds.bqPanelView);
                if (panelView != null) {
                    // 0 is View.VISIBLE.
                    panelView.setVisibility(0);
                    // bqClick stays null until initBQPanelView has run, so the panel contents are
                    // built only on the first show.
                    if (chatRoom.bqClick == null) {
                        chatRoom.initBQPanelView(panelView);
                    }
                }
                ViewGroup recyclerView = (RecyclerView)chatRoom.getView().findViewById(ResourceIds.recyclerView);
                if (recyclerView != null) {
                    // A 0 ms postDelayed queues the task, so it runs after the visibility change
                    // has been laid out.
                    recyclerView.postDelayed(new PanelShownTask(chatRoom), 0L);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
