/*
 * One click listener shared by several screens: kind decides how target is cast and what a click
 * does. Kinds 1 and 5, and every kind other than 0 to 5, press back on the target fragment's
 * activity. Kind 0 finishes the ExamInformationFragment activity, and kind 2 opens NotesActivity
 * for the clicked view. Kind 3 dismisses the LibraryModeFragment dialog, and kind 4 replaces
 * fragment_container with a VideoLibraryFragment for a topic. Passing a target of the wrong type
 * for kind throws ClassCastException when the view is clicked.
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sysavex.b2c.Exercise.NotesActivity;
import com.sysavex.b2c.R;
import com.google.gson.JsonObject;

public final class NavigationClickListener2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public NavigationClickListener2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override public void onClick(View v) {
        switch (kind) {
            case 0:
                ExamInformationFragment f = (ExamInformationFragment) target;
                f.requireActivity().finish();
                break;
            case 1:
                LessonDownloadFragment d = (LessonDownloadFragment) target;
                d.requireActivity().onBackPressed();
                break;
            case 2:
                LessonContentTask task = (LessonContentTask) target;
                // The task's context must be a CourseDataCallback. The clicked view's id becomes
                // the "id" extra and its tag the "name" extra, so the tag must be set or toString
                // throws.
                Intent i2 = new Intent(((CourseDataCallback) task.context).fragment.getActivity(), NotesActivity.class);
                i2.putExtra("id", v.getId());
                i2.putExtra("name", v.getTag().toString());
                ((CourseDataCallback) task.context).fragment.startActivity(i2);
                break;
            case 3:
                // The owning fragment is reached through a chain: the ClickHandler's owner is an
                // ActionClickListener whose context is the LibraryModeFragment.
                LibraryModeFragment m = (LibraryModeFragment) ((ActionClickListener) ((ClickHandler) target).owner).context;
                m.dialog.dismiss();
                break;
            case 4:
                Fragment f2 = new VideoLibraryFragment();
                Bundle bundle = new Bundle();
                TopicRefreshCallback c = (TopicRefreshCallback) ((LessonContentTask) target).context;
                // The clicked view's id is used as an index into topics, so item views need ids
                // equal to their list positions. For example, id 2 picks the third topic for both
                // its name and its id.
                bundle.putString("topic_name", ((JsonObject) c.fragment.topics.get(v.getId())).get("name").getAsString());
                // The title comes from a static field, so it is whatever LibraryModeFragment last
                // stored there.
                bundle.putString("title", LibraryModeFragment.courseTitle);
                bundle.putInt("topic_id", ((JsonObject) c.fragment.topics.get(v.getId())).get("id").getAsInt());
                bundle.putInt("course_id",c.fragment.courseId);
                // Library mode on the source fragment decides whether the video screen allows
                // downloads.
                bundle.putBoolean("can_download",c.fragment.isLibraryMode);
                f2.setArguments(bundle);
                FragmentManager frag = c.fragment.getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = frag.beginTransaction().replace(R.id.fragment_container, f2);
                // The replacement is not added to the back stack, so back does not return to the
                // topic list through this transaction.
                transaction.commit();
                break;
            case 5:
                MockTestResultsFragment ff = (MockTestResultsFragment) target;
                ff.requireActivity().onBackPressed();
                break;
            // Kind 6 and any other unlisted value land here, so the target must be a
            // CourseLessonFragment.
            default:
                CourseLessonFragment f1 = (CourseLessonFragment) target;
                f1.requireActivity().onBackPressed();
                break;
        }
    }
}
