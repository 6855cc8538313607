package com.sysavex.b2c.Fragments.Dashboard;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.sysavex.b2c.R;

/**
 * Shared by the four CourseFragment buttons. actionId 0 opens the cart, 1 goes back, 2 opens the
 * buy sheet, and any other value (3 is used) opens the try screen.
 */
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
                cartFragment.Y(bundle);
                androidx.fragment.app.o0_2 manager = courseFragment.U;
                androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(manager);
                transaction.k(R.id.fragment_container, cartFragment);
                transaction.c((String)null);
                transaction.e(false);
                break;
            }
            case 1: {
                CourseFragment courseFragment = fragment;
                courseFragment.T().onBackPressed();
                break;
            }
            case 2: {
                CourseFragment courseFragment = fragment;
                // hasAccess is a Boolean unboxed here. CourseFragment starts it as false, and
                // nothing in this class sets it.
                if (courseFragment.hasAccess) {
                    Toast.makeText(courseFragment.m(), "You already have access to this course", Toast.LENGTH_SHORT).show();
                } else {
                    BuyCourseBottomFragment buyFragment = new BuyCourseBottomFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("course_id", fragment.courseId);
                    buyFragment.Y(bundle);
                    buyFragment.g0(fragment.m().q(), buyFragment.a0);
                }
                break;
            }
            default: {
                CourseFragment courseFragment = fragment;
                // The content is made visible and the loading layout hidden before the try screen
                // replaces this one.
                courseFragment.contentLayout.setVisibility(View.VISIBLE);
                courseFragment.loadingLayout.setVisibility(View.GONE);
                Bundle bundle = new Bundle();
                bundle.putInt("course_id", fragment.courseId);
                bundle.putString("title", fragment.title);
                // The try screen gets the same id, the full title including its '#' part, and the
                // access flag.
                bundle.putBoolean("has_access", fragment.hasAccess);
                Fragment tryFragment = new TryCourseFragment();
                tryFragment.Y(bundle);
                androidx.fragment.app.o0_2 manager = courseFragment.U;
                androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(manager);
                transaction.k(R.id.fragment_container, tryFragment);
                transaction.e(false);
            }
        }

    }
    public final int actionId;
    public final CourseFragment fragment;
}
