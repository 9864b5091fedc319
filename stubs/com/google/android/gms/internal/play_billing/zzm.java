// Stands in for Play Billing's obfuscated internal class zzm (preconditions); zzb checks a position index, as unnamed/ImmutableListIterator calls it.
package com.google.android.gms.internal.play_billing;

public final class zzm {
    public static int zzb(int index, int size, String desc) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(desc + " (" + index + ") must be in 0.." + size);
        }
        return index;
    }
}
