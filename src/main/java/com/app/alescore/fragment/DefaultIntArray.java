/*
 * A no-argument Kotlin function object that returns a newly allocated four-element int array on
 * each invoke; the shared instance serves wherever a Function0 producing int[] is expected.
 */
package com.app.alescore.fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultIntArray extends Lambda<int[]> implements Function0<int[]> {
    public static final DefaultIntArray instance = new DefaultIntArray();

    @Override
    public int[] invoke() {
        return new int[]{8, 6, 5, 4};
    }

    public DefaultIntArray() {
        // Arity 0 matches Function0, which takes no arguments.
        super(0);
    }
}
