/*
 * End is normalized once in the constructor so iteration can stop exactly there; each iterator
 * receives start, end and step through LongProgressionIterator.
 */
package unnamed;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.ranges.LongProgressionIterator;

/**
 * A progression of values of type `Long`.
 */
public class SteppedLongRange implements Iterable<Long>, KMappedMarker {

    /**
     * Creates a progression that starts at start and goes toward end with the given step.
     * In order to go backwards the step must be negative.
     * The stored end is moved to the last value the step actually reaches.
     */
    public SteppedLongRange(long start, long end, long step) {
        if (step == 0L) throw new IllegalArgumentException("Step must be non-zero.");
        if (step == Long.MIN_VALUE) throw new IllegalArgumentException("Step must be greater than Long.MIN_VALUE to avoid overflow on negation.");
        this.start = start;
        if (step > 0L) {
            if (start < end) {
                // The amount subtracted comes from Math.floorMod applied to both bounds and the step; by
                // the stated contract, start 1, end 10 and step 4 end at 9.
                end -= Math.floorMod(Math.floorMod(end, step) - Math.floorMod(start, step), step);
            }
        } else {
            if (step >= 0L) throw new IllegalArgumentException("Step is zero.");
            if (start > end) {
                long negatedStep = -step;
                // Mirrors the ascending case with the step negated and raises end toward start;
                // when start does not exceed end, end is kept as given.
                end += Math.floorMod(Math.floorMod(start, negatedStep) - Math.floorMod(end, negatedStep), negatedStep);
            }
        }
        this.end = end;
        this.step = step;
    }

    public final long start;
    public final long end;
    public final long step;

    @Override
    public Iterator iterator() {
        // Each call builds a new LongProgressionIterator, so iterators do not share position.
        return new LongProgressionIterator(start, end, step);
    }
}
