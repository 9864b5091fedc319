// Stands in for Firebase Auth's obfuscated internal class zzacc, an immutable byte string: zzb the empty one, zzp from a UTF-8 string (unnamed/TextFormatPrinter), zzs() whether empty and zzt() a copy of the bytes (unnamed/HpkeKeyManager); size and byteAt let unnamed/TextEscaper read it.
package com.google.android.gms.internal.firebase_auth_api;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class zzacc {
    public static final zzacc zzb = new zzacc(new byte[0]);

    private final byte[] bytes;

    private zzacc(byte[] bytes) {
        this.bytes = bytes;
    }

    public static zzacc zzp(String text) {
        return new zzacc(text.getBytes(StandardCharsets.UTF_8));
    }

    public boolean zzs() {
        return bytes.length == 0;
    }

    public byte[] zzt() {
        return bytes.clone();
    }

    public int size() {
        return bytes.length;
    }

    public byte byteAt(int index) {
        return bytes[index];
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof zzacc && Arrays.equals(bytes, ((zzacc) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
