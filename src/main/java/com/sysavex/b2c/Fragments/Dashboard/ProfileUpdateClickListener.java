/*
 * Handles a tap on a grade option in a dialog. It shows ExploreFragment's progress overlay unless
 * a load is already running, and builds an authenticated API client. It then sends the session's
 * name, board and avatar, with the tapped grade, to one of two profile endpoints. The reply goes
 * to ProfileUpdateCallback, which gets this listener, for its dialog and host, and the tapped
 * view, for its text.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import okhttp3.OkHttpClient;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
import network.RetrofitClient;
import session.UserSession;

import com.sysavex.b2c.API.Models.Register;
import com.sysavex.b2c.API.Models.UserProfile;

import retrofit2.Call;
import common.AppConstants;

public final class ProfileUpdateClickListener implements View.OnClickListener {
    /**
     * Its owner is cast to ExploreFragment throughout this class.
     */
    public final ExploreClickListener host;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        Call call;
        ExploreFragment owner = (ExploreFragment)this.host.owner;
        // isLoading is set before ExploreRunnable 0 is posted to the UI thread, so a second tap
        // during a load does not post another.
        if (!owner.isLoading) {
            owner.isLoading = true;
            owner.requireActivity().runOnUiThread(new ExploreRunnable(0, owner));
        }

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.authenticator(new TokenAuthenticator(((ExploreFragment)this.host.owner).getActivity()));
        ApiService apiService = (ApiService) RetrofitClient.create(RetrofitClient.builderWithClient(AppConstants.BASE_URL, clientBuilder.build()), ApiService.class);
        Register register = new Register();
        UserProfile profile = new UserProfile();
        // The name is split on spaces: a single word gives an empty last name, and with three or
        // more words only the first two are sent.
        String[] nameParts = ((String)UserSession.get(((ExploreFragment)this.host.owner).requireActivity()).name).split(" ");
        String firstName;
        String lastName;
        if (nameParts.length > 1) {
            firstName = nameParts[0];
            lastName = nameParts[1];
        } else {
            firstName = nameParts[0];
            lastName = "";
        }

        // A nonzero schoolId updates that account through updateStudentProfile; zero sends a
        // UserProfile through updateStudent.
        if (UserSession.get(((ExploreFragment)this.host.owner).requireActivity()).schoolId != 0) {
            // The grade is the tapped text's second word as an int, so "Class 10" gives 10; text
            // without a numeric second word throws.
            register.update_student_account(firstName, lastName, (String)UserSession.get(((ExploreFragment)this.host.owner).requireActivity()).board, Integer.parseInt(((TextView)view).getText().toString().split(" ")[1]), UserSession.get(((ExploreFragment)this.host.owner).requireActivity()).avatarId, UserSession.get(((ExploreFragment)this.host.owner).requireActivity()).schoolId);
            // The Authorization value is "Bearer " followed by the access token from the owner's
            // DATA.
            call = apiService.updateStudentProfile("Bearer " + ((ExploreFragment)this.host.owner).DATA.getAccessToken(), "YOUR_VENDOR_ID", register);
        } else {
            profile.setProfile(firstName, lastName, (String)UserSession.get(((ExploreFragment)this.host.owner).requireActivity()).board, Integer.parseInt(((TextView)view).getText().toString().split(" ")[1]), UserSession.get(((ExploreFragment)this.host.owner).requireActivity()).avatarId);
            call = apiService.updateStudent("Bearer " + ((ExploreFragment)this.host.owner).DATA.getAccessToken(), "YOUR_VENDOR_ID", profile);
        }

        // enqueue returns at once; ProfileUpdateCallback runs when the reply or a failure arrives.
        call.enqueue(new ProfileUpdateCallback(this, view));
    }

    public ProfileUpdateClickListener(ExploreClickListener host, Dialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }
}
