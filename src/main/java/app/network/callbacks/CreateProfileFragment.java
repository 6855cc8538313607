/*
 * Builds the profile-creation screen. onCreateView inflates the layout, binds its views, and
 * creates a TokenManager and six repositories from the host activity. It also reads the account
 * token argument and asks Firebase Messaging for a device token through a FirebaseTokenCallback.
 * Each listener object receives this fragment and an index that selects its behaviour, and reads
 * or writes the public fields directly. updateSubmitButton switches between the plain and the
 * selected create button according to whether the form is complete, and removeOverlay detaches the
 * views stored in overlayRoot and overlayView.
 */
package app.network.callbacks;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.auth.TokenManager;

import messaging.FirebaseTokenCallback;

import com.sysavex.b2c.Activities.RegistrationActivity;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Repository.CategoryRepository;
import com.sysavex.b2c.Repository.CategoryRepository2;
import com.sysavex.b2c.Repository.CourseRepository;
import com.sysavex.b2c.Repository.ItemRepository;
import com.sysavex.b2c.Repository.MyCourseRepository;
import com.sysavex.b2c.Repository.TopicRepository;
import com.google.firebase.messaging.FirebaseMessaging;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import common.AppConstants;

public class CreateProfileFragment extends androidx.fragment.app.Fragment {
    /**
     * Overlay container and view that removeOverlay detaches from the activity's root view;
     * whichever code shows the overlay must store them here first.
     */
    public ViewGroup overlayRoot;
    public View overlayView;
    /**
     * True while an overlay is attached; removeOverlay resets it to false.
     */
    public boolean isOverlayShown = false;
    public String userKey;
    public CourseRepository userRepository;
    public CategoryRepository2 registrationRepository;
    public CategoryRepository cacheRepository;
    public MyCourseRepository remoteRepository;
    public TopicRepository sessionRepository;
    public ItemRepository memoryRepository;
    public RelativeLayout avatarLayout;
    public TextView selectAvatarText;
    public RelativeLayout studentClassLayout;
    public RelativeLayout studentBoardLayout;
    public TextView studentBoardText;
    public TextView logoText;
    public TextView studentClassText;
    public EditText firstNameField;
    public EditText lastNameField;
    public View rootView;
    public androidx.fragment.app.FragmentActivity hostActivity;
    public Button createProfileButton;
    public Button createProfileSelectedButton;
    public Button existingProfileButton;

    public int selectedClassIndex;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Account token copied from the "token" argument in onCreateView; it stays null when the
     * fragment was created without arguments.
     */
    public String token = null;
    public TokenManager profileHelper;

    public CreateProfileFragment() {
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
        // Inflate the layout for the fragment
        rootView = inflater.inflate(R.layout.fragment_create__profile, container, false);

        avatarLayout=rootView.findViewById(R.id.avatar_layout);
        selectAvatarText=rootView.findViewById(R.id.select_avatar);
        studentClassLayout=rootView.findViewById(R.id.student_class_layout);
        studentBoardLayout=rootView.findViewById(R.id.student_board_layout);
        studentBoardText=rootView.findViewById(R.id.student_board);
        studentClassText=rootView.findViewById(R.id.student_class);
        logoText=rootView.findViewById(R.id.logo);
        firstNameField=rootView.findViewById(R.id.etfirstName);
        lastNameField=rootView.findViewById(R.id.etlastName);
        createProfileSelectedButton=rootView.findViewById(R.id.create_profile_selected);
        createProfileButton =rootView.findViewById(R.id.create_profile);
        existingProfileButton =rootView.findViewById(R.id.existing_profile);
        hostActivity = getActivity();
        profileHelper = new TokenManager(hostActivity);
        // The cast requires the host activity to be a RegistrationActivity; any other host makes
        // it throw ClassCastException here.
        RegistrationActivity registrationActivity=(RegistrationActivity)getActivity();
        userRepository=new CourseRepository(getActivity());
        registrationRepository=new CategoryRepository2(getActivity());
        cacheRepository=new CategoryRepository(getActivity());
        sessionRepository=new TopicRepository(getActivity());
        memoryRepository=new ItemRepository(getActivity());
        remoteRepository=new MyCourseRepository(getActivity());

        // Without arguments only an error is logged, and token keeps its null value.
        if (this.getArguments() != null) {
            token=this.getArguments().getString("token");
        }else{
            Log.e("Tag", "account token is null");
        }

        // The token request completes asynchronously, so FirebaseTokenCallback runs after this
        // method has already returned the view.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FirebaseTokenCallback(1,CreateProfileFragment.this));
        // The selected create button's listener is the only listener that receives this Retrofit
        // instance, which is built against AppConstants.BASE_URL with a Gson converter.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        // The index given to each listener picks its case: 0 and 1 separate the first and last
        // name watchers, 0 to 2 separate the avatar area, avatar text and existing-profile button,
        // and the option dialogs get the inflater with 0 for class and 1 for board.
        firstNameField.addTextChangedListener(new TextWatcherAdapter(this, 0));
        lastNameField.addTextChangedListener(new TextWatcherAdapter(this, 1));
        avatarLayout.setOnClickListener(new OpenDialogClickListener(this, 0));
        selectAvatarText.setOnClickListener(new OpenDialogClickListener(this, 1));
        studentClassLayout.setOnClickListener(new OptionDialogClickListener(this, inflater, 0));
        existingProfileButton.setOnClickListener(new OpenDialogClickListener(this, 2));
        createProfileSelectedButton.setOnClickListener(new androidx.appcompat.widget.c_2(this, retrofit, 6));
        studentBoardLayout.setOnClickListener(new OptionDialogClickListener(this, inflater, 1));

        return rootView;
    }
    /**
     * Shows createProfileButton while the form is incomplete and createProfileSelectedButton once
     * it is complete. The form is incomplete if the class or board text still matches its hint
     * string, the first name is empty, or the logo background has the same constant state as the
     * green_sq drawable. The last name is not checked. String.matches treats each hint string as a
     * whole-text regular expression.
     */
    public final void updateSubmitButton() {
        boolean isAnyFieldStillHintText = (studentClassText.getText().toString().matches(getString(R.string.student_class))
                || studentBoardText.getText().toString().matches(getString(R.string.student_board)) || firstNameField.getText().toString().equals("")
                || logoText.getBackground().getConstantState().equals(getResources().getDrawable(R.drawable.green_sq).getConstantState()) );

        if (isAnyFieldStillHintText) {
            createProfileButton.setVisibility(View.VISIBLE);
            createProfileSelectedButton.setVisibility(View.GONE);
        } else {
            logoText.getBackground().getConstantState().hashCode();
            // The log prints the second space-separated word of the class text, so "Class 7"
            // prints "7".
            System.out.println("data is "+logoText+" "+studentClassText.getText().toString().split(" ")[1]+"  "+studentBoardText.getText().toString());
            createProfileButton.setVisibility(View.GONE);
            createProfileSelectedButton.setVisibility(View.VISIBLE);
        }
    }
    public final void removeOverlay() {
        // When the fragment is detached nothing is removed, and isOverlayShown keeps its value.
        if(getActivity()!=null){
            // Both overlay views are removed from the root of the content view's hierarchy, not
            // from the content frame itself.
            final ViewGroup parent =(ViewGroup) getActivity()
                    .findViewById(android.R.id.content)
                    .getRootView();
            parent.removeView(overlayRoot);
            parent.removeView(overlayView);
            isOverlayShown=false;
        }

    }
    public boolean isProcessing=false;
}
