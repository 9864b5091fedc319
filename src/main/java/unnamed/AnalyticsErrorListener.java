/*
 * An event listener that forwards each event to the zzhx measurement service as an "_err" event
 * with origin "auto" and the event's bundle.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.measurement.internal.zzhx;

public final class AnalyticsErrorListener implements AnalyticsEventListener {
    public final zzhx measurementService;

    public AnalyticsErrorListener(zzhx zzhxVar) {
        this.measurementService = zzhxVar;
    }

    @Override // unnamed.AnalyticsEventListener
    public final void onEvent(String str, String str2, Bundle bundle) {
        // When the first argument is non-empty, it is passed along through zzF. A null or empty
        // string goes through zzD, which takes no such argument. The second argument is never
        // used.
        if (!TextUtils.isEmpty(str)) {
            this.measurementService.zzF("auto", "_err", bundle, str);
            return;
        }
        this.measurementService.zzD("auto", "_err", bundle);
    }
}
