/* Stand-in for an R8 outlined string concatenation helper. */
package text;

public final class Strings {
    public static String concat(String first, String second) {
        return first + second;
    }
}
