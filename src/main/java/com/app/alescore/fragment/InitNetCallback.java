package com.app.alescore.fragment;

import unnamed.b70;
import unnamed.hg0;
import unnamed.qg1;
import unnamed.yi0;

/**
 * A one-argument callback that passes its result to the team fragment's initNet.
 */
public final class InitNetCallback extends yi0 implements b70 {
    public final FragmentCollectBasketballTeam team;

    @Override
    public Object invoke(Object p1) {
        // The argument must be an hg0; any other type throws ClassCastException.
        hg0 it = (hg0)p1;
        this.team.initNet(it);
        return qg1.a;
    }
    public InitNetCallback(FragmentCollectBasketballTeam t) {
        super(1);
        this.team=t;
    }
}
