/*
 * Submits the OTP typed on the verification screen to finish registration. It joins the digit
 * boxes into one code, checks whether the device is on Wi-Fi, and shows a non-cancellable dialog
 * with a random quote from the fragment's list. It then sends the code, phone number, password and
 * device details through verifyRegistrationOtp, and ApiResponseCallback with code 12 gets the
 * reply. The dialog is stored on the fragment rather than closed here, so later code holding the
 * fragment can dismiss it.
 */
package app.network.callbacks;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import app.api.callback.ApiResponseCallback;
import app.api.callback.ApiService;
import app.db.schema.DeviceIdProvider;

import com.sysavex.b2c.API.Models.Register;
import com.sysavex.b2c.R;

import network.RetrofitClient;

import java.util.ArrayList;
import java.util.Random;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import common.AppConstants;

public final class SubmitClickListener implements View.OnClickListener {
   public final OtpVerificationFragment fragment;

   public SubmitClickListener(OtpVerificationFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      Retrofit retrofit = RetrofitClient.createBuilder(AppConstants.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
      DeviceIdProvider deviceInfo = new DeviceIdProvider();
      // getNetworkType needs a context, so the new DeviceIdProvider gets the fragment's activity
      // before it is queried. The static ID, IMEI and IP helpers take the activity directly.
      deviceInfo.context = this.fragment.activity;
      ApiService apiService = (ApiService)retrofit.create(ApiService.class);
      Register registrationData = new Register();

      // The boxes are joined in order, so boxes 1, 2, 3, 4 give "1234". This method never clears
      // otpBuffer after use, so it is emptied first: the fragment keeps it across taps.
      this.fragment.otpBuffer.setLength(0);
      for(int i = 0; i < this.fragment.otpInputs.length; ++i) {
         this.fragment.otpBuffer.append(this.fragment.otpInputs[i].getText().toString());
      }

      deviceInfo.getNetworkType();
      String networkType;
      // Only the exact result "Wi-Fi" maps to "wifi"; any other result is reported as
      // "mobile_data".
      if (deviceInfo.getNetworkType().matches("Wi-Fi")) {
         networkType = "wifi";
      } else {
         networkType = "mobile_data";
      }

      // Shows a random quote while the registration request runs
      this.fragment.dialog = new Dialog(this.fragment.activity);
      this.fragment.dialog.requestWindowFeature(1);
      this.fragment.dialog.setContentView(R.layout.dialog_quotes);
      this.fragment.dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
      // With setCancelable(false), the back key and taps outside leave the dialog on screen until
      // code dismisses it.
      this.fragment.dialog.setCancelable(false);
      this.fragment.dialog.show();
      TextView quoteText = (TextView)this.fragment.dialog.findViewById(R.id.quote);
      ArrayList<String> quotes = this.fragment.quotes;
      // nextInt needs a positive bound, so an empty quotes list throws IllegalArgumentException
      // here, after the dialog is already showing.
      quoteText.setText((CharSequence)quotes.get((new Random()).nextInt(quotes.size())));
      String otp = this.fragment.otpBuffer.toString();
      // The arguments are positional: country code, phone, password, OTP, device ID, model,
      // manufacturer, OS release, SDK level, IMEI, IP address, the constant "2", network type and
      // platform.
      registrationData.setUserdata("+91", this.fragment.phoneNo, this.fragment.password, otp, DeviceIdProvider.getDeviceId(this.fragment.activity), Build.MODEL, Build.MANUFACTURER, Build.VERSION.RELEASE, Build.VERSION.SDK_INT, DeviceIdProvider.getImei(this.fragment.activity), DeviceIdProvider.getIpAddress(this.fragment.activity), "2", networkType, "android");
      apiService.verifyRegistrationOtp("YOUR_APP_ID", registrationData).enqueue(new ApiResponseCallback(12, this));
   }
}
