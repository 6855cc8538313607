/*
 * Builds a tabbed events screen: inflates the layout, gives the ViewPager2 an EventsPagerAdapter
 * and links the TabLayout to the pager through a TabLayoutMediator. The mediator's tab setup is a
 * FirebaseTokenCallback built with code 19 and this fragment.
 */
package app.events;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.sysavex.b2c.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.adapters.EventsPagerAdapter;
import messaging.FirebaseTokenCallback;

/**
 * A simple {@link Fragment} subclass.
 */
public class EventsTabsFragment extends Fragment {

    public static final int INITIAL_TAB = 0;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public View rootView;

    public EventsTabsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_aveti_events, container, false);

        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.viewPager);

        // Set up ViewPager2 with adapter
        EventsPagerAdapter adapter = new EventsPagerAdapter(requireContext());
        // The adapter is set before attach is called, as TabLayoutMediator requires; attaching to
        // a pager that has no adapter throws.
        viewPager.setAdapter(adapter);

        // Attach the TabLayout with ViewPager2 using a TabLayoutMediator
        new TabLayoutMediator(tabLayout, viewPager,
                new FirebaseTokenCallback(19, this)
        ).attach();

        return rootView;
    }

}
