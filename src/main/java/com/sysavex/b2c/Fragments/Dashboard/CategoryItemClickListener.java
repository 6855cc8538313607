/*
 * Handles item clicks for three kinds of list, and the action code fixed at construction picks the
 * behaviour. The runnable carries the context each branch needs. For actions 0 and 1 it is a
 * ResultRunnable whose handler is a CategoryResponseHandler owning an AllCoursesFragment. For any
 * other action it is a ResponseTask whose target is a DispatchHolder with a MyCourseFragment as
 * payload. Each branch casts without checking, so pairing an action with the wrong runnable type
 * throws ClassCastException on the first click. The clicked position indexes straight into backing
 * lists, which must match the adapter's rows one for one.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import androidx.fragment.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentTransaction;

import com.sysavex.b2c.Activities.MyCourse;
import com.sysavex.b2c.R;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.List;

import app.core.DispatchHolder;
import app.ui.ResultRunnable;

public final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    // 0: open a category, 1: pick a search suggestion, other: open one of the user's courses
    public final int action;
    /**
     * Held only as context: onItemClick casts it according to action and does not run it.
     */
    public final Runnable runnable;

    public CategoryItemClickListener(Runnable runnable, int i) {
        this.action = i;
        this.runnable = runnable;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        int i2 = this.action;
        Runnable runnable = this.runnable;
        switch (i2) {
            case 0:
                ResultRunnable holder = (ResultRunnable) runnable;
                AllCoursesFragment allCoursesFragment = ((CategoryResponseHandler) holder.handler).fragment;
                // The ResultRunnable's data is the category list, with one JsonObject per row that
                // is read here for its name, id and has_access fields.
                List list = (List) holder.data;
                allCoursesFragment.searchQuery = ((JsonObject) list.get(i)).get("name").getAsString();
                CategoryResponseHandler categoryResponseHandler = (CategoryResponseHandler) holder.handler;
                AllCoursesFragment allCoursesFragment2 = categoryResponseHandler.fragment;
                // The category button at the same index in buttonsLayout is centred after the next
                // layout pass. If no child exists there, the scroll is skipped but the navigation
                // below still runs.
                View childAt = allCoursesFragment2.buttonsLayout.getChildAt(i);
                if (childAt != null) {
                    childAt.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToViewOnLayout(allCoursesFragment2, childAt));
                }
                Log.e("position is ", i + "  " + ((JsonObject) list.get(i)).get("id").getAsInt() + "  " + ((JsonObject) list.get(i)).get("name").getAsString());
                BuyCatalogFragment buyCatalogFragment = new BuyCatalogFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("category_id", ((JsonObject) list.get(i)).get("id").getAsInt());
                bundle.putString("title", allCoursesFragment2.searchQuery);
                bundle.putBoolean("has_access", ((JsonObject) list.get(i)).get("has_access").getAsBoolean());
                buyCatalogFragment.setArguments(bundle);
                Log.i("title sending is ", allCoursesFragment2.searchQuery + " " + String.valueOf(((JsonObject) list.get(i)).get("id").getAsInt()));
                FragmentManager fragmentManager = allCoursesFragment2.requireActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The transaction is kept on the back stack, so Back pops BuyCatalogFragment and
                // shows the course list again.
                transaction.addToBackStack(null);
                transaction.replace(R.id.fragment_container, buyCatalogFragment);
                transaction.commit();
                return;
            case 1:
                // Action 1 reads the row from the adapter itself, so that adapter must hold String
                // items.
                String str = (String) adapterView.getItemAtPosition(i);
                ResultRunnable handler = (ResultRunnable) runnable;
                InputMethodManager inputMethodManager = (InputMethodManager) ((CategoryResponseHandler) handler.handler).fragment.getActivity().getSystemService("input_method");
                // The keyboard is hidden only when both the input service and a focused view
                // exist, because hideSoftInputFromWindow needs that view's window token.
                if (!(inputMethodManager == null || ((CategoryResponseHandler) handler.handler).fragment.getActivity().getCurrentFocus() == null)) {
                    inputMethodManager.hideSoftInputFromWindow(((CategoryResponseHandler) handler.handler).fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                }
                ((CategoryResponseHandler) handler.handler).fragment.searchQuery = str;
                ((CategoryResponseHandler) handler.handler).fragment.topicItems.size();
                return;
            default:
                // Any other action is the user's course list. Position i reads courseNames,
                // courseIds and canDownload in parallel, so all three must be filled in the same
                // order.
                ResponseTask task = (ResponseTask) runnable;
                Intent intent = new Intent(((MyCourseFragment)((DispatchHolder) task.target).payload).getActivity(), MyCourse.class);
                // The title is the selected category title, then '#', then the course name, for
                // example 'Physics#Optics'.
                intent.putExtra("title", ((MyCourseFragment)((DispatchHolder) task.target).payload).courseTitle + "#" + ((MyCourseFragment)((DispatchHolder) task.target).payload).courseNames.get(i));
                intent.putExtra("course_id", (Serializable) ((MyCourseFragment)((DispatchHolder) task.target).payload).courseIds.get(i));
                intent.putExtra("can_download", (Serializable) ((MyCourseFragment)((DispatchHolder) task.target).payload).canDownload.get(i));
                ((MyCourseFragment)((DispatchHolder) task.target).payload).startActivity(intent);
                Log.e("title all course ", ((MyCourseFragment)((DispatchHolder) task.target).payload).courseTitle);
                return;
        }
    }
}
