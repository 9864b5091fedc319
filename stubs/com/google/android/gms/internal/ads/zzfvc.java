// Stands in for Google Mobile Ads' obfuscated internal class zzfvc (a node of an immutable sorted tree); the members unnamed/LeafNode overrides.
package com.google.android.gms.internal.ads;

import java.util.Comparator;

public abstract class zzfvc {
    public abstract int zza();

    public abstract zzfvc zzb(int from, int to);

    public abstract zzfvc zzc(Object key, Object value, Comparator comparator);

    public abstract zzfvc zzd(boolean a, boolean b);

    public abstract zzfvc zze(boolean a, boolean b);
}
