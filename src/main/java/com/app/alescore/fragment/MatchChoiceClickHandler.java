/*
 * Implements the EasyPopup view click callback for two chat room fragments, carrying the message
 * item and two IntHolder objects captured when the handler was built. On a click inside the popup,
 * onViewClick passes the target, item, both holders, the clicked view and the popup itself to the
 * static onLangPopupShow of the matching MyAdapter.
 */
package com.app.alescore.fragment;

import android.view.View;

import com.zyyoona7.popup.EasyPopup;
import unnamed.IntHolder;
import com.alibaba.fastjson.JSONObject;

public final class MatchChoiceClickHandler implements EasyPopup.OnViewClickListener {
    // Set by the constructor used; picks the handler that onViewClick forwards to
    public final int id;
    public final Object target;
    public final JSONObject item;
    /**
     * The same IntHolder references given to the constructor are handed on, so the target works on
     * those objects rather than on copies.
     */
    public final IntHolder firstHolder;
    public final IntHolder secondHolder;

    public MatchChoiceClickHandler(FragmentChatRoom fragmentChatRoom, JSONObject jsonObject, IntHolder intHolder, IntHolder intHolder2) {
        this.id = 0;
        this.target = fragmentChatRoom;
        this.item = jsonObject;
        this.firstHolder = intHolder;
        this.secondHolder = intHolder2;
    }

    public MatchChoiceClickHandler(FragmentChatRoomNoTranslate fragmentChatRoomNoTranslate, JSONObject jsonObject, IntHolder intHolder, IntHolder intHolder2) {
        this.id = 1;
        this.target = fragmentChatRoomNoTranslate;
        this.item = jsonObject;
        this.firstHolder = intHolder;
        this.secondHolder = intHolder2;
    }

    @Override
    public final void onViewClick(View view, EasyPopup centerPopup) {
        switch (this.id) {
            case 0:
                FragmentChatRoom.MyAdapter.onLangPopupShow((FragmentChatRoom) this.target, this.item, this.firstHolder, this.secondHolder, view, centerPopup);
                return;
            // Default serves id 1, the FragmentChatRoomNoTranslate target.
            default:
                FragmentChatRoomNoTranslate.MyAdapter.onLangPopupShow((FragmentChatRoomNoTranslate) this.target, this.item, this.firstHolder, this.secondHolder, view, centerPopup);
                return;
        }
    }
}
