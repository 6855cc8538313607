/*
 * A closed int range with step 1, built on IntProgression. A start greater than the end makes it
 * empty. All empty ranges are equal and hash to -1, whatever their bounds.
 */
package ranges;

public final class IntRange extends IntProgression {
    /**
     * 1..0 is empty because its start exceeds its end.
     */
    public static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof IntRange)) {
            return false;
        }
        // Bounds are compared unless both ranges are empty: 5..2 equals 1..0, but 1..0 does not
        // equal 1..1.
        if (!isEmpty() || !((IntRange) other).isEmpty()) {
            IntRange intRange = (IntRange) other;
            if (this.start != intRange.start || this.endInclusive != intRange.endInclusive) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        // For example, 2..5 hashes to 2*31+5 = 67.
        return (this.start * 31) + this.endInclusive;
    }

    @Override
    public final boolean isEmpty() {
        return this.start > this.endInclusive;
    }

    @Override
    public final String toString() {
        return this.start + ".." + this.endInclusive;
    }
}
