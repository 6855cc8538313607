/* Stand-in for the measurement SDK's network-upload callback that app.auth.ResponseFetcher implements. */
package app.measurement.dispatch;

import java.util.Map;

public interface n0_2 {
    void a(String name, int status, Throwable error, byte[] body, Map headers);
}
