/* Stand-in for a measurement SDK log level. */
package ea;

import android.util.Log;

public class y_2 {
    public void b(String appId, Object value, String message) {
        Log.d("Measurement", message + ": " + appId + ", " + value);
    }

    public void c(Object value, String message) {
        Log.d("Measurement", message + ": " + value);
    }

    public void d(String message) {
        Log.d("Measurement", message);
    }
}
