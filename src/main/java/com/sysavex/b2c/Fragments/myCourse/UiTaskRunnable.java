/*
 * Runs one view task chosen by kind against a target whose type depends on that kind. Kinds 0 and
 * 1 append an error image and a "will be available soon" message to the video list of a
 * CourseDataCallback's fragment. Kind 2 shows a "Something went wrong" toast for a
 * ResponseCallback's LiveExamInfoFragment. Kind 3 and any other kind inflate a progress bar into
 * the window's root view, cover it with an overlay, and store both views in fields of the target
 * fragment. All of this touches views, so run must happen on the main thread.
 */
package com.sysavex.b2c.Fragments.myCourse;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysavex.b2c.R;

import fonts.FontLoader;
import network.RetrofitClient;

public final class UiTaskRunnable implements Runnable {
    public final int kind;
    /**
     * The runtime type must match kind: CourseDataCallback for 0 and 1, ResponseCallback for 2,
     * MockTestResultsFragment for 3, and CourseLessonFragment otherwise. Otherwise the casts in
     * run throw.
     */
    public final Object target;

    public UiTaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ImageView imageView = new ImageView(((CourseDataCallback) target).fragment.getActivity());
                imageView.setImageResource(R.drawable.error);
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                // 17 equals Gravity.CENTER, which centres each view within the vertical list.
                layoutParams.gravity = 17;
                imageView.setLayoutParams(layoutParams);
                // The margin is set after setLayoutParams, but on the same params object, which
                // the text view also uses. 40 dp becomes 40 × density pixels, for example 120 px
                // at density 3.0.
                layoutParams.topMargin = (int)(40.0f * ((CourseDataCallback) target).fragment.getResources().getDisplayMetrics().density);

                final TextView textView = new TextView(((CourseDataCallback) target).fragment.getActivity());
                textView.setText(((CourseDataCallback) target).fragment.getString(R.string.will_be_available_soon));
                // The custom typeface is applied only on API 26 and above; older devices keep the
                // default font.
                if (Build.VERSION.SDK_INT >= 26) {
                    textView.setTypeface(FontLoader.getTypeface(((CourseDataCallback) target).fragment.getResources()));
                }
                textView.setTextSize(16.0f);
                textView.setLayoutParams(layoutParams);
                // After this, the image and then the text are appended to videosLibrary, so the
                // image sits above the message.
                textView.setTextColor(((CourseDataCallback) target).fragment.getResources().getColor(R.color.main_blue));

                ((CourseDataCallback) target).fragment.videosLibrary.addView(imageView);
                ((CourseDataCallback) target).fragment.videosLibrary.addView(textView);
                break;
            case 1:
                // Same placeholder as kind 0, built with its own views and params.
                final ImageView imageView2 = new ImageView(((CourseDataCallback) target).fragment.getActivity());
                imageView2.setImageResource(R.drawable.error);
                final LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                layoutParams1.gravity = 17;
                imageView2.setLayoutParams(layoutParams1);
                layoutParams1.topMargin = (int)(40.0f * ((CourseDataCallback) target).fragment.getResources().getDisplayMetrics().density);

                final TextView textView1 = new TextView(((CourseDataCallback) target).fragment.getActivity());
                textView1.setText(((CourseDataCallback) target).fragment.getString(R.string.will_be_available_soon));
                if (Build.VERSION.SDK_INT >= 26) {
                    textView1.setTypeface(FontLoader.getTypeface(((CourseDataCallback) target).fragment.getResources()));
                }
                textView1.setTextSize(16.0f);
                textView1.setLayoutParams(layoutParams1);
                textView1.setTextColor(((CourseDataCallback) target).fragment.getResources().getColor(R.color.main_blue));

                ((CourseDataCallback) target).fragment.videosLibrary.addView(imageView2);
                ((CourseDataCallback) target).fragment.videosLibrary.addView(textView1);
                break;
            case 2:
                // The ResponseCallback's target field must hold a LiveExamInfoFragment.
                Toast.makeText(((LiveExamInfoFragment) ((ResponseCallback) target).target).requireActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                break;
            case 3: {
                MockTestResultsFragment fragment = (MockTestResultsFragment) target;
                // Inflated with a null parent, so the progress layout gets default layout params
                // when it is added to the root.
                fragment.progressbar = (ViewGroup) fragment.requireActivity().getLayoutInflater().inflate(R.layout.progress_bar, null);
                // The root view of android.R.id.content is the window's top-level view, so the
                // spinner and overlay cover the whole screen.
                ViewGroup rootContainer = (ViewGroup) (fragment.rootContainer = fragment.requireActivity().findViewById(android.R.id.content).getRootView());
                rootContainer.addView(fragment.progressbar);
                // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the overlay fills the root in both
                // directions.
                int MATCH_PARENT = -1;
                // Transparent overlay that swallows touches while loading
                fragment.overlayView = new View(fragment.requireActivity());
                RetrofitClient.applyLayoutParams(MATCH_PARENT, MATCH_PARENT, fragment.overlayView);
                fragment.overlayView.setBackgroundColor(0x0);
                fragment.overlayView.setClickable(true);
                // Added after the progress bar, so it lies above it and catches touches aimed
                // anywhere on screen.
                rootContainer.addView(fragment.overlayView);
                break;
            }
            default: {
                // Same loading overlay as kind 3, but the views are kept in CourseLessonFragment's
                // headerView, emptyView and footerView fields.
                CourseLessonFragment courseLessonFragment = (CourseLessonFragment) target;
                courseLessonFragment.headerView = (ViewGroup) courseLessonFragment.requireActivity().getLayoutInflater().inflate(R.layout.progress_bar, null);
                ViewGroup rootContainer = (ViewGroup) (courseLessonFragment.emptyView = courseLessonFragment.requireActivity().findViewById(android.R.id.content).getRootView());
                rootContainer.addView(courseLessonFragment.headerView);
                int MATCH_PARENT = -1;
                // Transparent overlay that swallows touches while loading
                courseLessonFragment.footerView = new View(courseLessonFragment.requireActivity());
                RetrofitClient.applyLayoutParams(MATCH_PARENT, MATCH_PARENT, courseLessonFragment.footerView);
                courseLessonFragment.footerView.setBackgroundColor(0x0);
                courseLessonFragment.footerView.setClickable(true);
                rootContainer.addView(courseLessonFragment.footerView);
                break;
            }
        }
    }
}
