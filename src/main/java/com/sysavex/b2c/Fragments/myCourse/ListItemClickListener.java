/*
 * Opens a detail screen for a tapped list row, with the action number choosing between two lists.
 * Action 0 serves a course grid: the row's JsonObject in GridRenderTask.items supplies the id and
 * name for a CourseFragment. Any other action serves a topic list: the tapped string is looked up
 * in LibraryModeFragment.topicNames, and the same index in topics gives the name and id for a
 * VideoLibraryFragment. Both replace fragment_container and add the change to the back stack, so
 * back returns to the list.
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sysavex.b2c.Fragments.Dashboard.CourseFragment;
import com.sysavex.b2c.R;
import com.google.gson.JsonObject;

import java.util.List;

import tasks.GridRenderTask;

public final class ListItemClickListener implements AdapterView.OnItemClickListener {

    public final int action;

    /**
     * Cast per action: a GridRenderTask for 0, otherwise a LessonContentTask whose context is a
     * TopicRefreshCallback.
     */
    public final Runnable runnable;

    public ListItemClickListener(Runnable runnable, int action) {
        this.action = action;
        this.runnable = runnable;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        int action = this.action;
        Runnable runnable = this.runnable;
        switch (action) {
            case 0:
                Fragment courseFragment = new CourseFragment();
                Bundle bundle = new Bundle();
                GridRenderTask listRunnable = (GridRenderTask) runnable;
                // position indexes items directly, so items must follow adapter order, and each
                // entry needs an integer id and a string name.
                bundle.putInt("course_id", ((JsonObject) ((List) listRunnable.items).get(position)).get("id").getAsInt());
                bundle.putString("title", ((JsonObject) ((List) listRunnable.items).get(position)).get("name").getAsString());
                courseFragment.setArguments(bundle);
                // The host is reached as GridRenderTask.callback, a CourseListCallback whose host
                // is a DownloadManagerFragment.
                FragmentManager fragmentManager = ((DownloadManagerFragment) ((CourseListCallback) listRunnable.callback).host).requireActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // addToBackStack(null) before commit lets back return to the course grid.
                transaction.addToBackStack(null);
                transaction.replace(R.id.fragment_container, courseFragment);
                transaction.commit();
                return;
            default:
                // The adapter's items are topic names, so the topic is found by its text rather
                // than by its position.
                String str = (String) adapterView.getItemAtPosition(position);
                Fragment topicFragment = new VideoLibraryFragment();
                Bundle topicBundle = new Bundle();
                LessonContentTask dispatchRunnable = (LessonContentTask) runnable;
                LibraryModeFragment libraryModeFragment = ((TopicRefreshCallback) dispatchRunnable.context).fragment;
                // topicNames and topics are parallel, with index k of one naming entry k of the
                // other. A name listed twice resolves to its first match. A name missing from
                // topicNames makes indexOf return -1, and get then throws.
                String topicName = ((JsonObject) libraryModeFragment.topics.get(libraryModeFragment.topicNames.indexOf(str))).get("name").getAsString();
                Object target = dispatchRunnable.context;
                LibraryModeFragment libraryModeFragment2 = ((TopicRefreshCallback) target).fragment;
                Log.e("topic name is ", topicName + "  " + String.valueOf(((JsonObject) libraryModeFragment2.topics.get(libraryModeFragment2.topicNames.indexOf(str))).get("id").getAsInt()));
                // courseTitle is static on LibraryModeFragment, so this passes the title of the
                // course last opened.
                topicBundle.putString("title", LibraryModeFragment.courseTitle);
                LibraryModeFragment libraryModeFragment3 = ((TopicRefreshCallback) target).fragment;
                topicBundle.putString("topic_name", ((JsonObject) libraryModeFragment3.topics.get(libraryModeFragment3.topicNames.indexOf(str))).get("name").getAsString());
                LibraryModeFragment libraryModeFragment4 = ((TopicRefreshCallback) target).fragment;
                // The topic id comes from the same topics entry as the name above.
                topicBundle.putInt("topic_id", ((JsonObject) libraryModeFragment4.topics.get(libraryModeFragment4.topicNames.indexOf(str))).get("id").getAsInt());
                topicFragment.setArguments(topicBundle);
                FragmentManager topicFragmentManager = ((TopicRefreshCallback) target).fragment.getActivity().getSupportFragmentManager();
                FragmentTransaction topicTransaction = topicFragmentManager.beginTransaction();
                topicTransaction.replace(R.id.fragment_container, topicFragment);
                topicTransaction.addToBackStack(null);
                topicTransaction.commit();
                return;
        }
    }
}
