package com.app.alescore.fragment;

import unnamed.Function1;
import unnamed.JsonArray;
import unnamed.Lambda;
import unnamed.Unit;

/**
 * Adapts FragmentCollectFootballPlayer.initNet to a one-argument function that returns Unit.
 */
public final class PlayerInitNetCallback extends Lambda implements Function1 {
    public final FragmentCollectFootballPlayer fragment;

    public PlayerInitNetCallback(FragmentCollectFootballPlayer fragmentCollectFootballPlayer) {
        super(1);
        this.fragment = fragmentCollectFootballPlayer;
    }

    @Override
    public Object invoke(Object obj) {
        // A non-JsonArray argument throws ClassCastException before initNet runs.
        JsonArray jsonArray = (JsonArray) obj;
        this.fragment.initNet(jsonArray);
        return Unit.INSTANCE;
    }
}
