/*
 * Fills a grid of course tiles from the courses' JSON objects and attaches it to the host
 * fragment. It appends one ImageModel per course to the images list it was given and sets an
 * ImageModelAdapter over that list. It then adds the given view to the fragment's courseContainer.
 * The click listener is handed this task, so it reaches the same items and images.
 */
package tasks;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import com.sysavex.b2c.API.Models.ImageModel;
import com.sysavex.b2c.Adapter.ExpandableHeightGridView;
import com.sysavex.b2c.Fragments.myCourse.CourseListCallback;
import com.sysavex.b2c.Fragments.myCourse.DownloadManagerFragment;
import com.sysavex.b2c.Fragments.myCourse.ListItemClickListener;

import java.util.ArrayList;
import java.util.List;

import adapters.ImageModelAdapter;

/**
 * Posted by CourseListCallback kind 0: shows the student's courses (image and name) as a grid in the
 * download manager's course container; a cell opens that course (ListItemClickListener kind 0).
 */
public final class GridRenderTask implements Runnable {
    public final CourseListCallback callback;
    public final List<JsonObject> items;
    public final ArrayList<ImageModel> images;
    public final ExpandableHeightGridView grid;
    public final View view;
    public final int kind;

    public GridRenderTask(CourseListCallback callback, List<JsonObject> items, ArrayList<ImageModel> images,
                          ExpandableHeightGridView grid, View view, int kind) {
        this.callback = callback;
        this.items = items;
        this.images = images;
        this.grid = grid;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // callback.host must be a DownloadManagerFragment, or the cast throws ClassCastException.
        DownloadManagerFragment fragment = (DownloadManagerFragment) callback.host;
        // images is appended to and never cleared, so running this twice with the same list shows
        // each course twice.
        for (JsonObject course : items) {
            JsonElement imageUrl = course.get("image_url");
            // A missing or JSON-null image_url becomes a null URL; name is read without such a
            // check.
            images.add(new ImageModel(imageUrl == null || imageUrl instanceof JsonNull ? null : imageUrl.getAsString(),
                    course.get("name").getAsString()));
        }
        // requireActivity throws IllegalStateException if the fragment is no longer attached, so
        // the task must run while it is.
        grid.setAdapter(new ImageModelAdapter(fragment.requireActivity(), images));
        grid.setExpanded(true);
        grid.setOnItemClickListener(new ListItemClickListener(this, 0));
        fragment.courseContainer.addView(view);
    }
}
