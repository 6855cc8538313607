/*
 * Receives the results of topic and item requests made for a VideoLibraryFragment and turns each
 * into UI work, with the mode number choosing the branch. Mode 0 builds the lesson rows through
 * LessonListPopulator, and mode 1 hands the content to LessonContentTask. Mode 3 is started by
 * onRefresh and rebuilds the screen with a fresh VideoLibraryFragment. Every other mode also goes
 * to LessonContentTask. The activity's isLoading flag is shared with the fragment: onRefresh sets
 * it, and every onError branch and the mode 3 success clear it.
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sysavex.b2c.R;
import com.sysavex.b2c.Repository.ItemCallback;

import callbacks.RequestCallback;
import database.AppDatabaseHelper;
import common.AppConstants;

public final class CourseDataCallback implements ItemCallback, RequestCallback {
    /**
     * Fixed for each instance, so one callback object serves one kind of request; onRefresh
     * creates a new instance with mode 3 rather than changing this one.
     */
    public final int mode;
    public final VideoLibraryFragment fragment;

    public CourseDataCallback(final VideoLibraryFragment fragment, int mode) {

        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final String content) {


        switch (mode) {
            case 0:
                // requireActivity throws when the fragment is detached, so a response that arrives
                // after the user has left the screen is dropped here.
                if (!fragment.isAdded()) {
                    return;
                }

                // Opened with the same number 4 that LessonDownloadFragment uses for its
                // downloadStore, so the populator reads the same per-item rows.
                final AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(fragment.requireActivity(), 4);
                fragment.requireActivity().runOnUiThread(new LessonListPopulator(this, content, appDatabaseHelper));
                break;
            case 1:
                if (!fragment.isAdded()) {
                    return;
                }
                // Perform UI-related operations on the main thread
                fragment.requireActivity().runOnUiThread(new LessonContentTask(this, content, 2));
                break;

                // For a refresh result the content is not parsed. The current topic name, title,
                // ids and download flag are copied into a new VideoLibraryFragment, which replaces
                // this one in fragment_container.
                case 3:
                    fragment.swipeRefresh.setRefreshing(false);
                    Bundle bundle = new Bundle();
                    bundle.putString("topic_name", fragment.topicNameView.getText().toString());
                    bundle.putString("title", fragment.title);
                    bundle.putInt("topic_id", fragment.topicId);
                    bundle.putInt("course_id", fragment.courseId);
                    bundle.putBoolean("can_download", fragment.canDownload);
                    Fragment videoLibraryFragment = new VideoLibraryFragment();

                    videoLibraryFragment.setArguments(bundle);

                    FragmentManager fragmentManager = fragment.requireActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();

                    // Show VideoLibraryFragment in the fragment container
                    transaction.replace(R.id.fragment_container, videoLibraryFragment);

                    transaction.commit();
                    System.out.println("refresh course data items " + content.toString());
                    fragment.activity.isLoading = Boolean.FALSE;
                    break;
            // Reached for mode 2 and any other unlisted mode; the task is built with 3 here, where
            // mode 1 passes 2.
            default:
                fragment.requireActivity().runOnUiThread(new LessonContentTask(this, content, 3));
                break;
        }

    }

    @Override
    public void onError(final Throwable response) {

        // Every branch clears isLoading. Mode 1 and the unlisted modes also post UiTaskRunnable
        // variant 0 or 1, and mode 3 stops the swipe spinner.
        switch (mode) {
            case 0:
                fragment.activity.isLoading = Boolean.FALSE;

                break;
            case 1:
                fragment.activity.isLoading = Boolean.FALSE;
                VideoLibraryFragment.runOnUiThread(fragment, new UiTaskRunnable(0, this));

                break;
            case 3:
                fragment.swipeRefresh.setRefreshing(false);


                fragment.activity.isLoading = Boolean.FALSE;


                break;
            default:
                VideoLibraryFragment.runOnUiThread(fragment, new UiTaskRunnable(1, this));


                fragment.activity.isLoading = Boolean.FALSE;
                break;
        }
    }

    @Override
    public void onRefresh() {
        fragment.activity.isLoading = Boolean.TRUE;

        // The new callback has mode 3, so its success lands in the case 3 branch that rebuilds the
        // screen.
        fragment.repository.fetchItem(fragment.topicId, AppConstants.BASE_URL + "service/cms/api/v1/topic/", new CourseDataCallback(fragment, 3));

    }
}
