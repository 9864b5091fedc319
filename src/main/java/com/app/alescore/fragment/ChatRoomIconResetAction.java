/*
 * A no-argument Kotlin callback that, when invoked, sets the chat room's bqIv button back to the
 * expression icon and returns Unit.
 */
package com.app.alescore.fragment;

import android.widget.ImageView;

import unnamed.ResourceIds;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class ChatRoomIconResetAction extends Lambda implements Function0 {
    public final FragmentChatRoom fragment;

    public ChatRoomIconResetAction(FragmentChatRoom fragmentChatRoom) {
        super(0);
        this.fragment = fragmentChatRoom;
    }

    @Override
    public Object invoke() {
        ImageView imageView = (ImageView) this.fragment.getView().findViewById(ResourceIds.bqIv);
        // The lookup gives null when the current layout has no bqIv, and then the icon change is
        // skipped instead of failing.
        if (imageView != null) {
            imageView.setImageResource(com.supascore.app.R.mipmap.icon_expression);
        }
        return Unit.INSTANCE;
    }
}
