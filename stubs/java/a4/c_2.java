/* Stand-in for an R8 synthetic helper: it stands where the code casts to a class removed at build time, so it throws. */
package a4;

public final class c_2 {
    public static void w(Object value) {
        throw new ClassCastException(String.valueOf(value));
    }
}
