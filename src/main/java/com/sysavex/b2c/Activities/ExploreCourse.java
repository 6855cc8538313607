/*
 * Opens a course preview screen. It reads the course id, title and the access, download and free
 * flags from the launch extras, copies them into a new Bundle and shows TryCourseFragment with
 * those arguments. Back handling falls through to the default behaviour.
 */
package com.sysavex.b2c.Activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import com.sysavex.b2c.Fragments.Dashboard.CourseFragment;
import com.sysavex.b2c.Fragments.Dashboard.TryCourseFragment;
import com.sysavex.b2c.R;

public class ExploreCourse extends AppCompatActivity {

    public boolean loaded = false;
    /**
     * These start as false rather than null, and getBoolean returns a primitive, so unboxing them
     * when the Bundle is built cannot hit a null.
     */
    public Boolean hasAccess = false;
    public Boolean canDownload = false;
    public Boolean isFree = false;
    public int courseId;
    public String title;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_explore_course);

        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.primary)); // Set the status bar color
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.white));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  //lock screen as portrait

        Bundle bundle = getIntent().getExtras();
        // Without extras, the fragment still gets arguments built from the defaults: course id 0,
        // a null title and every flag false. Missing keys inside a present Bundle give the same
        // values, since getInt and getBoolean return 0 and false for them.
        if(bundle!=null){
            courseId = bundle.getInt("course_id");
            title = bundle.getString("title");
            hasAccess = bundle.getBoolean("has_access");
            canDownload = bundle.getBoolean("can_download");
            isFree = bundle.getBoolean("is_free");
        }
        Bundle dataBundle = new Bundle();
        dataBundle.putInt("course_id", courseId);
        dataBundle.putString("title", title);
        dataBundle.putBoolean("has_access", hasAccess);
        dataBundle.putBoolean("can_download", canDownload);
        dataBundle.putBoolean("is_free", isFree);


        Fragment course_fragment = new CourseFragment();
        Fragment trycourse_fragment = new TryCourseFragment();
        trycourse_fragment.setArguments(dataBundle);
        course_fragment.setArguments(dataBundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The transaction is only started while the manager is alive; otherwise nothing is shown.
        if (!fragmentManager.isDestroyed()) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.replace(R.id.fragment_container, trycourse_fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public final void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.findFragmentById(R.id.fragment_container);
        super.onBackPressed();
    }

}
