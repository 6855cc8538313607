/*
 * Handles taps on the OTP screen of a LoginOtpFragment, with kind choosing the action. Kind 0
 * re-requests the OTP by SMS and restarts the resend timer, and kind 1 goes back. Any other kind
 * collects the typed code, shows a quote dialog and sends the verification request with device
 * details. Both network paths hand their results to a LoginCallback whose kind matches the
 * request: 0 for the OTP request and 1 for verification.
 */
package app.network.callbacks;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.api.callback.ApiService;
import app.db.schema.DeviceIdProvider;

import com.sysavex.b2c.API.Models.Register;
import com.sysavex.b2c.R;

import network.RetrofitClient;

import java.util.Random;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import common.AppConstants;

public final class OtpClickListener implements View.OnClickListener {
    public final int kind;
    public final LoginOtpFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // String.matches requires the whole label to equal "resend OTP", so taps while the
                // label shows anything else do nothing.
                if (this.fragment.timerText.getText().toString().matches("resend OTP")) {
                    ApiService apiService = (ApiService) RetrofitClient.createService(RetrofitClient.getRetrofit(AppConstants.BASE_URL), ApiService.class);
                    Register register = new Register();
                    LoginOtpFragment loginOtpFragment = this.fragment;
                    register.requestOTP("+91", loginOtpFragment.phoneNumber, "sms");
                    apiService.requestLoginOtp("YOUR_APP_ID", register).enqueue(new LoginCallback(loginOtpFragment, 0));
                    // The new timer receives this listener and kind 3, unlike the kind 2 timer
                    // started by the fragment.
                    new ResendCountDownTimer(this, 3).start();
                    return;
                }
                return;
            case 1:
                this.fragment.getActivity().getSupportFragmentManager().popBackStack();
                return;
            default:
                LoginOtpFragment loginOtpFragment2 = this.fragment;
                StringBuilder sb = loginOtpFragment2.otpBuilder;
                // Clearing first keeps a repeated tap from appending to the previous code.
                sb.setLength(0);
                Retrofit retrofit = new Retrofit.Builder().baseUrl(AppConstants.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
                DeviceIdProvider deviceIdProvider = new DeviceIdProvider();
                deviceIdProvider.context = loginOtpFragment2.getActivity();
                ApiService apiService2 = (ApiService) retrofit.create(ApiService.class);
                Register register2 = new Register();
                // The dialog is shown before the request and cannot be cancelled by the user;
                // LoginCallback's verify path dismisses it on failure. Window feature 1 is
                // Window.FEATURE_NO_TITLE.
                Dialog dialog = new Dialog(loginOtpFragment2.requireActivity());
                loginOtpFragment2.quoteDialog = dialog;
                dialog.requestWindowFeature(1);
                loginOtpFragment2.quoteDialog.setContentView(R.layout.dialog_quotes);
                loginOtpFragment2.quoteDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
                loginOtpFragment2.quoteDialog.setCancelable(false);
                loginOtpFragment2.quoteDialog.show();
                ((TextView) loginOtpFragment2.quoteDialog.findViewById(R.id.quote)).setText((String) loginOtpFragment2.quotes.get(new Random().nextInt(loginOtpFragment2.quotes.size())));
                // Concatenates the six fields in order, e.g. "4","8","1","5","9","2" gives
                // "481592"; an empty field simply shortens the code.
                int i = 0;
                while (true) {
                    EditText[] editTextArr = loginOtpFragment2.otpFields;
                    if (i >= editTextArr.length) {
                        break;
                    }
                    sb.append(editTextArr[i].getText().toString());
                    i++;
                }
                deviceIdProvider.getNetworkType();
                // Only a network type matching "Wi-Fi" is sent as "wifi"; every other value is
                // sent as "mobile_data".
                String str = deviceIdProvider.getNetworkType().matches("Wi-Fi") ? "wifi" : "mobile_data";
                System.out.println(deviceIdProvider.getNetworkType());
                String sb2 = sb.toString();
                // Besides country code, number and code, the request carries device id, model,
                // manufacturer, OS release, SDK level, app version code and name, and the fixed
                // values "2" and "android".
                register2.verify_login_otp("+91", loginOtpFragment2.phoneNumber, sb2, DeviceIdProvider.getDeviceId(loginOtpFragment2.getActivity()), Build.MODEL, Build.MANUFACTURER, Build.VERSION.RELEASE, Build.VERSION.SDK_INT, DeviceIdProvider.getAppVersionCode(loginOtpFragment2.getActivity()), DeviceIdProvider.getAppVersionName(loginOtpFragment2.getActivity()), "2", str, "android");
                apiService2.verifyLoginOtp("YOUR_APP_ID", register2).enqueue(new LoginCallback(loginOtpFragment2, 1));
                return;
        }
    }

    public OtpClickListener(LoginOtpFragment loginOtpFragment, int i) {
        this.kind = i;
        this.fragment = loginOtpFragment;
    }
}
