/*
 * Callback for an asynchronous params parse. On success it passes the Map result, the stored list
 * and the event name to the receiver; on failure it logs the URI.
 */
package unnamed;

import android.net.Uri;

import com.google.android.gms.internal.ads.zzcgp;
import com.google.android.gms.internal.ads.zzcmw;
import com.google.android.gms.internal.ads.zzfzc;

import java.util.List;
import java.util.Map;

public final class GmsgParamsListener implements zzfzc {

  public final zzcmw receiver;
  public final List paramList;
  public final String eventName;
  public final Uri uri;

    public GmsgParamsListener(zzcmw receiver, List list, String str, Uri uri) {
        this.receiver = receiver;
        this.paramList = list;
        this.eventName = str;
        this.uri = uri;
    }

  @Override
  public final void zza(Throwable th2) {
       // Only logs; the receiver gets no call when parsing fails.
       zzcgp.zzj("Failed to parse gmsg params for: ".concat(String.valueOf(uri)));
  }

  @Override
  public final void zzb(Object result) {
    Map map = (Map) result;
    receiver.c(map, paramList, eventName);
  }
}
