/*
 * Pool of reusable segments spread over per-thread buckets, each an atomic singly linked stack.
 * recycle pushes a detached, unshared segment onto the calling thread's bucket, and take pops one
 * or falls back to a new segment. A take briefly parks the LOCK sentinel in the bucket, and a
 * recycle that sees the sentinel drops its segment instead of waiting.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import okio.Segment;
import kotlin.jvm.internal.Intrinsics;

public final class SegmentPool {

    public static final SegmentPool INSTANCE;
    // Placed in a bucket while a thread is taking from it
    public static final Segment LOCK;
    public static final int HASH_BUCKET_COUNT;
    public static final AtomicReference<Segment>[] hashBuckets;
    
    static {
        SegmentPool _segmentPool = new SegmentPool();
        INSTANCE = _segmentPool;
        Segment _segment = new Segment(new byte[0], 0, 0, false, false);
        LOCK = _segment;
        // highestOneBit of 2*cpus-1 gives a power of two no larger than twice the cpu count. For
        // example, 4 cpus give 7 and then 4 buckets, and 6 cpus give 11 and then 8. This lets
        // firstRef mask thread ids with count-1.
        int i2 = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1);
        HASH_BUCKET_COUNT = i2;
        AtomicReference<Segment>[] _segmentArr = new AtomicReference[i2];
        for (int index = 0; index < i2; ++index) {
            _segmentArr[index] = new AtomicReference<>();
        }
        hashBuckets = _segmentArr;
    }

    public static final void recycle(Segment _segment) {
        boolean satisfied;
        if (!(_segment.next == null && _segment.prev == null)) {
            satisfied = false;
        } else {
            satisfied = true;
        }
        if (!satisfied) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        if (_segment.shared) {
            return;
        }
        AtomicReference<Segment> ref = INSTANCE.firstRef();
        Segment value = ref.get();
        if (value == LOCK) {
            return;
        }
        // The head's limit holds the number of bytes pooled in this bucket
        int currentSize = (value == null) ? 0 : value.limit;
        // Each pooled segment adds 8192 to the head's limit, so a bucket holds at most 8 segments;
        // a ninth sees 65536 and is dropped.
        if (currentSize >= 65536) {
            return;
        }
        _segment.next = value;
        _segment.pos = 0;
        _segment.limit = currentSize + 8192;
        // If another thread changed the bucket first, this segment is simply not pooled.
        if (!ref.compareAndSet(value, _segment)) {
            _segment.next = null;
        }
    }

    public static final Segment take() {
        SegmentPool _segmentPool = INSTANCE;
        AtomicReference<Segment> ref = _segmentPool.firstRef();
        Segment segment = ref.getAndSet(LOCK);
        if (segment == LOCK) {
            return new Segment();
        }
        if (segment == null) {
            ref.set(null);
            return new Segment();
        }
        ref.set(segment.next);
        segment.next = null;
        // limit is reset because, while pooled, it held the bucket's byte count.
        segment.limit = 0;
        return segment;
    }

    public final AtomicReference<Segment> firstRef() {
        Thread currentThread = Thread.currentThread();
        Intrinsics.checkNotNullExpressionValue(currentThread, "Thread.currentThread()");
        return (AtomicReference<Segment>) (AtomicReference) hashBuckets[(int) (currentThread.getId() & ((long) HASH_BUCKET_COUNT - 1L))];
    }
}
