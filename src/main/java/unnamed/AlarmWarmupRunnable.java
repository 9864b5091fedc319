/*
 * A shared Runnable whose run method does nothing, so running it has no effect.
 */
package unnamed;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

public final class AlarmWarmupRunnable implements Runnable {

    /**
     * One shared instance, so callers need not create their own.
     */
    public static final AlarmWarmupRunnable INSTANCE = new AlarmWarmupRunnable();

    @Override
    public final void run() {
    }
}
