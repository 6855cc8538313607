package compat;

/** Stand-in for androidx.core's internal ContextCompat lock object, which ExploreClickListener reads. */
public final class TintHelper {
    public static final Object LOCK = new Object();

    private TintHelper() {
    }
}
