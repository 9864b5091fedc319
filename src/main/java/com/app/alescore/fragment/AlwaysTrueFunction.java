package com.app.alescore.fragment;

import unnamed.b70;
import unnamed.yi0;

/**
 * Stateless one-argument function that ignores its input; share INSTANCE rather than building new
 * ones.
 */
public final class AlwaysTrueFunction extends yi0 implements b70 {
    public static final AlwaysTrueFunction INSTANCE = new AlwaysTrueFunction();

    public AlwaysTrueFunction() {
        // 1 is the function's arity, matching invoke(Object).
        super(1);
    }

    @Override
    public Object invoke(Object param) {
        return Boolean.TRUE;
    }
}
