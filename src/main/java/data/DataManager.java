/*
 * Stores and reads favourite channels and movies in a local SQLite database of two identically
 * shaped tables. insert writes to whatever table the caller names, while removeFavourite and
 * isFavourite use the table picked by the static mediaType, so that field must match before those
 * calls. The two getters each read a fixed table and rebuild the model objects, decoding the
 * stream list with Gson.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import models.Channel;
import models.ChannelCategory;
import models.ChannelStream;
import models.StreamLink;

/**
 * The favourites, kept in SQLite: live channels in the table "channel", movies in "video". Each row
 * holds the streams as JSON in stream_url. Where a call names no table, mediaType picks it: "Movie"
 * means video, anything else channel.
 */
public class DataManager extends SQLiteOpenHelper {
    /** Set by the tabs screens: "Tv" or "Movie". */
    public static String mediaType;

    /**
     * id is the primary key, so inserting a second row with the same id fails and
     * SQLiteDatabase.insert returns -1 instead of replacing it.
     */
    private static final String COLUMNS =
            "(id TEXT PRIMARY KEY, title TEXT, image TEXT, category TEXT, category_type TEXT, stream_url TEXT)";

    public DataManager(Context context) {
        super(context, "favourites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created.
        db.execSQL("CREATE TABLE channel " + COLUMNS);
        db.execSQL("CREATE TABLE video " + COLUMNS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static String table() {
        // Any value other than exactly Movie, null included, selects channel; the comparison is
        // case-sensitive, so movie selects channel too.
        return "Movie".equals(mediaType) ? "video" : "channel";
    }

    public long insert(String table, ContentValues values, String nullColumnHack) {
        return getWritableDatabase().insert(table, nullColumnHack, values);
    }

    public void removeFavourite(String id) {
        // Deleting an id that is not there changes nothing.
        getWritableDatabase().delete(table(), "id = ?", new String[]{id});
    }

    public boolean isFavourite(String id) {
        try (Cursor cursor = getReadableDatabase().query(table(), new String[]{"id"}, "id = ?",
                new String[]{id}, null, null, null)) {
            // True when the query found at least one row with this id.
            return cursor.moveToFirst();
        }
    }

    public ArrayList<ChannelCategory> getFavouriteChannels() {
        ArrayList<ChannelCategory> channels = new ArrayList<>();
        // A TypeToken keeps the generic element type that Gson needs, which a plain List class
        // would lose to erasure.
        Type type = new TypeToken<List<ChannelStream>>() {}.getType();
        // Reads channel regardless of mediaType.
        try (Cursor c = getReadableDatabase().query("channel", null, null, null, null, null, null)) {
            while (c.moveToNext()) {
                ChannelCategory channel = new ChannelCategory();
                channel.setId(c.getString(c.getColumnIndexOrThrow("id")));
                channel.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
                channel.setThumbnail(c.getString(c.getColumnIndexOrThrow("image")));
                channel.setName(c.getString(c.getColumnIndexOrThrow("category")));
                channel.setType(c.getString(c.getColumnIndexOrThrow("category_type")));
                List<ChannelStream> streams = streams(c, type);
                channel.setStreams(streams);
                // Derived from the decoded list: false when stream_url is null or decodes to an
                // empty list.
                channel.setHasStreams(streams != null && !streams.isEmpty());
                channels.add(channel);
            }
        }
        return channels;
    }

    public ArrayList<Channel> getFavouriteMovies() {
        ArrayList<Channel> movies = new ArrayList<>();
        Type type = new TypeToken<List<StreamLink>>() {}.getType();
        try (Cursor c = getReadableDatabase().query("video", null, null, null, null, null, null)) {
            while (c.moveToNext()) {
                Channel movie = new Channel();
                movie.setId(c.getString(c.getColumnIndexOrThrow("id")));
                movie.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
                movie.setThumbnail(c.getString(c.getColumnIndexOrThrow("image")));
                movie.setCategory(c.getString(c.getColumnIndexOrThrow("category")));
                movie.setCategoryType(c.getString(c.getColumnIndexOrThrow("category_type")));
                List<StreamLink> streams = streams(c, type);
                movie.setStreams(streams);
                movie.setHasStreams(streams != null && !streams.isEmpty());
                movies.add(movie);
            }
        }
        return movies;
    }

    private static <T> List<T> streams(Cursor c, Type type) {
        String json = c.getString(c.getColumnIndexOrThrow("stream_url"));
        // A null column yields a null list rather than an empty one, which is why the callers
        // null-check before isEmpty.
        return json == null ? null : new Gson().fromJson(json, type);
    }
}
