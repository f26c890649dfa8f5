/*
 * Shows the favourite movies that DataManager returns in a grid, and sends taps on them to the
 * hosting MainActivity's castMedia. onCreateView builds the view and adapter with an empty list.
 * onResume and reloadFavourites then read a fresh list from DataManager, and updateEmptyState
 * gives it to the adapter and shows or hides the empty view. Each time the page becomes visible in
 * a pager, the fragment is detached and reattached, which rebuilds the view and runs onResume
 * again.
 */
package app.browse;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.swiftstreamA.R;
import com.melmera.activities.MainActivity;

import java.util.ArrayList;
import java.util.Objects;

import app.channels.ChannelAdapter;

import data.DataManager;

import models.Channel;
import models.ChannelStream;
import models.StreamLink;

import utils.DisplayUtils;
import utils.ItemActionListener;
import utils.ItemOffsetDecoration;

public class MovieFavouriteFragment extends Fragment implements ItemActionListener {
        ArrayList<Channel> favourites;
        public RecyclerView recyclerView;
        ChannelAdapter adapter;
        private LinearLayout emptyView;
        DataManager dataManager;


        /**
         * Both branches give the list to the adapter. The empty view shows for an empty list, or
         * when the adapter reports no items after getting a non-empty list.
         */
        private void updateEmptyState() {
            if (favourites.size() > 0) {
                adapter.setChannels(favourites);
                adapter.notifyDataSetChanged();
                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            } else {
                adapter.setChannels(favourites);
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean isActive() {
            // Casts the host to MainActivity, so this throws if the fragment is detached or is
            // hosted by another activity.
            return ((MainActivity) requireActivity()).isActive();
        }

        @Override
        public void openChannel(ChannelStream channel) {
        }

        @Override
        public void openVod(StreamLink stream) {
            ((MainActivity) requireActivity()).castMedia(stream);
        }

        @Override
        public void reloadFavourites() {
            // The current list is emptied and the grid notified before the new list is read from
            // DataManager and passed on by updateEmptyState.
            if (favourites.size() > 0){
                favourites.clear();
                adapter.notifyDataSetChanged();
            }
            favourites = dataManager.getFavouriteMovies();
            updateEmptyState();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_favourite,container, false);
            dataManager = new DataManager(getActivity());
            favourites = new ArrayList<>();

            emptyView = view.findViewById(R.id.not_found_movies);
            recyclerView = view.findViewById(R.id.recyclerView);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(requireActivity(), R.dimen.item_offset);
            recyclerView.addItemDecoration(itemDecoration);
            // This adapter starts with no list and gets one only through setChannels in
            // updateEmptyState.
            adapter = new ChannelAdapter(getContext(), R.layout.row_home_movies_item, this);
            recyclerView.setAdapter(adapter);

            // Portrait keeps 3 columns. In any other orientation DisplayUtils.calculateColumns
            // sets the count using 180.0F.
            int columns = 3;
            if(getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT){
                columns = DisplayUtils.calculateColumns(Objects.requireNonNull(getContext()), 180.0F);
            }
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columns));
            return view;
        }

    @Override
    public void onResume() {
        super.onResume();
        // Reads favourite movies again on every resume, so changes made elsewhere show up when the
        // page comes back.
        favourites  = dataManager.getFavouriteMovies();
        updateEmptyState();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Detach followed by attach recreates the view, so onCreateView and onResume run again
        // each time the page becomes visible.
        if (isVisibleToUser && getFragmentManager() != null) {
            getFragmentManager().beginTransaction().detach(MovieFavouriteFragment.this).attach(MovieFavouriteFragment.this).commit();
        }

    }
}
