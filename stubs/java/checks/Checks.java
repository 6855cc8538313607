package checks;

/** Stand-in for the measurement SDK's precondition checks. */
public final class Checks {
    public static Object notNull(Object value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
