// Stands in for Firebase Auth's obfuscated internal class zzy (preconditions); zzb checks a position index, as unnamed/BoundedListIterator calls it.
package com.google.android.gms.internal.firebase_auth_api;

public final class zzy {
    public static int zzb(int index, int size, String desc) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(desc + " (" + index + ") must be in 0.." + size);
        }
        return index;
    }
}
