/*
 * Timer task that runs on a worker thread when it fires. It makes the tracker send an engagement
 * event stamped with the current elapsed realtime, then passes a fresh elapsed-realtime reading to
 * zzd().zzf.
 */
package unnamed;

import androidx.annotation.WorkerThread;

public final class DeferredRefreshTask extends Timer {
    public final UserEngagementTracker handler;

    public DeferredRefreshTask(UserEngagementTracker userEngagementTracker, TimerHost timerHost) {
        super(timerHost);
        this.handler = userEngagementTracker;
    }

    @Override
    @WorkerThread
    public final void runTask() {
        UserEngagementTracker tracker = this.handler;
        tracker.measurement.zzg();
        // Both flags are false. elapsedRealtime is read separately here and on the next line, so
        // the two stamps can differ slightly.
        tracker.sendEngagementEvent(false, false, tracker.measurement.zzt.zzav().elapsedRealtime());
        tracker.measurement.zzt.zzd().zzf(tracker.measurement.zzt.zzav().elapsedRealtime());
    }
}
