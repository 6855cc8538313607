package status;

/** Stand-in for a library-internal result state. */
public enum ResultState {
    SUCCESS,
    FAILURE
}
