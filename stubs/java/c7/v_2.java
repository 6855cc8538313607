/* Stand-in for an obfuscated SDK entry point that RegistrationActivity calls at start with the application context. */
package c7;

import android.content.Context;

public final class v_2 {
    public static void k(Context context) {
    }
}
