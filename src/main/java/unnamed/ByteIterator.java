/*
 * Reads a zzje one byte at a time through the zziz interface. The constructor fixes the end at
 * zzd() and starts position at zero, and hasNext, zza and next all share that position field.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zziz;
import com.google.android.gms.internal.measurement.zzje;

import java.util.NoSuchElementException;

public final class ByteIterator implements zziz {
    public int position;
    /**
     * Captured once at construction, so a later change in the source length is not seen by this
     * iterator.
     */
    public final int size;
    public final zzje bytes;

    public ByteIterator(zzje bytes) {
        this.bytes = bytes;
        this.position = 0;
        this.size = this.bytes.zzd();
    }

    @Override
    public final boolean hasNext() {
        return this.position < this.size;
    }

    @Override
    public final byte zza() {
        // The current index is read, then position is advanced before the byte is returned, so
        // index 0 comes first; once position equals size a NoSuchElementException is thrown
        // instead.
        int position = this.position;
        if (position >= this.size) {
            throw new NoSuchElementException();
        } else {
            this.position = position + 1;
            return this.bytes.a(position);
        }
    }

    @Override
    public final void remove() {
        // Removal is not supported; the iterator only reads.
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object next() {
        // Boxes the byte from zza, so it uses the same position and end check.
        return this.zza();
    }
}
