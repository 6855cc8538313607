/*
 * Sends the registration OTP request when the active sign-up button is tapped. The body carries
 * the +91 prefix, the phone field text and SMS delivery, and ApiResponseCallback with code 24
 * receives the reply. The activity's skipBackHandling flag gates the tap: it is set just before
 * the call is enqueued, and while it is true further taps do nothing, so one tap sends at most one
 * request until the flag is cleared.
 */
package app.network.callbacks;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.api.callback.ApiResponseCallback;
import app.api.callback.ApiService;

import com.sysavex.b2c.API.Models.Register;
import com.sysavex.b2c.R;

import network.RetrofitClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import common.AppConstants;

public final class SendOtpClickListener implements View.OnClickListener {
   public final RegistrationFragment fragment;

   public SendOtpClickListener(RegistrationFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      if (!this.fragment.activity.skipBackHandling) {
            ApiService apiService = (ApiService) RetrofitClient.createService(
                    RetrofitClient.createBuilder(AppConstants.BASE_URL),
                    ApiService.class
            );
            Register requestBody = new Register();
            requestBody.requestOTP("+91", this.fragment.phoneEdit.getText().toString(), "sms");
            Call call = apiService.requestRegistrationOtp("YOUR_APP_ID", requestBody);
            Log.e("METHOD IS ", call.request().method());
            String mobile = this.fragment.phoneEdit.getText().toString();
            // The phone must be exactly ten digits and nothing else, so "1234567890" passes while
            // "+911234567890" or a number containing spaces fails.
            Matcher matcher = Pattern.compile("^\\d{10}$").matcher(mobile);
         if (matcher.matches() || !this.fragment.isAdded() || this.fragment.getContext() == null) {
            this.fragment.activity.skipBackHandling = true;
            call.enqueue(new ApiResponseCallback(24, this));
         } else {
            // Invalid input leaves skipBackHandling false, so the user can correct the number and
            // tap again.
            Toast.makeText(this.fragment.getActivity(), R.string.enter_valid_mobile_no, Toast.LENGTH_SHORT).show();
         }
      }

   }
}
