/*
 * Holds one shared zzdwp instance, created when this class is first initialized.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzdwp;

public final class DwpSingletonHolder {
    public static final zzdwp INSTANCE = new zzdwp();
}
