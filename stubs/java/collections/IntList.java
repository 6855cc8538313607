package collections;

/** Stand-in for an immutable int list (Guava's ImmutableIntArray as the library shades it). */
public final class IntList {
    public static final IntList EMPTY = new IntList(new int[0]);
    public final int[] values;

    public IntList(int[] values) {
        // The array is kept as given, not copied, so later writes to it show through; Guava's
        // ImmutableIntArray factories copy.
        this.values = values;
    }
}
