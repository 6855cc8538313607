/*
 * Filters an AssignmentsFragment's task list when a mastery level is picked in a spinner. Choosing
 * "All" hands off to the fragment's loadAssignments. Any other label becomes a level number, and
 * the fragment's items are narrowed to practice exercises at that level. Those items are grouped
 * by the date part of their assigned time and drawn in taskContainer as a header per date followed
 * by its tasks. When nothing matches, or items is null or empty, the container shows an error
 * image and a short text instead.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fonts.FontLoader;

import com.sysavex.b2c.API.Models.Content;
import com.sysavex.b2c.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MasteryFilterListener implements AdapterView.OnItemSelectedListener {
    public final AssignmentsFragment owner;

    public MasteryFilterListener(AssignmentsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Get the selected item
        String selectedItem = parent.getItemAtPosition(position).toString();

        // Handle item selection logic here
        if (selectedItem.equals("All")){
            owner.loadAssignments();
        }
        else{
            // Labels map to levels: Attempted 0, Familiar 1, Proficient 2, Mastery 3 and Not
            // Started -1. Any other label gives -2, which matches only items stored with level -2.
            int tab;
            switch (selectedItem) {
                case "Attempted":
                    tab = 0;
                    break;
                case "Familiar":
                    tab = 1;
                    break;
                case "Proficient":
                    tab = 2;
                    break;
                case "Mastery":
                    tab = 3;
                    break;
                case "Not Started":
                    tab = -1;
                    break;
                default:
                    tab = -2;
                    break;
            }
            // The container is cleared before either the grouped list or the placeholder is drawn,
            // so earlier rows never remain.
            owner.taskContainer.removeAllViews();

            List<Content> items = owner.items;
            if (items !=null && !items.isEmpty()){
                ArrayList<Content> practice_items = new ArrayList<>();
                for (Content item : items){
                    // equals is called on the item's exercise type, so an item with a null type
                    // throws here. For "Proficient", only practice items with level 2 pass.
                    if(item.getExercise_type().equals("practice") && item.getMastery_level()==tab){
                        practice_items.add(item);
                    }
                }

                if (!practice_items.isEmpty()){
                    // Group by date (YYYY-MM-DD)
                    LinkedHashMap<String, List<Content>> groupedContents = new LinkedHashMap<>();
                    for (Content item : practice_items) {
                        // Only the text before the first "T" is kept: a timestamp written as date,
                        // "T", time yields the date, and a value with no "T" is used whole.
                        String date = item.getTime_assigned().split("T")[0];
                        if (!groupedContents.containsKey(date)) {
                            groupedContents.put(date, new ArrayList<>());
                        }
                        groupedContents.get(date).add(item);
                    }

                    // Display grouped contents
                    for (Map.Entry<String, List<Content>> entry : groupedContents.entrySet()) {
                        // Add header
                        owner.addHeader(entry.getKey());
                        // Add items for this date
                        for (Content item : entry.getValue()) {
                            // indexOf returns the position of the first equal element in the
                            // filtered list, so the index counts only matching practice items, and
                            // items that are equal share the first index.
                            int index = practice_items.indexOf(item);
                            owner.addTaskItem(item, index); // Global index
                        }
                    }
                    // Returning here skips the placeholder below.
                    return;
                }
            }

            // Nothing matches the selected level: show a placeholder
            int spacing_40dp = 40;
            owner.taskContainer.removeAllViews();
            ImageView image = new ImageView(owner.getActivity());
            image.setImageResource(R.drawable.error);

            float scale = owner.getResources().getDisplayMetrics().density;
            // Converts 40 dp to pixels: density 2.0 gives 80 and 1.5 gives 60, with the cast
            // dropping any fraction.
            int spacingInPixels = (int) (spacing_40dp * scale);
            LinearLayout.LayoutParams imgparams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            imgparams.gravity = Gravity.CENTER;
            ((LinearLayout.LayoutParams) imgparams).topMargin = spacingInPixels;
            image.setLayoutParams(imgparams);

            TextView text = new TextView(owner.getActivity());
            text.setText("Will be available soon");
            text.setTextSize(16);
            text.setTextColor(owner.getResources().getColor(R.color.main_blue));
            // Apply custom font
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                text.setTypeface(FontLoader.getTypeface(owner.getResources()));
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.gravity = Gravity.CENTER;

            // Add ImageView to the container
            owner.taskContainer.addView(image);
            owner.taskContainer.addView(text);
        }
    }

    /**
     * An empty selection leaves the current list unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
