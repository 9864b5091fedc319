package com.app.alescore.fragment;

import unnamed.Function1;
import unnamed.Intrinsics;
import unnamed.JsonArray;
import unnamed.Lambda;
import unnamed.Unit;

/**
 * Takes one argument and hands it to the fragment's initNet, returning Unit so it can stand where
 * a one-argument callback is expected.
 */
public final class InitNetFunction extends Lambda implements Function1 {
    public final FragmentCollectBasketballPlayer fragment;

    public InitNetFunction(FragmentCollectBasketballPlayer fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object obj) {
        // The cast throws ClassCastException if the argument is not a JsonArray, before the null
        // check runs.
        JsonArray jsonArray = (JsonArray) obj;
        Intrinsics.k(jsonArray, "it");
        fragment.initNet(jsonArray);
        return Unit.a;
    }
}
