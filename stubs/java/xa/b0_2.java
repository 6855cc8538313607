package xa;

/** Stand-in for material's ViewUtils.OnApplyWindowInsetsListener. */
public interface b0_2 {
    androidx.core.view.WindowInsetsCompat j(android.view.View view, androidx.core.view.WindowInsetsCompat insets, com.google.android.material.internal.ViewUtils.RelativePadding padding);
}
