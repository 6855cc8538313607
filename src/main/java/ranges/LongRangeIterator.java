/*
 * The long version of IntRangeIterator: yields boxed Long values from start by step2 up to end,
 * stopping when it lands exactly on end. remove is unsupported.
 */
package ranges;

import java.util.Iterator;
import java.util.NoSuchElementException;

import markers.RangeMarker;

public final class LongRangeIterator implements Iterator, RangeMarker {
    public final long step2;
    public final long end;
    public boolean hasRemaining;
    public long nextValue;

    public LongRangeIterator(long start, long end, long step2) {
        this.step2 = step2;
        this.end = end;
        boolean hasNext = true;
        // Empty when step2 points away from end: a positive step with start>end, or a non-positive
        // step with start<end.
        if (step2 > 0 ? start > end : start < end) {
            hasNext = false;
        }
        this.hasRemaining = hasNext;
        // An empty iterator is parked at end with no elements left, so the first nextObject throws
        // NoSuchElementException.
        this.nextValue = !hasNext ? end : start;
    }

    public final Object nextObject() {
        long value = this.nextValue;
        // For 0, 4 and step 2, the calls give 0, 2 and then 4, which clears hasRemaining; a
        // further call throws.
        if (value == this.end) {
            if (!this.hasRemaining) {
                throw new NoSuchElementException();
            }
            this.hasRemaining = false;
        } else {
            this.nextValue = value + this.step2;
        }
        // Autoboxed to Long, since the return type is Object.
        return value;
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
