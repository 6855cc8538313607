/*
 * Walks ints from start by step and includes end, then stops. The walk ends only when it lands
 * exactly on end, so end must be reachable from start in whole steps. remove is unsupported.
 */
package ranges;

import java.util.Iterator;
import java.util.NoSuchElementException;

import markers.RangeMarker;

public final class IntRangeIterator implements Iterator, RangeMarker {
    public final int step;
    public final int end;
    public boolean hasRemaining;
    public int nextValue;

    public IntRangeIterator(int start, int end, int step) {
        this.step = step;
        this.end = end;
        boolean hasNext = true;
        // Empty when the step points away from end: a positive step with start>end, or a
        // non-positive step with start<end.
        if (step > 0 ? start > end : start < end) {
            hasNext = false;
        }
        this.hasRemaining = hasNext;
        // An empty iterator is parked at end with hasRemaining false, so nextInt throws at once.
        this.nextValue = !hasNext ? end : start;
    }

    public final int nextInt() {
        int value = this.nextValue;
        // End is returned once and then clears the flag: for 1, 7 and step 3, the calls give 1, 4
        // and 7, and a fourth call throws.
        if (value == this.end) {
            if (!this.hasRemaining) {
                throw new NoSuchElementException();
            }
            this.hasRemaining = false;
        } else {
            this.nextValue = value + this.step;
        }
        return value;
    }

    public final Object nextObject() {
        return nextInt();
    }

    public final void throwReadOnly() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean hasNext() {
        return this.hasRemaining;
    }

    @Override
    public final Object next() {
        return nextObject();
    }

    @Override
    public final void remove() {
        throwReadOnly();
        // Never reached, since throwReadOnly always throws.
        throw null;
    }
}
