package com.app.alescore.fragment;

import unnamed.q60;
import unnamed.yi0;

public final class DefaultIntArray extends yi0<int[]> implements q60<int[]> {
    public static final DefaultIntArray instance = new DefaultIntArray();

    @Override
    public Object invoke() {
        return new int[]{8, 6, 5, 4};
    }

    public DefaultIntArray() {
        super(0);
    }
}
