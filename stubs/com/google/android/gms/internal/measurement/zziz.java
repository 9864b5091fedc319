// Stands in for Play services measurement's obfuscated internal class zziz, the byte iterator unnamed/ByteIterator implements.
package com.google.android.gms.internal.measurement;

import java.util.Iterator;

public interface zziz extends Iterator {
    byte zza();
}
