/*
 * Runs MainActivity against the server behind Api and checks what a user sees: the live categories
 * on start, toolbar search in the live and movie sections, the channel request dialog, each drawer
 * entry for report, disclaimer, feedback, share and website, and the update prompt. The helpers
 * home, shown and search are package-visible. home waits until the three live categories are
 * listed, shown returns the fragment in the main container, and search submits a query from the
 * toolbar. Several tests first reset static fields of MainActivity, which keep their values
 * between tests, because the waits that follow rely on those fields becoming non-null.
 */
package com.melmera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.swiftstreamA.R;

import java.util.List;

import app.browse.LiveCategoryFragment;
import app.browse.LiveTvTabsFragment;
import app.browse.MoviesTabsFragment;
import app.browse.SearchResultsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import support.Api;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void endSearch() {
        // isSearching is static and would otherwise carry one test's search state into the next.
        SearchResultsFragment.isSearching = false;
    }

    static MainActivity home() {
        MainActivity activity = Api.open(MainActivity.class);
        // Three rows means the server's categories have loaded and been bound.
        Api.await(() -> Api.page(activity, LiveCategoryFragment.class).recyclerView.getChildCount() == 3);
        return activity;
    }

    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.Container);
    }

    @Test
    public void startsAgainstTheServerAndShowsItsLiveCategories() {
        MainActivity activity = home();
        assertEquals(List.of("News", "Sports", "Music"),
                Api.titles(Api.page(activity, LiveCategoryFragment.class).recyclerView));
    }

    static void search(MainActivity activity, String text) {
        // Running the looper first lets the toolbar menu be built before the search item is looked
        // up.
        shadowOf(activity.getMainLooper()).idle();
        MenuItem search = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery(text, true);
        // Submitting changes the fragment through the looper, so it is drained again before the
        // caller reads the container.
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void theToolbarSearchListsChannelsOnLiveTvAndMoviesOnMoviesAndBackEndsIt() {
        MainActivity activity = home();
        search(activity, "NEWS");
        SearchResultsFragment results = (SearchResultsFragment) shown(activity);
        // The upper-case query still matches both news channels, so matching ignores case.
        Api.await(() -> results.recyclerView.getChildCount() == 2);
        assertEquals(List.of("World News", "City News"), Api.titles(results.recyclerView));
        // Back during a search ends it and brings the live TV tabs back.
        activity.onBackPressed();
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(SearchResultsFragment.isSearching);
        assertTrue(shown(activity) instanceof LiveTvTabsFragment);

        // Switching to movies changes which list the same toolbar search covers.
        Api.drawer(activity, R.id.id_movie);
        search(activity, "night");
        SearchResultsFragment movies = (SearchResultsFragment) shown(activity);
        Api.await(() -> movies.recyclerView.getChildCount() == 1);
        assertEquals(List.of("Night Chase"), Api.titles(movies.recyclerView));
        activity.onBackPressed();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof MoviesTabsFragment);

        // Closing the search field restores the section that the tabs screen last set.
        search(activity, "night");
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).collapseActionView();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof MoviesTabsFragment);
    }

    @Test
    public void aRequestWithEmptyFieldsIsRefusedAndTheServerReceivesNameAndMessage() {
        MainActivity activity = home();
        Api.drawer(activity, R.id.id_request);
        AlertDialog request = ShadowAlertDialog.getLatestAlertDialog();
        // Both fields are empty here, and the message check fires first.
        request.findViewById(R.id.btn_ok).performClick();
        assertEquals("Message is empty", Api.toast());
        ((EditText) request.findViewById(R.id.messagechanel)).setText("Please add it in HD");
        request.findViewById(R.id.btn_ok).performClick();
        // With only the message filled, the missing name is reported and the dialog stays open.
        assertEquals("Channel name is empty", Api.toast());
        assertTrue(request.isShowing());
        ((EditText) request.findViewById(R.id.chanelname)).setText("Nature TV");
        request.findViewById(R.id.btn_ok).performClick();
        // Sending completes later, so the test waits for the success toast before reading what the
        // server got.
        Api.await(() -> "Request Has Been Sent Successfully...".equals(Api.toast()));
        // The server keeps the post_request body, whose two fields must carry the typed name and
        // message.
        JsonObject received = Api.lastReceived("post_request");
        assertEquals("Nature TV", received.get("channel_req_name").getAsString());
        assertEquals("Please add it in HD", received.get("channel_req_mes").getAsString());
        assertFalse(request.isShowing());
    }

    @Test
    public void theDrawersInformationEntriesDoWhatTheySay() {
        // shareText is static and filled from the server after start; clearing it lets the wait
        // below see a fresh load.
        MainActivity.shareText = null;
        MainActivity activity = home();
        Api.await(() -> MainActivity.shareText != null);
        Api.drawer(activity, R.id.id_report);
        assertEquals("Reporting Channel", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        Api.drawer(activity, R.id.id_disclaimer);
        assertEquals("Disclaimer", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // After the disclaimer the test expects both the navigation view and the ad container
        // hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.nav_view).getVisibility());
        assertEquals(View.GONE, MainActivity.adContainer.getVisibility());

        Api.drawer(activity, R.id.id_feedback);
        // Confirming the feedback dialog starts a chooser, and the mail draft is the intent
        // wrapped inside it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@orbittv.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        Api.drawer(activity, R.id.id_share_app);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Sharing brings the navigation view and the ad container back.
        assertNotEquals(View.GONE, activity.findViewById(R.id.nav_view).getVisibility());
        assertEquals(View.VISIBLE, MainActivity.adContainer.getVisibility());
        // The shared text ends with the server's own address, so the link comes from the server's
        // reply and not from a fixed value.
        assertEquals("Watch live TV and movies with SwiftStream: " + Api.server().address() + "/",
                share.getStringExtra(Intent.EXTRA_TEXT));

        Api.drawer(activity, R.id.id_website);
        Intent website = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        // The website entry opens the address the server supplied.
        assertEquals(Uri.parse(Api.server().address() + "/"), website.getData());
    }

    @Test
    public void theWebsiteEntryOpensNothingWhileNoWebsiteIsKnown() throws Exception {
        // websiteUrl is private and static, so reflection clears any value left by an earlier
        // test.
        java.lang.reflect.Field website = MainActivity.class.getDeclaredField("websiteUrl");
        website.setAccessible(true);
        website.set(null, null);
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the activity cannot fetch a website during this test.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Api.open(MainActivity.class);
        Api.drawer(activity, R.id.id_website);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theUpdateScreenOpensOnlyWhenTheServersVersionDiffers() throws Exception {
        // Cleared so the wait can tell when this start has fetched the server's version.
        MainActivity.latestVersion = null;
        MainActivity current = home();
        Api.await(() -> MainActivity.latestVersion != null);
        // The installed version matches the server's, so no update screen starts.
        assertNull(shadowOf(current).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.swiftstreamA").versionName = "0.9";
        MainActivity.latestVersion = null;
        MainActivity old = home();
        Api.await(() -> MainActivity.latestVersion != null);
        Intent update = shadowOf(old).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        UpdateActivity screen = Api.open(UpdateActivity.class, update);
        // The screen's content root holds the message text as its first child and the button as
        // its second.
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("A new version is out with more channels.", ((android.widget.TextView) root.getChildAt(0)).getText().toString());
        root.getChildAt(1).performClick();
        // The button opens the server's /update page.
        assertEquals(Uri.parse(Api.server().address() + "/update"), shadowOf(screen).getNextStartedActivity().getData());
    }
}
