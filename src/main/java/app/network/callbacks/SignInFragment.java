/*
 * Fragment for password sign-in. onCreateView binds the phone and password fields, the idle and
 * activated sign-in buttons, and the forgot-password, enter-OTP, skip and sign-up links. It
 * attaches listener classes that read and write this fragment's public fields. updateButtons
 * decides which of the two sign-in buttons is visible as text is typed. removeOverlays tears down
 * the loading views from the forgot-password flow. The static sendIntegrityData sends an encrypted
 * payload built from the phone number, a value and the device id, with a bearer token, and hands
 * the response to ResponseHandler.
 */
package app.network.callbacks;

import android.app.Dialog;
import android.graphics.Paint;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.api.callback.ApiService;
import app.callbacks.ResponseHandler;
import app.db.schema.DeviceIdProvider;

import com.sysavex.b2c.API.Models.Register;
import com.sysavex.b2c.Activities.RegistrationActivity;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Utils.CompositeHelper;

import java.math.BigInteger;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Base64;

import security.ReviewCallbackHolder;

import keystore.KeyStoreHelper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import common.AppConstants;

public class SignInFragment extends Fragment {


    public EditText passwordInput;
    public EditText phoneInput;
    public Button signInButton;

    public TextView signUpText, errorText, enterOtpText, forgotPasswordText;
    public Button signInActivatedButton;
    public View rootView;
    public ViewGroup progressBar;
    public View overlay;
    public RegistrationActivity registrationActivity;
    public FragmentActivity hostActivity;
    public final  ArrayList<String> quotes = new ArrayList<>();
    public Dialog quoteDialog;
    public Boolean isLoading =false;
    public Button skipButton;

    // Encrypts the phone number payload with the device public key and posts it to the integrity endpoint
    public static void sendIntegrityData(SignInFragment fragment, int value, String token) {
        try {
            PublicKey key;
            // An existing keystore key pair is reused; otherwise a new one is created, so later
            // calls use that same key.
            if (KeyStoreHelper.hasKeyPair()) {
                key = KeyStoreHelper.getPublicKey();
            } else {
                key = KeyStoreHelper.createPublicKey();
            }
            String modulusHex;
            String exponentHex;
            // Modulus and exponent are written as lowercase hex without leading zeros, e.g.
            // exponent 65537 becomes "10001". A non-RSA key leaves both parts empty.
            if (key instanceof RSAPublicKey) {
                RSAPublicKey rsaKey = (RSAPublicKey) key;
                BigInteger modulus = rsaKey.getModulus();
                BigInteger publicExponent = rsaKey.getPublicExponent();
                Log.i("Modulus: ", modulus.toString(16));
                Log.i("Public Exponent: ", publicExponent.toString(16));
                modulusHex = modulus.toString(16);
                exponentHex = publicExponent.toString(16);
            } else {
                Log.i("Signin", "Not an instance of RSAPublicKey.");
                modulusHex = "";
                exponentHex = "";
            }
            // The payload built from the phone text, value and device id is passed together with
            // the key string, which joins modulus and exponent with a dot.
            String encrypted = com.bumptech.glide.c_2.j(ReviewCallbackHolder.buildPayload(fragment.phoneInput.getText().toString(), value, DeviceIdProvider.getDeviceId(fragment.requireActivity())),
                    modulusHex + "." + exponentHex);
            Log.i("enc public key with iv", encrypted);
            String encoded;
            // java.util.Base64 is available from API 26. Older versions use android.util.Base64
            // with NO_WRAP, so both paths give single-line output.
            if (Build.VERSION.SDK_INT >= 26) {
                encoded = Base64.getEncoder().encodeToString(encrypted.getBytes());
            } else {
                encoded = android.util.Base64.encodeToString(encrypted.getBytes(), android.util.Base64.NO_WRAP);
            }
            Log.i("base 64", encoded);
            // A fresh Retrofit instance and service are built on every call.
            ApiService apiService = new Retrofit.Builder().baseUrl(AppConstants.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
            Register register = new Register();
            register.secure_data(encoded);
            // The token is sent as "Bearer " + token, and ResponseHandler receives the fragment
            // and the same token, tagged 1.
            apiService.onboardDevice("Bearer " + token, "YOUR_ORG_ID", DeviceIdProvider.getDeviceId(fragment.getActivity()), "integrity", register).enqueue(new ResponseHandler(fragment, token, 1));
        } catch (Exception e) {
            // Any checked failure, such as from the keystore, is rethrown unchecked to the caller.
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void  onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // param1 and param2 are read and discarded, so onCreate keeps no argument state.
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_signin, container, false);

        // hostActivity is the context that the sign-in listeners use for toasts, dialogs and
        // device details.
        hostActivity = getActivity();
        phoneInput = rootView.findViewById(R.id.ph_no);
        passwordInput = rootView.findViewById(R.id.password);

        signInButton = rootView.findViewById(R.id.btn_sign_in);
        signInActivatedButton = rootView.findViewById(R.id.btn_sign_in_activated);
        errorText = rootView.findViewById(R.id.error_msg);
        signUpText = rootView.findViewById(R.id.sign_up);
        enterOtpText = rootView.findViewById(R.id.enter_otp);
        forgotPasswordText = rootView.findViewById(R.id.forgot_password);
        skipButton = rootView.findViewById(R.id.skip_sign_in);
        forgotPasswordText.setVisibility(View.VISIBLE);
        // OR-ing the flag adds an underline while keeping the paint flags already set.
        forgotPasswordText.setPaintFlags(forgotPasswordText.getPaintFlags() |   Paint.UNDERLINE_TEXT_FLAG);
        enterOtpText.setPaintFlags(enterOtpText.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
        // registrationActivity holds skipBackHandling, which the sign-in listeners check and set.
        registrationActivity =(RegistrationActivity)  getActivity();
        new CompositeHelper(hostActivity);
        DeviceIdProvider deviceIdProvider = new DeviceIdProvider();
        deviceIdProvider.context = getActivity();
        // These ten quotes feed the random line in SignInClickListener's loading dialog.
        quotes.add("Education is the most powerful weapon which you can use to change the world. - Nelson Mandela");
        quotes.add("The purpose of education is to replace an empty mind with an open one. - Malcolm Forbes");
        quotes.add("Education is not preparation for life; education is life itself. - John Dewey");
        quotes.add("The beautiful thing about learning is that no one can take it away from you. - B.B. King");
        quotes.add("Education is the passport to the future, for tomorrow belongs to those who prepare for it today. - Malcolm X");
        quotes.add("Develop a passion for learning. If you do, you will never cease to grow. - Anthony J. D'Angelo");
        quotes.add("An investment in knowledge pays the best interest. - Benjamin Franklin");
        quotes.add("Education is the key to unlock the golden door of freedom. - George Washington Carver");
        quotes.add("The roots of education are bitter, but the fruit is sweet. - Aristotle");
        quotes.add("The function of education is to teach one to think intensively and to think critically. Intelligence plus character – that is the goal of true education. - Martin Luther King Jr.");

        // Indexes 0 and 1 tell the phone and password watchers apart, though both call
        // updateButtons.
        phoneInput.addTextChangedListener(new ButtonStateWatcher(this, 0));
        passwordInput.addTextChangedListener(new ButtonStateWatcher(this, 1));
        forgotPasswordText.setOnClickListener(new ForgotPasswordClickListener(this));
        // Navigation index 0 opens PhoneEntryFragment, 1 the skip-confirmation dialog, and 2
        // RegistrationFragment.
        enterOtpText.setOnClickListener(new SignInNavigationClickListener(this, 0));
        // Only the activated button has the sign-in click handler, so sign-in is reachable only
        // after updateButtons has shown it.
        signInActivatedButton.setOnClickListener(new SignInClickListener(this));
        skipButton.setOnClickListener(new SignInNavigationClickListener(this, 1));
        signInActivatedButton.setOnTouchListener(new h2_2(2, this));
        signUpText.setOnClickListener(new SignInNavigationClickListener(this, 2));
        return rootView;
    }




    /**
     * Trimming means whitespace-only input counts as empty: password "  " with phone "9876543210"
     * keeps the idle button showing. Both fields must be non-blank before the activated button
     * appears.
     */
    public final void updateButtons() {
        String text1 = passwordInput.getText().toString().trim();
        String text2 = phoneInput.getText().toString().trim();

        if (text1.matches("") || text2.matches("") || text2.matches("")) {
            signInActivatedButton.setVisibility(View.GONE);
            signInButton.setVisibility(View.VISIBLE);

        } else {
            signInActivatedButton.setVisibility(View.VISIBLE);
            signInButton.setVisibility(View.GONE);

        }
    }

    /**
     * Removes the progress bar and overlay added by ForgotPasswordClickListener and clears
     * isLoading so they can be shown again; skipped when getActivity() returns null.
     */
    public final void removeOverlays() {
        if (getActivity()!= null) {
            ViewGroup rootView = (ViewGroup) getActivity().findViewById(android.R.id.content).getRootView();
            rootView.removeView(progressBar);
            rootView.removeView(overlay);
            isLoading = false;

        }
    }


}
