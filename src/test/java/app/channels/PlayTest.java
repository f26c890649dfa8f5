/*
 * Robolectric tests of playing a channel or movie, from a row tap through the stream chooser and
 * player chooser to the started activity or external intent. news and action open category screens
 * with DataManager.mediaType set as the tabs would set it. chooserForCityNewsHd drives the first
 * two dialogs, and playFavourite does the same from MainActivity's favourites tab. The Always Ask
 * preference holds the saved player choice, which savedPlayer reads and the settings screen shows
 * back. The stream URLs are opened against the test server behind support.Api.
 */
package app.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.melmera.activities.MainActivity;
import com.melmera.activities.SettingActivity;
import com.melmera.activities.VideoPlayActivity;
import com.melmera.interfaces.LiveTvItemFragment;
import com.melmera.interfaces.MovieItemFragment;
import com.melmera.interfaces.SettingFragment;
import com.swiftstreamA.R;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import support.Api;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    /** The News screen, opened as from the live tabs, which set the favourites' media type. */
    static LiveTvItemFragment news() {
        // Set before opening, as the live tabs would set it; the field is static, so it stays set
        // for screens opened later in the same test.
        data.DataManager.mediaType = "Tv";
        LiveTvItemFragment screen = Api.open(LiveTvItemFragment.class,
                new Intent().putExtra("Id", "1").putExtra("name", "News"));
        // News holds two channels, City News and World News; waiting for both rows keeps later
        // lookups by title from missing.
        Api.await(() -> screen.recyclerView.getChildCount() == 2);
        return screen;
    }

    /** The Action screen, opened as from the movie tabs. */
    static MovieItemFragment action() {
        data.DataManager.mediaType = "Movie";
        MovieItemFragment screen = Api.open(MovieItemFragment.class,
                new Intent().putExtra("Id", "4").putExtra("name", "Action"));
        // Action holds two movies, Fast Road and Night Chase.
        Api.await(() -> screen.<RecyclerView>findViewById(R.id.recyclerView).getChildCount() == 2);
        return screen;
    }

    /** Taps City News, which offers its two streams, and picks HD, an .m3u8 stream with a token id. */
    static AlertDialog chooserForCityNewsHd(LiveTvItemFragment screen) {
        Api.row(screen.recyclerView, "City News").performClick();
        // The stream chooser lists the channel's stream names in order.
        ListView streams = ShadowDialog.getLatestDialog().findViewById(R.id.stream_list_view);
        assertEquals("HD", streams.getAdapter().getItem(0));
        assertEquals("SD", streams.getAdapter().getItem(1));
        // Picking HD leads on to the player chooser, an AlertDialog that is awaited below.
        shadowOf(streams).performItemClick(0);
        Api.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String savedPlayer() {
        // Null means no player has been saved.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("Always Ask", null);
    }

    @Test
    public void anM3u8StreamGetsItsTokenAndJustOnceHandsTheInAppPlayerTheStreamWithTheBareToken() throws Exception {
        LiveTvItemFragment screen = news();
        AlertDialog chooser = chooserForCityNewsHd(screen);
        // vitamo selects the in-app player, and the negative button plays it just once.
        chooser.findViewById(R.id.vitamo).performClick();
        chooser.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        String url = play.getStringExtra("videoUrl");
        // The handed URL carries token= followed by exactly 32 hex digits, and nothing else in the
        // query.
        assertTrue(url, url.matches(".*/streams/city-news\\.m3u8\\?token=[0-9a-f]{32}"));
        // The connection skips the proxy and does not follow redirects, so the server's 302 for
        // the tokened URL is seen directly.
        HttpURLConnection stream = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
        stream.setInstanceFollowRedirects(false);
        assertEquals(302, stream.getResponseCode());
        // Playing just once leaves the preference unset.
        assertNull(savedPlayer());

        // VideoPlayActivity's content holds one group, with the VideoView first and a TextView
        // with the stream name second.
        ViewGroup player = (ViewGroup) ((ViewGroup) Api.open(VideoPlayActivity.class, play)
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf((VideoView) player.getChildAt(0)).getVideoURIString());
        assertEquals("HD", ((TextView) player.getChildAt(1)).getText().toString());
    }

    @Test
    public void alwaysSavesTheChoiceThatSettingsShowsAndNeitherButtonGoesOnWithNoPlayerPicked() {
        LiveTvItemFragment screen = news();
        AlertDialog chooser = chooserForCityNewsHd(screen);
        // The positive button, pressed with no player picked, only shows a toast.
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Please select a player", Api.toast());
        // The negative button also leaves the dialog open and starts nothing.
        chooser.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(chooser.isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(savedPlayer());

        // Picking the in-app player and then the positive button stores 0 under Always Ask.
        chooser.findViewById(R.id.vitamo).performClick();
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("0", savedPlayer());
        assertEquals(VideoPlayActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // SettingActivity shows the saved choice as the summary of the Always Ask preference.
        SettingActivity settings = Api.open(SettingActivity.class);
        SettingFragment fragment = (SettingFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("In-app player", fragment.findPreference("Always Ask").getSummary());
    }

    @Test
    public void channelsAndMoviesWithoutStreamsPlayNothing() {
        // Sports (Id 2) and Comedy (Id 5) each have a row without streams: Sport Two and Coming
        // Soon.
        LiveTvItemFragment sports = Api.open(LiveTvItemFragment.class, new Intent().putExtra("Id", "2"));
        Api.await(() -> sports.recyclerView.getChildCount() == 2);
        Api.row(sports.recyclerView, "Sport Two").performClick();
        MovieItemFragment comedy = Api.open(MovieItemFragment.class, new Intent().putExtra("Id", "5"));
        Api.await(() -> comedy.<RecyclerView>findViewById(R.id.recyclerView).getChildCount() == 2);
        Api.row(comedy.findViewById(R.id.recyclerView), "Coming Soon").performClick();
        // Tapping such a row opens no dialog and starts no activity.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(sports).getNextStartedActivity());
        assertNull(shadowOf(comedy).getNextStartedActivity());
    }

    /**
     * Writes a favourite row straight into a DataManager table with only id and title, skipping
     * the add flow.
     */
    static void favourite(String table, String id, String title) {
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("id", id);
        row.put("title", title);
        new data.DataManager(RuntimeEnvironment.getApplication()).insert(table, row, null);
    }

    /** Taps the favourite, picks the in-app player just once and returns the URL it was handed. */
    static String playFavourite(MainActivity main, RecyclerView favourites, String title) {
        Api.await(() -> favourites.getChildCount() == 1);
        // Earlier dialogs stay recorded, so the chooser is found as the latest dialog that differs
        // from the one seen before the tap.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        Api.row(favourites, title).performClick();
        Api.await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        chooser.findViewById(R.id.vitamo).performClick();
        chooser.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The started intent's videoUrl extra is the URL handed to the in-app player.
        return shadowOf(main).getNextStartedActivity().getStringExtra("videoUrl");
    }

    @Test
    public void favouritesPlayTheirM3u8StreamsWithTheBareToken() {
        // The channel table holds live favourites and the video table holds movie favourites.
        favourite("channel", "101", "World News");
        favourite("video", "203", "Laugh Out");
        MainActivity main = Api.open(MainActivity.class);
        // The stored rows hold no stream, yet each one plays a tokened .m3u8 stream, so the URL
        // does not come from the stored row.
        assertTrue(playFavourite(main, FavouritesTest.favourites(main, false), "World News")
                .matches(".*/streams/world-news\\.m3u8\\?token=[0-9a-f]{32}"));
        assertTrue(playFavourite(main, FavouritesTest.favourites(main, true), "Laugh Out")
                .matches(".*/streams/laugh-out\\.m3u8\\?token=[0-9a-f]{32}"));
    }

    @Test
    public void aSavedExternalPlayerGetsTheStreamWhenInstalledAndOpensItsStorePageWhenNot() {
        // Saves 5 as the Always Ask choice, which the checks below tie to the VLC package.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("Always Ask", "5").commit();
        MovieItemFragment screen = action();
        Api.row(screen.findViewById(R.id.recyclerView), "Fast Road").performClick();
        // VLC is not installed yet, so the tap opens its market details page.
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals("market://details?id=org.videolan.vlc", store.getDataString());

        PackageInfo vlc = new PackageInfo();
        vlc.packageName = "org.videolan.vlc";
        // Registers VLC with the shadow package manager, so the same tap now hands it the stream.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(vlc);
        Api.row(screen.findViewById(R.id.recyclerView), "Fast Road").performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("org.videolan.vlc", play.getPackage());
        assertTrue(play.getDataString().endsWith("/streams/fast-road.mp4"));
        // The extras carry the stream name, Full, and the User-Agent string.
        assertEquals("Full", play.getStringExtra("title"));
        assertEquals("SwiftStream/1.0", play.getStringExtra("User-Agent"));
    }
}
