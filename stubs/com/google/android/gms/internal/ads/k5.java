// Stands in for Google Mobile Ads' obfuscated internal class k5, a future running a Runnable at each period, as unnamed/ScheduledExecutorWrapper schedules it.
package com.google.android.gms.internal.ads;

import java.util.concurrent.FutureTask;

public class k5 extends FutureTask<Object> {
    public k5(Runnable runnable) {
        super(runnable, null);
    }

    @Override
    public void run() {
        runAndReset();
    }
}
