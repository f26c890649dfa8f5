/*
 * Opens each category screen the way a user does, by tapping a category in MainActivity's live or
 * movie grid. It then checks the screen's list, its toolbar search, and that closing the search
 * reloads the full list. openCategory performs the tap and launches the started intent. listed
 * waits for a row count before reading titles, and searchItem finds the toolbar's search action
 * once the looper has built the menu.
 */
package com.melmera.interfaces;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.melmera.activities.MainActivity;
import com.swiftstreamA.R;

import java.util.List;

import app.browse.LiveCategoryFragment;
import app.browse.MovieCategoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Api;

@RunWith(RobolectricTestRunner.class)
public class CategoryScreensTest {

    /** Taps the category in MainActivity's grid and opens the screen that the tap started. */
    static <T extends Activity> T openCategory(String category, Class<T> screen, boolean movies) {
        MainActivity main = Api.open(MainActivity.class);
        if (movies) {
            // Movie categories sit behind the drawer's movie entry, so the section is switched
            // before anything waits on the grid.
            Api.drawer(main, R.id.id_movie);
        }
        // The fragment may not exist yet, so its presence is awaited before its grid is read.
        Api.await(() -> (movies ? Api.page(main, MovieCategoryFragment.class) : Api.page(main, LiveCategoryFragment.class)) != null);
        RecyclerView grid = movies ? Api.page(main, MovieCategoryFragment.class).recyclerView
                : Api.page(main, LiveCategoryFragment.class).recyclerView;
        Api.await(() -> grid.getChildCount() > 0);
        Api.row(grid, category).performClick();
        // The test checks the target of the started intent and opens the screen with that same
        // intent, so the screen receives the intent's extras.
        Intent tap = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), tap.getComponent().getClassName());
        return Api.open(screen, tap);
    }

    static List<String> listed(RecyclerView list, int count) {
        // Waiting for the exact count keeps titles from being read before the list has bound.
        Api.await(() -> list.getChildCount() == count);
        return Api.titles(list);
    }

    static MenuItem searchItem(Activity screen) {
        shadowOf(screen.getMainLooper()).idle();
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
    }

    @Test
    public void aLiveCategoryListsItsChannelsSearchesThemAndReloadsWhenTheSearchCloses() {
        LiveTvItemFragment screen = openCategory("News", LiveTvItemFragment.class, false);
        assertEquals("News", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        assertEquals(List.of("World News", "City News"), listed(screen.recyclerView, 2));
        MenuItem search = searchItem(screen);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("sport", true);
        // The search results arrive later, so the wait keys on one result title and then the whole
        // result list is checked.
        Api.await(() -> Api.titles(screen.recyclerView).contains("Sport One"));
        assertEquals(List.of("Sport One", "Sport Two"), Api.titles(screen.recyclerView));
        search.collapseActionView();
        // Collapsing the search reloads the category's own channels.
        Api.await(() -> Api.titles(screen.recyclerView).contains("World News"));
        assertEquals(List.of("World News", "City News"), listed(screen.recyclerView, 2));
    }

    @Test
    public void aMovieCategoryListsItsMoviesSearchesThemAndReloadsWhenTheSearchCloses() {
        MovieItemFragment screen = openCategory("Comedy", MovieItemFragment.class, true);
        // The list is found by view id here, and again on each poll below.
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals(List.of("Laugh Out", "Coming Soon"), listed(list, 2));
        MenuItem search = searchItem(screen);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("CHASE", true);
        // Upper-case CHASE finding Night Chase shows that movie search also ignores case.
        Api.await(() -> Api.titles(screen.<RecyclerView>findViewById(R.id.recyclerView)).equals(List.of("Night Chase")));
        search.collapseActionView();
        Api.await(() -> Api.titles(screen.<RecyclerView>findViewById(R.id.recyclerView)).contains("Laugh Out"));
        assertEquals(List.of("Laugh Out", "Coming Soon"), Api.titles(screen.findViewById(R.id.recyclerView)));
    }
}
