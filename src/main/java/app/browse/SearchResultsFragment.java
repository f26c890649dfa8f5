/*
 * Runs one search, either for channels or for videos depending on the category argument, and shows
 * the results in a grid. onCreateView reads the search text and category from the arguments and,
 * when connected, calls fetchChannels or fetchMovies. Volley passes the answer to parseChannels or
 * parseMovies, which fill the channels or movies list and then call showChannels or showMovies to
 * install a new adapter and set the not-found view. Taps on results go through the listener
 * methods to the hosting MainActivity, which casts either a channel stream or a VOD stream.
 */
package app.browse;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.swiftstreamA.R;
import com.melmera.activities.MainActivity;
import com.melmera.util.Json;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.channels.ChannelAdapter4;
import app.channels.MovieListAdapter;

import data.DataManager;

import models.Channel;
import models.ChannelCategory;
import models.ChannelStream;
import models.StreamLink;

import com.android.volley.VolleyError;

import utils.DisplayUtils;
import utils.ItemOffsetDecoration;
import utils.NetworkUtils;
import utils.RequestManager;
import utils.SearchItemListener;
import utils.VodActionListener;

public class SearchResultsFragment extends Fragment implements SearchItemListener, VodActionListener {

    public RecyclerView recyclerView;
    String category, searchText;
    ChannelAdapter4 channelAdapter;
    MovieListAdapter movieAdapter;

    /**
     * Static, so all instances share it; the code shown here only ever sets it to true, in the
     * constructor.
     */
    public static boolean isSearching;
    private ProgressBar progressBar;

    private LinearLayout notFoundView,noConnectionView ;

    public SearchResultsFragment() {
        isSearching = true;
    }

    ArrayList<ChannelCategory> channels;
    ArrayList<Channel> movies;

    /**
     * Builds a new adapter over channels on each call, so the grid always reflects the list just
     * parsed. An empty list shows the not-found view.
     */
    private void showChannels() {
        channelAdapter = new ChannelAdapter4(getActivity(), channels, R.layout.row_home_channel_item, this);
        recyclerView.setAdapter(channelAdapter);
        if (channelAdapter.getItemCount() == 0) {
            notFoundView.setVisibility(View.VISIBLE);
        } else {
            notFoundView.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a new adapter over movies each time, and shows the not-found view when the adapter
     * reports no items.
     */
    private void showMovies() {
        movieAdapter = new MovieListAdapter(getActivity(), movies, this);
        System.out.println(movies.size());
        recyclerView.setAdapter(movieAdapter);
        movieAdapter.notifyDataSetChanged();
        System.out.println(movieAdapter.getItemCount());
        if (movieAdapter.getItemCount() == 0) {
            notFoundView.setVisibility(View.VISIBLE);
        } else {
            notFoundView.setVisibility(View.GONE);
        }

    }

    /**
     * getParams reads searchText when the request is sent, so the arguments must already be read
     * by then, as onCreateView does.
     */
    private void fetchChannels() {
        setLoading(true);
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.tvstreams.example/v2/data.php", this::parseChannels, this::onChannelsError) {
            @Override
            protected Map<String, String> getParams() {
                JsonObject jsonObjectBuilder = (JsonObject) new Gson().toJsonTree(new Json());
                jsonObjectBuilder.addProperty("method_name", "search_channels");
                // Gson's addProperty stores a null searchText as JSON null.
                jsonObjectBuilder.addProperty("search_text", searchText);

                Map<String, String> params = new HashMap<>();
                params.put("data", Json.toBase64(jsonObjectBuilder.toString()));
                return params;
            }
        };
        // Add the request to the RequestQueue.
        RequestManager.getInstance(getContext()).addToRequestQueue(request);
    }

    /**
     * Each entry becomes a ChannelCategory. stream_list is either the text null, meaning no
     * streams, or an array whose items become ChannelStream objects.
     */
    private void parseChannels(String response) {
        setLoading(false);
        if (response != null) {
            try {
                JSONObject object = new JSONObject(response);
                JSONArray jsonArray = object.getJSONArray("MELMERA");
                // Cleared before filling, so a repeated answer replaces the results instead of
                // adding to them.
                channels.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject data = jsonArray.getJSONObject(i);

                    final ChannelCategory channelCategory = new ChannelCategory();
                    String id = data.getString("id");
                    String c_title = data.getString("c_title");
                    String c_name = data.getString("c_name");
                    String c_thumbnail = data.getString("c_thumbnail");
                    channelCategory.setId(id);
                    channelCategory.setTitle(c_title);
                    channelCategory.setName(c_name);
                    channelCategory.setThumbnail(c_thumbnail);
                    List<ChannelStream> channelStreams = new ArrayList<>();
                    String streamListValue = data.getString("stream_list");
                    // getString turns a JSON null into the string "null", so comparing the text
                    // catches an absent stream list.
                    if (streamListValue.equals("null")) {
                        channelCategory.setHasStreams(false);
                    } else {
                        JSONArray channel_stream = data.getJSONArray("stream_list");
                        // An empty array leaves hasStreams and the stream list unset for that
                        // entry.
                        if (channel_stream.length() > 0) {
                            channelCategory.setHasStreams(true);
                            for (int k = 0; k < channel_stream.length(); k++) {
                                JSONObject stream = channel_stream.getJSONObject(k);
                                String uid = stream.getString("stream_id");
                                String name = stream.getString("name");
                                String url = stream.getString("stream_url");
                                String token = stream.getString("token");
                                String user_agent = stream.getString("agent");
                                channelStreams.add(new ChannelStream(uid, name, url, token, user_agent));
                            }
                            channelCategory.setStreams(channelStreams);
                        }
                    }

                    channels.add(channelCategory);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            showChannels();

        }
    }

    private void onChannelsError(VolleyError error) {
        setLoading(false);
        // Shows only the not-found view, and leaves the channels list and any adapter as they
        // were.
        notFoundView.setVisibility(View.VISIBLE);
    }


    /**
     * Entries are added to movies without clearing it first, so each answer adds to whatever the
     * list already holds.
     */
    private void parseMovies(String response) {
        if (response != null) {
            try {
                JSONObject object = new JSONObject(response);
                JSONArray jsonArray = object.getJSONArray("MELMERA");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject data = jsonArray.getJSONObject(i);
                    final Channel channel = new Channel();
                    String id = data.getString("id");
                    String v_title = data.getString("v_title");
                    String c_name = data.getString("c_name");
                    String v_thumbnail = data.getString("video_thumbnail");
                    String v_tag = data.getString("videoTag");
                    channel.setId(id);
                    channel.setTitle(v_title);
                    channel.setCategory(c_name);
                    channel.setThumbnail(v_thumbnail);
                    channel.setTag(v_tag);
                    List<StreamLink> channelStreams = new ArrayList<>();
                    String streamListValue = data.getString("stream_list");
                    // Uses the same check for the text "null" as parseChannels. Array items become
                    // StreamLink objects, with their id read from vod_stream_id.
                    if (streamListValue.equals("null")) {
                        channel.setHasStreams(false);
                    } else {
                        JSONArray channel_stream = data.getJSONArray("stream_list");
                        if (channel_stream.length() > 0) {
                            channel.setHasStreams(true);
                            for (int k = 0; k < channel_stream.length(); k++) {
                                JSONObject stream = channel_stream.getJSONObject(k);
                                String uid = stream.getString("vod_stream_id");
                                String name = stream.getString("name");
                                String url = stream.getString("stream_url");
                                String token = stream.getString("token");
                                String user_agent = stream.getString("agent");
                                channelStreams.add(new StreamLink(uid, name, url, token, user_agent));
                            }
                            channel.setStreams(channelStreams);
                        }
                    }

                    movies.add(channel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs even after a parse failure, so any movies added before the error are still
            // shown.
            showMovies();
        }
    }

    private void onMoviesError(VolleyError error) {
        setLoading(false);
        notFoundView.setVisibility(View.VISIBLE);
    }

    /**
     * Built like fetchChannels, but with method_name search_movies, and the answer goes to
     * parseMovies.
     */
    private void fetchMovies() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.tvstreams.example/v2/data.php", this::parseMovies, this::onMoviesError) {
            @Override
            protected Map<String, String> getParams() {
                JsonObject jsonObjectBuilder = (JsonObject) new Gson().toJsonTree(new Json());
                jsonObjectBuilder.addProperty("method_name", "search_movies");
                jsonObjectBuilder.addProperty("search_text", searchText);

                Map<String, String> params = new HashMap<>();
                params.put("data", Json.toBase64(jsonObjectBuilder.toString()));
                return params;
            }
        };
        // Add the request to the RequestQueue.
        RequestManager.getInstance(getContext()).addToRequestQueue(request);
    }


    /**
     * Loading hides the grid and the not-found view behind the progress bar. Ending it shows the
     * grid but leaves the not-found view for the caller to set.
     */
    private void setLoading(boolean isLoading) {
        if (isLoading) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            notFoundView.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }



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
        ((MainActivity) requireActivity()).castMedia(stream);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the favourites layout, which holds the search_not_found, progressBar, no_connection
        // and recyclerView views this search needs.
        View view = inflater.inflate(R.layout.fragment_favourite, container, false);

        // A category argument is needed: when the device is connected, the check below calls
        // equals on it, and without arguments it is null and would throw.
        if (getArguments() != null) {
            searchText = getArguments().getString("search");
            category = getArguments().getString("category");
        }
        channels = new ArrayList<>();
        movies = new ArrayList<>();
        new DataManager(getContext());

        notFoundView = view.findViewById(R.id.search_not_found);
        progressBar = view.findViewById(R.id.progressBar);
        noConnectionView = view.findViewById(R.id.no_connection);
        recyclerView = view.findViewById(R.id.recyclerView);

        recyclerView.setHasFixedSize(true);
        int columns = 3;
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            columns = DisplayUtils.calculateColumns(requireContext(), 180.0F);
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columns));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(requireActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        if (NetworkUtils.isConnected(getActivity())) {
            // Only "channels" and "videos" start a request; any other category makes no request at
            // all.
            if (category.equals("channels")) {
                fetchChannels();
            } else if (category.equals("videos")) {
                fetchMovies();
            }
        } else {
            // Without a connection no request is made; the no-connection view replaces the
            // progress bar.
            noConnectionView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        return view;
    }

}
