/*
 * Handles clicks on the test mode screen by opening another course screen in fragment_container.
 * Kind 0 opens CourseLessonFragment with the course id, and any other kind opens
 * MockTestResultsFragment with the course id and title. Both branches read these values from the
 * owning TestModeFragment at click time, not when the listener is built. Both also add the swap to
 * the back stack, so Back returns to the test mode screen.
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sysavex.b2c.R;

public final class FragmentNavListener implements View.OnClickListener {
    /**
     * Set at construction; only 0 is singled out, and every other value behaves the same.
     */
    public final int kind;
    public final TestModeFragment owner;

    public FragmentNavListener(TestModeFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        TestModeFragment owner = this.owner;
        switch (kind) {
            case 0:
                {
                    // requireActivity throws if the fragment is no longer attached when the click
                    // arrives.
                    FragmentManager manager = owner.requireActivity().getSupportFragmentManager();
                    Fragment nextFragment = new CourseLessonFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("course_id", owner.courseId);
                    nextFragment.setArguments(bundle);
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.replace(R.id.fragment_container, nextFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    return;
                }
            default:
                {
                    FragmentManager manager = owner.requireActivity().getSupportFragmentManager();
                    Fragment nextFragment = new MockTestResultsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("course_id", owner.courseId);
                    // The results screen also needs the course title, which is passed under
                    // "title".
                    bundle.putString("title", owner.courseTitle);
                    nextFragment.setArguments(bundle);
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.replace(R.id.fragment_container, nextFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    return;
                }
        }
    }
}
