package graphics;

/** Stand-in for androidx.core's Insets as compared with NONE. */
public final class InsetValues {
    public static final InsetValues NONE = new InsetValues();
}
