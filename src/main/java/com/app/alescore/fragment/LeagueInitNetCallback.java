package com.app.alescore.fragment;

import unnamed.Function1;
import unnamed.JsonArray;
import unnamed.Lambda;
import unnamed.Unit;

/**
 * Adapts the fragment's initNet to a one-argument function, taking a JsonArray and returning Unit.
 */
public final class LeagueInitNetCallback extends Lambda implements Function1 {
    public final FragmentCollectFootballLeague fragment;

    public LeagueInitNetCallback(FragmentCollectFootballLeague fragmentCollectFootballLeague) {
        super(1);
        this.fragment = fragmentCollectFootballLeague;
    }

    @Override
    public Object invoke(Object obj) {
        // Any argument that is not a JsonArray throws ClassCastException here before initNet runs.
        JsonArray jsonArray = (JsonArray) obj;
        this.fragment.initNet(jsonArray);
        return Unit.INSTANCE;
    }
}
