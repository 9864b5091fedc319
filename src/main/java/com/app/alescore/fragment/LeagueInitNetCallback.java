package com.app.alescore.fragment;

import kotlin.jvm.functions.Function1;
import com.alibaba.fastjson.JSONArray;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/**
 * Adapts the fragment's initNet to a one-argument function, taking a JSONArray and returning Unit.
 */
public final class LeagueInitNetCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    public final FragmentCollectFootballLeague fragment;

    public LeagueInitNetCallback(FragmentCollectFootballLeague fragmentCollectFootballLeague) {
        super(1);
        this.fragment = fragmentCollectFootballLeague;
    }

    @Override
    public Unit invoke(Object obj) {
        // Any argument that is not a JSONArray throws ClassCastException here before initNet runs.
        JSONArray jsonArray = (JSONArray) obj;
        this.fragment.initNet(jsonArray);
        return Unit.INSTANCE;
    }
}
