/*
 * Receives the reply to the profile update that ProfileUpdateClickListener sends for a grade
 * picked in a dialog. On a successful status while the ExploreFragment is attached, it shows the
 * picked text in the Grade label and stores the grade number in preferences. It then hides the
 * dialog, reloads categories and subscribes to a per-class messaging topic. Error statuses and
 * transport failures show a toast and log the cause. Both onResponse and onFailure end by removing
 * the fragment's progress and blocker views and clearing isLoading.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.api.callback.TopicSubscriptionListener;
import session.UserSession;
import network.ResponseUtils;

import com.sysavex.b2c.API.Models.Register;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ProfileUpdateCallback implements Callback {
    public final ProfileUpdateClickListener listener;
    /**
     * The tapped TextView; its text must have the form word, space, number, such as "Class 9".
     */
    public final View view;

    @Override
    public final void onResponse(Call call, Response response) {
        SharedPreferences.Editor editor;
        if (response.isSuccessful()) {
            // The screen updates only when isAdded() on the owner returns true; otherwise a successful
            // reply leads only to the progress cleanup below.
            if (((ExploreFragment)this.listener.host.owner).isAdded()) {
                Register register = (Register)response.body();
                TextView classLabel = ((ExploreFragment)this.listener.host.owner).Grade;
                TextView selectedView = (TextView)this.view;
                classLabel.setText(selectedView.getText().toString());
                Context context = ((ExploreFragment)this.listener.host.owner).requireActivity();
                // The second space-separated word is stored, so "Class 9" gives "9".
                String selectedClass = selectedView.getText().toString().split(" ")[1];
                // Mode 0 is Context.MODE_PRIVATE; apply writes the change in the background.
                editor = context.getSharedPreferences("student_profile", 0).edit();
                editor.putString("class", selectedClass);
                editor.apply();
                this.listener.dialog.hide();
                ExploreFragment owner = (ExploreFragment)this.listener.host.owner;
                // The category reload and the topic name use UserSession's grade, not the class
                // just read from the view; that grade text must parse as an int.
                owner.fetchCategories(Integer.parseInt((String) UserSession.get(owner.requireActivity()).grade));
                String topic = "class_" + (String)UserSession.get(((ExploreFragment)this.listener.host.owner).requireActivity()).grade;
                FirebaseMessaging messaging = FirebaseMessaging.getInstance();
                // The topic is "class_" plus that grade, such as "class_9";
                // TopicSubscriptionListener with 1 receives the outcome.
                messaging.subscribeToTopic(topic).addOnCompleteListener(new TopicSubscriptionListener(topic, 1));
            }
        } else {
            // Covers replies with a non-2xx status; transport failures go to onFailure instead.
            Toast.makeText(((ExploreFragment)this.listener.host.owner).getActivity(), "Failed to update profile", Toast.LENGTH_SHORT).show();

            try {
                // An IOException from ResponseUtils.readErrorBody is rethrown unchecked, which
                // ends onResponse before hideProgress runs.
                Log.e("Error response body: ", ResponseUtils.readErrorBody(response));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        // Runs for both successful and unsuccessful responses.
        hideProgress();
    }

    /** Removes the progress and blocker views and resets isLoading so the next tap can show them again. */
    private void hideProgress() {
        ExploreFragment owner = (ExploreFragment)this.listener.host.owner;
        // contentRoot must be a ViewGroup; removing a view that is not its child does nothing.
        ViewGroup root = (ViewGroup)owner.contentRoot;
        root.removeView(owner.progressView);
        root.removeView(owner.blockerView);
        owner.isLoading = false;
    }

    @Override
    public final void onFailure(Call call, Throwable e) {
        Toast.makeText((((ExploreFragment)this.listener.host.owner)).getActivity(), "Failed to update profile", Toast.LENGTH_SHORT).show();
        // String.valueOf lets a throwable with no message still be logged, as "null".
        Log.e("Error response body: ", String.valueOf(e.getMessage()));
        hideProgress();
    }

    public ProfileUpdateCallback(ProfileUpdateClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }
}
