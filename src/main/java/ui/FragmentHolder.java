/*
 * Turns an item click in PerformanceFragment's course lists into navigation to
 * PerformanceInsightsFragment. It works out a list index, then reads the name and id at that same
 * index from the fragment's parallel courseNames and courseIds lists. The new fragment is handed
 * to the host activity's showFragment.
 */
package ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import app.api.callback.ApiResponseCallback;
import app.performance.PerformanceFragment;
import app.performance.PerformanceInsightsFragment;

/**
 * Item clicks of PerformanceFragment's course list (owner is its ApiResponseCallback). Kind 2: a
 * course in the grid; kind 3: a course picked in the search box (data is the search view). Both
 * open PerformanceInsightsFragment with the course's id and name.
 */
public final class FragmentHolder implements AdapterView.OnItemClickListener {
    public final Object owner;
    public final Object data;
    public final int kind;

    public FragmentHolder(Object owner, Object data, int kind) {
        this.owner = owner;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PerformanceFragment fragment = (PerformanceFragment) ((ApiResponseCallback) this.owner).target;
        int index;
        switch (this.kind) {
            case 3:
                // The suggestion list is filtered, so the picked name is looked up in the full list.
                index = fragment.courseNames.indexOf(((AutoCompleteTextView) this.data).getText().toString());
                // Text that matches no course, such as an edited entry, opens nothing.
                if (index < 0) {
                    return;
                }
                break;
            default:
                // Kind 2 and any other kind use the clicked position directly as the index into
                // both lists.
                index = position;
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putString("course_name", (String) fragment.courseNames.get(index));
        bundle.putInt("course_id", (Integer) fragment.courseIds.get(index));
        PerformanceInsightsFragment insightsFragment = new PerformanceInsightsFragment();
        insightsFragment.setArguments(bundle);
        fragment.activity.showFragment(insightsFragment);
    }
}
