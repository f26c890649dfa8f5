/*
 * Shows the favourite channels that DataManager returns in a grid, and sends taps on them to the
 * hosting MainActivity to be cast. onCreateView builds the view, the shared DataManager and an
 * empty list for the adapter. onResume and reloadFavourites then fetch a fresh list from
 * DataManager, and updateEmptyState gives it to the adapter and shows or hides the empty view.
 * Each time the page becomes visible in a pager, the fragment is detached and reattached, which
 * rebuilds its view and runs onResume again.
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

import app.channels.ChannelAdapter3;

import data.DataManager;

import models.ChannelCategory;
import models.ChannelStream;
import models.StreamLink;

import utils.DisplayUtils;
import utils.ItemActionListener;
import utils.ItemOffsetDecoration;

public class FavouriteChannelFragment extends Fragment implements ItemActionListener {
    ChannelAdapter3 adapter;
    ArrayList<ChannelCategory>   favourites;
    public RecyclerView recyclerView;
    /**
     * Static, so every instance uses the DataManager created by the most recent onCreateView of
     * any instance.
     */
    public static DataManager dataManager;

    private LinearLayout emptyView;



    @Override
    public boolean isActive() {
        // Casts the host to MainActivity, so this throws if the fragment is detached or is hosted
        // by another activity.
        return ((MainActivity) requireActivity()).isActive();
    }

    @Override
    public void openChannel(ChannelStream channel) {
        ((MainActivity) requireActivity()).castStream(channel);
    }

    @Override
    public void openVod(StreamLink stream) {
    }

    @Override
    public void reloadFavourites() {
        // The current list is emptied and the grid notified before the fresh list is fetched.
        // updateEmptyState then hands the new list to the adapter.
        if (favourites.size() > 0){
            favourites.clear();
            adapter.notifyDataSetChanged();
        }
        favourites = dataManager.getFavouriteChannels();
        updateEmptyState();
    }

    /**
     * Both branches give the list to the adapter. The empty view shows when the list is empty, or
     * when the adapter reports no items after getting a non-empty list.
     */
    public void updateEmptyState(){
        if(favourites.size() > 0){
            System.out.println("FAV chanel size "+ favourites.size());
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourite,container, false);
        dataManager = new DataManager(getActivity());
        favourites = new ArrayList<>();

        emptyView = view.findViewById(R.id.not_found_channel);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // This 3-column grid is replaced below by one whose column count depends on orientation.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(requireActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new ChannelAdapter3(getContext(), favourites, R.layout.row_home_channel_item, this);
        recyclerView.setAdapter(adapter);

        // Portrait keeps 3 columns. In any other orientation DisplayUtils.calculateColumns picks
        // the count from the context, using 180.0F.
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
        // Reads from DataManager on every resume, so favourites changed elsewhere show up when the
        // user comes back.
        favourites  = dataManager.getFavouriteChannels();
        updateEmptyState();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Detaching and then attaching destroys and recreates the view. This reruns onCreateView
        // and onResume, so the list is read afresh each time the page becomes visible.
        if (isVisibleToUser && getFragmentManager() != null) {
            getFragmentManager().beginTransaction().detach(FavouriteChannelFragment.this).attach(FavouriteChannelFragment.this).commit();
        }

    }
}
