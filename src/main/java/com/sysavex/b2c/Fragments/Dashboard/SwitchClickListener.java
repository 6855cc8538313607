package com.sysavex.b2c.Fragments.Dashboard;

import android.os.Bundle;
import android.view.View;

import app.core.DispatchHolder;

public final class SwitchClickListener
implements View.OnClickListener {
    public final int mode;
    public final Object target;

    /**
     * target must be the type each mode casts to; a mismatch fails with a ClassCastException on
     * click.
     */
    public SwitchClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int n = this.mode;
        Object target = this.target;
        switch (n) {
            case 0: {
                BuyCourseBottomFragment fragment = new BuyCourseBottomFragment();
                Bundle bundle = new Bundle();
                ItemClickHolder holder = (ItemClickHolder) target;
                // The category id comes from the holder's DispatchHolder index, not from the
                // clicked view.
                bundle.putInt("category_id", ((DispatchHolder) holder.source).index);
                fragment.Y(bundle);
                fragment.g0(((AllCourseFragment) ((DispatchHolder) holder.source).owner).m().q(), fragment.a0);
                return;
            }
            case 1: {
                BuyCourseBottomFragment fragment = new BuyCourseBottomFragment();
                Bundle bundle = new Bundle();
                System.out.println("category id is " + view.getId());
                // The course id is taken from the clicked view's id, so the row views must carry
                // the course id as their id.
                bundle.putInt("course_id", view.getId());
                fragment.Y(bundle);
                fragment.g0(((CourseListFragment) ((CourseResponseCallback) target).owner).m().q(), fragment.a0);
                return;
            }
            default:
                ((CourseListFragment) target).U.P();
                return;
        }
    }
}
