/*
 * A Kotlin no-argument callback that resets the chat room's bq area when its panel is hidden. It
 * checks login, restores the icon_expression image on bqIv, hides bqPanelView and queues a
 * PanelHiddenTask on the message list. Each view is looked up fresh and skipped if absent, but
 * getView() must be non-null. It always returns Unit.
 */
package com.app.alescore.fragment;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.effective.android.panel.view.panel.PanelView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import unnamed.PanelHiddenTask;
import unnamed.ResourceIds;
import kotlin.Unit;

public final class HideBqPanelAction extends Lambda implements Function0 {
    public final FragmentChatRoomNoTranslate fragment;

    public HideBqPanelAction(FragmentChatRoomNoTranslate fragmentChatRoomNoTranslate) {
        super(0);
        this.fragment = fragmentChatRoomNoTranslate;
    }

    @Override
    public Object invoke() {
        // This runs before any view is touched, so the login check happens even if the views below
        // are missing.
        this.fragment.checkLogin();
        ImageView imageView = (ImageView)this.fragment.getView().findViewById(ResourceIds.bqIv);
        if (imageView != null) {
            imageView.setImageResource(com.supascore.app.R.mipmap.icon_expression);
        }
        FrameLayout panelView = (PanelView)this.fragment.getView().findViewById(ResourceIds.bqPanelView);
        if (panelView != null) {
            // 4 is View.INVISIBLE, so the panel keeps its layout space rather than collapsing as
            // GONE would.
            panelView.setVisibility(4);
        }
        ViewGroup recyclerView = (RecyclerView)this.fragment.getView().findViewById(ResourceIds.recyclerView);
        if (recyclerView != null) {
            FragmentChatRoomNoTranslate chatRoom = this.fragment;
            // A 0 ms postDelayed still queues the task, so it runs after the current layout pass
            // instead of inline.
            recyclerView.postDelayed(new PanelHiddenTask(chatRoom), 0L);
        }
        return Unit.INSTANCE;
    }
}
