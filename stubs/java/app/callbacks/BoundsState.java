package app.callbacks;

/**
 * Stand-in for RecyclerView's package-private ViewBoundsCheck.BoundFlags: each 4-bit group of
 * flags says which comparisons (greater 1, equal 2, less 4) of child start/end against parent
 * start/end are accepted.
 */
public final class BoundsState {
    public int flags;
    public int parentStart;
    public int parentEnd;
    public int childStart;
    public int childEnd;

    static int compare(int x, int y) {
        return x > y ? 1 : x == y ? 2 : 4;
    }

    public boolean matches() {
        if ((flags & 0x7) != 0 && (flags & compare(childStart, parentStart)) == 0) {
            return false;
        }
        if ((flags & 0x70) != 0 && (flags & (compare(childStart, parentEnd) << 4)) == 0) {
            return false;
        }
        if ((flags & 0x700) != 0 && (flags & (compare(childEnd, parentStart) << 8)) == 0) {
            return false;
        }
        if ((flags & 0x7000) != 0 && (flags & (compare(childEnd, parentEnd) << 12)) == 0) {
            return false;
        }
        return true;
    }
}
