/*
 * Robolectric tests of the main screen's live and movie category lists, loaded from the test
 * server behind support.Api. Each test opens MainActivity, moves between the live and movie pages
 * through the navigation drawer, and reads a page's row titles only once its rows are laid out.
 * The other tests change what the app starts with: hidden-category preferences written before
 * launch, a connectivity manager with no active network, or the api.url system property pointed at
 * another server. The two tests that change api.url restore it in a finally block, so later tests
 * reach the test server again.
 */
package app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;

import com.melmera.activities.MainActivity;
import com.swiftstreamA.R;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import support.Api;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The page must exist and have at least one laid-out row before titles are read, so the
     * server's answer is already bound.
     */
    static List<String> liveCategories(MainActivity activity) {
        Api.await(() -> Api.page(activity, LiveCategoryFragment.class) != null
                && Api.page(activity, LiveCategoryFragment.class).recyclerView.getChildCount() > 0);
        return Api.titles(Api.page(activity, LiveCategoryFragment.class).recyclerView);
    }

    static List<String> movieCategories(MainActivity activity) {
        Api.await(() -> Api.page(activity, MovieCategoryFragment.class) != null
                && Api.page(activity, MovieCategoryFragment.class).recyclerView.getChildCount() > 0);
        return Api.titles(Api.page(activity, MovieCategoryFragment.class).recyclerView);
    }

    @Test
    public void theDrawerSwapsTheLiveAndMovieTabsScreensWithTheServersCategories() {
        MainActivity activity = Api.open(MainActivity.class);
        // The live page is the one MainActivity opens with, and it shows three categories.
        assertEquals(List.of("News", "Sports", "Music"), liveCategories(activity));
        Api.drawer(activity, R.id.id_movie);
        // Choosing the movie entry replaces the fragment in R.id.Container with the movie tabs.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.Container) instanceof MoviesTabsFragment);
        assertEquals(List.of("Action", "Comedy"), movieCategories(activity));
        // Switching back must rebuild the live tabs and show the same three categories again.
        Api.drawer(activity, R.id.id_live);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.Container) instanceof LiveTvTabsFragment);
        assertEquals(List.of("News", "Sports", "Music"), liveCategories(activity));
    }

    @Test
    public void theCountriesAndCategoriesHiddenInSettingsAreLeftOut() {
        // Hide Countries holds live category names and Hide Categories holds movie ones; commit
        // writes them synchronously, so MainActivity sees them at launch.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putStringSet("Hide Countries", Set.of("Sports"))
                .putStringSet("Hide Categories", Set.of("Comedy")).commit();
        MainActivity activity = Api.open(MainActivity.class);
        // Sports is dropped from the live list, and the other two keep their order.
        assertEquals(List.of("News", "Music"), liveCategories(activity));
        Api.drawer(activity, R.id.id_movie);
        assertEquals(List.of("Action"), movieCategories(activity));
    }

    @Test
    public void offlineShowsTheNoConnectionViewAndRetryLoads() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the online network info so it can be restored; setting null makes
        // NetworkUtils.isConnected return false.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Api.open(MainActivity.class);
        // Runs the work posted on the main looper so the offline state is drawn before the checks.
        shadowOf(activity.getMainLooper()).idle();
        LiveCategoryFragment page = Api.page(activity, LiveCategoryFragment.class);
        View retry = page.getView().findViewById(R.id.btn_retry);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.no_connection).getVisibility());
        assertEquals(0, page.recyclerView.getChildCount());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Retry is tapped twice. The item count checked after bothAnswered shows that the second
        // answer does not add the categories again, e.g. 3 rows rather than 6.
        retry.performClick();
        retry.performClick();
        assertEquals(List.of("News", "Sports", "Music"), liveCategories(activity));
        bothAnswered();
        assertEquals(3, page.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, page.getView().findViewById(R.id.no_connection).getVisibility());

        // The movie page, opened while offline, must show the same no-connection view and recover
        // the same way, ending with 2 rows.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Api.drawer(activity, R.id.id_movie);
        MovieCategoryFragment movies = Api.page(activity, MovieCategoryFragment.class);
        assertEquals(View.VISIBLE, movies.getView().findViewById(R.id.no_connection).getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        movies.getView().findViewById(R.id.btn_retry).performClick();
        movies.getView().findViewById(R.id.btn_retry).performClick();
        assertEquals(List.of("Action", "Comedy"), movieCategories(activity));
        bothAnswered();
        assertEquals(2, movies.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, movies.getView().findViewById(R.id.no_connection).getVisibility());
    }

    /** Lets a second answer to the same request come back too. */
    static void bothAnswered() {
        // Waits one second of wall-clock time, e.g. a call started at t returns once the clock
        // passes t + 1000 ms.
        long end = System.currentTimeMillis() + 1000;
        Api.await(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void aCategoryListThatBreaksOffLeavesTheMoviesScreenResumable() throws Exception {
        // Saves the test server's address so the finally block can point api.url back at it.
        String api = Api.server().address();
        // Port 0 lets the system pick a free port, which is read back below to build the api.url
        // value.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            // The second category has only c_type, with no id, name or image, so the list ends in
            // an entry that lacks its fields.
            byte[] body = "{\"MELMERA\":[{\"c_id\":\"9\",\"c_name\":\"Drama\",\"c_image\":\"\",\"c_type\":\"vod\"},{\"c_type\":\"vod\"}]}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        broken.start();
        try {
            ActivityController<MainActivity> main = Api.start(MainActivity.class, null);
            liveCategories(main.get());
            // RequestManager.rewrite reads api.url on each request. Only requests sent after this
            // line, here the movie categories, go to the broken server.
            System.setProperty("api.url", "http://127.0.0.1:" + broken.getAddress().getPort());
            Api.drawer(main.get(), R.id.id_movie);
            // The test requires only that loading ends with the progress bar hidden and that
            // pausing and resuming the activity afterwards does not throw.
            Api.await(() -> Api.page(main.get(), MovieCategoryFragment.class).getView()
                    .findViewById(R.id.progressBar).getVisibility() == View.GONE);
            main.pause().resume();
        } finally {
            System.setProperty("api.url", api);
            broken.stop(0);
        }
    }

    @Test
    public void aFailedRequestShowsTheNotFoundView() {
        String api = Api.server().address();
        // Port 1 on the loopback address is expected to refuse the connection, so the category
        // request fails.
        System.setProperty("api.url", "http://127.0.0.1:1");
        try {
            MainActivity activity = Api.open(MainActivity.class);
            Api.await(() -> Api.page(activity, LiveCategoryFragment.class).getView()
                    .findViewById(R.id.lyt_not_found).getVisibility() == View.VISIBLE);
            // A failed load must also hide the progress bar, not leave it showing over the
            // not-found view.
            assertEquals(View.GONE, Api.page(activity, LiveCategoryFragment.class).getView()
                    .findViewById(R.id.progressBar).getVisibility());
        } finally {
            System.setProperty("api.url", api);
        }
    }
}
