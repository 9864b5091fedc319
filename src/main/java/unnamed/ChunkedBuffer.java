/*
 * Holds a fixed-size zzafw slot array together with a nullable current zzaf, an index, and a
 * nextSlot counter that starts at 0.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.ads.zzaf;
import com.google.android.gms.internal.ads.zzafw;

public final class ChunkedBuffer {
    @Nullable
    public zzaf current;
    public int index;
    public int nextSlot;
    public final zzafw[] slots;

    public ChunkedBuffer(int size) {
        this.slots = new zzafw[size];
        this.nextSlot = 0;
    }
}
