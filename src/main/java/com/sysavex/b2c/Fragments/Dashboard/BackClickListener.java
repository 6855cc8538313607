/*
 * Handles a row click for five course lists, picking the branch by kind. Every branch casts the
 * Runnable to ResponseTask and reaches the owning fragment through its target. It then reads the
 * clicked course, starts ExploreCourse or MyCourse with a "title" of the form prefix#name and a
 * "course_id", and returns. Kinds 0, 2 and 3 match the click position against parallel lists. Kind
 * 1 and the default branch instead look up the chosen suggestion text by name, then hide the
 * keyboard and clear the text field.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.sysavex.b2c.Activities.ExploreCourse;
import com.sysavex.b2c.Activities.MyCourse;

import app.core.DispatchHolder;
import app.ui.ColorSpec;

import java.io.Serializable;
import java.util.List;

public final class BackClickListener implements AdapterView.OnItemClickListener {
    /**
     * Selects the branch: 0 and 1 serve AllCoursesFragment, 2 BuyCatalogFragment, 3
     * CategoryByGradeFragment, and any other value MyCourseFragment.
     */
    public final int kind;
    /**
     * Must be a ResponseTask in every branch. Its target is cast to DispatchHolder, except in kind
     * 3 where it is cast to ColorSpec, so a mismatched object throws ClassCastException on the
     * first click.
     */
    public final Runnable source;
    /**
     * For kinds 0, 2 and 3 this is a List of JsonObject rows indexed by click position. For kind 1
     * and the default branch it is the AutoCompleteTextView that gets cleared after navigating.
     */
    public final Object data;

    public BackClickListener(Runnable runnable, Object obj, int kind) {
        this.kind = kind;
        this.source = runnable;
        this.data = obj;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        int kind = this.kind;
        Object obj = this.data;
        Runnable runnable = this.source;
        switch (kind) {
            case 0:
                // The same position indexes this list for logging and the fragment's
                // practiceCourses and topicItems lists, so all three must share the adapter's
                // order. For example, a click at 2 uses practiceCourses.get(2) in the title and
                // topicItems.get(2) as the id.
                List list = (List) obj;
                // The log reads "id" as an int and "name" as a string, so a row missing either
                // field throws before any activity starts.
                Log.e("course id is " + ((com.google.gson.JsonObject) list.get(i)).get("id").getAsInt(), "course name is " + ((com.google.gson.JsonObject) list.get(i)).get("name").getAsString());
                DispatchHolder dispatchHolder = (DispatchHolder) ((ResponseTask) runnable).target;
                Intent intent = new Intent(((AllCoursesFragment) dispatchHolder.payload).requireActivity(), ExploreCourse.class);
                intent.putExtra("title", ((AllCoursesFragment) dispatchHolder.payload).searchQuery + "#" + ((AllCoursesFragment) dispatchHolder.payload).practiceCourses.get(i));
                // The id element is passed as a Serializable of whatever type the list holds. This
                // branch sends no access, download or free flags, unlike kinds 2 and 3.
                intent.putExtra("course_id", (Serializable) ((AllCoursesFragment) dispatchHolder.payload).topicItems.get(i));
                ((AllCoursesFragment) dispatchHolder.payload).startActivity(intent);
                return;
            case 1:
                // The text is taken from the adapter rather than used as a position, because a
                // filtered dropdown's positions do not match the full list. indexOf returns the
                // first duplicate name, and an unknown name gives -1, which makes the get below
                // throw.
                String str = (String) adapterView.getItemAtPosition(i);
                Log.e("text is ", str);
                DispatchHolder dispatchHolder2 = (DispatchHolder) ((ResponseTask) runnable).target;
                Intent intent2 = new Intent(((AllCoursesFragment) dispatchHolder2.payload).getActivity(), ExploreCourse.class);
                intent2.putExtra("title", ((AllCoursesFragment) dispatchHolder2.payload).searchQuery + "#" + str);
                intent2.putExtra("course_id", (Serializable) ((AllCoursesFragment) dispatchHolder2.payload).topicItems.get(((AllCoursesFragment) dispatchHolder2.payload).practiceCourses.indexOf(str)));
                ((AllCoursesFragment) dispatchHolder2.payload).startActivity(intent2);
                // The keyboard is hidden only after the activity is launched, and only when both
                // the manager and a focused view exist; otherwise this step is skipped.
                InputMethodManager inputMethodManager = (InputMethodManager) ((AllCoursesFragment) dispatchHolder2.payload).getActivity().getSystemService("input_method");
                if (!(inputMethodManager == null || ((AllCoursesFragment) dispatchHolder2.payload).getActivity().getCurrentFocus() == null)) {
                    inputMethodManager.hideSoftInputFromWindow(((AllCoursesFragment) dispatchHolder2.payload).getActivity().getCurrentFocus().getWindowToken(), 0);
                }
                ((AutoCompleteTextView) obj).setText("");
                return;
            case 2:
                ResponseTask responseTask = (ResponseTask) runnable;
                // Logs the fragment's whole topicList on every click.
                Log.e("useful_response ", ((BuyCatalogFragment) ((DispatchHolder) responseTask.target).payload).topicList.toString());
                List list2 = (List) obj;
                // "is_free" is read as a string here only for the log, while the extras below read
                // it with getAsBoolean.
                Log.e("course id is " + ((com.google.gson.JsonObject) list2.get(i)).get("id").getAsInt(), "course name is " + ((com.google.gson.JsonObject) list2.get(i)).get("name").getAsString() + "   and is_Free " + ((com.google.gson.JsonObject) list2.get(i)).get("is_free").getAsString());
                DispatchHolder dispatchHolder3 = (DispatchHolder) responseTask.target;
                Intent intent3 = new Intent(((BuyCatalogFragment) dispatchHolder3.payload).requireActivity(), ExploreCourse.class);
                // The extras come from the fragment's topicList at the same position, not from the
                // data list, so both lists must be in the same order.
                intent3.putExtra("title", ((BuyCatalogFragment) dispatchHolder3.payload).title + "#" + ((com.google.gson.JsonObject) ((BuyCatalogFragment) dispatchHolder3.payload).topicList.get(i)).get("name").getAsString());
                intent3.putExtra("course_id", ((com.google.gson.JsonObject) ((BuyCatalogFragment) dispatchHolder3.payload).topicList.get(i)).get("id").getAsInt());
                // JsonObject.get returns null for an absent field, so a row lacking "has_access",
                // "can_download" or "is_free" throws NullPointerException and nothing starts.
                intent3.putExtra("has_access", ((com.google.gson.JsonObject) ((BuyCatalogFragment) dispatchHolder3.payload).topicList.get(i)).get("has_access").getAsBoolean());
                intent3.putExtra("can_download", ((com.google.gson.JsonObject) ((BuyCatalogFragment) dispatchHolder3.payload).topicList.get(i)).get("can_download").getAsBoolean());
                intent3.putExtra("is_free", ((com.google.gson.JsonObject) ((BuyCatalogFragment) dispatchHolder3.payload).topicList.get(i)).get("is_free").getAsBoolean());
                ((BuyCatalogFragment) dispatchHolder3.payload).startActivity(intent3);
                return;
            case 3:
                ResponseTask responseTask2 = (ResponseTask) runnable;
                // In this kind the ColorSpec's holder is the fragment, and its data is the String
                // prefix used in the title.
                Log.e("useful_response ", ((CategoryByGradeFragment) ((ColorSpec) responseTask2.target).holder).features.toString());
                List list3 = (List) obj;
                Log.e("course id is " + ((com.google.gson.JsonObject) list3.get(i)).get("id").getAsInt(), "course name is " + ((com.google.gson.JsonObject) list3.get(i)).get("name").getAsString() + "   and is_Free " + ((com.google.gson.JsonObject) list3.get(i)).get("is_free").getAsString());
                ColorSpec colorSpec = (ColorSpec) responseTask2.target;
                Intent intent4 = new Intent(((CategoryByGradeFragment) colorSpec.holder).requireActivity(), ExploreCourse.class);
                // For example, data "Grade 5" and row name "Maths" give the title "Grade 5#Maths".
                intent4.putExtra("title", ((String) colorSpec.data) + "#" + ((com.google.gson.JsonObject) ((CategoryByGradeFragment) colorSpec.holder).features.get(i)).get("name").getAsString());
                intent4.putExtra("course_id", ((com.google.gson.JsonObject) ((CategoryByGradeFragment) colorSpec.holder).features.get(i)).get("id").getAsInt());
                intent4.putExtra("has_access", ((com.google.gson.JsonObject) ((CategoryByGradeFragment) colorSpec.holder).features.get(i)).get("has_access").getAsBoolean());
                intent4.putExtra("can_download", ((com.google.gson.JsonObject) ((CategoryByGradeFragment) colorSpec.holder).features.get(i)).get("can_download").getAsBoolean());
                intent4.putExtra("is_free", ((com.google.gson.JsonObject) ((CategoryByGradeFragment) colorSpec.holder).features.get(i)).get("is_free").getAsBoolean());
                ((CategoryByGradeFragment) colorSpec.holder).startActivity(intent4);
                return;
            // Catches every kind outside 0–3. It opens MyCourse rather than ExploreCourse,
            // resolving the id through courseNames.indexOf into courseIds.
            default:
                String str2 = (String) adapterView.getItemAtPosition(i);
                Log.e("text is ", str2);
                DispatchHolder dispatchHolder4 = (DispatchHolder) ((ResponseTask) runnable).target;
                Intent intent5 = new Intent(((MyCourseFragment) dispatchHolder4.payload).getActivity(), MyCourse.class);
                intent5.putExtra("title", ((MyCourseFragment) dispatchHolder4.payload).courseTitle + "#" + str2);
                intent5.putExtra("course_id", (Serializable) ((MyCourseFragment) dispatchHolder4.payload).courseIds.get(((MyCourseFragment) dispatchHolder4.payload).courseNames.indexOf(str2)));
                ((MyCourseFragment) dispatchHolder4.payload).startActivity(intent5);
                // Uses the same keyboard rule as kind 1: skipped if there is no manager or no
                // focused view.
                InputMethodManager inputMethodManager2 = (InputMethodManager) ((MyCourseFragment) dispatchHolder4.payload).getActivity().getSystemService("input_method");
                if (!(inputMethodManager2 == null || ((MyCourseFragment) dispatchHolder4.payload).getActivity().getCurrentFocus() == null)) {
                    inputMethodManager2.hideSoftInputFromWindow(((MyCourseFragment) dispatchHolder4.payload).getActivity().getCurrentFocus().getWindowToken(), 0);
                }
                ((AutoCompleteTextView) obj).setText("");
                return;
        }
    }
}
