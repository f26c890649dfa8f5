/*
 * Exercises DataManager's favourites store on Robolectric. Rows are written straight into the
 * "channel" and "video" tables through insert. They are then read back through isFavourite,
 * removeFavourite, getFavouriteChannels and getFavouriteMovies. The static DataManager.mediaType
 * is state shared by all tests and picks the table that lookups and removals use, so it is reset
 * after each test. Streams travel as a Gson JSON string in the stream_url column and are expected
 * back as typed lists.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import models.Channel;
import models.ChannelCategory;
import models.ChannelStream;
import models.StreamLink;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
    private final DataManager dataManager = new DataManager(RuntimeEnvironment.getApplication());

    @After
    public void resetMediaType() {
        // mediaType is static, so a value left by one test would otherwise steer the next test's
        // lookups and removals.
        DataManager.mediaType = null;
    }

    /**
     * Builds one favourites row with fixed category fields; a null streamsJson stores a row
     * without streams.
     */
    private void insert(String table, String id, String streamsJson) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", "Title " + id);
        values.put("image", "http://host/" + id + ".png");
        values.put("category", "News");
        values.put("category_type", "live");
        values.put("stream_url", streamsJson);
        dataManager.insert(table, values, null);
    }

    @Test
    public void mediaTypePicksTheTableThatIsFavouriteAndRemoveUse() {
        insert("channel", "7", null);
        insert("video", "8", null);
        // With "Tv", lookups read only the channel table, so id 8, stored under video, is not
        // found.
        DataManager.mediaType = "Tv";
        assertTrue(dataManager.isFavourite("7"));
        assertFalse(dataManager.isFavourite("8"));
        DataManager.mediaType = "Movie";
        assertTrue(dataManager.isFavourite("8"));
        assertFalse(dataManager.isFavourite("7"));
        // Under "Movie", removal touches only the video table, which lacks id 7, so the channel
        // row survives and the count stays 1.
        dataManager.removeFavourite("7");
        assertEquals(1, dataManager.getFavouriteChannels().size());
        dataManager.removeFavourite("8");
        assertTrue(dataManager.getFavouriteMovies().isEmpty());
        // With mediaType null, removal is expected to fall to the channel table and empty it.
        DataManager.mediaType = null;
        dataManager.removeFavourite("7");
        assertTrue(dataManager.getFavouriteChannels().isEmpty());
    }

    @Test
    public void theStreamListSurvivesTheJsonRoundTrip() {
        List<ChannelStream> streams = Arrays.asList(
                new ChannelStream("1", "HD", "http://host/live.m3u8", "t1", "agent/1"),
                new ChannelStream("2", "SD", "http://host/sd.ts", "", ""));
        // Channels store ChannelStream lists and movies store StreamLink lists, each serialised
        // with Gson into the stream_url column.
        insert("channel", "7", new Gson().toJson(streams));
        insert("video", "8", new Gson().toJson(Arrays.asList(new StreamLink("3", "Full", "http://host/m.mp4", "", "ua"))));
        ChannelCategory channel = dataManager.getFavouriteChannels().get(0);
        assertEquals("Title 7", channel.getTitle());
        assertEquals("http://host/7.png", channel.getThumbnail());
        assertEquals("News", channel.getName());
        assertTrue(channel.hasStreams());
        assertEquals(2, channel.getStreams().size());
        assertEquals("http://host/live.m3u8", channel.getStreams().get(0).getUrl());
        assertEquals("t1", channel.getStreams().get(0).getToken());
        assertEquals("agent/1", channel.getStreams().get(0).getAgent());
        Channel movie = dataManager.getFavouriteMovies().get(0);
        // The same category column that a channel reads back as its name comes back here as the
        // movie's category.
        assertEquals("News", movie.getCategory());
        assertEquals("ua", movie.getStreams().get(0).getAgent());
    }

    @Test
    public void aRowWithoutStreamsHasNone() {
        insert("channel", "7", null);
        ChannelCategory channel = dataManager.getFavouriteChannels().get(0);
        assertFalse(channel.hasStreams());
        // A null stream_url is expected to give null streams, not an empty list.
        assertNull(channel.getStreams());
    }
}
