package p6;

/** Stand-in for a library-internal character table. */
public final class m_2 {
    public static final char[] a = "0123456789abcdef".toCharArray();
}
