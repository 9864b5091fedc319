// Stands in for Google Mobile Ads' obfuscated internal class p5, a future running a Callable once, as unnamed/ScheduledExecutorWrapper schedules it.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class p5 extends FutureTask<Object> {
    public p5(Callable callable) {
        super(callable);
    }
}
