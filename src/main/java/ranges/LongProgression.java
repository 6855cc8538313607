/*
 * Holds the start, the last element and the step of a long progression whose step is fixed at 1,
 * and hands out a LongRangeIterator. The constructor's remainder arithmetic moves end onto the
 * grid of values reachable from start. With step 1 every remainder is 0, so the last element
 * always equals end.
 */
package ranges;

import java.util.Iterator;

import markers.RangeMarker;

public abstract class LongProgression implements Iterable, RangeMarker {
    public final long start;
    public final long endInclusive;
    public final long step;

    public LongProgression(long start, long end) {
        this.start = start;
        long last = end;
        // Aligned only when start<end; for 3..10 the difference is 0 and 10 stays. With
        // start>=end, end is kept as given, so 5..2 gives an empty range.
        if (start < end) {
            long step = 1;
            long remainder = end % step;
            if (remainder < 0) {
                remainder += step;
            }
            long startRemainder = start % step;
            if (startRemainder < 0) {
                startRemainder += step;
            }
            long difference = (remainder - startRemainder) % step;
            if (difference < 0) {
                difference += step;
            }
            last = end - difference;
        }
        this.endInclusive = last;
        this.step = 1;
    }

    @Override
    public final Iterator iterator() {
        long first = this.start;
        long last = this.endInclusive;
        long step = this.step;
        // The iterator receives the aligned last element, so its exact-landing stop test finds it.
        return new LongRangeIterator(first, last, step);
    }
}
