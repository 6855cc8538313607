/*
 * Shows the course categories for the user's class. `onCreateView` shows the stored grade and
 * builds the repository, feature flags and token manager. If the grade is set, it either runs a
 * repository load or calls `fetchCategories`, depending on whether a refresh of
 * "category_by_grade" is due. `fetchCategories` runs a task on the repository's executor whose
 * ExploreCallback in mode 0 writes the result back into `rootView`. Tapping the class label opens
 * the class picker, and the progress and blocker views are filled by ExploreRunnable mode 0.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import app.auth.TokenManager;
import com.sysavex.b2c.R;
import com.sysavex.b2c.Repository.CategoryByClassRepository;
import com.sysavex.b2c.Repository.ClassCategoryTask;
import com.google.android.material.tabs.TabLayout;
import app.core.DispatchHolder;
import media.FeatureFlags;
import images.ImageLoader;
import session.UserSession;
import common.AppConstants;

public class ExploreFragment extends androidx.fragment.app.Fragment {
    public static final int DEFAULT_INDEX = 0;
    public ViewPager2 viewPager;
    public CategoryByClassRepository categoryByClassRepository;
    public ImageLoader imageLoader;
    public TextView Grade;
    public FeatureFlags featureFlags;
    public TokenManager DATA;
    public View progressView;
    public View blockerView;
    public View contentRoot;
    public View rootView;
    public TabLayout tabLayout;
    /**
     * Category endpoint, built once in the constructor from the base URL.
     */
    public final String CATEGORY_URL;
    public boolean isLoading;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_explore, container, false);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.viewPager);
        Grade = rootView.findViewById(R.id.tv_class);

        // Swiping is disabled, so pages change only through the tabs.
        viewPager.setUserInputEnabled(false);
        Grade.setText("Class " + (String) UserSession.from(requireActivity()).grade);

        categoryByClassRepository = new CategoryByClassRepository(requireActivity());

        featureFlags = new FeatureFlags(requireActivity() , 1);
        DATA = new TokenManager((Context) requireActivity());

        String result = (String) UserSession.from(requireActivity()).grade;
        // `matches("")` is true only for an empty grade, which shows the "complete your profile"
        // toast instead of loading. A non-numeric grade makes `parseInt` throw.
        if (!result.matches("")) {
            if(featureFlags.isRefreshDue("category_by_grade"))
                categoryByClassRepository.loadByClass(Integer.parseInt((String) UserSession.from(requireActivity()).grade), CATEGORY_URL, new DispatchHolder (Integer.parseInt((String) UserSession.from(requireActivity()).grade), 9, this));
            else
                fetchCategories(Integer.parseInt((String) UserSession.from(requireActivity()).grade));
        } else
            Toast.makeText(getActivity(), "Please complete your Profile", Toast.LENGTH_SHORT).show();

        // The inflater is passed as the payload because the class picker inflates one row per
        // class with it.
        Grade.setOnClickListener(new ExploreClickListener(this, inflater, 0));

        return rootView;
    }

    /**
     * Runs the category request on the repository's executor, off the main thread. The result
     * arrives in `ExploreCallback.onSuccess`, mode 0.
     */
    public final void fetchCategories(int classId) {
        CategoryByClassRepository repository = categoryByClassRepository;
        String url = CATEGORY_URL;
        ExploreCallback callback = new ExploreCallback(0, this);
        System.out.println("id is -> " + classId);
        ClassCategoryTask task = new ClassCategoryTask(repository, classId, url, callback, 1);
        repository.executor.execute(task);
    }

    public ExploreFragment() {
        CATEGORY_URL = AppConstants.BASE_URL + "service/cms/api/v1/category";
        isLoading = false;
    }
}
