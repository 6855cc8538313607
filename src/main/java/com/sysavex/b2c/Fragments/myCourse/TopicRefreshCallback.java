/*
 * Serves LibraryModeFragment's topic loading in three roles, picked by type. As the
 * swipe-to-refresh listener (type 0), its onRefresh asks TopicRepository for the course topics
 * with a new type-1 callback. A type-1 success stops the spinner and swaps in a fresh
 * LibraryModeFragment with the same title and course id; a type-1 error only stops the spinner.
 * Other types, such as the type 2 used for the first topic load, hand the response text to a
 * LessonContentTask on the UI thread.
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sysavex.b2c.R;
import com.sysavex.b2c.Repository.TopicCallback;

import refresh.RequestCallback;
import common.AppConstants;

public final class TopicRefreshCallback implements RequestCallback, TopicCallback {

    /**
     * Chooses the branch in onSuccess and onError; onRefresh ignores it.
     */
    public final int type;

    public final LibraryModeFragment fragment;

    public TopicRefreshCallback(LibraryModeFragment libraryModeFragment, int type) {
        this.type = type;
        this.fragment = libraryModeFragment;
    }

    @Override
    public final void onError(Throwable throwable) {
        // Only the refresh path has a spinner to stop, so errors of other types are dropped.
        switch (this.type) {
            case 1:
                fragment.swipeRefresh.setRefreshing(false);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onSuccess(String str) {
        int type = this.type;
        LibraryModeFragment libraryModeFragment = this.fragment;
        switch (type) {
            case 1:
                // Result of a pull-to-refresh: reload the course screen
                libraryModeFragment.swipeRefresh.setRefreshing(false);
                // A new instance rebuilds the whole screen, and its onCreateView reissues the item
                // and topic requests.
                Fragment courseFragment = new LibraryModeFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", LibraryModeFragment.courseTitle);
                bundle.putInt("course_id", libraryModeFragment.courseId);
                courseFragment.setArguments(bundle);
                FragmentManager fragmentManager = libraryModeFragment.requireActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // There is no addToBackStack, so back does not return to the replaced copy.
                transaction.replace(R.id.fragment_container, courseFragment);
                transaction.commit();
                System.out.println("refresh course data " + str.toString());
                return;
            default:
                // Other types post the result to the UI thread through DispatchRunnable mode 4,
                // and only while isAdded() holds on the fragment.
                if (libraryModeFragment.isAdded()) {
                    libraryModeFragment.requireActivity().runOnUiThread(new LessonContentTask(this, str, 4));
                }
                return;
        }
    }

    @Override
    public final void onRefresh() {
        LibraryModeFragment libraryModeFragment = this.fragment;
        // Type 1 makes the answer take the reload branch in onSuccess and onError.
        libraryModeFragment.topicRepository.fetchTopics(libraryModeFragment.courseId, AppConstants.BASE_URL + "service/cms/api/v1/topic/", new TopicRefreshCallback(libraryModeFragment, 1));
    }
}
