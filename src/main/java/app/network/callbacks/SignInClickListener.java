/*
 * Handles the activated sign-in button. It builds a login request from the phone, the password and
 * device details (id, model, maker, OS release and SDK level, network type). When the phone is
 * exactly ten digits, it shows a non-cancelable dialog with a random quote, sets skipBackHandling,
 * and enqueues the login call with an ApiResponseCallback tagged 16. Taps do nothing while
 * skipBackHandling is already set. The dialog is kept in fragment.quoteDialog, and the callback
 * reaches the fragment through this listener.
 */
package app.network.callbacks;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import app.api.callback.ApiResponseCallback;
import app.api.callback.ApiService;

import com.sysavex.b2c.API.Models.Register;
import com.sysavex.b2c.R;

import network.RetrofitClient;

import java.util.Random;
import java.util.regex.Pattern;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.db.schema.DeviceIdProvider;
import common.AppConstants;

public final class SignInClickListener implements View.OnClickListener{
    public final SignInFragment fragment;

    public SignInClickListener(SignInFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        if(!fragment.registrationActivity.skipBackHandling) {
            // This listener builds its own Retrofit instance with a Gson converter instead of
            // using RetrofitClient.createService.
            Retrofit retrofit = RetrofitClient.newBuilder(AppConstants.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
            DeviceIdProvider deviceIdProvider = new DeviceIdProvider();
            // The context must be set before getNetworkType is called on this instance.
            deviceIdProvider.context = fragment.hostActivity;
            ApiService apiService = retrofit.create(ApiService.class);
            Register register = new Register();
            // This result is discarded; the next line calls getNetworkType again and uses that
            // value.
            deviceIdProvider.getNetworkType();
            // Only the exact text "Wi-Fi" maps to "wifi"; any other network type, e.g. "Mobile",
            // is sent as "mobile_data".
            String connectionType = deviceIdProvider.getNetworkType().matches("Wi-Fi")?"wifi":"mobile_data";

        // The body is built before validation, with untrimmed phone and password text, the fixed
        // "+91" prefix and "android" as platform.
        register.login("+91", fragment.phoneInput.getText().toString(), fragment.passwordInput.getText().toString(), DeviceIdProvider.getDeviceId(fragment.hostActivity), Build.MODEL, Build.MANUFACTURER, Build.VERSION.RELEASE, Build.VERSION.SDK_INT, DeviceIdProvider.getDeviceDetail(fragment.hostActivity), DeviceIdProvider.getClientDetail(fragment.hostActivity),"YOUR_ORG_ID",connectionType,"android");
        String mobileNumberPattern = "^\\d{10}$";
        String mobileNumber = fragment.phoneInput.getText().toString();
        Pattern pattern = Pattern.compile(mobileNumberPattern);
        if (!pattern.matcher(mobileNumber).matches()) {
            Toast.makeText(fragment.hostActivity, fragment.getString(R.string.enter_valid_mobile_no), Toast.LENGTH_SHORT).show();
        } else {

            fragment.quoteDialog = new Dialog(fragment.hostActivity);
            // Feature 1 is Window.FEATURE_NO_TITLE; Android requires it to be requested before
            // setContentView.
            fragment.quoteDialog.requestWindowFeature(1);
            fragment.quoteDialog.setContentView(R.layout.dialog_quotes);
            Window window = fragment.quoteDialog.getWindow();
            window.setBackgroundDrawableResource(R.drawable.dialog_background);
            // Back presses and outside taps cannot close the dialog, so it stays up until code
            // dismisses it.
            fragment.quoteDialog.setCancelable(false);
            fragment.quoteDialog.show();
            TextView quoteText = (TextView) fragment.quoteDialog.findViewById(R.id.quote);
            // nextInt(size) picks an index from 0 to size - 1 and would throw on an empty list;
            // SignInFragment.onCreateView adds ten quotes before this listener is attached.
            String randomQuote = fragment.quotes.get(new Random().nextInt(fragment.quotes.size()));
            quoteText.setText(randomQuote);



                // Setting the flag blocks further sign-in, forgot-password and enter-OTP taps
                // while the login call is pending.
                fragment.registrationActivity.skipBackHandling = true;
                apiService.login("YOUR_ORG_ID", register).enqueue(new ApiResponseCallback(16, this));




        }
    }

   }


}
