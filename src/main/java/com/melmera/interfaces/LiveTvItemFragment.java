/*
 * Shows the live-TV channels of one category in a grid and casts a chosen stream to a Cast
 * receiver. onCreate reads the category id and title from the launching intent, sizes the grid
 * and, when online, posts a get_channels request. The response handlers fill the shared channels
 * list and rebuild ChannelAdapter4. A submitted search posts search_channels and replaces that
 * list, and collapsing the search view clears it and reloads the category. Cast state lives in
 * castSession, kept current by a session listener attached in onResume and removed in onPause. A
 * tapped stream reaches castStream through the SearchItemListener callbacks, and the settings menu
 * can be guarded by a password dialog driven by shared preferences.
 */
package com.melmera.interfaces;

import android.app.AlertDialog;
import android.content.Intent;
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

import app.channels.ChannelAdapter4;

import data.DataManager;

import utils.AdLoader;
import utils.CastUtils;
import utils.DisplayUtils;
import utils.ItemOffsetDecoration;
import utils.NetworkUtils;
import utils.RequestManager;
import utils.SearchItemListener;

import com.android.volley.VolleyError;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import models.ChannelCategory;
import models.ChannelStream;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import toast.ToastUtil;

/**
 * The activity is its own SearchItemListener: the instance is passed to ChannelAdapter4 as that
 * listener, so isActive and openChannel below are how the adapter reads the cast state and starts
 * casting.
 */
public class LiveTvItemFragment extends AppCompatActivity implements SearchItemListener {

    public RecyclerView recyclerView;
    /**
     * Shared by the load and search paths. Loading appends to this list, so a fresh category view
     * needs a clear first, as the search-collapse listener does. Each adapter is built on this
     * same list object.
     */
    ArrayList<ChannelCategory> channels = new ArrayList<>();
    /**
     * Replaced with a new instance on every handled response rather than notified of changes.
     */
    ChannelAdapter4 adapter;
    /**
     * Read from the intent extra "Id" and sent as cat_id when the request body is built.
     */
    String categoryId;
    String title;
    LinearLayout adView;

    private CastContext castContext;
    private MenuItem castMenuItem;

    /**
     * Null while paused or with no session. It is set by the listener and by onResume, and read by
     * isActive and loadMedia to decide whether casting can go ahead.
     */
    private CastSession castSession;
    /**
     * A single instance, so the object added in onResume is the same one removed in onPause.
     */
    private SessionManagerListener<CastSession> sessionListener = new CastSessionListener();

    private ProgressBar progressBar;
    private LinearLayout notFoundLayout;
    private LinearLayout noConnectionLayout;

    /**
     * When Cast is available and castContext exists, the Cast context sees the key first, so
     * volume keys can go to the receiver. Normal dispatch runs only if it does not consume the
     * event; otherwise events go straight to the superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (CastUtils.isCastAvailable(this) && castContext != null) {
            return castContext.onDispatchVolumeKeyEventBeforeJellyBean(event)
                    || super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_live_tv);

        // Extras are read before the toolbar is set up, because the toolbar title uses title.
        if (getIntent() != null) {
            categoryId = getIntent().getStringExtra("Id");
            title = getIntent().getStringExtra("name");
        }

        // The instance is not kept; any effect comes from its constructor.
        new DataManager(this);
        channels = new ArrayList<>();


        noConnectionLayout = findViewById(R.id.no_connection);
        notFoundLayout = findViewById(R.id.lyt_not_found);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerView);
        adView = findViewById(R.id.adView);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        recyclerView.setHasFixedSize(true);

        // Portrait always uses three columns; any other orientation asks DisplayUtils for a column
        // count.
        final int orientation = getResources().getConfiguration().orientation;
        int columns;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            columns = 3;

        } else {
            columns = DisplayUtils.calculateColumns(this, 180.0F);
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, columns);

        recyclerView.setLayoutManager(gridLayoutManager);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        // Offline, the no-connection view replaces the spinner and no request is made. The banner
        // ad is requested either way.
        if (NetworkUtils.isConnected(this)) {
            loadChannels();
        } else {
            noConnectionLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
        AdLoader.loadBanner(this, adView);

        // castContext stays null when Cast is unavailable; dispatchKeyEvent, onPause and onResume
        // check for that before using it.
        if (CastUtils.isCastAvailable(this)) {
            castContext = CastContext.getSharedInstance(this);
        }

    }

    /**
     * Runs again after each invalidateOptionsMenu from the session listener, so the search
     * listeners and the cast button are rebuilt every time the menu is recreated.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_livetv, menu);

        MenuItem menuItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) menuItem.getActionView();

        MenuItem settingsMenu = menu.findItem(R.id.setting);
        settingsMenu.setOnMenuItemClickListener(this::onSettingsMenuClick);

        // Expanding is always allowed. Collapsing discards whatever search results are shown and
        // reloads the intent's category, and the clear is needed because loadChannels only
        // appends.
        MenuItemCompat.setOnActionExpandListener(menuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {

                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                channels.clear();
                loadChannels();

                return true;
            }

        });
        // Only a submitted query searches. Text changes return false and do nothing here, and
        // returning false on submit leaves the SearchView's own submit handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                searchChannels(query);
                return false;
            }
        });

        // Ties the menu's cast entry to a media route button through the Cast SDK.
        castMenuItem = CastButtonFactory.setUpMediaRouteButton(
                getApplicationContext(), menu, R.id.cast);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Returning false lets normal menu dispatch continue after the lock check has started.
     */
    private boolean onSettingsMenuClick(MenuItem menuItem) {
        openSettingsWithLock();
        return false;
    }

    /**
     * Detaches the listener and forgets the session, so no session callbacks arrive while paused;
     * onResume restores both.
     */
    @Override
    protected void onPause() {
        if (CastUtils.isCastAvailable(this) && castContext != null) {
            castContext.getSessionManager().removeSessionManagerListener(sessionListener, CastSession.class);
            castSession = null;
        }
        super.onPause();
    }

    /**
     * Play Services are checked on every resume. The listener is added only when castContext
     * exists, but the current session is read from the shared context directly, so a session
     * started while paused is picked up here.
     */
    @Override
    protected void onResume() {
        CastUtils.checkPlayServices(this);

        if (CastUtils.isCastAvailable(this)) {
            if (castContext != null) {
                castContext.getSessionManager().addSessionManagerListener(sessionListener, CastSession.class);
            }

            if (castSession == null) {
                castSession = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
            }
        }
        super.onResume();
    }

    /**
     * Started and resumed sessions become castSession. An ended session clears it only if it is
     * the one held, so the end of an older session cannot drop a newer one. Each of these three
     * callbacks rebuilds the options menu; the rest are ignored.
     */
    private class CastSessionListener implements SessionManagerListener<CastSession> {
        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            castSession = session;
            invalidateOptionsMenu();
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            castSession = session;
            invalidateOptionsMenu();
        }

        @Override
        public void onSessionEnded(CastSession session, int error) {
            if (session == castSession) {
                castSession = null;
            }
            invalidateOptionsMenu();
        }

        // Do nothing.
        @Override
        public void onSessionStarting(CastSession session) {
        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {
        }

        @Override
        public void onSessionEnding(CastSession session) {
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {
        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {
        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {
        }
    }

    /**
     * True only when a session is held and also connected; a held but disconnected session counts
     * as inactive.
     */
    @Override
    public boolean isActive() {
        return castSession != null && castSession.isConnected();
    }

    /**
     * An opened channel is always passed to castStream, with no local playback branch.
     */
    @Override
    public void openChannel(ChannelStream item) {
        castStream(item);
    }

    /**
     * Each call starts a new thread for the network work. The stream URL is opened without a proxy
     * and without following redirects, so only a response carrying a Location header gives
     * something to cast. If the header is absent or empty, or the connection throws, nothing is
     * cast and the user is not told.
     */
    private void castStream(ChannelStream item) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Resolve the redirect target of the stream URL and cast that
                    HttpURLConnection urlc = (HttpURLConnection) (new URL(item.getUrl()).openConnection(Proxy.NO_PROXY));
                    urlc.setInstanceFollowRedirects(false);
                    urlc.connect();
                    String redirectUrl = urlc.getHeaderField("Location");
                    urlc.disconnect();
                    if (redirectUrl != null && !redirectUrl.isEmpty()) {
                        // The metadata gives the receiver the channel name and image. The media is
                        // declared as an HLS playlist with buffered stream type, and its URL is
                        // the redirect target, not the original stream URL.
                        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
                        movieMetadata.putString(MediaMetadata.KEY_TITLE, item.getName());
                        movieMetadata.addImage(new WebImage(Uri.parse(item.getImageUrl())));

                        final MediaInfo mediaInfo = new MediaInfo.Builder(redirectUrl)
                                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED).setContentType("application/x-mpegurl").setMetadata(movieMetadata)
                                .build();
                        // Cast SDK calls are made on the main thread, so the load is posted back
                        // to it.
                        runOnUiThread(() -> loadMedia(mediaInfo));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Rechecks the session at load time, because it may have ended while the redirect was
            // being resolved. The one-shot callback opens CastControlActivity on the first status
            // update and then unregisters itself, so later updates do not start it again. Playback
            // starts at position 0 with autoplay.
            private void loadMedia(MediaInfo mediaInfo) {
                if (castSession != null && castSession.isConnected()) {
                    RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
                    if (remoteMediaClient != null) {
                        remoteMediaClient.registerCallback(new RemoteMediaClient.Callback() {
                            @Override
                            public void onStatusUpdated() {
                                Intent intent = new Intent(LiveTvItemFragment.this, CastControlActivity.class);
                                startActivity(intent);
                                remoteMediaClient.unregisterCallback(this);
                            }

                        });
                        remoteMediaClient.load(new MediaLoadRequestData.Builder()
                                .setMediaInfo(mediaInfo)
                                .setAutoplay(true)
                                .setCurrentTime(0).build());
                    }
                }
            }
        }).start();
    }

    /**
     * Hiding the spinner shows the list but leaves notFoundLayout as it is, so callers set that
     * view themselves afterwards.
     */
    private void showProgress(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            notFoundLayout.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When the "lock" preference is on, settings open only through the password dialog; otherwise
     * they open directly.
     */
    private void openSettingsWithLock() {
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("lock", false)) {
            AlertDialog alertDialog = new AlertDialog.Builder(LiveTvItemFragment.this).create();
            View view1 = View.inflate(LiveTvItemFragment.this, R.layout.lay_lock, null);
            alertDialog.setView(view1);
            AppCompatEditText etPassword = view1.findViewById(R.id.tx_password);
            View btn_ok = view1.findViewById(R.id.btn_ok);
            btn_ok.setOnClickListener(view -> verifyPassword(etPassword, alertDialog, view));

            View btn_cancel = view1.findViewById(R.id.btn_cancel);
            btn_cancel.setOnClickListener(view -> dismissDialog(alertDialog, view));
            alertDialog.show();
        } else {
            startActivity(new Intent(this, SettingActivity.class));
        }
    }

    /**
     * An empty list shows the not-found view, whether it comes from an empty response or from a
     * parse failure before the first item.
     */
    private void updateAdapter() {
        adapter = new ChannelAdapter4(this, this.channels, R.layout.row_home_channel_item, this);
        recyclerView.setAdapter(adapter);
        if (adapter.getItemCount() == 0) {
            notFoundLayout.setVisibility(View.VISIBLE);
        } else {
            notFoundLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Posts to the shared Volley queue. Volley delivers the response or error on the main thread,
     * where the handlers below fill channels or show the not-found view.
     */
    private void loadChannels() {
        showProgress(true);

        StringRequest request = new StringRequest(Request.Method.POST, "https://www.livetv.example/api/data.php",
                this::onChannelsLoaded,
                this::onChannelsError) {
            // Volley calls this when it builds the body, so categoryId is read at send time. A
            // Json object serialized by Gson gets method_name and cat_id added, and the whole
            // thing is sent Base64-encoded as the single form field data.
            @Override
            protected Map<String, String> getParams() {
                final JsonObject jsonObjectBuilder = (JsonObject) new Gson()
                        .toJsonTree(new Json());
                jsonObjectBuilder.addProperty("method_name", "get_channels");
                jsonObjectBuilder.addProperty("cat_id", categoryId);
                Map<String, String> params = new HashMap<>();
                params.put("data", Json.toBase64(jsonObjectBuilder.toString()));
                return params;
            }

        };

        RequestManager.getInstance(this).addToRequestQueue(request);
    }

    private void searchChannels(final String searchText) {
        showProgress(true);
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.livetv.example/api/data.php",
                this::onSearchResultsLoaded,
                this::onSearchError) {
            // Same envelope as loadChannels, but with search_text in place of cat_id; searchText
            // is captured from the submitted query.
            @Override
            protected Map<String, String> getParams() {
                final JsonObject jsonObjectBuilder = (JsonObject) new Gson()
                        .toJsonTree(new Json());
                jsonObjectBuilder.addProperty("method_name", "search_channels");
                jsonObjectBuilder.addProperty("search_text", searchText);
                Map<String, String> params = new HashMap<>();
                params.put("data", Json.toBase64(jsonObjectBuilder.toString()));
                return params;
            }

        };
        RequestManager.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Compares the typed text with the "password" preference, falling back to a built-in default
     * when none is stored. A match opens settings and closes the dialog; a mismatch keeps the
     * dialog open and shows an error toast.
     */
    private void verifyPassword(AppCompatEditText etPassword, AlertDialog alertDialog, View v) {
        String password = String.valueOf(etPassword.getText());
        String originalPassword = PreferenceManager.getDefaultSharedPreferences(LiveTvItemFragment.this).getString("password", "1234");

        if (password.equals(originalPassword)) {
            startActivity(new Intent(this, SettingActivity.class));
            alertDialog.dismiss();
        } else {
            ToastUtil.error(this, "Password is incorrect", Toast.LENGTH_SHORT, true).show();
        }
    }

    private static void dismissDialog(AlertDialog alertDialog, View v) {
        alertDialog.dismiss();
    }


    /**
     * Appends one ChannelCategory per element of the "MELMERA" array to channels without clearing
     * it first. A JSONException stops parsing at that element, but the categories already added
     * stay and the adapter is still rebuilt.
     */
    private void onChannelsLoaded(String response) {
        showProgress(false);
        if (response != null) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("MELMERA");
                for (int i = 0; i < jsonArray.length(); i++) {
                    final JSONObject arrayObject = jsonArray.getJSONObject(i);
                    ChannelCategory channelCategory = new ChannelCategory();
                    channelCategory.setId(arrayObject.getString("id"));
                    channelCategory.setTitle(arrayObject.getString("c_title"));
                    channelCategory.setName(arrayObject.getString("c_name"));
                    channelCategory.setThumbnail(arrayObject.getString("c_thumbnail"));
                    channelCategory.setType(arrayObject.getString("c_type"));

                    List<ChannelStream> streams = new ArrayList<>();
                    // A JSON null stream_list reads back as the string "null" and marks the
                    // category as having no streams. A non-empty array sets both the flag and the
                    // streams, while an empty array sets neither and leaves ChannelCategory's
                    // defaults.
                    if (!arrayObject.getString("stream_list").equals("null")) {
                        JSONArray streamList = arrayObject.getJSONArray("stream_list");
                        if (streamList.length() > 0) {
                            channelCategory.setHasStreams(true);
                            for (int j = 0; j < streamList.length(); j++) {
                                final JSONObject objectStream = streamList.getJSONObject(j);
                                // A stream object missing any of these five keys throws, which
                                // ends parsing for the rest of the response.
                                String sStreamId = objectStream.getString("stream_id");
                                String sName = objectStream.getString("name");
                                String sStreamUrl = objectStream.getString("stream_url");
                                String sToken = objectStream.getString("token");
                                String sAgent = objectStream.getString("agent");


                                final ChannelStream stream = new ChannelStream(sStreamId, sName, sStreamUrl, sToken, sAgent);
                                streams.add(stream);
                            }
                            channelCategory.setStreams(streams);
                        }
                    } else {
                        channelCategory.setHasStreams(false);
                    }
                    channels.add(channelCategory);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            updateAdapter();
        }
    }

    /**
     * Any Volley failure shows the not-found view, the same as an empty result, and channels is
     * left unchanged.
     */
    private void onChannelsError(VolleyError response) {
        showProgress(false);
        notFoundLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike a category load, a search replaces the list through the clear below, and c_type is
     * not read here. The adapter rebuild at the end matches updateAdapter.
     */
    private void onSearchResultsLoaded(String response) {
        showProgress(false);

        if (response != null) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("MELMERA");
                // The list is cleared only once the "MELMERA" array has been found. A
                // response without it leaves the previous list in place.
                channels.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    final JSONObject arrayObject = jsonArray.getJSONObject(i);
                    ChannelCategory channelCategory = new ChannelCategory();
                    channelCategory.setId(arrayObject.getString("id"));
                    channelCategory.setTitle(arrayObject.getString("c_title"));
                    channelCategory.setName(arrayObject.getString("c_name"));
                    channelCategory.setThumbnail(arrayObject.getString("c_thumbnail"));

                    List<ChannelStream> streams = new ArrayList<>();
                    if (!arrayObject.getString("stream_list").equals("null")) {
                        JSONArray streamList = arrayObject.getJSONArray("stream_list");
                        if (streamList.length() > 0) {
                            channelCategory.setHasStreams(true);
                            for (int j = 0; j < streamList.length(); j++) {
                                final JSONObject objectStream = streamList.getJSONObject(j);
                                String sStreamId = objectStream.getString("stream_id");
                                String sName = objectStream.getString("name");
                                String sStreamUrl = objectStream.getString("stream_url");
                                String sToken = objectStream.getString("token");
                                String sAgent = objectStream.getString("agent");


                                final ChannelStream stream = new ChannelStream(sStreamId, sName, sStreamUrl, sToken, sAgent);
                                streams.add(stream);
                            }
                            channelCategory.setStreams(streams);
                        }
                    } else {
                        channelCategory.setHasStreams(false);
                    }
                    channels.add(channelCategory);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            adapter = new ChannelAdapter4(this, this.channels, R.layout.row_home_channel_item, this);
            recyclerView.setAdapter(adapter);
            if (adapter.getItemCount() == 0) {
                notFoundLayout.setVisibility(View.VISIBLE);
            } else {
                notFoundLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The earlier adapter stays attached and visible, and the not-found view is shown along with
     * it.
     */
    private void onSearchError(VolleyError response) {
        showProgress(false);
        notFoundLayout.setVisibility(View.VISIBLE);
    }


}
