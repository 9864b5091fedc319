/*
 * Completion callback for one named request. Whichever of its two outcomes fires, it reports the
 * result and elapsed time through zzdzs.a, calls into the owner's l, o and p fields, marks the
 * result builder, and completes the future with the outcome.
 */
package unnamed;

import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.zzbrt;
import com.google.android.gms.internal.ads.zzchh;
import com.google.android.gms.internal.ads.zzdzs;
import com.google.android.gms.internal.ads.zzfjj;

public final class AdRequestCallback extends zzbrt {
    public final String name;
    public final zzfjj resultBuilder;
    public final long startTime;
    public final zzchh future;
    public final Object lock;
    public final zzdzs owner;

    public AdRequestCallback(zzdzs zzdzs, Object obj, String str, long j, zzfjj zzfjj, zzchh zzchh) {
        super();
        this.owner = zzdzs;
        this.lock = obj;
        this.name = str;
        this.startTime = j;
        this.resultBuilder = zzfjj;
        this.future = zzchh;
    }

    @Override
    public final void zze(String str) {
        // Both outcomes run under the shared lock, so the reporting steps of callbacks that share
        // that lock never interleave.
        synchronized (this.lock) {
            // Elapsed time is elapsedRealtime() minus startTime, cast to int; for example, a start
            // of 1000 and a reading of 1250 report 250.
            zzdzs.a(this.owner, this.name, false, str, (int) (zzt.zzB().elapsedRealtime() - this.startTime));
            this.owner.l.zzb(this.name, "error");
            this.owner.o.zzb(this.name, "error");
            this.resultBuilder.zze(false);
            this.owner.p.zzb(this.resultBuilder.zzj());
            this.future.zzd(Boolean.FALSE);
        }
    }

    @Override
    public final void zzf() {
        synchronized (this.lock) {
            zzdzs.a(this.owner, this.name, true, "", (int) (zzt.zzB().elapsedRealtime() - this.startTime));
            this.owner.l.zzd(this.name);
            this.owner.o.zzd(this.name);
            this.resultBuilder.zze(true);
            this.owner.p.zzb(this.resultBuilder.zzj());
            this.future.zzd(Boolean.TRUE);
        }
    }
}
