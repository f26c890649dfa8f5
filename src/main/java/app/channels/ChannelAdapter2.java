/*
 * Binds a list of ChannelCategory rows into a RecyclerView and turns a tap on a row into playback.
 * A tap goes to onChannelClick, then to showStreamPicker when a category has several streams, then
 * to resolveStream. For .m3u8 URLs, resolveStream first posts to a token service, parseTokenList
 * matches the stream's token id and fetches that token, and applyToken appends it to the URL.
 * showPlayerChooser then either launches the player id saved in default preferences or shows a
 * dialog whose option views write an id from 0 to 8 into a shared one-element array, and
 * launchPlayer maps that id to an in-app activity or a PlayerManager helper. The currentStream
 * field carries the stream across these asynchronous steps, and a DataManager backs the favourites
 * menu and badge.
 */
package app.channels;

import static com.melmera.activities.PlayerManager.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.swiftstreamA.R;
import com.melmera.activities.PlayerManager;
import com.melmera.activities.TVPlayActivity;
import com.melmera.activities.VideoPlayActivity;
import com.melmera.util.Json;

import data.DataManager;

import com.android.volley.VolleyError;

import utils.RequestManager;
import helpers.Tracker;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.ChannelCategory;
import models.ChannelStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import toast.ToastUtil;

/**
 * RecyclerView adapter for channel rows; each row shows title, category name, thumbnail and a
 * favourite badge, and starts the stream and player flow when tapped.
 */
public class ChannelAdapter2 extends RecyclerView.Adapter<ChannelAdapter2.ChannelViewHolder> {

    /**
     * The {@link RecyclerView.ViewHolder} for {@link ChannelAdapter2}. It has {@link TextView}s and {@link ImageView}s which are used in
     * {@link ChannelAdapter2#onBindViewHolder(ChannelViewHolder, int)}
     */
    static class ChannelViewHolder extends RecyclerView.ViewHolder {
        /**
         * thumbnail and titleView are looked up with ids from io.vov.vitamio.R rather than the
         * app's R, so row_home_channel_item must contain views with those ids.
         */
        ImageView thumbnail;
        ImageView favoriteBadge;
        TextView titleView;
        TextView categoryView;
        /**
         * A TextView used as the options button; showOptionsMenu anchors its popup menu to it.
         */
        TextView optionsButton;
        /**
         * Root layout of the row; onBindViewHolder gives it the click that starts playback.
         */
        LinearLayout container;

        ChannelViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(io.vov.vitamio.R.id.image);
            favoriteBadge = itemView.findViewById(R.id.channel_favorite);
            titleView = itemView.findViewById(io.vov.vitamio.R.id.text);
            categoryView = itemView.findViewById(R.id.textCategory);
            optionsButton = itemView.findViewById(R.id.textViewOptions);
            container = itemView.findViewById(R.id.rootLayout);

        }
    }

    /**
     * Used for dialogs, intents, preferences, toasts and the request queue, so it must be able to
     * host an AlertDialog.
     */
    private final Context context;
    /**
     * Backing list indexed by adapter position; when it is null, getItemCount reports zero rows.
     */
    private ArrayList<ChannelCategory> channels;
    /**
     * Copy of the stream being resolved, written by resolveStream and read later by applyToken
     * when the token response arrives, so a newer tap replaces it.
     */
    private ChannelStream currentStream;
    /**
     * Favourites store used by the add/remove menu, by showOptionsMenu to pick the visible item,
     * and by onBindViewHolder for the badge.
     */
    private DataManager favorites;

    public ChannelAdapter2(Context context) {
        this.context = context;
        // One DataManager per adapter, built from the same context.
        this.favorites = new DataManager(context);
    }

    /**
     * Highlights a player option of the player chooser dialog while it has focus, unless it is the selected one.
     *
     * @param v          is the view to run the highlighting function on.
     * @param hasFocused is the parameter to provide information if the view has gained or lost focus.
     */
    private static void highlightOnFocus(View v, boolean hasFocused) {
        // Stays 0 when the background is not a ColorDrawable, for example when it is null, so such
        // a view counts as not selected.
        int backgroundColor = 0;
        Drawable backgroundDrawable = v.getBackground();
        if (backgroundDrawable instanceof ColorDrawable)
            backgroundColor = ((ColorDrawable) backgroundDrawable).getColor();
        // LTGRAY is the mark highlightChosenPlayer puts on the chosen option, so focus changes
        // leave it grey; any other option turns yellow on focus and transparent when focus leaves.
        if (backgroundColor != Color.LTGRAY) {
            if (hasFocused)
                v.setBackgroundColor(Color.YELLOW);
            else
                v.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Copies the stream into currentStream, then fetches a token first for .m3u8 URLs, or goes
     * straight to the player chooser for any other URL.
     */
    private void resolveStream(ChannelStream stream) {
        // A new object is built from the fields so that applyToken's setUrl changes only this
        // copy, not the stream held in the category list, and a second tap does not append a token
        // to an already tokenised URL.
        currentStream = new ChannelStream(stream.getId(), stream.getName(), stream.getUrl(), stream.getToken(),
                stream.getAgent(), stream.getImageUrl());
        // The check is case-sensitive, so a URL ending in ".M3U8" skips the token lookup.
        if (currentStream.getUrl().endsWith(".m3u8")) {
            // Captured now because parseTokenList runs later, in the response callback.
            String token_id = currentStream.getToken();
            RequestManager.getInstance(context).addToRequestQueue(new StringRequest(Request.Method.POST, "https://streaming-api.example/v2.4/data.php",
                    response -> parseTokenList(token_id, response),
                    ChannelAdapter2::onRequestError) {
                @Override
                protected Map<String, String> getParams() {
                    // The body is built by turning a new Json into a Gson tree, adding method_name
                    // set to token_data, and Base64-encoding that JSON text with Json.toBase64
                    // into a single form field named data; the cast requires Json to serialise as
                    // a JSON object.
                    JsonObject jsonObject = (JsonObject) new Gson().toJsonTree(new Json());
                    jsonObject.addProperty("method_name", "token_data");
                    Map<String, String> params = new HashMap<>();
                    params.put("data", Json.toBase64(jsonObject.toString()));
                    return params;
                }
            });
        } else
            showPlayerChooser(currentStream);
    }

    /**
     * Reads the saved default player and launches it; without one, shows a dialog of nine player
     * options and launches the chosen one.
     */
    private void showPlayerChooser(ChannelStream channelStream) {
        String prefVal;
        try {
            // "-1" is both the fallback when the key is absent and the marker for no saved
            // default.
            prefVal = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.key_default_player), "-1");
        } catch (NullPointerException e) {
            e.printStackTrace();
            // On a NullPointerException while reading preferences, the method returns and nothing
            // is played.
            return;
        }
        if (prefVal.equals("-1")) {
            // A one-element array lets the lambdas and the option listener share and change the
            // chosen id; it holds -1 until an option is tapped.
            final int[] value = {-1};
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Choose Player");
            View view = View.inflate(context, R.layout.mediaplayerchoseralert, null);
            ImageView mxplayerview = view.findViewById(R.id.mxplayer);
            ImageView vitamoView = view.findViewById(R.id.vitamo);
            ImageView wuffyplayerview = view.findViewById(R.id.wuffyplayer);
            ImageView vlcplayerview = view.findViewById(R.id.lua);
            ImageView webvideoplayerview = view.findViewById(R.id.webcastplayer);
            ImageView localcastplayerview = view.findViewById(R.id.localcastplayer);
            ImageView bubbleupnplayerview = view.findViewById(R.id.bubbleupnpplayer);
            ImageView videoPlayerView = view.findViewById(R.id.videoplayer);
            ImageView androidView = view.findViewById(R.id.android);
            PlayerOptionClick listener = new PlayerOptionClick(vitamoView, videoPlayerView, androidView, mxplayerview, wuffyplayerview, vlcplayerview,
                    webvideoplayerview, localcastplayerview, bubbleupnplayerview, value);
            // One focus listener is shared by all nine options and defers to highlightOnFocus.
            View.OnFocusChangeListener focusChangeListener = (view1, b) -> highlightOnFocus(view1, b);
            vitamoView.setOnFocusChangeListener(focusChangeListener);
            videoPlayerView.setOnFocusChangeListener(focusChangeListener);
            androidView.setOnFocusChangeListener(focusChangeListener);
            mxplayerview.setOnFocusChangeListener(focusChangeListener);
            wuffyplayerview.setOnFocusChangeListener(focusChangeListener);
            vlcplayerview.setOnFocusChangeListener(focusChangeListener);
            webvideoplayerview.setOnFocusChangeListener(focusChangeListener);
            localcastplayerview.setOnFocusChangeListener(focusChangeListener);
            bubbleupnplayerview.setOnFocusChangeListener(focusChangeListener);
            vitamoView.setOnClickListener(listener);
            videoPlayerView.setOnClickListener(listener);
            androidView.setOnClickListener(listener);
            mxplayerview.setOnClickListener(listener);
            wuffyplayerview.setOnClickListener(listener);
            vlcplayerview.setOnClickListener(listener);
            webvideoplayerview.setOnClickListener(listener);
            localcastplayerview.setOnClickListener(listener);
            bubbleupnplayerview.setOnClickListener(listener);
            // Setting dialog buttons
            builder.setView(view)
                    .setPositiveButton("Always", (dialog, which) -> onAlwaysClicked(value, channelStream, dialog, which))
                    .setNegativeButton("Just Once", (dialog, which) -> onOnceClicked(value, channelStream, dialog, which));
            // The builder-level button handlers only apply until the dialog is shown; onShow below
            // replaces the buttons' click listeners, so later taps go to onPositiveClick and
            // onNegativeClick, and the dialog no longer closes on its own.
            final AlertDialog dialog = builder.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // Button lookups happen in onShow, once the dialog has created its buttons.
                    Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    positiveButton.setOnClickListener(view -> onPositiveClick(value, channelStream, dialog, view));
                    negativeButton.setOnClickListener(view -> onNegativeClick(value, channelStream, dialog, view));
                }

                // Always: with nothing chosen, shows an error and keeps the dialog open; otherwise
                // saves the id as a string under key_default_player, so later calls take the parse
                // branch below and skip the dialog, then launches and dismisses.
                private void onPositiveClick(final int[] value, final ChannelStream channelStream,
                                             final AlertDialog dialog, View view) {
                    if (value[0] == -1) {
                        ToastUtil.error(context, "Please select a player", Toast.LENGTH_SHORT, true).show();
                    } else {
                        PreferenceManager.getDefaultSharedPreferences(context).edit()
                                .putString(context.getString(R.string.key_default_player),
                                        String.valueOf(value[0])).apply();
                        ToastUtil.info(context, "Video player can be changed in the app settings",
                                Toast.LENGTH_SHORT, true).show();
                        launchPlayer(value[0], channelStream);
                        dialog.dismiss();
                    }
                }

                // Just Once: the same check as Always, but launches without saving, so the dialog
                // appears again on the next play.
                private void onNegativeClick(final int[] value, final ChannelStream channelStream,
                                             final AlertDialog dialog, View view) {
                    if (value[0] == -1) {
                        ToastUtil.error(context, "Please select a player", Toast.LENGTH_SHORT, true).show();
                    } else {
                        launchPlayer(value[0], channelStream);
                        dialog.dismiss();
                    }
                }
            });
            try {
                // Any exception from show is printed and the dialog is skipped, so nothing plays.
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The stored string was written as String.valueOf(id) by onPositiveClick and is parsed
            // back into that id.
            int defaultPlayer = Integer.parseInt(prefVal);
            launchPlayer(defaultPlayer, channelStream);
        }
    }

    /**
     * Maps a player id to a launch: 0 and 1 open in-app activities, and 2 to 7 each check for
     * their external player through PlayerManager and either play through it or open its install
     * flow.
     */
    private void launchPlayer(int playerId, ChannelStream channelStream) {
        if (playerId == 0) {
            Intent intent = new Intent(context, VideoPlayActivity.class);
            intent.putExtra("title", channelStream.getName());
            intent.putExtra("imageUrl", channelStream.getImageUrl());
            intent.putExtra("videoUrl", channelStream.getUrl());
            // Marks the stream as live for VideoPlayActivity, which also receives the image URL;
            // TVPlayActivity gets only title and URL.
            intent.putExtra("isLive", true);
            context.startActivity(intent);
        } else if (playerId == 1) {
            Intent intent = new Intent(context, TVPlayActivity.class);
            intent.putExtra("title", channelStream.getName());
            intent.putExtra("videoUrl", channelStream.getUrl());
            context.startActivity(intent);
        } else if (playerId == 2) {
            if (isXVideoPalyerAvailable(context)) {
                XVideoPalyerPlayUri(context, channelStream.getName(), channelStream.getUrl());
            } else {
                installXVideoPlayer(context);
            }
        } else if (playerId == 3) {
            // Unlike the other external branches, id 3 checks installation with isPackageInstalled
            // on the package from getMXPlayerPackage.
            if (PlayerManager.isPackageInstalled(context, getMXPlayerPackage(context))) {
                // Ids 3, 6 and 8 pass both user agent and token, ids 4 and 5 pass only the agent,
                // and ids 2 and 7 pass neither.
                MXPlayerPlayUri(context, channelStream.getName(), channelStream.getUrl(), channelStream.getAgent(), channelStream.getToken());
            } else {
                installMXPlayer(context);
            }
        } else if (playerId == 4) {
            if (isWuffylayerAvailable(context)) {
                WuffyPlayerPlayUri(context, channelStream.getName(), channelStream.getUrl(), channelStream.getAgent());
            } else {
                installWuffyPlayer(context);

            }
        } else if (playerId == 5) {
            if (isVLCPlayerAvailable(context)) {
                PlayerVLCPlayUri(context, channelStream.getName(), channelStream.getUrl(), channelStream.getAgent());
            } else {
                installVLCPlayer(context);
            }
        } else if (playerId == 6) {
            if (isWebVideoCastAvailable(context)) {
                WebVideoCastPlayUri(context, channelStream.getName(), channelStream.getUrl(), channelStream.getAgent(), channelStream.getToken());
            } else {
                installWebVideoCast(context);
            }
        } else if (playerId == 7) {
            if (isLocalcastPlayerAvailable(context)) {
                LocalcastPlayerPlayUri(context, channelStream.getName(), channelStream.getUrl());
            } else {
                installLocalcast(context);

            }
        } else if (isBubbleUpnptAvailable(context)) {
            BubbleUpnpPlayUri(context, channelStream.getName(), channelStream.getUrl(), channelStream.getAgent(), channelStream.getToken());
        } else {
            installBubbleUpnp(context);
        }
    }

    /**
     * Public static entry point that forwards all nine option views, the id array and the tapped
     * view unchanged to highlightChosenPlayer.
     */
    public static void onPlayerChoiceClick(ImageView vitamoView, ImageView videoPlayerView, ImageView androidview,
                                           ImageView mxplayerview, ImageView wuffyplayerview, ImageView vlcplayerview,
                                           ImageView webvideoplayerview, ImageView localcastplayerview, ImageView bubbleupnplayerview,
                                           final int[] value, View v) {
        highlightChosenPlayer(vitamoView, videoPlayerView, androidview, mxplayerview, wuffyplayerview, vlcplayerview,
                webvideoplayerview, localcastplayerview, bubbleupnplayerview, value, v);
    }

    /**
     * Shows a plain list dialog of stream names for a category with several streams; the imageUrl
     * is handed on to the picked stream.
     */
    private void showStreamPicker(List<ChannelStream> streams, String categoryTitle, final String imageUrl) {
        final Dialog streamDialog = new Dialog(context);
        streamDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        streamDialog.setContentView(R.layout.stream_dialog);
        TextView textView = streamDialog.findViewById(R.id.stream_dialog_title);
        ListView listView = streamDialog.findViewById(R.id.stream_list_view);
        textView.setText("We have got multiple keys for " + categoryTitle + ". Please select one");
        List<String> streamList = new ArrayList<>();
        // Names are added in stream order, so list position i matches streams.get(i) in
        // onStreamPicked.
        for (int i = 0; i < streams.size(); i++)
            streamList.add(streams.get(i).getName());
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_list_item_1, streamList);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener((adapterView, view, i, l) -> onStreamPicked(streams, imageUrl, streamDialog, adapterView, view, i, l));
        streamDialog.show();
    }

    /**
     * Sets the category thumbnail on the picked stream object, which is inside the category's own
     * list, before resolveStream copies it, then closes the picker.
     */
    private void onStreamPicked(List<ChannelStream> streams, String imageUrl, Dialog streamDialog, AdapterView<?> adapterView, View view, int i, long l) {
        streams.get(i).setImageUrl(imageUrl);
        resolveStream(streams.get(i));
        streamDialog.dismiss();
    }

    /**
     * Tracks the tap first, so it is counted even when the category has no playable streams.
     */
    private void onChannelClick(ChannelCategory channelCategory, View view) {
        Tracker.trackClick(context);
        if (channelCategory.hasStreams()) {
            // A null or empty stream list does nothing, even when hasStreams is true.
            if (channelCategory.getStreams() != null && channelCategory.getStreams().size() > 0) {
                // Several streams open the picker; exactly one is played directly after copying
                // the category thumbnail onto it.
                if (channelCategory.getStreams().size() > 1) {
                    showStreamPicker(channelCategory.getStreams(), channelCategory.getTitle(), channelCategory.getThumbnail());
                } else {
                    channelCategory.getStreams().get(0).setImageUrl(channelCategory.getThumbnail());
                    resolveStream(channelCategory.getStreams().get(0));
                }
            }
        }
    }

    /**
     * Handles the popup's favourite items; it always returns false and dismisses the popup itself.
     */
    private boolean onOptionSelected(ChannelCategory channelCategory, PopupMenu popupMenu, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.option_add_favourite:
                // The add path builds one row from the category; the stream list is stored as Gson
                // JSON text.
                ContentValues contentValues = new ContentValues();
                contentValues.put("id", channelCategory.getId());
                contentValues.put("title", channelCategory.getTitle());
                contentValues.put("image", channelCategory.getThumbnail());
                contentValues.put("category", channelCategory.getName());
                contentValues.put("stream_url", new Gson().toJson(channelCategory.getStreams()));
                // The row uses the channel id, title, image, category and streams as JSON, which
                // isFavourite and removeFavourite later match by id.
                favorites.insert("channel", contentValues, null);
                // The list is not rebound here, so the row's badge changes only on its next bind.
                ToastUtil.info(context, context.getString(R.string.favourite_add), Toast.LENGTH_SHORT, true).show();
                popupMenu.dismiss();
                break;
            case R.id.option_remove_favourite:
                // Removal is by channel id, matching the id stored when the row was added.
                favorites.removeFavourite(channelCategory.getId());
                ToastUtil.info(context, context.getString(R.string.favourite_remove), Toast.LENGTH_SHORT, true).show();
                popupMenu.dismiss();
                break;
        }
        return false;
    }

    /**
     * Builds the row's popup anchored to its options button and hides whichever favourite item
     * does not apply, so exactly one of add or remove is visible.
     */
    private void showOptionsMenu(ChannelViewHolder holder, ChannelCategory channelCategory, View view) {
        PopupMenu popupMenu = new PopupMenu(context, holder.optionsButton);
        popupMenu.inflate(R.menu.options_menu);
        Menu menu = popupMenu.getMenu();
        if (favorites.isFavourite(channelCategory.getId())) {
            menu.findItem(R.id.option_add_favourite).setVisible(false);
        } else {
            menu.findItem(R.id.option_remove_favourite).setVisible(false);
        }
        popupMenu.setOnMenuItemClickListener(menuItem -> onOptionSelected(channelCategory, popupMenu, menuItem));
        popupMenu.show();
    }

    private static void onTokenRequestError(VolleyError error) {

    }

    /**
     * Cleans the fetched token, appends it to currentStream's URL and opens the player chooser; a
     * null token does nothing, so no chooser appears.
     */
    private void applyToken(String token) {
        if (token != null) {
            String url = currentStream.getUrl();
            StringBuilder sb = new StringBuilder(token);
            int k = 0;
            // Drop the characters at fixed offsets counted from the end of the token
            for (int j = token.length() - 1; j >= 0; j--) {
                // k counts from 0 at the last character, so the removed characters sit 10, 22, 34,
                // 46 and 58 places from the end; for a 12-character token, j = 1 has k = 10 and
                // index 1 is removed, while a token of 10 or fewer characters is left as is.
                if (k == 10 || k == 22 || k == 34 || k == 46 || k == 58)
                    sb.deleteCharAt(j);
                k++;
            }
            token = sb.toString();
            // The token is joined to the URL with no separator, and currentStream is read as it
            // stands when the response arrives.
            currentStream.setUrl(url + token);
            showPlayerChooser(currentStream);
        }
    }

    /**
     * Looks up the stream's token id in the service response and, for a match, queues a second
     * request for the token itself.
     */
    private void parseTokenList(String token_id, String response) {
        if (response != null) {
            try {
                JSONObject jo = new JSONObject(response);
                // The response must be a JSON object with a fixed top-level object holding a
                // token_list array whose entries have t_id and token_link.
                JSONObject object = jo.getJSONObject("MELMERA");
                JSONArray token_array = object.getJSONArray("token_list");
                // An empty list, or one with no matching t_id, queues nothing, so the chooser
                // never opens for this stream.
                if (token_array.length() > 0) {
                    for (int i = 0; i < token_array.length(); i++) {
                        JSONObject token_object = token_array.getJSONObject(i);
                        // Each entry whose t_id equals the stream's token id queues its own
                        // request, and each response calls applyToken.
                        if (token_id.equals(token_object.getString("t_id"))) {
                            String token_url = token_object.getString("token_link");
                            // The token request goes to the entry's token_link with the same
                            // Base64 data body as the first request, and its response string goes
                            // to applyToken.
                            RequestManager.getInstance(context).addToRequestQueue(
                                    new StringRequest(Request.Method.POST, token_url, this::applyToken,
                                            ChannelAdapter2::onTokenRequestError) {
                                        @Override
                                        protected Map<String, String> getParams() {
                                            JsonObject jsonObject = (JsonObject) new Gson().toJsonTree(new Json());
                                            jsonObject.addProperty("method_name", "token_data");
                                            Map<String, String> params = new HashMap<>();
                                            params.put("data", Json.toBase64(jsonObject.toString()));
                                            return params;
                                        }
                                    });
                        }
                    }
                }
            } catch (final JSONException e) {
                // A missing key or a malformed response raises JSONException, which is printed,
                // and playback stops there.
                e.printStackTrace();
            }
        }
    }

    private static void onRequestError(VolleyError error) {

    }

    /**
     * Builder-level Always handler; it launches without saving the choice and applies only until
     * onShow replaces the button listener.
     */
    private void onAlwaysClicked(final int[] value, final ChannelStream channelStream,
                                 final DialogInterface dialog, int which) {
        launchPlayer(value[0], channelStream);
    }

    /**
     * Builder-level Just Once handler; likewise replaced once the dialog is shown.
     */
    private void onOnceClicked(final int[] value, final ChannelStream channelStream,
                               final DialogInterface dialog, int which) {
        launchPlayer(value[0], channelStream);
    }

    /**
     * Marks the tapped option LTGRAY, clears the other eight to transparent and writes its id:
     * vitamo 0, android 1, videoplayer 2, mxplayer 3, wuffyplayer 4, lua 5, webcastplayer 6,
     * localcastplayer 7, bubbleupnpplayer 8. A view with any other id changes neither the colours
     * nor the value.
     */
    private static void highlightChosenPlayer(ImageView vitamoView, ImageView videoPlayerView, ImageView androidView,
                                              ImageView mxplayerview, ImageView wuffyplayerview, ImageView vlcplayerview,
                                              ImageView webvideoplayerview, ImageView localcastplayerview, ImageView bubbleupnplayerview,
                                              int[] value, View v) {
        if (v.getId() == R.id.vitamo) {
            vitamoView.setBackgroundColor(Color.LTGRAY);
            videoPlayerView.setBackgroundColor(Color.TRANSPARENT);
            androidView.setBackgroundColor(Color.TRANSPARENT);
            mxplayerview.setBackgroundColor(Color.TRANSPARENT);
            wuffyplayerview.setBackgroundColor(Color.TRANSPARENT);
            vlcplayerview.setBackgroundColor(Color.TRANSPARENT);
            webvideoplayerview.setBackgroundColor(Color.TRANSPARENT);
            localcastplayerview.setBackgroundColor(Color.TRANSPARENT);
            bubbleupnplayerview.setBackgroundColor(Color.TRANSPARENT);
            value[0] = 0;
        } else if (v.getId() == R.id.android) {
            androidView.setBackgroundColor(Color.LTGRAY);
            mxplayerview.setBackgroundColor(Color.TRANSPARENT);
            bubbleupnplayerview.setBackgroundColor(Color.TRANSPARENT);
            vitamoView.setBackgroundColor(Color.TRANSPARENT);
            localcastplayerview.setBackgroundColor(Color.TRANSPARENT);
            webvideoplayerview.setBackgroundColor(Color.TRANSPARENT);
            vlcplayerview.setBackgroundColor(Color.TRANSPARENT);
            wuffyplayerview.setBackgroundColor(Color.TRANSPARENT);
            videoPlayerView.setBackgroundColor(Color.TRANSPARENT);
            value[0] = 1;
        } else if (v.getId() == R.id.videoplayer) {
            videoPlayerView.setBackgroundColor(Color.LTGRAY);
            vitamoView.setBackgroundColor(Color.TRANSPARENT);
            bubbleupnplayerview.setBackgroundColor(Color.TRANSPARENT);
            wuffyplayerview.setBackgroundColor(Color.TRANSPARENT);
            localcastplayerview.setBackgroundColor(Color.TRANSPARENT);
            webvideoplayerview.setBackgroundColor(Color.TRANSPARENT);
            vlcplayerview.setBackgroundColor(Color.TRANSPARENT);
            androidView.setBackgroundColor(Color.TRANSPARENT);
            mxplayerview.setBackgroundColor(Color.TRANSPARENT);
            value[0] = 2;
        } else if (v.getId() == R.id.mxplayer) {
            mxplayerview.setBackgroundColor(Color.LTGRAY);
            webvideoplayerview.setBackgroundColor(Color.TRANSPARENT);
            bubbleupnplayerview.setBackgroundColor(Color.TRANSPARENT);
            wuffyplayerview.setBackgroundColor(Color.TRANSPARENT);
            localcastplayerview.setBackgroundColor(Color.TRANSPARENT);
            vitamoView.setBackgroundColor(Color.TRANSPARENT);
            vlcplayerview.setBackgroundColor(Color.TRANSPARENT);
            videoPlayerView.setBackgroundColor(Color.TRANSPARENT);
            androidView.setBackgroundColor(Color.TRANSPARENT);
            value[0] = 3;
        } else if (v.getId() == R.id.wuffyplayer) {
            wuffyplayerview.setBackgroundColor(Color.LTGRAY);
            mxplayerview.setBackgroundColor(Color.TRANSPARENT);
            bubbleupnplayerview.setBackgroundColor(Color.TRANSPARENT);
            localcastplayerview.setBackgroundColor(Color.TRANSPARENT);
            webvideoplayerview.setBackgroundColor(Color.TRANSPARENT);
            vitamoView.setBackgroundColor(Color.TRANSPARENT);
            vlcplayerview.setBackgroundColor(Color.TRANSPARENT);
            videoPlayerView.setBackgroundColor(Color.TRANSPARENT);
            androidView.setBackgroundColor(Color.TRANSPARENT);
            value[0] = 4;
        } else if (v.getId() == R.id.lua) {
            vlcplayerview.setBackgroundColor(Color.LTGRAY);
            mxplayerview.setBackgroundColor(Color.TRANSPARENT);
            bubbleupnplayerview.setBackgroundColor(Color.TRANSPARENT);
            wuffyplayerview.setBackgroundColor(Color.TRANSPARENT);
            localcastplayerview.setBackgroundColor(Color.TRANSPARENT);
            vitamoView.setBackgroundColor(Color.TRANSPARENT);
            videoPlayerView.setBackgroundColor(Color.TRANSPARENT);
            webvideoplayerview.setBackgroundColor(Color.TRANSPARENT);
            androidView.setBackgroundColor(Color.TRANSPARENT);
            value[0] = 5;
        } else if (v.getId() == R.id.webcastplayer) {
            webvideoplayerview.setBackgroundColor(Color.LTGRAY);
            mxplayerview.setBackgroundColor(Color.TRANSPARENT);
            localcastplayerview.setBackgroundColor(Color.TRANSPARENT);
            wuffyplayerview.setBackgroundColor(Color.TRANSPARENT);
            bubbleupnplayerview.setBackgroundColor(Color.TRANSPARENT);
            vitamoView.setBackgroundColor(Color.TRANSPARENT);
            vlcplayerview.setBackgroundColor(Color.TRANSPARENT);
            videoPlayerView.setBackgroundColor(Color.TRANSPARENT);
            androidView.setBackgroundColor(Color.TRANSPARENT);
            value[0] = 6;
        } else if (v.getId() == R.id.localcastplayer) {
            localcastplayerview.setBackgroundColor(Color.LTGRAY);
            mxplayerview.setBackgroundColor(Color.TRANSPARENT);
            bubbleupnplayerview.setBackgroundColor(Color.TRANSPARENT);
            wuffyplayerview.setBackgroundColor(Color.TRANSPARENT);
            vlcplayerview.setBackgroundColor(Color.TRANSPARENT);
            vitamoView.setBackgroundColor(Color.TRANSPARENT);
            webvideoplayerview.setBackgroundColor(Color.TRANSPARENT);
            videoPlayerView.setBackgroundColor(Color.TRANSPARENT);
            androidView.setBackgroundColor(Color.TRANSPARENT);
            value[0] = 7;
        } else if (v.getId() == R.id.bubbleupnpplayer) {
            bubbleupnplayerview.setBackgroundColor(Color.LTGRAY);
            mxplayerview.setBackgroundColor(Color.TRANSPARENT);
            vlcplayerview.setBackgroundColor(Color.TRANSPARENT);
            androidView.setBackgroundColor(Color.TRANSPARENT);
            wuffyplayerview.setBackgroundColor(Color.TRANSPARENT);
            localcastplayerview.setBackgroundColor(Color.TRANSPARENT);
            vitamoView.setBackgroundColor(Color.TRANSPARENT);
            webvideoplayerview.setBackgroundColor(Color.TRANSPARENT);
            videoPlayerView.setBackgroundColor(Color.TRANSPARENT);
            value[0] = 8;
        }
    }

    /**
     * Fills a recycled holder for the channel at position and sets its row and options click
     * handlers.
     */
    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        // Get the data model based on position
        ChannelCategory channelCategory = channels.get(position);
        holder.titleView.setText(channelCategory.getTitle());
        holder.categoryView.setText(channelCategory.getName());
        // The placeholder drawable shows until Picasso has loaded the thumbnail.
        Picasso.get().load(channelCategory.getThumbnail()).placeholder(R.drawable.placeholder).into(holder.thumbnail);

        // Listeners are set again on each bind because a recycled holder still holds the previous
        // row's handlers.
        holder.container.setOnClickListener(view -> onChannelClick(channelCategory, view));
        // Reads the full favourites list on every bind and shows the badge when any entry has this
        // channel's id. It is hidden first, as a recycled holder keeps the last row's badge.
        ArrayList<ChannelCategory> favoriteChannels = favorites.getFavouriteChannels();
        holder.favoriteBadge.setVisibility(View.GONE);
        if (favoriteChannels.size() > 0) {
            for (int i = 0; i < favoriteChannels.size(); i++)
                if (favoriteChannels.get(i).getId().equals(channelCategory.getId()))
                    holder.favoriteBadge.setVisibility(View.VISIBLE);
        }
        // The options handler gets this holder and category, so the popup anchors to this row's
        // button.
        holder.optionsButton.setOnClickListener(v -> showOptionsMenu(holder, channelCategory, v));
    }

    @Override
    public ChannelAdapter2.ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("SEARCH ADAPTER");
        // Inflate the layout, initialize the View Holder
        View view = LayoutInflater.from(context).inflate(R.layout.row_home_channel_item, parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Returns 0 while channels is null, so the list is empty instead of failing.
        if (channels != null)
            return channels.size();
        return 0;
    }
}
