/*
 * Shows or hides the lesson list of one topic in the try-course screen. A click on a visible list
 * hides it and resets the header's open button to the dropdown drawable. A click on a hidden list
 * fetches the matching item through the TryCourseFragment's ItemRepository, and the reply goes to
 * a new ResponseHandler in mode 0. The fragment is reached through the given ResponseTask: its
 * target is a ResponseHandler whose owner is the TryCourseFragment and whose state is passed as
 * the request's string.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.callbacks.ResponseHandler;

import com.sysavex.b2c.R;
import com.sysavex.b2c.Repository.ItemRepository;
import com.google.gson.JsonObject;

import java.util.List;

public final class LessonToggleListener implements View.OnClickListener {
    public final LinearLayout headerLayout;
    public final List items;
    public final LayoutInflater inflater;
    public final LinearLayout lessonsLayout;
    /**
     * Named fragment but held as a ResponseTask; every use goes through target, cast to
     * ResponseHandler, and then its owner, cast to TryCourseFragment.
     */
    public final ResponseTask fragment;

    public LessonToggleListener(ResponseTask tryCourseFragment, LinearLayout linearLayout, LinearLayout linearLayout2, List list, LayoutInflater layoutInflater) {
        this.fragment = tryCourseFragment;
        this.lessonsLayout = linearLayout;
        this.headerLayout = linearLayout2;
        this.items = list;
        this.inflater = layoutInflater;
    }

    @Override
    public final void onClick(View view) {
        View view2 = this.lessonsLayout;
        ResponseTask tryCourseFragment = this.fragment;
        // 0 is View.VISIBLE and 8 is View.GONE, so only a visible list is collapsed here.
        if (view2.getVisibility() == 0) {
            view2.setVisibility(8);
            ((Button) this.headerLayout.findViewById(R.id.open_all_lesson)).setBackground(((TryCourseFragment) ((ResponseHandler) tryCourseFragment.target).owner).getResources().getDrawable(R.drawable.dropdown));
            return;
        }
        ItemRepository repository = ((TryCourseFragment) ((ResponseHandler) tryCourseFragment.target).owner).productRepository;
        // The clicked view's id is used as a position in items, so ids must match list indexes.
        // For example, a view with id 2 fetches the item whose "id" field is in items.get(2).
        int id = view.getId();
        // This branch does not make lessonsLayout visible itself; the ResponseHandler in mode 0
        // receives this listener and the clicked view.
        repository.fetchItem(((JsonObject) items.get(id)).get("id").getAsInt(), (String) ((ResponseHandler) tryCourseFragment.target).state, new ResponseHandler(this, view, 0));
    }
}
