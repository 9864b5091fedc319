/*
 * A task run through gz1 whose b step logs, via the measurement service's logger, that tasks have
 * been queued a long time.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzjm;

public final class LongQueueCheckTask extends gz1 {

    public final zzjm service;

    public LongQueueCheckTask(zzjm measurementService, TaskRunner taskRunner) {
        super(taskRunner);
        this.service = measurementService;
    }

    @Override
    public final void b() {
        this.service.zzt.zzay().zzk().zza("Tasks have been queued for a long time");
    }
}
