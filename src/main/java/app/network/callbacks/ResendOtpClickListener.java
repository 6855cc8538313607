/*
 * Handles a tap on the verification screen's timer text. A new SMS OTP for the fragment's phone
 * number, with the +91 prefix, is requested only when the label reads "resend OTP", which is the
 * text a finished countdown leaves. The reply goes to ApiResponseCallback with code 11. A new
 * ResendCountDownTimer of kind 1 is started on each tap.
 */
package app.network.callbacks;

import android.util.Log;
import android.view.View;

import app.api.callback.ApiResponseCallback;
import app.api.callback.ApiService;

import com.sysavex.b2c.API.Models.Register;

import network.RetrofitClient;

import retrofit2.Call;
import common.AppConstants;

public final class ResendOtpClickListener implements View.OnClickListener {
   public final OtpVerificationFragment fragment;

   public ResendOtpClickListener(OtpVerificationFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      // matches needs the whole label to equal the pattern, so a label still counting down, such
      // as " 12 seconds", sends nothing.
      if (this.fragment.timerText.getText().toString().matches("resend OTP")) {
         ApiService otpService = (ApiService) RetrofitClient.createService(RetrofitClient.createBuilder(AppConstants.BASE_URL), ApiService.class);
         Register otpRequestData = new Register();
         otpRequestData.requestOTP("+91", this.fragment.phoneNo, "sms");
         Call call = otpService.requestRegistrationOtp("YOUR_APP_ID", otpRequestData);
         Log.e("METHOD IS ", call.request().method());
         call.enqueue(new ApiResponseCallback(11, this));
      }

      (new ResendCountDownTimer(this, 1)).start();
   }
}
