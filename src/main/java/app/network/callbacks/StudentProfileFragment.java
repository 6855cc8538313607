/*
 * Student profile screen inside DashboardActivity. onCreateView fills in the name, class, board,
 * avatar and completion percentage from the stored UserSession student and builds an ApiService
 * whose client carries a TokenAuthenticator. When the student's school id is non-zero, it also
 * shows the progress overlay and fetches that school with ApiResponseCallback mode 17. The class,
 * state, district, block, school and board views open a SelectorClickListener (modes 0 to 5), the
 * profile area goes to FragmentClickListener mode 14, and save goes to SaveProfileClickListener.
 * SaveProfileClickListener reads this fragment's public fields.
 */
package app.network.callbacks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.api.callback.ApiResponseCallback;
import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
import app.auth.TokenManager;

import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.R;
import com.sysavex.b2c.API.Models.Register;

import listeners.FragmentClickListener;
import retrofit2.Call;
import session.UserSession;
import network.RetrofitClient;
import common.AppConstants;

public class StudentProfileFragment extends androidx.fragment.app.Fragment {

    public StudentProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String param1 = getArguments().getString("param1");
            String param2 = getArguments().getString("param2");
        }
    }

   
    public TextView boardView;
    public TextView classView;
    public TextView stateView;
    public TextView districtView;
    public TextView blockView;
    public TextView schoolView;
    public TextView nameView;
    public Button saveButton;
    public View profileView;
    public ProgressBar progressBar;
    public TextView progressValueView;
    /**
     * Avatar number 1 to 6, sent by the save request; it stays 0 when the stored avatar is outside
     * that range.
     */
    public int avatarId;
    public ImageView avatarView;

    public String stateName;
    public String districtName;
    public String blockName;
    public String boardName;
    public String schoolName;
    public TokenManager sessionManager;
    /**
     * -1 is the "not chosen" value for all four ids; SaveProfileClickListener checks schoolId
     * against it.
     */
    public int stateId = -1;
    public int districtId = -1;
    public int blockId = -1;
    public int schoolId = -1;
    public DashboardActivity dashboardActivity;
    public ApiService apiService;
    public boolean progressShowing = false;
    public View touchBlocker;
    public ViewGroup progressOverlay;
    public View rootView;
    public LinearLayout profileLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        profileView = inflater.inflate(R.layout.fragment_student_pofile, container, false);
         boardView = profileView.findViewById(R.id.tv_student_board);
         classView = profileView.findViewById(R.id.tv_student_class);
         nameView = profileView.findViewById(R.id.tv_student_name);
         stateView = profileView.findViewById(R.id.tv_student_state);
         districtView = profileView.findViewById(R.id.tv_student_district);
         schoolView = profileView.findViewById(R.id.tv_student_school);
         blockView = profileView.findViewById(R.id.tv_student_block);
         avatarView = profileView.findViewById(R.id.img_avatar);
         profileLayout = profileView.findViewById(R.id.profile_layout);
         saveButton = profileView.findViewById(R.id.btn_save);
        progressBar = profileView.findViewById(R.id.progressBar);
        progressValueView = profileView.findViewById(R.id.progress_value);
        sessionManager = new TokenManager(getActivity());

        // The host must be a DashboardActivity, or this cast throws ClassCastException.
        dashboardActivity = (DashboardActivity) getActivity();

        // The "Class " prefix makes the text read e.g. "Class 7", and SaveProfileClickListener
        // takes the second word back out as the class number.
        classView.setText("Class " + (String) UserSession.getStudent(getActivity()).grade);
        nameView.setText((String) UserSession.getStudent(getActivity()).name);
        boardView.setText((String) UserSession.getStudent(getActivity()).board);

        // Maps stored avatar numbers 1 to 6 to drawables. Any other value leaves the image view
        // and avatarId untouched.
        int avatar = UserSession.getStudent(getActivity()).avatarId;
        if(avatar == 1){
            avatarId = 1;
            avatarView.setImageResource(R.drawable.avatar_1);
        }
        else if(avatar == 2){
            avatarId = 2;
            avatarView.setImageResource(R.drawable.avatar_2);
        }
        else if(avatar == 3){
            avatarId = 3;
            avatarView.setImageResource(R.drawable.avatar_3);
        }
        else if(avatar == 4){
            avatarId = 4;
            avatarView.setImageResource(R.drawable.avatar_4);
        }
        else if(avatar == 5){
            avatarId = 5;
            avatarView.setImageResource(R.drawable.avatar_5);
        }
        else if(avatar == 6){
            avatarId = 6;
            avatarView.setImageResource(R.drawable.avatar_6);
        }
        // The same stored percentage drives both the bar and the label, e.g. 60 sets progress 60
        // and shows "60%".
        progressBar.setProgress(UserSession.getProfileCompletion(requireActivity()));
        progressValueView.setText(UserSession.getProfileCompletion(requireActivity()) + "%");

        okhttp3.OkHttpClient.Builder clientBuilder = new okhttp3.OkHttpClient.Builder();
        clientBuilder.authenticator(new TokenAuthenticator(getActivity()));
        okhttp3.OkHttpClient okHttpClient = clientBuilder.build();
        // Kept in a field, so the school lookup below uses this authenticated service.
        apiService = RetrofitClient.createService(RetrofitClient.builderWithClient(AppConstants.BASE_URL, okHttpClient), ApiService.class);

        System.out.println("school id retreived is : " + UserSession.getStudent(getActivity()).schoolId);
        // A school id of 0 means none is stored, so no overlay and no request.
        if (UserSession.getStudent(requireActivity()).schoolId != 0) {
            showProgress();
            ApiService apiService1 = apiService;
            StringBuilder builder = new StringBuilder("Bearer ");
            // RetrofitClient.appendAccessToken builds the header from the session manager and the
            // "Bearer " prefix.
            String authorizationHeader = RetrofitClient.appendAccessToken(sessionManager, builder);
            String deviceId = "1220300089";
            Call<Register> call1 = apiService1.getSchool(authorizationHeader, deviceId, UserSession.getStudent(requireActivity()).schoolId);
            // The overlay shown above stays until hideProgress is called.
            call1.enqueue(new ApiResponseCallback(17, this));
        }

        // Gives accessibility services a spoken label for the tappable profile area.
        profileLayout.setContentDescription("Choose Avatar");
        profileLayout.setOnClickListener(new FragmentClickListener(14, this));
        // Selector modes by view: 0 class, 1 state, 2 district, 3 block, 4 school, 5 board.
        classView.setOnClickListener(new SelectorClickListener(this, inflater, 0));
        stateView.setOnClickListener(new SelectorClickListener(this, inflater, 1));
        districtView.setOnClickListener(new SelectorClickListener(this, inflater, 2));
        blockView.setOnClickListener(new SelectorClickListener(this, inflater, 3));
        schoolView.setOnClickListener(new SelectorClickListener(this, inflater, 4));
        boardView.setOnClickListener(new SelectorClickListener(this, inflater, 5));
        saveButton.setOnClickListener(new SaveProfileClickListener(this));
        return profileView;
    }



    /**
     * Uses the same guarded overlay logic as ActiveLoginFragment. It also stores the root in
     * rootView, so hideProgress removes from that saved view.
     */
    public final void showProgress() {
        if(!progressShowing) {
            progressShowing = true;
            LayoutInflater inflater = getLayoutInflater();
            progressOverlay = (ViewGroup) inflater.inflate(R.layout.progress_bar, null);

            rootView = getActivity().findViewById(android.R.id.content).getRootView();
            ((ViewGroup) rootView).addView(progressOverlay);

            touchBlocker = new View(getActivity());
            RetrofitClient.setLayoutSize(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    touchBlocker
            );

            touchBlocker.setBackgroundColor(0x00000000); // Set a transparent background color
            touchBlocker.setClickable(true);
            ((ViewGroup) rootView).addView(touchBlocker);
        }
    }

    /**
     * Precondition: showProgress has run at least once, so rootView is set.
     */
    public final void hideProgress(){
        ((ViewGroup) rootView).removeView(progressOverlay);
        ((ViewGroup) rootView).removeView(touchBlocker);
        progressShowing = false;
    }

}
