/* Stand-in for an obfuscated SDK holder of its default configuration (read at start by RegistrationActivity). */
package d7;

import t4.o_2;

public final class j_2 {
    public static final o_2 b = new o_2();
}
