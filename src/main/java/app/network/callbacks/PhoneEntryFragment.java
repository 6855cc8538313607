/*
 * Fragment for the phone-number step of OTP login. It inflates its layout, keeps the phone field,
 * button and error text in public fields, and wires a watcher on the field and GetOtpClickListener
 * on the button. While a request is pending, GetOtpClickListener writes progressBar, overlay,
 * progressShown and isSending here. removeOverlays detaches the two views from the window root and
 * resets progressShown.
 */
package app.network.callbacks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.u2_2;
import androidx.fragment.app.Fragment;

import com.sysavex.b2c.Activities.RegistrationActivity;
import com.sysavex.b2c.R;

public class PhoneEntryFragment extends Fragment {

  public View  rootView;
    public EditText phoneInput;

   public Button getOtpButton;
    public TextView errorText;
    public RegistrationActivity registrationActivity;
    public ViewGroup progressBar;
    public View overlay;
    /**
     * Boxed flags, both false at the start. progressShown guards against stacking overlays, and
     * isSending blocks repeat OTP requests.
     */
    public Boolean progressShown = false;
    public Boolean isSending = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
       rootView = inflater.inflate(R.layout.fragment_phone_no__entry, container, false);
     phoneInput = rootView.findViewById(R.id.et_ph_no);
     getOtpButton = (Button) rootView.findViewById(R.id.btn_get_otp);
        errorText = rootView.findViewById(R.id.error_msg);
        // The cast fails if the host is not a RegistrationActivity; GetOtpClickListener relies on
        // this field for skipBackHandling.
        registrationActivity =(RegistrationActivity)  getActivity();

        // The watcher is tagged 2 and receives this fragment.
        phoneInput.addTextChangedListener(new u2_2(2, this));
        getOtpButton.setOnClickListener(new GetOtpClickListener(this));

        return rootView;
    }
    public final void removeOverlays() {
        // get main content view of the activity
        if (getActivity()!= null) {
            ViewGroup rootView = (ViewGroup) getActivity().findViewById(android.R.id.content).getRootView();
            // Removing a view that is not a child, or has not been created yet, changes nothing,
            // so this is harmless before the first request.
            rootView.removeView(progressBar);
          rootView.removeView(overlay);
         // Only progressShown is reset here; isSending keeps its value.
         progressShown = false;

        }
    }



}
