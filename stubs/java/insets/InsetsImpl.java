package insets;

/** Stand-in for androidx.core's WindowInsetsCompat.Impl. */
public class InsetsImpl {
    public graphics.InsetValues systemWindowInsets() {
        return graphics.InsetValues.NONE;
    }

    public InsetsState consumeSystemWindowInsets() {
        // Returns a new empty state in this stub, not the host insets.
        return new InsetsState();
    }
}
