package zb;

/** Stand-in for the measurement SDK's OnEventListener. */
public interface b_2 {
}
