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
import com.google.gson.JsonObject;

import java.util.ArrayList;

import listeners.FragmentClickListener;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import util.RetrofitClient;
import common.AppConstants;

/**
 * Account list screen. When its view is created it requests the student list and shows the
 * progress overlay before the request goes out.
 */
public class ActiveLoginFragment extends androidx.fragment.app.u_2 {
   
    public androidx.fragment.app.y_2 hostActivity;
   
    public String token;
   
    public TokenManager sessionManager;

    public View fragmentView;
    public View touchBlocker;
   
    public ViewGroup progressOverlay;
    public Boolean dataLoaded;
    /**
     * The chained assignment sets both flags to FALSE. progressShowing must never be null, because
     * showProgress unboxes it.
     */
    public Boolean progressShowing = dataLoaded = Boolean.FALSE;

    public LinearLayout accountLayout;
    
    public Button addProfileButton;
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
    public void C(Bundle savedInstanceState) {
        super.C(savedInstanceState);
        if (f != null) {
            String param1 = f.getString("param1");
            String param2 = f.getString("param2");
        }
    }

   
    @Override
    public View D(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_active__login, container, false);
        
        sessionManager = new TokenManager(T());
        accountLayout = (LinearLayout) fragmentView.findViewById(R.id.account_layout);
        addProfileButton = (Button) fragmentView.findViewById(R.id.add_new_profile);
        studentRepository = new CourseRepository(m());
        schoolRepository = new CategoryRepository2(m());
        classRepository = new CategoryRepository(m());
        userRepository = new TopicRepository(m());
        avatarRepository = new ItemRepository(m());
        boardRepository = new MyCourseRepository(m());


        CompositeHelper sharedPrefsManager = new CompositeHelper(m());

        short defaultValue = 0;
        // "count" defaults to 0 when absent. The add-profile button is hidden only when it is
        // exactly 1.
        int value = ((SharedPreferences) sharedPrefsManager.preferences).getInt("count", defaultValue);

         if(value == 1){
             addProfileButton.setVisibility(View.GONE);
        }

        if (f != null) {
            // A token from the arguments is kept here, but a stored access token replaces it
            // below.
            if(f.getString("token") != null){
                token = f.getString("token");
                Log.e("tag","bundle is not null active login");
            }
        }


        // The result of m() must be a RegistrationActivity, or this cast throws.
        registrationActivity = (RegistrationActivity) m();

       
        addProfileButton.setOnClickListener(new FragmentClickListener(10, this));

        hostActivity = m();
        registrationActivity.skipBackHandling = true;
        showProgress();


        //start retrofit
        qf.j0_2 clientBuilder = new qf.j0_2();
        clientBuilder.g = new TokenAuthenticator(m());
        qf.k0_2 okHttpClient = new qf.k0_2(clientBuilder);
        DeviceIdProvider deviceCredentials = new DeviceIdProvider();
        Retrofit retrofit;
        // With a stored access token, the client carrying TokenAuthenticator is used and that
        // token is sent. Without one, a plain client is built and the header carries the token
        // from the arguments.
        if(sessionManager.getAccessToken() != null){
            token = sessionManager.getAccessToken();
            retrofit = RetrofitClient.builderFor(AppConstants.BASE_URL).addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient).
                    build();
        }
        else{
            Log.e("account token is not null", String.valueOf(token != null));
            retrofit = new Retrofit.Builder().baseUrl(AppConstants.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        }
        ApiService apiService = retrofit.create(ApiService.class);
        Call<JsonObject> call = apiService.getStudents("Bearer " + token);
        // ApiCallback receives this fragment with the inflater, service and device credentials.
        call.enqueue(new ApiCallback(this, inflater, apiService, deviceCredentials, 0));
        return fragmentView;
    }

    /**
     * Idempotent while shown. It adds the progress layout and a full-size clickable transparent
     * view to the window's root view.
     */
    public final void showProgress() {
        if(!progressShowing) {
            progressShowing = true;
            LayoutInflater inflater = p();
            progressOverlay = (ViewGroup) inflater.inflate(R.layout.progress_bar, null);

            // The root view is used so the overlay covers the whole window, not only this
            // fragment's container.
            ViewGroup rootView = (ViewGroup) m().findViewById(android.R.id.content).getRootView();
            rootView.addView(progressOverlay);

            touchBlocker = new View(m());
            RetrofitClient.setLayoutSize(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    touchBlocker
            );

            touchBlocker.setBackgroundColor(0x00000000); // Set a transparent background color
            touchBlocker.setClickable(true);
            // Added after the overlay so it sits on top and takes every touch.
            rootView.addView(touchBlocker);
        }
    }

    /**
     * Skipped entirely when m() is null, and progressShowing then stays true.
     */
    public final void hideProgress(){
        if(m() != null) {
            ViewGroup root = (ViewGroup) m().findViewById(android.R.id.content).getRootView();
            root.removeView(progressOverlay);
            root.removeView(touchBlocker);
            progressShowing = false;
        }
    }

    public final ArrayList<String> tokenItems = new ArrayList<>();
    public final ArrayList<String> accountItems = new ArrayList<>();
}
