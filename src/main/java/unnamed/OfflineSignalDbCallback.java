/*
 * Serves as the completion callback for obtaining the offline signal database. A failure is logged
 * with its message, and a success runs the stored operation on the database that was returned.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.internal.ads.zzcgp;
import com.google.android.gms.internal.ads.zzfhk;
import com.google.android.gms.internal.ads.zzfzc;

public final class OfflineSignalDbCallback implements zzfzc {
	public final zzfhk signalOperation;

	public OfflineSignalDbCallback(zzfhk signalOperation) {
        this.signalOperation = signalOperation;
	}

	@Override
	public final void zza(Throwable th) {
        // Only the message is logged; String.valueOf turns a null message into the text null.
        zzcgp.zzg("Failed to get offline signal database: ".concat(String.valueOf(th.getMessage())));
	}

	@Override
	public final void zzb(Object obj) {
        SQLiteDatabase writableDatabase = (SQLiteDatabase) obj;
		try {
            this.signalOperation.zza(writableDatabase);
		} catch (Exception e) {
            zzcgp.zzg("Error executing function on offline signal database: ".concat(String.valueOf(e.getMessage())));
		}
	}
}
