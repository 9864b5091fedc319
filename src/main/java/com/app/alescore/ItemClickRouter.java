/*
 * Binds a click to a pair of objects and replays the click through them later. A pair is either an
 * activity with its adapter or an activity with the data a popup or item click needs. Each
 * constructor fixes a kind from 0 to 4 along with target and extra. onClick casts whichever of the
 * two the chosen handler needs and forwards the view. The same JSONObject or list reference
 * captured at construction is the one used at click time, so later changes to that object are seen
 * by the handler.
 */
package com.app.alescore;

import android.view.View;

import java.util.ArrayList;

import com.alibaba.fastjson.JSONObject;

/** Dispatches a click, with two bound objects, to the handler chosen by the constructor that was used. */
public final class ItemClickRouter implements View.OnClickListener {
    // Selects the handler that onClick calls.
    public final int kind;
    // First object passed to the handler.
    public final Object target;
    // Second object passed to the handler.
    public final Object extra;

    public ItemClickRouter(CollectBKPlayerManagerActivity target, CollectBKPlayerManagerActivity.MyAdapter extra) {
        this.kind = 0;
        this.target = target;
        this.extra = extra;
    }

    public ItemClickRouter(CollectTeamManagerActivity target, CollectTeamManagerActivity.MyAdapter extra) {
        this.kind = 1;
        this.target = target;
        this.extra = extra;
    }

    public ItemClickRouter(StorePhoneInputActivity.MyAdapter target, StorePhoneInputActivity extra) {
        this.kind = 2;
        this.target = target;
        this.extra = extra;
    }

    public ItemClickRouter(FBMatchPlayerInfoActivity target, JSONObject extra) {
        this.kind = 3;
        this.target = target;
        this.extra = extra;
    }

    public ItemClickRouter(MyExplorerTakeCoinActivity target, ArrayList extra) {
        this.kind = 4;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            // Kinds 0 and 1 route through the adapter stored in extra, asking it for its remove
            // listener when the click happens.
            case 0:
                ((CollectBKPlayerManagerActivity.MyAdapter) this.extra).getRemoveClick().onClick(v);
                return;
            case 1:
                ((CollectTeamManagerActivity.MyAdapter) this.extra).getRemoveClick().onClick(v);
                return;
            // Here the roles are swapped: target holds the adapter, so the cast is on target
            // rather than extra.
            case 2:
                ((StorePhoneInputActivity.MyAdapter) this.target).getItemClick().onClick(v);
                return;
            case 3:
                FBMatchPlayerInfoActivity.onPlayerItemClick((FBMatchPlayerInfoActivity) this.target, (JSONObject) this.extra, v);
                return;
            // Kind 4 passes the captured list, along with the activity and the view, to
            // showFilterPopup.
            default:
                MyExplorerTakeCoinActivity.showFilterPopup((MyExplorerTakeCoinActivity) this.target, (ArrayList) this.extra, v);
                return;
        }
    }
}
