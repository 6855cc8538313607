/*
 * Passes the call straight to DeviceIdProvider.getDeviceId, so every caller gets the same device
 * id string without creating an instance.
 */
package app.util;

import android.content.Context;

import app.db.schema.DeviceIdProvider;

/** The device id under the name TokenAuthenticator calls; DeviceIdProvider.getDeviceId gives it. */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getDeviceId(Context context) {
        return DeviceIdProvider.getDeviceId(context);
    }
}
