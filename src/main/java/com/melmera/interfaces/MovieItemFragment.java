/*
 * Shows one category's movies in a grid and can cast a chosen stream to a Google Cast receiver.
 * onCreate reads the category id and title from the launching Intent, sets up the grid and, when
 * online, calls loadMovies. loadMovies and searchMovies post form requests through RequestManager,
 * and their callbacks parse the reply into the shared movies list and rebuild the adapter. The
 * options menu adds search, a settings entry that may ask for a password, and the cast button.
 * castContext and castSession hold the cast state, kept current by onResume, onPause and
 * CastSessionListener, and startCast needs a connected session before it can hand media to the
 * receiver.
 */
package com.melmera.interfaces;

import toast.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.swiftstreamA.R;
import com.melmera.activities.SettingActivity;
import com.melmera.cast.CastControlActivity;
import com.melmera.util.Json;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.channels.MovieListAdapter;

import data.DataManager;

import models.Channel;
import models.StreamLink;

import com.android.volley.VolleyError;

import utils.AdLoader;
import utils.CastUtils;
import utils.DisplayUtils;
import utils.ItemOffsetDecoration;
import utils.NetworkUtils;
import utils.RequestManager;
import utils.VodActionListener;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

/**
 * Each MovieListAdapter built here gets this activity as its VodActionListener, so the adapter's
 * openVod and isActive calls land here.
 */
public class MovieItemFragment extends AppCompatActivity implements VodActionListener {

    /**
     * Replaced by a new instance after every load or search; it is never updated in place.
     */
    MovieListAdapter adapter;
    String categoryId;
    LinearLayout adContainer;
    public RecyclerView movieList;
    /**
     * One list is shared by loading, searching and the adapter: loads append to it, search results
     * clear it first, and collapsing the search view clears it before reloading.
     */
    ArrayList<Channel> movies;
    String title;
    /**
     * Stays null when CastUtils.isCastAvailable reports no Cast support; each use is guarded by
     * that check or by a null test.
     */
    private CastContext castContext;
    /**
     * Set in onResume and by the session listener, and cleared in onPause or when the held session
     * ends; loadMedia and isActive act on it only when it is connected.
     */
    private CastSession castSession;
    private MenuItem castMenuItem;
    /**
     * One instance lives as long as the activity, so the listener removed in onPause is the same
     * object that onResume added.
     */
    private final SessionManagerListener<CastSession> sessionListener = new CastSessionListener();
    private ProgressBar progressBar;
    private LinearLayout notFoundLayout, noConnectionLayout;

    /**
     * Returning false leaves the click unconsumed, so the menu framework still goes on to its
     * normal item handling.
     */
    private boolean onSettingsMenuItemClick(MenuItem item) {
        requestSettingsAccess();
        return false;
    }

    /**
     * While loading, only the progress bar shows and the empty-state layout is hidden. Turning
     * loading off shows the list but leaves notFoundLayout for the caller, because the error
     * handlers and updateAdapter decide it.
     */
    private void showLoading(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
            movieList.setVisibility(View.GONE);
            notFoundLayout.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            movieList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_movies);
        // Either extra may be absent, which leaves categoryId or title null.
        if (getIntent() != null) {
            categoryId = getIntent().getStringExtra("Id");
            title = getIntent().getStringExtra("name");
        }
        new DataManager(this);
        movies = new ArrayList<>();

        notFoundLayout = findViewById(R.id.lyt_not_found);
        progressBar = findViewById(R.id.progressBar);
        noConnectionLayout = findViewById(R.id.no_connection);
        movieList = findViewById(R.id.recyclerView);

        adContainer = findViewById(R.id.adView);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        movieList.setHasFixedSize(true);
        int columns;
        // Portrait always uses three columns; any other orientation asks
        // DisplayUtils.calculateColumns, passing 180, for the column count.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            columns = 3;
        } else {
            columns = DisplayUtils.calculateColumns(this, 180.0F);
        }
        movieList.setLayoutManager(new GridLayoutManager(this, columns));
        RecyclerView.ItemDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        movieList.addItemDecoration(itemDecoration);
        // Without a connection nothing is requested and the no-connection layout replaces the
        // spinner; no adapter is set, so the list stays empty.
        if (NetworkUtils.isConnected(this)) {
            loadMovies();
        } else {
            noConnectionLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        AdLoader.loadBanner(this, adContainer);
        // Cast is initialised only when available, so castContext stays null on devices without it
        // and the cast code below skips itself.
        if (CastUtils.isCastAvailable(this)) {
            castContext = CastContext.getSharedInstance(this);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With Cast set up, the CastContext sees the key first so volume keys can reach the cast
        // device; normal dispatch runs only if it does not handle the key.
        if (CastUtils.isCastAvailable(this) && castContext != null) {
            return castContext.onDispatchVolumeKeyEventBeforeJellyBean(event)
                    || super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_livetv, menu);

        final MenuItem search = menu.findItem(R.id.search);
        final SearchView searchView = (SearchView) search.getActionView();
        final MenuItem setting = menu.findItem(R.id.setting);
        setting.setOnMenuItemClickListener(this::onSettingsMenuItemClick);
        MenuItemCompat.setOnActionExpandListener(search, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search view drops the search results and fetches the category
                // again from scratch.
                movies.clear();
                loadMovies();
                return true;
            }
        });

        // Every submit starts a new server search with the current query; a change does nothing. Both
        // return false, so the SearchView keeps its default handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                searchMovies(query);
                return false;
            }
        });

        // Places the cast route button in the menu's cast item; it is how a session gets started
        // for startCast to use.
        castMenuItem = CastButtonFactory.setUpMediaRouteButton(getApplicationContext(),
                menu, R.id.cast);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        // Registers before super.onResume. While the activity is in the foreground the listener
        // keeps castSession in step, and a session that already exists is read straight from the
        // shared CastContext.
        CastUtils.checkPlayServices(this);
        if (CastUtils.isCastAvailable(this)) {
            if (castContext != null) {
                castContext.getSessionManager().addSessionManagerListener(
                        sessionListener, CastSession.class);
            }
            if (castSession == null) {
                castSession = CastContext.getSharedInstance(this).getSessionManager()
                        .getCurrentCastSession();
            }
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Stops listening and forgets the session while in the background; onResume fetches it
        // again, so a session that ended in the meantime is not kept.
        if (CastUtils.isCastAvailable(this) && castContext != null) {
            castContext.getSessionManager().removeSessionManagerListener(
                    sessionListener, CastSession.class);
            castSession = null;
        }
        super.onPause();
    }

    /**
     * With the lock preference on, settings open only after checkPassword accepts the text typed
     * into the lay_lock dialog; otherwise SettingActivity starts at once.
     */
    private void requestSettingsAccess() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        boolean lock = sharedPref.getBoolean("lock", false);
        if (lock) {
            final AlertDialog mDialog;
            mDialog = new AlertDialog.Builder(this).create();
            View view = View.inflate(this, R.layout.lay_lock, null);
            mDialog.setView(view);
            final AppCompatEditText txtPassword = view.findViewById(R.id.tx_password);
            view.findViewById(R.id.btn_ok).setOnClickListener(button -> checkPassword(txtPassword, mDialog));
            view.findViewById(R.id.btn_cancel).setOnClickListener(button -> dismissDialog(mDialog));
            mDialog.show();
        } else {
            startActivity(new Intent(this, SettingActivity.class));
        }
    }

    /**
     * Sets a fresh adapter over the shared movies list each time and shows the empty-state layout
     * when it has no items, for example when a category reply holds an empty array.
     */
    private void updateAdapter() {
        adapter = new MovieListAdapter(this, movies, this);
        movieList.setAdapter(adapter);
        if (adapter.getItemCount() == 0) {
            notFoundLayout.setVisibility(View.VISIBLE);
        } else {
            notFoundLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void openVod(StreamLink streamLink) {
        startCast(streamLink);
    }

    private void startCast(StreamLink streamLink) {
        // Runs on a plain background thread because Android forbids network calls on the main
        // thread; the built media is handed back with runOnUiThread.
        new Thread(new Runnable() {
            public void run() {
                HttpURLConnection conn;
                try {
                    // The stream URL redirects; the redirect target is what gets cast
                    URL url = new URL(streamLink.getUrl());
                    conn = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
                    // Redirects are not followed, so the Location header of the first reply can be
                    // read. If the server answers without a redirect, movieUrl is null and nothing
                    // is cast, with no message to the user.
                    conn.setInstanceFollowRedirects(false);
                    conn.connect();
                    final String movieUrl = conn.getHeaderField("Location");
                    conn.disconnect();
                    if (movieUrl != null && !movieUrl.isEmpty()) {
                        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
                        movieMetadata.putString(MediaMetadata.KEY_TITLE, streamLink.getName());
                        movieMetadata.addImage(new WebImage(Uri.parse(streamLink.getImageUrl())));
                        // The content type is fixed to an HLS playlist and the stream is treated
                        // as buffered rather than live.
                        final MediaInfo mediaInfo = new MediaInfo.Builder(movieUrl)
                                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                                .setContentType("application/x-mpegurl")
                                .setMetadata(movieMetadata)
                                .build();
                        runOnUiThread(() -> loadMedia(mediaInfo));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Silently drops the request when there is no connected session or no remote client,
            // so a session must already be started from the cast button.
            private void loadMedia(final MediaInfo mediaInfo) {
                if (castSession == null || !castSession.isConnected()) {
                    return;
                }
                final RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
                if (null == remoteMediaClient) {
                    return;
                }
                // Opens CastControlActivity on the first status update after the load and then
                // unregisters itself, so later updates do not open it again.
                RemoteMediaClient.Callback remoteCallback = new RemoteMediaClient.Callback() {
                    @Override
                    public void onStatusUpdated() {
                        Intent intent = new Intent(MovieItemFragment.this, CastControlActivity.class);
                        startActivity(intent);
                        remoteMediaClient.unregisterCallback(this);
                    }
                };
                remoteMediaClient.registerCallback(remoteCallback);
                // Playback starts automatically from position 0.
                remoteMediaClient.load(new MediaLoadRequestData.Builder()
                        .setMediaInfo(mediaInfo)
                        .setAutoplay(true)
                        .setCurrentTime(0).build());
            }
        }).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's up arrow behaves like the back key.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean isActive() {
        return castSession != null && castSession.isConnected();
    }

    /**
     * Posts a search for the query; the reply goes to handleSearchResponse, which replaces the
     * list, and a failure goes to onSearchError.
     */
    private void searchMovies(String query) {
        showLoading(true);
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.streamservice.example/api/data.php",
                this::handleSearchResponse, this::onSearchError) {
            @Override
            protected Map<String, String> getParams() {
                JsonObject jsonObject = (JsonObject) new Gson().toJsonTree(new Json());
                jsonObject.addProperty("method_name", "search_movies");
                jsonObject.addProperty("search_text", query);
                Map<String, String> params = new HashMap<>();
                String data = Json.toBase64(jsonObject.toString());
                params.put("data", data);
                return params;
            }
        };

        RequestManager.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Same request shape as searchMovies but with method get_movies and the category id.
     * handleMoviesResponse appends to movies without clearing it, which is why the search-collapse
     * handler clears it first.
     */
    private void loadMovies() {
        showLoading(true);
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.streamservice.example/api/data.php",
                this::handleMoviesResponse, this::onMoviesError) {
            @Override
            protected Map<String, String> getParams() {
                JsonObject jsonObject = (JsonObject) new Gson().toJsonTree(new Json());
                jsonObject.addProperty("method_name", "get_movies");
                jsonObject.addProperty("cat_id", categoryId);
                Map<String, String> params = new HashMap<>();
                String data = Json.toBase64(jsonObject.toString());
                params.put("data", data);
                return params;
            }
        };

        RequestManager.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Compares the typed text with the saved password preference, which falls back to a built-in
     * default when none is saved. On a match settings open and the dialog closes; otherwise an
     * error toast shows and the dialog stays open for another try.
     */
    private void checkPassword(AppCompatEditText txtPassword, AlertDialog mDialog) {
        String enteredPassword = String.valueOf(txtPassword.getText());
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String savedPassword = sharedPref.getString("password", "1234");

        if (enteredPassword.equals(savedPassword)) {
            startActivity(new Intent(this, SettingActivity.class));
            mDialog.dismiss();
        } else {
            ToastUtil.error(this, "Password is incorrect", Toast.LENGTH_SHORT, true).show();
        }
    }

    private static void dismissDialog(AlertDialog mDialog) {
        mDialog.dismiss();
    }

    /**
     * Shows the empty state but keeps the previous adapter, and showLoading(false) makes the old
     * list visible again beneath it.
     */
    private void onSearchError(VolleyError error) {
        showLoading(false);
        notFoundLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Parses the same way as handleMoviesResponse, except that the thumbnail comes from
     * video_thumbnail and no category type is set.
     */
    private void handleSearchResponse(String response) {
        showLoading(false);
        if (response != null) {
            try {
                // Search results replace the current list; the list is cleared only after the
                // response parses as an object holding the MELMERA array.
                JSONArray movieArray = new JSONObject(response).getJSONArray("MELMERA");
                movies.clear();
                for (int i = 0; i < movieArray.length(); i++) {
                    // Each entry needs id, v_title, c_name, video_thumbnail and videoTag. A
                    // missing key throws JSONException, which ends the loop, and the movies parsed
                    // before it are still shown.
                    JSONObject object = movieArray.getJSONObject(i);
                    Channel movie = new Channel();
                    movie.setId(object.getString("id"));
                    movie.setTitle(object.getString("v_title"));
                    movie.setCategory(object.getString("c_name"));
                    movie.setThumbnail(object.getString("video_thumbnail"));
                    movie.setTag(object.getString("videoTag"));
                    List<StreamLink> streamLinkList = new ArrayList<>();
                    // getString returns the text "null" when stream_list is JSON null, which marks
                    // a movie without streams. An empty array leaves both hasStreams and streams
                    // untouched on the Channel.
                    if (!object.getString("stream_list").equals("null")) {
                        JSONArray streamArray = object.getJSONArray("stream_list");
                        if (streamArray.length() > 0) {
                            movie.setHasStreams(true);
                            for (int j = 0; j < streamArray.length(); j++) {
                                JSONObject jsonObject = streamArray.getJSONObject(j);
                                String streamId = jsonObject.getString("vod_stream_id");
                                String name = jsonObject.getString("name");
                                String streamUrl = jsonObject.getString("stream_url");
                                String streamToken = jsonObject.getString("token");
                                String userAgent = jsonObject.getString("agent");
                                StreamLink streamLink = new StreamLink(streamId, name, streamUrl, streamToken, userAgent);

                                streamLinkList.add(streamLink);
                            }
                            movie.setStreams(streamLinkList);
                        }
                    } else {
                        movie.setHasStreams(false);
                    }

                    movies.add(movie);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The adapter is rebuilt even after a parse error, so the list shows whatever was
            // gathered before the error.
            adapter = new MovieListAdapter(this, movies, this);
            movieList.setAdapter(adapter);
            if (adapter.getItemCount() == 0) {
                notFoundLayout.setVisibility(View.VISIBLE);
            } else {
                notFoundLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Appends parsed movies to the shared list without clearing it, then rebuilds through
     * updateAdapter; a null response leaves the view as showLoading(false) set it.
     */
    private void handleMoviesResponse(String response) {
        showLoading(false);
        if (response != null) {
            try {
                JSONArray movieArray = new JSONObject(response).getJSONArray("MELMERA");
                for (int i = 0; i < movieArray.length(); i++) {
                    JSONObject object = movieArray.getJSONObject(i);
                    Channel movie = new Channel();
                    movie.setId(object.getString("id"));
                    movie.setTitle(object.getString("v_title"));
                    movie.setCategory(object.getString("c_name"));
                    // add channel thumbnail
                    movie.setThumbnail(object.getString("v_thumbnail"));
                    movie.setTag(object.getString("videoTag"));
                    movie.setCategoryType(object.getString("c_type"));

                    List<StreamLink> streamLinkList = new ArrayList<>();
                    // A JSON null stream_list reads as the text "null" and means no streams; each
                    // stream needs all five keys, or parsing stops for this and all later movies.
                    if (!object.getString("stream_list").equals("null")) {
                        JSONArray streamArray = object.getJSONArray("stream_list");
                        if (streamArray.length() > 0) {
                            movie.setHasStreams(true);
                            for (int j = 0; j < streamArray.length(); j++) {
                                JSONObject jsonObject = streamArray.getJSONObject(j);
                                String streamId = jsonObject.getString("vod_stream_id");
                                String name = jsonObject.getString("name");
                                String streamUrl = jsonObject.getString("stream_url");
                                String streamToken = jsonObject.getString("token");
                                String userAgent = jsonObject.getString("agent");
                                StreamLink streamLink = new StreamLink(streamId, name, streamUrl, streamToken, userAgent);

                                streamLinkList.add(streamLink);
                            }
                            movie.setStreams(streamLinkList);
                        }
                    } else {
                        movie.setHasStreams(false);
                    }
                    movies.add(movie);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            updateAdapter();
        }
    }

    /**
     * Shows the empty state over whatever the list already held; with no earlier load, that is an
     * empty grid.
     */
    private void onMoviesError(VolleyError error) {
        showLoading(false);
        notFoundLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only the started, resumed and ended callbacks change state. They set or clear castSession
     * and call invalidateOptionsMenu, which makes onCreateOptionsMenu run again; the other
     * callbacks do nothing.
     */
    private class CastSessionListener implements SessionManagerListener<CastSession> {


        @Override
        public void onSessionEnded(CastSession session, int error) {
            // Clears castSession only if the ended session is the one held, so an end event for an
            // older session does not drop a newer one.
            if (session == castSession) {
                castSession = null;
            }
            invalidateOptionsMenu();
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            castSession = session;
            invalidateOptionsMenu();
        }

        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            castSession = session;
            invalidateOptionsMenu();
        }

        @Override
        public void onSessionEnding(CastSession session) {
        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {
        }

        @Override
        public void onSessionStarting(CastSession session) {
        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {
        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {
        }
    }
}
