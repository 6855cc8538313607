/*
 * Save handler for StudentProfileFragment. It stops until a school is chosen, then shows the
 * fragment's progress overlay. It then sends an authenticated profile update built from the
 * on-screen name, board and class and the fragment's avatar and school ids. ApiResponseCallback
 * handles the result with mode 22.
 */
package app.network.callbacks;

import android.view.View;
import android.widget.Toast;

import app.api.callback.ApiResponseCallback;
import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;

import com.sysavex.b2c.API.Models.Register;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import network.RetrofitClient;
import common.AppConstants;

public final class SaveProfileClickListener implements View.OnClickListener {
    public final StudentProfileFragment profileFragment;

    public SaveProfileClickListener(StudentProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public final void onClick(View view) {
        StudentProfileFragment fragment = this.profileFragment;
        // schoolId stays at its initial -1 until a school is chosen. In that case only a toast
        // appears, with no overlay and no request.
        if (fragment.schoolId == -1) {
            Toast.makeText(fragment.getActivity(), "Please select school", Toast.LENGTH_SHORT).show();
        } else {
            fragment.showProgress();
            okhttp3.OkHttpClient.Builder clientBuilder = new okhttp3.OkHttpClient.Builder();
            // Same 401-retry client setup as the fragment's own service, rebuilt on each save.
            clientBuilder.authenticator(new TokenAuthenticator(fragment.getActivity()));
            okhttp3.OkHttpClient okHttpClient = clientBuilder.build();

            String BASE_URL1 = AppConstants.BASE_URL;
            Retrofit.Builder retrofit1 = RetrofitClient.builderWithClient(BASE_URL1, okHttpClient);
            ApiService apiService = RetrofitClient.createService(retrofit1, ApiService.class);
            // The token is read from TokenManager at click time, so a refreshed token is picked
            // up.
            String authorizationHeader = "Bearer " + fragment.sessionManager.getAccessToken();
            Register register = new Register();

            String fname = "";
            String lname = "";
            String board = "";
            String cls = "";
            // The name is split on single spaces, e.g. "a b c" gives first name "a" and last name
            // "b", and "c" is dropped. A one-word name becomes the first name with an empty last
            // name.
            if (fragment.nameView.getText().toString().split(" ").length > 1) {
                fname = fragment.nameView.getText().toString().split(" ")[0];
                lname = fragment.nameView.getText().toString().split(" ")[1];
                board = fragment.boardView.getText().toString();
                // The class text is expected in the "Class N" form that StudentProfileFragment
                // sets, so word 1 is the number, e.g. "Class 7" gives "7".
                cls = fragment.classView.getText().toString().split(" ")[1];
            } else {
                fname = fragment.nameView.getText().toString();
                lname = "";
                board = fragment.boardView.getText().toString();
                cls = fragment.classView.getText().toString().split(" ")[1];
            }
            // parseInt throws NumberFormatException when that second word is not a number, and
            // nothing here catches it.
            register.update_student_account(fname, lname, board, Integer.parseInt(cls), fragment.avatarId, fragment.schoolId);
            Call<Register> call1 = apiService.updateStudentProfile(authorizationHeader, "1220300089", register);
            call1.enqueue(new ApiResponseCallback(22, this));
        }
    }
}
