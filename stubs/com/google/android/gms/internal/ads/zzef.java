// Stands in for Google Mobile Ads' obfuscated internal class zzef (a parsable byte array), as unnamed/ByteSegmentQueue resets (zzC), reads the bytes of (zzH), seeks (zzF) and reads unsigned values from it (zzo, zzn).
package com.google.android.gms.internal.ads;

public class zzef {
    private byte[] data;
    private int position;
    private int limit;

    public zzef(int length) {
        this.data = new byte[length];
        this.limit = length;
    }

    public void zzC(int limit) {
        if (data.length < limit) {
            data = new byte[limit];
        }
        this.position = 0;
        this.limit = limit;
    }

    public byte[] zzH() {
        return data;
    }

    public void zzF(int position) {
        this.position = position;
    }

    // The next two bytes as an unsigned big-endian short.
    public int zzo() {
        int value = (data[position] & 0xff) << 8 | (data[position + 1] & 0xff);
        position += 2;
        return value;
    }

    // The next four bytes as a big-endian int, which must not be negative.
    public int zzn() {
        int value = (data[position] & 0xff) << 24 | (data[position + 1] & 0xff) << 16
                | (data[position + 2] & 0xff) << 8 | (data[position + 3] & 0xff);
        position += 4;
        if (value < 0) {
            throw new IllegalStateException("Top bit not zero: " + value);
        }
        return value;
    }
}
