/*
 * Runs the OTP entry step of login and the step after a successful verification. onCreateView
 * wires six OTP fields, the verify button, the timer label and the back button to OtpTextWatcher,
 * OtpKeyListener and OtpClickListener objects. It also fills the quote list and starts a
 * ResendCountDownTimer. The verify click builds otpBuilder from the fields, shows quoteDialog and
 * sends the code, and LoginCallback then calls submitEncryptedLogin with the returned account id
 * and token. That method derives a key string from the device public key and sends the onboarding
 * request, whose result goes to ResponseHandler.
 */
package app.network.callbacks;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.h2_2;
import androidx.appcompat.widget.u2_2;

import app.api.callback.ApiService;
import app.callbacks.ResponseHandler;
import app.db.schema.DeviceIdProvider;

import com.sysavex.b2c.API.Models.Register;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Utils.CompositeHelper;

import java.math.BigInteger;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Base64;

import security.ReviewCallbackHolder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import security.KeyHelper;
import common.AppConstants;

public class LoginOtpFragment extends androidx.fragment.app.Fragment {
    public static final int DEFAULT_ZERO = 0;
    /**
     * Index of the OTP field that receives focus when the view is created; 0 is the first field.
     */
    public int focusIndex=DEFAULT_ZERO;
    public Button backButton;
    public Button verifyButton;
    public Button verifySelectedButton;
    /**
     * One field per OTP character, filled in onCreateView from the editText1 to editText6 layout
     * ids.
     */
    public final EditText[] otpFields = new EditText[6];
    public String phoneNumber;
    public TextView phoneNumberText;
    public View rootView;
    public TextView timerText;
    /**
     * Set by OtpClickListener when verification starts, and dismissed by LoginCallback on verify
     * errors.
     */
    public Dialog quoteDialog;
    /**
     * Reused for every verify tap; OtpClickListener clears it before appending the field texts.
     */
    public final StringBuilder otpBuilder =new StringBuilder();
    /**
     * Raw list of quote strings; OtpClickListener picks one at random for quoteDialog.
     */
    public final ArrayList quotes=new ArrayList();
    /**
     * Sends the onboarding request for account id i and bearer token str returned by OTP
     * verification. Any exception, from key access to building the request, is rethrown as a
     * RuntimeException.
     */
    public static void submitEncryptedLogin(LoginOtpFragment loginOtpFragment, int i, String str) {
        try {
            String str2;
            String str3;
            PublicKey strongBoxKey;
            // The StrongBox key is preferred; without StrongBox support the software key is used.
            if (KeyHelper.isStrongBoxAvailable()) {
                strongBoxKey = KeyHelper.getStrongBoxKey();
            } else {
                strongBoxKey = KeyHelper.getSoftwareKey();
            }
            // For an RSA key the key string is the modulus and public exponent as lowercase hex
            // joined by a dot, so an exponent of 65537 contributes "10001". Other key types leave
            // both parts empty.
            if (strongBoxKey instanceof RSAPublicKey) {
                RSAPublicKey rsaPublicKey = (RSAPublicKey) strongBoxKey;
                BigInteger modulus = rsaPublicKey.getModulus();
                BigInteger publicExponent = rsaPublicKey.getPublicExponent();
                Log.i("Modulus: ", modulus.toString(16));
                Log.i("Public Exponent: ", publicExponent.toString(16));
                str2 = modulus.toString(16);
                str3 = publicExponent.toString(16);
            } else {
                Log.i("Signin", "Not an instance of RSAPublicKey.");
                str2 = "";
                str3 = str2;
            }
            String str4 = loginOtpFragment.phoneNumber;
            // The payload combines phone number, account id and device id, and is passed with the
            // key string to com.bumptech.glide.c_2.j; that call's result is what gets Base64
            // encoded.
            String encryptedPayload = com.bumptech.glide.c_2.j(ReviewCallbackHolder.buildPayload(str4, i, DeviceIdProvider.getDeviceId(loginOtpFragment.requireActivity())), str2 + "." + str3);
            Log.i("enc public key with iv", encryptedPayload);
            // java.util.Base64 exists only from API 26. Below that, android.util.Base64 encodes the value.
            String encodeToString = Build.VERSION.SDK_INT >= 26 ? Base64.getEncoder().encodeToString(encryptedPayload.getBytes()) : android.util.Base64.encodeToString(encryptedPayload.getBytes(), android.util.Base64.NO_WRAP);
            Log.i("base 64", encodeToString);
            // A new Retrofit client is built for each call. The bearer token, the device id and
            // the Base64 value inside Register.secure_data go to onboardDevice, and
            // ResponseHandler receives the same token with kind 2.
            ApiService apiService = (ApiService) new Retrofit.Builder().baseUrl(AppConstants.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
            Register register = new Register();
            register.secure_data(encodeToString);
            apiService.onboardDevice("Bearer " + str, "YOUR_APP_ID", DeviceIdProvider.getDeviceId(loginOtpFragment.getActivity()), "integrity", register).enqueue(new ResponseHandler(loginOtpFragment, str, 2));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.getArguments() != null) {
            this.getArguments().getString("param1");
            this.getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView=inflater.inflate(R.layout.fragment_login_via_otp, container, false);
        backButton = rootView.findViewById(R.id.btn_back);
        verifyButton = rootView.findViewById(R.id.btn_verify);
        verifySelectedButton = rootView.findViewById(R.id.btn_verify_selected);
        phoneNumberText = rootView.findViewById(R.id.phone_no);
        timerText = rootView.findViewById(R.id.timer);
        // Without arguments phoneNumber stays null, and the label keeps its layout text.
        if (this.getArguments() != null) {
            phoneNumber=this.getArguments().getString("phone_no");
            phoneNumberText.setText("Sent to " + "+91 " +phoneNumber);
        }

        // Field ids are looked up by name, so i = 0 resolves "editText1" and i = 5 resolves
        // "editText6". Each field's watcher and key listener receive its index i.
        for (int i = 0; i < otpFields.length; i++) {
            int index = i + 1;
            int identifier = getResources().getIdentifier("editText" + index, "id", getActivity().getPackageName());
            otpFields[i] = rootView.findViewById(identifier);

            otpFields[i].addTextChangedListener(new OtpTextWatcher(this, i, 1));
            otpFields[i].setOnKeyListener(new OtpKeyListener(this, i, 1));
            // Each pass replaces the button's previous touch and click listeners, so after the
            // loop one of each remains; kind 2 is the verify case.
            verifySelectedButton.setOnTouchListener(new h2_2( 3, this));
            verifySelectedButton.setOnClickListener(new OtpClickListener(this,2));
        }
        // Ten quotes; OtpClickListener draws an index from 0 to size minus one.
        quotes.add("Education is the most powerful weapon which you can use to change the world. - Nelson Mandela");
        quotes.add("The purpose of education is to replace an empty mind with an open one. - Malcolm Forbes");
        quotes.add("Education is not preparation for life; education is life itself. - John Dewey");
        quotes.add("The beautiful thing about learning is that no one can take it away from you. - B.B. King");
        quotes.add("Education is the passport to the future, for tomorrow belongs to those who prepare for it today. - Malcolm X");
        quotes.add("Develop a passion for learning. If you do, you will never cease to grow. - Anthony J. D'Angelo");
        quotes.add("An investment in knowledge pays the best interest. - Benjamin Franklin");
        quotes.add("Education is the key to unlock the golden door of freedom. - George Washington Carver");
        quotes.add("The roots of education are bitter, but the fruit is sweet. - Aristotle");
        quotes.add("The function of education is to teach one to think intensively and to think critically. Intelligence plus character \u2013 that is the goal of true education. - Martin Luther King Jr.");
        CompositeHelper networkStateReceiver=new CompositeHelper(requireActivity());
        // The countdown starts as soon as the view is created; OtpClickListener's resend case acts
        // only when timerText matches "resend OTP".
        ResendCountDownTimer countDownTimer=new ResendCountDownTimer(this, 2);
        countDownTimer.start();

        // Kind 0 resends the OTP from the timer label, and kind 1 returns to the previous screen
        // by popping the back stack.
        timerText.setOnClickListener(new OtpClickListener(this,0));

        backButton.setOnClickListener(new OtpClickListener(this,1));
        // The last field gets an extra watcher besides its OtpTextWatcher.
        otpFields[5].addTextChangedListener(new u2_2( 3,this));

        // Puts the cursor in the first field at startup.
        otpFields[focusIndex].requestFocus();
        return rootView;
    }
}
