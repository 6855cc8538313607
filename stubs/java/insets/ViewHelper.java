package insets;

/** Stand-in for androidx.core's ViewCompat internals the insets code uses. */
public final class ViewHelper {
    public static final java.util.WeakHashMap viewMap = new java.util.WeakHashMap();

    /**
     * The insets come back untouched and the view is never asked, while
     * ViewCompat.dispatchApplyWindowInsets lets the view and its listener consume or change them.
     */
    public static InsetsState dispatchInsets(android.view.View view, InsetsState insets) {
        return insets;
    }
}
