/*
 * Handles CourseFragment's four buttons with one class: actionId picks the behavior, and each
 * branch reads courseId, title, hasAccess or the layouts from the fragment given at construction.
 * Action 0 opens the cart, 1 acts as a back press, 2 offers the purchase sheet, and any other
 * value opens the trial screen.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.sysavex.b2c.R;

public final class CourseClickListener implements View.OnClickListener {
    public CourseClickListener(CourseFragment fragment, int i) {
        this.actionId = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0: {
                CourseFragment courseFragment = fragment;
                Fragment cartFragment = new ShoppingCartFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("course_id", fragment.courseId);
                bundle.putString("caller", "course_frag");
                cartFragment.setArguments(bundle);
                FragmentManager manager = courseFragment.getParentFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.fragment_container, cartFragment);
                // Added to the back stack, so pressing back from the cart returns to the course
                // screen.
                transaction.addToBackStack((String)null);
                transaction.commit();
                break;
            }
            case 1: {
                CourseFragment courseFragment = fragment;
                // Behaves as a system back press for the host activity.
                courseFragment.requireActivity().onBackPressed();
                break;
            }
            case 2: {
                CourseFragment courseFragment = fragment;
                // A user who already has access gets a toast instead of the purchase sheet; the
                // course id is the only argument given to the sheet.
                if (courseFragment.hasAccess) {
                    Toast.makeText(courseFragment.getActivity(), "You already have access to this course", Toast.LENGTH_SHORT).show();
                } else {
                    BuyCourseBottomFragment buyFragment = new BuyCourseBottomFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("course_id", fragment.courseId);
                    buyFragment.setArguments(bundle);
                    // Shown through the activity's fragment manager rather than the parent one, so
                    // the sheet is not tied to this fragment's container.
                    buyFragment.show(fragment.getActivity().getSupportFragmentManager(), buyFragment.getTag());
                }
                break;
            }
            // Reached by action 3, the try button. The content layout is shown and the loading
            // layout hidden before the swap. Unlike the cart transaction, this one is not added to
            // the back stack.
            default: {
                CourseFragment courseFragment = fragment;
                courseFragment.contentLayout.setVisibility(View.VISIBLE);
                courseFragment.loadingLayout.setVisibility(View.GONE);
                Bundle bundle = new Bundle();
                bundle.putInt("course_id", fragment.courseId);
                bundle.putString("title", fragment.title);
                bundle.putBoolean("has_access", fragment.hasAccess);
                Fragment tryFragment = new TryCourseFragment();
                tryFragment.setArguments(bundle);
                FragmentManager manager = courseFragment.getParentFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.fragment_container, tryFragment);
                transaction.commit();
            }
        }

    }
    /**
     * 0 cart, 1 back, 2 buy, any other value try.
     */
    public final int actionId;
    public final CourseFragment fragment;
}
