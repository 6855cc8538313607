/*
 * Rebuilds AllCoursesFragment's catalogue area from a list of category JSON objects. It first
 * clears the tab row and the item area. Then, for each category, it appends the object to items,
 * collects its name and image, and adds a tab. Finally it switches the dropdowns, sets the grid
 * adapter and fills the search suggestions. It touches views, so it must run on the UI thread;
 * kind is stored but run() never reads it.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sysavex.b2c.API.Models.ImageModel;
import com.sysavex.b2c.Adapter.ExpandableHeightGridView;
import com.sysavex.b2c.Fragments.Dashboard.AllCoursesFragment;
import com.sysavex.b2c.Fragments.Dashboard.CategoryItemClickListener;
import com.sysavex.b2c.Fragments.Dashboard.CategoryResponseHandler;
import com.sysavex.b2c.Fragments.Dashboard.TabClickListener;
import com.sysavex.b2c.R;

import java.util.ArrayList;
import java.util.List;

import adapters.ImageModelAdapter;
import fonts.FontLoader;

/**
 * Shows the catalogues on the UI thread (kind 2): one tab per category in the category order
 * (the grid's positions and the tabs' indexes match), the catalogue grid and the catalogue search.
 */
public final class ResultRunnable implements Runnable {
    /**
     * Must be a CategoryResponseHandler; run() takes its fragment.
     */
    public final Object handler;
    /**
     * Must be a List whose elements are JsonObject; run() iterates it without type checks.
     */
    public final Object data;
    /**
     * Appended to in category order and not cleared here.
     */
    public final ArrayList<JsonObject> items;
    public final ExpandableHeightGridView gridView;
    public final View view;
    public final int kind;

    public ResultRunnable(Object handler, Object data, ArrayList<JsonObject> items, ExpandableHeightGridView gridView, View view, int kind) {
        this.handler = handler;
        this.data = data;
        this.items = items;
        this.gridView = gridView;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AllCoursesFragment fragment = ((CategoryResponseHandler) handler).fragment;
        Context context = fragment.requireActivity();
        int selectedColor = context.getResources().getColor(R.color.main_blue);
        int unselectedColor = context.getResources().getColor(R.color.primary);
        fragment.buttonsLayout.removeAllViews();
        fragment.dashboardItemLayout.removeAllViewsInLayout();
        ArrayList<ImageModel> images = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (Object element : (List) data) {
            JsonObject category = (JsonObject) element;
            items.add(category);
            // name and id are read without checks, so a category missing either throws.
            String name = category.get("name").getAsString();
            names.add(name);
            // A missing or JSON-null image_url gives an ImageModel with a null URL.
            boolean hasImage = category.has("image_url") && !category.get("image_url").isJsonNull();
            images.add(new ImageModel(hasImage ? category.get("image_url").getAsString() : null, name));
            // The tab's view id is the category id, so category 12 becomes a TextView with id 12.
            addTab(fragment, context, name, category.get("id").getAsInt(), unselectedColor, selectedColor);
        }
        // Catalogue mode: the buy button and course search are hidden and the catalogue search is
        // shown.
        fragment.buyCatalogButton.setVisibility(View.GONE);
        fragment.courseDropdown.setVisibility(View.GONE);
        fragment.catalogDropdown.setVisibility(View.VISIBLE);

        gridView.setAdapter(new ImageModelAdapter(context, images));
        gridView.setExpanded(true);
        // Grid clicks go to CategoryItemClickListener kind 0 and search picks to kind 1, both
        // given this runnable.
        gridView.setOnItemClickListener(new CategoryItemClickListener(this, 0));
        // The passed view goes into the item area that was emptied above.
        fragment.dashboardItemLayout.addView(view);

        // Suggestions appear after one typed character.
        fragment.catalogDropdown.setThreshold(1);
        // Suggestions are the category names in the same order as the grid.
        fragment.catalogDropdown.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, names));
        fragment.catalogDropdown.setOnItemClickListener(new CategoryItemClickListener(this, 1));
    }

    private static void addTab(AllCoursesFragment fragment, Context context, String name, int id, int unselectedColor, int selectedColor) {
        TextView tab = new TextView(context);
        tab.setText(name);
        tab.setId(id);
        tab.setBackgroundResource(R.drawable.curvy_rectangle);
        tab.setBackgroundTintList(ColorStateList.valueOf(unselectedColor));
        tab.setTextColor(context.getResources().getColor(R.color.white));
        tab.setTypeface(FontLoader.getTypeface(context.getResources()));
        tab.setTextSize(15);
        tab.setGravity(17);
        float scale = context.getResources().getDisplayMetrics().density;
        // dp to px with rounding: at density 2.75, 20 dp gives (int) 55.5 = 55 px of side padding.
        int padding = (int) (20 * scale + 0.5f);
        tab.setPadding(padding, 0, padding, 0);
        // The height uses the same rounding, so 48 dp at density 2.75 gives (int) 132.5 = 132 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (48 * scale + 0.5f));
        // The right margin of 8 is in pixels, unlike the padding and height.
        params.setMargins(0, 0, 8, 0);
        tab.setLayoutParams(params);
        // Each tab's listener gets the fragment, the tab row, both colours and this tab, with kind
        // 0.
        tab.setOnClickListener(new TabClickListener(fragment, fragment.buttonsLayout, unselectedColor, tab, selectedColor, 0));
        fragment.buttonsLayout.addView(tab);
    }
}
