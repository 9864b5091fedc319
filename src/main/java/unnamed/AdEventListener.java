/*
 * Callback contract for an ad's load, open and close events.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zzl;

public interface AdEventListener {


    void onLoaded(zzl loadAdError);

    void onOpened();

    void onClosed();
}
