/*
 * A closed long range with step 1, built on LongProgression. A start greater than the end makes it
 * empty. Every empty range equals every other empty range and hashes to -1. Non-empty ranges are
 * equal only when both bounds match.
 */
package ranges;

public final class LongRange extends LongProgression {
    static {
        new LongRange(1L, 0L);
    }

    public LongRange(long start, long endInclusive) {
        super(start, endInclusive);
    }

    /**
     * Gives 0..0, a range holding the single value 0.
     */
    protected LongRange() {
        super(0L, 0L);
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof LongRange) {
            // When both are empty, they are equal whatever their bounds. Otherwise the bounds
            // decide, so an empty range never equals a non-empty one: 5..2 equals 9..1 but not
            // 5..5.
            if (this.start > this.endInclusive) {
                LongRange longRange = (LongRange) other;
                if (longRange.start > longRange.endInclusive) {
                    return true;
                }
            }
            LongRange range = (LongRange) other;
            if (this.start == range.start) {
                if (this.endInclusive == range.endInclusive) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long first = this.start;
        if (this.start > this.endInclusive) {
            return -1;
        }
        long factor = (long)31;
        long last = this.endInclusive;
        // Each 64-bit bound folds to 32 bits by XOR of its high and low halves, then they combine
        // as 31*first+last cut to int; 2..5 gives 67.
        return (int)(factor * (first ^ first >>> 32) + (last ^ last >>> 32));
    }

    @Override
    public final String toString() {
        return this.start + ".." + this.endInclusive;
    }
}
