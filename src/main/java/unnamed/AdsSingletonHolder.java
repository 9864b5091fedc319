/*
 * Holds one shared zzcws instance, created when this class is first initialized.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcws;

public final class AdsSingletonHolder {
    public static final zzcws INSTANCE = new zzcws();
}
