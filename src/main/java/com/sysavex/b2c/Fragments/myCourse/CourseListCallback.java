/*
 * Routes a successful course or topic response to the fragment picked by kind. Kind 0 parses the
 * JSON into a list of JsonObjects and posts a GridRenderTask that fills a freshly inflated grid
 * for DownloadManagerFragment. Kind 1, and every other value, posts a LessonContentTask with the
 * raw JSON, using mode 0 or 5. Every branch checks isAdded before calling requireActivity, because
 * a late response can arrive after the fragment has detached. The host must be the fragment type
 * that matches kind, or the cast throws ClassCastException.
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.sysavex.b2c.Adapter.ExpandableHeightGridView;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Repository.MyCourseCallback;
import com.sysavex.b2c.Repository.TopicCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import tasks.GridRenderTask;

public final class CourseListCallback
    implements MyCourseCallback, TopicCallback {

    public final int kind;
    public final Fragment host;

    public CourseListCallback(int kind, Fragment host) {
        this.kind = kind;
        this.host = host;
    }

    @Override public void onSuccess(String json) {
        switch (kind) {
            case 0x0: { // DownloadManagerFragment
                DownloadManagerFragment f = (DownloadManagerFragment) host;
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // JsonObject items rather than raw maps.
                Type t = new TypeToken<List<JsonObject>>() {}.getType();
                List<JsonObject> data = new Gson().fromJson(json, t);
                if (!f.isAdded()) {
                    break;
                }
                // The root of library_notes must be a RelativeLayout or this cast fails;
                // attachToRoot is false, so the view is not added to courseContainer here.
                View v = (RelativeLayout) f.requireActivity()
                        .getLayoutInflater()
                        .inflate(R.layout.library_notes, f.courseContainer, false);
                ExpandableHeightGridView grid = v.findViewById(R.id.grid_view);
                // An empty list only logs, so no grid is rendered and the container keeps its
                // current content.
                if (data.size() == 0) {
                    Log.e("all course frag ", "item size is zero");
                } else if (f.isAdded()) {
                    // Mode 0x3 is passed along with the parsed items, a new empty list, the grid
                    // and its parent view.
                    f.requireActivity().runOnUiThread(new GridRenderTask(this, data, new ArrayList<>(), grid, v, 0x3));
                }
                break;
            }
            case 0x1: { // LessonDownloadFragment
                LessonDownloadFragment f = (LessonDownloadFragment) host;
                if (f.isAdded()) {
                    f.requireActivity().runOnUiThread(new LessonContentTask(this, json, 0x0));
                }
                break;
            }
            // Any kind other than 0 and 1 ends up here, for example 2.
            default: { // CourseLessonFragment
                CourseLessonFragment f = (CourseLessonFragment) host;
                if (f.isAdded()) {
                    f.requireActivity().runOnUiThread(new LessonContentTask(this, json, 0x5));
                }
                break;
            }
        }
    }

    /**
     * Failures from either repository are ignored, so the views keep their current state.
     */
    @Override public void onError(Throwable t) {
    }
}
