package com.app.alescore.fragment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import com.alibaba.fastjson.JSONArray;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/**
 * Takes one argument and hands it to the fragment's initNet, returning Unit so it can stand where
 * a one-argument callback is expected.
 */
public final class InitNetFunction extends Lambda<Unit> implements Function1<Object, Unit> {
    public final FragmentCollectBasketballPlayer fragment;

    public InitNetFunction(FragmentCollectBasketballPlayer fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Object obj) {
        // The cast throws ClassCastException if the argument is not a JSONArray, before the null
        // check runs.
        JSONArray jsonArray = (JSONArray) obj;
        Intrinsics.checkNotNullParameter(jsonArray, "it");
        fragment.initNet(jsonArray);
        return Unit.INSTANCE;
    }
}
