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

import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.Api;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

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
        assertEquals(List.of("News", "Sports", "Music"), liveCategories(activity));
        Api.drawer(activity, R.id.id_movie);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.Container) instanceof MoviesTabsFragment);
        assertEquals(List.of("Action", "Comedy"), movieCategories(activity));
        Api.drawer(activity, R.id.id_live);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.Container) instanceof LiveTvTabsFragment);
        assertEquals(List.of("News", "Sports", "Music"), liveCategories(activity));
    }

    @Test
    public void theCountriesAndCategoriesHiddenInSettingsAreLeftOut() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putStringSet("Hide Countries", Set.of("Sports"))
                .putStringSet("Hide Categories", Set.of("Comedy")).commit();
        MainActivity activity = Api.open(MainActivity.class);
        assertEquals(List.of("News", "Music"), liveCategories(activity));
        Api.drawer(activity, R.id.id_movie);
        assertEquals(List.of("Action"), movieCategories(activity));
    }

    @Test
    public void offlineShowsTheNoConnectionViewAndRetryLoads() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Api.open(MainActivity.class);
        shadowOf(activity.getMainLooper()).idle();
        LiveCategoryFragment page = Api.page(activity, LiveCategoryFragment.class);
        View retry = page.getView().findViewById(R.id.btn_retry);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.no_connection).getVisibility());
        assertEquals(0, page.recyclerView.getChildCount());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        retry.performClick();
        assertEquals(List.of("News", "Sports", "Music"), liveCategories(activity));
    }

    @Test
    public void aFailedRequestShowsTheNotFoundView() {
        String api = Api.server().address();
        System.setProperty("api.url", "http://127.0.0.1:1");
        try {
            MainActivity activity = Api.open(MainActivity.class);
            Api.await(() -> Api.page(activity, LiveCategoryFragment.class).getView()
                    .findViewById(R.id.lyt_not_found).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, Api.page(activity, LiveCategoryFragment.class).getView()
                    .findViewById(R.id.progressBar).getVisibility());
        } finally {
            System.setProperty("api.url", api);
        }
    }
}
