/*
 * Hosts a two-page tabbed pager for live TV: the first page lists live categories and the second
 * shows favourite channels. Tab and pager listeners keep the selected tab and the shown page in
 * step. The static DataManager.mediaType is set to "Tv" whenever the view is created.
 */
package app.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.swiftstreamA.R;

import data.DataManager;

public class LiveTvTabsFragment extends Fragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LiveTvPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_livetv_tabs, container, false);
        pagerAdapter = new LiveTvPagerAdapter(getChildFragmentManager());
        tabLayout = view.findViewById(R.id.main_tabLayout);
        viewPager = view.findViewById(R.id.main_view_pager);
        viewPager.setAdapter(pagerAdapter);
        // ViewPager raises any limit below 1 to its default of 1, so the neighbouring page is
        // still created ahead of time.
        viewPager.setOffscreenPageLimit(0);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        TabItem tabLiveTv = view.findViewById(R.id.tab_liveTv);
        TabItem tabFavourite = view.findViewById(R.id.tab_favourite);
        // Static and shared across the app; the movies tab fragment sets the same field to
        // "Movie".
        DataManager.mediaType = "Tv";

        return view;
    }

    static class LiveTvPagerAdapter extends FragmentPagerAdapter {


        LiveTvPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }



        @Override
        public Fragment getItem(int position) {
            // Returns a new fragment on each call. FragmentPagerAdapter calls getItem only when
            // the child FragmentManager has no fragment stored for that position yet.
            if (position == 0) {
                System.out.println("in Live fragment");
                return new LiveCategoryFragment();
            }
            else {
                return new FavouriteChannelFragment();
            }
        }
    }
}
