/*
 * Fragment for the OTP entry screen. onCreateView reads the registration details (phone, password,
 * names, board, class) from the fragment arguments into public fields. It then binds six digit
 * boxes that it finds by resource name and gives each its own text and key listener. It also wires
 * the verify, back and resend controls, starts the resend countdown, and asks Firebase Messaging
 * for the device token. Repositories, the OTP manager and the token manager are created for each
 * view and exposed as public fields. focusIndex and otpBuffer are shared state that the listener
 * classes built with this fragment can read and change.
 */
package app.network.callbacks;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.h2_2;
import androidx.appcompat.widget.u2_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.auth.TokenManager;
import app.db.schema.DeviceIdProvider;

import com.sysavex.b2c.Activities.RegistrationActivity;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Repository.CategoryRepository;
import com.sysavex.b2c.Repository.CategoryRepository2;
import com.sysavex.b2c.Repository.CourseRepository;
import com.sysavex.b2c.Repository.ItemRepository;
import com.sysavex.b2c.Repository.MyCourseRepository;
import com.sysavex.b2c.Repository.TopicRepository;
import com.sysavex.b2c.Utils.CompositeHelper;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

import listeners.ActionClickListener;
import messaging.FirebaseTokenCallback;
import otp.OtpManager;
import subscription.SubscriptionHandle;

public class OtpVerificationFragment extends Fragment {
    /**
     * Starting value of focusIndex; onCreateView focuses otpInputs[focusIndex], so the first digit
     * box gets focus.
     */
    public static final int INITIAL_INDEX = 0;

    /**
     * Fixed at six slots; the length drives the lookup loop, and the last element receives an
     * extra watcher.
     */
    public final EditText[] otpInputs = new EditText[6];
    /**
     * A single buffer instance for the fragment's lifetime, reachable by every listener that is
     * given this fragment.
     */
    public final StringBuilder otpBuffer = new StringBuilder();

    public String phoneNo;
    public String password;
    public String userName;
    public String schoolClass;
    public String lastName;
    public String board;
    public Button verifyButton;
    public Button verifySelectedButton;
    public TextView timerText, phoneText;
    public Button backButton;
    public int focusIndex = INITIAL_INDEX;
    public String extraText;
    public FragmentActivity activity;
    public   CategoryRepository cacheRepository;
    public   CategoryRepository2 otpRepository;
    public ItemRepository messageRepository;
    public   TopicRepository sessionRepository;
    public   CourseRepository userRepository;
    public OtpManager otpManager;
    public TokenManager prefsManager;
    public   MyCourseRepository registrationRepository;
    public CompositeHelper appUtils;
    /**
     * Filled in onCreateView with the same ten quotes that SignInFragment uses.
     */
    public final   ArrayList<String> quotes = new ArrayList<>() ;
    public View view;
    public Dialog dialog;
    public RegistrationActivity registrationActivity;
    public   SubscriptionHandle subscription;
    /**
     * Emits two lowercase hex digits per byte, e.g. {0x0A, (byte) 0xFF} becomes "0aff"; an empty
     * array gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder hexString = new StringBuilder(2 * bytes.length); // 2 chars for each byte
        for (byte b : bytes) {
            // Masking with 0xff turns a negative byte such as -1 into 255 ("ff"); without it, sign
            // extension would yield "ffffffff".
            String hex = Integer.toHexString(0xff & b); // unsigned value of the byte
            if (hex.length() == 1) {
                hexString.append('0'); // pad with '0' if single character
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The param1 and param2 values are read but not stored, so this block has no effect on
        // state.
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");

        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         view = inflater.inflate(R.layout.fragment_o_t_p__page, container, false);
        // activity is kept for TokenManager and for listeners; it is null if the view is created
        // while detached.
        activity = getActivity();
        // The cast throws ClassCastException if this fragment is hosted by any other activity
        // type.
        registrationActivity = (RegistrationActivity) requireActivity();
        backButton = view.findViewById(R.id.btn_back);


        backButton = view.findViewById(R.id.btn_back);
        verifyButton = (Button) view.findViewById(R.id.btn_verify);
        verifySelectedButton = view.findViewById(R.id.btn_verify_selected);

        phoneText = view.findViewById(R.id.phone_no);
        timerText = view.findViewById(R.id.timer);
        // Each repository is given the current activity as its context, so they are recreated each
        // time the view is built.
        otpRepository = new CategoryRepository2(getActivity());
        cacheRepository = new CategoryRepository(getActivity());
        userRepository = new CourseRepository(getActivity());
        registrationRepository = new MyCourseRepository(getActivity());

        sessionRepository = new TopicRepository(getActivity());
        messageRepository = new ItemRepository(getActivity());


        appUtils = new CompositeHelper(getActivity());

        // Initialize the OTPManager
        otpManager = new OtpManager(requireActivity());
        prefsManager = new TokenManager(activity);
        // The provider instance receives a context but is not kept.
        new DeviceIdProvider().context = getActivity();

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
        // Without arguments, phoneNo and the other details stay null, and the phone label then
        // shows "null" after the prefix.
        if (getArguments() != null) {
            phoneNo=getArguments().getString("phone_no");
            password = getArguments().getString("password");
            userName = getArguments().getString("name");
            lastName = getArguments().getString("last_name");
            board = getArguments().getString("board");
            schoolClass = getArguments().getString("class");
        }
        // The token fetch is asynchronous; FirebaseTokenCallback tagged 2 receives this fragment
        // to act on the result later.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FirebaseTokenCallback(2, this));




        phoneText.setText("sent to +91"+phoneNo);


        // Iteration i looks up the id named "editText" + (i + 1), so i = 0 resolves editText1 and
        // i = 5 resolves editText6. The layout must define all six, or the listener calls below
        // fail on a null view.
        for (int i = 0; i < otpInputs.length; i++) {
            int editTextIndex = i + 1;
            String editTextIdName = "editText" + (editTextIndex);
            int editTextId = getResources().getIdentifier(editTextIdName, "id", getActivity().getPackageName());

            EditText editText = (EditText) view.findViewById(editTextId);
            otpInputs[i] = editText;
            editText.addTextChangedListener(new OtpTextWatcher(this, i, 0));
            editText.setOnKeyListener(new OtpKeyListener(this, i, 0));
            // Setting these inside the loop replaces them on each pass, so the verify button ends
            // up with one touch and one click listener.
            verifySelectedButton.setOnTouchListener(new h2_2(1, this));
            verifySelectedButton.setOnClickListener(new SubmitClickListener(this));

        }


        // The resend countdown starts as soon as the view is built, independent of the token
        // fetch.
        new ResendCountDownTimer(this, 0).start();

        timerText.setOnClickListener(new ResendOtpClickListener(this));



        backButton.setOnClickListener(new ActionClickListener(12,this));
        // The last digit box gets this watcher in addition to its OtpTextWatcher.
        otpInputs[otpInputs.length - 1].addTextChangedListener(new u2_2(1, this));
        // Focus goes to the box at focusIndex, which is 0 at this point.
        otpInputs[focusIndex].requestFocus();
        return view;
    }

    /**
     * The null check covers a detached fragment, where getActivity() returns null.
     */
    public final void removeOverlays() {
        // get main content view of the activity
        if (getActivity()!= null) {
            ViewGroup rootView = (ViewGroup) getActivity().findViewById(android.R.id.content).getRootView();
            // no overlay views are attached on this screen, so both calls remove nothing
            rootView.removeView(null);
            rootView.removeView(null);

        }
    }


}
