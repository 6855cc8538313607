package app.api.callback;

import account.AccountClickHandler;
import account.AccountsFragment;
import app.network.callbacks.CreateProfileFragment;
import account.EditProfileFragment;
import account.LocationListRequest;
import account.LoginFragment;
import account.OtpSubmitRequest;
import app.network.callbacks.OtpVerificationFragment;
import account.PasswordLoginRequest;
import account.ProfileRequest;
import account.RegisterDetailsFragment;
import account.RegisterPhoneFragment;
import account.RegisterRequest;
import account.ResetPasswordRequest;
import account.SendOtpRequest;
import account.SetPasswordRequest;
import account.SignUpFragment;
import account.SignUpOtpFragment;
import account.SignUpRequest;
import account.UpdateProfileRequest;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.o0_2;
import androidx.fragment.app.u_2;

import callbacks.RegistrationResultHandler;

import com.sysavex.b2c.API.Models.Content;
import com.sysavex.b2c.API.Models.Exam;
import com.sysavex.b2c.API.Models.ImageModel;
import com.sysavex.b2c.API.Models.Refresh_token;
import com.sysavex.b2c.API.Models.Register;
import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Adapter.ExpandableHeightGridView;
import com.sysavex.b2c.Exercise.ExamActivity;
import com.sysavex.b2c.Exercise.ExerciseActivity;
import com.sysavex.b2c.Exercise.LiveExam;
import com.sysavex.b2c.Exercise.NotesActivity;
import com.sysavex.b2c.Exercise.ReviewActivity;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Repository.BuyNowClickListener;
import com.sysavex.b2c.Repository.CategoryRepository;
import com.sysavex.b2c.Repository.CategoryRepository2;
import com.sysavex.b2c.Repository.CourseRepository;
import com.sysavex.b2c.Repository.ItemRepository;
import com.sysavex.b2c.Repository.MyCourseRepository;
import com.sysavex.b2c.Repository.TopicRepository;
import com.sysavex.b2c.Utils.CryptoUtils;
import com.sysavex.b2c.Utils.KeyRegistrationTask;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import concurrent.MainThreadExecutor;

import events.AdapterHolder;
import events.DeleteAccountRequest;
import app.events.VideoPlayerListener;

import app.exam.ExamReviewFragment;
import app.exam.LiveExamReviewFragment;
import exam.NotesDownloadTask;

import fonts.FontProvider;

import app.db.schema.DeviceIdProvider;
import helpers.SuccessListener;

import integrity.IntegrityClient;
import integrity.IntegrityManagers;
import integrity.IntegrityRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import logging.ResponseLogger;

import network.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

import app.performance.ErrorFragment;
import app.performance.PerformanceFragment;
import app.performance.PerformanceInsightsFragment;

import player.PlayerOptions;
import player.PlayerOptionsBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import storage.StudentPreferences;

import tasks.AsyncResult;
import tasks.MainExecutors;

import ui.AccountItemHolder;
import ui.FragmentHolder;
import ui.ImageModelAdapter;
import ui.TaskFailureListener;

/**
 * One Retrofit callback shared by many requests. kind selects the branch in both onResponse and
 * onFailure, and target is cast to whatever type that branch expects. A kind paired with the wrong
 * target type fails with ClassCastException only when the response or failure arrives, not at
 * construction. Kinds 0 to 27 have their own branches; any other value falls to the default
 * branches, which expect a KeyRegistrationTask behind target.
 */
public final class ApiResponseCallback implements Callback {
    public final Object target;
    /**
     * The same value drives both callbacks, so onResponse and onFailure for one kind must expect
     * the same target type.
     */
    public final int kind;

    /**
     * Nothing here checks that kind and target match; only the casts in the handlers test the
     * pairing.
     */
    public ApiResponseCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private void handleCreateProfile(Response response) {
        if (response.isSuccessful()) {
            CreateProfileFragment fragment = ((ProfileRequest) this.target).otpFragment;
            String bearerToken = ((ProfileRequest) this.target).bearerToken;
            Log.i("method", "create profile");
            Retrofit retrofit = new Retrofit.Builder().baseUrl(common.AppConstants.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
            // skipBackHandling acts as a guard here. Only the first successful response while it
            // is false sends the create-student request, and it stays true until kind 13 resets it
            // on success, error or failure.
            if (!fragment.registrationActivity.skipBackHandling.booleanValue()) {
                fragment.registrationActivity.skipBackHandling = true;
                DeviceIdProvider deviceIdProvider = new DeviceIdProvider();
                deviceIdProvider.activity = fragment.T();
                ApiService api = (ApiService) retrofit.create(ApiService.class);
                Register userData2 = new Register();
                // schoolClass must hold at least two space-separated words, the second an integer.
                // "Class 10" gives 10. Otherwise split or parseInt throws.
                userData2.add_student_account(fragment.userName, fragment.lastName, fragment.board, Integer.parseInt(fragment.schoolClass.split(" ")[1]), 4, fragment.extraText);
                Call call2 = null;
                if (bearerToken != null) {
                    call2 = api.createStudent(DeviceIdProvider.getDeviceId(fragment.T()), "YOUR_APP_ID", "Bearer " + bearerToken, userData2);
                }
                // Kind 13 expects a CreateProfileFragment target, which is what fragment is.
                call2.enqueue(new ApiResponseCallback(13, fragment));
                return;
            }
            return;
        }
        Log.i("Error response code: ", String.valueOf(response.code()));
        if (response.errorBody() != null) {
            try {
                Log.e("Error response body: ", AppConstants.readErrorBody(response));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        ((ProfileRequest) this.target).otpFragment.dialog.dismiss();
    }

    /**
     * On success the phone number and password from the set-password screen go to
     * CreateProfileFragment in its arguments bundle. On error the server's detail field is shown.
     * A body that is not JSON with a detail field throws.
     */
    private void handleLoginResponse(Response response) {
        if (response.isSuccessful()) {
            Bundle bundle = new Bundle();
            bundle.putString("phone_no", ((SetPasswordRequest) this.target).fragment.phoneNo);
            bundle.putString("password", ((SetPasswordRequest) this.target).fragment.password);
            u_2 homeFragment = new CreateProfileFragment();
            homeFragment.Y(bundle);
            o0_2 supportFragmentManager = ((SetPasswordRequest) this.target).fragment.T().q();
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(supportFragmentManager);
            transaction.k(R.id.fragment_container, homeFragment);
            transaction.c(null);
            transaction.e(false);
            return;
        }
        Log.d("Error response code: ", String.valueOf(response.code()));
        if (response.errorBody() != null) {
            try {
                JSONObject jsonObject = new JSONObject(AppConstants.readErrorBody(response));
                Toast.makeText(((SetPasswordRequest) this.target).fragment.activity, jsonObject.getString("detail"), 0).show();
                Log.e("Error response body: ", AppConstants.readErrorBody(response));
            } catch (IOException e) {
                throw new RuntimeException(e);
            } catch (JSONException e2) {
                throw new RuntimeException(e2);
            }
        }
    }

    private void handleRegisterResponse(Response response) {
        if (response.isSuccessful()) {
            Register res = (Register) response.body();
            IntegrityClient integrityClient = IntegrityManagers.create(((RegisterRequest) this.target).fragment.T());
            // Both required request properties are always set, so this check never throws.
            byte setProperties = (byte) ((byte) (0 | 2) | 1);
            // Bit 1 stands for cloudProjectNumber and bit 2 for webViewRequestMode. 2 | 1 is 3, so
            // both are set.
            if (setProperties != 3) {
                StringBuilder missing = new StringBuilder();
                if ((setProperties & 1) == 0) {
                    missing.append(" cloudProjectNumber");
                }
                if ((setProperties & 2) == 0) {
                    missing.append(" webViewRequestMode");
                }
                throw new IllegalStateException("Missing required properties:".concat(missing.toString()));
            }
            // Cloud project number placeholder.
            AsyncResult firebaseID2 = integrityClient.requestToken(new IntegrityRequest(0L));
            // On success the dialog stays open here, and the result goes to the two listeners on
            // the same executor. Only the error path below dismisses it.
            SuccessListener listner1 = new SuccessListener(this, res, 5);
            MainThreadExecutor handler = MainExecutors.MAIN;
            firebaseID2.addSuccessListener(handler, listner1);
            firebaseID2.addFailureListener(handler, new TaskFailureListener(28, this));
            return;
        }
        // With no error body nothing is shown, but the dialog is still dismissed. A body without a
        // detail field throws JSONException wrapped in RuntimeException before the dismiss.
        if (response.errorBody() != null) {
            try {
                JSONObject jsonObject = new JSONObject(AppConstants.readErrorBody(response));
                Toast.makeText(((RegisterRequest) this.target).fragment.activity, jsonObject.getString("detail"), 0).show();
                Log.e("Error response body: ", AppConstants.readErrorBody(response));
            } catch (IOException e) {
                throw new RuntimeException(e);
            } catch (JSONException e2) {
                throw new RuntimeException(e2);
            }
        }
        ((RegisterRequest) this.target).fragment.dialog.dismiss();
    }

    /**
     * Finishes registration. It stores the tokens, saves the student locally, queues clearing of
     * each repository and opens DashboardActivity. Every outcome clears skipBackHandling and
     * dismisses the dialog.
     */
    private void handleRegistrationComplete(Response response) {
        if (response.isSuccessful()) {
            Register res = (Register) response.body();
            CreateProfileFragment homeFragment = (CreateProfileFragment) this.target;
            // Tokens are stored before and outside the x() check, so they are kept even when the
            // preferences are not saved.
            homeFragment.sessionRepository.storeTokens(res.getToken(), res.getRefreshToken());
            if (homeFragment.x()) {
                StudentPreferences.clear(homeFragment.m());
                // The class number is the second word of schoolClass: "Class 7" saves "7". A
                // one-word value throws here.
                StudentPreferences.save(homeFragment.m(), res.getStudentId(), res.getFirstName() + " " + res.getLastName(), homeFragment.schoolClass.split(" ")[1], 4, homeFragment.schoolClass, 0);
            }
            String studentID_str = String.valueOf(res.getStudentId());
            Bundle params = new Bundle();
            params.putString("user_id", studentID_str);
            homeFragment.eventLogger.a.d("fb_mobile_complete_registration", params);
            // Six repository tasks are handed to the repositories' executors. Nothing here waits
            // for them before the dashboard is started.
            CategoryRepository2 categoryRepository2 = homeFragment.messageRepository;
            androidx.activity.j_2 deleteCategoriesTask = new androidx.activity.j_2(28, categoryRepository2);
            categoryRepository2.executor.execute(deleteCategoriesTask);
            CourseRepository courseRepository = homeFragment.userRepository;
            androidx.activity.j_2 deleteCoursesTask = new androidx.activity.j_2(26, courseRepository);
            courseRepository.executor.execute(deleteCoursesTask);
            TopicRepository topicRepository = homeFragment.topicRepository;
            BuyNowClickListener deleteTopicsTask = new BuyNowClickListener(0, topicRepository);
            topicRepository.executor.execute(deleteTopicsTask);
            ItemRepository itemRepository = homeFragment.registrationRepository;
            androidx.activity.j_2 deleteItemsTask = new androidx.activity.j_2(27, itemRepository);
            itemRepository.executor.execute(deleteItemsTask);
            MyCourseRepository myCourseRepository = homeFragment.otpRepository;
            androidx.activity.j_2 deleteMyCoursesTask = new androidx.activity.j_2(29, myCourseRepository);
            myCourseRepository.executor.execute(deleteMyCoursesTask);
            CategoryRepository cacheRepository = homeFragment.cacheRepository;
            androidx.activity.j_2 deleteCacheTask = new androidx.activity.j_2(25, cacheRepository);
            cacheRepository.executor.execute(deleteCacheTask);
            Intent intent = new Intent(homeFragment.m(), DashboardActivity.class);
            // The same flag value is used for the dashboard launch in kind 9.
            intent.addFlags(335577088);
            intent.putExtra("new", "new");
            homeFragment.a0(intent);
            // Clears the guard set in handleCreateProfile, so a later create-profile success can
            // send again.
            homeFragment.registrationActivity.skipBackHandling = false;
            homeFragment.dialog.dismiss();
            return;
        }
        if (response.errorBody() != null) {
            try {
                JSONObject jsonObject = new JSONObject(AppConstants.readErrorBody(response));
                Toast.makeText(((CreateProfileFragment) this.target).T(), jsonObject.getString("detail"), 0).show();
                Log.e("Error response body: ", AppConstants.readErrorBody(response));
            } catch (IOException e) {
                throw new RuntimeException(e);
            } catch (JSONException e2) {
                throw new RuntimeException(e2);
            }
        }
        ((CreateProfileFragment) this.target).registrationActivity.skipBackHandling = false;
        ((CreateProfileFragment) this.target).dialog.dismiss();
    }

    /**
     * Sign-up request result. On success the OTP screen is opened with the typed phone number. On
     * a 4xx the detail text is shown in classText as well as in a toast.
     */
    private void handleSignupResponse(Response response) {
        if (response.isSuccessful()) {
            ((SignUpRequest) this.target).fragment.classText.setVisibility(View.GONE);
            Register userData = (Register) response.body();
            com.google.gson.m_2 gson = new com.google.gson.m_2();
            String gsonResponse = gson.f(userData);
            Log.e("Server JSON response: ", gsonResponse);
            Bundle bundle = new Bundle();
            bundle.putString("phone_no", ((SignUpRequest) this.target).fragment.phoneInput.getText().toString());
            u_2 fragment = new SignUpOtpFragment();
            fragment.Y(bundle);
            o0_2 supportFragmentManager = ((SignUpRequest) this.target).fragment.T().q();
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(supportFragmentManager);
            transaction.k(R.id.fragment_container, fragment);
            transaction.c(null);
            transaction.e(false);
            SignUpFragment signUpFragment = ((SignUpRequest) this.target).fragment;
            // The assignment sets isSending to false and yields false, so both flags end up false.
            Boolean valueOf = Boolean.valueOf(signUpFragment.isSending = false);
            signUpFragment.registrationActivity.skipBackHandling = valueOf;
            ((SignUpRequest) this.target).fragment.hideLoading();
        } else {
            if (ResponseLogger.logErrorCode(response, new StringBuilder("Error response code: "), System.out) != null) {
                try {
                    // Integer division groups status codes by hundreds. 404 / 100 is 4, so any
                    // code from 400 to 499 shows the detail message, while 500 gives 5 and skips
                    // it.
                    if (response.code() / 100 == 4) {
                        com.google.gson.r_2 jsonObject = (com.google.gson.r_2) new com.google.gson.m_2().b(response.errorBody().string());
                        Toast.makeText(((SignUpRequest) this.target).fragment.T(), jsonObject.i("detail").h(), 0).show();
                        ((SignUpRequest) this.target).fragment.classText.setText(jsonObject.i("detail").h());
                        ((SignUpRequest) this.target).fragment.classText.setVisibility(View.VISIBLE);
                    }
                    Log.e("Error response body: ", AppConstants.readErrorBody(response));
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        // Both outcomes reach this reset, so isSending and skipBackHandling end false and the
        // loading view is hidden whatever the status. The success branch has already done the
        // same.
        SignUpFragment signUpFragment2 = ((SignUpRequest) this.target).fragment;
        Boolean valueOf2 = Boolean.valueOf(signUpFragment2.isSending = false);
        signUpFragment2.registrationActivity.skipBackHandling = valueOf2;
        ((SignUpRequest) this.target).fragment.hideLoading();
    }

    /**
     * Send-OTP result. On success OtpVerificationFragment is opened with the typed phone number.
     */
    private void handleSendOtpResponse(Response response) {
        if (response.isSuccessful()) {
            ((SendOtpRequest) this.target).fragment.verifyButton.setVisibility(View.GONE);
            Register userData = (Register) response.body();
            com.google.gson.m_2 gson = new com.google.gson.m_2();
            String gsonResponse = gson.f(userData);
            Log.e("Server JSON response: ", gsonResponse);
            u_2 fragment = new OtpVerificationFragment();
            Bundle bundle = new Bundle();
            bundle.putString("phone_no", ((SendOtpRequest) this.target).fragment.phoneNumber.getText().toString());
            fragment.Y(bundle);
            o0_2 supportFragmentManager = ((SendOtpRequest) this.target).fragment.T().q();
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(supportFragmentManager);
            transaction.k(R.id.fragment_container, fragment);
            transaction.c(null);
            transaction.e(false);
            ((SendOtpRequest) this.target).fragment.progressBar.skipBackHandling = false;
            ((SendOtpRequest) this.target).fragment.hideLoading();
            return;
        }
        // On error, skipBackHandling is cleared and loading is hidden before the body is read. A
        // failed read that throws still leaves those reset.
        Log.i("Error response code: ", String.valueOf(response.code()));
        ((SendOtpRequest) this.target).fragment.progressBar.skipBackHandling = false;
        ((SendOtpRequest) this.target).fragment.hideLoading();
        if (response.errorBody() != null) {
            try {
                if (response.code() / 100 == 4) {
                    com.google.gson.r_2 jsonObject = (com.google.gson.r_2) new com.google.gson.m_2().b(response.errorBody().string());
                    Toast.makeText(((SendOtpRequest) this.target).fragment.errorText, jsonObject.i("detail").h(), 0).show();
                    ((SendOtpRequest) this.target).fragment.verifyButton.setText(jsonObject.i("detail").h());
                    ((SendOtpRequest) this.target).fragment.verifyButton.setVisibility(View.VISIBLE);
                }
                Log.e("Error response body: ", AppConstants.readErrorBody(response));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Password login result. skipBackHandling is cleared for every response. The dialog is
     * dismissed only on the logged error path.
     */
    private void handlePasswordLoginResponse(Response response) {
        if (response.isSuccessful()) {
            Register user = (Register) response.body();
            try {
                ((PasswordLoginRequest) this.target).fragment.verifyButton.setVisibility(View.GONE);
                // Any exception from onLoginSuccess is rethrown unchecked.
                LoginFragment.onLoginSuccess(((PasswordLoginRequest) this.target).fragment, user.getAccountId(), user.getToken());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else if (ResponseLogger.logErrorCode(response, new StringBuilder("Error response code: "), System.out) != null) {
            try {
                com.google.gson.r_2 jsonObject = (com.google.gson.r_2) new com.google.gson.m_2().b(AppConstants.readErrorBody(response));
                // String.matches needs the whole detail to equal the pattern. A detail with any
                // extra text, such as a trailing period, falls to the last branch, which shows the
                // server text as is.
                if (jsonObject.i("detail").h().matches("Invalid password")) {
                    ((PasswordLoginRequest) this.target).fragment.verifyButton.setText(((PasswordLoginRequest) this.target).fragment.w(R.string.invalid_password));
                } else if (jsonObject.i("detail").h().matches("Phone number is not registered")) {
                    Toast.makeText(((PasswordLoginRequest) this.target).fragment.T(), ((PasswordLoginRequest) this.target).fragment.w(R.string.phone_not_registered), 0).show();
                    o0_2 supportFragmentManager = ((PasswordLoginRequest) this.target).fragment.T().q();
                    androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(supportFragmentManager);
                    transaction.k(R.id.fragment_container, new RegisterPhoneFragment());
                    transaction.c(null);
                    transaction.e(false);
                } else {
                    ((PasswordLoginRequest) this.target).fragment.verifyButton.setText(jsonObject.i("detail").h());
                }
                ((PasswordLoginRequest) this.target).fragment.verifyButton.setVisibility(View.VISIBLE);
                Log.e("Error response body: ", AppConstants.readErrorBody(response));
            } catch (IOException e2) {
                throw new RuntimeException(e2);
            }
            ((PasswordLoginRequest) this.target).fragment.dialog.dismiss();
        }
        ((PasswordLoginRequest) this.target).fragment.progressBar.skipBackHandling = false;
    }

    /**
     * Fills the edit-profile form from the stored profile and clears saveButton.busy for every
     * outcome.
     */
    private void handleProfileDetailsResponse(Response response) {
        if (response.isSuccessful()) {
            ((EditProfileFragment) this.target).saveButton.busy = false;
            // The response's own name and id are the school's. State, district and block come from
            // their named getters.
            Register profileData = (Register) response.body();
            ((EditProfileFragment) this.target).stateName = profileData.getStateName();
            ((EditProfileFragment) this.target).districtName = profileData.getDistrictName();
            ((EditProfileFragment) this.target).blockName = profileData.getBlockName();
            ((EditProfileFragment) this.target).schoolName = profileData.getName();
            ((EditProfileFragment) this.target).stateView.setText(((EditProfileFragment) this.target).stateName);
            ((EditProfileFragment) this.target).districtView.setText(((EditProfileFragment) this.target).districtName);
            ((EditProfileFragment) this.target).blockView.setText(((EditProfileFragment) this.target).blockName);
            ((EditProfileFragment) this.target).schoolView.setText(((EditProfileFragment) this.target).schoolName);
            ((EditProfileFragment) this.target).stateId = profileData.getStateId();
            ((EditProfileFragment) this.target).districtId = profileData.getDistrictId();
            ((EditProfileFragment) this.target).blockId = profileData.getBlockId();
            ((EditProfileFragment) this.target).schoolId = profileData.get_id();
            ((EditProfileFragment) this.target).hideLoading();
            return;
        }
        ((EditProfileFragment) this.target).hideLoading();
        ((EditProfileFragment) this.target).saveButton.busy = false;
        if (ResponseLogger.logErrorCode(response, new StringBuilder("Error response code: "), System.out) != null) {
            try {
                Log.e("Error response body: ", AppConstants.readErrorBody(response));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Shows the state list in a dialog. Districts, blocks and schools below follow the same steps.
     * saveButton.busy is cleared and loading is hidden for every outcome.
     */
    private void handleStatesResponse(Response response) {
        if (response.isSuccessful()) {
            ((LocationListRequest) this.target).fragment.saveButton.busy = false;
            List<Register> dataItems = (List) response.body();
            // An empty list shows a toast and opens no dialog.
            if (dataItems.size() == 0) {
                Toast.makeText(((LocationListRequest) this.target).fragment.m(), "No data found", 0).show();
            } else {
                Dialog customDialog = new Dialog(((LocationListRequest) this.target).fragment.m());
                // Feature 1 is Window.FEATURE_NO_TITLE and must be requested before
                // setContentView.
                customDialog.requestWindowFeature(1);
                customDialog.setContentView(R.layout.custom_dialog_layout);
                ((TextView) customDialog.findViewById(R.id.dialog_title)).setText("Select State");
                customDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
                customDialog.setCancelable(true);
                customDialog.show();
                LinearLayout dialogLayout = (LinearLayout) customDialog.findViewById(R.id.dialog_layout);
                for (int i = 0; i < dataItems.size(); i++) {
                    View view = (LinearLayout) ((LocationListRequest) this.target).inflater.inflate(R.layout.plane_textview, dialogLayout, false);
                    TextView data = view.findViewById(R.id.data);
                    // Server ids become view ids. Two items with the same id therefore give two
                    // views with the same id in one layout.
                    data.setId(dataItems.get(i).get_id());
                    System.out.println("state id: " + dataItems.get(i).get_id() + "  " + dataItems.get(i).getName());
                    data.setText(dataItems.get(i).getName());
                    dialogLayout.addView(view);
                    data.setOnClickListener(new androidx.appcompat.widget.c_2(this, customDialog, 10));
                }
            }
            ((LocationListRequest) this.target).fragment.hideLoading();
            return;
        }
        ((LocationListRequest) this.target).fragment.hideLoading();
        ((LocationListRequest) this.target).fragment.saveButton.busy = false;
        if (ResponseLogger.logErrorCode(response, new StringBuilder("Error response code: "), System.out) != null) {
            try {
                Log.e("Error response body: ", AppConstants.readErrorBody(response));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private void handleDistrictsResponse(Response response) {
        if (response.isSuccessful()) {
            ((LocationListRequest) this.target).fragment.saveButton.busy = false;
            List<Register> dataItems = (List) response.body();
            if (dataItems.size() == 0) {
                Toast.makeText(((LocationListRequest) this.target).fragment.m(), "No data found", 0).show();
            } else {
                Dialog customDialog = new Dialog(((LocationListRequest) this.target).fragment.m());
                customDialog.requestWindowFeature(1);
                customDialog.setContentView(R.layout.custom_dialog_layout);
                customDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
                customDialog.setCancelable(true);
                customDialog.show();
                LinearLayout dialogLayout = (LinearLayout) customDialog.findViewById(R.id.dialog_layout);
                for (int i = 0; i < dataItems.size(); i++) {
                    View view = (LinearLayout) ((LocationListRequest) this.target).inflater.inflate(R.layout.plane_textview, dialogLayout, false);
                    TextView data = view.findViewById(R.id.data);
                    data.setId(dataItems.get(i).get_id());
                    data.setText(dataItems.get(i).getName());
                    dialogLayout.addView(view);
                    System.out.println("district id: " + dataItems.get(i).get_id());
                    data.setOnClickListener(new androidx.appcompat.widget.c_2(this, customDialog, 11));
                }
            }
            ((LocationListRequest) this.target).fragment.hideLoading();
            return;
        }
        ((LocationListRequest) this.target).fragment.hideLoading();
        ((LocationListRequest) this.target).fragment.saveButton.busy = false;
        if (ResponseLogger.logErrorCode(response, new StringBuilder("Error response code: "), System.out) != null) {
            try {
                Log.e("Error response body: ", AppConstants.readErrorBody(response));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private void handleBlocksResponse(Response response) {
        if (response.isSuccessful()) {
            ((LocationListRequest) this.target).fragment.saveButton.busy = false;
            List<Register> dataItems = (List) response.body();
            if (dataItems.size() == 0) {
                Toast.makeText(((LocationListRequest) this.target).fragment.m(), "No data found", 0).show();
            } else {
                Dialog customDialog = new Dialog(((LocationListRequest) this.target).fragment.m());
                customDialog.requestWindowFeature(1);
                customDialog.setContentView(R.layout.custom_dialog_layout);
                ((TextView) customDialog.findViewById(R.id.dialog_title)).setText("Select Block");
                customDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
                customDialog.setCancelable(true);
                customDialog.show();
                LinearLayout dialogLayout = (LinearLayout) customDialog.findViewById(R.id.dialog_layout);
                for (int i = 0; i < dataItems.size(); i++) {
                    View view = (LinearLayout) ((LocationListRequest) this.target).inflater.inflate(R.layout.plane_textview, dialogLayout, false);
                    TextView data = view.findViewById(R.id.data);
                    data.setId(dataItems.get(i).get_id());
                    data.setText(dataItems.get(i).getName());
                    dialogLayout.addView(view);
                    System.out.println("block id: " + dataItems.get(i).get_id() + " " + dataItems.get(i).getName());
                    data.setOnClickListener(new androidx.appcompat.widget.c_2(this, customDialog, 12));
                }
            }
            ((LocationListRequest) this.target).fragment.hideLoading();
            return;
        }
        ((LocationListRequest) this.target).fragment.hideLoading();
        ((LocationListRequest) this.target).fragment.saveButton.busy = false;
        if (ResponseLogger.logErrorCode(response, new StringBuilder("Error response code: "), System.out) != null) {
            try {
                Log.e("Error response body: ", AppConstants.readErrorBody(response));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private void handleSchoolsResponse(Response response) {
        if (response.isSuccessful()) {
            ((LocationListRequest) this.target).fragment.saveButton.busy = false;
            List<Register> dataItems = (List) response.body();
            if (dataItems.size() == 0) {
                Toast.makeText(((LocationListRequest) this.target).fragment.m(), "No data found", 0).show();
            } else {
                Dialog customDialog = new Dialog(((LocationListRequest) this.target).fragment.m());
                customDialog.requestWindowFeature(1);
                customDialog.setContentView(R.layout.custom_dialog_layout);
                ((TextView) customDialog.findViewById(R.id.dialog_title)).setText("Select School");
                customDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
                customDialog.setCancelable(true);
                customDialog.show();
                LinearLayout dialogLayout = (LinearLayout) customDialog.findViewById(R.id.dialog_layout);
                for (int i = 0; i < dataItems.size(); i++) {
                    View view = (LinearLayout) ((LocationListRequest) this.target).inflater.inflate(R.layout.plane_textview, dialogLayout, false);
                    TextView data = view.findViewById(R.id.data);
                    data.setId(dataItems.get(i).get_id());
                    data.setText(dataItems.get(i).getName());
                    dialogLayout.addView(view);
                    System.out.println("school id: " + dataItems.get(i).get_id() + "  " + dataItems.get(i).getName());
                    data.setOnClickListener(new androidx.appcompat.widget.c_2(this, customDialog, 13));
                }
            }
            ((LocationListRequest) this.target).fragment.hideLoading();
            return;
        }
        ((LocationListRequest) this.target).fragment.hideLoading();
        ((LocationListRequest) this.target).fragment.saveButton.busy = false;
        if (ResponseLogger.logErrorCode(response, new StringBuilder("Error response code: "), System.out) != null) {
            try {
                Log.e("Error response body: ", AppConstants.readErrorBody(response));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Profile update result. Local preferences are rewritten only while x() holds. hideLoading
     * runs for every response.
     */
    private void handleProfileUpdateResponse(Response response) {
        if (response.isSuccessful()) {
            if (((UpdateProfileRequest) this.target).profileFragment.x()) {
                Register profileData = (Register) response.body();
                StudentPreferences.clear(((UpdateProfileRequest) this.target).profileFragment.T());
                System.out.println("school idddddddd: " + ((UpdateProfileRequest) this.target).profileFragment.schoolId);
                androidx.fragment.app.y_2 activity = ((UpdateProfileRequest) this.target).profileFragment.T();
                int studentId = profileData.get_id();
                String name = ((UpdateProfileRequest) this.target).profileFragment.phoneInput.getText().toString();
                // The class number is the second word of classText, for example "Class 8" gives
                // "8". A one-word value throws.
                String classNumber = ((UpdateProfileRequest) this.target).profileFragment.classText.getText().toString().split(" ")[1];
                EditProfileFragment profileFragment = ((UpdateProfileRequest) this.target).profileFragment;
                StudentPreferences.save(activity, studentId, name, classNumber, profileFragment.classId, profileFragment.boardView.getText().toString(), ((UpdateProfileRequest) this.target).profileFragment.schoolId);
                Toast.makeText(((UpdateProfileRequest) this.target).profileFragment.m(), "Profile Updated", 0).show();
                ((UpdateProfileRequest) this.target).profileFragment.T().onBackPressed();
            }
        } else {
            // A failed update shows a toast and stays on the screen.
            Toast.makeText(((UpdateProfileRequest) this.target).profileFragment.m(), "Failed to update profile", 0).show();
            try {
                Log.e("Error response body: ", AppConstants.readErrorBody(response));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        ((UpdateProfileRequest) this.target).profileFragment.hideLoading();
    }

    private void handlePasswordResetResponse(Response response) {
        if (response.isSuccessful()) {
            // The response body is read but not used. Success only moves to LoginFragment.
            Toast.makeText(((ResetPasswordRequest) this.target).fragment.m(), "Password reset successfully.", 0).show();
            Register user = (Register) response.body();
            o0_2 supportFragmentManager = ((ResetPasswordRequest) this.target).fragment.T().q();
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(supportFragmentManager);
            transaction.k(R.id.fragment_container, new LoginFragment());
            transaction.e(false);
            return;
        }
        if (ResponseLogger.logErrorCode(response, new StringBuilder("Error response code: "), System.out) != null) {
            try {
                if (response.code() / 100 == 4) {
                    com.google.gson.r_2 jsonObject = (com.google.gson.r_2) new com.google.gson.m_2().b(response.errorBody().string());
                    Toast.makeText(((ResetPasswordRequest) this.target).fragment.m(), jsonObject.i("detail").h(), 0).show();
                }
                Log.e("Error response body: ", AppConstants.readErrorBody(response));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * OTP submit result. progressView.skipBackHandling is cleared for every response.
     */
    private void handleSubmitResponse(Response response) {
        if (response.isSuccessful()) {
            if (((OtpSubmitRequest) this.target).fragment.x()) {
                ((OtpSubmitRequest) this.target).fragment.T().runOnUiThread(new androidx.appcompat.widget.j_2(this, response, 18));
            }
        } else {
            if (ResponseLogger.logErrorCode(response, new StringBuilder("Error response code: "), System.out) != null) {
                try {
                    // A 500 body is never parsed. Any other error body must be JSON with a detail
                    // field, or the JSONException is rethrown unchecked.
                    if (response.code() == 500) {
                        Toast.makeText(((OtpSubmitRequest) this.target).fragment.T(), "Internal Server Error", 0).show();
                    } else {
                        JSONObject jsonObject = new JSONObject(AppConstants.readErrorBody(response));
                        Toast.makeText(((OtpSubmitRequest) this.target).fragment.T(), jsonObject.getString("detail"), 0).show();
                    }
                    Log.e("Error response body: ", AppConstants.readErrorBody(response));
                } catch (IOException | JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        ((OtpSubmitRequest) this.target).fragment.progressView.skipBackHandling = false;
    }

    /**
     * Lists event videos for the student's grade. Loading is hidden for every response, and
     * nothing is added when x() does not hold.
     */
    private void handleVideosResponse(Response response) {
        if (response.isSuccessful()) {
            ((AdapterHolder) this.target).eventsLayout.setVisibility(View.VISIBLE);
            List<com.google.gson.r_2> dataItems = (List) response.body();
            if (((AdapterHolder) this.target).x()) {
                for (int i = 0; i < dataItems.size(); i++) {
                    try {
                        // Each item is re-read as JSON. A missing key or a non-integer grade in
                        // any item throws, and that ends the whole callback, including the
                        // hideLoading call at the end.
                        JSONObject jsonObject = new JSONObject(dataItems.get(i).toString());
                        String type = jsonObject.getString("type");
                        String name = jsonObject.getString("name");
                        String description = jsonObject.getString("description");
                        String streamingUrl = jsonObject.getString("url");
                        String startAt = jsonObject.getString("start_at");
                        String endAt = jsonObject.getString("end_at");
                        int grade = jsonObject.getInt("grade");
                        // matches tests the whole string, and the student's grade string is used
                        // as the pattern. With grade "7", an event of grade 7 is shown and one of
                        // grade 17 is not. Grade 0 events are shown to every grade. Type must be
                        // exactly "video".
                        if (type.matches("video") && (String.valueOf(grade).matches(((AdapterHolder) this.target).grade) || String.valueOf(grade).matches("0"))) {
                            RelativeLayout layout = (RelativeLayout) ((AdapterHolder) this.target).p().inflate(R.layout.event_videos, ((AdapterHolder) this.target).eventsLayout, false);
                            YouTubePlayerView youTubePlayerView = layout.findViewById(R.id.youtube_player_view);
                            ViewGroup playerContainer = youTubePlayerView.b;
                            // Every child after index 0 is removed before the custom layout is
                            // inflated into the same container. With only one child, zero views
                            // are removed.
                            playerContainer.removeViews(1, playerContainer.getChildCount() - 1);
                            View inflate = View.inflate(playerContainer.getContext(), R.layout.custom_ui_ytplayer, playerContainer);
                            VideoPlayerListener playerListener = new VideoPlayerListener(this, inflate, youTubePlayerView, streamingUrl);
                            ViewGroup viewGroup = layout;
                            // Shorts get a taller player.
                            if (description.matches("shorts")) {
                                ViewGroup.LayoutParams layoutParams = youTubePlayerView.getLayoutParams();
                                int i1 = (int) TypedValue.applyDimension(1, 600, ((AdapterHolder) this.target).t().getDisplayMetrics());
                                layoutParams.height = i1;
                                youTubePlayerView.setLayoutParams(layoutParams);
                            } else {
                                ViewGroup.LayoutParams layoutParams2 = youTubePlayerView.getLayoutParams();
                                int i2 = (int) TypedValue.applyDimension(1, 300, ((AdapterHolder) this.target).t().getDisplayMetrics());
                                layoutParams2.height = i2;
                                youTubePlayerView.setLayoutParams(layoutParams2);
                            }
                            PlayerOptionsBuilder optionsBuilder = new PlayerOptionsBuilder();
                            optionsBuilder.put(0, "controls");
                            PlayerOptions playerOptions = new PlayerOptions(optionsBuilder.values);
                            youTubePlayerView.setEnableAutomaticInitialization(false);
                            youTubePlayerView.b(playerListener, playerOptions);
                            ((AdapterHolder) this.target).eventsLayout.addView(viewGroup);
                        }
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
                // The placeholder appears only when the layout holds no children at all. That
                // covers an empty list as well as a list with no matching video.
                if (((AdapterHolder) this.target).eventsLayout.getChildCount() == 0) {
                    ImageView image = new ImageView(((AdapterHolder) this.target).m());
                    image.setImageResource(R.drawable.error);
                    // -2 is WRAP_CONTENT and gravity 17 centers the view. The same params object
                    // is given to both the image and the text, so changing it changes both.
                    LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams3.gravity = 17;
                    image.setLayoutParams(layoutParams3);
                    float scale2 = ((AdapterHolder) this.target).t().getDisplayMetrics().density;
                    // The 40 dp top margin is converted by hand. At density 3.0 it becomes 120 px.
                    layoutParams3.topMargin = (int) (scale2 * 40.0f);
                    TextView text = new TextView(((AdapterHolder) this.target).m());
                    text.setText("Will be available soon");
                    // Below API level 26 the text keeps the default typeface.
                    if (Build.VERSION.SDK_INT >= 26) {
                        text.setTypeface(FontProvider.getTypeface(((AdapterHolder) this.target).t()));
                    }
                    text.setTextSize(16.0f);
                    text.setLayoutParams(layoutParams3);
                    text.setTextColor(((AdapterHolder) this.target).t().getColor(R.color.main_blue));
                    ((AdapterHolder) this.target).eventsLayout.addView(image);
                    ((AdapterHolder) this.target).eventsLayout.addView(text);
                }
            }
        } else {
            if (ResponseLogger.logErrorCode(response, new StringBuilder("Error response code event: "), System.out) != null) {
                try {
                    Log.e("Error response body event: ", AppConstants.readErrorBody(response));
                } catch (IOException e2) {
                    throw new RuntimeException(e2);
                }
            }
        }
        ((AdapterHolder) this.target).hideLoading();
    }

    /**
     * Builds the notes grid and search box from the course list. backDisabled is cleared for every
     * outcome.
     */
    private void handleNotesListResponse(Response response) {
        if (response.isSuccessful()) {
            ((PerformanceFragment) this.target).hideLoading();
            List<Content> dataItems = (List) response.body();
            LayoutInflater mainLayoutInflater2 = ((PerformanceFragment) this.target).inflater;
            LinearLayout mainLayout2 = ((PerformanceFragment) this.target).contentLayout;
            RelativeLayout mainView = (RelativeLayout) mainLayoutInflater2.inflate(R.layout.library_notes, (ViewGroup) mainLayout2, false);
            ExpandableHeightGridView gridView = mainView.findViewById(R.id.grid_view);
            ArrayList<ImageModel> imageModelArrayList = new ArrayList<>();
            ((PerformanceFragment) this.target).courseNames.clear();
            ((PerformanceFragment) this.target).courseIds.clear();
            // courseNames and courseIds are cleared and then filled in the same order. Index i in
            // both refers to item i of the response.
            for (int i = 0; i < dataItems.size(); i++) {
                System.out.println("Success response get topics: notes response: " + dataItems.get(i).getName());
                ((PerformanceFragment) this.target).courseNames.add(dataItems.get(i).getName());
                ((PerformanceFragment) this.target).courseIds.add(Integer.valueOf(dataItems.get(i).getId()));
                imageModelArrayList.add(new ImageModel(dataItems.get(i).getImageUrl(), dataItems.get(i).getName()));
            }
            if (((PerformanceFragment) this.target).x()) {
                gridView.setAdapter(new ImageModelAdapter(((PerformanceFragment) this.target).m(), imageModelArrayList));
                gridView.setExpanded(true);
                gridView.setOnItemClickListener(new FragmentHolder(this, dataItems, 2));
                Log.e("course_list_size -> ", String.valueOf(((PerformanceFragment) this.target).courseNames.size()));
                ArrayAdapter arrayAdapter = new ArrayAdapter(((PerformanceFragment) this.target).m(), android.R.layout.simple_dropdown_item_1line, ((PerformanceFragment) this.target).courseNames);
                AutoCompleteTextView notesSearchView = ((PerformanceFragment) this.target).rootView.findViewById(R.id.search_course);
                // Suggestions start after one typed character.
                notesSearchView.setThreshold(1);
                notesSearchView.setAdapter(arrayAdapter);
                notesSearchView.setOnItemClickListener(new FragmentHolder(this, notesSearchView, 3));
                ((PerformanceFragment) this.target).contentLayout.addView(mainView);
                ((PerformanceFragment) this.target).performanceActivity.backDisabled = false;
            } else {
                ((PerformanceFragment) this.target).hideLoading();
                System.out.println("activity is not added");
                ((PerformanceFragment) this.target).performanceActivity.backDisabled = false;
                ((PerformanceFragment) this.target).performanceActivity.showFragment(new PerformanceFragment());
            }
        } else {
            if (ResponseLogger.logErrorCode(response, new StringBuilder("Error response code: "), System.out) != null) {
                try {
                    Log.e("Error response body: ", AppConstants.readErrorBody(response));
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            ((PerformanceFragment) this.target).performanceActivity.backDisabled = false;
            ((PerformanceFragment) this.target).hideLoading();
        }
    }

    /**
     * Lists exam scores. loading and backDisabled are cleared for every response.
     */
    private void handlePerformanceResponse(Response response) {
        if (response.isSuccessful()) {
            List<Exam> dataItems = (List) response.body();
            // If x() does not hold, a fresh PerformanceFragment is shown and the list is ignored.
            if (!((PerformanceInsightsFragment) this.target).x()) {
                ((PerformanceInsightsFragment) this.target).hideLoading();
                ((PerformanceInsightsFragment) this.target).loading = false;
                ((PerformanceInsightsFragment) this.target).performanceActivity.backDisabled = false;
                ((PerformanceInsightsFragment) this.target).performanceActivity.showFragment(new PerformanceFragment());
                return;
            }
            if (dataItems.size() == 0) {
                ((PerformanceInsightsFragment) this.target).hideLoading();
                ImageView image = new ImageView(((PerformanceInsightsFragment) this.target).m());
                image.setImageResource(R.drawable.error);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                layoutParams.gravity = 17;
                image.setLayoutParams(layoutParams);
                float scale2 = ((PerformanceInsightsFragment) this.target).t().getDisplayMetrics().density;
                layoutParams.topMargin = (int) (scale2 * 40.0f);
                TextView text = new TextView(((PerformanceInsightsFragment) this.target).m());
                text.setText("No data found");
                if (Build.VERSION.SDK_INT >= 26) {
                    text.setTypeface(FontProvider.getTypeface(((PerformanceInsightsFragment) this.target).t()));
                }
                text.setTextSize(16.0f);
                text.setLayoutParams(layoutParams);
                text.setTextColor(((PerformanceInsightsFragment) this.target).t().getColor(R.color.main_blue));
                ((PerformanceInsightsFragment) this.target).insightsLayout.addView(image);
                ((PerformanceInsightsFragment) this.target).insightsLayout.addView(text);
            } else {
                // The header row reuses the item layout, with column labels in place of data.
                LinearLayout linearLayoutHead = (LinearLayout) ((PerformanceInsightsFragment) this.target).inflater.inflate(R.layout.performace_insight_item, ((PerformanceInsightsFragment) this.target).insightsLayout, false);
                TextView topicHead = linearLayoutHead.findViewById(R.id.topic_name);
                TextView attemptedHead = linearLayoutHead.findViewById(R.id.topic_attempted);
                TextView levelHead = linearLayoutHead.findViewById(R.id.topic_level);
                topicHead.setText("Title");
                attemptedHead.setText("Score");
                levelHead.setText("Review");
                levelHead.setTextColor(((PerformanceInsightsFragment) this.target).t().getColor(R.color.main_blue));
                ((PerformanceInsightsFragment) this.target).insightsLayout.addView(linearLayoutHead);
                for (int i = 0; i < dataItems.size(); i++) {
                    Exam exam = dataItems.get(i);
                    LinearLayout linearLayout = (LinearLayout) ((PerformanceInsightsFragment) this.target).inflater.inflate(R.layout.performace_insight_item, ((PerformanceInsightsFragment) this.target).insightsLayout, false);
                    TextView topic = linearLayout.findViewById(R.id.topic_name);
                    TextView level = linearLayout.findViewById(R.id.topic_level);
                    TextView attempt = linearLayout.findViewById(R.id.topic_attempted);
                    attempt.setTextColor(((PerformanceInsightsFragment) this.target).t().getColor(R.color.primary));
                    topic.setText(exam.getName());
                    // A zero question total shows 0% without calling percentage.
                    if (exam.getTotalQuestions() != 0) {
                        attempt.setText(String.valueOf(PerformanceInsightsFragment.percentage(exam.getTotalCorrect(), exam.getTotalQuestions())) + "%");
                    } else {
                        attempt.setText("0%");
                    }
                    // The height of 60 and the margin of 10 are raw pixels, not dp. At density 3.0
                    // the button is 20 dp tall.
                    level.getLayoutParams().height = 60;
                    ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) level.getLayoutParams();
                    layoutParams2.topMargin = 10;
                    level.setLayoutParams(layoutParams2);
                    level.setBackground(((PerformanceInsightsFragment) this.target).t().getDrawable(R.drawable.curvy_rectangle));
                    level.setText("Score");
                    level.setTextColor(((PerformanceInsightsFragment) this.target).t().getColor(R.color.white));
                    level.setBackgroundTintList(((PerformanceInsightsFragment) this.target).t().getColorStateList(R.color.main_blue));
                    // Row ids are the list positions 0 to n-1.
                    level.setId(i);
                    level.setOnClickListener(new androidx.appcompat.widget.c_2(this, exam, 23));
                    ((PerformanceInsightsFragment) this.target).insightsLayout.addView(linearLayout);
                }
            }
            ((PerformanceInsightsFragment) this.target).hideLoading();
            ((PerformanceInsightsFragment) this.target).loading = false;
            ((PerformanceInsightsFragment) this.target).performanceActivity.backDisabled = false;
            return;
        }
        // On error, hideLoading runs only when logErrorCode returns non-null, but the flags below
        // are always cleared.
        if (ResponseLogger.logErrorCode(response, new StringBuilder("Error response code: "), System.out) != null) {
            try {
                Log.e("Error response body: ", AppConstants.readErrorBody(response));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            ((PerformanceInsightsFragment) this.target).hideLoading();
        }
        ((PerformanceInsightsFragment) this.target).loading = false;
        ((PerformanceInsightsFragment) this.target).performanceActivity.backDisabled = false;
    }

    /**
     * The handler gets true only for a successful status. Any other status, and a failure in
     * onFailure's default branch, gives false. A failed error-body read throws first and skips the
     * call.
     */
    private void handleAccessResponse(Response response) {
        if (response.isSuccessful()) {
            ((RegistrationResultHandler) ((KeyRegistrationTask) this.target).owner.handler).onResult(true);
            return;
        }
        Log.i("Error response code: ", String.valueOf(response.code()));
        if (response.errorBody() != null) {
            try {
                Log.e("Error response body: ", AppConstants.readErrorBody(response));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        ((RegistrationResultHandler) ((KeyRegistrationTask) this.target).owner.handler).onResult(false);
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // Each case must clear the same busy flags its onResponse branch clears, or the screen
        // stays blocked after a network failure.
        switch (this.kind) {
            case 0:
                ResponseLogger.logFailure(t, new StringBuilder("Error failure: "), System.out);
                return;
            case 1:
                Log.e("Error refreshing token. Response code: ", t.getMessage());
                return;
            case 2:
                // Only failures whose message contains "resolve host" lead to ErrorFragment. Other
                // failures leave the current screen, and reviewLoaded is cleared in both cases.
                if (((ExamReviewFragment) this.target).x() && ((ExamReviewFragment) this.target).m() != null && t.getMessage().contains("resolve host")) {
                    o0_2 supportFragmentManager = ((ExamReviewFragment) this.target).m().q();
                    androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(supportFragmentManager);
                    transaction.k(R.id.fragment_container, new ErrorFragment());
                    transaction.c(null);
                    transaction.e(false);
                }
                ((ExamReviewFragment) this.target).reviewActivity.reviewLoaded = false;
                return;
            case 3:
                Log.e("Error refreshing token. Response code: ", t.getMessage());
                return;
            case 4:
                Log.e("Error refreshing token. Response code: ", t.getMessage());
                return;
            case 5:
                Toast.makeText(((LiveExamReviewFragment) this.target).T(), t.getMessage(), 0).show();
                ((LiveExamReviewFragment) this.target).hostActivity.reviewLoaded = false;
                if (((LiveExamReviewFragment) this.target).x() && t.getMessage().contains("resolve host")) {
                    o0_2 supportFragmentManager2 = ((LiveExamReviewFragment) this.target).m().q();
                    androidx.fragment.app.a_2 transaction2 = new androidx.fragment.app.a_2(supportFragmentManager2);
                    transaction2.k(R.id.fragment_container, new ErrorFragment());
                    transaction2.c(null);
                    transaction2.e(false);
                }
                ((LiveExamReviewFragment) this.target).hideLoading();
                return;
            case 6:
                ResponseLogger.logFailure(t, new StringBuilder("Error failure notes: "), System.out);
                ((NotesActivity) this.target).requestSent = false;
                ((NotesActivity) this.target).hideLoading();
                // This check is looser than the "resolve host" checks elsewhere: any message
                // containing "host" shows the connection toast.
                if (t.getMessage().toString().contains("host")) {
                    Toast.makeText((NotesActivity) this.target, "Please check your internet connection.", 0).show();
                    return;
                }
                return;
            case 7:
                Log.e("Error refreshing token. Response code: ", t.getMessage());
                return;
            case 8:
                // The dialog is hidden here but dismissed in onResponse. hide() keeps the dialog
                // for reuse, while dismiss() removes it.
                Toast.makeText(((AccountsFragment) ((AccountClickHandler) ((AccountItemHolder) ((DeleteAccountRequest) this.target).source).owner).fragment).activity, t.getMessage(), 0).show();
                ((Dialog) ((DeleteAccountRequest) this.target).dialog).hide();
                return;
            case 9:
                ResponseLogger.logFailure(t, new StringBuilder("Error failure: "), System.out);
                Toast.makeText(((RegisterDetailsFragment) ((androidx.appcompat.widget.c_2) this.target).c).activity, "Error: " + t.getMessage(), 0).show();
                ((RegisterDetailsFragment) ((androidx.appcompat.widget.c_2) this.target).c).requestRunning = false;
                ((RegisterDetailsFragment) ((androidx.appcompat.widget.c_2) this.target).c).hideLoading();
                return;
            case 10:
                Log.i("Error failure: ", t.getMessage());
                ((ProfileRequest) this.target).otpFragment.hideLoading();
                ((ProfileRequest) this.target).otpFragment.dialog.dismiss();
                return;
            case 11:
                // No busy flag is cleared for this kind. Only a host-lookup failure changes the
                // screen.
                ResponseLogger.logFailure(t, new StringBuilder("Error failure: "), System.out);
                if (((SetPasswordRequest) this.target).fragment.x() && ((SetPasswordRequest) this.target).fragment.m() != null && t.getMessage().contains("resolve host")) {
                    o0_2 supportFragmentManager3 = ((SetPasswordRequest) this.target).fragment.m().q();
                    androidx.fragment.app.a_2 transaction3 = new androidx.fragment.app.a_2(supportFragmentManager3);
                    transaction3.k(R.id.fragment_container, new ErrorFragment());
                    transaction3.c(null);
                    transaction3.e(false);
                    return;
                }
                return;
            case 12:
                Log.i("Error failure: ", t.getMessage());
                ((RegisterRequest) this.target).fragment.dialog.dismiss();
                Toast.makeText(((RegisterRequest) this.target).fragment.activity, "Error: " + t.getMessage(), 0).show();
                return;
            case 13:
                ResponseLogger.logFailure(t, new StringBuilder("Error failure: "), System.out);
                Toast.makeText(((CreateProfileFragment) this.target).T(), "Error: " + t.getMessage(), 0).show();
                ((CreateProfileFragment) this.target).registrationActivity.skipBackHandling = false;
                ((CreateProfileFragment) this.target).dialog.dismiss();
                return;
            case 14:
                ((SignUpRequest) this.target).fragment.isSending = false;
                ((SignUpRequest) this.target).fragment.registrationActivity.skipBackHandling = false;
                ResponseLogger.logFailure(t, new StringBuilder("Error failure: "), System.out);
                ((SignUpRequest) this.target).fragment.hideLoading();
                return;
            case 15:
                ((SendOtpRequest) this.target).fragment.progressBar.skipBackHandling = false;
                if (((SendOtpRequest) this.target).fragment.x() && ((SendOtpRequest) this.target).fragment.m() != null && t.getMessage().contains("resolve host")) {
                    o0_2 supportFragmentManager4 = ((SendOtpRequest) this.target).fragment.m().q();
                    androidx.fragment.app.a_2 transaction4 = new androidx.fragment.app.a_2(supportFragmentManager4);
                    transaction4.k(R.id.fragment_container, new ErrorFragment());
                    transaction4.c(null);
                    transaction4.e(false);
                }
                Log.i("Error failure: ", "" + t.getMessage());
                return;
            case 16:
                ResponseLogger.logFailure(t, new StringBuilder("Error failure: "), System.out);
                ((PasswordLoginRequest) this.target).fragment.progressBar.skipBackHandling = false;
                ((PasswordLoginRequest) this.target).fragment.dialog.dismiss();
                return;
            case 17:
                ResponseLogger.logFailure(t, new StringBuilder("Error failure: "), System.out);
                ((EditProfileFragment) this.target).hideLoading();
                ((EditProfileFragment) this.target).saveButton.busy = false;
                return;
            case 18:
                ResponseLogger.logFailure(t, new StringBuilder("Error failure: "), System.out);
                ((LocationListRequest) this.target).fragment.hideLoading();
                ((LocationListRequest) this.target).fragment.saveButton.busy = false;
                return;
            case 19:
                ResponseLogger.logFailure(t, new StringBuilder("Error failure: "), System.out);
                ((LocationListRequest) this.target).fragment.hideLoading();
                ((LocationListRequest) this.target).fragment.saveButton.busy = false;
                return;
            case 20:
                ResponseLogger.logFailure(t, new StringBuilder("Error failure: "), System.out);
                ((LocationListRequest) this.target).fragment.hideLoading();
                ((LocationListRequest) this.target).fragment.saveButton.busy = false;
                return;
            case 21:
                ResponseLogger.logFailure(t, new StringBuilder("Error failure: "), System.out);
                ((LocationListRequest) this.target).fragment.hideLoading();
                ((LocationListRequest) this.target).fragment.saveButton.busy = false;
                return;
            case 22:
                Toast.makeText(((UpdateProfileRequest) this.target).profileFragment.m(), "Failed to update profile", 0).show();
                Log.e("Error response body: ", t.getMessage());
                return;
            case 23:
                ResponseLogger.logFailure(t, new StringBuilder("Error failure: "), System.out);
                Toast.makeText(((ResetPasswordRequest) this.target).fragment.m(), "Error: " + t.getMessage(), 0).show();
                return;
            case 24:
                ResponseLogger.logFailure(t, new StringBuilder("Error failure: "), System.out);
                Toast.makeText(((OtpSubmitRequest) this.target).fragment.T(), "Error: " + t.getMessage(), 0).show();
                ((OtpSubmitRequest) this.target).fragment.progressView.skipBackHandling = false;
                return;
            case 25:
                if (((AdapterHolder) this.target).x() && ((AdapterHolder) this.target).m() != null && t.getMessage().contains("resolve host")) {
                    o0_2 supportFragmentManager5 = ((AdapterHolder) this.target).m().q();
                    androidx.fragment.app.a_2 transaction5 = new androidx.fragment.app.a_2(supportFragmentManager5);
                    transaction5.k(R.id.fragment_container, new ErrorFragment());
                    transaction5.c(null);
                    transaction5.e(false);
                }
                ((AdapterHolder) this.target).hideLoading();
                return;
            case 26:
                ResponseLogger.logFailure(t, new StringBuilder("Error failure: "), System.out);
                ((PerformanceFragment) this.target).performanceActivity.backDisabled = false;
                if (((PerformanceFragment) this.target).x() && ((PerformanceFragment) this.target).m() != null && t.getMessage().contains("resolve host")) {
                    o0_2 supportFragmentManager6 = ((PerformanceFragment) this.target).m().q();
                    androidx.fragment.app.a_2 transaction6 = new androidx.fragment.app.a_2(supportFragmentManager6);
                    transaction6.k(R.id.fragment_container, new ErrorFragment());
                    transaction6.c(null);
                    transaction6.e(false);
                }
                ((PerformanceFragment) this.target).hideLoading();
                return;
            case 27:
                // Flags are cleared before the host check, so they are reset on the ErrorFragment
                // path too.
                ResponseLogger.logFailure(t, new StringBuilder("Error failure: "), System.out);
                Toast.makeText(((PerformanceInsightsFragment) this.target).m(), t.getMessage(), 0).show();
                ((PerformanceInsightsFragment) this.target).hideLoading();
                ((PerformanceInsightsFragment) this.target).performanceActivity.backDisabled = false;
                ((PerformanceInsightsFragment) this.target).loading = false;
                if (((PerformanceInsightsFragment) this.target).x() && ((PerformanceInsightsFragment) this.target).m() != null && t.getMessage().contains("resolve host")) {
                    o0_2 supportFragmentManager7 = ((PerformanceInsightsFragment) this.target).m().q();
                    androidx.fragment.app.a_2 transaction7 = new androidx.fragment.app.a_2(supportFragmentManager7);
                    transaction7.k(R.id.fragment_container, new ErrorFragment());
                    transaction7.c(null);
                    transaction7.e(false);
                    return;
                }
                return;
            // Every kind above 27, and any negative kind, ends here, and the registration handler
            // always gets false.
            default:
                Log.i("Error failure: ", t.getMessage());
                ((RegistrationResultHandler) ((KeyRegistrationTask) this.target).owner.handler).onResult(false);
                return;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        Integer infoIcon = R.drawable.info_icon;
        Integer greetingIcon = R.drawable.elephant_celebrating;
        switch (this.kind) {
            case 0:
                // Kind 0 only logs. It changes no state for success or error.
                if (response.isSuccessful()) {
                    System.out.println("Success response fcm token updated " + response.code());
                    return;
                }
                if (ResponseLogger.logErrorCode(response, new StringBuilder("Error response code: "), System.out) == null) {
                    return;
                }
                try {
                    Log.e("Error response body: ", AppConstants.readErrorBody(response));
                    return;
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            case 1:
                // The refresh body is turned into JSON and read back by key. Refresh_token must
                // serialize with the keys token and refresh_token, or the lookups fail.
                if (response.isSuccessful()) {
                    Refresh_token tokenRefreshResponse = (Refresh_token) response.body();
                    com.google.gson.r_2 accessTokenJson = (com.google.gson.r_2) new com.google.gson.m_2().b(new com.google.gson.m_2().f(tokenRefreshResponse));
                    ((ExamActivity) this.target).accessToken = accessTokenJson.i("token").h();
                    String newRefreshToken = accessTokenJson.i("refresh_token").h();
                    Log.e("Token refreshed successfully.", "exercise");
                    Log.e("New tokens: ", "received");
                    ((ExamActivity) this.target).tokenManager.updateTokens(((ExamActivity) this.target).accessToken, newRefreshToken);
                    return;
                }
                try {
                    Log.e("Error refreshing token. Response code: ", AppConstants.readErrorBody(response));
                } catch (IOException e2) {
                    throw new RuntimeException(e2);
                }
                try {
                    com.google.gson.r_2 errorJson = (com.google.gson.r_2) new com.google.gson.m_2().b(AppConstants.readErrorBody(response));
                    return;
                } catch (IOException e3) {
                    throw new RuntimeException(e3);
                }
            case 2:
                if (response.isSuccessful()) {
                    Exam exam = (Exam) response.body();
                    ExamReviewFragment examReviewFragment = (ExamReviewFragment) this.target;
                    examReviewFragment.attemptedText.setText(String.valueOf(ExamReviewFragment.percentage(exam.getTotalCorrect(), exam.getTotalQuestions())) + "% Score");
                    // Above 50 gets the congratulation text. Exactly 50.0 gets the good-score
                    // text. Anything lower gets the info icon and better-luck text.
                    if (ExamReviewFragment.percentage(exam.getTotalCorrect(), exam.getTotalQuestions()) > 50.0d) {
                        com.bumptech.glide.b_2.b(examReviewFragment.T()).c(examReviewFragment.T()).m(greetingIcon).x(examReviewFragment.elephantImage);
                        examReviewFragment.greetingText.setText(((ExamReviewFragment) this.target).w(R.string.congrats_you_have_scored) + " " + String.valueOf(ExamReviewFragment.percentage(exam.getTotalCorrect(), exam.getTotalQuestions())) + "% in the exam");
                    } else if (ExamReviewFragment.percentage(exam.getTotalCorrect(), exam.getTotalQuestions()) == 50.0d) {
                        com.bumptech.glide.b_2.b(examReviewFragment.T()).c(examReviewFragment.T()).m(greetingIcon).x(examReviewFragment.elephantImage);
                        examReviewFragment.greetingText.setText(((ExamReviewFragment) this.target).w(R.string.good_score) + " " + String.valueOf(ExamReviewFragment.percentage(exam.getTotalCorrect(), exam.getTotalQuestions())) + "% in the exam");
                    } else {
                        com.bumptech.glide.b_2.b(examReviewFragment.T()).c(examReviewFragment.T()).m(infoIcon).x(examReviewFragment.elephantImage);
                        examReviewFragment.greetingText.setText(((ExamReviewFragment) this.target).w(R.string.better_luck_next_time) + " " + String.valueOf(ExamReviewFragment.percentage(exam.getTotalCorrect(), exam.getTotalQuestions())) + "% in the exam");
                    }
                } else {
                    try {
                        Log.e("Error response body: " + response.code(), AppConstants.readErrorBody(response));
                        com.google.gson.r_2 jsonObject = (com.google.gson.r_2) new com.google.gson.m_2().b(response.errorBody().string());
                        Toast.makeText(((ExamReviewFragment) this.target).T(), jsonObject.i("detail").h(), 0).show();
                    } catch (IOException e3) {
                        throw new RuntimeException(e3);
                    }
                }
                ((ExamReviewFragment) this.target).reviewActivity.reviewLoaded = false;
                return;
            case 3:
                if (response.isSuccessful()) {
                    Refresh_token tokenRefreshResponse3 = (Refresh_token) response.body();
                    com.google.gson.r_2 accessTokenJson3 = (com.google.gson.r_2) new com.google.gson.m_2().b(new com.google.gson.m_2().f(tokenRefreshResponse3));
                    ((ExerciseActivity) this.target).accessToken = accessTokenJson3.i("token").h();
                    String newRefreshToken3 = accessTokenJson3.i("refresh_token").h();
                    Log.e("New tokens: ", "received in exercise activity");
                    ((ExerciseActivity) this.target).tokenManager.updateTokens(((ExerciseActivity) this.target).accessToken, newRefreshToken3);
                    return;
                }
                try {
                    Log.e("Error refreshing token. Response code: ", AppConstants.readErrorBody(response));
                } catch (IOException e5) {
                    throw new RuntimeException(e5);
                }
                try {
                    com.google.gson.r_2 errorJson3 = (com.google.gson.r_2) new com.google.gson.m_2().b(AppConstants.readErrorBody(response));
                    return;
                } catch (IOException e6) {
                    throw new RuntimeException(e6);
                }
            case 4:
                if (response.isSuccessful()) {
                    Refresh_token tokenRefreshResponse2 = (Refresh_token) response.body();
                    com.google.gson.r_2 accessTokenJson2 = (com.google.gson.r_2) new com.google.gson.m_2().b(new com.google.gson.m_2().f(tokenRefreshResponse2));
                    ((LiveExam) this.target).accessToken = accessTokenJson2.i("token").h();
                    String newRefreshToken2 = accessTokenJson2.i("refresh_token").h();
                    Log.e("Token refreshed successfully.", "exercise");
                    Log.e("New tokens: ", "received");
                    ((LiveExam) this.target).tokenManager.updateTokens(((LiveExam) this.target).accessToken, newRefreshToken2);
                    return;
                }
                try {
                    Log.e("Error refreshing token. Response code: ", AppConstants.readErrorBody(response));
                } catch (IOException e8) {
                    throw new RuntimeException(e8);
                }
                try {
                    com.google.gson.r_2 errorJson2 = (com.google.gson.r_2) new com.google.gson.m_2().b(AppConstants.readErrorBody(response));
                    return;
                } catch (IOException e9) {
                    throw new RuntimeException(e9);
                }
            case 5:
                if (response.isSuccessful()) {
                    Exam exam2 = (Exam) response.body();
                    Log.i("live exam result", exam2.toString());
                    System.out.println(" total " + exam2.getTotalCorrect() + "  " + exam2.getRank() + " " + exam2.getTotalQuestions());
                    // A rank of 0 means the exam was not attempted.
                    if (exam2.getRank() == 0) {
                        ((LiveExamReviewFragment) this.target).scoreCard.setVisibility(View.GONE);
                        ((LiveExamReviewFragment) this.target).rankText.setText("You did not attempt this exam");
                        ((LiveExamReviewFragment) this.target).percentText.setVisibility(View.GONE);
                        ((LiveExamReviewFragment) this.target).participantsText.setVisibility(View.GONE);
                        ((LiveExamReviewFragment) this.target).averageText.setVisibility(View.GONE);
                        ((LiveExamReviewFragment) this.target).scoreProgress.setVisibility(View.GONE);
                        ((LiveExamReviewFragment) this.target).percentileText.setVisibility(View.GONE);
                        ((LiveExamReviewFragment) this.target).rankCard.setVisibility(View.GONE);
                        ((LiveExamReviewFragment) this.target).statsCard.setVisibility(View.GONE);
                        Toast.makeText(((LiveExamReviewFragment) this.target).T(), "You did not attempt this exam", 0).show();
                        com.bumptech.glide.b_2.b(((LiveExamReviewFragment) this.target).T()).c(((LiveExamReviewFragment) this.target).T()).m(infoIcon).x(((LiveExamReviewFragment) this.target).resultImage);
                    } else {
                        ((LiveExamReviewFragment) this.target).scoreProgress.setProgress((int) LiveExamReviewFragment.percentage(exam2.getTotalCorrect(), exam2.getTotalQuestions()));
                        ((LiveExamReviewFragment) this.target).percentText.setText(String.valueOf(LiveExamReviewFragment.percentage(exam2.getTotalCorrect(), exam2.getTotalQuestions())) + "%");
                        ((LiveExamReviewFragment) this.target).rankText.setText("You finished with rank " + String.valueOf(exam2.getRank()));
                        ((LiveExamReviewFragment) this.target).participantsText.setText(String.valueOf(exam2.getTotalParticipants()));
                        ((LiveExamReviewFragment) this.target).averageText.setText(String.valueOf((int) Math.round(exam2.getAverageScore())));
                        ((LiveExamReviewFragment) this.target).percentileText.setText(String.valueOf((int) Math.round(exam2.getPercentile())));
                        // Above 50 keeps the celebrating image. Anything else switches to the
                        // struggling image.
                        if (LiveExamReviewFragment.percentage(exam2.getTotalCorrect(), exam2.getTotalQuestions()) > 50.0d) {
                            com.bumptech.glide.b_2.b(((LiveExamReviewFragment) this.target).T()).c(((LiveExamReviewFragment) this.target).T()).m(greetingIcon).x(((LiveExamReviewFragment) this.target).resultImage);
                        } else {
                            // This reassignment is local to the call and does not affect later
                            // responses.
                            greetingIcon = R.drawable.elephant_struggling;
                            com.bumptech.glide.b_2.b(((LiveExamReviewFragment) this.target).T()).c(((LiveExamReviewFragment) this.target).T()).m(greetingIcon).x(((LiveExamReviewFragment) this.target).resultImage);
                        }
                    }
                } else {
                    // The error is shown only while x() holds. The flags below are cleared either
                    // way.
                    if (((LiveExamReviewFragment) this.target).x()) {
                        try {
                            Log.e("Error response body: ", AppConstants.readErrorBody(response));
                            // The "resolve host" text is searched in the error body here, not in
                            // an exception message.
                            if (AppConstants.readErrorBody(response).contains("resolve host")) {
                                o0_2 supportFragmentManager = ((LiveExamReviewFragment) this.target).m().q();
                                androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(supportFragmentManager);
                                transaction.k(R.id.fragment_container, new ErrorFragment());
                                transaction.c(null);
                                transaction.e(false);
                            } else if (response.code() == 500) {
                                Toast.makeText(((LiveExamReviewFragment) this.target).m(), "Internal server error", 0).show();
                            }
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                        Toast.makeText(((LiveExamReviewFragment) this.target).T(), "Something went wrong. Try again later.", 0).show();
                    }
                }
                ((LiveExamReviewFragment) this.target).hostActivity.reviewLoaded = false;
                ((LiveExamReviewFragment) this.target).hideLoading();
                return;
            case 6:
                if (response.isSuccessful()) {
                    com.google.gson.r_2 res = (com.google.gson.r_2) response.body();
                    ((NotesActivity) this.target).requestSent = false;
                    // The "url" value goes to tempLabel and the "key" value to mimeType. The key
                    // is decoded into aesKey before the download starts.
                    try {
                        ((NotesActivity) this.target).tempLabel = res.i("url").h();
                        ((NotesActivity) this.target).mimeType = res.i("key").h();
                        ((NotesActivity) this.target).aesKey = CryptoUtils.decodeKey(((NotesActivity) this.target).mimeType);
                        // Encrypted notes are downloaded to a file and shown in the matching viewer.
                        if (((NotesActivity) this.target).tempLabel.contains("enc")) {
                            // html is tested before pdf, so a url containing both counts as html.
                            // With exerciseId 42, the encrypted file is "42.html.enc" or
                            // "42.pdf.enc".
                            if (((NotesActivity) this.target).tempLabel.contains("html")) {
                                ((NotesActivity) this.target).webView.setVisibility(View.VISIBLE);
                                ((NotesActivity) this.target).encryptedFileName = String.valueOf(((NotesActivity) this.target).exerciseId) + ".html.enc";
                                ((NotesActivity) this.target).decryptedFileName = "temp_decrypted1.html";
                            } else if (((NotesActivity) this.target).tempLabel.contains("pdf")) {
                                ((NotesActivity) this.target).pdfView.setVisibility(View.VISIBLE);
                                ((NotesActivity) this.target).encryptedFileName = String.valueOf(((NotesActivity) this.target).exerciseId) + ".pdf.enc";
                                ((NotesActivity) this.target).decryptedFileName = "temp_decrypted1.pdf";
                            } else {
                                Toast.makeText((NotesActivity) this.target, "File can not be opened.", 0).show();
                            }
                        } else if (((NotesActivity) this.target).tempLabel.contains("html")) {
                            ((NotesActivity) this.target).webView.loadUrl(((NotesActivity) this.target).tempLabel);
                        }
                        // The download starts for every successful response. That includes the
                        // branch that reports "File can not be opened." and unencrypted pdf urls,
                        // which set no view here.
                        new NotesDownloadTask((NotesActivity) this.target).execute(new String[]{res.i("url").h()});
                        return;
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
                ((NotesActivity) this.target).hideLoading();
                ((NotesActivity) this.target).requestSent = false;
                System.out.println("Error response code notes: " + response.code());
                // A 500 closes the activity. Other errors only toast and stay open.
                if (response.code() == 500) {
                    ((NotesActivity) this.target).finish();
                    Toast.makeText((NotesActivity) this.target, "Something went wrong try again later.", 0).show();
                    return;
                } else if (response.errorBody() != null) {
                    try {
                        Log.e("Error response body notes: ", AppConstants.readErrorBody(response));
                        if (AppConstants.readErrorBody(response).contains("host")) {
                            Toast.makeText((NotesActivity) this.target, "Please check your internet connection", 0).show();
                        } else if (AppConstants.readErrorBody(response).contains("not found")) {
                            Toast.makeText((NotesActivity) this.target, "JsonObject not Found. Try again later", 0).show();
                        }
                        return;
                    } catch (IOException e2) {
                        throw new RuntimeException(e2);
                    }
                } else {
                    return;
                }
            case 7:
                if (response.isSuccessful()) {
                    Refresh_token tokenRefreshResponse22 = (Refresh_token) response.body();
                    com.google.gson.r_2 accessTokenJson22 = (com.google.gson.r_2) new com.google.gson.m_2().b(new com.google.gson.m_2().f(tokenRefreshResponse22));
                    ((ReviewActivity) this.target).accessToken = accessTokenJson22.i("token").h();
                    String newRefreshToken22 = accessTokenJson22.i("refresh_token").h();
                    Log.e("Token refreshed successfully.", "token refresher");
                    Log.e("New tokens: ", "received");
                    ((ReviewActivity) this.target).tokenManager.setTokens(((ReviewActivity) this.target).accessToken, newRefreshToken22);
                    return;
                }
                try {
                    Log.e("Error refreshing token. Response code: ", AppConstants.readErrorBody(response));
                } catch (IOException ie) {
                    throw new RuntimeException(ie);
                }
                try {
                    com.google.gson.r_2 errorJson22 = (com.google.gson.r_2) new com.google.gson.m_2().b(AppConstants.readErrorBody(response));
                    return;
                } catch (IOException ie2) {
                    throw new RuntimeException(ie2);
                }
            case 8:
                if (response.isSuccessful()) {
                    ((Dialog) ((DeleteAccountRequest) this.target).dialog).dismiss();
                    AccountItemHolder radioButtonAdapter2 = (AccountItemHolder) ((DeleteAccountRequest) this.target).source;
                    // The row view for an account sits one position after that account's index in
                    // accountIds. For example, with ids [11, 42, 57], deleting 42 gives index 1
                    // and removes child view 2. The view goes first, while accountIds still holds
                    // the id. The list entry is then dropped through remove(int), which removes by
                    // position, not by value.
                    Toast.makeText(((AccountsFragment) ((AccountClickHandler) radioButtonAdapter2.owner).fragment).activity, "Account deleted successfully", 0).show();
                    ((AccountsFragment) ((AccountClickHandler) radioButtonAdapter2.owner).fragment).container.removeViewAt(((AccountsFragment) ((AccountClickHandler) radioButtonAdapter2.owner).fragment).accountIds.indexOf(Integer.valueOf(((DeleteAccountRequest) this.target).accountId)) + 1);
                    ((AccountsFragment) ((AccountClickHandler) radioButtonAdapter2.owner).fragment).accountIds.remove(((AccountsFragment) ((AccountClickHandler) radioButtonAdapter2.owner).fragment).accountIds.indexOf(Integer.valueOf(((DeleteAccountRequest) this.target).accountId)));
                    return;
                }
                System.out.println("Error response code: " + response.code());
                ((Dialog) ((DeleteAccountRequest) this.target).dialog).dismiss();
                if (response.errorBody() != null) {
                    try {
                        // 503 / 100 is 5, so every 5xx code shows the fixed message. Every other
                        // error shows the raw error body as the toast text.
                        if (response.code() / 100 == 5) {
                            Toast.makeText(((AccountsFragment) ((AccountClickHandler) ((AccountItemHolder) ((DeleteAccountRequest) this.target).source).owner).fragment).activity, "Server is down", 0).show();
                        } else {
                            Log.e("Error response body: ", AppConstants.readErrorBody(response));
                            Toast.makeText(((AccountsFragment) ((AccountClickHandler) ((AccountItemHolder) ((DeleteAccountRequest) this.target).source).owner).fragment).activity, AppConstants.readErrorBody(response), 0).show();
                        }
                        return;
                    } catch (IOException e2) {
                        throw new RuntimeException(e2);
                    }
                } else {
                    return;
                }
            case 9:
                if (response.isSuccessful()) {
                    // Same completion steps as handleRegistrationComplete, for the
                    // register-details screen. requestRunning is cleared and loading hidden for
                    // both outcomes.
                    Register user = (Register) response.body();
                    ((RegisterDetailsFragment) ((androidx.appcompat.widget.c_2) this.target).c).sessionRepository.storeTokens(user.getToken(), user.getRefreshToken());
                    if (((RegisterDetailsFragment) ((androidx.appcompat.widget.c_2) this.target).c).x()) {
                        StudentPreferences.clear(((RegisterDetailsFragment) ((androidx.appcompat.widget.c_2) this.target).c).m());
                        StudentPreferences.save(((RegisterDetailsFragment) ((androidx.appcompat.widget.c_2) this.target).c).m(), user.getStudentId(), user.getFirstName() + " " + user.getLastName(), ((RegisterDetailsFragment) ((androidx.appcompat.widget.c_2) this.target).c).classText.getText().toString().split(" ")[1], ((RegisterDetailsFragment) ((androidx.appcompat.widget.c_2) this.target).c).boardId, ((RegisterDetailsFragment) ((androidx.appcompat.widget.c_2) this.target).c).boardView.getText().toString(), 0);
                    }
                    // Six repository tasks are queued. The dashboard intent below does not wait
                    // for them.
                    CategoryRepository2 categoryRepository = ((RegisterDetailsFragment) ((androidx.appcompat.widget.c_2) this.target).c).messageRepository;
                    androidx.activity.j_2 deleteCategories = new androidx.activity.j_2(28, categoryRepository);
                    categoryRepository.executor.execute(deleteCategories);
                    CourseRepository courseRepository = ((RegisterDetailsFragment) ((androidx.appcompat.widget.c_2) this.target).c).userRepository;
                    androidx.activity.j_2 deleteCourseTask2 = new androidx.activity.j_2(26, courseRepository);
                    courseRepository.executor.execute(deleteCourseTask2);
                    TopicRepository topicRepository = ((RegisterDetailsFragment) ((androidx.appcompat.widget.c_2) this.target).c).topicRepository;
                    BuyNowClickListener topics = new BuyNowClickListener(0, topicRepository);
                    topicRepository.executor.execute(topics);
                    ItemRepository itemRepository = ((RegisterDetailsFragment) ((androidx.appcompat.widget.c_2) this.target).c).registrationRepository;
                    androidx.activity.j_2 deleteItems = new androidx.activity.j_2(27, itemRepository);
                    itemRepository.executor.execute(deleteItems);
                    MyCourseRepository myCourseRepository = ((RegisterDetailsFragment) ((androidx.appcompat.widget.c_2) this.target).c).otpRepository;
                    androidx.activity.j_2 deleteMyCourseTask2 = new androidx.activity.j_2(29, myCourseRepository);
                    myCourseRepository.executor.execute(deleteMyCourseTask2);
                    CategoryRepository cacheRepository = ((RegisterDetailsFragment) ((androidx.appcompat.widget.c_2) this.target).c).cacheRepository;
                    androidx.activity.j_2 deleteCacheTask2 = new androidx.activity.j_2(25, cacheRepository);
                    cacheRepository.executor.execute(deleteCacheTask2);
                    ((RegisterDetailsFragment) ((androidx.appcompat.widget.c_2) this.target).c).requestRunning = false;
                    Intent iin = new Intent(((RegisterDetailsFragment) ((androidx.appcompat.widget.c_2) this.target).c).activity, DashboardActivity.class);
                    iin.putExtra("new", "new");
                    iin.addFlags(335577088);
                    ((RegisterDetailsFragment) ((androidx.appcompat.widget.c_2) this.target).c).a0(iin);
                } else {
                    if (response.errorBody() != null) {
                        try {
                            JSONObject jsonObject2 = new JSONObject(AppConstants.readErrorBody(response));
                            Toast.makeText(((RegisterDetailsFragment) ((androidx.appcompat.widget.c_2) this.target).c).activity, jsonObject2.getString("detail"), 0).show();
                            Log.e("Error response body: ", AppConstants.readErrorBody(response));
                        } catch (IOException e11) {
                            throw new RuntimeException(e11);
                        } catch (JSONException e12) {
                            throw new RuntimeException(e12);
                        }
                    }
                    ((RegisterDetailsFragment) ((androidx.appcompat.widget.c_2) this.target).c).requestRunning = false;
                }
                ((RegisterDetailsFragment) ((androidx.appcompat.widget.c_2) this.target).c).hideLoading();
                return;
            case 10:
                handleCreateProfile(response);
                return;
            case 11:
                handleLoginResponse(response);
                return;
            case 12:
                handleRegisterResponse(response);
                return;
            case 13:
                handleRegistrationComplete(response);
                return;
            case 14:
                handleSignupResponse(response);
                return;
            case 15:
                handleSendOtpResponse(response);
                return;
            case 16:
                handlePasswordLoginResponse(response);
                return;
            case 17:
                handleProfileDetailsResponse(response);
                return;
            case 18:
                handleStatesResponse(response);
                return;
            case 19:
                handleDistrictsResponse(response);
                return;
            case 20:
                handleBlocksResponse(response);
                return;
            case 21:
                handleSchoolsResponse(response);
                return;
            case 22:
                handleProfileUpdateResponse(response);
                return;
            case 23:
                handlePasswordResetResponse(response);
                return;
            case 24:
                handleSubmitResponse(response);
                return;
            case 25:
                handleVideosResponse(response);
                return;
            case 26:
                handleNotesListResponse(response);
                return;
            case 27:
                handlePerformanceResponse(response);
                return;
            default:
                handleAccessResponse(response);
                return;
        }
    }
}
