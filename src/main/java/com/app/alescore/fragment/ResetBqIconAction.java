/*
 * A Kotlin no-argument callback that puts the icon_expression image back on the chat room's bqIv
 * view and returns Unit. Unlike HideBqPanelAction, it does not check login, hide the panel or
 * touch the list.
 */
package com.app.alescore.fragment;

import android.widget.ImageView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import unnamed.ResourceIds;
import kotlin.Unit;

public final class ResetBqIconAction extends Lambda implements Function0 {
    public final FragmentChatRoomNoTranslate fragment;

    public ResetBqIconAction(FragmentChatRoomNoTranslate fragmentChatRoomNoTranslate) {
        super(0);
        this.fragment = fragmentChatRoomNoTranslate;
    }

    @Override
    public Object invoke() {
        ImageView imageView = (ImageView)this.fragment.getView().findViewById(ResourceIds.bqIv);
        // Skipped when bqIv is not in the layout. getView() itself must still be non-null.
        if (imageView != null) {
            imageView.setImageResource(com.supascore.app.R.mipmap.icon_expression);
        }
        return Unit.INSTANCE;
    }
}
