package insets;

/** Stand-in for androidx.core's OnApplyWindowInsetsListener. */
public interface InsetsListener {
    InsetsState onApplyInsets(android.view.View view, InsetsState insets);
}
