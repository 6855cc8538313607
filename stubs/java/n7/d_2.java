/* Stand-in for an obfuscated SDK initialiser that RegistrationActivity calls at start with the Application. */
package n7;

import android.app.Application;

public final class d_2 {
    public static void e(Application application, Object options) {
    }
}
