/*
 * Turns a JSON array response into dashboard views, choosing one of several branches by the
 * integer kind given at construction. Every branch parses the response with Gson into a list of
 * JsonObject rows, then either fills an image-and-name grid from the rows whose category_id
 * matches a selected category, builds category tab buttons, or builds topic and lesson rows. The
 * target is cast to a different holder type per branch, and the fragment reached through it
 * supplies the inflater, containers and parallel lists that later clicks rely on. Because run
 * changes views, it has to execute on the Android UI thread.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapters.ImageModelAdapter;
import app.callbacks.ResponseHandler;
import fonts.FontLoader;
import app.core.DispatchHolder;
import app.ui.ColorSpec;

import com.sysavex.b2c.API.Models.ImageModel;
import com.sysavex.b2c.Activities.MyCourse;
import com.sysavex.b2c.Adapter.ExpandableHeightGridView;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Repository.PurchasableFetchTask;
import com.sysavex.b2c.Repository.PurchasableRepository;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * As a Runnable, all parsing and view building happen only when something calls run. Every click
 * listener created here receives this task as a constructor argument.
 */
public final class ResponseTask implements Runnable {
    /**
     * Selects the branch in run: values 0 to 5 each have their own case, and any other value, such
     * as 7, falls to the default topic-list branch.
     */
    public final int kind;
    /**
     * The expected type depends on kind: DispatchHolder for 0, 1 and 3, ColorSpec for 2,
     * CourseLoadCallback for 4, and ResponseHandler for 5 and the default. A mismatch only shows
     * up as a ClassCastException when run executes.
     */
    public final Object target; // Holds different types of objects
    /**
     * Raw JSON text that every branch parses again as an array of objects; a body that is a JSON
     * object instead of an array makes Gson throw a JsonSyntaxException.
     */
    public final String response;

    /**
     * Only stores the three values and checks nothing, so a wrong kind or target type fails later
     * inside run, not here.
     */
    public ResponseTask(int kind, Object target, String response) {
        this.response = response;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Rebuilds the all-courses dashboard for the category in dispatchHolder.count, first
            // resetting the selection label and clearing the three parallel lists that are
            // refilled below.
            case 0:
                DispatchHolder dispatchHolder = (DispatchHolder) target;
                ((AllCoursesFragment) dispatchHolder.payload).courseSelectionView.setText(R.string.select_course);
                ((AllCoursesFragment) dispatchHolder.payload).topicItems.clear();
                ((AllCoursesFragment) dispatchHolder.payload).practiceCourses.clear();
                ((AllCoursesFragment) dispatchHolder.payload).categoryItems.clear();
                // The TypeToken makes every element a JsonObject, which is why the raw-list
                // elements below can be cast to JsonObject.
                List jsonResponse1 = (List) new Gson().fromJson(response, new TypeToken<List<JsonObject>>() {
                }.getType());
                ((AllCoursesFragment) dispatchHolder.payload).dashboardItemLayout.removeAllViewsInLayout();
                ((AllCoursesFragment) dispatchHolder.payload).courseInfoView.setVisibility(View.GONE);
                ((AllCoursesFragment) dispatchHolder.payload).buyCatalogButton.setVisibility(View.VISIBLE);
                ((AllCoursesFragment) dispatchHolder.payload).buyCatalogButton.setOnClickListener(new SwitchClickListener(0,this));
                AllCoursesFragment allCoursesFragment = (AllCoursesFragment) dispatchHolder.payload;
                // Inflating with attachToRoot false lets the parent supply layout params, while
                // the view joins dashboardItemLayout only at the addView call after the grid is
                // filled.
                RelativeLayout relativeLayout = (RelativeLayout) allCoursesFragment.layoutInflater.inflate(R.layout.library_notes, allCoursesFragment.dashboardItemLayout, false);
                ExpandableHeightGridView expandableHeightGridView = (ExpandableHeightGridView) relativeLayout.findViewById(R.id.grid_view);
                ArrayList courseImages = new ArrayList<>();
                // Only rows whose category_id equals count are used, and each one appends to
                // courseImages, categoryItems, topicItems and practiceCourses in the same order.
                // For example, rows with category_id 3, 5, 3 and count 3 give two tiles, at
                // positions 0 and 1, taken from rows 0 and 2.
                for (int i = 0; i < jsonResponse1.size(); i++) {
                    // Runs for every row before filtering, so each row needs id and name members
                    // or this lookup throws.
                    Log.i("course id and name", ((JsonObject) jsonResponse1.get(i)).get("id").getAsInt() + " " + ((JsonObject) jsonResponse1.get(i)).get("name").getAsString());
                    if (((JsonObject) jsonResponse1.get(i)).get("category_id").getAsInt() == dispatchHolder.count) {
                        // Only the presence of the key is checked here, whereas kinds 3 and 4 also
                        // exclude an image_url whose value is JSON null.
                        if (((JsonObject) jsonResponse1.get(i)).has("image_url")) {
                            courseImages.add(new ImageModel(((JsonObject) jsonResponse1.get(i)).get("image_url").getAsString(), ((JsonObject) jsonResponse1.get(i)).get("name").getAsString()));
                            ((AllCoursesFragment) dispatchHolder.payload).categoryItems.add(((JsonObject) jsonResponse1.get(i)).get("image_url").getAsString());
                        } else {
                            // A tile without an image still gets a null entry in categoryItems,
                            // which keeps that list the same length and order as the tiles.
                            courseImages.add(new ImageModel(null, ((JsonObject) jsonResponse1.get(i)).get("name").getAsString()));
                            ((AllCoursesFragment) dispatchHolder.payload).categoryItems.add(null);
                        }
                        ((AllCoursesFragment) dispatchHolder.payload).topicItems.add(Integer.valueOf(((JsonObject) jsonResponse1.get(i)).get("id").getAsInt()));
                        ((AllCoursesFragment) dispatchHolder.payload).practiceCourses.add(((JsonObject) jsonResponse1.get(i)).get("name").getAsString());
                    }
                }
                // The adapter shows courseImages, the filtered tiles, in the order they were
                // collected.
                expandableHeightGridView.setAdapter(new ImageModelAdapter(((AllCoursesFragment) dispatchHolder.payload).getActivity(), courseImages));
                expandableHeightGridView.setExpanded(true);
                // The listener receives the whole parsed list, not only the filtered rows,
                // together with mode 0.
                expandableHeightGridView.setOnItemClickListener(new BackClickListener(this,jsonResponse1, 0));
                ((AllCoursesFragment) dispatchHolder.payload).dashboardItemLayout.addView(relativeLayout);
                // Suggestions come from practiceCourses, the names just collected for this
                // category.
                ArrayAdapter arrayAdapter = new ArrayAdapter(((AllCoursesFragment) dispatchHolder.payload).getActivity(), android.R.layout.simple_dropdown_item_1line, ((AllCoursesFragment) dispatchHolder.payload).practiceCourses);
                AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) ((AllCoursesFragment) dispatchHolder.payload).getActivity().findViewById(R.id.autoCompleteTextView2);
                // A threshold of 1 shows suggestions as soon as the first character is typed.
                autoCompleteTextView.setThreshold(1);
                autoCompleteTextView.setAdapter(arrayAdapter);
                ((AllCoursesFragment) dispatchHolder.payload).courseDropdown.setVisibility(View.VISIBLE);
                ((AllCoursesFragment) dispatchHolder.payload).catalogDropdown.setVisibility(View.GONE);
                // The search field gets its own listener in mode 1, separate from the grid
                // listener.
                autoCompleteTextView.setOnItemClickListener(new BackClickListener(this,autoCompleteTextView, 1));
                ((AllCoursesFragment) dispatchHolder.payload).buttonsLayout = (LinearLayout) ((AllCoursesFragment) dispatchHolder.payload).getActivity().findViewById(R.id.linear_layout_buttons);
                ((AllCoursesFragment) dispatchHolder.payload).buttonsLayout.findViewById(dispatchHolder.count).setBackgroundTintList(ColorStateList.valueOf(((AllCoursesFragment) dispatchHolder.payload).getResources().getColor(R.color.main_blue)));
                ((AllCoursesFragment) dispatchHolder.payload).selectedFilter = dispatchHolder.count;
                ((AllCoursesFragment) dispatchHolder.payload).courseInfoView.setText(((TextView) ((AllCoursesFragment) dispatchHolder.payload).buttonsLayout.findViewById(((AllCoursesFragment) dispatchHolder.payload).selectedFilter)).getText().toString());
                // Before this return, the button in linear_layout_buttons whose view id equals
                // count is tinted main_blue, stored as selectedFilter, and its text is copied into
                // courseInfoView.
                return;
            // Builds the buy-catalog grid for the category in the holder's count, using the same
            // category_id filter as kind 0.
            case 1:
                List jsonResponse2 = (List) new Gson().fromJson(response, new TypeToken<List<JsonObject>>() {
                }.getType());
                Log.e("Response all crs: ", jsonResponse2.toString());
                BuyCatalogFragment buyCatalogFragment = (BuyCatalogFragment) ((DispatchHolder) target).payload;
                // Clearing the container first means each response replaces the previous grid
                // instead of stacking under it.
                buyCatalogFragment.itemLayout.removeAllViewsInLayout();
                RelativeLayout catalogLayout = (RelativeLayout) buyCatalogFragment.inflater.inflate(R.layout.library_notes, buyCatalogFragment.itemLayout, false);
                ExpandableHeightGridView gridView = (ExpandableHeightGridView) catalogLayout.findViewById(R.id.grid_view);
                ArrayList<ImageModel> imageItems = new ArrayList<>();
                // Each matching row appends one entry to imageItems and to the fragment's
                // courseList and topicList, keeping the tile positions and list entries aligned.
                for (int i = 0; i < jsonResponse2.size(); i++) {
                    if (((JsonObject) jsonResponse2.get(i)).get("category_id").getAsInt() == ((DispatchHolder) target).count) {
                        if (((JsonObject) jsonResponse2.get(i)).has("image_url")) {
                            imageItems.add(new ImageModel(((JsonObject) jsonResponse2.get(i)).get("image_url").getAsString(), ((JsonObject) jsonResponse2.get(i)).get("name").getAsString()));
                            buyCatalogFragment.courseList.add(((JsonObject) jsonResponse2.get(i)).get("image_url").getAsString());
                        } else {
                            imageItems.add(new ImageModel(null, ((JsonObject) jsonResponse2.get(i)).get("name").getAsString()));
                            // A null entry stands in for a missing image so that courseList keeps
                            // one entry per tile.
                            buyCatalogFragment.courseList.add(null);
                        }
                        // The whole JsonObject is kept, so every field of the row stays available
                        // by tile position.
                        buyCatalogFragment.topicList.add((JsonObject) jsonResponse2.get(i));
                    }
                }
                gridView.setAdapter(new ImageModelAdapter(buyCatalogFragment.getActivity(), imageItems));
                gridView.setExpanded(true);
                // Mode 2 identifies this grid to the shared listener, which also receives the
                // unfiltered list.
                gridView.setOnItemClickListener(new BackClickListener(this,jsonResponse2, 2));
                buyCatalogFragment.itemLayout.addView(catalogLayout);
                return;
            // Builds the grid for a grade category, matching rows against colorSpec.keyIndex
            // instead of a DispatchHolder count.
            case 2:
                List jsonResponse3 = (List) new Gson().fromJson(response, new TypeToken<List<JsonObject>>() {
                }.getType());
                Log.e("Response all crs: ", jsonResponse3.toString());
                ColorSpec colorSpec = (ColorSpec) target;
                // Inflated without attaching; the view is added only after coursesLayout has been
                // emptied further down.
                RelativeLayout gradeLayout = (RelativeLayout) ((CategoryByGradeFragment) colorSpec.holder).getLayoutInflater().inflate(R.layout.library_notes, ((CategoryByGradeFragment) colorSpec.holder).coursesLayout, false);
                ExpandableHeightGridView gradeGridView = (ExpandableHeightGridView) gradeLayout.findViewById(R.id.grid_view);
                ArrayList gradeImages = new ArrayList<>();
                ((CategoryByGradeFragment) colorSpec.holder).courses.clear();
                ((CategoryByGradeFragment) colorSpec.holder).features.clear();
                // courses and features are cleared just above, so after this loop they hold only
                // this response's matching rows, in tile order.
                for (int i2 = 0; i2 < jsonResponse3.size(); i2++) {
                    if (((JsonObject) jsonResponse3.get(i2)).get("category_id").getAsInt() == colorSpec.keyIndex) {
                        if (((JsonObject) jsonResponse3.get(i2)).has("image_url")) {
                            gradeImages.add(new ImageModel(((JsonObject) jsonResponse3.get(i2)).get("image_url").getAsString(), ((JsonObject) jsonResponse3.get(i2)).get("name").getAsString()));
                            ((CategoryByGradeFragment) colorSpec.holder).courses.add(((JsonObject) jsonResponse3.get(i2)).get("image_url").getAsString());
                        } else {
                            gradeImages.add(new ImageModel(null, ((JsonObject) jsonResponse3.get(i2)).get("name").getAsString()));
                            ((CategoryByGradeFragment) colorSpec.holder).courses.add(null);
                        }
                        ((CategoryByGradeFragment) colorSpec.holder).features.add((JsonObject) jsonResponse3.get(i2));
                    }
                }
                gradeGridView.setAdapter(new ImageModelAdapter(((CategoryByGradeFragment) colorSpec.holder).getActivity(), gradeImages));
                gradeGridView.setExpanded(true);
                // Mode 3 marks this as the grade grid for the shared listener.
                gradeGridView.setOnItemClickListener(new BackClickListener(this,jsonResponse3, 3));
                // An earlier answer's grid is replaced, so loads that overlap show one grid.
                ((CategoryByGradeFragment) colorSpec.holder).coursesLayout.removeAllViews();
                ((CategoryByGradeFragment) colorSpec.holder).coursesLayout.addView(gradeLayout);
                return;
            // Builds the my-courses grid for the category in holder1.count and then restores the
            // highlighted category button.
            case 3:
                DispatchHolder holder1 = (DispatchHolder) target;
                ((MyCourseFragment) holder1.payload).courseSelection.setText(R.string.select_course);
                // Typed as List<JsonObject>, so no per-element casts are needed in this branch.
                List<JsonObject> jsonResponse = (List<JsonObject>) new Gson().fromJson(this.response, new TypeToken<List<JsonObject>>() {
                }.getType());
                RelativeLayout itemLayoutView = (RelativeLayout) ((MyCourseFragment) holder1.payload).inflater.inflate(R.layout.library_notes, ((MyCourseFragment) holder1.payload).itemLayout, false);
                ExpandableHeightGridView gridView2 = (ExpandableHeightGridView) itemLayoutView.findViewById(R.id.grid_view);
                ArrayList<ImageModel> items = new ArrayList<>();
                // Each matching row appends exactly one entry to canDownload, courseIds, itemNames
                // and courseNames, and one tile to items, in both image branches, keeping the five
                // sequences index-aligned.
                for (int i = 0; i < jsonResponse.size(); i++) {
                    if (jsonResponse.get(i).get("category_id").getAsInt() == holder1.count) {
                        ((MyCourseFragment) holder1.payload).canDownload.add(Boolean.valueOf(jsonResponse.get(i).get("can_download").getAsBoolean()));
                        Log.e("course name and id", jsonResponse.get(i).get("name").getAsString() + " " + jsonResponse.get(i).get("id").getAsInt());
                        // Unlike kinds 0 to 2, an image_url that is present but JSON null is
                        // treated as no image, so getAsString is not called on a JsonNull.
                        if (jsonResponse.get(i).has("image_url") && !(jsonResponse.get(i).get("image_url") instanceof JsonNull)) {
                            items.add(new ImageModel(jsonResponse.get(i).get("image_url").getAsString(), jsonResponse.get(i).get("name").getAsString()));
                            ((MyCourseFragment) holder1.payload).courseIds.add(Integer.valueOf(jsonResponse.get(i).get("id").getAsInt()));
                            ((MyCourseFragment) holder1.payload).itemNames.add(jsonResponse.get(i).get("image_url").getAsString());
                        } else {
                            items.add(new ImageModel(null, jsonResponse.get(i).get("name").getAsString()));
                            ((MyCourseFragment) holder1.payload).courseIds.add(Integer.valueOf(jsonResponse.get(i).get("id").getAsInt()));
                            ((MyCourseFragment) holder1.payload).itemNames.add(null);
                        }
                        ((MyCourseFragment) holder1.payload).courseNames.add(jsonResponse.get(i).get("name").getAsString());
                    }
                }
                ExpandableHeightGridView finalGridView = gridView2;
                // Only the presence of the "new" key matters, not its value. When it is present,
                // MyCourse is opened for the entry at index 0, and the grid below is still built.
                if (((MyCourseFragment) holder1.payload).arguments != null && ((MyCourseFragment) holder1.payload).arguments.containsKey("new")) {
                    Intent courseIntent = new Intent(((MyCourseFragment) holder1.payload).getActivity(), MyCourse.class);
                    // The title joins courseTitle and the first course name with '#', so
                    // courseTitle "Science" and name "Physics" give "Science#Physics".
                    courseIntent.putExtra("title", ((MyCourseFragment) holder1.payload).courseTitle + "#" + (String) ((MyCourseFragment) holder1.payload).courseNames.get(0));
                    // Casting the Integer and the Boolean to Serializable selects the
                    // putExtra(String, Serializable) overload.
                    courseIntent.putExtra("course_id", (Serializable) ((MyCourseFragment) holder1.payload).courseIds.get(0));
                    courseIntent.putExtra("can_download", (Serializable) ((MyCourseFragment) holder1.payload).canDownload.get(0));

                    ((MyCourseFragment) holder1.payload).startActivity(courseIntent);
                }
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached when this runs.
                finalGridView.setAdapter(new ImageModelAdapter(((MyCourseFragment) holder1.payload).requireActivity(), items));
                finalGridView.setExpanded(true);
                // This grid uses CategoryItemClickListener in mode 2 instead of a
                // BackClickListener.
                finalGridView.setOnItemClickListener(new CategoryItemClickListener(this,2));

                ((MyCourseFragment) holder1.payload).itemLayout.addView(itemLayoutView);
                // The dropdown lists courseNames, so a suggestion's position lines up with
                // courseIds and canDownload.
                ArrayAdapter<String> dropdownAdapter = new ArrayAdapter(((MyCourseFragment) holder1.payload).requireActivity(), android.R.layout.simple_dropdown_item_1line, ((MyCourseFragment) holder1.payload).courseNames);
                AutoCompleteTextView searchField = (AutoCompleteTextView) ((MyCourseFragment) holder1.payload).requireActivity().findViewById(R.id.autoCompleteTextView2);
                searchField.setThreshold(1);
                searchField.setAdapter(dropdownAdapter);
                ((MyCourseFragment) holder1.payload).searchView.setVisibility(View.GONE);
                // Mode 4 distinguishes this search field from the one set up in kind 0.
                searchField.setOnItemClickListener(new BackClickListener(this,searchField, 4));
                // The value logged is selectedId before the block below, which replaces it only
                // when buttonsLayout holds a view whose id equals count; otherwise the selection,
                // tint and courseInfo text stay as they were.
                Log.i("tracking id", String.valueOf(((MyCourseFragment) holder1.payload).selectedId));
                // Restore selected button state
                if (((MyCourseFragment) holder1.payload).buttonsLayout.findViewById(holder1.count) != null) {
                    ((MyCourseFragment) holder1.payload).buttonsLayout.findViewById(holder1.count).setBackgroundTintList(ColorStateList.valueOf(((MyCourseFragment) holder1.payload).getResources().getColor(R.color.main_blue)));
                    ((MyCourseFragment) holder1.payload).selectedId = holder1.count;
                    ((MyCourseFragment) holder1.payload).courseInfo.setText(((TextView) ((MyCourseFragment) holder1.payload).buttonsLayout.findViewById(((MyCourseFragment) holder1.payload).selectedId)).getText().toString());
                }
                break;

            // Builds the category tab buttons from every row, with no category filter, then loads
            // topics for one category.
            case 4:
                CourseLoadCallback callback = (CourseLoadCallback) this.target;
                // Old buttons are removed so that a repeated response does not duplicate the tabs.
                callback.fragment.buttonsLayout.removeAllViewsInLayout();

                // Only courseIds is cleared here; itemNames and categoryItems are appended to
                // below.
                callback.fragment.courseIds.clear();
                List<JsonObject> jsonResponse4 = (List<JsonObject>) new Gson().fromJson(this.response, new TypeToken<List<JsonObject>>() {
                }.getType());
                RelativeLayout itemLayoutView1 = (RelativeLayout) callback.fragment.inflater.inflate(R.layout.library_notes, callback.fragment.itemLayout, false);
                ExpandableHeightGridView gridView3 = (ExpandableHeightGridView) itemLayoutView1.findViewById(R.id.grid_view);
                ArrayList<ImageModel> items1 = new ArrayList<>();
                int i4 = 0;
                // An empty array hides courseInfo, shows noCourseLayout and skips loading topics.
                if (jsonResponse4.size() == 0) {
                    callback.fragment.courseInfo.setVisibility(View.GONE);
                    Log.e("my categories ", "item size is zero");
                    callback.fragment.noCourseLayout.setVisibility(View.VISIBLE);
                } else {
                    callback.fragment.courseInfo.setText(R.string.all_categories);
                    Log.e("My categories  ", "item size is not zero " + jsonResponse4.toString());
                    // Every row adds its id to courseIds and its name to categoryItems, and adds a
                    // button only if the fragment is attached.
                    while (i4 < jsonResponse4.size()) {
                        Log.e("categ name", jsonResponse4.get(i4).get("name").getAsString());
                        callback.fragment.courseIds.add(Integer.valueOf(jsonResponse4.get(i4).get("id").getAsInt()));
                        ImageModel imageModel;
                        // A missing or JSON-null image_url becomes a null entry in itemNames and a
                        // tile with no image.
                        if (jsonResponse4.get(i4).has("image_url") && !(jsonResponse4.get(i4).get("image_url") instanceof JsonNull)) {
                            callback.fragment.itemNames.add(jsonResponse4.get(i4).get("image_url").getAsString());
                            imageModel = new ImageModel(jsonResponse4.get(i4).get("image_url").getAsString(), jsonResponse4.get(i4).get("name").getAsString());
                        } else {
                            callback.fragment.itemNames.add(null);
                            imageModel = new ImageModel(null, jsonResponse4.get(i4).get("name").getAsString());
                        }
                        items1.add(imageModel);
                        callback.fragment.categoryItems.add(jsonResponse4.get(i4).get("name").getAsString());
                        // Find the layout where categories will be added
                        LinearLayout linearLayout=callback.fragment.buttonsLayout; // My Category layout
                        String name1 = jsonResponse4.get(i4).get("name").getAsString();
                        int catId = jsonResponse4.get(i4).get("id").getAsInt();
                        // Ensure that the fragment is attached to the context (check fragment is visible/attached)
                        if (callback.fragment.getActivity() != null && callback.fragment.isAdded()) {
                            Context context = callback.fragment.getActivity();
                            String courseName = name1;
                            int courseId = catId;

                            TextView textView = new TextView(context);
                            StringBuilder truncatedName = new StringBuilder();
                            // Each space-separated word longer than 15 characters keeps its first
                            // 15 characters plus "..."; for example, "Electroencephalography
                            // basics" becomes "Electroencephal... basics". The trim removes the
                            // trailing space added after the last word.
                            for (String word : courseName.split(" ")) {
                                int maxLength = 15;
                                if (word.length() > maxLength) {
                                    word = word.substring(0, maxLength) + "...";
                                }
                                truncatedName.append(word).append(" ");
                            }
                            textView.setText(truncatedName.toString().trim());
                            // The category id becomes the view id, which is what kind 3 looks up
                            // with buttonsLayout.findViewById(count) to restore the highlight.
                            textView.setId(courseId);
                            textView.setBackgroundResource(R.drawable.curvy_rectangle);
                            // Gives screen readers the full, untruncated category name.
                            textView.setContentDescription("category " + courseName + " in horizontal scroll view");

                            textView.setTextColor(context.getResources().getColor(R.color.white));
                            // The custom typeface is applied only on API 26 and above, so older
                            // devices keep the default font.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                textView.setTypeface(FontLoader.getTypeface(context.getResources()));
                            }
                            textView.setTextSize(15);
                            textView.setAllCaps(false);
                            // 17 is Gravity.CENTER, which centres the text in both directions.
                            textView.setGravity(17);

                            float scale = context.getResources().getDisplayMetrics().density;
                            // Converts 20 dp to pixels, rounding to the nearest value; at density
                            // 2.0 this is 20 × 2.0 + 0.5 = 40.5, truncated to 40 px.
                            int paddingPx = (int) (20 * scale + 0.5f);
                            textView.setPadding(paddingPx, 0, paddingPx, 0);

                            int selectedColor = context.getResources().getColor(R.color.main_blue);
                            int unselectedColor = context.getResources().getColor(R.color.primary);
                            // Define height and margin in dp
                            int heightInDp = 48;
                            // The same rounding applied to a 48 dp height gives 144 px at density
                            // 3.0 (144.5 truncated).
                            int heightInPx = (int) (heightInDp * context.getResources().getDisplayMetrics().density + 0.5f);

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    heightInPx
                            );
                            // Check if the course is "All Categories" and change color accordingly
                            if (courseName.matches("All Categories")) {
                                // matches treats the text as a regular expression, but this
                                // literal has no special characters, so only a name exactly equal
                                // to "All Categories" starts tinted as selected.
                                textView.setBackgroundTintList(ColorStateList.valueOf(selectedColor));
                            }
                            else
                            {
                                textView.setBackgroundTintList(ColorStateList.valueOf(unselectedColor));
                            }
                            // The right margin of 8 is in raw pixels, not converted from dp as the
                            // height and padding are.
                            params.setMargins(0, 0, 8, 0); // Add right margin
                            textView.setLayoutParams(params);
                            // The listener receives the container and both colours, so the click
                            // handler can reach the sibling buttons and both tints; mode 1 is
                            // passed as the last argument.
                            textView.setOnClickListener(new TabClickListener(callback.fragment,
                                    linearLayout,
                                    unselectedColor,
                                    textView,
                                    selectedColor,
                                    1
                            ));
                            // Add the TextView to the LinearLayout
                            linearLayout.addView(textView);
                        }
                        i4++;
                    }
                    // courseTitle is taken from the first name in categoryItems and is later used
                    // as the prefix of the MyCourse title in kind 3.
                    callback.fragment.courseTitle = (String) callback.fragment.categoryItems.get(0);
                    int i5;
                    // A catalogId argument takes precedence and also checks the library item in
                    // the bottom navigation. For example, catalogId 12 loads topics for 12;
                    // without it, the first row's id is used.
                    if (callback.fragment.arguments != null && callback.fragment.arguments.containsKey("catalogId")) {
                        ((BottomNavigationView) callback.fragment.requireActivity().findViewById(R.id.bottomNavigationView)).getMenu().findItem(R.id.nav_library).setChecked(true);
                        i5 = callback.fragment.arguments.getInt("catalogId");
                    } else {
                        i5 = (Integer) callback.fragment.courseIds.get(0);
                    }
                    MyCourseFragment.loadCourseTopics(callback.fragment, i5);
                }
                break;

            // Fills the lessons list of one topic, reaching the topic's LessonToggleListener and
            // the TryCourseFragment behind it through the ResponseHandler.
            case 5:
                List lessonItems = (List) new Gson().fromJson(this.response, new TypeToken<List<JsonObject>>() {
                }.getType());
                Log.i("jsonResponse_item", lessonItems.toString());
                int i2 = 0;
                // An empty array adds no rows and leaves lessonsLayout and the header button
                // unchanged.
                while (i2 < lessonItems.size()) {
                    // The target is cast again on each pass, and the visibility and drop_up
                    // background are reapplied on every row with the same result.
                    ResponseHandler handler = (ResponseHandler) this.target;
                    ((LessonToggleListener) handler.owner).lessonsLayout.setVisibility(View.VISIBLE);
                    ((Button) ((LessonToggleListener) handler.owner).headerLayout.findViewById(R.id.open_all_lesson)).setBackground(((TryCourseFragment) ((ResponseHandler) ((LessonToggleListener) handler.owner).fragment.target).owner).getResources().getDrawable(R.drawable.drop_up));
                    RelativeLayout lessonItemLayout;
                    lessonItemLayout = (RelativeLayout) ((LessonToggleListener) handler.owner).inflater.inflate(R.layout.item_layout, ((LessonToggleListener) handler.owner).lessonsLayout, false);
                    // The row's index becomes its view id, so positions in lessonItems map
                    // directly to view ids.
                    lessonItemLayout.setId(i2);
                    TextView itemName = (TextView) lessonItemLayout.findViewById(R.id.item_name);
                    TextView itemType = (TextView) lessonItemLayout.findViewById(R.id.item_type);
                    TextView previewView = (TextView) lessonItemLayout.findViewById(R.id.tv_preview);
                    ((TryCourseFragment) ((ResponseHandler) ((LessonToggleListener) handler.owner).fragment.target).owner).topics.add(Integer.valueOf(((JsonObject) lessonItems.get(i2)).get("id").getAsInt()));
                    // Each row needs a boolean can_preview member; the tag string records the
                    // result on the row view, and the preview label is shown only when it is true.
                    if (((JsonObject) lessonItems.get(i2)).get("can_preview").getAsBoolean()) {
                        previewView.setVisibility(View.VISIBLE);
                        lessonItemLayout.setTag("can_preview");
                    } else {
                        lessonItemLayout.setTag("no_preview");
                    }
                    // The listener receives the row view and the full lesson list, along with mode
                    // 2.
                    lessonItemLayout.setOnClickListener(new ContentClickListener(this,lessonItemLayout, lessonItems, 2));
                    // An exercise whose exercise_type is "exam" gets the test icon and the label
                    // "exam", and any other exercise gets the exercise icon. A type other than
                    // exercise, document or video keeps the layout's default icon and type text.
                    if (((JsonObject) lessonItems.get(i2)).get("type").getAsString().matches("exercise")) {
                        if (((JsonObject) lessonItems.get(i2)).get("exercise_type").getAsString().matches("exam")) {
                            ((ImageView) lessonItemLayout.findViewById(R.id.item_avatar)).setImageDrawable(null);
                            ((ImageView) lessonItemLayout.findViewById(R.id.item_avatar)).setImageResource(R.drawable.test_svg);
                            itemType.setText("exam");
                        } else {
                            ((ImageView) lessonItemLayout.findViewById(R.id.item_avatar)).setImageDrawable(null);
                            ((ImageView) lessonItemLayout.findViewById(R.id.item_avatar)).setImageResource(R.drawable.exercise_icon);
                            itemType.setText("exercise");
                        }
                    } else if (((JsonObject) lessonItems.get(i2)).get("type").getAsString().matches("document")) {
                        ((ImageView) lessonItemLayout.findViewById(R.id.item_avatar)).setImageDrawable(null);
                        ((ImageView) lessonItemLayout.findViewById(R.id.item_avatar)).setImageResource(R.drawable.notes);
                        itemType.setText(((JsonObject) lessonItems.get(i2)).get("type").getAsString());
                    } else if (((JsonObject) lessonItems.get(i2)).get("type").getAsString().matches("video")) {
                        ((ImageView) lessonItemLayout.findViewById(R.id.item_avatar)).setImageDrawable(null);
                        ((ImageView) lessonItemLayout.findViewById(R.id.item_avatar)).setImageResource(R.drawable.videos);
                        itemType.setText(((JsonObject) lessonItems.get(i2)).get("type").getAsString());
                    }
                    // The name is parsed as HTML, so markup in it is rendered as styling instead
                    // of appearing as literal tags.
                    itemName.setText(Html.fromHtml(((JsonObject) lessonItems.get(i2)).get("name").getAsString()));
                    ((LessonToggleListener) handler.owner).lessonsLayout.addView(lessonItemLayout);
                    i2++;
                }
                break;
            // Any kind outside 0 to 5 lands here and builds the numbered topic list of a
            // TryCourseFragment.
            default:
                List jsonResponse5 = (List) new Gson().fromJson(this.response, new TypeToken<List<JsonObject>>() {
                }.getType());
                Log.e("topic response", jsonResponse5.toString());
                TryCourseFragment topicFragment = (TryCourseFragment) ((ResponseHandler) target).owner;
                LayoutInflater itemInflater = topicFragment.getLayoutInflater();
                for (int i3 = 0; i3 < jsonResponse5.size(); i3++) {
                    LinearLayout topicLayout = (LinearLayout) itemInflater.inflate(R.layout.course_topic, topicFragment.topicLayout, false);
                    // The topic's index becomes its view id, matching its position in
                    // jsonResponse5.
                    topicLayout.setId(i3);
                    TextView lessonName = (TextView) topicLayout.findViewById(R.id.s_no);
                    TextView topicName = (TextView) topicLayout.findViewById(R.id.topic_name);
                    TextView description = (TextView) topicLayout.findViewById(R.id.topic_description);
                    description.setVisibility(View.GONE);
                    // Numbering is one-based, so the row at index 0 shows "1".
                    lessonName.setText(String.valueOf(i3 + 1));
                    topicName.setText(((JsonObject) jsonResponse5.get(i3)).get("name").getAsString());
                    topicFragment.topicLayout.addView(topicLayout);
                    LinearLayout accordionLayout = (LinearLayout) topicLayout.findViewById(R.id.linear_layout_items);
                    topicLayout.setContentDescription(((JsonObject) jsonResponse5.get(i3)).get("name").getAsString());
                    // Kind 5 later reads this listener's lessonsLayout, headerLayout, inflater and
                    // fragment through ResponseHandler.owner, so those fields must be set when the
                    // listener is constructed.
                    topicLayout.setOnClickListener(new LessonToggleListener(this,accordionLayout, topicLayout, jsonResponse5, itemInflater));
                }
                // Prices are requested only for courses that are not free, by running a "course"
                // PurchasableFetchTask on the repository's executor with a PriceFetchCallback
                // bound to the same fragment.
                if (!topicFragment.isFree) {
                    TryCourseFragment courseFragment = topicFragment;
                    PurchasableRepository repository = courseFragment.cartRepository;
                    int itemId = courseFragment.courseId;

                    PriceFetchCallback priceCallback = new PriceFetchCallback(courseFragment);
                    PurchasableFetchTask courseFetchTask = new PurchasableFetchTask(repository, itemId,priceCallback, "course");
                    repository.executor.execute(courseFetchTask);
                }
                break;
        }
    }
}
