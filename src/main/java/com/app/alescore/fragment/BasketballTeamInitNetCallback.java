/*
 * Adapts a one-argument Kotlin function to FragmentCollectBasketballTeam. Each invoke casts its
 * argument to a JSONArray, passes it to the team fragment's initNet and returns Unit.
 */
package com.app.alescore.fragment;

import kotlin.jvm.functions.Function1;
import com.alibaba.fastjson.JSONArray;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class BasketballTeamInitNetCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    public final FragmentCollectBasketballTeam team;

    @Override
    public Unit invoke(Object p1) {
        // The argument must be an JSONArray; any other type throws ClassCastException.
        JSONArray it = (JSONArray)p1;
        this.team.initNet(it);
        return Unit.INSTANCE;
    }
    public BasketballTeamInitNetCallback(FragmentCollectBasketballTeam t) {
        // super(1) gives the Lambda an arity of one parameter, which matches invoke.
        super(1);
        this.team=t;
    }
}
