/*
 * Runs the app's main screen: a navigation drawer, a fragment container that switches between live
 * TV and movie tab fragments, a search view that swaps in a results fragment, and Google Cast
 * playback. onCreate starts the ad SDKs, loads a banner and shows the live TV section. When the
 * device is online it also posts a details request. The response fills static ad and app settings,
 * then runs the update check and the consent check. The castSession field is set by
 * CastSessionListener and onResume, cleared in onPause, and read by isActive and the two cast
 * loaders. NavigationState.current records the selected drawer section, which the request dialog
 * and the request menu title read later.
 */
package com.melmera.activities;

import toast.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.swiftstreamA.R;
import com.melmera.cast.CastControlActivity;
import com.melmera.util.Json;
import com.unity3d.ads.UnityAds;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.channels.MovieListAdapter;
import app.channels.ChannelAdapter2;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import app.browse.LiveTvTabsFragment;
import app.browse.SearchResultsFragment;
import app.browse.MoviesTabsFragment;

import com.android.volley.VolleyError;

import helpers.AppConfig;
import utils.AdLoader;
import helpers.AdsInitializer;
import utils.VodActionListener;
import helpers.MainAdConfig;
import helpers.NavigationState;
import utils.NetworkUtils;
import utils.RequestManager;
import helpers.SubCategoryAdConfig;

import models.Channel;
import models.StreamLink;
import models.ChannelStream;

import data.DataManager;
import utils.CastUtils;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,VodActionListener {
    /**
     * Holds the most recent search fragment so that closeSearch can remove that same instance.
     */
    SearchResultsFragment searchFragment;
    private Toolbar toolbar;
    private FragmentManager fragmentManager;
    /**
     * Shared by every fragment change in this class; each path begins a fresh transaction before
     * using it.
     */
    private FragmentTransaction transaction;
    private ArrayList<Channel> listEntries;

    private RecyclerView searchRecyclerView;
    private ChannelAdapter2 searchAdapter;
    private Dialog searchDialog;
    private CastContext castContext;
    private CastSession castSession;
    private CastStateListener castStateListener;

    /**
     * Either "channels" or "videos". It is passed to the search fragment as "category" and mapped
     * back to a section number by onSettingsClicked.
     */
    String currentCategory;
    /**
     * Stays null until a details response sets it, so the website entry opens nothing before then.
     */
    private static String websiteUrl;
    /**
     * Passed to AdColony as the CCPA consent string.
     */
    String privacyConsent = "1";
    /**
     * Filled by onDetailsResponse. latestVersion drives checkForUpdate, and shareText is the text
     * sent by the share entry.
     */
    public static String updateInfo, latestVersion, shareText;
    NavigationView navigationView;
    /**
     * The drawer's request entry; updateRequestMenuTitle retitles it to match the current section.
     */
    MenuItem requestMenuItem;
    DrawerLayout drawerLayout;
    /**
     * Set by each showFragment call. onBackPressed finishes the activity only when this is true,
     * so only the live TV section counts as home.
     */
    boolean isHomeScreen;
    private IntroductoryOverlay introductoryOverlay;
    /**
     * The cast button returned by CastButtonFactory; the overlay is anchored to it and shown only
     * while it is visible.
     */
    private MenuItem castMenuItem;
    public static String updateMessage = "";
    /**
     * Static so other classes can reach the banner container; hideViews shows and hides it
     * together with the drawer.
     */
    public static LinearLayout adContainer;

    /**
     * Added in onResume and removed in onPause, so session changes are tracked only while the
     * activity is in the foreground.
     */
    private SessionManagerListener<CastSession> sessionManagerListener = new MainActivity.CastSessionListener();

    public MainActivity() {
    }

    /**
     * Removes any overlay already on screen before posting a new one, so two overlays are never
     * stacked. Nothing happens when Cast is unavailable.
     */
    private void updateIntroductoryOverlay() {
        if (CastUtils.isCastAvailable(this)) {
            if (introductoryOverlay != null) {
                introductoryOverlay.remove();
            }

            // Posting to a Handler on the main looper defers the overlay to a later pass of the
            // message loop instead of building it inside the current menu call.
            if (castMenuItem != null && castMenuItem.isVisible()) {
                (new Handler()).post(this::showIntroductoryOverlay);
            }
        }

    }

    /**
     * A failed request shows the same message as a response that does not parse.
     */
    private void onRequestError(VolleyError error) {
        ToastUtil.error(this,"Request Has Been Not Sent...",Toast.LENGTH_SHORT,true).show();
    }

    // Resolves the redirect target of the stream URL and loads it on the cast device
    private void loadStreamOnCast(ChannelStream item) {
        (new Thread(new Runnable() {
            // Runs on a new thread because opening an HTTP connection on the main thread is not
            // allowed.
            public void run() {
                try {
                    URL url = new URL(item.getUrl());
                    HttpURLConnection huc = (HttpURLConnection)url.openConnection(Proxy.NO_PROXY);
                    // Redirects are turned off so that the Location header of the first response
                    // can be read. A URL that answers without a redirect yields no Location, and
                    // nothing is cast.
                    huc.setInstanceFollowRedirects(false);
                    huc.connect();
                    final String finalUrl = huc.getHeaderField("Location");
                    huc.disconnect();
                    if (finalUrl != null && !finalUrl.isEmpty()) {
                        final MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
                        mediaMetadata.putString("com.google.android.gms.cast.metadata.TITLE", item.getName());
                        mediaMetadata.addImage(new WebImage(Uri.parse(item.getImageUrl())));
                        // The redirect target is sent as a buffered HLS stream, with the item's
                        // name as title and its image URL as artwork.
                        final MediaInfo mediaInfo = (new MediaInfo.Builder(finalUrl)).setStreamType(MediaInfo.STREAM_TYPE_BUFFERED).setContentType("application/x-mpegurl").setMetadata(mediaMetadata).build();
                        MainActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                // The session is checked again on the UI thread because onPause or
                                // the session listener may have cleared it while the URL was being
                                // resolved.
                                if (MainActivity.this.castSession != null && MainActivity.this.castSession.isConnected()) {
                                    final RemoteMediaClient remoteMediaClient = MainActivity.this.castSession.getRemoteMediaClient();
                                    if (remoteMediaClient != null) {
                                        // On the first status update after the load, the callback
                                        // opens the cast control screen and then unregisters
                                        // itself, so each load opens that screen once.
                                        remoteMediaClient.registerCallback(new RemoteMediaClient.Callback() {
                                            public void onStatusUpdated() {
                                                Intent intent = new Intent(MainActivity.this, CastControlActivity.class);
                                                MainActivity.this.startActivity(intent);
                                                remoteMediaClient.unregisterCallback(this);
                                            }
                                        });
                                        // Starts playback automatically from position zero.
                                        remoteMediaClient.load((new MediaLoadRequestData.Builder()).setMediaInfo(mediaInfo).setAutoplay(Boolean.TRUE).setCurrentTime(0L).build());
                                    }

                                }

                            }
                        });
                    }
                } catch (IOException e) {
                    // A network failure is only printed; the user gets no message and nothing is
                    // cast.
                    e.printStackTrace();
                }

            }
        })).start();
    }

    @Override
    public boolean isActive() {
        // True only while a session is held and reports connected; it becomes false after onPause
        // clears the field.
        return this.castSession != null && this.castSession.isConnected();
    }

    /**
     * Pops as many back-stack entries as exist at the moment of the call, then adds the fragment
     * to the container under the tag and records it on the back stack. The toolbar title takes the
     * tag, and isAppBar becomes isHomeScreen, which controls what the back key does.
     */
    public void showFragment(Fragment fragment, String tag, FragmentManager fm, boolean isAppBar) {
        for(int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }

        this.transaction = fm.beginTransaction();
        this.transaction.add(R.id.Container, fragment, tag).addToBackStack(tag);
        this.transaction.commit();
        this.setToolbarTitle(tag);
        this.isHomeScreen = isAppBar;
    }

    public void setActionBarTitle(String str) {
        ActionBar supportActionBar = getSupportActionBar();
        // Throws NullPointerException when no support action bar is set; onCreate installs the
        // toolbar as the action bar.
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setTitle(str);
    }

    public void setToolbarTitle(String str) {
        toolbar.setTitle(str);
    }

    public void castStream(ChannelStream item) {
        loadStreamOnCast(item);
    }

    public void castMedia(StreamLink item) {
        loadMediaOnCast(item);
    }

    /**
     * Called through VodActionListener. It takes the same cast path as castMedia.
     */
    @Override
    public void openVod(StreamLink item) {
        loadMediaOnCast(item);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_main);

        // MAX SDK

        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // The AppLovin mediation provider is set before initializeSdk, which is the order the SDK
        // expects.
        AppLovinSdk.initializeSdk( this );

        // UNITY ADS

        UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", false);

        // The consent flags are set on the options object before it is handed to
        // AdColony.configure.
        AdColonyAppOptions appOptions = new AdColonyAppOptions()
                .setGDPRConsentString( "1" )
                .setGDPRRequired( true )
                .setKeepScreenOn( true )
                .setPrivacyFrameworkRequired( "CCPA", true )
                .setPrivacyConsentString( "CCPA", privacyConsent );


        // ADCOLONY

        AdColony.configure(this, appOptions , "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");

        // The ad SDKs are initialised before the banner load below.
        AdsInitializer.initialize(MainActivity.this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        adContainer = findViewById(R.id.adView);
        // Loads the banner into the static container that hideViews later toggles.
        AdLoader.loadBanner(this, adContainer);

        fragmentManager = getSupportFragmentManager();

        MyApplication.getInstance();

        navigationView = findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();
        requestMenuItem = menu.findItem(R.id.id_request);
        navigationView.setNavigationItemSelectedListener(this);

        new MovieListAdapter(getApplicationContext(), listEntries, this);

        drawerLayout = findViewById(R.id.drawer_layout);

        // The toggle ties the toolbar's home button to the drawer. syncState makes the icon match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        new DataManager(getApplicationContext());
        listEntries = new ArrayList<>();
        TextView getname = findViewById(R.id.nav_name);
        TextView getemail = findViewById(R.id.nav_email);

        listEntries = new ArrayList<>();
        // Section 1 marks live TV. The request menu title and the request dialog read this value
        // later.
        NavigationState.current = 1;
        // The live TV section is opened as home, so isHomeScreen starts out true.
        showFragment(new LiveTvTabsFragment(), getString(R.string.app_name), fragmentManager, true);
        currentCategory = "channels";

        // When offline, no details are fetched. The static ad settings keep whatever values they
        // already hold, and the share text and website URL stay null.
        if (NetworkUtils.isConnected(this)) {
            loadDetails();
        }

        // Builds a title-less dialog that hosts a search list using ChannelAdapter2.
        searchDialog = new Dialog(this);
        searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        searchDialog.setContentView(R.layout.dialog_search);

        searchRecyclerView = searchDialog.findViewById(R.id.search_recycler_view);
        RecyclerView.LayoutManager searchLayoutManager = new LinearLayoutManager(getApplicationContext());
        searchRecyclerView.setLayoutManager(searchLayoutManager);
        searchAdapter = new ChannelAdapter2(getApplicationContext());
        searchRecyclerView.setAdapter(searchAdapter);

        // When Cast is unavailable, castContext stays null, and onPause, onResume and
        // dispatchKeyEvent all check for that before using it.
        if (CastUtils.isCastAvailable(this)){
            castStateListener = i -> {
               onCastStateChanged(i);
            };

            castContext = CastContext.getSharedInstance(this);
        }
    }

    private void onCastStateChanged(int i) {
        // Every state except "no devices available" refreshes the overlay, so it can appear as
        // soon as a receiver is found.
        if (i != CastState.NO_DEVICES_AVAILABLE) {
            updateIntroductoryOverlay();
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The listener's return value decides whether the item's normal handling still runs;
        // onSettingsClicked returns false.
        menu.findItem(R.id.setting).setOnMenuItemClickListener((item) -> {
            return onSettingsClicked(item);
        });
        MenuItem searchItem = menu.findItem(R.id.search);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Restores the section named in DataManager.mediaType. For any value other than
                // "Tv" or "Movie", the begun transaction is never committed and the container is
                // left as it is.
                MainActivity.this.transaction = MainActivity.this.getSupportFragmentManager().beginTransaction();
                if (DataManager.mediaType.equals("Tv")) {
                    MainActivity.this.transaction.replace(R.id.Container,new LiveTvTabsFragment()).commit();
                }else if (DataManager.mediaType.equals("Movie")) {
                    MainActivity.this.transaction.replace(R.id.Container,new MoviesTabsFragment()).commit();

                }
                return true;
            }

            // Returning true lets the search view expand.
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to the search view's default handling;
                // results appear only on submit.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                System.out.println("This is ");
                // Hides the drawer and the banner while results are shown.
                hideViews(false);
                String tag = MainActivity.this.getString(R.string.app_name);
                Bundle bundle = new Bundle();
                bundle.putString("search", query);
                bundle.putString("category", currentCategory);
                MainActivity.this.searchFragment = new SearchResultsFragment();
                MainActivity.this.searchFragment.setArguments(bundle);
                MainActivity.this.transaction = MainActivity.this.fragmentManager.beginTransaction();
                // The current fragment is detached rather than removed, so it stays in the
                // manager. requireNonNull throws if the container holds no fragment.
                Fragment current = MainActivity.this.fragmentManager.findFragmentById(R.id.Container);
                Objects.requireNonNull(current);
                MainActivity.this.transaction.detach(current);
                // The results fragment goes onto the back stack under the app-name tag, so
                // closeSearch's popBackStack undoes this transaction.
                MainActivity.this.transaction.add(R.id.Container, MainActivity.this.searchFragment, tag);
                MainActivity.this.transaction.addToBackStack(tag);
                MainActivity.this.transaction.commit();
                MainActivity.this.setToolbarTitle(tag);
                searchView.clearFocus();
                // Clearing focus hides the keyboard. Returning false lets the search view run its
                // default submit action as well.
                return false;
            }
        });
        // Puts the cast button into the menu and keeps its item, which updateIntroductoryOverlay
        // needs as the overlay anchor.
        castMenuItem = CastButtonFactory.setUpMediaRouteButton(this.getApplicationContext(), menu, R.id.cast);
        updateIntroductoryOverlay();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each entry sets NavigationState.current: 1 live, 2 movies, 3 request, 4 report, 5
        // settings, 6 disclaimer, 7 feedback, 8 share, 9 website. Dialog entries call
        // hideViews(false); live, movies and share call hideViews(true).
        int id = item.getItemId();
        switch (id) {
            case R.id.id_disclaimer: {
                NavigationState.current = 6;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setPositiveButton("ok", null)
                        .setTitle("Disclaimer")
                        .setMessage("This application only contains 3rd party links Which are freely available on the World Wide Web. We are not affiliated in any way with the broadcasting channels not responsible for their content. All content is copyright of the respective owners.")
                        .show();
                hideViews(false);
                break;
            }
            case R.id.id_feedback: {
                NavigationState.current = 7;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Feedback");
                // NOT NOW cancels the dialog. EMAIL opens a share chooser with a plain-text intent
                // that is already addressed and has a subject. setCancelable(false) means only
                // these two buttons close the dialog.
                builder.setMessage("Your feedback is very valuable for us, as it helps us to make Orbit TV better and better so that you get the best experience possible. Please use the button below to send us an email at: feedback@orbittv.example with you comments.").setCancelable(false).setPositiveButton("EMAIL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent i = new Intent("android.intent.action.SEND");
                        i.setType("text/plain");
                        i.putExtra("android.intent.extra.EMAIL", new String[]{ "feedback@orbittv.example"});
                        i.putExtra("android.intent.extra.SUBJECT", "Orbit TV v2.4 App Feedback");
                        MainActivity.this.startActivity(Intent.createChooser(i, "Pick a Share method"));
                    }
                }).setNegativeButton("NOT NOW", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.show();
                hideViews(false);
                break;
            }
            case R.id.id_live: {
                NavigationState.current = 1;
                // The section number is set before the title update so the request entry reads
                // "Request Channel".
                updateRequestMenuTitle();
                showFragment(new LiveTvTabsFragment(), getString(R.string.app_name), fragmentManager, true);
                currentCategory = "channels";
                hideViews(true);
                break;
            }
            case R.id.id_movie: {
                NavigationState.current = 2;
                updateRequestMenuTitle();
                // isAppBar is false here, so the back key returns to live TV instead of leaving
                // the app.
                showFragment(new MoviesTabsFragment(), getString(R.string.app_name), fragmentManager, false);
                currentCategory = "videos";
                hideViews(true);
                break;
            }
            case R.id.id_report: {
                NavigationState.current = 4;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setPositiveButton("ok", null)
                        .setTitle("Reporting Channel")
                        .setMessage("In order to report a channel that is not streaming properly, long press on particular channel icon.")
                        .show();
                hideViews(false);
                break;
            }
            case R.id.id_request: {
                // Keeps the previous section before overwriting it with 3, so the dialog wording
                // follows where the user came from. Coming from movies, for example, gives what =
                // 2 and a "Request Movie" title. For any other value, no title, text or hint is
                // set here.
                final int what = NavigationState.current;
                NavigationState.current = 3;
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = View.inflate(this, R.layout.requestfrab, null);
                builder.setView(view);
                final AlertDialog dialog = builder.create();
                TextView txt = view.findViewById(R.id.textView);
                final EditText req_channel_name = view.findViewById(R.id.chanelname);
                final EditText req_channel_mes = view.findViewById(R.id.messagechanel);
                AppCompatButton ok = view.findViewById(R.id.btn_ok);
                AppCompatButton cancel = view.findViewById(R.id.btn_cancel);
                if (what == 1) {
                    dialog.setTitle("Request Channel");
                    txt.setText("Just provide the name of channel you want. We will try to add it as soon as posible.");
                    req_channel_name.setHint("Channel Name");
                }else if (what == 2) {
                    dialog.setTitle("Request Movie");
                    txt.setText("Just provide the name of movie you want. We will try to add it as soon as posible.");
                    req_channel_name.setHint("Movie Name");
                }
                // OK validates and sends the request; the dialog stays open while either field is
                // empty.
                ok.setOnClickListener(view1 ->onRequestSubmitted(req_channel_mes,req_channel_name,dialog,view1));
                cancel.setOnClickListener(view1 ->onRequestCancelled(dialog,view1));
                dialog.show();
                hideViews(false);
                break;
            }
            case R.id.id_setting: {
                NavigationState.current = 5;
                openSettings();
                break;
            }

            case R.id.id_share_app: {
                NavigationState.current = 8;
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // shareText is null until a details response arrives.
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
                hideViews(true);
                break;
            }
            case R.id.id_website: {
                NavigationState.current = 9;
                // websiteUrl is only set by a details response; until then the entry opens nothing.
                String url = websiteUrl;
                if (url != null) {
                    Intent intentWeb = new Intent(Intent.ACTION_VIEW);
                    intentWeb.setData(Uri.parse(url));
                    startActivity(intentWeb);
                }
                break;
            }
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (CastUtils.isCastAvailable(this)) {
            if (castContext != null) {
                // Lets the cast context take volume keys first. When it does not consume the
                // event, normal dispatch runs.
                return castContext.onDispatchVolumeKeyEventBeforeJellyBean(event) || super.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void onBackPressed() {
        // The checks run in order: close an open drawer, then leave search, then go back to live
        // TV from any other section, and only then finish. From movies, for example, the first
        // back press shows live TV and the second closes the activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (SearchResultsFragment.isSearching) {
            closeSearch();
        } else if (!isHomeScreen) {
            NavigationState.current = 1;
            showFragment(new LiveTvTabsFragment(), getString(R.string.app_name), fragmentManager, true);
            currentCategory = "channels";
        } else {
            this.finish();
        }

    }

    /**
     * Does nothing unless SearchResultsFragment.isSearching is set. The flag is cleared first,
     * then the search fragment is removed and one back-stack entry is popped to undo the search
     * transaction.
     */
    private void closeSearch() {
        if (SearchResultsFragment.isSearching) {
            SearchResultsFragment.isSearching = false;
            this.transaction = this.getSupportFragmentManager().beginTransaction();
            this.transaction.remove(searchFragment);
            this.transaction.commit();
            if (fragmentManager != null) {
                fragmentManager.popBackStack();
            }
            // The title goes back to the app name because the search set the same tag as the
            // title.
            setToolbarTitle(getString(R.string.app_name));
        }
    }

    protected void attachBaseContext(Context newBase) {
        // Calligraphy font wrapping is applied only below Android 10. From Android 10 up, the
        // plain context is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }

    }

    // Resolves the redirect target of the media URL and loads it on the cast device
    private void loadMediaOnCast(final StreamLink item) {
        (new Thread(new Runnable() {
            // Same steps as loadStreamOnCast, applied to a StreamLink: a background thread, the
            // first redirect's Location, and a load only when a connected session exists.
            public void run() {
                try {
                    URL url = new URL(item.getUrl());
                    HttpURLConnection huc = (HttpURLConnection)url.openConnection(Proxy.NO_PROXY);
                    huc.setInstanceFollowRedirects(false);
                    huc.connect();
                    final String finalUrl = huc.getHeaderField("Location");
                    huc.disconnect();
                    if (finalUrl != null && !finalUrl.isEmpty()) {
                        final MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
                        mediaMetadata.putString("com.google.android.gms.cast.metadata.TITLE", item.getName());
                        mediaMetadata.addImage(new WebImage(Uri.parse(item.getImageUrl())));
                        final MediaInfo mediaInfo = (new MediaInfo.Builder(finalUrl)).setStreamType(MediaInfo.STREAM_TYPE_BUFFERED).setContentType("application/x-mpegurl").setMetadata(mediaMetadata).build();
                        MainActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                if (MainActivity.this.castSession != null && MainActivity.this.castSession.isConnected()) {
                                    final RemoteMediaClient remoteMediaClient = MainActivity.this.castSession.getRemoteMediaClient();
                                    if (remoteMediaClient != null) {
                                        // Opens the cast control screen on the first status
                                        // update, then unregisters so it opens once per load.
                                        remoteMediaClient.registerCallback(new RemoteMediaClient.Callback() {
                                            public void onStatusUpdated() {
                                                Intent intent = new Intent(MainActivity.this, CastControlActivity.class);
                                                MainActivity.this.startActivity(intent);
                                                remoteMediaClient.unregisterCallback(this);
                                            }
                                        });
                                        remoteMediaClient.load((new MediaLoadRequestData.Builder()).setMediaInfo(mediaInfo).setAutoplay(Boolean.TRUE).setCurrentTime(0L).build());
                                    }

                                }

                            }
                        });
                    }
                } catch (IOException e) {
                    // Failures are only printed; the user sees no message.
                    e.printStackTrace();
                }

            }
        })).start();
    }

    /**
     * true shows both the drawer and the banner container; false removes both from the layout with
     * GONE.
     */
    public void hideViews(boolean enable) {
        navigationView.setVisibility(enable ? View.VISIBLE : View.GONE);
        adContainer.setVisibility(enable ? View.VISIBLE : View.GONE);
    }


    private boolean onSettingsClicked(MenuItem item) {
        // Maps the current category back to a section number so the request dialog and title
        // match. Any other value leaves the number unchanged.
        if (currentCategory.equals("channels")) {
            NavigationState.current = 1;
        } else if (currentCategory.equals("videos")) {
            NavigationState.current = 2;
        }
        openSettings();
        // Returning false lets the menu item's normal selection handling run after this listener.
        return false;
    }

    // Asks for the password first when the settings lock is enabled
    private void openSettings() {
        // The "lock" preference defaults to false, so settings open directly until a lock is
        // turned on.
        boolean setting = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("lock", false);
        if (setting) {
            AlertDialog dialog = (new AlertDialog.Builder(this)).create();
            View dialogView = View.inflate(this, R.layout.lay_lock, null);
            dialog.setView(dialogView);
            AppCompatEditText password = dialogView.findViewById(R.id.tx_password);
            // A correct password opens settings and dismisses the dialog. A wrong one shows a
            // toast and leaves the dialog open.
            dialogView.findViewById(R.id.btn_ok).setOnClickListener((v) -> {
                onUnlockClicked(password,dialog,v);
            });
            dialogView.findViewById(R.id.btn_cancel).setOnClickListener((v) -> {
                onLockCancelled(dialog,v);
            });
            dialog.show();
        } else {
            startActivity(new Intent(MainActivity.this, SettingActivity.class));
        }
    }

    protected void onPause() {
        if (CastUtils.isCastAvailable(this)) {
            if (castContext != null) {
                // Both listeners are removed and the session reference is dropped, so cast events
                // while paused are not tracked and nothing is cast from the background.
                castContext.removeCastStateListener(castStateListener);
                castContext.getSessionManager().removeSessionManagerListener(sessionManagerListener, CastSession.class);
                castSession = null;
            }
        }

        super.onPause();
    }

    protected void onResume() {
        // Play services are checked on every resume before any Cast work.
        CastUtils.checkPlayServices(this);
        View v = findViewById(R.id.view_fake);
        v.requestFocus();
        // Any open search is closed whenever the activity returns to the foreground.
        closeSearch();
        if (CastUtils.isCastAvailable(this)) {
            if (castContext != null) {
                // Re-adds the listeners that onPause removed.
                castContext.addCastStateListener(castStateListener);
                castContext.getSessionManager().addSessionManagerListener(sessionManagerListener, CastSession.class);
            }

            // After every onPause the field is null, so the current session is looked up again
            // here.
            if (castSession == null) {
                castSession = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
            }
        }

        super.onResume();
    }

    // Opens the update screen when the installed version differs from the server's
    public void checkForUpdate() throws PackageManager.NameNotFoundException {
        // A NameNotFoundException is passed to the caller, which prints it.
        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        String verName = pInfo.versionName;
        System.out.println(verName + MainActivity.latestVersion + MainActivity.updateInfo);
        // The comparison ignores case and is plain string equality, so any difference opens the
        // update screen. Installed "2.4" against server "2.5" opens it, "2.4" against "2.4" does
        // not, and neither does "v2.4" against "V2.4". A null latestVersion also counts as
        // different.
        if (!verName.equalsIgnoreCase(MainActivity.latestVersion)) {
            startActivity(new Intent(MainActivity.this, UpdateActivity.class));
        }

    }

    private void loadDetails() {

        // Volley delivers both the response and the error on the main thread, so the handlers can
        // touch views.
        RequestManager.getInstance(this).addToRequestQueue(new StringRequest(Request.Method.POST,"https://api.orbittv.example/v2.4/data.php", (response) -> {
            onDetailsResponse(response);
        }, (error) -> {
            onDetailsError(error);
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Serialises a default Json object to a tree, adds the method name, and sends the
                // whole thing Base64-encoded as the single "data" form field.
                JsonObject mJsonObject = (JsonObject) new Gson().toJsonTree(new Json());
                mJsonObject.addProperty("method_name","get_details");
                Map<String, String> params = new HashMap<>();
                params.put("data", Json.toBase64(mJsonObject.toString()));
                return params;
            }
        });
    }

    private static void onDetailsError(VolleyError error) {
    }

    /**
     * Copies fields from the "MELMERA" object into the static config classes. A missing key or a
     * wrong type throws JSONException at that key. Fields assigned before it keep their new
     * values, while later fields, the update check and the consent check are skipped. A null
     * response changes nothing.
     */
    private void onDetailsResponse(String responce){
        if (responce != null) {

            try {
                JSONObject mainObject = new JSONObject(responce);
                JSONObject mainArray = mainObject.getJSONObject("MELMERA");

                AppConfig.bannerAd = mainArray.getBoolean("banner_ad");
                AppConfig.interstitialAd = mainArray.getBoolean("interstital_ad");
                AppConfig.interstitialAdCat = mainArray.getBoolean("interstital_ad_cat");
                AppConfig.rewardsAdCat = mainArray.getBoolean("rewards_ad_cat");
                AppConfig.rewardsInterstitialAdCat = mainArray.getBoolean("rewards_interstital_ad_cat");
                AppConfig.rewardsAdSubCat = mainArray.getBoolean("rewards_ad_sub_cat");
                AppConfig.rewardsInterstitialAdSubCat = mainArray.getBoolean("rewards_interstital_ad_sub_cat");

                // The same server keys fill both SubCategoryAdConfig and MainAdConfig, so the two
                // start out with identical provider flags and click counts.
                SubCategoryAdConfig.adincubeAd = mainArray.getBoolean("interstital_adincube_ad");
                SubCategoryAdConfig.applovinAd = mainArray.getBoolean("interstital_applovin_ad");
                SubCategoryAdConfig.flurryAd = mainArray.getBoolean("interstital_flurry_ad");
                SubCategoryAdConfig.adcolonyAd = mainArray.getBoolean("interstital_adcolony_ad");
                SubCategoryAdConfig.flurryAdClick = mainArray.getInt("interstital_flurry_ad_click");
                SubCategoryAdConfig.applovinAdClick = mainArray.getInt("interstital_applovin_ad_click");
                SubCategoryAdConfig.adincubeAdClick = mainArray.getInt("interstital_adincube_ad_click");
                SubCategoryAdConfig.adcolonyAdClick = mainArray.getInt("interstital_adcolony_ad_click");

                MainAdConfig.adincubeAd = mainArray.getBoolean("interstital_adincube_ad");
                MainAdConfig.applovinAd = mainArray.getBoolean("interstital_applovin_ad");
                MainAdConfig.flurryAd = mainArray.getBoolean("interstital_flurry_ad");
                MainAdConfig.adcolonyAd = mainArray.getBoolean("interstital_adcolony_ad");
                MainAdConfig.flurryAdClick = mainArray.getInt("interstital_flurry_ad_click");
                MainAdConfig.applovinAdClick = mainArray.getInt("interstital_applovin_ad_click");
                MainAdConfig.adincubeAdClick = mainArray.getInt("interstital_adincube_ad_click");
                MainAdConfig.adcolonyAdClick = mainArray.getInt("interstital_adcolony_ad_click");

                // The sub-category combine settings come from their own "_sub_cat" keys, unlike
                // the shared provider flags above.
                SubCategoryAdConfig.combineAd = mainArray.getBoolean("interstital_combine_ad_sub_cat");
                AppConfig.admobCombineAdSubCat = mainArray.getBoolean("admob_combine_ad_sub_cat");
                SubCategoryAdConfig.startappCombineAd = mainArray.getBoolean("startapp_combine_ad_sub_cat");
                SubCategoryAdConfig.applovinCombineAd = mainArray.getBoolean("applovin_combine_ad_sub_cat");
                SubCategoryAdConfig.unityCombineAd = mainArray.getBoolean("unity_combine_ad_sub_cat");
                SubCategoryAdConfig.adcolonyCombineAd = mainArray.getBoolean("adcolony_combine_ad_sub_cat");
                SubCategoryAdConfig.admobRewardsIntCombineAd = mainArray.getBoolean("admob_rewards_int_combine_ad_sub_cat");
                SubCategoryAdConfig.admobRewardsCombineAd = mainArray.getBoolean("admob_rewards_combine_ad_sub_cat");
                SubCategoryAdConfig.combineAdClick = mainArray.getInt("interstital_combine_ad_click_sub_cat");

                MainAdConfig.combineAd = mainArray.getBoolean("interstital_combine_ad");
                AppConfig.admobCombineAd = mainArray.getBoolean("admob_combine_ad");
                MainAdConfig.startappCombineAd = mainArray.getBoolean("startapp_combine_ad");
                MainAdConfig.applovinCombineAd = mainArray.getBoolean("applovin_combine_ad");
                MainAdConfig.unityCombineAd = mainArray.getBoolean("unity_combine_ad");
                MainAdConfig.adcolonyCombineAd = mainArray.getBoolean("adcolony_combine_ad");
                MainAdConfig.admobRewardsIntCombineAd = mainArray.getBoolean("admob_rewards_int_combine_ad");
                MainAdConfig.admobRewardsCombineAd = mainArray.getBoolean("admob_rewards_combine_ad");
                MainAdConfig.combineAdClick = mainArray.getInt("interstital_combine_ad_click");

                AppConfig.bannerAdId = mainArray.getString("banner_ad_id");
                AppConfig.interstitialAdId = mainArray.getString("interstital_ad_id");
                AppConfig.interstitialAdIdCat = mainArray.getString("interstital_ad_id_cat");
                AppConfig.rewardsAdId = mainArray.getString("rewards_ads");
                AppConfig.rewardsInterstitialAdId = mainArray.getString("rewards_ads_interstital");

                // These statics feed checkForUpdate and the update screen.
                updateInfo = mainArray.getString("app_update_info");
                latestVersion = mainArray.getString("app_new_version");
                updateMessage = mainArray.getString("app_update_message");

                shareText = mainArray.getString("app_share");
                // Setting websiteUrl here is what makes the website drawer entry usable.
                websiteUrl = mainArray.getString("app_website");

                System.out.println(latestVersion + "  " + updateInfo);
                AppConfig.publisherId = mainArray.getString("publisher_id");
                AppConfig.interstitialAdClick = mainArray.getInt("interstital_ad_click");

                AppConfig.interstitialAdCatClick = mainArray.getInt("interstital_ad_cat_click");

                System.out.println(AppConfig.bannerAd);

                try {
                    // Runs only after latestVersion has been assigned above, so the comparison
                    // uses this response's version.
                    checkForUpdate();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // The consent check uses the publisher ID read from this response, so it runs
                // last.
                new gdpr.ConsentChecker()
                        .withContext(this)
                        .withPrivacyUrl(getString(R.string.privacy_url))
                        .withPublisherId(AppConfig.publisherId)
                        .check();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void updateRequestMenuTitle() {
        // Only sections 1 and 2 change the title; all other sections keep the current text.
        if (requestMenuItem != null) {
            int what = NavigationState.current;
            if (what == 1) {
                requestMenuItem.setTitle("Request Channel");
            } else if (what == 2) {
                requestMenuItem.setTitle("Request Movie");
            }
        }
    }
    private void onUnlockClicked(AppCompatEditText pass, AlertDialog dialog, View v) {
        // String.valueOf turns null text into "null" instead of throwing.
        String password = String.valueOf(pass.getText());
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Compares against the stored "password" preference, or a built-in default when none is
        // stored.
        String set = preferences.getString("password","1234");
        if (password.equals(set)) {
            startActivity(new Intent(this, SettingActivity.class));
            dialog.dismiss();
        } else  {
            ToastUtil.error(this,"Password is incorrect",Toast.LENGTH_SHORT,true).show();
        }
    }
    private static void onLockCancelled(AlertDialog dialog, View v) {
        dialog.dismiss();
    }
    private void onRequestSubmitted(EditText desc, EditText name, AlertDialog dialog, View v) {
        // The message is checked before the name. With a name but no message, for example, the
        // user sees "Message is empty". The dialog is dismissed only once both are filled and the
        // request is queued.
        if (desc.getText().toString().isEmpty()) {
            ToastUtil.warning(this,"Message is empty",Toast.LENGTH_SHORT,true).show();
        } else if (name.getText().toString().isEmpty()) {
            ToastUtil.warning(this,"Channel name is empty",Toast.LENGTH_SHORT,true).show();
        } else {
            sendRequest(desc.getText().toString(),name.getText().toString());
            dialog.dismiss();
        }
    }
    private static void onRequestCancelled(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    private void sendRequest(String desc, String name) {
        // Uses the same endpoint and encoding as loadDetails, with method "post_request" and the
        // name and message as extra properties.
        RequestManager.getInstance(this).addToRequestQueue(new StringRequest(Request.Method.POST,"https://api.orbittv.example/v2.4/data.php", (response) -> {
            onRequestResponse(response);
        }, (error) -> {
            onRequestError(error);
        }) {
            @Override
            protected Map<String, String> getParams() {
                JsonObject mJsonObject = (JsonObject) new Gson().toJsonTree(new Json());
                mJsonObject.addProperty("method_name","post_request");
                mJsonObject.addProperty("channel_req_name",name);
                mJsonObject.addProperty("channel_req_mes",desc);
                Map<String, String> params = new HashMap<>();
                params.put("data", Json.toBase64(mJsonObject.toString()));
                return params;
            }
        });
    }

    /**
     * Success depends only on "MELMERA" being present as a JSON array. A missing key or any
     * other type shows the failure toast. A null response shows nothing.
     */
    private void onRequestResponse(String responce){
        if (responce != null) {
            try {
                JSONObject mainObject = new JSONObject(responce);
                // The value is discarded; the call only checks that the key exists as an array. If
                // it does not, the call throws and the catch shows the error toast.
                mainObject.getJSONArray("MELMERA");
                ToastUtil.success(this,"Request Has Been Sent Successfully...",Toast.LENGTH_SHORT,true).show();

            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.error(this,"Request Has Been Not Sent...",Toast.LENGTH_SHORT,true).show();
            }
        }
    }

    private void onOverlayDismissed() {
        // Cleared so that updateIntroductoryOverlay does not call remove on an overlay that is
        // already gone.
        this.introductoryOverlay = null;
    }

    private void showIntroductoryOverlay() {
        // setSingleTime makes the Cast SDK show this overlay only once, so later calls after the
        // first showing do not display it again.
        this.introductoryOverlay = (new IntroductoryOverlay.Builder(this, castMenuItem)).setTitleText(getString(R.string.tile_cast)).setOverlayColor(io.vov.vitamio.R.color.colorAccent).setSingleTime().setOnOverlayDismissedListener(() -> {
            onOverlayDismissed();
        }).build();
        this.introductoryOverlay.show();
    }

    /**
     * Tracks the current cast session for loadStreamOnCast, loadMediaOnCast and isActive.
     * invalidateOptionsMenu rebuilds the menu, which re-runs onCreateOptionsMenu and with it the
     * overlay update.
     */
    private class CastSessionListener implements SessionManagerListener<CastSession> {
        public CastSessionListener() {
        }

        public void onSessionEnded(CastSession session, int error) {
            // Clears the field only when the ended session is the one held, so an older session
            // ending does not drop a newer one.
            if (session == castSession) {
                castSession = null;
            }

            invalidateOptionsMenu();
        }

        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            // Resumed and started sessions both become the current session, which lets
            // loadStreamOnCast and loadMediaOnCast use them.
            castSession = session;
            invalidateOptionsMenu();
        }

        /**
         * The remaining callbacks leave castSession and the menu unchanged.
         */
        public void onSessionResumeFailed(CastSession session, int error) {
        }

        public void onSessionStarted(CastSession session, String sessionId) {
            castSession = session;
            invalidateOptionsMenu();
        }

        public void onSessionStartFailed(CastSession session, int error) {
        }

        public void onSessionStarting(CastSession session) {
        }

        public void onSessionEnding(CastSession session) {
        }

        public void onSessionResuming(CastSession session, String sessionId) {
        }

        public void onSessionSuspended(CastSession session, int reason) {
        }
    }
}
