/*
 * Adapts a Kotlin one-argument callback to FragmentCollectBasketballLeague.initNet. It casts the
 * argument to a fastjson JSONArray, passes it on and returns Unit.
 */
package com.app.alescore.fragment;

import kotlin.jvm.functions.Function1;
import com.alibaba.fastjson.JSONArray;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class InitNetAction extends Lambda implements Function1 {
    public final FragmentCollectBasketballLeague league;

    public InitNetAction(FragmentCollectBasketballLeague fragmentCollectBasketballLeague) {
        super(1);
        this.league = fragmentCollectBasketballLeague;
    }

    @Override
    public Object invoke(Object object) {
        // Any argument other than a JSONArray or null throws ClassCastException here.
        JSONArray array = (JSONArray)object;
        this.league.initNet(array);
        return Unit.INSTANCE;
    }
}
