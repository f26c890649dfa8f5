package com.melmera.activities;

import static org.junit.Assert.assertEquals;

import java.util.List;

import app.browse.LiveCategoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Api;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsAgainstTheServerAndShowsItsLiveCategories() {
        MainActivity activity = Api.open(MainActivity.class);
        Api.await(() -> Api.page(activity, LiveCategoryFragment.class).recyclerView.getChildCount() == 3);
        assertEquals(List.of("News", "Sports", "Music"),
                Api.titles(Api.page(activity, LiveCategoryFragment.class).recyclerView));
    }
}
