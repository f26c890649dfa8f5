/*
 * Hosts a two-page tabbed pager for movies, with movie categories on the first page and favourite
 * movies on the second. It sets the static DataManager.mediaType to "Movie" whenever its view is
 * created. Tab and pager listeners keep the selected tab and the shown page in step.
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

import com.google.android.material.tabs.TabLayout;
import com.swiftstreamA.R;

import data.DataManager;

public class MoviesTabsFragment extends Fragment {

    private ViewPager viewPager;
    private MoviesPagerAdapter pagerAdapter;
    private TabLayout tabLayout;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movies_tabs, container, false);
        pagerAdapter = new MoviesPagerAdapter(getChildFragmentManager());
        tabLayout = view.findViewById(R.id.main_tabLayout);
        viewPager = view.findViewById(R.id.main_view_pager);
        viewPager.setAdapter(pagerAdapter);
        // ViewPager raises any limit below 1 to its default of 1, so the next page is still built
        // ahead of time.
        viewPager.setOffscreenPageLimit(0);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        DataManager.mediaType = "Movie";
        return view;
    }


    /**
     * A non-static inner class, so each adapter keeps a reference to the fragment that created it.
     */
    class MoviesPagerAdapter extends FragmentPagerAdapter {

        MoviesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives categories. Any other position gives favourites; since getCount
            // returns 2, that means only position 1.
            if (position == 0) {
                return new MovieCategoryFragment();
            }
            else {
                return new MovieFavouriteFragment();
            }
        }
    }
}
