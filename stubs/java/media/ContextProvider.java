package media;

import android.content.Context;

/** Stand-in for the Facebook SDK's holder of the application context (FacebookSdk.getApplicationContext). */
public final class ContextProvider {
    public static Context applicationContext;

    private ContextProvider() {
    }

    /**
     * Returns null until applicationContext is set, while FacebookSdk.getApplicationContext throws
     * when the SDK has not been initialized.
     */
    public static Context getApplicationContext() {
        return applicationContext;
    }
}
