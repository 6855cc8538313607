/* Stand-in for an obfuscated SDK holder of its key string (read at start by RegistrationActivity). */
package d7;

public final class k_2 {
    public static final String c = "";
}
