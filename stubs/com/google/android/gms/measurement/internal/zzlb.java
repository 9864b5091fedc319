// Stands in for Play services measurement's obfuscated internal class zzlb (measurement utilities); zzq() gives a random id, as unnamed/MeasurementProxy calls it.
package com.google.android.gms.measurement.internal;

import java.security.SecureRandom;

public class zzlb {
    private final SecureRandom random = new SecureRandom();

    public long zzq() {
        return random.nextLong();
    }
}
