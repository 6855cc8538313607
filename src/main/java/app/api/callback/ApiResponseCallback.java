/*
 * Routes the results of many Retrofit calls back to the screens that made them. One callback class
 * serves every request, and the int kind chosen at construction picks which branch of onResponse
 * and onFailure runs and what type target is cast to. Kinds 0 to 9 are handled inline, while kinds
 * 10 to 27 and every unlisted value go to private handle methods. onFailure uses the same
 * numbering, so a kind's reply and failure paths must agree on the target type. Handlers read the
 * parsed body or the JSON detail of an error body, update views and fields, and clear busy flags
 * such as skipBackHandling, progressShowing, backDisabled or isLoading.
 */
package app.api.callback;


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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.events.ClickHandler;
import app.events.EventClickListener2;
import app.events.EventsFragment;
import app.network.callbacks.ActiveLoginFragment;
import app.network.callbacks.ApiCallback;
import app.network.callbacks.CreateProfileFragment;
import app.network.callbacks.ForgetPasswordFragment;
import app.network.callbacks.ForgotPasswordClickListener;
import app.network.callbacks.GetOtpClickListener;
import app.network.callbacks.LoginOtpFragment;
import app.network.callbacks.OtpCallback;
import app.network.callbacks.OtpVerificationFragment;
import app.network.callbacks.PhoneEntryFragment;
import app.network.callbacks.RegistrationFragment;
import app.network.callbacks.ResendOtpClickListener;
import app.network.callbacks.ResetPasswordClickListener;
import app.network.callbacks.SaveProfileClickListener;
import app.network.callbacks.SelectorClickListener;
import app.network.callbacks.SendOtpClickListener;
import app.network.callbacks.SignInClickListener;
import app.network.callbacks.SignInFragment;
import app.network.callbacks.StudentProfileFragment;
import app.network.callbacks.SubmitClickListener;

import adapters.ImageModelAdapter;

import com.bumptech.glide.Glide;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.StandardIntegrityManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import session.UserSession;

import app.events.VideoPlayerListener;

import app.exam.ExamReviewFragment;
import app.exam.LiveExamReviewFragment;
import exam.NotesDownloadTask;

import fonts.FontLoader;

import app.db.schema.DeviceIdProvider;
import helpers.SuccessListener;


import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import logging.ResponseLogger;

import network.ResponseUtils;
import common.AppConstants;
import network.RetrofitClient;

import org.json.JSONException;
import org.json.JSONObject;

import app.performance.ErrorFragment;
import app.performance.PerformanceFragment;
import app.performance.PerformanceInsightsFragment;

import player.PlayerOptions;
import player.PlayerOptionsBuilder;

import progress.ProgressController;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;


import tasks.AsyncResult;
import tasks.MainExecutors;

import ui.FragmentHolder;
import ui.TaskFailureListener;

/**
 * Each instance is bound to one request through kind and target. Retrofit calls onResponse for any
 * HTTP reply, successful or not, and calls onFailure only when no reply arrives, such as on a
 * network or host-lookup error. Both methods therefore switch on the same kind, and every kind
 * needs a branch in each.
 */
public final class ApiResponseCallback implements Callback {
    /**
     * Owner of the request, cast to a different type in each branch: OtpCallback for kind 10,
     * OtpVerificationFragment for 13, SelectorClickListener for 18 to 21, and KeyRegistrationTask
     * for any unlisted kind. A target of the wrong type fails with ClassCastException at the first
     * cast in its branch.
     */
    public final Object target;
    /**
     * Selects the branch in both callbacks. Values 0 to 27 have their own cases, and every other
     * value falls to the default, which treats the call as the access check of
     * handleAccessResponse.
     */
    public final int kind;

    /**
     * Stores both values as given; nothing checks that target matches kind until a reply or
     * failure arrives.
     */
    public ApiResponseCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Handles kind 10, the OTP check that comes before profile creation. A successful reply sends
     * a second request that creates the student account with the OtpCallback's bearer token, and
     * that request's reply returns through kind 13. skipBackHandling on the registration activity
     * acts as a busy flag: it is set before the request and cleared on each exit of the chain, and
     * while it is true a further success is ignored.
     */
    private void handleCreateProfile(Response response) {
        if (response.isSuccessful()) {
            OtpVerificationFragment fragment = ((OtpCallback) this.target).fragment;
            String bearerToken = ((OtpCallback) this.target).token;
            Log.i("method", "create profile");
            // A new Retrofit client with a Gson converter, pointed at AppConstants.BASE_URL, is
            // built on each successful OTP reply.
            Retrofit retrofit = RetrofitClient.newBuilder(common.AppConstants.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
            // skipBackHandling is a Boolean that is unboxed here, so it must not be null. Only a
            // false value lets the account request go out, which keeps a second success from
            // sending a duplicate while the first is pending.
            if (!fragment.registrationActivity.skipBackHandling.booleanValue()) {
                fragment.registrationActivity.skipBackHandling = true;
                DeviceIdProvider deviceIdProvider = new DeviceIdProvider();
                deviceIdProvider.context = fragment.requireActivity();
                ApiService api = (ApiService) retrofit.create(ApiService.class);
                Register userData2 = new Register();
                // The class number is the second space-separated word of schoolClass, so "Class 8"
                // yields 8. A value without a space throws ArrayIndexOutOfBoundsException, and a
                // non-numeric word throws NumberFormatException; either happens before any request
                // is built.
                userData2.add_student_account(fragment.userName, fragment.lastName, fragment.board, Integer.parseInt(fragment.schoolClass.split(" ")[1]), 4, fragment.extraText);
                Call call2 = null;
                // The call exists only when the OtpCallback carried a token. The header is that
                // token with a "Bearer " prefix, and the device id comes from the static
                // DeviceIdProvider.getDeviceId on the fragment's activity.
                if (bearerToken != null) {
                    call2 = api.createStudent(DeviceIdProvider.getDeviceId(fragment.requireActivity()), "YOUR_APP_ID", "Bearer " + bearerToken, userData2);
                }
                // Without a token nothing is sent, so the busy flag is reset and the overlays and
                // dialog are removed here, with no navigation.
                if (call2 == null) {
                    fragment.registrationActivity.skipBackHandling = false;
                    fragment.removeOverlays();
                    fragment.dialog.dismiss();
                    return;
                }
                // Kind 13 expects an OtpVerificationFragment target, which is what fragment is.
                call2.enqueue(new ApiResponseCallback(13, fragment));
                return;
            }
            // Reached when skipBackHandling was already true: the reply is dropped and the dialog
            // stays as it is.
            return;
        }
        // A non-success reply logs the code and any error body and then dismisses the dialog.
        // Unlike the missing-token path, it neither removes the overlays nor touches
        // skipBackHandling.
        Log.i("Error response code: ", String.valueOf(response.code()));
        if (response.errorBody() != null) {
            try {
                Log.e("Error response body: ", AppConstants.readErrorBody(response));
            } catch (IOException e) {
                // A failure to read the error body is rethrown unchecked, so the dialog dismissal
                // below is skipped in that case.
                throw new RuntimeException(e);
            }
        }
        ((OtpCallback) this.target).fragment.dialog.dismiss();
    }

    /**
     * Sign-up OTP resend result. On success the OTP screen stays for the new code (its timer
     * restarts). On error the server's detail field is shown.
     * A body that is not JSON with a detail field throws.
     */
    private void handleLoginResponse(Response response) {
        if (response.isSuccessful()) {
            return;
        }
        Log.d("Error response code: ", String.valueOf(response.code()));
        // A reply without an error body is logged by code only and gives the user no message.
        if (response.errorBody() != null) {
            try {
                JSONObject jsonObject = new JSONObject(AppConstants.readErrorBody(response));
                // The toast uses the ResendOtpClickListener fragment's activity field. The log
                // line after it runs only if getString("detail") succeeded, since a JSONException
                // jumps straight to the catch.
                Toast.makeText(((ResendOtpClickListener) this.target).fragment.activity, jsonObject.getString("detail"), 0).show();
                Log.e("Error response body: ", AppConstants.readErrorBody(response));
            } catch (IOException e) {
                throw new RuntimeException(e);
            } catch (JSONException e2) {
                throw new RuntimeException(e2);
            }
        }
    }

    /**
     * Handles kind 12, the SubmitClickListener's registration request. On success the Play
     * Integrity standard client is asked to prepare an integrity token, and the next step is left
     * to the listeners attached to that task; the dialog stays open here. On error the server's
     * detail is toasted and the dialog dismissed.
     */
    private void handleRegisterResponse(Response response) {
        if (response.isSuccessful()) {
            Register res = (Register) response.body();
            // The integrity client is bound to the fragment's activity through requireActivity,
            // which throws IllegalStateException if the fragment is no longer attached.
            StandardIntegrityManager integrityClient = IntegrityManagerFactory.createStandard(((SubmitClickListener) this.target).fragment.requireActivity());
            // Both required request properties are always set, so this check never throws.
            byte setProperties = (byte) ((byte) (0 | 2) | 1);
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
            AsyncResult firebaseID2 = new AsyncResult(integrityClient.prepareIntegrityToken(StandardIntegrityManager.PrepareIntegrityTokenRequest.builder().setCloudProjectNumber(0L).build()));
            // SuccessListener receives this callback, the parsed Register body and the selector 5.
            // TaskFailureListener receives the selector 28 and this callback. Both are attached
            // with MainExecutors.MAIN, so whichever outcome the prepare task reaches is delivered
            // through that executor.
            SuccessListener listner1 = new SuccessListener(this, res, 5);
            MainThreadExecutor handler = MainExecutors.MAIN;
            firebaseID2.addSuccessListener(handler, listner1);
            firebaseID2.addFailureListener(handler, new TaskFailureListener(28, this));
            return;
        }
        // With no error body nothing is shown, but the dialog below is still dismissed. A body
        // that is not JSON or lacks detail throws instead, which skips that dismissal.
        if (response.errorBody() != null) {
            try {
                JSONObject jsonObject = new JSONObject(AppConstants.readErrorBody(response));
                Toast.makeText(((SubmitClickListener) this.target).fragment.activity, jsonObject.getString("detail"), 0).show();
                Log.e("Error response body: ", AppConstants.readErrorBody(response));
            } catch (IOException e) {
                throw new RuntimeException(e);
            } catch (JSONException e2) {
                throw new RuntimeException(e2);
            }
        }
        ((SubmitClickListener) this.target).fragment.dialog.dismiss();
    }

    /**
     * Handles kind 13, the reply to the account request sent by handleCreateProfile, with the
     * OtpVerificationFragment itself as target. Success saves the tokens, rewrites the stored
     * student profile, logs a completed-registration event, queues a task on each of six
     * repositories and opens DashboardActivity. Both outcomes clear skipBackHandling and dismiss
     * the dialog, unless reading or parsing the error body throws first.
     */
    private void handleRegistrationComplete(Response response) {
        if (response.isSuccessful()) {
            Register res = (Register) response.body();
            OtpVerificationFragment homeFragment = (OtpVerificationFragment) this.target;
            // Tokens are stored before and outside the isAdded() check, so they are kept even when the
            // preferences are not saved.
            homeFragment.prefsManager.saveTokens(res.getToken(), res.getRefreshToken());
            if (homeFragment.isAdded()) {
                UserSession.reset(homeFragment.getActivity());
                // The stored name joins first and last name with one space. The class is the
                // second word of schoolClass, so "Class 6" is stored as "6"; the board comes from
                // the fragment, and the other two arguments are fixed values.
                UserSession.saveStudent(homeFragment.getActivity(), res.getStudentId(), res.getFirstName() + " " + res.getLastName(), homeFragment.schoolClass.split(" ")[1], 4, homeFragment.board, 0);
            }
            String studentID_str = String.valueOf(res.getStudentId());
            // The completed-registration event is logged through AppEventsLogger with the student
            // id, as text, under user_id.
            Bundle params = new Bundle();
            params.putString("user_id", studentID_str);
            AppEventsLogger.newLogger(homeFragment.requireActivity()).logEvent("fb_mobile_complete_registration", params);
            // Each of the six repositories gets a task built from a numeric selector and the
            // repository itself, handed to that repository's own executor. The dashboard is
            // started right after, and nothing here waits on or checks those tasks.
            CategoryRepository2 categoryRepository2 = homeFragment.otpRepository;
            androidx.activity.j_2 deleteCategoriesTask = new androidx.activity.j_2(28, categoryRepository2);
            categoryRepository2.executor.execute(deleteCategoriesTask);
            CourseRepository courseRepository = homeFragment.userRepository;
            androidx.activity.j_2 deleteCoursesTask = new androidx.activity.j_2(26, courseRepository);
            courseRepository.executor.execute(deleteCoursesTask);
            TopicRepository topicRepository = homeFragment.sessionRepository;
            BuyNowClickListener deleteTopicsTask = new BuyNowClickListener(0, topicRepository);
            topicRepository.executor.execute(deleteTopicsTask);
            ItemRepository itemRepository = homeFragment.messageRepository;
            androidx.activity.j_2 deleteItemsTask = new androidx.activity.j_2(27, itemRepository);
            itemRepository.executor.execute(deleteItemsTask);
            MyCourseRepository myCourseRepository = homeFragment.registrationRepository;
            androidx.activity.j_2 deleteMyCoursesTask = new androidx.activity.j_2(29, myCourseRepository);
            myCourseRepository.executor.execute(deleteMyCoursesTask);
            CategoryRepository cacheRepository = homeFragment.cacheRepository;
            androidx.activity.j_2 deleteCacheTask = new androidx.activity.j_2(25, cacheRepository);
            cacheRepository.executor.execute(deleteCacheTask);
            // The dashboard intent carries the extra "new" with value "new" and a fixed set of
            // flags given as one number; kind 9 uses the same flags and extra.
            Intent intent = new Intent(homeFragment.getActivity(), DashboardActivity.class);
            intent.addFlags(335577088);
            intent.putExtra("new", "new");
            homeFragment.startActivity(intent);
            // The busy flag is cleared and the dialog dismissed only after startActivity, so the
            // OTP screen stays blocked until the dashboard has been requested.
            homeFragment.registrationActivity.skipBackHandling = false;
            homeFragment.dialog.dismiss();
            return;
        }
        // The detail toast uses requireActivity, which throws if the fragment has been detached by
        // the time the reply arrives.
        if (response.errorBody() != null) {
            try {
                JSONObject jsonObject = new JSONObject(AppConstants.readErrorBody(response));
                Toast.makeText(((OtpVerificationFragment) this.target).requireActivity(), jsonObject.getString("detail"), 0).show();
                Log.e("Error response body: ", AppConstants.readErrorBody(response));
            } catch (IOException e) {
                throw new RuntimeException(e);
            } catch (JSONException e2) {
                throw new RuntimeException(e2);
            }
        }
        ((OtpVerificationFragment) this.target).registrationActivity.skipBackHandling = false;
        ((OtpVerificationFragment) this.target).dialog.dismiss();
    }

    /**
     * Handles kind 14, the GetOtpClickListener's request for a sign-up OTP. Success hides the
     * error text, logs the body as JSON, and moves to LoginOtpFragment with the typed phone number
     * under phone_no, adding the step to the back stack. Every reply then ends with isSending and
     * skipBackHandling false and the overlays removed, unless reading the error body throws.
     */
    private void handleSignupResponse(Response response) {
        if (response.isSuccessful()) {
            ((GetOtpClickListener) this.target).fragment.errorText.setVisibility(View.GONE);
            Register userData = (Register) response.body();
            Gson gson = new Gson();
            String gsonResponse = gson.toJson(userData);
            Log.e("Server JSON response: ", gsonResponse);
            Bundle bundle = new Bundle();
            bundle.putString("phone_no", ((GetOtpClickListener) this.target).fragment.phoneInput.getText().toString());
            Fragment fragment = new LoginOtpFragment();
            fragment.setArguments(bundle);
            FragmentManager supportFragmentManager = ((GetOtpClickListener) this.target).fragment.requireActivity().getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
            PhoneEntryFragment signUpFragment = ((GetOtpClickListener) this.target).fragment;
            // The assignment inside valueOf clears isSending and yields false, so both flags
            // become false in one statement. This branch does not return, so the same reset runs
            // again at the end of the method.
            Boolean valueOf = Boolean.valueOf(signUpFragment.isSending = false);
            signUpFragment.registrationActivity.skipBackHandling = valueOf;
            ((GetOtpClickListener) this.target).fragment.removeOverlays();
        } else {
            // The error branch continues only when ResponseLogger.logErrorCode returns non-null
            // for this response.
            if (ResponseLogger.logErrorCode(response, new StringBuilder("Error response code: "), System.out) != null) {
                try {
                    // Integer division by 100 picks out 4xx replies. Codes 404 and 422 give 4 and
                    // show the server's detail in both a toast and the error text, while 500 gives
                    // 5, so its body is only logged.
                    if (response.code() / 100 == 4) {
                        JsonObject jsonObject = (JsonObject) new JsonParser().parse(response.errorBody().string());
                        Toast.makeText(((GetOtpClickListener) this.target).fragment.requireActivity(), jsonObject.get("detail").getAsString(), 0).show();
                        ((GetOtpClickListener) this.target).fragment.errorText.setText(jsonObject.get("detail").getAsString());
                        ((GetOtpClickListener) this.target).fragment.errorText.setVisibility(View.VISIBLE);
                    }
                    Log.e("Error response body: ", AppConstants.readErrorBody(response));
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        // Shared cleanup for successful and error replies; an IOException while reading the error
        // body skips it.
        PhoneEntryFragment signUpFragment2 = ((GetOtpClickListener) this.target).fragment;
        Boolean valueOf2 = Boolean.valueOf(signUpFragment2.isSending = false);
        signUpFragment2.registrationActivity.skipBackHandling = valueOf2;
        ((GetOtpClickListener) this.target).fragment.removeOverlays();
    }

    /**
     * Handles kind 15, the ForgotPasswordClickListener's request that sends a reset OTP. Success
     * moves to ForgetPasswordFragment with the phone number under phone_no and a back-stack entry.
     * Both outcomes clear skipBackHandling and remove the overlays.
     */
    private void handleSendOtpResponse(Response response) {
        if (response.isSuccessful()) {
            ((ForgotPasswordClickListener) this.target).fragment.errorText.setVisibility(View.GONE);
            Register userData = (Register) response.body();
            Gson gson = new Gson();
            String gsonResponse = gson.toJson(userData);
            Log.e("Server JSON response: ", gsonResponse);
            Fragment fragment = new ForgetPasswordFragment();
            Bundle bundle = new Bundle();
            bundle.putString("phone_no", ((ForgotPasswordClickListener) this.target).fragment.phoneInput.getText().toString());
            fragment.setArguments(bundle);
            FragmentManager supportFragmentManager = ((ForgotPasswordClickListener) this.target).fragment.requireActivity().getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
            ((ForgotPasswordClickListener) this.target).fragment.registrationActivity.skipBackHandling = false;
            ((ForgotPasswordClickListener) this.target).fragment.removeOverlays();
            return;
        }
        // The flag and overlays are reset before the error body is read, so an IOException thrown
        // below still leaves the flag cleared and the overlays gone.
        Log.i("Error response code: ", String.valueOf(response.code()));
        ((ForgotPasswordClickListener) this.target).fragment.registrationActivity.skipBackHandling = false;
        ((ForgotPasswordClickListener) this.target).fragment.removeOverlays();
        if (response.errorBody() != null) {
            try {
                // Only 4xx replies, such as 400 or 409, show the detail, both as a toast on
                // hostActivity and in the now-visible error text. Other codes are logged only.
                if (response.code() / 100 == 4) {
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(response.errorBody().string());
                    Toast.makeText(((ForgotPasswordClickListener) this.target).fragment.hostActivity, jsonObject.get("detail").getAsString(), 0).show();
                    ((ForgotPasswordClickListener) this.target).fragment.errorText.setText(jsonObject.get("detail").getAsString());
                    ((ForgotPasswordClickListener) this.target).fragment.errorText.setVisibility(View.VISIBLE);
                }
                Log.e("Error response body: ", AppConstants.readErrorBody(response));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Handles kind 16, the SignInClickListener's password sign-in. Success passes the account id
     * and token to SignInFragment.sendIntegrityData and wraps anything it throws in a
     * RuntimeException. An error reply for which logErrorCode returns non-null is matched on its
     * detail text. skipBackHandling is cleared for every reply, while quoteDialog is dismissed
     * only on that error path.
     */
    private void handlePasswordLoginResponse(Response response) {
        if (response.isSuccessful()) {
            Register user = (Register) response.body();
            try {
                ((SignInClickListener) this.target).fragment.errorText.setVisibility(View.GONE);
                SignInFragment.sendIntegrityData(((SignInClickListener) this.target).fragment, user.getAccountId(), user.getToken());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else if (ResponseLogger.logErrorCode(response, new StringBuilder("Error response code: "), System.out) != null) {
            try {
                JsonObject jsonObject = (JsonObject) new JsonParser().parse(ResponseUtils.readErrorBody(response));
                // matches compares the whole detail as a pattern, so "Invalid password" must be
                // the entire text. "Invalid password." with a trailing period would fall to the
                // last branch and be shown verbatim.
                if (jsonObject.get("detail").getAsString().matches("Invalid password")) {
                    ((SignInClickListener) this.target).fragment.errorText.setText(((SignInClickListener) this.target).fragment.getString(R.string.invalid_password));
                } else if (jsonObject.get("detail").getAsString().matches("Phone number is not registered")) {
                    // An unregistered number toasts a message and replaces the screen with
                    // RegistrationFragment, recorded on the back stack so that back returns to
                    // sign-in.
                    Toast.makeText(((SignInClickListener) this.target).fragment.requireActivity(), ((SignInClickListener) this.target).fragment.getString(R.string.phone_not_registered), 0).show();
                    FragmentManager supportFragmentManager = ((SignInClickListener) this.target).fragment.requireActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    transaction.replace(R.id.fragment_container, new RegistrationFragment());
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {
                    ((SignInClickListener) this.target).fragment.errorText.setText(jsonObject.get("detail").getAsString());
                }
                ((SignInClickListener) this.target).fragment.errorText.setVisibility(View.VISIBLE);
                Log.e("Error response body: ", AppConstants.readErrorBody(response));
            } catch (IOException e2) {
                throw new RuntimeException(e2);
            }
            ((SignInClickListener) this.target).fragment.quoteDialog.dismiss();
        }
        ((SignInClickListener) this.target).fragment.registrationActivity.skipBackHandling = false;
    }

    /**
     * Handles kind 17, loading the saved location and school for StudentProfileFragment. On
     * success the four names are stored in fragment fields and then copied to their views, and the
     * four ids are stored as well; the school id comes from get_id, while the others have named
     * getters. Progress is hidden and progressShowing cleared on both outcomes.
     */
    private void handleProfileDetailsResponse(Response response) {
        if (response.isSuccessful()) {
            ((StudentProfileFragment) this.target).progressShowing = false;
            Register profileData = (Register) response.body();
            ((StudentProfileFragment) this.target).stateName = profileData.getStateName();
            ((StudentProfileFragment) this.target).districtName = profileData.getDistrictName();
            ((StudentProfileFragment) this.target).blockName = profileData.getBlockName();
            ((StudentProfileFragment) this.target).schoolName = profileData.getName();
            ((StudentProfileFragment) this.target).stateView.setText(((StudentProfileFragment) this.target).stateName);
            ((StudentProfileFragment) this.target).districtView.setText(((StudentProfileFragment) this.target).districtName);
            ((StudentProfileFragment) this.target).blockView.setText(((StudentProfileFragment) this.target).blockName);
            ((StudentProfileFragment) this.target).schoolView.setText(((StudentProfileFragment) this.target).schoolName);
            ((StudentProfileFragment) this.target).stateId = profileData.getStateId();
            ((StudentProfileFragment) this.target).districtId = profileData.getDistrictId();
            ((StudentProfileFragment) this.target).blockId = profileData.getBlockId();
            ((StudentProfileFragment) this.target).schoolId = profileData.get_id();
            ((StudentProfileFragment) this.target).hideProgress();
            return;
        }
        ((StudentProfileFragment) this.target).hideProgress();
        ((StudentProfileFragment) this.target).progressShowing = false;
        // Error bodies are only logged, and only when logErrorCode returns non-null; the location
        // fields keep their earlier values.
        if (ResponseLogger.logErrorCode(response, new StringBuilder("Error response code: "), System.out) != null) {
            try {
                Log.e("Error response body: ", AppConstants.readErrorBody(response));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Handles kind 18 for SelectorClickListener, the list of states. An empty list shows "No data
     * found"; otherwise a cancelable dialog titled Select State lists one row per state. The
     * district, block and school handlers have the same shape and differ only in title, log text
     * and the selector given to each row's click listener.
     */
    private void handleStatesResponse(Response response) {
        if (response.isSuccessful()) {
            ((SelectorClickListener) this.target).fragment.progressShowing = false;
            // The body is cast unchecked to List<Register>, and a null body fails at size().
            List<Register> dataItems = (List) response.body();
            if (dataItems.size() == 0) {
                Toast.makeText(((SelectorClickListener) this.target).fragment.getActivity(), "No data found", 0).show();
            } else {
                Dialog customDialog = new Dialog(((SelectorClickListener) this.target).fragment.getActivity());
                customDialog.requestWindowFeature(1);
                customDialog.setContentView(R.layout.custom_dialog_layout);
                ((TextView) customDialog.findViewById(R.id.dialog_title)).setText("Select State");
                customDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
                customDialog.setCancelable(true);
                customDialog.show();
                LinearLayout dialogLayout = (LinearLayout) customDialog.findViewById(R.id.dialog_layout);
                for (int i = 0; i < dataItems.size(); i++) {
                    // Each row is inflated from plane_textview with the dialog layout as parent
                    // but not attached, then added explicitly.
                    View view = (LinearLayout) ((SelectorClickListener) this.target).inflater.inflate(R.layout.plane_textview, dialogLayout, false);
                    TextView data = view.findViewById(R.id.data);
                    // The TextView's view id is replaced with the item's server id, so a state
                    // with id 12 gets view id 12.
                    data.setId(dataItems.get(i).get_id());
                    System.out.println("state id: " + dataItems.get(i).get_id() + "  " + dataItems.get(i).getName());
                    data.setText(dataItems.get(i).getName());
                    dialogLayout.addView(view);
                    // Every row gets a listener built from this callback, the dialog and the
                    // selector 10; the district, block and school dialogs pass 11, 12 and 13.
                    data.setOnClickListener(new androidx.appcompat.widget.c_2(this, customDialog, 10));
                }
            }
            ((SelectorClickListener) this.target).fragment.hideProgress();
            return;
        }
        ((SelectorClickListener) this.target).fragment.hideProgress();
        ((SelectorClickListener) this.target).fragment.progressShowing = false;
        if (ResponseLogger.logErrorCode(response, new StringBuilder("Error response code: "), System.out) != null) {
            try {
                Log.e("Error response body: ", AppConstants.readErrorBody(response));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Handles kind 19, the list of districts, in the same way as handleStatesResponse. No title
     * text is set, so the dialog shows whatever dialog_title holds in the layout.
     */
    private void handleDistrictsResponse(Response response) {
        if (response.isSuccessful()) {
            ((SelectorClickListener) this.target).fragment.progressShowing = false;
            List<Register> dataItems = (List) response.body();
            if (dataItems.size() == 0) {
                Toast.makeText(((SelectorClickListener) this.target).fragment.getActivity(), "No data found", 0).show();
            } else {
                Dialog customDialog = new Dialog(((SelectorClickListener) this.target).fragment.getActivity());
                customDialog.requestWindowFeature(1);
                customDialog.setContentView(R.layout.custom_dialog_layout);
                customDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
                customDialog.setCancelable(true);
                customDialog.show();
                LinearLayout dialogLayout = (LinearLayout) customDialog.findViewById(R.id.dialog_layout);
                for (int i = 0; i < dataItems.size(); i++) {
                    View view = (LinearLayout) ((SelectorClickListener) this.target).inflater.inflate(R.layout.plane_textview, dialogLayout, false);
                    TextView data = view.findViewById(R.id.data);
                    data.setId(dataItems.get(i).get_id());
                    data.setText(dataItems.get(i).getName());
                    dialogLayout.addView(view);
                    System.out.println("district id: " + dataItems.get(i).get_id());
                    // District rows pass the selector 11 to their click listener.
                    data.setOnClickListener(new androidx.appcompat.widget.c_2(this, customDialog, 11));
                }
            }
            ((SelectorClickListener) this.target).fragment.hideProgress();
            return;
        }
        ((SelectorClickListener) this.target).fragment.hideProgress();
        ((SelectorClickListener) this.target).fragment.progressShowing = false;
        if (ResponseLogger.logErrorCode(response, new StringBuilder("Error response code: "), System.out) != null) {
            try {
                Log.e("Error response body: ", AppConstants.readErrorBody(response));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Handles kind 20, the list of blocks, with the title Select Block; rows pass the selector 12
     * to their listener.
     */
    private void handleBlocksResponse(Response response) {
        if (response.isSuccessful()) {
            ((SelectorClickListener) this.target).fragment.progressShowing = false;
            List<Register> dataItems = (List) response.body();
            if (dataItems.size() == 0) {
                Toast.makeText(((SelectorClickListener) this.target).fragment.getActivity(), "No data found", 0).show();
            } else {
                Dialog customDialog = new Dialog(((SelectorClickListener) this.target).fragment.getActivity());
                customDialog.requestWindowFeature(1);
                customDialog.setContentView(R.layout.custom_dialog_layout);
                ((TextView) customDialog.findViewById(R.id.dialog_title)).setText("Select Block");
                customDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
                customDialog.setCancelable(true);
                customDialog.show();
                LinearLayout dialogLayout = (LinearLayout) customDialog.findViewById(R.id.dialog_layout);
                for (int i = 0; i < dataItems.size(); i++) {
                    View view = (LinearLayout) ((SelectorClickListener) this.target).inflater.inflate(R.layout.plane_textview, dialogLayout, false);
                    TextView data = view.findViewById(R.id.data);
                    data.setId(dataItems.get(i).get_id());
                    data.setText(dataItems.get(i).getName());
                    dialogLayout.addView(view);
                    System.out.println("block id: " + dataItems.get(i).get_id() + " " + dataItems.get(i).getName());
                    data.setOnClickListener(new androidx.appcompat.widget.c_2(this, customDialog, 12));
                }
            }
            ((SelectorClickListener) this.target).fragment.hideProgress();
            return;
        }
        ((SelectorClickListener) this.target).fragment.hideProgress();
        ((SelectorClickListener) this.target).fragment.progressShowing = false;
        if (ResponseLogger.logErrorCode(response, new StringBuilder("Error response code: "), System.out) != null) {
            try {
                Log.e("Error response body: ", AppConstants.readErrorBody(response));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Handles kind 21, the list of schools, with the title Select School; rows pass the selector
     * 13 to their listener.
     */
    private void handleSchoolsResponse(Response response) {
        if (response.isSuccessful()) {
            ((SelectorClickListener) this.target).fragment.progressShowing = false;
            List<Register> dataItems = (List) response.body();
            if (dataItems.size() == 0) {
                Toast.makeText(((SelectorClickListener) this.target).fragment.getActivity(), "No data found", 0).show();
            } else {
                Dialog customDialog = new Dialog(((SelectorClickListener) this.target).fragment.getActivity());
                customDialog.requestWindowFeature(1);
                customDialog.setContentView(R.layout.custom_dialog_layout);
                ((TextView) customDialog.findViewById(R.id.dialog_title)).setText("Select School");
                customDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
                customDialog.setCancelable(true);
                customDialog.show();
                LinearLayout dialogLayout = (LinearLayout) customDialog.findViewById(R.id.dialog_layout);
                for (int i = 0; i < dataItems.size(); i++) {
                    View view = (LinearLayout) ((SelectorClickListener) this.target).inflater.inflate(R.layout.plane_textview, dialogLayout, false);
                    TextView data = view.findViewById(R.id.data);
                    data.setId(dataItems.get(i).get_id());
                    data.setText(dataItems.get(i).getName());
                    dialogLayout.addView(view);
                    System.out.println("school id: " + dataItems.get(i).get_id() + "  " + dataItems.get(i).getName());
                    data.setOnClickListener(new androidx.appcompat.widget.c_2(this, customDialog, 13));
                }
            }
            ((SelectorClickListener) this.target).fragment.hideProgress();
            return;
        }
        ((SelectorClickListener) this.target).fragment.hideProgress();
        ((SelectorClickListener) this.target).fragment.progressShowing = false;
        if (ResponseLogger.logErrorCode(response, new StringBuilder("Error response code: "), System.out) != null) {
            try {
                Log.e("Error response body: ", AppConstants.readErrorBody(response));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Profile update result. Local preferences are rewritten only while isAdded() holds. hideLoading
     * runs for every response.
     */
    private void handleProfileUpdateResponse(Response response) {
        if (response.isSuccessful()) {
            if (((SaveProfileClickListener) this.target).profileFragment.isAdded()) {
                Register profileData = (Register) response.body();
                UserSession.reset(((SaveProfileClickListener) this.target).profileFragment.requireActivity());
                System.out.println("school idddddddd: " + ((SaveProfileClickListener) this.target).profileFragment.schoolId);
                FragmentActivity activity = ((SaveProfileClickListener) this.target).profileFragment.requireActivity();
                // The student id saved is the _id of the reply body, while name, class, board,
                // avatar and school id are read back from the form fields.
                int studentId = profileData.get_id();
                String name = ((SaveProfileClickListener) this.target).profileFragment.nameView.getText().toString();
                // The class number is the second word of the class view, so "Class 10" gives "10";
                // text without a space throws ArrayIndexOutOfBoundsException.
                String classNumber = ((SaveProfileClickListener) this.target).profileFragment.classView.getText().toString().split(" ")[1];
                StudentProfileFragment profileFragment = ((SaveProfileClickListener) this.target).profileFragment;
                UserSession.saveStudent(activity, studentId, name, classNumber, profileFragment.avatarId, profileFragment.boardView.getText().toString(), ((SaveProfileClickListener) this.target).profileFragment.schoolId);
                Toast.makeText(((SaveProfileClickListener) this.target).profileFragment.getActivity(), "Profile Updated", 0).show();
                ((SaveProfileClickListener) this.target).profileFragment.requireActivity().onBackPressed();
            }
        } else {
            // Any non-success reply toasts a fixed message and logs the body; an IOException while
            // reading it skips hideProgress.
            Toast.makeText(((SaveProfileClickListener) this.target).profileFragment.getActivity(), "Failed to update profile", 0).show();
            try {
                Log.e("Error response body: ", AppConstants.readErrorBody(response));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        ((SaveProfileClickListener) this.target).profileFragment.hideProgress();
    }

    /**
     * Handles kind 23, the ResetPasswordClickListener's new-password request, reaching the screen
     * through its owner fragment. Success toasts and then replaces the container with
     * SignInFragment without a back-stack entry, so back does not undo this replacement.
     */
    private void handlePasswordResetResponse(Response response) {
        if (response.isSuccessful()) {
            Toast.makeText(((ResetPasswordClickListener) this.target).owner.getActivity(), "Password reset successfully.", 0).show();
            Register user = (Register) response.body();
            FragmentManager supportFragmentManager = ((ResetPasswordClickListener) this.target).owner.requireActivity().getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, new SignInFragment());
            transaction.commit();
            return;
        }
        if (ResponseLogger.logErrorCode(response, new StringBuilder("Error response code: "), System.out) != null) {
            try {
                // Only 4xx replies show the server's detail as a toast; others are logged only.
                if (response.code() / 100 == 4) {
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(response.errorBody().string());
                    Toast.makeText(((ResetPasswordClickListener) this.target).owner.getActivity(), jsonObject.get("detail").getAsString(), 0).show();
                }
                Log.e("Error response body: ", AppConstants.readErrorBody(response));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Handles kind 24 for SendOtpClickListener. A success while the fragment is attached posts a
     * runnable, built from this callback, the response and the selector 18, to the UI thread; a
     * detached fragment drops it. Every reply ends with the activity's skipBackHandling false,
     * unless reading or parsing the error body throws first.
     */
    private void handleSubmitResponse(Response response) {
        if (response.isSuccessful()) {
            if (((SendOtpClickListener) this.target).fragment.isAdded()) {
                ((SendOtpClickListener) this.target).fragment.requireActivity().runOnUiThread(new androidx.appcompat.widget.j_2(this, response, 18));
            }
        } else {
            if (ResponseLogger.logErrorCode(response, new StringBuilder("Error response code: "), System.out) != null) {
                try {
                    // A 500 reply shows a fixed message without parsing. Any other error body must
                    // be JSON with a detail string, or the JSONException is rethrown.
                    if (response.code() == 500) {
                        Toast.makeText(((SendOtpClickListener) this.target).fragment.requireActivity(), "Internal Server Error", 0).show();
                    } else {
                        JSONObject jsonObject = new JSONObject(AppConstants.readErrorBody(response));
                        Toast.makeText(((SendOtpClickListener) this.target).fragment.requireActivity(), jsonObject.getString("detail"), 0).show();
                    }
                    Log.e("Error response body: ", AppConstants.readErrorBody(response));
                } catch (IOException | JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        ((SendOtpClickListener) this.target).fragment.activity.skipBackHandling = false;
    }

    /**
     * Lists event videos for the student's grade. Loading is hidden for every response, and
     * nothing is added when isAdded() does not hold.
     */
    private void handleVideosResponse(Response response) {
        if (response.isSuccessful()) {
            ((AdapterHolder) this.target).eventsLayout.setVisibility(View.VISIBLE);
            // The body is a list of JSON objects, each reparsed through org.json. A missing key
            // (type, name, description, url, start_at, end_at or grade) aborts the whole loop with
            // a RuntimeException, and hideLoading below is then skipped.
            List<JsonObject> dataItems = (List) response.body();
            if (((AdapterHolder) this.target).isAdded()) {
                for (int i = 0; i < dataItems.size(); i++) {
                    try {
                        JSONObject jsonObject = new JSONObject(dataItems.get(i).toString());
                        String type = jsonObject.getString("type");
                        String name = jsonObject.getString("name");
                        String description = jsonObject.getString("description");
                        String streamingUrl = jsonObject.getString("url");
                        String startAt = jsonObject.getString("start_at");
                        String endAt = jsonObject.getString("end_at");
                        int grade = jsonObject.getInt("grade");
                        // Only entries of type video whose grade is the student's grade or 0 are
                        // shown: with a student grade of "7", grade 7 and grade 0 pass and grade 8
                        // is skipped. matches treats the student grade as a pattern and needs a
                        // whole-string match.
                        if (type.matches("video") && (String.valueOf(grade).matches(((AdapterHolder) this.target).grade) || String.valueOf(grade).matches("0"))) {
                            RelativeLayout layout = (RelativeLayout) ((AdapterHolder) this.target).getLayoutInflater().inflate(R.layout.event_videos, ((AdapterHolder) this.target).eventsLayout, false);
                            YouTubePlayerView youTubePlayerView = layout.findViewById(R.id.youtube_player_view);
                            ViewGroup playerContainer = youTubePlayerView;
                            // Every child of the player view except the first is removed, and
                            // custom_ui_ytplayer is inflated into it. The inflated view and the
                            // stream url then go to the VideoPlayerListener.
                            playerContainer.removeViews(1, playerContainer.getChildCount() - 1);
                            View inflate = View.inflate(playerContainer.getContext(), R.layout.custom_ui_ytplayer, playerContainer);
                            VideoPlayerListener playerListener = new VideoPlayerListener(this, inflate, youTubePlayerView, streamingUrl);
                            ViewGroup viewGroup = layout;
                            // Shorts get a taller player.
                            if (description.matches("shorts")) {
                                ViewGroup.LayoutParams layoutParams = youTubePlayerView.getLayoutParams();
                                // The height for shorts is 600 and for other videos 300, each
                                // converted by TypedValue.applyDimension against the display
                                // metrics before it is set.
                                int i1 = (int) TypedValue.applyDimension(1, 600, ((AdapterHolder) this.target).getResources().getDisplayMetrics());
                                layoutParams.height = i1;
                                youTubePlayerView.setLayoutParams(layoutParams);
                            } else {
                                ViewGroup.LayoutParams layoutParams2 = youTubePlayerView.getLayoutParams();
                                int i2 = (int) TypedValue.applyDimension(1, 300, ((AdapterHolder) this.target).getResources().getDisplayMetrics());
                                layoutParams2.height = i2;
                                youTubePlayerView.setLayoutParams(layoutParams2);
                            }
                            PlayerOptionsBuilder optionsBuilder = new PlayerOptionsBuilder();
                            optionsBuilder.put(0, "controls");
                            PlayerOptions playerOptions = new PlayerOptions(optionsBuilder.values);
                            // Automatic initialization is turned off, so the explicit initialize
                            // call below, with the listener and the options built above, is the
                            // one that starts the player.
                            youTubePlayerView.setEnableAutomaticInitialization(false);
                            youTubePlayerView.initialize(playerListener, playerOptions.options);
                            ((AdapterHolder) this.target).eventsLayout.addView(viewGroup);
                        }
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
                // The placeholder depends on eventsLayout's child count, not on how many entries
                // passed the filter; it appears only when the layout has no children at all after
                // the loop.
                if (((AdapterHolder) this.target).eventsLayout.getChildCount() == 0) {
                    ImageView image = new ImageView(((AdapterHolder) this.target).getActivity());
                    image.setImageResource(R.drawable.error);
                    LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams3.gravity = 17;
                    image.setLayoutParams(layoutParams3);
                    float scale2 = ((AdapterHolder) this.target).getResources().getDisplayMetrics().density;
                    // The top margin is 40 scaled by display density, so 80 px at density 2.0. The
                    // same params object is shared by the image and the text.
                    layoutParams3.topMargin = (int) (scale2 * 40.0f);
                    TextView text = new TextView(((AdapterHolder) this.target).getActivity());
                    text.setText("Will be available soon");
                    // The custom typeface is applied only on API 26 and above; older versions keep
                    // the default.
                    if (Build.VERSION.SDK_INT >= 26) {
                        text.setTypeface(FontLoader.getTypeface(((AdapterHolder) this.target).getResources()));
                    }
                    text.setTextSize(16.0f);
                    text.setLayoutParams(layoutParams3);
                    text.setTextColor(((AdapterHolder) this.target).getResources().getColor(R.color.main_blue));
                    ((AdapterHolder) this.target).eventsLayout.addView(image);
                    ((AdapterHolder) this.target).eventsLayout.addView(text);
                }
            }
        } else {
            // Error replies are only logged; loading is still hidden below.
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
     * Handles kind 26 for PerformanceFragment, the list of note courses. courseNames and courseIds
     * are rebuilt in server order, so position i in either list matches item i of the reply. When
     * the fragment is attached, a grid of image tiles and a search field over the same names are
     * set up, the block is added to coursesLayout, and back is enabled again.
     */
    private void handleNotesListResponse(Response response) {
        if (response.isSuccessful()) {
            ((PerformanceFragment) this.target).hideLoading();
            List<Content> dataItems = (List) response.body();
            LayoutInflater mainLayoutInflater2 = ((PerformanceFragment) this.target).inflater;
            LinearLayout mainLayout2 = ((PerformanceFragment) this.target).coursesLayout;
            RelativeLayout mainView = (RelativeLayout) mainLayoutInflater2.inflate(R.layout.library_notes, (ViewGroup) mainLayout2, false);
            ExpandableHeightGridView gridView = mainView.findViewById(R.id.grid_view);
            ArrayList<ImageModel> imageModelArrayList = new ArrayList<>();
            ((PerformanceFragment) this.target).courseNames.clear();
            ((PerformanceFragment) this.target).courseIds.clear();
            for (int i = 0; i < dataItems.size(); i++) {
                System.out.println("Success response get topics: notes response: " + dataItems.get(i).getName());
                ((PerformanceFragment) this.target).courseNames.add(dataItems.get(i).getName());
                ((PerformanceFragment) this.target).courseIds.add(Integer.valueOf(dataItems.get(i).getId()));
                imageModelArrayList.add(new ImageModel(dataItems.get(i).getImageUrl(), dataItems.get(i).getName()));
            }
            if (((PerformanceFragment) this.target).isAdded()) {
                // Grid clicks get a FragmentHolder built with the full list and the selector 2,
                // and picks from the search field get one built with the field and the selector 3.
                gridView.setAdapter(new ImageModelAdapter(((PerformanceFragment) this.target).getActivity(), imageModelArrayList));
                gridView.setExpanded(true);
                gridView.setOnItemClickListener(new FragmentHolder(this, dataItems, 2));
                Log.e("course_list_size -> ", String.valueOf(((PerformanceFragment) this.target).courseNames.size()));
                ArrayAdapter arrayAdapter = new ArrayAdapter(((PerformanceFragment) this.target).getActivity(), android.R.layout.simple_dropdown_item_1line, ((PerformanceFragment) this.target).courseNames);
                AutoCompleteTextView notesSearchView = ((PerformanceFragment) this.target).rootView.findViewById(R.id.search_course);
                // A threshold of 1 makes AutoCompleteTextView offer names after the first typed
                // character.
                notesSearchView.setThreshold(1);
                notesSearchView.setAdapter(arrayAdapter);
                notesSearchView.setOnItemClickListener(new FragmentHolder(this, notesSearchView, 3));
                ((PerformanceFragment) this.target).coursesLayout.addView(mainView);
                ((PerformanceFragment) this.target).activity.backDisabled = false;
            } else {
                ((PerformanceFragment) this.target).hideLoading();
                // When detached, loading is hidden a second time and the activity is asked to show
                // a new PerformanceFragment instead of the list.
                System.out.println("activity is not added");
                ((PerformanceFragment) this.target).activity.backDisabled = false;
                ((PerformanceFragment) this.target).activity.showFragment(new PerformanceFragment());
            }
        } else {
            // A failure to read the error body is rethrown before backDisabled and loading are
            // reset.
            if (ResponseLogger.logErrorCode(response, new StringBuilder("Error response code: "), System.out) != null) {
                try {
                    Log.e("Error response body: ", AppConstants.readErrorBody(response));
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            ((PerformanceFragment) this.target).activity.backDisabled = false;
            ((PerformanceFragment) this.target).hideLoading();
        }
    }

    /**
     * Handles kind 27 for PerformanceInsightsFragment, a table of past exams. An empty list adds
     * the error image and "No data found". Otherwise a header row, made from the item layout with
     * the labels Title, Score and Review, is followed by one row per exam. Every successful reply
     * ends with the overlay removed, isLoading false and back enabled.
     */
    private void handlePerformanceResponse(Response response) {
        if (response.isSuccessful()) {
            List<Exam> dataItems = (List) response.body();
            // If isAdded() does not hold, a fresh PerformanceFragment is shown and the list is ignored.
            if (!((PerformanceInsightsFragment) this.target).isAdded()) {
                ((PerformanceInsightsFragment) this.target).removeProgressOverlay();
                ((PerformanceInsightsFragment) this.target).isLoading = false;
                ((PerformanceInsightsFragment) this.target).activity.backDisabled = false;
                ((PerformanceInsightsFragment) this.target).activity.showFragment(new PerformanceFragment());
                return;
            }
            if (dataItems.size() == 0) {
                ((PerformanceInsightsFragment) this.target).removeProgressOverlay();
                ImageView image = new ImageView(((PerformanceInsightsFragment) this.target).getActivity());
                image.setImageResource(R.drawable.error);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                layoutParams.gravity = 17;
                image.setLayoutParams(layoutParams);
                float scale2 = ((PerformanceInsightsFragment) this.target).getResources().getDisplayMetrics().density;
                layoutParams.topMargin = (int) (scale2 * 40.0f);
                TextView text = new TextView(((PerformanceInsightsFragment) this.target).getActivity());
                text.setText("No data found");
                if (Build.VERSION.SDK_INT >= 26) {
                    text.setTypeface(FontLoader.getTypeface(((PerformanceInsightsFragment) this.target).getResources()));
                }
                text.setTextSize(16.0f);
                text.setLayoutParams(layoutParams);
                text.setTextColor(((PerformanceInsightsFragment) this.target).getResources().getColor(R.color.main_blue));
                ((PerformanceInsightsFragment) this.target).videoPerformanceLayout.addView(image);
                ((PerformanceInsightsFragment) this.target).videoPerformanceLayout.addView(text);
            } else {
                LinearLayout linearLayoutHead = (LinearLayout) ((PerformanceInsightsFragment) this.target).layoutInflater.inflate(R.layout.performace_insight_item, ((PerformanceInsightsFragment) this.target).videoPerformanceLayout, false);
                TextView topicHead = linearLayoutHead.findViewById(R.id.topic_name);
                TextView attemptedHead = linearLayoutHead.findViewById(R.id.topic_attempted);
                TextView levelHead = linearLayoutHead.findViewById(R.id.topic_level);
                topicHead.setText("Title");
                attemptedHead.setText("Score");
                levelHead.setText("Review");
                levelHead.setTextColor(((PerformanceInsightsFragment) this.target).getResources().getColor(R.color.main_blue));
                ((PerformanceInsightsFragment) this.target).videoPerformanceLayout.addView(linearLayoutHead);
                for (int i = 0; i < dataItems.size(); i++) {
                    Exam exam = dataItems.get(i);
                    LinearLayout linearLayout = (LinearLayout) ((PerformanceInsightsFragment) this.target).layoutInflater.inflate(R.layout.performace_insight_item, ((PerformanceInsightsFragment) this.target).videoPerformanceLayout, false);
                    TextView topic = linearLayout.findViewById(R.id.topic_name);
                    TextView level = linearLayout.findViewById(R.id.topic_level);
                    TextView attempt = linearLayout.findViewById(R.id.topic_attempted);
                    attempt.setTextColor(((PerformanceInsightsFragment) this.target).getResources().getColor(R.color.primary));
                    topic.setText(exam.getName());
                    // A zero question count shows "0%" without calling calculatePercentage;
                    // otherwise the value from calculatePercentage is shown with a % suffix.
                    if (exam.getTotalQuestions() != 0) {
                        attempt.setText(String.valueOf(PerformanceInsightsFragment.calculatePercentage(exam.getTotalCorrect(), exam.getTotalQuestions())) + "%");
                    } else {
                        attempt.setText("0%");
                    }
                    // The Score button's height and top margin are set as raw pixel values, 60 and
                    // 10, with no density scaling.
                    level.getLayoutParams().height = 60;
                    ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) level.getLayoutParams();
                    layoutParams2.topMargin = 10;
                    level.setLayoutParams(layoutParams2);
                    level.setBackground(((PerformanceInsightsFragment) this.target).getResources().getDrawable(R.drawable.curvy_rectangle));
                    level.setText("Score");
                    level.setTextColor(((PerformanceInsightsFragment) this.target).getResources().getColor(R.color.white));
                    level.setBackgroundTintList(((PerformanceInsightsFragment) this.target).getResources().getColorStateList(R.color.main_blue));
                    // Each button's view id is its row index, and its listener gets this callback,
                    // the Exam and the selector 23.
                    level.setId(i);
                    level.setOnClickListener(new androidx.appcompat.widget.c_2(this, exam, 23));
                    ((PerformanceInsightsFragment) this.target).videoPerformanceLayout.addView(linearLayout);
                }
            }
            ((PerformanceInsightsFragment) this.target).removeProgressOverlay();
            ((PerformanceInsightsFragment) this.target).isLoading = false;
            ((PerformanceInsightsFragment) this.target).activity.backDisabled = false;
            return;
        }
        // On an error reply the overlay is removed only when logErrorCode returns non-null.
        // isLoading and backDisabled are reset either way, unless reading the body throws.
        if (ResponseLogger.logErrorCode(response, new StringBuilder("Error response code: "), System.out) != null) {
            try {
                Log.e("Error response body: ", AppConstants.readErrorBody(response));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            ((PerformanceInsightsFragment) this.target).removeProgressOverlay();
        }
        ((PerformanceInsightsFragment) this.target).isLoading = false;
        ((PerformanceInsightsFragment) this.target).activity.backDisabled = false;
    }

    /**
     * Handles every kind not listed above, with a KeyRegistrationTask as target. The context of
     * its checker is cast to ProgressController, set active on a successful reply and inactive on
     * any other reply, after the error body is logged; an IOException while reading that body
     * skips the deactivation.
     */
    private void handleAccessResponse(Response response) {
        if (response.isSuccessful()) {
            ((ProgressController) ((KeyRegistrationTask) this.target).checker.context).setActive(true);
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
        ((ProgressController) ((KeyRegistrationTask) this.target).checker.context).setActive(false);
    }

    /**
     * Runs when a call produced no HTTP reply, such as a host-lookup or timeout error, using the
     * same kind numbering as onResponse. Most cases log, inform the user and reset the busy flags
     * that the matching reply branch would reset. Several also replace the screen with
     * ErrorFragment when the message contains "resolve host".
     */
    @Override
    public final void onFailure(Call call, Throwable t) {
        switch (this.kind) {
            case 0:
                // Failures of kind 0 are only logged.
                ResponseLogger.logFailure(t, new StringBuilder("Error failure: "), System.out);
                return;
            case 1:
                // Kinds 1, 3, 4 and 7 are token refreshes; a failure is logged and the activity
                // keeps the tokens it had.
                Log.e("Error refreshing token. Response code: ", String.valueOf(t.getMessage()));
                return;
            case 2:
                // Only failures whose message contains "resolve host" lead to ErrorFragment. Other
                // failures leave the current screen, and reviewLoading is cleared in both cases.
                if (((ExamReviewFragment) this.target).isAdded() && ((ExamReviewFragment) this.target).getActivity() != null && t.getMessage() != null && t.getMessage().contains("resolve host")) {
                    FragmentManager supportFragmentManager = ((ExamReviewFragment) this.target).getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    transaction.replace(R.id.fragment_container, new ErrorFragment());
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
                ((ExamReviewFragment) this.target).reviewActivity.reviewLoading = false;
                return;
            case 3:
                Log.e("Error refreshing token. Response code: ", String.valueOf(t.getMessage()));
                return;
            case 4:
                Log.e("Error refreshing token. Response code: ", String.valueOf(t.getMessage()));
                return;
            case 5:
                // Kind 5 toasts the raw message through requireActivity, which needs the fragment
                // to be attached here, before the isAdded check below.
                Toast.makeText(((LiveExamReviewFragment) this.target).requireActivity(), t.getMessage(), 0).show();
                ((LiveExamReviewFragment) this.target).hostActivity.reviewLoading = false;
                if (((LiveExamReviewFragment) this.target).isAdded() && t.getMessage() != null && t.getMessage().contains("resolve host")) {
                    FragmentManager supportFragmentManager2 = ((LiveExamReviewFragment) this.target).getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction2 = supportFragmentManager2.beginTransaction();
                    transaction2.replace(R.id.fragment_container, new ErrorFragment());
                    transaction2.addToBackStack(null);
                    transaction2.commit();
                }
                ((LiveExamReviewFragment) this.target).hideLoading();
                return;
            case 6:
                ResponseLogger.logFailure(t, new StringBuilder("Error failure notes: "), System.out);
                ((NotesActivity) this.target).requestSent = false;
                ((NotesActivity) this.target).hideProgress();
                // t.getMessage() must be non-null here. Any message containing "host" gets the
                // connection hint, a wider test than the "resolve host" checks in the other cases.
                if (t.getMessage().toString().contains("host")) {
                    Toast.makeText((NotesActivity) this.target, "Please check your internet connection.", 0).show();
                    return;
                }
                return;
            case 7:
                Log.e("Error refreshing token. Response code: ", String.valueOf(t.getMessage()));
                return;
            case 8:
                // Kind 8 reaches ActiveLoginFragment through the target's owner, that owner's
                // target and then its owner. The dialog held in data is hidden rather than
                // dismissed.
                Toast.makeText(((ActiveLoginFragment) ((ApiCallback) ((ClickHandler) ((EventClickListener2) this.target).owner).target).owner).hostActivity, t.getMessage(), 0).show();
                ((Dialog) ((EventClickListener2) this.target).data).hide();
                return;
            case 9:
                ResponseLogger.logFailure(t, new StringBuilder("Error failure: "), System.out);
                // Kind 9 reaches CreateProfileFragment through the target's c field, toasts the
                // message, clears isProcessing and removes the overlay.
                Toast.makeText(((CreateProfileFragment) ((androidx.appcompat.widget.c_2) this.target).c).hostActivity, "Error: " + t.getMessage(), 0).show();
                ((CreateProfileFragment) ((androidx.appcompat.widget.c_2) this.target).c).isProcessing = false;
                ((CreateProfileFragment) ((androidx.appcompat.widget.c_2) this.target).c).removeOverlay();
                return;
            case 10:
                // Kind 10 removes the OtpCallback fragment's overlays and dismisses its dialog;
                // skipBackHandling is left unchanged.
                Log.i("Error failure: ", String.valueOf(t.getMessage()));
                ((OtpCallback) this.target).fragment.removeOverlays();
                ((OtpCallback) this.target).fragment.dialog.dismiss();
                return;
            case 11:
                ResponseLogger.logFailure(t, new StringBuilder("Error failure: "), System.out);
                // Kind 11 reacts only to host-lookup failures, by opening ErrorFragment on the
                // back stack; other failures are only logged.
                if (((ResendOtpClickListener) this.target).fragment.isAdded() && ((ResendOtpClickListener) this.target).fragment.getActivity() != null && t.getMessage() != null && t.getMessage().contains("resolve host")) {
                    FragmentManager supportFragmentManager3 = ((ResendOtpClickListener) this.target).fragment.getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction3 = supportFragmentManager3.beginTransaction();
                    transaction3.replace(R.id.fragment_container, new ErrorFragment());
                    transaction3.addToBackStack(null);
                    transaction3.commit();
                    return;
                }
                return;
            case 12:
                // Kind 12 dismisses the dialog before toasting the message, and has no flag to
                // reset.
                Log.i("Error failure: ", String.valueOf(t.getMessage()));
                ((SubmitClickListener) this.target).fragment.dialog.dismiss();
                Toast.makeText(((SubmitClickListener) this.target).fragment.activity, "Error: " + t.getMessage(), 0).show();
                return;
            case 13:
                // Kind 13 clears the busy flag set in handleCreateProfile, so a later attempt can
                // send the account request again.
                ResponseLogger.logFailure(t, new StringBuilder("Error failure: "), System.out);
                Toast.makeText(((OtpVerificationFragment) this.target).requireActivity(), "Error: " + t.getMessage(), 0).show();
                ((OtpVerificationFragment) this.target).registrationActivity.skipBackHandling = false;
                ((OtpVerificationFragment) this.target).dialog.dismiss();
                return;
            case 14:
                ((GetOtpClickListener) this.target).fragment.isSending = false;
                ((GetOtpClickListener) this.target).fragment.registrationActivity.skipBackHandling = false;
                ResponseLogger.logFailure(t, new StringBuilder("Error failure: "), System.out);
                ((GetOtpClickListener) this.target).fragment.removeOverlays();
                return;
            case 15:
                ((ForgotPasswordClickListener) this.target).fragment.registrationActivity.skipBackHandling = false;
                if (((ForgotPasswordClickListener) this.target).fragment.isAdded() && ((ForgotPasswordClickListener) this.target).fragment.getActivity() != null && t.getMessage() != null && t.getMessage().contains("resolve host")) {
                    FragmentManager supportFragmentManager4 = ((ForgotPasswordClickListener) this.target).fragment.getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction4 = supportFragmentManager4.beginTransaction();
                    transaction4.replace(R.id.fragment_container, new ErrorFragment());
                    transaction4.addToBackStack(null);
                    transaction4.commit();
                }
                Log.i("Error failure: ", "" + t.getMessage());
                ((ForgotPasswordClickListener) this.target).fragment.removeOverlays();
                return;
            case 16:
                // Kind 16 clears skipBackHandling and dismisses quoteDialog, as the error branch
                // of the reply handler does.
                ResponseLogger.logFailure(t, new StringBuilder("Error failure: "), System.out);
                ((SignInClickListener) this.target).fragment.registrationActivity.skipBackHandling = false;
                ((SignInClickListener) this.target).fragment.quoteDialog.dismiss();
                return;
            case 17:
                // Kind 17 hides progress and clears progressShowing, matching the reply handler.
                ResponseLogger.logFailure(t, new StringBuilder("Error failure: "), System.out);
                ((StudentProfileFragment) this.target).hideProgress();
                ((StudentProfileFragment) this.target).progressShowing = false;
                return;
            case 18:
                // Kinds 18 to 21, the four location lists, share this same failure handling.
                ResponseLogger.logFailure(t, new StringBuilder("Error failure: "), System.out);
                ((SelectorClickListener) this.target).fragment.hideProgress();
                ((SelectorClickListener) this.target).fragment.progressShowing = false;
                return;
            case 19:
                ResponseLogger.logFailure(t, new StringBuilder("Error failure: "), System.out);
                ((SelectorClickListener) this.target).fragment.hideProgress();
                ((SelectorClickListener) this.target).fragment.progressShowing = false;
                return;
            case 20:
                ResponseLogger.logFailure(t, new StringBuilder("Error failure: "), System.out);
                ((SelectorClickListener) this.target).fragment.hideProgress();
                ((SelectorClickListener) this.target).fragment.progressShowing = false;
                return;
            case 21:
                ResponseLogger.logFailure(t, new StringBuilder("Error failure: "), System.out);
                ((SelectorClickListener) this.target).fragment.hideProgress();
                ((SelectorClickListener) this.target).fragment.progressShowing = false;
                return;
            case 22:
                // Kind 22 shows the same message as a failed reply and hides progress.
                Toast.makeText(((SaveProfileClickListener) this.target).profileFragment.getActivity(), "Failed to update profile", 0).show();
                Log.e("Error response body: ", String.valueOf(t.getMessage()));
                ((SaveProfileClickListener) this.target).profileFragment.hideProgress();
                return;
            case 23:
                // Kind 23 only logs and toasts; no flag is reset.
                ResponseLogger.logFailure(t, new StringBuilder("Error failure: "), System.out);
                Toast.makeText(((ResetPasswordClickListener) this.target).owner.getActivity(), "Error: " + t.getMessage(), 0).show();
                return;
            case 24:
                // Kind 24 toasts the message and clears the activity's skipBackHandling.
                ResponseLogger.logFailure(t, new StringBuilder("Error failure: "), System.out);
                Toast.makeText(((SendOtpClickListener) this.target).fragment.requireActivity(), "Error: " + t.getMessage(), 0).show();
                ((SendOtpClickListener) this.target).fragment.activity.skipBackHandling = false;
                return;
            case 25:
                // Kind 25 may switch to ErrorFragment and always hides loading afterwards.
                if (((AdapterHolder) this.target).isAdded() && ((AdapterHolder) this.target).getActivity() != null && t.getMessage() != null && t.getMessage().contains("resolve host")) {
                    FragmentManager supportFragmentManager5 = ((AdapterHolder) this.target).getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction5 = supportFragmentManager5.beginTransaction();
                    transaction5.replace(R.id.fragment_container, new ErrorFragment());
                    transaction5.addToBackStack(null);
                    transaction5.commit();
                }
                ((AdapterHolder) this.target).hideLoading();
                return;
            case 26:
                // Kind 26 enables back before the possible ErrorFragment switch and hides loading
                // last.
                ResponseLogger.logFailure(t, new StringBuilder("Error failure: "), System.out);
                ((PerformanceFragment) this.target).activity.backDisabled = false;
                if (((PerformanceFragment) this.target).isAdded() && ((PerformanceFragment) this.target).getActivity() != null && t.getMessage() != null && t.getMessage().contains("resolve host")) {
                    FragmentManager supportFragmentManager6 = ((PerformanceFragment) this.target).getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction6 = supportFragmentManager6.beginTransaction();
                    transaction6.replace(R.id.fragment_container, new ErrorFragment());
                    transaction6.addToBackStack(null);
                    transaction6.commit();
                }
                ((PerformanceFragment) this.target).hideLoading();
                return;
            case 27:
                // Kind 27 resets the overlay, back and isLoading before deciding whether to open
                // ErrorFragment.
                ResponseLogger.logFailure(t, new StringBuilder("Error failure: "), System.out);
                Toast.makeText(((PerformanceInsightsFragment) this.target).getActivity(), t.getMessage(), 0).show();
                ((PerformanceInsightsFragment) this.target).removeProgressOverlay();
                ((PerformanceInsightsFragment) this.target).activity.backDisabled = false;
                ((PerformanceInsightsFragment) this.target).isLoading = false;
                if (((PerformanceInsightsFragment) this.target).isAdded() && ((PerformanceInsightsFragment) this.target).getActivity() != null && t.getMessage() != null && t.getMessage().contains("resolve host")) {
                    FragmentManager supportFragmentManager7 = ((PerformanceInsightsFragment) this.target).getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction7 = supportFragmentManager7.beginTransaction();
                    transaction7.replace(R.id.fragment_container, new ErrorFragment());
                    transaction7.addToBackStack(null);
                    transaction7.commit();
                    return;
                }
                return;
            default:
                // Unlisted kinds mark the KeyRegistrationTask checker's ProgressController
                // inactive, as an error reply does.
                Log.i("Error failure: ", String.valueOf(t.getMessage()));
                ((ProgressController) ((KeyRegistrationTask) this.target).checker.context).setActive(false);
                return;
        }
    }

    /**
     * Called for any HTTP reply; response.isSuccessful() separates 2xx replies from the rest.
     * Kinds 0 to 9 are handled inline, and all others go to the handle methods above.
     */
    @Override
    public final void onResponse(Call call, Response response) {
        // Drawable ids are boxed so that Glide.load receives them as resource ids; kind 5
        // reassigns greetingIcon for a low score.
        Integer infoIcon = R.drawable.info_icon;
        Integer greetingIcon = R.drawable.elephant_celebrating;
        switch (this.kind) {
            case 0:
                // Kind 0 only logs the outcome.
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
                // Kinds 1, 3, 4 and 7 refresh tokens for different activities. The body is turned
                // back into JSON with Gson and read as token and refresh_token, so those keys must
                // match how Refresh_token serializes. The new access token is kept on the
                // activity, and both tokens go to its token store.
                if (response.isSuccessful()) {
                    Refresh_token tokenRefreshResponse = (Refresh_token) response.body();
                    JsonObject accessTokenJson = (JsonObject) new JsonParser().parse(new Gson().toJson(tokenRefreshResponse));
                    ((ExamActivity) this.target).accessToken = accessTokenJson.get("token").getAsString();
                    String newRefreshToken = accessTokenJson.get("refresh_token").getAsString();
                    Log.e("Token refreshed successfully.", "exercise");
                    Log.e("New tokens: ", "received");
                    ((ExamActivity) this.target).tokenManager.updateTokens(((ExamActivity) this.target).accessToken, newRefreshToken);
                    return;
                }
                // On an error reply the body is logged and then parsed as JSON. A read failure at
                // either step is rethrown, and the activity keeps its old tokens.
                try {
                    Log.e("Error refreshing token. Response code: ", AppConstants.readErrorBody(response));
                } catch (IOException e2) {
                    throw new RuntimeException(e2);
                }
                try {
                    JsonObject errorJson = (JsonObject) new JsonParser().parse(ResponseUtils.readErrorBody(response));
                    return;
                } catch (IOException e3) {
                    throw new RuntimeException(e3);
                }
            case 2:
                // Kind 2 fills the exam review: the score line, then one of three image and
                // greeting pairs chosen by ExamReviewFragment.percentage.
                if (response.isSuccessful()) {
                    Exam exam = (Exam) response.body();
                    ExamReviewFragment examReviewFragment = (ExamReviewFragment) this.target;
                    examReviewFragment.tv_attempted.setText(String.valueOf(ExamReviewFragment.percentage(exam.getTotalCorrect(), exam.getTotalQuestions())) + "% Score");
                    // Above 50 gives the celebrating image and congratulations; exactly 50.0 gives
                    // the same image with the good-score text; below 50 gives the info icon with
                    // the better-luck text. The percentage is computed again for each use.
                    if (ExamReviewFragment.percentage(exam.getTotalCorrect(), exam.getTotalQuestions()) > 50.0d) {
                        Glide.with(examReviewFragment.requireActivity()).load(greetingIcon).into(examReviewFragment.iv_elephenta);
                        examReviewFragment.tv_greeting.setText(((ExamReviewFragment) this.target).getString(R.string.congrats_you_have_scored) + " " + String.valueOf(ExamReviewFragment.percentage(exam.getTotalCorrect(), exam.getTotalQuestions())) + "% in the exam");
                    } else if (ExamReviewFragment.percentage(exam.getTotalCorrect(), exam.getTotalQuestions()) == 50.0d) {
                        Glide.with(examReviewFragment.requireActivity()).load(greetingIcon).into(examReviewFragment.iv_elephenta);
                        examReviewFragment.tv_greeting.setText(((ExamReviewFragment) this.target).getString(R.string.good_score) + " " + String.valueOf(ExamReviewFragment.percentage(exam.getTotalCorrect(), exam.getTotalQuestions())) + "% in the exam");
                    } else {
                        Glide.with(examReviewFragment.requireActivity()).load(infoIcon).into(examReviewFragment.iv_elephenta);
                        examReviewFragment.tv_greeting.setText(((ExamReviewFragment) this.target).getString(R.string.better_luck_next_time) + " " + String.valueOf(ExamReviewFragment.percentage(exam.getTotalCorrect(), exam.getTotalQuestions())) + "% in the exam");
                    }
                } else {
                    // Error replies must carry JSON with a detail string for the toast;
                    // reviewLoading is cleared after either branch.
                    try {
                        Log.e("Error response body: " + response.code(), AppConstants.readErrorBody(response));
                        JsonObject jsonObject = (JsonObject) new JsonParser().parse(response.errorBody().string());
                        Toast.makeText(((ExamReviewFragment) this.target).requireActivity(), jsonObject.get("detail").getAsString(), 0).show();
                    } catch (IOException e3) {
                        throw new RuntimeException(e3);
                    }
                }
                ((ExamReviewFragment) this.target).reviewActivity.reviewLoading = false;
                return;
            case 3:
                // Kind 3 does the same refresh for ExerciseActivity, storing the pair through its
                // tokenManager.
                if (response.isSuccessful()) {
                    Refresh_token tokenRefreshResponse3 = (Refresh_token) response.body();
                    JsonObject accessTokenJson3 = (JsonObject) new JsonParser().parse(new Gson().toJson(tokenRefreshResponse3));
                    ((ExerciseActivity) this.target).accessToken = accessTokenJson3.get("token").getAsString();
                    String newRefreshToken3 = accessTokenJson3.get("refresh_token").getAsString();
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
                    JsonObject errorJson3 = (JsonObject) new JsonParser().parse(ResponseUtils.readErrorBody(response));
                    return;
                } catch (IOException e6) {
                    throw new RuntimeException(e6);
                }
            case 4:
                // Kind 4 does the same refresh for LiveExam.
                if (response.isSuccessful()) {
                    Refresh_token tokenRefreshResponse2 = (Refresh_token) response.body();
                    JsonObject accessTokenJson2 = (JsonObject) new JsonParser().parse(new Gson().toJson(tokenRefreshResponse2));
                    ((LiveExam) this.target).accessToken = accessTokenJson2.get("token").getAsString();
                    String newRefreshToken2 = accessTokenJson2.get("refresh_token").getAsString();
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
                    JsonObject errorJson2 = (JsonObject) new JsonParser().parse(ResponseUtils.readErrorBody(response));
                    return;
                } catch (IOException e9) {
                    throw new RuntimeException(e9);
                }
            case 5:
                // Kind 5 fills the live-exam result for LiveExamReviewFragment; a nonzero rank
                // shows score, rank, participants, average and percentile.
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
                        Toast.makeText(((LiveExamReviewFragment) this.target).requireActivity(), "You did not attempt this exam", 0).show();
                        Glide.with(((LiveExamReviewFragment) this.target).requireActivity()).load(infoIcon).into(((LiveExamReviewFragment) this.target).resultImage);
                    } else {
                        ((LiveExamReviewFragment) this.target).scoreProgress.setProgress((int) LiveExamReviewFragment.percentage(exam2.getTotalCorrect(), exam2.getTotalQuestions()));
                        ((LiveExamReviewFragment) this.target).percentText.setText(String.valueOf(LiveExamReviewFragment.percentage(exam2.getTotalCorrect(), exam2.getTotalQuestions())) + "%");
                        ((LiveExamReviewFragment) this.target).rankText.setText("You finished with rank " + String.valueOf(exam2.getRank()));
                        ((LiveExamReviewFragment) this.target).participantsText.setText(String.valueOf(exam2.getTotalParticipants()));
                        ((LiveExamReviewFragment) this.target).averageText.setText(String.valueOf((int) Math.round(exam2.getAverageScore())));
                        ((LiveExamReviewFragment) this.target).percentileText.setText(String.valueOf((int) Math.round(exam2.getPercentile())));
                        // Above 50 percent keeps the celebrating image; 50 or below switches
                        // greetingIcon to the struggling image.
                        if (LiveExamReviewFragment.percentage(exam2.getTotalCorrect(), exam2.getTotalQuestions()) > 50.0d) {
                            Glide.with(((LiveExamReviewFragment) this.target).requireActivity()).load(greetingIcon).into(((LiveExamReviewFragment) this.target).resultImage);
                        } else {
                            greetingIcon = R.drawable.elephant_struggling;
                            Glide.with(((LiveExamReviewFragment) this.target).requireActivity()).load(greetingIcon).into(((LiveExamReviewFragment) this.target).resultImage);
                        }
                    }
                } else {
                    // The error is shown only while isAdded() holds. The flags below are cleared either
                    // way.
                    if (((LiveExamReviewFragment) this.target).isAdded()) {
                        try {
                            Log.e("Error response body: ", AppConstants.readErrorBody(response));
                            // Only a body containing "resolve host" opens ErrorFragment, and only
                            // a 500 gets the server-error toast; the generic try-again toast is
                            // then shown in both cases as well.
                            if (AppConstants.readErrorBody(response).contains("resolve host")) {
                                FragmentManager supportFragmentManager = ((LiveExamReviewFragment) this.target).getActivity().getSupportFragmentManager();
                                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                                transaction.replace(R.id.fragment_container, new ErrorFragment());
                                transaction.addToBackStack(null);
                                transaction.commit();
                            } else if (response.code() == 500) {
                                Toast.makeText(((LiveExamReviewFragment) this.target).getActivity(), "Internal server error", 0).show();
                            }
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                        Toast.makeText(((LiveExamReviewFragment) this.target).requireActivity(), "Something went wrong. Try again later.", 0).show();
                    }
                }
                ((LiveExamReviewFragment) this.target).hostActivity.reviewLoading = false;
                ((LiveExamReviewFragment) this.target).hideLoading();
                return;
            case 6:
                if (response.isSuccessful()) {
                    // Kind 6 handles the notes request of NotesActivity; the body is a JsonObject
                    // with url and key strings.
                    JsonObject res = (JsonObject) response.body();
                    ((NotesActivity) this.target).requestSent = false;
                    // The "url" value goes to tempData and the "key" value to encryptedKey. The key
                    // is decoded into aesKey before the download starts.
                    try {
                        ((NotesActivity) this.target).tempData = res.get("url").getAsString();
                        ((NotesActivity) this.target).encryptedKey = res.get("key").getAsString();
                        ((NotesActivity) this.target).aesKey = CryptoUtils.decodeKey(((NotesActivity) this.target).encryptedKey);
                        // Encrypted notes are downloaded to a file and shown in the matching viewer.
                        if (((NotesActivity) this.target).tempData.contains("enc")) {
                            // The viewer is chosen by substring checks on the whole url, with html
                            // checked before pdf, so a url containing both uses the web view. An
                            // encrypted url with neither only gets a toast.
                            if (((NotesActivity) this.target).tempData.contains("html")) {
                                ((NotesActivity) this.target).webView.setVisibility(View.VISIBLE);
                                ((NotesActivity) this.target).encryptedFileName = String.valueOf(((NotesActivity) this.target).exerciseId) + ".html.enc";
                                ((NotesActivity) this.target).decryptedFileName = "temp_decrypted1.html";
                            } else if (((NotesActivity) this.target).tempData.contains("pdf")) {
                                ((NotesActivity) this.target).pdfView.setVisibility(View.VISIBLE);
                                ((NotesActivity) this.target).encryptedFileName = String.valueOf(((NotesActivity) this.target).exerciseId) + ".pdf.enc";
                                ((NotesActivity) this.target).decryptedFileName = "temp_decrypted1.pdf";
                            } else {
                                Toast.makeText((NotesActivity) this.target, "File can not be opened.", 0).show();
                            }
                        } else if (((NotesActivity) this.target).tempData.contains("html")) {
                            ((NotesActivity) this.target).webView.loadUrl(((NotesActivity) this.target).tempData);
                        }
                        // The download task starts with the url in every branch above, including
                        // the one that toasts that the file can not be opened.
                        new NotesDownloadTask((NotesActivity) this.target).execute(new String[]{res.get("url").getAsString()});
                        return;
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
                ((NotesActivity) this.target).hideProgress();
                ((NotesActivity) this.target).requestSent = false;
                System.out.println("Error response code notes: " + response.code());
                // A 500 reply closes the activity and toasts. Other error bodies are logged and
                // matched on "host" or "not found" for a hint.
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
                // Kind 7 is the ReviewActivity refresh; it saves both tokens through
                // sessionStore.saveTokens.
                if (response.isSuccessful()) {
                    Refresh_token tokenRefreshResponse22 = (Refresh_token) response.body();
                    JsonObject accessTokenJson22 = (JsonObject) new JsonParser().parse(new Gson().toJson(tokenRefreshResponse22));
                    ((ReviewActivity) this.target).accessToken = accessTokenJson22.get("token").getAsString();
                    String newRefreshToken22 = accessTokenJson22.get("refresh_token").getAsString();
                    Log.e("Token refreshed successfully.", "token refresher");
                    Log.e("New tokens: ", "received");
                    ((ReviewActivity) this.target).sessionStore.saveTokens(((ReviewActivity) this.target).accessToken, newRefreshToken22);
                    return;
                }
                try {
                    Log.e("Error refreshing token. Response code: ", AppConstants.readErrorBody(response));
                } catch (IOException ie) {
                    throw new RuntimeException(ie);
                }
                try {
                    JsonObject errorJson22 = (JsonObject) new JsonParser().parse(ResponseUtils.readErrorBody(response));
                    return;
                } catch (IOException ie2) {
                    throw new RuntimeException(ie2);
                }
            case 8:
                // Kind 8 deletes a saved account from ActiveLoginFragment. On success the dialog
                // is dismissed and the row is removed from both accountLayout and accountItems.
                if (response.isSuccessful()) {
                    ((Dialog) ((EventClickListener2) this.target).data).dismiss();
                    ClickHandler radioButtonAdapter2 = (ClickHandler) ((EventClickListener2) this.target).owner;
                    Toast.makeText(((ActiveLoginFragment) ((ApiCallback) radioButtonAdapter2.target).owner).hostActivity, "Account deleted successfully", 0).show();
                    ((ActiveLoginFragment) ((ApiCallback) radioButtonAdapter2.target).owner).accountLayout.removeViewAt(((ActiveLoginFragment) ((ApiCallback) radioButtonAdapter2.target).owner).accountItems.indexOf(Integer.valueOf(((EventClickListener2) this.target).eventId)) + 1);
                    ((ActiveLoginFragment) ((ApiCallback) radioButtonAdapter2.target).owner).accountItems.remove(((ActiveLoginFragment) ((ApiCallback) radioButtonAdapter2.target).owner).accountItems.indexOf(Integer.valueOf(((EventClickListener2) this.target).eventId)));
                    return;
                }
                System.out.println("Error response code: " + response.code());
                ((Dialog) ((EventClickListener2) this.target).data).dismiss();
                if (response.errorBody() != null) {
                    try {
                        // A 5xx code gives "Server is down"; other error bodies are logged and
                        // shown raw in the toast.
                        if (response.code() / 100 == 5) {
                            Toast.makeText(((ActiveLoginFragment) ((ApiCallback) ((ClickHandler) ((EventClickListener2) this.target).owner).target).owner).hostActivity, "Server is down", 0).show();
                        } else {
                            Log.e("Error response body: ", AppConstants.readErrorBody(response));
                            Toast.makeText(((ActiveLoginFragment) ((ApiCallback) ((ClickHandler) ((EventClickListener2) this.target).owner).target).owner).hostActivity, ResponseUtils.readErrorBody(response), 0).show();
                        }
                        return;
                    } catch (IOException e2) {
                        throw new RuntimeException(e2);
                    }
                } else {
                    return;
                }
            case 9:
                // Kind 9 is the CreateProfileFragment path of account creation. It saves the
                // tokens through profileHelper, rewrites the stored student when attached, queues
                // the same six repository tasks and opens the dashboard.
                if (response.isSuccessful()) {
                    Register user = (Register) response.body();
                    ((CreateProfileFragment) ((androidx.appcompat.widget.c_2) this.target).c).profileHelper.saveTokens(user.getToken(), user.getRefreshToken());
                    if (((CreateProfileFragment) ((androidx.appcompat.widget.c_2) this.target).c).isAdded()) {
                        UserSession.reset(((CreateProfileFragment) ((androidx.appcompat.widget.c_2) this.target).c).getActivity());
                        // The fifth argument is selectedClassIndex, where kind 13 passes a fixed
                        // value, and the class is the second word of the class text.
                        UserSession.saveStudent(((CreateProfileFragment) ((androidx.appcompat.widget.c_2) this.target).c).getActivity(), user.getStudentId(), user.getFirstName() + " " + user.getLastName(), ((CreateProfileFragment) ((androidx.appcompat.widget.c_2) this.target).c).studentClassText.getText().toString().split(" ")[1], ((CreateProfileFragment) ((androidx.appcompat.widget.c_2) this.target).c).selectedClassIndex, ((CreateProfileFragment) ((androidx.appcompat.widget.c_2) this.target).c).studentBoardText.getText().toString(), 0);
                    }
                    CategoryRepository2 categoryRepository = ((CreateProfileFragment) ((androidx.appcompat.widget.c_2) this.target).c).registrationRepository;
                    androidx.activity.j_2 deleteCategories = new androidx.activity.j_2(28, categoryRepository);
                    categoryRepository.executor.execute(deleteCategories);
                    CourseRepository courseRepository = ((CreateProfileFragment) ((androidx.appcompat.widget.c_2) this.target).c).userRepository;
                    androidx.activity.j_2 deleteCourseTask2 = new androidx.activity.j_2(26, courseRepository);
                    courseRepository.executor.execute(deleteCourseTask2);
                    TopicRepository topicRepository = ((CreateProfileFragment) ((androidx.appcompat.widget.c_2) this.target).c).sessionRepository;
                    BuyNowClickListener topics = new BuyNowClickListener(0, topicRepository);
                    topicRepository.executor.execute(topics);
                    ItemRepository itemRepository = ((CreateProfileFragment) ((androidx.appcompat.widget.c_2) this.target).c).memoryRepository;
                    androidx.activity.j_2 deleteItems = new androidx.activity.j_2(27, itemRepository);
                    itemRepository.executor.execute(deleteItems);
                    MyCourseRepository myCourseRepository = ((CreateProfileFragment) ((androidx.appcompat.widget.c_2) this.target).c).remoteRepository;
                    androidx.activity.j_2 deleteMyCourseTask2 = new androidx.activity.j_2(29, myCourseRepository);
                    myCourseRepository.executor.execute(deleteMyCourseTask2);
                    CategoryRepository cacheRepository = ((CreateProfileFragment) ((androidx.appcompat.widget.c_2) this.target).c).cacheRepository;
                    androidx.activity.j_2 deleteCacheTask2 = new androidx.activity.j_2(25, cacheRepository);
                    cacheRepository.executor.execute(deleteCacheTask2);
                    ((CreateProfileFragment) ((androidx.appcompat.widget.c_2) this.target).c).isProcessing = false;
                    Intent iin = new Intent(((CreateProfileFragment) ((androidx.appcompat.widget.c_2) this.target).c).hostActivity, DashboardActivity.class);
                    iin.putExtra("new", "new");
                    iin.addFlags(335577088);
                    ((CreateProfileFragment) ((androidx.appcompat.widget.c_2) this.target).c).startActivity(iin);
                } else {
                    // Error replies toast the JSON detail and clear isProcessing. The overlay is
                    // removed for every reply, unless reading or parsing the body throws.
                    if (response.errorBody() != null) {
                        try {
                            JSONObject jsonObject2 = new JSONObject(AppConstants.readErrorBody(response));
                            Toast.makeText(((CreateProfileFragment) ((androidx.appcompat.widget.c_2) this.target).c).hostActivity, jsonObject2.getString("detail"), 0).show();
                            Log.e("Error response body: ", AppConstants.readErrorBody(response));
                        } catch (IOException e11) {
                            throw new RuntimeException(e11);
                        } catch (JSONException e12) {
                            throw new RuntimeException(e12);
                        }
                    }
                    ((CreateProfileFragment) ((androidx.appcompat.widget.c_2) this.target).c).isProcessing = false;
                }
                ((CreateProfileFragment) ((androidx.appcompat.widget.c_2) this.target).c).removeOverlay();
                return;
            // Kinds 10 to 27 and all other values are routed to their handle methods; onFailure
            // handles the matching failures.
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
