/*
 * Handles clicks on a course page's buttons, chosen by action: 0 is the main course button, 1
 * opens the shopping cart, and any other value goes back. The main button enrolls the user in a
 * free course they lack, opens the course when host.hasAccess is true, and otherwise starts a
 * purchase with host.pendingTitle. Enrollment shares state with EnrollmentCallback.
 * exploreActivity.loaded and host.overlayShown guard against repeat requests and repeat overlays,
 * and the callback clears loaded and calls host.removeProgressOverlay when the request ends.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.api.callback.ApiService;
import app.api.callback.TokenAuthenticator;
import okhttp3.OkHttpClient;
import utils.LogUtils;
import network.RetrofitClient;

import com.sysavex.b2c.Activities.ExploreCourse;
import com.sysavex.b2c.Activities.MyCourse;
import com.sysavex.b2c.R;
import common.AppConstants;

public final class CourseButtonClickListener implements View.OnClickListener {
    public final int action;
    public final TryCourseFragment host;

    public CourseButtonClickListener(TryCourseFragment host, int action) {

        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch(this.action){
            case 0:



                // Free courses without access take the enrollment path. A free course with access
                // and every paid course fall through to the checks below.
                if(host.isFree && !host.hasAccess){


                    int courseId = host.courseId;


                    // Taps are ignored while a free enrollment is already in flight.
                    if (!host.exploreActivity.loaded) {

                        // The spinner and a transparent full-screen view are added on top of the
                        // activity's root view. This happens at most once while overlayShown stays
                        // true.
                        if (!host.overlayShown) {
                            host.overlayShown = true;
                            host.progressBar = (ViewGroup) host.getLayoutInflater().inflate(R.layout.progress_bar, (ViewGroup) null);
                            ViewGroup contentRootView = (ViewGroup) host.getActivity().findViewById(android.R.id.content).getRootView();
                            contentRootView.addView(host.progressBar);

                            host.progressOverlay = new View(host.getActivity());

                            LogUtils.setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, host.progressOverlay);
                            host.progressOverlay.setBackgroundColor(Color.TRANSPARENT);

                            host.progressOverlay.setClickable(true); // This prevents interaction with underlying views
                            contentRootView.addView(host.progressOverlay);
                        }

                        ExploreCourse activity = host.exploreActivity;
                        // loaded is set before the request is queued, so a second tap while the
                        // request is in flight does nothing. EnrollmentCallback resets it on
                        // success, error and failure alike.
                        activity.loaded = true;

                        // A new client with a TokenAuthenticator is built for each enrollment. The
                        // reply goes to EnrollmentCallback with action 1, which takes its
                        // enrollment branch.
                        OkHttpClient.Builder builder = new OkHttpClient.Builder();
                        builder.authenticator(new TokenAuthenticator(host.getActivity()));

                        ((ApiService) LogUtils.createService(
                                RetrofitClient.buildRetrofit(AppConstants.BASE_URL, builder.build()),
                                ApiService.class))
                                .enrollFreeCourse("Bearer " + host.session.getAccessToken(), "1220300089", courseId)
                                .enqueue(new EnrollmentCallback(host,1));

                    }
                }


               else if(host.hasAccess) {
                    // The MyCourse screen receives the host's title, course id and download
                    // permission as extras.
                    Intent intent = new Intent(host.getActivity(), MyCourse.class);
                    intent.putExtra("title", host.title);
                    intent.putExtra("course_id", host.courseId);
                    intent.putExtra("can_download", host.canDownload);
                    host.startActivity(intent);
                }
               else
                    host.accessChecker.launchPurchase(host.pendingTitle);

                break;
            case 1:

                // The cart opens for this course with caller set to course_frag.
                androidx.fragment.app.Fragment targetFragment = new ShoppingCartFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("course_id",host.courseId);
                bundle.putString("caller","course_frag");
                targetFragment.setArguments(bundle);

                FragmentManager fragmentManager = host.getParentFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.fragment_container, targetFragment);
                // Unlike the catalog page's course link, this replacement is added to the back
                // stack, so popping it returns to this course page.
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            default:


                // Any action other than 0 and 1 goes back.
                host.requireActivity().onBackPressed();

                break;
        }
    }
}
