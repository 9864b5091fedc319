/*
 * Wraps FragmentCollectFootballPlayer.initNet as a Kotlin one-argument function so a JSONArray
 * result can be handed to it as a callback.
 */
package com.app.alescore.fragment;

import kotlin.jvm.functions.Function1;
import com.alibaba.fastjson.JSONArray;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class PlayerInitNetCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    public final FragmentCollectFootballPlayer fragment;

    public PlayerInitNetCallback(FragmentCollectFootballPlayer fragmentCollectFootballPlayer) {
        // Arity 1 for Kotlin's Lambda base, matching Function1.
        super(1);
        this.fragment = fragmentCollectFootballPlayer;
    }

    @Override
    public Unit invoke(Object obj) {
        // A non-JSONArray argument throws ClassCastException before initNet runs.
        JSONArray jsonArray = (JSONArray) obj;
        this.fragment.initNet(jsonArray);
        return Unit.INSTANCE;
    }
}
