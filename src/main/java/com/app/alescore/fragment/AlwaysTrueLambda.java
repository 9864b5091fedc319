/*
 * A Kotlin one-argument function whose invoke ignores its input and returns Boolean.TRUE. One
 * shared INSTANCE can be passed wherever a Function1 filter is expected.
 */
package com.app.alescore.fragment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Predicate that accepts every item.
public final class AlwaysTrueLambda extends Lambda implements Function1 {
    public static final AlwaysTrueLambda INSTANCE = new AlwaysTrueLambda();

    public AlwaysTrueLambda() {
        // The 1 passed to Lambda is the arity, which matches the single invoke parameter.
        super(1);
    }

    @Override
    public Object invoke(Object object) {
        return Boolean.TRUE;
    }
}
