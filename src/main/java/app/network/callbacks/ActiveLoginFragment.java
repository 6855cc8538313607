/*
 * Shows the logged-in account screen. It inflates the layout and creates its repositories, then
 * hides the add-profile button when the stored "count" preference equals 1. It then queues an
 * asynchronous student-list request, and ApiCallback handles the result with this fragment, the
 * inflater, the service and a DeviceIdProvider. showProgress puts a loading overlay and a
 * transparent clickable view on the activity's root view before the request is queued.
 * hideProgress removes both, and the progressShowing flag stops a second showProgress from
 * stacking another overlay. An access token stored in TokenManager takes precedence over a "token"
 * passed in the arguments Bundle.
 */
package app.network.callbacks;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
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
import com.sysavex.b2c.API.Models.Register;

import java.util.ArrayList;
import java.util.List;

import listeners.FragmentClickListener;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import network.RetrofitClient;
import common.AppConstants;

public class ActiveLoginFragment extends androidx.fragment.app.Fragment {
   
    public androidx.fragment.app.FragmentActivity hostActivity;
   
    public String token;
   
    public TokenManager sessionManager;

    /**
     * Root of the inflated fragment_active__login layout, used for every findViewById below.
     */
    public View fragmentView;
    /**
     * Full-screen transparent clickable view laid over the activity while progress shows, so taps
     * do not reach the views beneath it.
     */
    public View touchBlocker;
   
    public ViewGroup progressOverlay;
    public Boolean dataLoaded;
    /**
     * The chained assignment sets both dataLoaded and progressShowing to FALSE. progressShowing is
     * unboxed in showProgress, so it must never be null.
     */
    public Boolean progressShowing = dataLoaded = Boolean.FALSE;

    public LinearLayout accountLayout;
    
    public Button addProfileButton;
    /**
     * Set in onCreateView, where its skipBackHandling flag is switched on before loading starts.
     */
    public RegistrationActivity registrationActivity = null;
    public CourseRepository studentRepository;
    public CategoryRepository classRepository;
    public TopicRepository userRepository;
    public ItemRepository avatarRepository;
    public MyCourseRepository boardRepository;
    public CategoryRepository2 schoolRepository;


    public ActiveLoginFragment() {
       
    }

 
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
        fragmentView = inflater.inflate(R.layout.fragment_active__login, container, false);
        
        sessionManager = new TokenManager(requireActivity());
        accountLayout = (LinearLayout) fragmentView.findViewById(R.id.account_layout);
        addProfileButton = (Button) fragmentView.findViewById(R.id.add_new_profile);
        studentRepository = new CourseRepository(getActivity());
        schoolRepository = new CategoryRepository2(getActivity());
        classRepository = new CategoryRepository(getActivity());
        userRepository = new TopicRepository(getActivity());
        avatarRepository = new ItemRepository(getActivity());
        boardRepository = new MyCourseRepository(getActivity());


        CompositeHelper sharedPrefsManager = new CompositeHelper(getActivity());

        // Default for the "count" lookup when the key is absent; the short widens to int in the
        // call below.
        short defaultValue = 0;
        // Reads "count" from the SharedPreferences held by CompositeHelper's target field.
        int value = ((SharedPreferences) sharedPrefsManager.target).getInt("count", defaultValue);

         // Only an exact count of 1 hides the button; 0, 2 or any other value leaves it visible.
         if(value == 1){
             addProfileButton.setVisibility(View.GONE);
        }

        // Copies a "token" argument only when one is present, as OpenDialogClickListener supplies.
        // A token stored in sessionManager replaces it further down.
        if (getArguments() != null) {
            if(getArguments().getString("token") != null){
                token = getArguments().getString("token");
                Log.e("tag","bundle is not null active login");
            }
        }


        // The result of getActivity() must be a RegistrationActivity, or this cast throws.
        registrationActivity = (RegistrationActivity) getActivity();

       
        // Click handling goes to FragmentClickListener with mode 10 and this fragment.
        addProfileButton.setOnClickListener(new FragmentClickListener(10, this));

        hostActivity = getActivity();
        registrationActivity.skipBackHandling = true;
        // The overlay goes up before the call is queued and stays until hideProgress runs.
        showProgress();


        //start retrofit
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // OkHttp calls this authenticator on a 401 response so the request can be retried with new
        // credentials. Only the Retrofit built in the first branch uses this client.
        clientBuilder.authenticator(new TokenAuthenticator(getActivity()));
        OkHttpClient okHttpClient = clientBuilder.build();
        DeviceIdProvider deviceCredentials = new DeviceIdProvider();
        Retrofit retrofit;
        // With a stored access token, that token wins and the authenticating client is used.
        // Otherwise the Bundle token, if any, is sent through a plain Retrofit with no custom
        // client.
        if(sessionManager.getAccessToken() != null){
            token = sessionManager.getAccessToken();
            retrofit = RetrofitClient.builderFor(AppConstants.BASE_URL).addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient).
                    build();
        }
        else{
            // Logs only whether a token is set, not the token itself.
            Log.e("account token is not null", String.valueOf(token != null));
            retrofit = new Retrofit.Builder().baseUrl(AppConstants.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        }
        ApiService apiService = retrofit.create(ApiService.class);
        // The header is the token with a "Bearer " prefix, e.g. token "abc" gives "Bearer abc".
        Call<List<Register>> call = apiService.getStudents("Bearer " + token);
        // ApiCallback takes over with mode 0. The fragment view is returned at once, before any
        // response arrives.
        call.enqueue(new ApiCallback(this, inflater, apiService, deviceCredentials, 0));
        return fragmentView;
    }

    /**
     * The progressShowing guard means repeated calls add only one overlay pair. The overlay is
     * inflated with no parent and added to the root of the activity's content view. The touch
     * blocker is added after it, so it sits on top.
     */
    public final void showProgress() {
        if(!progressShowing) {
            progressShowing = true;
            LayoutInflater inflater = getLayoutInflater();
            progressOverlay = (ViewGroup) inflater.inflate(R.layout.progress_bar, null);

            ViewGroup rootView = (ViewGroup) getActivity().findViewById(android.R.id.content).getRootView();
            rootView.addView(progressOverlay);

            touchBlocker = new View(getActivity());
            RetrofitClient.setLayoutSize(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    touchBlocker
            );

            // Transparent yet clickable, so it swallows touches while staying invisible.
            touchBlocker.setBackgroundColor(0x00000000); // Set a transparent background color
            touchBlocker.setClickable(true);
            rootView.addView(touchBlocker);
        }
    }

    /**
     * Skipped entirely when getActivity() is null, and progressShowing then stays true.
     */
    public final void hideProgress(){
        if(getActivity() != null) {
            ViewGroup root = (ViewGroup) getActivity().findViewById(android.R.id.content).getRootView();
            // Removes the same two views that showProgress added, using the same root-view lookup.
            root.removeView(progressOverlay);
            root.removeView(touchBlocker);
            progressShowing = false;
        }
    }

    /**
     * Integer lists owned by the fragment; only their creation is in this class.
     */
    public final ArrayList<Integer> tokenItems = new ArrayList<>();
    public final ArrayList<Integer> accountItems = new ArrayList<>();
}
