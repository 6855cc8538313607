/*
 * Handles three clicks, chosen by mode: two open a BuyCourseBottomFragment with an id argument,
 * and the third goes back. Mode 0 passes a DispatchHolder's count as category_id, mode 1 passes
 * the clicked view's id as course_id, and any other mode pops the ShoppingCartFragment's parent
 * back stack.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import android.os.Bundle;
import android.view.View;

import app.core.DispatchHolder;

public final class SwitchClickListener
implements View.OnClickListener {
    public final int mode;
    public final Object target;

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
                ResponseTask holder = (ResponseTask) target;
                // The DispatchHolder reached through the ResponseTask supplies both the id (its
                // count) and the AllCoursesFragment whose activity shows the sheet.
                bundle.putInt("category_id", ((DispatchHolder) holder.target).count);
                fragment.setArguments(bundle);
                fragment.show(((AllCoursesFragment) ((DispatchHolder) holder.target).payload).getActivity().getSupportFragmentManager(), fragment.getTag());
                return;
            }
            case 1: {
                BuyCourseBottomFragment fragment = new BuyCourseBottomFragment();
                Bundle bundle = new Bundle();
                System.out.println("category id is " + view.getId());
                // The clicked view's id carries the course id, so cart rows must set their view id
                // to it.
                bundle.putInt("course_id", view.getId());
                fragment.setArguments(bundle);
                fragment.show(((ShoppingCartFragment) ((CourseApiCallback) target).host).getActivity().getSupportFragmentManager(), fragment.getTag());
                return;
            }
            default:
                ((ShoppingCartFragment) target).getParentFragmentManager().popBackStack();
                return;
        }
    }
}
