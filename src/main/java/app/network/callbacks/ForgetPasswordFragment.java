/*
 * Password-reset screen with phone, new-password and OTP fields. Each field carries a
 * FieldTextWatcher that calls updateResetButton, which tints the reset button with the primary
 * color once all three trimmed fields are non-empty. ResetPasswordClickListener treats that tint
 * as the signal to send the reset request. A phone number passed as "phone_no" prefills the first
 * field.
 */
package app.network.callbacks;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.sysavex.b2c.R;

public class ForgetPasswordFragment extends androidx.fragment.app.Fragment {
   
    public EditText phoneField, passwordField, otpField;
    public Button resetButton;
    public View rootView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         
        if (getArguments() != null) {
            String param1 = getArguments().getString("param1");
            String param2 = getArguments().getString("param2");
        }
    }

   
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_forget_password, container, false);

        phoneField = (EditText) rootView.findViewById(R.id.ph_no);
        passwordField = (EditText) rootView.findViewById(R.id.password);
        otpField = (EditText) rootView.findViewById(R.id.otp);

        resetButton = (Button) rootView.findViewById(R.id.btn_reset_otp);

        if (getArguments() != null) {
            // The field is filled before the watchers are attached, so prefilling does not call
            // updateResetButton.
            phoneField.setText(getArguments().getString("phone_no"));
        }
        phoneField.addTextChangedListener(new FieldTextWatcher(this, 0));
        passwordField.addTextChangedListener(new FieldTextWatcher(this,1));
        otpField.addTextChangedListener(new FieldTextWatcher(this,2));


        resetButton.setOnClickListener(new ResetPasswordClickListener(this));


        return rootView;
    }

    /**
     * Only ever sets the primary tint; clearing a field afterwards does not change the tint back.
     */
    public final void updateResetButton() {
        String phone_no = phoneField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();
        String otp = otpField.getText().toString().trim();
        // Logs the phone number but shows the OTP and password only as "***" when they are
        // non-empty.
        Log.e("text1 ", phone_no + " text2 " + (otp.isEmpty() ? "" : "***") + " text3 " + (password.isEmpty() ? "" : "***"));
        // matches("") is true only for an empty string, so each clause checks "non-empty after
        // trim". For example, " 98 " trims to "98" and counts, while "   " trims to "" and does
        // not.
        if (!phone_no.matches("")  && !otp.matches("") && !password.matches("")) {
            resetButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primary)));
        }
    }


}
