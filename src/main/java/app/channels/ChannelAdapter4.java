/*
 * Binds a list of channels to rows and turns a row click into playback. The chosen stream is
 * copied by resolveStream; a stream whose URL ends in ".m3u8" first gets a token through two
 * chained POST requests, and playStream then hands the result to the search callback or to a
 * player picked from a saved preference or a chooser dialog. A long press or the options button
 * lets the user add or remove the channel from favourites in DataManager, or open a report dialog
 * whose text is posted to the server. Two fields carry state across these steps: channelStream
 * holds the copy being resolved until appendToken plays it, and selectedLink holds the stream
 * label that submitReport sends.
 */
package app.channels;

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
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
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

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import data.DataManager;
import toast.ToastUtil;

import models.ChannelCategory;
import models.ChannelStream;

import com.android.volley.VolleyError;

import utils.SearchItemListener;
import utils.DisplayUtils;
import utils.RequestManager;
import helpers.Tracker;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each row shows a thumbnail, a title, a category and a favourite marker. The click, long-click,
 * key and options listeners are set anew on every bind, so a recycled holder always acts on the
 * channel it was last bound to.
 */
public class ChannelAdapter4 extends RecyclerView.Adapter<ChannelAdapter4.ChannelViewHolder> {

    /**
     * Set only by resolveStream and read by appendToken; it stays null until the first row click.
     */
    private ChannelStream channelStream;
    /**
     * Rows are read from this list by position. The adapter itself never adds or removes items,
     * and getItemCount reports 0 when the list is null.
     */
    private final  ArrayList<ChannelCategory> channelList;
    /**
     * Layout resource inflated for every row by onCreateViewHolder; it must contain the views that
     * ChannelViewHolder looks up.
     */
    private final int layoutId;
    private final Context context;
    /**
     * Favourite store used to insert, remove and look up channels by id.
     */
    private final DataManager dataManager;
    /**
     * When this is non-null and isActive returns true, playStream passes the resolved stream to
     * openChannel instead of starting a player.
     */
    private SearchItemListener callback;
    /**
     * Stream label sent as report_link. showReportDialog sets it to "LINK 1" for channels with at
     * most one stream, and submitReport replaces it with the spinner choice when there are
     * several.
     */
    private String selectedLink;

    /**
     * The same context builds every dialog, starts the player activities and reads the default
     * shared preferences.
     */
    public ChannelAdapter4(Context context, ArrayList<ChannelCategory> channelList, int layoutId, SearchItemListener callback) {
        this.channelList = channelList;
        this.context = context;
        this.layoutId = layoutId;
        // One DataManager is created per adapter and shared by every row.
        this.dataManager = new DataManager(context);
        this.callback = callback;
    }

    /**
     * Stores the channel as a favourite row in the "channel" table, then shows the row's favourite
     * marker and closes the options dialog.
     */
    private void addFavorite(ChannelCategory channel, ChannelViewHolder holder, Dialog dialog, View view) {
        ContentValues values = new ContentValues();
        values.put("id", channel.getId());
        values.put("title", channel.getTitle());
        values.put("image", channel.getThumbnail());
        values.put("category", channel.getName());
        values.put("category_type", channel.getType());
        // The whole streams list is serialized by Gson into one JSON string, so a favourite keeps
        // every link rather than only one chosen stream.
        values.put("stream_url", new Gson().toJson(channel.getStreams()));
        dataManager.insert("channel", values, null);
        // Updates the marker at once; the next bind recomputes it from the stored favourites
        // anyway.
        holder.favoriteIcon.setVisibility(View.VISIBLE);
        ToastUtil.success(context, context.getString(R.string.favourite_add), Toast.LENGTH_SHORT, true).show();
        dialog.dismiss();
    }
    private void removeFavorite(ChannelCategory channel, ChannelViewHolder holder, Dialog dialog, View view) {
        dataManager.removeFavourite(channel.getId());
        // INVISIBLE keeps the marker's space in the row until the next bind, where
        // onBindViewHolder resets the marker to GONE.
        holder.favoriteIcon.setVisibility(View.INVISIBLE);
        ToastUtil.success(context, context.getString(R.string.favourite_remove), Toast.LENGTH_SHORT, true).show();
        dialog.dismiss();
    }
    /**
     * Runs on the report dialog's OK button. An empty message shows an error and leaves the dialog
     * open; otherwise the report is queued and the dialog is closed. For a channel with several
     * streams, the spinner's current stream name becomes selectedLink; choosing the second entry,
     * for example, sends that stream's name as report_link.
     */
    private void submitReport(EditText eText, ChannelCategory channel, Spinner spinner, AlertDialog dialog, View view) {
        if (eText.getText().toString().isEmpty()) {
            ToastUtil.error(context, "Please Enter Issues Message", Toast.LENGTH_SHORT, true).show();
        } else {
            // This check matches the one in showReportDialog, so the spinner is read only when it
            // was filled and shown.
            if (channel.getStreams() != null && channel.getStreams().size() > 1) {
                selectedLink = String.valueOf(spinner.getSelectedItem());
                dialog.dismiss();
            }
            // The request is asynchronous, so showReportResult or onReportFailed shows the outcome
            // after the dialog has closed.
            sendChannelReport(eText.getText().toString(), channel, selectedLink);
            dialog.dismiss();
        }
    }
    /**
     * Closes the report dialog without sending anything; selectedLink keeps whatever value it
     * already had.
     */
    private static void dismissDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }
    /**
     * Opens the report form and then closes the options dialog, so only the form stays on screen.
     * The spinner lists stream names in list order, the same order onStreamChosen offers.
     */
    private void showReportDialog(ChannelCategory channel, Dialog dialog, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Report Channel: " + channel.getTitle());
        // report_frag must provide issue, spinner1, textView, btn_ok and btn_cancel. A missing id
        // makes the matching findViewById return null, and the listener setup below then fails.
        View v = View.inflate(context, R.layout.report_frag, null);
        builder.setView(v);
        final AlertDialog dialog1 = builder.create();
        EditText eText = v.findViewById(R.id.issue);
        Spinner spinner = v.findViewById(R.id.spinner1);
        TextView textLink = v.findViewById(R.id.textView);
        Button okBtn = v.findViewById(R.id.btn_ok);
        Button cancel = v.findViewById(R.id.btn_cancel);
        // Raw list filled with stream names; ArrayAdapter shows each entry's toString.
        List stringList = new ArrayList<>();
        // With a single stream, or none, the spinner list stays empty and the spinner is hidden,
        // but an adapter is still set so the view has one.
        if (channel.getStreams() != null && channel.getStreams().size() > 1) {
            for (ChannelStream stream : channel.getStreams()) stringList.add(stream.getName());
        } else {
            selectedLink = "LINK 1";
            textLink.setVisibility(View.GONE);
            spinner.setVisibility(View.GONE);
        }
        // simple_spinner_dropdown_item is a platform layout, so the look of the spinner rows does
        // not come from the app's resources.
        ArrayAdapter<String> sAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, stringList);
        spinner.setAdapter(sAdapter);
        // Both buttons are plain views in the layout, not AlertDialog buttons, so the dialog stays
        // open until a handler calls dismiss.
        okBtn.setOnClickListener(view1 -> submitReport(eText, channel, spinner, dialog1, view1));
        cancel.setOnClickListener(view12 -> dismissDialog(dialog1, view12));
        dialog1.show();
        // The options dialog is dismissed after the form is shown; its dismiss listener does
        // nothing.
        dialog.dismiss();
    }
    private static void onDialogDismissed(DialogInterface di){}
    /**
     * Long-press handler for a row. The dialog shows either the add or the remove option, chosen
     * from DataManager's current favourite state, plus the report option. Each option closes this
     * dialog when it is used.
     */
    private boolean showOptionsDialog(ChannelCategory channel, ChannelViewHolder holder, View view) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_home_action);

        TextView titleText = dialog.findViewById(R.id.option_title);
        TextView favText = dialog.findViewById(R.id.option_add_favourite);
        TextView removeFavText = dialog.findViewById(R.id.option_remove_favourite);
        TextView reportText = dialog.findViewById(R.id.option_report);

        titleText.setText(channel.getTitle());

        // The check runs each time the dialog opens, so it also reflects changes made from the
        // popup menu.
        if(dataManager.isFavourite(channel.getId())) {
            favText.setVisibility(View.GONE);
            removeFavText.setVisibility(View.VISIBLE);
        } else {
            favText.setVisibility(View.VISIBLE);
            removeFavText.setVisibility(View.GONE);
        }

        favText.setOnClickListener(view1 -> addFavorite(channel, holder, dialog, view1));
        removeFavText.setOnClickListener(view12 -> removeFavorite(channel, holder, dialog, view12));
        reportText.setOnClickListener(view13 -> showReportDialog(channel, dialog, view13));

        dialog.show();

        // The listener is attached after show and has an empty body, so closing the dialog
        // triggers no further work.
        dialog.setOnDismissListener(ChannelAdapter4::onDialogDismissed);

        return true;
    }
    /**
     * This menu path stores no category_type, unlike addFavorite; both store every stream as JSON.
     * It always returns false.
     */
    private boolean onOptionSelected(ChannelCategory channel, MenuItem item) {
        ContentValues values;
        // Ids other than the two favourite options fall through and also return false.
        switch (item.getItemId()) {
            case R.id.option_add_favourite:
                values = new ContentValues();
                values.put("id", channel.getId());
                values.put("title", channel.getTitle());
                values.put("image", channel.getThumbnail());
                values.put("category", channel.getName());
                values.put("stream_url", new Gson().toJson(channel.getStreams()));
                // Unlike the long-press path, this insert leaves the row's marker alone; the
                // marker changes only when the row is bound again.
                dataManager.insert("channel", values, null);
                ToastUtil.success(context, context.getString(R.string.favourite_add), Toast.LENGTH_SHORT, true).show();
                return false;
            case R.id.option_remove_favourite:
                dataManager.removeFavourite(channel.getId());
                ToastUtil.success(context, context.getString(R.string.favourite_remove), Toast.LENGTH_SHORT, true).show();
                return false;
        }
        return false;
    }
    /**
     * Anchors the popup to the row's options text. Only one of the two favourite items stays
     * visible, so onOptionSelected receives add for a channel that is not a favourite and remove
     * for one that is.
     */
    private void showPopupMenu(ChannelViewHolder holder, ChannelCategory channel, View view) {
        PopupMenu popupMenu = new PopupMenu(context, holder.optionsButton);
        popupMenu.inflate(R.menu.options_menu);
        Menu menu = popupMenu.getMenu();
        // The favourite state is read fresh each time the popup opens, as in showOptionsDialog.
        if(dataManager.isFavourite(channel.getId()))
            menu.findItem(R.id.option_add_favourite).setVisible(false);
        else
            menu.findItem(R.id.option_remove_favourite).setVisible(false);

        popupMenu.setOnMenuItemClickListener(menuItem -> onOptionSelected(channel, menuItem));
        popupMenu.show();
    }
    /**
     * Success listener of the token_link request. It removes characters from the reply, appends
     * the rest to the URL of channelStream and plays the result. A null reply does nothing, so
     * playback never starts.
     */
    private void appendToken(String token) {
        if (token != null) {
            String link = channelStream.getUrl();
            StringBuilder finalToken      = new StringBuilder(token);
            int length = token.length();
            // Walking j down from the last index while i counts up means i is the distance from
            // the end. Deleting from the back keeps the smaller indices still to be visited valid.
            // For a 30-character token, i reaches 10 at j = 19 and 22 at j = 7, so those two
            // characters are removed and 28 remain. A token of 10 characters or fewer is kept
            // whole.
            int i = 0;
            // Drop the characters at fixed positions counted from the end of the token
            for (int j = length - 1; j >= 0; j--) {
                if (i == 10 || i == 22 || i == 34 || i == 46 || i == 58) {
                    finalToken.deleteCharAt(j);
                }
                i += 1;
            }
            String strippedToken = finalToken.toString();

            // The stripped token is appended to the video URL and stored through setUrl on the
            // shared channelStream field. That field holds whatever resolveStream stored last when
            // this response arrives.
            channelStream.setUrl(link + strippedToken);
            // playStream receives the modified copy, so the callback or the player sees the URL
            // with the stripped token appended.
            playStream(channelStream);
            // Prints the final URL to standard output.
            System.out.println(channelStream.getUrl());
        }
    }
    private static void ignoreTokenError(VolleyError error) {}
    /**
     * Success listener of the first request. It scans token_list for entries whose t_id equals the
     * stream's token and, for each match, posts to that entry's token_link; appendToken handles
     * each reply. With no match or an empty list, no request is made and nothing plays.
     */
    private void fetchTokenLinks(String t_id, String response) {
        if (response != null) {
            try {
                // The token response must be
                // {"MELMERA":{"token_list":[{"t_id":..,"token_link":..}]}}. A missing key or
                // malformed JSON throws JSONException, which is only logged, so nothing plays.
                JSONObject melmera = new JSONObject(response).getJSONObject("MELMERA");
                    JSONArray jsonArray = melmera.getJSONArray("token_list");

                    // An empty list skips the loop, so no second request is queued.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject tokenEntry = jsonArray.getJSONObject(i);
                            String tId = tokenEntry.getString("t_id");
                            if (t_id.equals(tId)) {
                                final String tokenLink  = tokenEntry.getString("token_link");
                                // Failures of this second request go to ignoreTokenError, so a
                                // network error ends playback silently.
                                RequestManager.getInstance(context).addToRequestQueue(new StringRequest(Request.Method.POST, tokenLink, this::appendToken, ChannelAdapter4::ignoreTokenError) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        // The body matches the first request: the default Json
                                        // object as a Gson tree with method_name token_data,
                                        // passed through Json.toBase64 and sent as the single form
                                        // field "data".
                                        Gson converter = new Gson();
                                        JsonObject builder = (JsonObject) converter.toJsonTree(new Json());
                                        builder.addProperty("method_name", "token_data");
                                        Map<String, String> params = new HashMap<>();
                                        params.put("data", Json.toBase64(builder.toString()));
                                        return params;
                                    }
                                });
                            }
                        }
                    }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    private static void ignoreResolveError(VolleyError error) {}
    /**
     * Focus listener shared by all player icons in the chooser. An icon whose background is
     * LTGRAY, the colour a click gives the selected player, keeps that colour when focus moves.
     * Other icons turn to the fixed highlight colour on focus and back to transparent when focus
     * leaves. A background that is not a ColorDrawable counts as transparent, so it is highlighted
     * as well.
     */
    private static void highlightFocus(View view, boolean isFocused){
        Drawable background = view.getBackground();
        int currentBackgroundColor = Color.TRANSPARENT;
        if (background instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) background;
            currentBackgroundColor = colorDrawable.getColor();
        }

        if (currentBackgroundColor != Color.LTGRAY) {
            if (isFocused) {
                view.setBackgroundColor(Color.parseColor("#f5c61e"));
            } else {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }
    /**
     * Entry point for playing a chosen stream. A URL ending in ".m3u8" starts the token chain
     * through fetchTokenLinks and appendToken; any other URL goes straight to playStream. getUrl
     * must be non-null here, or endsWith throws.
     */
    private void resolveStream(ChannelStream stream) {
        // A new ChannelStream is built from the chosen one, so setUrl in appendToken changes this
        // object and not the stream object held by the channel.
        channelStream = new ChannelStream(stream.getId(), stream.getName(), stream.getUrl(), stream.getToken(), stream.getAgent(), stream.getImageUrl());

        // endsWith is case-sensitive, so a URL ending in ".M3U8" skips the token step.
        if (channelStream.getUrl().endsWith(".m3u8")) {
            // Captured in a final local so the response lambda matches against this stream's
            // token, even if channelStream is replaced before the reply arrives.
            final String t_id = channelStream.getToken();
            // Errors go to ignoreResolveError, so a failed request shows nothing to the user.
            RequestManager.getInstance(context).addToRequestQueue(new StringRequest(Request.Method.POST, "https://www.media-portal.example/api/data.php", response -> fetchTokenLinks(t_id, response), error -> ignoreResolveError(error)) {
                @Override
                protected Map<String, String> getParams() {
                    Gson converter = new Gson();
                    JsonObject builder = (JsonObject) converter.toJsonTree(new Json());
                    builder.addProperty("method_name", "token_data");
                    Map<String, String> params = new HashMap<>();
                    params.put("data", Json.toBase64(builder.toString()));
                    return params;
                }
            });
        } else {
            // With no token step, the copy is played as it is, with the channel thumbnail as its
            // image.
            playStream(channelStream);
        }
    }
    private void onPlayerSelectedAlways(int[] player, ChannelStream stream, DialogInterface di, int id) {
        launchPlayer(player[0], stream);
    }
    private void onPlayerSelectedOnce(int[] player, ChannelStream stream, DialogInterface di, int id) {
        launchPlayer(player[0], stream);
    }
    /**
     * "Always" handler installed by bindChoiceButtons. With no icon picked (player[0] still -1),
     * it shows an error and keeps the dialog open. Otherwise it saves the index as a string under
     * key_default_player, so later calls to playStream skip the chooser and parse that string; it
     * then launches the player and closes the dialog.
     */
    private void saveDefaultPlayer(int[] player, ChannelStream stream, AlertDialog dialog, View view) {
        if (player[0] == -1) {
            ToastUtil.error(context, "Please select a player", Toast.LENGTH_SHORT, true).show();
        }  else {
            // apply writes to disk in the background, but a later getString in this process
            // already sees the new value.
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit().putString(context.getString(R.string.key_default_player),String.valueOf(player[0])).apply();
            ToastUtil.success(context, "Video player can be changed in the app settings", Toast.LENGTH_SHORT, true).show();
            launchPlayer(player[0], stream);
            dialog.dismiss();
        }
    }
    /**
     * "Just Once" handler. It makes the same check as saveDefaultPlayer but stores nothing, so the
     * chooser appears again next time.
     */
    private void launchPlayerOnce(int[] player, ChannelStream stream, AlertDialog dialog, View view) {
        if (player[0] == -1) {
            ToastUtil.error(context, "Please select a player", Toast.LENGTH_SHORT, true).show();
        }  else {
            launchPlayer(player[0], stream);
            dialog.dismiss();
        }
    }
    /**
     * Called from the dialog's show listener, because AlertDialog buttons can be fetched only once
     * the dialog is shown. Setting click listeners on the buttons themselves replaces the dialog's
     * own handling, which would otherwise close it on any tap; this lets an empty choice keep the
     * dialog open.
     */
    private void bindChoiceButtons(AlertDialog dialog, int[] player, ChannelStream stream, DialogInterface di) {
        Button playerDefault = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button justOnce = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        // player is the one-element array shared with the icon click listener, so these handlers
        // read the latest choice.
        playerDefault.setOnClickListener(view -> saveDefaultPlayer(player, stream, dialog, view));
        justOnce.setOnClickListener(view -> launchPlayerOnce(player, stream, dialog, view));
    }
    /**
     * Success listener of the report request. It shows the server's msg text from the first array
     * entry; a null reply shows nothing.
     */
    private void showReportResult(String response) {
        if (response != null) {
            try {
                JSONObject jsonResponse = new JSONObject(response);
                // Here MELMERA is an array, not an object as in the token response, and the
                // message is read from index 0. An empty array throws JSONException and shows the
                // "not sent" warning.
                JSONArray jsonArray = jsonResponse.getJSONArray("MELMERA");
                JSONObject entry = jsonArray.getJSONObject(0);
                String msg = entry.getString("msg");
                ToastUtil.success(context, msg, Toast.LENGTH_SHORT, true).show();
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.warning(context, "Report Has Been Not Sent...", Toast.LENGTH_SHORT, true).show();
            }
        }
    }
    /**
     * Handles a network or server error of the report request with the same warning as an
     * unreadable reply.
     */
    private void onReportFailed(VolleyError error) {
        ToastUtil.warning(context, "Report Has Been Not Sent...", Toast.LENGTH_SHORT, true).show();
    }
    /**
     * Hands a ready stream to whatever will play it. An active callback takes priority. Otherwise
     * the saved key_default_player value picks the player, and the default "-1", meaning nothing
     * saved, opens the chooser dialog. A saved value is parsed with Integer.parseInt and passed to
     * launchPlayer; "3", for example, selects the branch for index 3.
     */
    private void playStream(ChannelStream stream) {
        if (callback != null && callback.isActive()) {
            callback.openChannel(stream);
        } else {
            // Kept as a String because saveDefaultPlayer stores the index through String.valueOf.
            String playerType;
            try {
                // A NullPointerException while reading the preference is printed and ends the call
                // without playback.
                playerType = PreferenceManager.getDefaultSharedPreferences(context)
                        .getString(context.getString(R.string.key_default_player), "-1");
            } catch (NullPointerException e) {
                e.printStackTrace();
                return;
            }
            // saveDefaultPlayer never stores -1, so this value only means that no choice was
            // saved.
            if (playerType.equals("-1")) {
                // One-element array so the anonymous listener and the button lambdas can change
                // and read the same choice; -1 means no icon has been clicked yet.
                int[] player = {-1};
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Choose Player");
                View v = View.inflate(context, R.layout.mediaplayerchoseralert, null);
                ImageView mxplayer = v.findViewById(R.id.mxplayer);
                ImageView vitamioplayer = v.findViewById(R.id.vitamo);
                ImageView wuffyplayer = v.findViewById(R.id.wuffyplayer);
                ImageView bubbleupnpplayer = v.findViewById(R.id.bubbleupnpplayer);
                ImageView localcastplayer = v.findViewById(R.id.localcastplayer);
                ImageView luaplayer = v.findViewById(R.id.lua);
                ImageView webcastplayer = v.findViewById(R.id.webcastplayer);
                ImageView videoplayer = v.findViewById(R.id.videoplayer);
                ImageView android = v.findViewById(R.id.android);

                // Each click marks one icon LTGRAY, clears the other eight to transparent and
                // stores that icon's index: vitamo 0, android 1, videoplayer 2, mxplayer 3,
                // wuffyplayer 4, lua 5, webcastplayer 6, localcastplayer 7, bubbleupnpplayer 8.
                // launchPlayer branches on these same indices, so the two must change together.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.vitamo:
                                vitamioplayer.setBackgroundColor(Color.LTGRAY);
                                videoplayer.setBackgroundColor(Color.TRANSPARENT);
                                android.setBackgroundColor(Color.TRANSPARENT);
                                mxplayer.setBackgroundColor(Color.TRANSPARENT);
                                wuffyplayer.setBackgroundColor(Color.TRANSPARENT);
                                luaplayer.setBackgroundColor(Color.TRANSPARENT);
                                webcastplayer.setBackgroundColor(Color.TRANSPARENT);
                                localcastplayer.setBackgroundColor(Color.TRANSPARENT);
                                bubbleupnpplayer.setBackgroundColor(Color.TRANSPARENT);
                                player[0] = 0;
                                break;
                            case R.id.android:
                                android.setBackgroundColor(Color.LTGRAY);
                                mxplayer.setBackgroundColor(Color.TRANSPARENT);
                                bubbleupnpplayer.setBackgroundColor(Color.TRANSPARENT);
                                vitamioplayer.setBackgroundColor(Color.TRANSPARENT);
                                localcastplayer.setBackgroundColor(Color.TRANSPARENT);
                                webcastplayer.setBackgroundColor(Color.TRANSPARENT);
                                luaplayer.setBackgroundColor(Color.TRANSPARENT);
                                wuffyplayer.setBackgroundColor(Color.TRANSPARENT);
                                videoplayer.setBackgroundColor(Color.TRANSPARENT);
                                player[0] = 1;
                                break;
                            case R.id.videoplayer:
                                videoplayer.setBackgroundColor(Color.LTGRAY);
                                vitamioplayer.setBackgroundColor(Color.TRANSPARENT);
                                bubbleupnpplayer.setBackgroundColor(Color.TRANSPARENT);
                                wuffyplayer.setBackgroundColor(Color.TRANSPARENT);
                                localcastplayer.setBackgroundColor(Color.TRANSPARENT);
                                webcastplayer.setBackgroundColor(Color.TRANSPARENT);
                                luaplayer.setBackgroundColor(Color.TRANSPARENT);
                                android.setBackgroundColor(Color.TRANSPARENT);
                                mxplayer.setBackgroundColor(Color.TRANSPARENT);
                                player[0] = 2;
                                break;
                            case R.id.mxplayer:
                                mxplayer.setBackgroundColor(Color.LTGRAY);
                                webcastplayer.setBackgroundColor(Color.TRANSPARENT);
                                bubbleupnpplayer.setBackgroundColor(Color.TRANSPARENT);
                                wuffyplayer.setBackgroundColor(Color.TRANSPARENT);
                                localcastplayer.setBackgroundColor(Color.TRANSPARENT);
                                vitamioplayer.setBackgroundColor(Color.TRANSPARENT);
                                luaplayer.setBackgroundColor(Color.TRANSPARENT);
                                videoplayer.setBackgroundColor(Color.TRANSPARENT);
                                android.setBackgroundColor(Color.TRANSPARENT);
                                player[0] = 3;
                                break;
                            case R.id.wuffyplayer:
                                wuffyplayer.setBackgroundColor(Color.LTGRAY);
                                mxplayer.setBackgroundColor(Color.TRANSPARENT);
                                bubbleupnpplayer.setBackgroundColor(Color.TRANSPARENT);
                                localcastplayer.setBackgroundColor(Color.TRANSPARENT);
                                webcastplayer.setBackgroundColor(Color.TRANSPARENT);
                                vitamioplayer.setBackgroundColor(Color.TRANSPARENT);
                                luaplayer.setBackgroundColor(Color.TRANSPARENT);
                                videoplayer.setBackgroundColor(Color.TRANSPARENT);
                                android.setBackgroundColor(Color.TRANSPARENT);
                                player[0] = 4;
                                break;
                            case R.id.lua:
                                luaplayer.setBackgroundColor(Color.LTGRAY);
                                mxplayer.setBackgroundColor(Color.TRANSPARENT);
                                bubbleupnpplayer.setBackgroundColor(Color.TRANSPARENT);
                                wuffyplayer.setBackgroundColor(Color.TRANSPARENT);
                                localcastplayer.setBackgroundColor(Color.TRANSPARENT);
                                vitamioplayer.setBackgroundColor(Color.TRANSPARENT);
                                videoplayer.setBackgroundColor(Color.TRANSPARENT);
                                webcastplayer.setBackgroundColor(Color.TRANSPARENT);
                                android.setBackgroundColor(Color.TRANSPARENT);
                                player[0] = 5;
                                break;
                            case R.id.webcastplayer:
                                webcastplayer.setBackgroundColor(Color.LTGRAY);
                                mxplayer.setBackgroundColor(Color.TRANSPARENT);
                                localcastplayer.setBackgroundColor(Color.TRANSPARENT);
                                wuffyplayer.setBackgroundColor(Color.TRANSPARENT);
                                bubbleupnpplayer.setBackgroundColor(Color.TRANSPARENT);
                                vitamioplayer.setBackgroundColor(Color.TRANSPARENT);
                                luaplayer.setBackgroundColor(Color.TRANSPARENT);
                                videoplayer.setBackgroundColor(Color.TRANSPARENT);
                                android.setBackgroundColor(Color.TRANSPARENT);
                                player[0] = 6;
                                break;
                            case R.id.localcastplayer:
                                localcastplayer.setBackgroundColor(Color.LTGRAY);
                                mxplayer.setBackgroundColor(Color.TRANSPARENT);
                                bubbleupnpplayer.setBackgroundColor(Color.TRANSPARENT);
                                wuffyplayer.setBackgroundColor(Color.TRANSPARENT);
                                luaplayer.setBackgroundColor(Color.TRANSPARENT);
                                vitamioplayer.setBackgroundColor(Color.TRANSPARENT);
                                webcastplayer.setBackgroundColor(Color.TRANSPARENT);
                                videoplayer.setBackgroundColor(Color.TRANSPARENT);
                                android.setBackgroundColor(Color.TRANSPARENT);
                                player[0] = 7;
                                break;
                            case R.id.bubbleupnpplayer:
                                bubbleupnpplayer.setBackgroundColor(Color.LTGRAY);
                                mxplayer.setBackgroundColor(Color.TRANSPARENT);
                                luaplayer.setBackgroundColor(Color.TRANSPARENT);
                                android.setBackgroundColor(Color.TRANSPARENT);
                                wuffyplayer.setBackgroundColor(Color.TRANSPARENT);
                                localcastplayer.setBackgroundColor(Color.TRANSPARENT);
                                vitamioplayer.setBackgroundColor(Color.TRANSPARENT);
                                webcastplayer.setBackgroundColor(Color.TRANSPARENT);
                                videoplayer.setBackgroundColor(Color.TRANSPARENT);
                                player[0] = 8;
                                break;
                        }
                    }
                };

                // The LTGRAY left by a click is what highlightFocus checks to keep the selected
                // icon marked when focus moves away.
                vitamioplayer.setOnFocusChangeListener(ChannelAdapter4::highlightFocus);
                android.setOnFocusChangeListener(ChannelAdapter4::highlightFocus);
                videoplayer.setOnFocusChangeListener(ChannelAdapter4::highlightFocus);
                mxplayer.setOnFocusChangeListener(ChannelAdapter4::highlightFocus);
                wuffyplayer.setOnFocusChangeListener(ChannelAdapter4::highlightFocus);
                luaplayer.setOnFocusChangeListener(ChannelAdapter4::highlightFocus);
                localcastplayer.setOnFocusChangeListener(ChannelAdapter4::highlightFocus);
                webcastplayer.setOnFocusChangeListener(ChannelAdapter4::highlightFocus);
                bubbleupnpplayer.setOnFocusChangeListener(ChannelAdapter4::highlightFocus);

                vitamioplayer.setOnClickListener(onClickListener);
                videoplayer.setOnClickListener(onClickListener);
                android.setOnClickListener(onClickListener);
                mxplayer.setOnClickListener(onClickListener);
                wuffyplayer.setOnClickListener(onClickListener);
                luaplayer.setOnClickListener(onClickListener);
                localcastplayer.setOnClickListener(onClickListener);
                webcastplayer.setOnClickListener(onClickListener);
                bubbleupnpplayer.setOnClickListener(onClickListener);

                builder.setView(v)
                        .setPositiveButton("Always", (di, i) -> onPlayerSelectedAlways(player, stream, di, i))
                        .setNegativeButton("Just Once", (di, i) -> onPlayerSelectedOnce(player, stream, di, i));

                final AlertDialog dialog = builder.create();

                // The listener runs on each show, after the buttons exist.
                dialog.setOnShowListener(di -> bindChoiceButtons(dialog, player, stream, di));

                // Any exception from show is printed and ends the call without playback.
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A saved value that is not an integer makes parseInt throw NumberFormatException
                // here.
                launchPlayer(Integer.parseInt(playerType), stream);
            }
        }
    }

    /**
     * Posts a channel report. The data field, built through Json.toBase64, carries method_name
     * post_channel_report, the channel id, report_link and the user's text. showReportResult or
     * onReportFailed handles the reply.
     */
    private void sendChannelReport(String data, ChannelCategory channel, String report_link) {
        RequestManager.getInstance(context).addToRequestQueue(new StringRequest(Request.Method.POST, "https://www.media-portal.example/api/data.php", this::showReportResult, this::onReportFailed) {
            @Override
            protected Map<String, String> getParams() {
                // The channel, link and text are captured from the enclosing call when the request
                // body is built.
                Gson converter = new Gson();
                JsonObject builder = (JsonObject) converter.toJsonTree(new Json());
                builder.addProperty("method_name", "post_channel_report");
                builder.addProperty("channel_id", channel.getId());
                builder.addProperty("report_link", report_link);
                builder.addProperty("report", data);
                Map<String, String> params = new HashMap<>();
                params.put("data", Json.toBase64(builder.toString()));
                return params;
            }
        });
    }

    /**
     * Maps a player index to a launch. Index 0 starts VideoPlayActivity and index 1 starts
     * TVPlayActivity. Indices 2 to 7 ask PlayerManager whether the matching external player is
     * available, then either play the URL or start its install. Index 8, and any other value, take
     * the last branch. Each launch passes the name and URL, and some also pass the agent and the
     * token.
     */
    private void launchPlayer(int player, ChannelStream stream) {
        // Only this branch passes imageUrl and marks the stream as live.
        if (player == 0) {
            Intent intent = new Intent(context, VideoPlayActivity.class);
            intent.putExtra("title", stream.getName());
            intent.putExtra("imageUrl", stream.getImageUrl());
            intent.putExtra("videoUrl", stream.getUrl());
            intent.putExtra("isLive", true);
            context.startActivity(intent);
        }else if(player == 1 ) {
            Intent intent = new Intent(context, TVPlayActivity.class);
            intent.putExtra("title", stream.getName());
            intent.putExtra("videoUrl", stream.getUrl());
            context.startActivity(intent);
        } else if(player == 2) {
            if(PlayerManager.isXVideoPalyerAvailable(context)) {
                PlayerManager.XVideoPalyerPlayUri(context, stream.getName(), stream.getUrl());
            }else{
                PlayerManager.installXVideoPlayer(context);
            }
        }else if(player == 3) {
            // Unlike the other external players, availability here is checked by the package name
            // that getMXPlayerPackage returns.
            if(PlayerManager.isPackageInstalled(context, PlayerManager.getMXPlayerPackage(context))) {
                PlayerManager.MXPlayerPlayUri(context,stream.getName(), stream.getUrl(), stream.getAgent(), stream.getToken());
            }else{
                PlayerManager.installMXPlayer(context);
            }
        }else if(player == 4) {
            if(PlayerManager.isWuffylayerAvailable(context)) {
                PlayerManager.WuffyPlayerPlayUri(context,stream.getName(), stream.getUrl(), stream.getAgent());
            }else{
                PlayerManager.installWuffyPlayer(context);
            }
        }else if(player == 5) {
            if(PlayerManager.isVLCPlayerAvailable(context)) {
                PlayerManager.PlayerVLCPlayUri(context,stream.getName(), stream.getUrl(), stream.getAgent());
            }else{
                PlayerManager.installVLCPlayer(context);
            }
        }else if(player == 6) {
            if(PlayerManager.isWebVideoCastAvailable(context)) {
                PlayerManager.WebVideoCastPlayUri(context, stream.getName(), stream.getUrl(), stream.getAgent(), stream.getToken());
            }else{
                PlayerManager.installWebVideoCast(context);
            }
        }else if(player == 7) {
            if(PlayerManager.isLocalcastPlayerAvailable(context)) {
                PlayerManager.LocalcastPlayerPlayUri(context, stream.getName(), stream.getUrl());
            }else{
                PlayerManager.installLocalcast(context);
            }
        }else {
            // Reached for index 8 and for any index outside 0 to 8.
            if(PlayerManager.isBubbleUpnptAvailable(context)) {
                PlayerManager.BubbleUpnpPlayUri(context, stream.getName(), stream.getUrl(), stream.getAgent(), stream.getToken());
            }else{
                PlayerManager.installBubbleUpnp(context);
            }
        }
    }

    /**
     * Shown when a channel has more than one stream. Stream names are listed in list order, so a
     * tapped position maps straight back to streams.get(position).
     */
    private void showStreamChooser(List<ChannelStream> streams, String title, String imageLink) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.stream_dialog);

        TextView streamTitle = dialog.findViewById(R.id.stream_dialog_title);
        ListView streamListView = dialog.findViewById(R.id.stream_list_view);
        // The title is concatenated as given, so a null title prints as "null".
        streamTitle.setText("We have got multiple keys for " + title + ". Please select one");
        List stringList=new ArrayList<>();
        for (int i = 0; i < streams.size(); i++) {
            stringList.add(streams.get(i).getName());
        }
        ArrayAdapter<String> stringArrayAdapter =
                new ArrayAdapter<>(context, R.layout.simple_listview, stringList);
        streamListView.setAdapter(stringArrayAdapter);
        // The position from the ListView indexes the same list that was used to build the adapter.
        streamListView.setOnItemClickListener((adapterView, view, position, id) -> onStreamChosen(streams, imageLink, dialog, adapterView, view, position, id));
        dialog.show();
    }
    /**
     * Sets the channel thumbnail on the chosen stream object itself before resolveStream copies
     * it, so both the stored stream and the copy carry it.
     */
    private void onStreamChosen(List<ChannelStream> streams, String imageLink, Dialog dialog, AdapterView<?> adapterView, View view, int position, long id) {
        streams.get(position).setImageUrl(imageLink);
        resolveStream(streams.get(position));
        dialog.dismiss();
    }
    /**
     * Click handler for a row, whether touched or selected with a D-pad. It counts the click with
     * Tracker, then plays a single stream directly or asks which one to use when there are
     * several. A channel without streams, or with a null or empty list, gets nothing beyond the
     * tracking call.
     */
    private void onChannelClicked(ChannelCategory channel, View view) {
        Tracker.trackClick(context);
        if (channel.hasStreams()) {
            if (channel.getStreams() != null && channel.getStreams().size() > 0) {
                if (channel.getStreams().size() > 1) {
                    showStreamChooser(channel.getStreams(), channel.getTitle(), channel.getThumbnail());
                } else {
                    // As in onStreamChosen, the thumbnail becomes the stream's image, which
                    // launchPlayer passes on for index 0.
                    channel.getStreams().get(0).setImageUrl(channel.getThumbnail());
                    resolveStream(channel.getStreams().get(0));
                }
            }
        }
    }
    /**
     * Fills a row and rewires its listeners. A title with two lines gets the small text size and a
     * one-line title the medium size; any other line count leaves the size as it was.
     */
    @Override
    public void onBindViewHolder(final ChannelViewHolder holder, int position) {
        ChannelCategory channel = channelList.get(position);
        holder.titleView.setText(channel.getTitle());
        holder.categoryView.setText(channel.getName());
        // Picasso shows the placeholder until the thumbnail has loaded.
        Picasso.get().load(channel.getThumbnail()).placeholder(R.drawable.placeholder).into(holder.thumbnail);
        // Handles the select key for remote or D-pad input. On key down it consumes the event and
        // either starts tracking or, once the press carries FLAG_LONG_PRESS, triggers the long
        // click; key up is handled below.
        holder.rootLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (DisplayUtils.isSelectKey(event)) {
                        if ((event.getFlags() & KeyEvent.FLAG_LONG_PRESS) == KeyEvent.FLAG_LONG_PRESS) {
                            holder.rootLayout.performLongClick();
                        } else {
                            // startTracking asks the dispatcher to follow this key through to its
                            // up event.
                            event.startTracking();
                        }
                        return true;
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP &&
                        DisplayUtils.isSelectKey(event)) {

                    // A D-pad key up counts as a click unless it ends a press held past the
                    // long-press timeout (the up event never carries the long-press flag).
                    // Because the matching key down was consumed, this is the only place a D-pad
                    // press clicks the row.
                    if (event.getEventTime() - event.getDownTime() < ViewConfiguration.getLongPressTimeout()) {
                        holder.rootLayout.performClick();
                        return true;
                    }
                }
                // Other keys and actions fall through to the view's normal handling.
                return false;
            }
        });
        holder.rootLayout.setOnClickListener(view -> onChannelClicked(channel, view));
        // The options dialog returns true, so the view treats the long click as handled.
        holder.rootLayout.setOnLongClickListener(view -> showOptionsDialog(channel, holder, view));
        if (holder.titleView.getLineCount() == 2)
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_small));
        else if (holder.titleView.getLineCount() == 1)
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_medium));
        // Loads the full favourite list for each bound row and compares ids; a match anywhere in
        // the list shows the marker. The comparison calls equals on each favourite's id, so a
        // stored favourite must not have a null id.
        ArrayList<ChannelCategory> favourites = dataManager.getFavouriteChannels();
        // The marker is reset first, because a recycled holder may still show the previous
        // channel's marker.
        holder.favoriteIcon.setVisibility(View.GONE);
        if (favourites.size() > 0) {
            for (int i = 0; i < favourites.size(); i++)
                if (favourites.get(i).getId().equals(channel.getId()))
                    holder.favoriteIcon.setVisibility(View.VISIBLE);
        }
        // The options text opens the popup menu, the second route to favourites besides the long
        // press.
        holder.optionsButton.setOnClickListener(view -> showPopupMenu(holder, channel, view));
    }
    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        return new ChannelViewHolder(view);
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return channelList != null ? channelList.size() : 0;
    }
    /**
     * Looks up the row views once per inflated layout. As an inner class, each holder keeps a
     * reference to the adapter.
     */
    class ChannelViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail, favoriteIcon;
        TextView titleView, categoryView, optionsButton;
        LinearLayout rootLayout;
        ChannelViewHolder(View view) {
            super(view);
            // The image and title ids come from io.vov.vitamio.R; the other ids come from the
            // app's R.
            thumbnail = view.findViewById(io.vov.vitamio.R.id.image);
            favoriteIcon = view.findViewById(R.id.channel_favorite);
            titleView = view.findViewById(io.vov.vitamio.R.id.text);
            categoryView = view.findViewById(R.id.textCategory);
            optionsButton = view.findViewById(R.id.textViewOptions);
            rootLayout = view.findViewById(R.id.rootLayout);
        }
    }
}
