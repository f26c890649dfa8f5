/*
 * Robolectric tests of adding, listing and removing favourite channels and movies. Each starts
 * from a category screen opened by PlayTest.news or PlayTest.action. Rows are added or removed
 * through the long-press options dialog or through the row's options popup. MainActivity's
 * favourites tab for the same media type is then checked, and DataManager is read to confirm what
 * was stored. Several tests also hold rows by touch and by the select key, to check that a hold
 * opens the options without counting as a tap. Tests built on ActivityController pause and resume
 * MainActivity, to show that the favourites tab reloads changes made on another screen.
 */
package app.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melmera.activities.MainActivity;
import com.melmera.interfaces.LiveTvItemFragment;
import com.melmera.interfaces.MovieItemFragment;
import com.swiftstreamA.R;

import java.time.Duration;
import java.util.List;

import app.browse.FavouriteChannelFragment;
import app.browse.MovieFavouriteFragment;
import data.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import support.Api;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /** Long-presses the row and taps the entry of the options dialog. */
    static void longPress(RecyclerView list, String title, int option) {
        Api.row(list, title).performLongClick();
        // The dialog opened by the long click is the latest one shown.
        Dialog options = ShadowDialog.getLatestDialog();
        View entry = options.findViewById(option);
        // performClick fires even on a hidden view, so visibility is asserted first; an option the
        // dialog hides fails here instead of being tapped anyway.
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
    }

    /**
     * Holds the row by touch, then by the select key with the row focused as a D-pad leaves it:
     * each hold opens the options and letting go taps nothing, while a short press still taps.
     */
    static void holdOpensOnlyTheOptions(View row) {
        // A one-element array lets the lambda set the flag, because locals captured by a lambda
        // must be effectively final.
        boolean[] tapped = {false};
        // Replaces the row's own click listener, so any tap shows up as the flag instead of acting
        // on the row.
        row.setOnClickListener(v -> tapped[0] = true);
        // Counts the dialogs shown so far; the two holds below must add exactly two.
        int shown = ShadowDialog.getShownDialogs().size();
        long down = SystemClock.uptimeMillis();
        int hold = ViewConfiguration.getLongPressTimeout();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Idling for twice the long-press timeout, e.g. 800 ms for a 400 ms timeout, lets the long
        // press fire while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2L * hold));
        // The finger lifts at down plus twice the timeout, after the long press has already fired.
        row.dispatchTouchEvent(MotionEvent.obtain(down, down + 2L * hold, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tapped[0]);
        // Key events reach the row only when it has focus, as it would after D-pad navigation.
        assertTrue(row.requestFocus());
        // A held key sends a first down, then after the timeout a repeat with repeat count 1 and
        // FLAG_LONG_PRESS; that repeat triggers the long press.
        row.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        row.dispatchKeyEvent(new KeyEvent(down, down + hold, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 1,
                0, 0, 0, KeyEvent.FLAG_LONG_PRESS));
        // The release comes 100 ms after the long-press repeat and must not count as a click.
        row.dispatchKeyEvent(new KeyEvent(down, down + hold + 100, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
        assertFalse(tapped[0]);
        // A down and an up 100 ms apart, with no long-press repeat, make a short press, which must
        // fire the click listener.
        row.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        row.dispatchKeyEvent(new KeyEvent(down, down + 100, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        assertTrue(tapped[0]);
    }

    static RecyclerView favourites(MainActivity main, boolean movies) {
        // Movie favourites are under the movie tabs, so the drawer switches there first; live
        // favourites are on the page MainActivity opens with.
        if (movies) {
            Api.drawer(main, R.id.id_movie);
        }
        // The favourites page may not exist until its tabs are built.
        Api.await(() -> (movies ? Api.page(main, MovieFavouriteFragment.class) : Api.page(main, FavouriteChannelFragment.class)) != null);
        return movies ? Api.page(main, MovieFavouriteFragment.class).recyclerView
                : Api.page(main, FavouriteChannelFragment.class).recyclerView;
    }

    @Test
    public void aChannelAddedByLongPressIsListedInTheFavouritesTabAndRemovedThere() {
        LiveTvItemFragment screen = PlayTest.news();
        // City News is only held here and no option is picked, so World News is the only favourite
        // added.
        holdOpensOnlyTheOptions(Api.row(screen.recyclerView, "City News"));
        longPress(screen.recyclerView, "World News", R.id.option_add_favourite);
        assertEquals("Added to favourites", Api.toast());
        // The row shows its favourite star as soon as the option is tapped.
        assertEquals(View.VISIBLE, Api.row(screen.recyclerView, "World News").findViewById(R.id.channel_favorite).getVisibility());

        MainActivity main = Api.open(MainActivity.class);
        RecyclerView favourites = favourites(main, false);
        // The favourites list fills asynchronously, so the test waits for its single row.
        Api.await(() -> favourites.getChildCount() == 1);
        assertEquals(List.of("World News"), Api.titles(favourites));
        holdOpensOnlyTheOptions(Api.row(favourites, "World News"));
        longPress(favourites, "World News", R.id.option_remove_favourite);
        assertEquals("Removed from favourites", Api.toast());
        Api.await(() -> favourites.getChildCount() == 0);
        // Storage must be empty too, not just the list.
        assertTrue(new DataManager(RuntimeEnvironment.getApplication()).getFavouriteChannels().isEmpty());
    }

    @Test
    public void theOptionsMenuAddsAndRemovesAChannel() {
        LiveTvItemFragment screen = PlayTest.news();
        DataManager favourites = new DataManager(RuntimeEnvironment.getApplication());
        // The row's options button opens a popup menu, a second route to the same add and remove
        // actions.
        Api.row(screen.recyclerView, "City News").findViewById(R.id.textViewOptions).performClick();
        Api.popupItem("Add to favourites");
        // Storage is checked by channel id, 102 for City News.
        assertTrue(favourites.isFavourite("102"));
        // The saved favourite keeps both City News streams, HD and SD.
        assertEquals(2, favourites.getFavouriteChannels().get(0).getStreams().size());
        Api.row(screen.recyclerView, "City News").findViewById(R.id.textViewOptions).performClick();
        Api.popupItem("Remove from favourites");
        assertFalse(favourites.isFavourite("102"));
    }

    @Test
    public void aMovieAddedByLongPressIsListedInTheMovieFavouritesTabAndRemovedThere() {
        MovieItemFragment screen = PlayTest.action();
        // The movie screen's rows are reached through R.id.recyclerView, found by id.
        holdOpensOnlyTheOptions(Api.row(screen.findViewById(R.id.recyclerView), "Fast Road"));
        longPress(screen.findViewById(R.id.recyclerView), "Night Chase", R.id.option_add_favourite);
        assertEquals("Added to favourites", Api.toast());

        MainActivity main = Api.open(MainActivity.class);
        RecyclerView favourites = favourites(main, true);
        Api.await(() -> favourites.getChildCount() == 1);
        assertEquals(List.of("Night Chase"), Api.titles(favourites));
        holdOpensOnlyTheOptions(Api.row(favourites, "Night Chase"));
        longPress(favourites, "Night Chase", R.id.option_remove_favourite);
        assertEquals("Removed from favourites", Api.toast());
        Api.await(() -> favourites.getChildCount() == 0);
        assertTrue(new DataManager(RuntimeEnvironment.getApplication()).getFavouriteMovies().isEmpty());
    }

    @Test
    public void aChannelRemovedOnAnotherScreenLeavesTheFavouritesTabWhenItResumes() {
        LiveTvItemFragment screen = PlayTest.news();
        longPress(screen.recyclerView, "World News", R.id.option_add_favourite);
        // Api.start returns the controller so the activity can later be paused and resumed.
        ActivityController<MainActivity> main = Api.start(MainActivity.class, null);
        RecyclerView favourites = favourites(main.get(), false);
        Api.await(() -> favourites.getChildCount() == 1);
        // The channel is removed from the News screen while MainActivity is still running.
        longPress(screen.recyclerView, "World News", R.id.option_remove_favourite);
        // Pausing then resuming is the only step between the removal and the check, so the tab
        // must reload on resume.
        main.pause().resume();
        assertEquals(0, favourites.getAdapter().getItemCount());
        // An empty favourites tab shows its not-found view.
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
        // Same as the channel case: the resume alone must empty the movie favourites list.
        main.pause().resume();
        assertEquals(0, favourites.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void reboundChannelTitlesTakeTheirSizeInPixelsOnADenseScreen() {
        LiveTvItemFragment screen = PlayTest.news();
        longPress(screen.recyclerView, "World News", R.id.option_add_favourite);
        RecyclerView favourites = favourites(Api.open(MainActivity.class), false);
        Api.await(() -> favourites.getChildCount() == 1);
        // getDimension returns pixels already scaled for the configured density.
        float small = screen.getResources().getDimension(R.dimen.text_size_small);
        float medium = screen.getResources().getDimension(R.dimen.text_size_medium);
        for (RecyclerView list : List.of(screen.recyclerView, favourites)) {
            // Forces each list to rebind its rows, so the size set during binding is the one
            // checked.
            list.getAdapter().notifyDataSetChanged();
            // Lets the rebind and layout run on the main looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            float size = Api.row(list, "World News").<TextView>findViewById(R.id.text).getTextSize();
            // The title size must equal one of the two dimens in pixels; the failure message shows
            // the actual size.
            assertTrue(String.valueOf(size), size == small || size == medium);
        }
    }
}
