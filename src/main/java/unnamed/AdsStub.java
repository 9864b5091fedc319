/*
 * Implements zzgar through a four-argument constructor with an empty body, so every instance is
 * stateless.
 */
package unnamed;

import com.google.android.gms.internal.ads.v6;
import com.google.android.gms.internal.ads.zzgar;

/**
 * Accepts its dependencies but keeps none of them.
 */
public final class AdsStub implements zzgar {
    public AdsStub(AdsModule module, com.google.android.gms.internal.ads.z6 firstDependency, v6 secondDependency,
            com.google.android.gms.internal.ads.w6 thirdDependency) {}
}
