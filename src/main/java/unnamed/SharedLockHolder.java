/*
 * Holds one zzbpz instance, created when the class initializes.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbpz;

public final class SharedLockHolder {

    public static final zzbpz INSTANCE;
    
    static {
        INSTANCE = new zzbpz();
    }
}
