/*
 * Supplies the four fixed pages of the Events tab to a ViewPager2, building a new fragment each
 * time the pager asks for a position.
 */
package app.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.events.EventsFragment;
import app.events.MockResultFragment;
import app.events.MockTestFragment;
import events.AdapterHolder;

/**
 * The Events tab's pages: 0 live and upcoming tests, 1 test results, 2 past / current / future
 * events (opened from the dashboard), 3 event videos.
 */
public final class EventsPagerAdapter extends FragmentStateAdapter {

    public EventsPagerAdapter(Context context) {
        // The cast means only a FragmentActivity can be passed; any other Context throws
        // ClassCastException here.
        super((FragmentActivity) context);
    }

    @Override
    public Fragment createFragment(int position) {
        if (position == 0) {
            return new MockTestFragment();
        } else if (position == 1) {
            return new MockResultFragment();
        } else if (position == 3) {
            return new AdapterHolder();
        }
        // Position 2, and any position not handled above, gets an EventsFragment with the argument
        // from=dashboard.
        EventsFragment fragment = new EventsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", "dashboard");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getItemCount() {
        // Must match the positions createFragment handles; the pager then asks only for 0 to 3.
        return 4;
    }
}
