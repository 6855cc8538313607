package insets;

/** Stand-in for androidx.core's WindowInsetsCompat: its four system-window insets. */
public class InsetsState {
    public InsetsImpl impl = new InsetsImpl();

    /**
     * Every side reads 0 in this stub whatever the insets are, while androidx's WindowInsetsCompat
     * returns the actual system-window inset of that side.
     */
    public int left() {
        return 0;
    }

    public int top() {
        return 0;
    }

    public int right() {
        return 0;
    }

    public int bottom() {
        return 0;
    }
}
