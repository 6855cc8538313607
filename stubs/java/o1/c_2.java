/* Stand-in for an R8 outlined string concatenation helper. */
package o1;

public final class c_2 {
    public static String f(String first, String second) {
        return first + second;
    }

    public static String g(String first, String second, String third) {
        return first + second + third;
    }
}
