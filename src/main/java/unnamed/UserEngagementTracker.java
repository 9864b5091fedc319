/*
 * Measures engagement time and records it in a bundle under "_et", logging it as an "_e" event.
 * Both timestamps start at the elapsed-realtime value taken at construction. After each accepted
 * call, sendEngagementEvent moves lastSessionStart to the call's time and restarts the timer with
 * an hour's delay.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.WorkerThread;

import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.measurement.zzof;
import com.google.android.gms.measurement.internal.zzdu;
import com.google.android.gms.measurement.internal.zzkc;
import com.google.android.gms.measurement.internal.zzlb;

public final class UserEngagementTracker {

    /**
     * Time of the last accepted send, or of construction; the under-1000 ms check measures from
     * it.
     */
    @VisibleForTesting
    public long lastSessionStart;
    /**
     * Start of the current engagement span; it moves forward only when useLastEngagementTime is
     * false.
     */
    @VisibleForTesting
    public long lastEngagementTime;
    public final zzkc measurement;
    public final Timer timer;

    public UserEngagementTracker(zzkc measurement) {
        this.measurement = measurement;
        this.timer = new DeferredRefreshTask(this, measurement.zzt);
        long now = this.measurement.zzt.zzav().elapsedRealtime();
        this.lastSessionStart = now;
        this.lastEngagementTime = now;
    }

    @WorkerThread
    public final boolean sendEngagementEvent(boolean sendNow, boolean useLastEngagementTime, long currentTime) {
        this.measurement.zzg();
        this.measurement.zza();
        zzof.zzc();
        // When zzs(null, zzdu.zzad) is false or zzJ() is true, the wall-clock time is stored in
        // zzm().m, even if the early return below then skips sending.
        if (!this.measurement.zzt.zzf().zzs(null, zzdu.zzad) || this.measurement.zzt.zzJ()) {
            this.measurement.zzt.zzm().m.zzb(this.measurement.zzt.zzav().currentTimeMillis());
        }
        long elapsed = currentTime - this.lastSessionStart;
        if (!sendNow && elapsed < 1000L) {
            this.measurement.zzt.zzay().zzj().zzb("Screen exposed for less than 1000 ms. Event not sent. time", elapsed);
            return false;
        }
        // With useLastEngagementTime true, elapsed stays measured from lastSessionStart and
        // lastEngagementTime is left as it is.
        if (!useLastEngagementTime) {
            elapsed = currentTime - this.lastEngagementTime;
            this.lastEngagementTime = currentTime;
        }
        this.measurement.zzt.zzay().zzj().zzb("Recording user engagement, ms", elapsed);
        Bundle engagementBundle = new Bundle();
        engagementBundle.putLong("_et", elapsed);
        boolean yesAppContext = this.measurement.zzt.zzf().zzu();
        zzlb.zzK(this.measurement.zzt.zzs().zzj(!yesAppContext), engagementBundle, true);
        // With useLastEngagementTime true the bundle is built but no event is logged, yet the
        // method still resets the timestamps and returns true.
        if (!useLastEngagementTime) {
            this.measurement.zzt.zzq().a("auto", "_e", engagementBundle);
        }
        this.lastSessionStart = currentTime;
        this.timer.cancel();
        // Cancelling first means the hour-long delay of 3,600,000 ms always counts from the latest
        // accepted send.
        this.timer.schedule(3600000L);
        return true;
    }
}
