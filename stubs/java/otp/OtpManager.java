/* Stand-in for an outside OTP (SMS) client that OtpVerificationFragment creates for its activity and never calls. */
package otp;

import android.app.Activity;

public final class OtpManager {
    public OtpManager(Activity activity) {
    }
}
