/*
 * Shows a course's chapters and a start-test button: onCreateView inflates the layout, creates the
 * topic repository and token store, requests the topics for the course given in the arguments,
 * hides the activity's bottom navigation and wires the close and start-test buttons.
 * StartTestClickListener later reads courseId, lessons, databaseHelper and loadRequested from this
 * fragment.
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.auth.TokenManager;

import com.sysavex.b2c.R;
import com.sysavex.b2c.Repository.TopicRepository;

import java.util.ArrayList;
import common.AppConstants;

public class CourseLessonFragment extends Fragment {
    public View emptyView;
    public FrameLayout closeButton;

    public LinearLayout chapterContainer;
    public Button startTestButton;

    public View rootView;

    public int courseId;
    /**
     * Sent with the mock test request built in StartTestClickListener.
     */
    public final ArrayList lessons = new ArrayList();

    public TopicRepository courseRepository;
    public TokenManager databaseHelper;
    public View footerView;
    public View headerView;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle bundle2 = getArguments();
        if (bundle2 != null) {
            bundle2.getString("param1");
            bundle2.getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootview = layoutInflater.inflate(R.layout.fragment_select_lesson, viewGroup, false);
        this.rootView = rootview;

        this.courseRepository = new TopicRepository(requireActivity());
        this.databaseHelper = new TokenManager((Context) requireActivity());

        this.chapterContainer = rootView.findViewById(R.id.chapter_container);
        this.startTestButton = rootview.findViewById(R.id.btn_start_test);
        this.closeButton = rootview.findViewById(R.id.frame_close);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getInt returns 0 when course_id is absent, so a bundle without that key loads
            // topics for course 0, while no bundle at all falls back to course 1.
            this.courseId = arguments.getInt("course_id");

            courseRepository.loadTopics(this.courseId, AppConstants.BASE_URL + "service/cms/api/v1/topic/", new CourseListCallback(2, this));
        } else
        courseRepository.loadTopics(
                1, AppConstants.BASE_URL + "service/cms/api/v1/topic/", new CourseListCallback(2, this));

        View bottomNav = requireActivity().findViewById(R.id.bottomNavigationView);
        // 8 is View.GONE, so the activity's navigation bar is hidden and takes no space.
        bottomNav.setVisibility(8);

        this.closeButton.setOnClickListener(new NavigationClickListener2(6, this));
        this.startTestButton.setOnClickListener(new StartTestClickListener(this));

        return this.rootView;
    }

    /**
     * Set by StartTestClickListener on its first click so the UI task it posts runs at most once
     * per fragment instance.
     */
    public boolean loadRequested = false;
}
