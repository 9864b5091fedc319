/*
 * Runnable that calls zza on the stored zzauq task when run, unless its kind is 0, in which case
 * run does nothing.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzauq;
import com.google.android.gms.internal.ads.zzbbk;

public final class ActionRunnable2 implements Runnable {
    public final int kind;

    public final zzauq task;

    @Override
    public final void run() {
        // Every kind other than 0, including 1, takes the default branch and runs the task.
        switch (this.kind) {
            case 0:
                return;
            default:
                this.task.zza();
                return;
        }
    }

    public ActionRunnable2(zzbbk owner, zzauq task, int kind) {
        this.kind = kind;
        switch (kind) {
            default:
                this.task = task;
                return;
            case 1:
                this.task = task;
                return;
        }
    }
}
