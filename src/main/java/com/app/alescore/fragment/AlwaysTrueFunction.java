/*
 * Provides one shared one-argument Kotlin function that ignores its argument and always returns
 * Boolean.TRUE, so it can serve as a predicate that accepts everything.
 */
package com.app.alescore.fragment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AlwaysTrueFunction extends Lambda implements Function1 {
    public static final AlwaysTrueFunction INSTANCE = new AlwaysTrueFunction();

    public AlwaysTrueFunction() {
        super(1);
    }

    @Override
    public Object invoke(Object param) {
        return Boolean.TRUE;
    }
}
