package app.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melmera.activities.MainActivity;
import com.melmera.interfaces.LiveTvItemFragment;
import com.melmera.interfaces.MovieItemFragment;
import com.swiftstreamA.R;

import java.util.List;

import app.browse.FavouriteChannelFragment;
import app.browse.MovieFavouriteFragment;
import data.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import support.Api;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /** Long-presses the row and taps the entry of the options dialog. */
    static void longPress(RecyclerView list, String title, int option) {
        Api.row(list, title).performLongClick();
        Dialog options = ShadowDialog.getLatestDialog();
        View entry = options.findViewById(option);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
    }

    static RecyclerView favourites(MainActivity main, boolean movies) {
        if (movies) {
            Api.drawer(main, R.id.id_movie);
        }
        Api.await(() -> (movies ? Api.page(main, MovieFavouriteFragment.class) : Api.page(main, FavouriteChannelFragment.class)) != null);
        return movies ? Api.page(main, MovieFavouriteFragment.class).recyclerView
                : Api.page(main, FavouriteChannelFragment.class).recyclerView;
    }

    @Test
    public void aChannelAddedByLongPressIsListedInTheFavouritesTabAndRemovedThere() {
        LiveTvItemFragment screen = PlayTest.news();
        longPress(screen.recyclerView, "World News", R.id.option_add_favourite);
        assertEquals("Added to favourites", Api.toast());
        assertEquals(View.VISIBLE, Api.row(screen.recyclerView, "World News").findViewById(R.id.channel_favorite).getVisibility());

        MainActivity main = Api.open(MainActivity.class);
        RecyclerView favourites = favourites(main, false);
        Api.await(() -> favourites.getChildCount() == 1);
        assertEquals(List.of("World News"), Api.titles(favourites));
        longPress(favourites, "World News", R.id.option_remove_favourite);
        assertEquals("Removed from favourites", Api.toast());
        Api.await(() -> favourites.getChildCount() == 0);
        assertTrue(new DataManager(RuntimeEnvironment.getApplication()).getFavouriteChannels().isEmpty());
    }

    @Test
    public void theOptionsMenuAddsAndRemovesAChannel() {
        LiveTvItemFragment screen = PlayTest.news();
        DataManager favourites = new DataManager(RuntimeEnvironment.getApplication());
        Api.row(screen.recyclerView, "City News").findViewById(R.id.textViewOptions).performClick();
        Api.popupItem("Add to favourites");
        assertTrue(favourites.isFavourite("102"));
        assertEquals(2, favourites.getFavouriteChannels().get(0).getStreams().size());
        Api.row(screen.recyclerView, "City News").findViewById(R.id.textViewOptions).performClick();
        Api.popupItem("Remove from favourites");
        assertFalse(favourites.isFavourite("102"));
    }

    @Test
    public void aMovieAddedByLongPressIsListedInTheMovieFavouritesTabAndRemovedThere() {
        MovieItemFragment screen = PlayTest.action();
        longPress(screen.findViewById(R.id.recyclerView), "Night Chase", R.id.option_add_favourite);
        assertEquals("Added to favourites", Api.toast());

        MainActivity main = Api.open(MainActivity.class);
        RecyclerView favourites = favourites(main, true);
        Api.await(() -> favourites.getChildCount() == 1);
        assertEquals(List.of("Night Chase"), Api.titles(favourites));
        longPress(favourites, "Night Chase", R.id.option_remove_favourite);
        assertEquals("Removed from favourites", Api.toast());
        Api.await(() -> favourites.getChildCount() == 0);
        assertTrue(new DataManager(RuntimeEnvironment.getApplication()).getFavouriteMovies().isEmpty());
    }

    @Test
    public void aChannelRemovedOnAnotherScreenLeavesTheFavouritesTabWhenItResumes() {
        LiveTvItemFragment screen = PlayTest.news();
        longPress(screen.recyclerView, "World News", R.id.option_add_favourite);
        ActivityController<MainActivity> main = Api.start(MainActivity.class, null);
        RecyclerView favourites = favourites(main.get(), false);
        Api.await(() -> favourites.getChildCount() == 1);
        longPress(screen.recyclerView, "World News", R.id.option_remove_favourite);
        main.pause().resume();
        assertEquals(0, favourites.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, Api.page(main.get(), FavouriteChannelFragment.class).getView()
                .findViewById(R.id.not_found_channel).getVisibility());
    }

    @Test
    public void aMovieRemovedOnAnotherScreenLeavesTheMovieFavouritesTabWhenItResumes() {
        MovieItemFragment screen = PlayTest.action();
        longPress(screen.findViewById(R.id.recyclerView), "Night Chase", R.id.option_add_favourite);
        ActivityController<MainActivity> main = Api.start(MainActivity.class, null);
        RecyclerView favourites = favourites(main.get(), true);
        Api.await(() -> favourites.getChildCount() == 1);
        longPress(screen.findViewById(R.id.recyclerView), "Night Chase", R.id.option_remove_favourite);
        main.pause().resume();
        assertEquals(0, favourites.getAdapter().getItemCount());
    }
}
