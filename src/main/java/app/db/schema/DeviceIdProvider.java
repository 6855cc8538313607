/*
 * Supplies device values for requests. getDeviceId returns ANDROID_ID, or else a UUID it generates
 * once and stores in the "device" preferences. getNetworkType reads the active network through the
 * context field. The static int getters all return one of the two display-metrics sizes.
 */
package app.db.schema;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import java.util.UUID;

/**
 * The device's id and the screen size sent in the device block of login and registration requests.
 * The id is ANDROID_ID; where the platform gives none, a random id kept in the app's preferences.
 */
public final class DeviceIdProvider {

    /**
     * Must be set before getNetworkType is called; the no-argument constructor leaves it null, and
     * the static methods take their own Context.
     */
    public Context context;

    public DeviceIdProvider() {
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty ANDROID_ID counts as missing, the same as null.
        if (id != null && !id.isEmpty()) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        id = prefs.getString("device_id", null);
        if (id == null) {
            // The UUID's five dash-separated groups are joined, giving 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // apply() writes in the background, but later getString calls already see the new
            // value, so every call returns the same id until the app's data is cleared.
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /** "Wi-Fi", "Mobile Data" or "No Connection": the type of context's active network. */
    public String getNetworkType() {
        android.net.NetworkInfo info = ((android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A network that exists but is not connected also counts as No Connection.
        if (info == null || !info.isConnected()) {
            return "No Connection";
        }
        // Any connected type other than TYPE_WIFI, such as Ethernet, reports Mobile Data.
        return info.getType() == android.net.ConnectivityManager.TYPE_WIFI ? "Wi-Fi" : "Mobile Data";
    }

    /** The screen width in pixels (the callers' screen_width argument). */
    public static int getImei(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen height in pixels (the callers' screen_height argument). */
    public static int getIpAddress(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * getDeviceDetail and getAppVersionCode return what getImei returns (the width);
     * getClientDetail and getAppVersionName return what getIpAddress returns (the height).
     */
    public static int getDeviceDetail(Context context) {
        return getImei(context);
    }

    public static int getClientDetail(Context context) {
        return getIpAddress(context);
    }

    public static int getAppVersionCode(Context context) {
        return getImei(context);
    }

    public static int getAppVersionName(Context context) {
        return getIpAddress(context);
    }
}
