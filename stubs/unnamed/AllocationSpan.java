// Stands in for the allocation node of Google Mobile Ads' sample data queue (its own class, name lost): one allocation covering the stream bytes [start, end), and the next node, as unnamed/ByteSegmentQueue chains them.
package unnamed;

import com.google.android.gms.internal.ads.zzwb;
import com.google.android.gms.internal.ads.zzwi;

public final class AllocationSpan {
    public final long start;
    public final long end;
    public zzwb allocation;
    public AllocationSpan next;

    public AllocationSpan(long start) {
        this.start = start;
        this.end = start + zzwi.ALLOCATION_LENGTH;
    }

    // Where an absolute stream position falls in this node's allocation.
    public int offsetOf(long position) {
        return (int) (position - start);
    }
}
