/*
 * Runnable that applies a captured set of arguments to a zzhx when it runs. The constructor only
 * stores the values. run calls e with the event, c with the timestamp, the static j with session
 * number, elapsed time and foreground flag, then the static i with both events only when the zzs
 * check on zzt.zzf() passes for zzdu.zzam.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzpd;
import com.google.android.gms.measurement.internal.zzai;
import com.google.android.gms.measurement.internal.zzdu;
import com.google.android.gms.measurement.internal.zzhx;

public final class MeasurementEventTask implements Runnable {
    public final zzhx service;
    public final zzai event;
    public final long timestamp;
    public final int sessionNumber;
    public final long elapsedTime;
    public final boolean isForeground;
    public final zzai secondaryEvent;

    public MeasurementEventTask(zzhx service, zzai event, long timestamp, int sessionNumber,
                         long elapsedTime, boolean isForeground, zzai secondaryEvent) {
        this.service = service;
        this.event = event;
        this.timestamp = timestamp;
        this.sessionNumber = sessionNumber;
        this.elapsedTime = elapsedTime;
        this.isForeground = isForeground;
        this.secondaryEvent = secondaryEvent;
    }

    @Override
    public final void run() {
        this.service.e(this.event);
        // c always gets false and j always gets true as literal flags, whatever was captured.
        this.service.c(this.timestamp, false);
        zzhx.j(this.service, this.event, this.sessionNumber, this.elapsedTime, true, this.isForeground);
        // Any value this call returns is discarded.
        zzpd.zzc();
        if (this.service.zzt.zzf().zzs(null, zzdu.zzam)) {
            zzhx.i(this.service, this.event, this.secondaryEvent);
        }
    }
}
