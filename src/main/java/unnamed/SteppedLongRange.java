/*
 * End is normalized once in the constructor so iteration can stop exactly there; each iterator
 * receives start, end and step through nm0.
 */
package unnamed;

import java.util.Iterator;

/**
 * A progression of values of type `Long`.
 */
public class SteppedLongRange implements Iterable<Long>, li0 {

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
                // The amount subtracted comes from d22.p applied to both bounds and the step; by
                // the stated contract, start 1, end 10 and step 4 end at 9.
                end -= d22.p(d22.p(end, step) - d22.p(start, step), step);
            }
        } else {
            if (step >= 0L) throw new IllegalArgumentException("Step is zero.");
            if (start > end) {
                long negatedStep = -step;
                // Mirrors the ascending case with the step negated and raises end toward start;
                // when start does not exceed end, end is kept as given.
                end += d22.p(d22.p(start, negatedStep) - d22.p(end, negatedStep), negatedStep);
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
        // Each call builds a new nm0, so iterators do not share position.
        return new nm0(start, end, step);
    }
}
