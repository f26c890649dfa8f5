/*
 * Binds a list of Channel items to RecyclerView rows and turns row clicks into playback. A click
 * on a channel with one stream goes straight to resolveStream, and a channel with several streams
 * shows a chooser first. resolveStream copies the stream into currentStream. For .m3u8 URLs it
 * chains two POST requests (token list, then token link), and the trimmed reply is appended to the
 * URL before playStream runs. playStream hands the stream to the VodActionListener when that is
 * active, otherwise uses the saved default player or asks for one, and launchPlayer maps the
 * player number to an activity or an external app. A long click, or a long select-key press, opens
 * an options dialog for adding or removing a DataManager favourite or sending a report.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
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

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.swiftstreamA.R;
import com.melmera.activities.PlayerManager;
import com.melmera.activities.TVPlayActivity;
import com.melmera.activities.VideoPlayActivity;
import com.melmera.util.Json;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import toast.ToastUtil;
import data.DataManager;
import helpers.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import models.Channel;
import models.StreamLink;

import com.android.volley.VolleyError;

import utils.DisplayUtils;
import utils.RequestManager;
import utils.VodActionListener;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

public class MovieListAdapter extends RecyclerView.Adapter<MovieListAdapter.MovieViewHolder> {
    // Background colour marking the selected player
    private static final int GREY = Color.LTGRAY;

    /**
     * Link name sent with a report. showReportDialog sets a fixed name when there is at most one
     * stream, submitReport sets it from the spinner otherwise, and sendReport sends it as
     * report_link.
     */
    private String selectedLink;
    private final Context context;
    private final ArrayList<Channel> items;
    /**
     * Favourites store: onBindViewHolder and showOptionsDialog read it, and the add and remove
     * options write it.
     */
    private final DataManager favoritesDb;
    /**
     * Copy made by resolveStream and read later by handleStreamData when the token reply arrives,
     * so the reply is applied to whichever stream was resolved last.
     */
    private StreamLink currentStream;
    /**
     * When this is not null and isActive returns true, playStream passes streams here instead of
     * starting a player.
     */
    private VodActionListener playbackCallback;

    /**
     * Holds one row's views; the ids come from both the app's R class and io.vov.vitamio.R, so the
     * row layout has to define ids with those names or findViewById yields null.
     */
    class MovieViewHolder extends RecyclerView.ViewHolder {
        ImageView favoriteIcon;
        ImageView thumbnail;
        TextView titleText;
        TextView langTagText;
        LinearLayout rootLayout;

        MovieViewHolder(View itemView) {
            super(itemView);
            this.favoriteIcon = itemView.findViewById(R.id.channel_favorite);
            this.thumbnail = itemView.findViewById(io.vov.vitamio.R.id.image);
            this.titleText = itemView.findViewById(io.vov.vitamio.R.id.text);
            this.langTagText = itemView.findViewById(R.id.lang_tag);
            this.rootLayout = itemView.findViewById(R.id.rootLayout);
        }
    }

    public MovieListAdapter(Context context, ArrayList<Channel> items,VodActionListener callback) {
        this.items = items;
        this.context = context;
        this.favoritesDb = new DataManager(context);
        this.playbackCallback = callback;
    }

    /**
     * Stores the channel as a row in the video table, with its stream list serialized to JSON by
     * Gson in stream_url, so the whole stream set is kept with the favourite.
     */
    private void addFavourite(Channel channel, MovieViewHolder holder, Dialog selectDialog, View v) {
        ContentValues values = new ContentValues();
        values.put("id", channel.getId());
        values.put("title", channel.getTitle());
        values.put("image", channel.getThumbnail());
        values.put("category", channel.getCategory());
        values.put("category_type", channel.getCategoryType());
        values.put("stream_url", new Gson().toJson(channel.getStreams()));
        this.favoritesDb.insert("video", values, null);
        // The row icon changes at once, without waiting for a rebind.
        holder.favoriteIcon.setVisibility(View.VISIBLE);
        ToastUtil.info(this.context, this.context.getString(R.string.favourite_add), Toast.LENGTH_SHORT, true).show();
        selectDialog.dismiss();
    }

    private void removeFavourite(Channel channel, MovieViewHolder holder, Dialog selectDialog, View v) {
        // Removal is by channel id alone, the same id that onBindViewHolder compares against the
        // favourites list.
        this.favoritesDb.removeFavourite(channel.getId());
        // INVISIBLE keeps the icon's space. onBindViewHolder uses GONE instead, so
        // the row may change layout on its next bind.
        holder.favoriteIcon.setVisibility(View.INVISIBLE);
        ToastUtil.info(this.context, this.context.getString(R.string.favourite_remove), Toast.LENGTH_SHORT, true).show();
        selectDialog.dismiss();
    }

    /**
     * An empty message shows a warning and keeps the report dialog open. With two or more streams,
     * the spinner's current item becomes selectedLink; otherwise the value set in showReportDialog
     * is kept.
     */
    private void submitReport(EditText message, Channel channel, Spinner links, AlertDialog showReportDialog, View view2) {
        if (message.getText().toString().isEmpty()) {
            ToastUtil.warning(this.context, "Please Enter Issues Message", Toast.LENGTH_SHORT, true).show();
            return;
        }
        if (channel.getStreams() != null && channel.getStreams().size() > 1) {
            this.selectedLink = String.valueOf(links.getSelectedItem());
            showReportDialog.dismiss();
        }
        sendReport(message.getText().toString(), channel, this.selectedLink);
        showReportDialog.dismiss();
    }

    private static void dismissDialog(AlertDialog showReportDialog, View view2) {
        showReportDialog.dismiss();
    }

    /**
     * Builds the report dialog from report_frag, wires its buttons, shows it and then closes the
     * options dialog that opened it.
     */
    private void showReportDialog(Channel channel, Dialog selectDialog, View view) {
        AlertDialog.Builder reportDialog = new AlertDialog.Builder(this.context);
        reportDialog.setTitle("Report Movie: " + channel.getTitle());
        View reportDialogView = View.inflate(this.context, R.layout.report_frag, null);
        reportDialog.setView(reportDialogView);
        AlertDialog showReportDialog = reportDialog.create();
        EditText message = reportDialogView.findViewById(R.id.issue);
        Spinner links = reportDialogView.findViewById(R.id.spinner1);
        TextView texts = reportDialogView.findViewById(R.id.textView);
        Button button = reportDialogView.findViewById(R.id.btn_ok);
        AppCompatButton cancelButton = reportDialogView.findViewById(R.id.btn_cancel);
        // The spinner lists stream names in stream order, so the value reported is a name, not a
        // URL.
        List<String> linksvalue = new ArrayList();
        if (channel.getStreams() != null && channel.getStreams().size() > 1) {
            for (StreamLink link : channel.getStreams()) {
                linksvalue.add(link.getName());
            }
        } else {
            // A single stream, or none, has no choice to make, so the link label and spinner are
            // hidden and a fixed link name is used.
            this.selectedLink = "LINK 1";
            texts.setVisibility(View.GONE);
            links.setVisibility(View.GONE);
        }
        // The adapter is set even when the list is empty and the spinner hidden, so the spinner
        // never holds a stale adapter.
        links.setAdapter(new ArrayAdapter(this.context, android.R.layout.simple_spinner_dropdown_item, linksvalue));
        button.setOnClickListener((View v) -> submitReport(message, channel, links, showReportDialog, v));
        cancelButton.setOnClickListener((View v) -> dismissDialog(showReportDialog, v));
        showReportDialog.show();
        selectDialog.dismiss();
    }

    private static void ignoreDismiss(DialogInterface dialog) {
    }

    private boolean showOptionsDialog(Channel channel, MovieViewHolder holder, View v) {
        Dialog selecttype = new Dialog(this.context);
        // The feature has to be requested before setContentView.
        selecttype.requestWindowFeature(Window.FEATURE_NO_TITLE);
        selecttype.setContentView(R.layout.dialog_home_action);
        TextView title = selecttype.findViewById(R.id.option_title);
        TextView add = selecttype.findViewById(R.id.option_add_favourite);
        TextView remove = selecttype.findViewById(R.id.option_remove_favourite);
        TextView report = selecttype.findViewById(R.id.option_report);
        title.setText(channel.getTitle());
        // Only one of add or remove is shown, chosen from the favourite state at the moment the
        // dialog opens.
        if (!this.favoritesDb.isFavourite(channel.getId())) {
            add.setVisibility(View.VISIBLE);
            remove.setVisibility(View.GONE);
        } else {
            add.setVisibility(View.GONE);
            remove.setVisibility(View.VISIBLE);
        }
        // Each option gets the row's holder, so a favourite change updates this row's icon
        // directly.
        add.setOnClickListener((View t) -> addFavourite(channel, holder, selecttype, t));
        remove.setOnClickListener((View t) -> removeFavourite(channel, holder, selecttype, t));
        report.setOnClickListener((View t) -> showReportDialog(channel, selecttype, t));
        selecttype.show();
        selecttype.setOnDismissListener((DialogInterface dialog) -> ignoreDismiss(dialog));
        // Returning true consumes the long click, so letting go does not also tap.
        return true;
    }

    private static void ignoreError(VolleyError error) {
    }

    /**
     * Handles the first reply. Each token_list entry whose t_id equals the stream's token gets a
     * POST to its token_link, and that second reply goes to handleStreamData.
     */
    private void fetchTokenLinks(String link_id, String response) {
        if (response != null) {
            try {
                // Expects an MELMERA object holding token_list. Any JSON error stops the
                // lookup, and nothing plays.
                JSONArray tokenList = new JSONObject(response).getJSONObject("MELMERA").getJSONArray("token_list");
                if (tokenList.length() > 0) {
                    for (int i = 0; i < tokenList.length(); i++) {
                        JSONObject entry = tokenList.getJSONObject(i);
                        // getString throws JSONException when an entry lacks t_id, which ends the
                        // whole loop through the catch below.
                        if (link_id.equals(entry.getString("t_id"))) {
                            String tokenLink = entry.getString("token_link");
                            StringRequest tokenRequest = new StringRequest(Request.Method.POST, tokenLink,
                                    (String response1) -> handleStreamData(response1),
                                    (VolleyError error) -> ignoreError(error)) {
                                @Override
                                protected Map<String, String> getParams() {
                                    // Builds the request body: Gson turns a new Json object into a
                                    // tree, method_name is added, and the string is passed through
                                    // Json.toBase64 and sent as the form field data.
                                    Gson jsonMap = new Gson();
                                    JsonObject jsonObject = (JsonObject) jsonMap.toJsonTree(new Json());
                                    jsonObject.addProperty("method_name", "token_data");
                                    Map<String, String> params = new HashMap<>();
                                    params.put("data", Json.toBase64(jsonObject.toString()));
                                    return params;
                                }
                            };
                            RequestManager.getInstance(this.context).addToRequestQueue(tokenRequest);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    static private void ignoreTokenError(VolleyError error) {
    }

    /**
     * Removes characters at fixed distances from the end of the reply, appends what is left to the
     * URL already in currentStream, then plays it. A null reply does nothing.
     */
    private void handleStreamData(String response) {
        if (response != null) {
            String baseUrl = this.currentStream.getUrl();
            StringBuilder stringBuilder = new StringBuilder(response);
            int count = 0;
            // Strip the padding characters at fixed positions counted from the end
            for (int i = response.length() - 1; i >= 0; i--) {
                // count is the distance from the end, 0 for the last character. Walking backwards
                // means a deletion never shifts an index not yet visited. For a 60-character
                // reply, indices 49, 37, 25, 13 and 1 are removed, leaving 55. A reply of 10
                // characters or fewer is kept whole.
                if (count == 10 || count == 22 || count == 34 || count == 46 || count == 58) {
                    stringBuilder.deleteCharAt(i);
                    count++;
                    continue;
                }
                count++;
            }
            response = stringBuilder.toString();
            // Only the copy held in currentStream changes, so the channel's own StreamLink keeps
            // its original URL for the next click.
            this.currentStream.setUrl(baseUrl + response);
            playStream(this.currentStream);
        }
    }

    /**
     * Focus highlight for the player icons. An icon already marked GREY as the selection keeps
     * that colour, and any other icon turns yellow on focus and clears when it loses focus. A
     * background that is not a ColorDrawable counts as colour 0.
     */
    private static void highlightFocus(View view, boolean hasFocus) {
        Drawable background = view.getBackground();
        int bgColor = background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
        if (bgColor != GREY) {
            if (hasFocus) {
                view.setBackgroundColor(Color.parseColor("#f5c61e"));
            } else {
                view.setBackgroundColor(0);
            }
        }
    }

    /**
     * Handler given to the builder's Always button; setupPlayerChoiceButtons replaces that
     * button's listener once the dialog is shown.
     */
    private void onPlayerAlwaysChosen(int[] selector, StreamLink stream, DialogInterface dialog, int which) {
        launchPlayer(selector[0], stream);
    }

    /**
     * Just Once: plays with the chosen player without saving it, and keeps the dialog open with a
     * warning while no player is picked.
     */
    private void onPlayerConfirmed(int[] selector, StreamLink stream, AlertDialog vDialog, View v) {
        if (selector[0] == -1) {
            ToastUtil.warning(this.context, "Please select a player", Toast.LENGTH_SHORT, true).show();
            return;
        }
        launchPlayer(selector[0], stream);
        vDialog.dismiss();
    }

    /**
     * Runs when the dialog is shown. It replaces the builder's button handlers, which would close
     * the dialog without checking anything. This keeps the dialog open while selector[0] is still
     * -1.
     */
    private void setupPlayerChoiceButtons(AlertDialog vDialog, int[] selector, StreamLink stream, DialogInterface m) {
        vDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selector[0] == -1) {
                    ToastUtil.warning(MovieListAdapter.this.context, "Please select a player", Toast.LENGTH_SHORT, true).show();
                    return;
                }
                // Saving the number means the next playStream skips this dialog and calls
                // launchPlayer with it directly.
                PreferenceManager.getDefaultSharedPreferences(MovieListAdapter.this.context).
                        edit().
                        putString(MovieListAdapter.this.context.getString(R.string.key_default_player), String.valueOf(selector[0])).apply();
                ToastUtil.info(MovieListAdapter.this.context, "Video player can be changed in the app settings", Toast.LENGTH_SHORT, true).show();
                MovieListAdapter.this.launchPlayer(selector[0], stream);
                vDialog.dismiss();
            }
        });
        vDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener((View v) -> onPlayerConfirmed(selector, stream, vDialog, v));
    }

    private void showServerMessage(String response) {
        if (response != null) {
            try {
                // Expects an MELMERA array whose first element has a "msg" string. Any other
                // shape only prints a stack trace, and no toast appears.
                ToastUtil.info(this.context, new JSONObject(response).getJSONArray("MELMERA").getJSONObject(0).getString("msg"), Toast.LENGTH_SHORT, true).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static void ignoreReportError(VolleyError error) {
    }

    /**
     * Copies the stream so later URL changes stay on the copy. Only URLs ending in .m3u8 go
     * through the token lookup; any other URL plays at once.
     */
    private void resolveStream(StreamLink stream) {
        String url = "https://media.example/api/data.php";
        this.currentStream = new StreamLink(stream.getId(), stream.getName(), stream.getUrl(), stream.getToken(), stream.getAgent(), stream.getImageUrl());
        if (this.currentStream.getUrl().endsWith(".m3u8")) {
            // The stream's token is the value matched against t_id in the token list reply.
            String link_id = this.currentStream.getToken();
            StringRequest tokenRequest = new StringRequest(Request.Method.POST, url, (String response) -> fetchTokenLinks(link_id, response),
                    (VolleyError error) -> ignoreTokenError(error)) {
                @Override
                protected Map<String, String> getParams() {
                    Gson jsonMap = new Gson();
                    JsonObject jsonObject = (JsonObject) jsonMap.toJsonTree(new Json());
                    jsonObject.addProperty("method_name", "token_data");
                    Map<String, String> params = new HashMap();
                    params.put("data", Json.toBase64(jsonObject.toString()));
                    return params;
                }
            };
            RequestManager.getInstance(this.context).addToRequestQueue(tokenRequest);
            // Playback continues from the reply callback; an error reply is ignored, and then
            // nothing plays.
            return;
        }
        playStream(this.currentStream);
    }

    /**
     * Chooses the target in order: the active listener first, then the saved default player, then
     * the chooser dialog.
     */
    private void playStream(StreamLink stream) {
        if (this.playbackCallback != null && this.playbackCallback.isActive()) {
            this.playbackCallback.openVod(stream);
            return;
        }
        String playername;
        try {
            playername = PreferenceManager.getDefaultSharedPreferences(this.context)
                    .getString(this.context.getString(R.string.key_default_player), "-1");
        } catch (NullPointerException e) {
            e.printStackTrace();
            return;
        }
        // -1 is the default returned when no player has been saved yet.
        if (playername.equals("-1")) {
            // A one-element array lets the listeners below change the choice; -1 means nothing has
            // been picked.
            int[] selector = new int[]{-1};
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setTitle("Choose Player");
            View viewInflated = View.inflate(this.context, R.layout.mediaplayerchoseralert, null);
            ImageView videoplayer = viewInflated.findViewById(R.id.videoplayer);
            ImageView mxplayer = viewInflated.findViewById(R.id.mxplayer);
            ImageView vitamo = viewInflated.findViewById(R.id.vitamo);
            ImageView wuffyplayer = viewInflated.findViewById(R.id.wuffyplayer);
            ImageView bubbleupnpplayer = viewInflated.findViewById(R.id.bubbleupnpplayer);
            ImageView localcastplayer = viewInflated.findViewById(R.id.localcastplayer);
            ImageView webcastplayer = viewInflated.findViewById(R.id.webcastplayer);
            ImageView android = viewInflated.findViewById(R.id.android);
            ImageView lua = viewInflated.findViewById(R.id.lua);
            // Each icon marks itself GREY, clears the other eight and stores its player number:
            // vitamo 0, android 1, videoplayer 2, mxplayer 3, wuffyplayer 4, lua 5, webcastplayer
            // 6, localcastplayer 7, bubbleupnpplayer 8. These are the numbers launchPlayer
            // switches on.
            View.OnClickListener playerClickListener = new View.OnClickListener() {
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.videoplayer) {
                        videoplayer.setBackgroundColor(GREY);
                        android.setBackgroundColor(0);
                        mxplayer.setBackgroundColor(0);
                        vitamo.setBackgroundColor(0);
                        wuffyplayer.setBackgroundColor(0);
                        lua.setBackgroundColor(0);
                        webcastplayer.setBackgroundColor(0);
                        localcastplayer.setBackgroundColor(0);
                        bubbleupnpplayer.setBackgroundColor(0);
                        selector[0] = 2;
                    } else if (id == R.id.mxplayer) {
                        mxplayer.setBackgroundColor(GREY);
                        videoplayer.setBackgroundColor(0);
                        android.setBackgroundColor(0);
                        vitamo.setBackgroundColor(0);
                        wuffyplayer.setBackgroundColor(0);
                        lua.setBackgroundColor(0);
                        webcastplayer.setBackgroundColor(0);
                        localcastplayer.setBackgroundColor(0);
                        bubbleupnpplayer.setBackgroundColor(0);
                        selector[0] = 3;
                    } else if (id == R.id.vitamo) {
                        vitamo.setBackgroundColor(GREY);
                        videoplayer.setBackgroundColor(0);
                        android.setBackgroundColor(0);
                        mxplayer.setBackgroundColor(0);
                        wuffyplayer.setBackgroundColor(0);
                        lua.setBackgroundColor(0);
                        webcastplayer.setBackgroundColor(0);
                        localcastplayer.setBackgroundColor(0);
                        bubbleupnpplayer.setBackgroundColor(0);
                        selector[0] = 0;
                    } else if (id == R.id.wuffyplayer) {
                        wuffyplayer.setBackgroundColor(GREY);
                        videoplayer.setBackgroundColor(0);
                        android.setBackgroundColor(0);
                        mxplayer.setBackgroundColor(0);
                        vitamo.setBackgroundColor(0);
                        lua.setBackgroundColor(0);
                        webcastplayer.setBackgroundColor(0);
                        localcastplayer.setBackgroundColor(0);
                        bubbleupnpplayer.setBackgroundColor(0);
                        selector[0] = 4;
                    } else if (id == R.id.lua) {
                        lua.setBackgroundColor(GREY);
                        videoplayer.setBackgroundColor(0);
                        android.setBackgroundColor(0);
                        mxplayer.setBackgroundColor(0);
                        wuffyplayer.setBackgroundColor(0);
                        vitamo.setBackgroundColor(0);
                        webcastplayer.setBackgroundColor(0);
                        localcastplayer.setBackgroundColor(0);
                        bubbleupnpplayer.setBackgroundColor(0);
                        selector[0] = 5;
                    } else if (id == R.id.bubbleupnpplayer) {
                        bubbleupnpplayer.setBackgroundColor(GREY);
                        videoplayer.setBackgroundColor(0);
                        android.setBackgroundColor(0);
                        mxplayer.setBackgroundColor(0);
                        wuffyplayer.setBackgroundColor(0);
                        localcastplayer.setBackgroundColor(0);
                        webcastplayer.setBackgroundColor(0);
                        vitamo.setBackgroundColor(0);
                        lua.setBackgroundColor(0);
                        selector[0] = 8;
                    } else if (id == R.id.localcastplayer) {
                        localcastplayer.setBackgroundColor(GREY);
                        videoplayer.setBackgroundColor(0);
                        android.setBackgroundColor(0);
                        mxplayer.setBackgroundColor(0);
                        wuffyplayer.setBackgroundColor(0);
                        bubbleupnpplayer.setBackgroundColor(0);
                        lua.setBackgroundColor(0);
                        webcastplayer.setBackgroundColor(0);
                        vitamo.setBackgroundColor(0);
                        selector[0] = 7;
                    } else if (id == R.id.webcastplayer) {
                        webcastplayer.setBackgroundColor(GREY);
                        videoplayer.setBackgroundColor(0);
                        android.setBackgroundColor(0);
                        mxplayer.setBackgroundColor(0);
                        wuffyplayer.setBackgroundColor(0);
                        localcastplayer.setBackgroundColor(0);
                        bubbleupnpplayer.setBackgroundColor(0);
                        vitamo.setBackgroundColor(0);
                        lua.setBackgroundColor(0);
                        selector[0] = 6;
                    } else if (id == R.id.android) {
                        android.setBackgroundColor(GREY);
                        videoplayer.setBackgroundColor(0);
                        mxplayer.setBackgroundColor(0);
                        vitamo.setBackgroundColor(0);
                        localcastplayer.setBackgroundColor(0);
                        webcastplayer.setBackgroundColor(0);
                        lua.setBackgroundColor(0);
                        wuffyplayer.setBackgroundColor(0);
                        bubbleupnpplayer.setBackgroundColor(0);
                        selector[0] = 1;
                    }
                }
            };
            View.OnFocusChangeListener focusChangeListener = (View v, boolean hasFocus) -> highlightFocus(v, hasFocus);
            vitamo.setOnFocusChangeListener(focusChangeListener);
            videoplayer.setOnFocusChangeListener(focusChangeListener);
            android.setOnFocusChangeListener(focusChangeListener);
            mxplayer.setOnFocusChangeListener(focusChangeListener);
            wuffyplayer.setOnFocusChangeListener(focusChangeListener);
            lua.setOnFocusChangeListener(focusChangeListener);
            localcastplayer.setOnFocusChangeListener(focusChangeListener);
            webcastplayer.setOnFocusChangeListener(focusChangeListener);
            bubbleupnpplayer.setOnFocusChangeListener(focusChangeListener);
            vitamo.setOnClickListener(playerClickListener);
            videoplayer.setOnClickListener(playerClickListener);
            android.setOnClickListener(playerClickListener);
            mxplayer.setOnClickListener(playerClickListener);
            wuffyplayer.setOnClickListener(playerClickListener);
            lua.setOnClickListener(playerClickListener);
            localcastplayer.setOnClickListener(playerClickListener);
            webcastplayer.setOnClickListener(playerClickListener);
            bubbleupnpplayer.setOnClickListener(playerClickListener);
            // Both builder handlers are replaced in setupPlayerChoiceButtons once the dialog
            // shows, so the checks there are the ones that run on a tap.
            builder.setView(viewInflated).setPositiveButton("Always", (DialogInterface dialog, int which) ->
                    onPlayerAlwaysChosen(selector, stream, dialog, which)).setNegativeButton("Just Once", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    MovieListAdapter.this.launchPlayer(selector[0], stream);
                }
            });
            AlertDialog vDialog = builder.create();
            // The dialog's buttons exist only after show, so their listeners are replaced from the
            // show listener.
            vDialog.setOnShowListener((DialogInterface m) -> setupPlayerChoiceButtons(vDialog, selector, stream, m));
            // If show throws, the stack trace is printed and nothing plays.
            try {
                vDialog.show();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // A saved value is String.valueOf of a selector number, so for values written by this
        // class it parses back to 0 through 8.
        launchPlayer(Integer.parseInt(playername), stream);
    }

    /**
     * Posts a report with the channel id as video_id, the chosen link name and the message. The
     * reply's msg is shown by showServerMessage, and errors are ignored.
     */
    private void sendReport(String report, Channel c, String selected) {
        String url = "https://media.example/api/data.php";
        StringRequest reportReqest = new StringRequest(Request.Method.POST, url,
                (String response) -> showServerMessage(response),
                (VolleyError error) -> ignoreReportError(error)) {
            @Override
            protected Map<String, String> getParams() {
                Gson jsonMap = new Gson();
                JsonObject jsonObject = (JsonObject) jsonMap.toJsonTree(new Json());
                jsonObject.addProperty("method_name", "post_channel_report");
                jsonObject.addProperty("video_id", c.getId());
                jsonObject.addProperty("report_link", selected);
                jsonObject.addProperty("report", report);
                Map<String, String> params = new HashMap();
                params.put("data", Json.toBase64(jsonObject.toString()));
                return params;
            }
        };
        RequestManager.getInstance(this.context).addToRequestQueue(reportReqest);
    }

    /**
     * Maps a player number to a target. 0 and 1 start this app's activities, and 2 through 7 each
     * check for one external player and either start it or call its install helper. Any other
     * number, 8 included, falls to the BubbleUpnp branch. Only some targets receive the agent and
     * the token.
     */
    private void launchPlayer(int playerPosition, StreamLink stream) {
        if (playerPosition == 0) {
            Intent playVideo = new Intent(this.context, VideoPlayActivity.class);
            playVideo.putExtra("title", stream.getName());
            playVideo.putExtra("imageUrl", stream.getImageUrl());
            playVideo.putExtra("videoUrl", stream.getUrl());
            playVideo.putExtra("isLive", false);
            this.context.startActivity(playVideo);
        } else if (playerPosition == 1) {
            Intent playVideo2 = new Intent(this.context, TVPlayActivity.class);
            playVideo2.putExtra("title", stream.getName());
            playVideo2.putExtra("videoUrl", stream.getUrl());
            this.context.startActivity(playVideo2);
        } else if (playerPosition == 2) {
            // Each external branch checks availability first, so an absent app leads to the
            // PlayerManager install call instead of playback.
            if (PlayerManager.isXVideoPalyerAvailable(this.context)) {
                PlayerManager.XVideoPalyerPlayUri(this.context, stream.getName(), stream.getUrl());
            } else {
                PlayerManager.installXVideoPlayer(this.context);
            }
        } else if (playerPosition == 3) {
            if (PlayerManager.isPackageInstalled(this.context, PlayerManager.getMXPlayerPackage(this.context))) {
                PlayerManager.MXPlayerPlayUri(this.context, stream.getName(), stream.getUrl(), stream.getAgent(), stream.getToken());
            } else {
                PlayerManager.installMXPlayer(this.context);
            }
        } else if (playerPosition == 4) {
            if (PlayerManager.isWuffylayerAvailable(this.context)) {
                PlayerManager.WuffyPlayerPlayUri(this.context, stream.getName(), stream.getUrl(), stream.getAgent());
            } else {
                PlayerManager.installWuffyPlayer(this.context);
            }
        } else if (playerPosition == 5) {
            if (PlayerManager.isVLCPlayerAvailable(this.context)) {
                PlayerManager.PlayerVLCPlayUri(this.context, stream.getName(), stream.getUrl(), stream.getAgent());
            } else {
                PlayerManager.installVLCPlayer(this.context);
            }
        } else if (playerPosition == 6) {
            if (PlayerManager.isWebVideoCastAvailable(this.context)) {
                PlayerManager.WebVideoCastPlayUri(this.context, stream.getName(), stream.getUrl(), stream.getAgent(), stream.getToken());
            } else {
                PlayerManager.installWebVideoCast(this.context);
            }
        } else if (playerPosition == 7) {
            if (PlayerManager.isLocalcastPlayerAvailable(this.context)) {
                PlayerManager.LocalcastPlayerPlayUri(this.context, stream.getName(), stream.getUrl());
            } else {
                PlayerManager.installLocalcast(this.context);
            }
        } else if (PlayerManager.isBubbleUpnptAvailable(this.context)) {
            PlayerManager.BubbleUpnpPlayUri(this.context, stream.getName(), stream.getUrl(), stream.getAgent(), stream.getToken());
        } else {
            PlayerManager.installBubbleUpnp(this.context);
        }
    }

    /**
     * Stream names are listed in the same order as links, so a list position maps straight back to
     * its StreamLink.
     */
    private void showStreamChooser(List<StreamLink> links, String name, String img) {
        Dialog showStream = new Dialog(this.context);
        // The feature is requested before the content view is set.
        showStream.requestWindowFeature(Window.FEATURE_NO_TITLE);
        showStream.setContentView(R.layout.stream_dialog);
        TextView titleView = showStream.findViewById(R.id.stream_dialog_title);
        ListView listView = showStream.findViewById(R.id.stream_list_view);
        titleView.setText("We have got multiple keys for " + name + ". Please select one");
        List<String> list = new ArrayList();
        for (int i = 0; i < links.size(); i++) {
            list.add(links.get(i).getName());
        }
        listView.setAdapter(new ArrayAdapter(this.context, android.R.layout.simple_list_item_1, list));
        listView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> onStreamSelected(links, img, showStream, parent, view, position, id));
        showStream.show();
    }

    /**
     * Gives the chosen stream the channel thumbnail, which launchPlayer passes to
     * VideoPlayActivity as imageUrl, then resolves it and closes the chooser.
     */
    private void onStreamSelected(List<StreamLink> links, String img, Dialog showStreamChooser, AdapterView<?> adapterView, View view, int position, long id) {
        links.get(position).setImageUrl(img);
        resolveStream(links.get(position));
        showStreamChooser.dismiss();
    }

    private static boolean handleFavoriteKey(MovieViewHolder holder, View v, int keyCode, KeyEvent event) {
        // A down event with the long-press flag opens the options through performLongClick. A
        // plain down event calls startTracking so the long press can be reported later. An up
        // event, which never carries the flag, counts as a click unless it ends a press held that
        // long.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (DisplayUtils.isSelectKey(event)) {
                if ((event.getFlags() & KeyEvent.FLAG_LONG_PRESS) == KeyEvent.FLAG_LONG_PRESS) {
                    holder.rootLayout.performLongClick();
                } else {
                    event.startTracking();
                }
                // Returning true consumes the down event so the default key handling does not also
                // act on it.
                return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP && DisplayUtils.isSelectKey(event)
                && event.getEventTime() - event.getDownTime() < ViewConfiguration.getLongPressTimeout()) {
            holder.rootLayout.performClick();
            return true;
        }
        return false;
    }

    /**
     * Sets all content, listeners and icon state again for a possibly recycled holder, capturing
     * the Channel at this position in the listeners.
     */
    public void onBindViewHolder(final MovieViewHolder holder, int i) {
        Channel current = this.items.get(i);
        holder.titleText.setText(current.getTitle());
        // A null or empty language tag hides the label. Otherwise the label is shown
        // with the tag's text.
        holder.langTagText.setVisibility((current.getTag() == null || current.getTag().equals("")) ? View.GONE : View.VISIBLE);
        if (!(current.getTag() == null || current.getTag().equals(""))) {
            holder.langTagText.setText(current.getTag());
        }
        // Picasso shows the placeholder until the thumbnail has loaded.
        Picasso.get().load(current.getThumbnail()).placeholder(R.drawable.placeholder).into(holder.thumbnail);
        holder.rootLayout.setOnKeyListener((v, keyCode, event) -> handleFavoriteKey(holder, v, keyCode, event));
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Tracker.trackClick(MovieListAdapter.this.context);
                // A channel with hasStreams false, or a null or empty stream list, only records
                // the click in Tracker.
                if (current.hasStreams() && current.getStreams() != null && current.getStreams().size() > 0) {
                    if (current.getStreams().size() > 1) {
                        MovieListAdapter.this.showStreamChooser(current.getStreams(), current.getTitle(), current.getThumbnail());
                    } else {
                        // The thumbnail is copied onto the single stream, as onStreamSelected does
                        // for a stream picked from the chooser.
                        current.getStreams().get(0).setImageUrl(current.getThumbnail());
                        MovieListAdapter.this.resolveStream(current.getStreams().get(0));
                    }
                }
            }
        });
        holder.rootLayout.setOnLongClickListener((View v) -> showOptionsDialog(current, holder, v));
        // All favourites are loaded on each bind and compared to this channel by id. The icon is
        // reset to GONE first so a recycled row does not keep the previous channel's icon.
        ArrayList<Channel> fav = this.favoritesDb.getFavouriteMovies();
        holder.favoriteIcon.setVisibility(View.GONE);
        if (fav.size() > 0) {
            for (int j = 0; j < fav.size(); j++) {
                if (fav.get(j).getId().equals(current.getId())) {
                    holder.favoriteIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public MovieViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new MovieViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_movies_item, parent, false));
    }

    public int getItemCount() {
        // A null list counts as empty.
        return this.items != null ? this.items.size() : 0;
    }
}
