// Stands in for Play services measurement's obfuscated internal class zzje (an immutable byte string); only the size and byte-at calls of unnamed/ByteIterator.
package com.google.android.gms.internal.measurement;

public abstract class zzje {
    public abstract byte a(int index);

    public abstract int zzd();
}
