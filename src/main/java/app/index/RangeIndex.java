/*
 * A holder that stores its constructor arguments in final fields as given, with no checks.
 */
package app.index;

import com.google.common.collect.n1_2;
import com.google.common.collect.p0_2;

public final class RangeIndex {
    public final int start;
    public final int[] indices;
    public final int length;
    public final int lowerBound;
    public final int upperBound;
    public final int stride;
    public final int count;
    public final p0_2 entries;

    /**
     * The parameter order differs from the field order because length comes before indices, so
     * callers must follow this signature.
     */
    public RangeIndex(int start, int length, int[] indices, int lowerBound, int upperBound, int stride, int count, n1_2 entries) {
        this.start = start;
        // The caller's array is kept as the same reference, so later changes to it show through
        // here.
        this.indices = indices;
        this.length = length;
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.stride = stride;
        this.count = count;
        this.entries = entries;
    }
}
