/*
 * Shows the user's favourite channels in a RecyclerView and turns a tap on a row into playback. A
 * tap or select-key press posts a search by the channel title. The reply is parsed into channels
 * and streams, and a chooser opens when a result has several streams. resolveStream then plays the
 * stream, or, for an HLS playlist URL, fetches a token list and then a token, and appends the
 * processed token to the URL before playing. Playback goes to the listener when it is active,
 * otherwise to a stored or chosen player index. The fields currentStream and reportLink carry
 * state between dialogs and network callbacks, so those callbacks depend on the earlier step
 * having set them.
 */
package app.channels;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.util.TypedValue;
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

import androidx.recyclerview.widget.RecyclerView;

import app.browse.FavouriteChannelFragment;

import com.squareup.picasso.Picasso;
import com.swiftstreamA.R;
import com.melmera.activities.PlayerManager;
import com.melmera.activities.TVPlayActivity;
import com.melmera.activities.VideoPlayActivity;
import com.melmera.util.Json;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import models.ChannelCategory;
import models.ChannelStream;

import com.android.volley.VolleyError;

import utils.DisplayUtils;
import utils.ItemActionListener;
import utils.RequestManager;
import helpers.Tracker;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

/**
 * Every network step here is queued through RequestManager and continues in a separate callback,
 * so the play path runs as a chain of callbacks: search reply, optional chooser, token list reply,
 * token reply, and finally playStream.
 */
public class ChannelAdapter3 extends RecyclerView.Adapter<ChannelAdapter3.ChannelViewHolder> {
    private final Context context;
    private final int layoutResId;
    /**
     * May be null, in which case getItemCount reports an empty list and onBindViewHolder is never
     * asked for a position.
     */
    private ArrayList<ChannelCategory> channels;
    private final ItemActionListener listener;
    /**
     * Stream label sent with a report. showReportDialog sets it to a fixed label for a channel
     * with a non-null list of at most one stream. submitReport overwrites it with the spinner
     * choice when there are several.
     */
    private String reportLink;
    /**
     * Copy of the stream being resolved, shared by resolveStream and applyDecodedLink. If a second
     * stream is resolved before the first token reply arrives, that reply updates and plays the
     * newer stream.
     */
    private ChannelStream currentStream;

    public ChannelAdapter3(Context context, ArrayList<ChannelCategory> channels, int layoutResId,
                          ItemActionListener listener) {
        this.context = context;
        this.layoutResId = layoutResId;
        // Rows come from the favourites data manager shared through FavouriteChannelFragment, so
        // this adapter shows whatever list that manager returns at construction.
        this.channels = FavouriteChannelFragment.dataManager.getFavouriteChannels();
        this.listener = listener;
    }

    /**
     * Looks up the row's views once per inflated layout so binding does not search the view tree
     * again. The layout given as layoutResId must contain all five ids, or the matching field is
     * null and binding fails when it uses it.
     */
    class ChannelViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView titleView;
        TextView categoryView;
        ImageView favoriteIcon;
        LinearLayout rootLayout;

        ChannelViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(io.vov.vitamio.R.id.image);
            titleView = itemView.findViewById(io.vov.vitamio.R.id.text);
            categoryView = itemView.findViewById(R.id.textCategory);
            favoriteIcon = itemView.findViewById(R.id.channel_favorite);
            rootLayout = itemView.findViewById(R.id.rootLayout);

        }

    }

    @Override
    public int getItemCount() {
        return channels != null ? channels.size() : 0;
    }



    @Override
    public void onBindViewHolder(final ChannelViewHolder holder, int position) {
        // RecyclerView only binds positions below getItemCount, so the index is in range for the
        // list that was current when the count was taken.
        final ChannelCategory channel = channels.get(position);
        holder.titleView.setText(channel.getTitle());
        holder.categoryView.setText(channel.getName());
        // Picasso loads asynchronously and shows the placeholder until the image arrives. Loading
        // into the same ImageView again replaces the earlier request, so a recycled row does not
        // end up with the previous channel's picture.
        Picasso.get().load(channel.getThumbnail())
                .placeholder(R.drawable.placeholder)

                .into(holder.thumbnail);

        // Handles the remote or keyboard select key on the row itself, so the row can be clicked
        // and long-pressed without touch.
        holder.rootLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The first down of a select key calls startTracking so the framework can
                    // recognise a long press. A later down carrying FLAG_LONG_PRESS then fires the
                    // long click. Returning true consumes both, so the default key handling does
                    // not click as well.
                    if (DisplayUtils.isSelectKey(event)) {
                        if ((event.getFlags() & KeyEvent.FLAG_LONG_PRESS) == KeyEvent.FLAG_LONG_PRESS) {
                            holder.rootLayout.performLongClick();
                        } else {
                            event.startTracking();
                        }
                        return true;
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (DisplayUtils.isSelectKey(event)) {
                        // The up event never carries the long-press flag: one that ends a press
                        // held past the long-press timeout is passed on, so the item does not
                        // also fire a click.
                        if (event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
                            return false;
                        }
                        // A short press clicks on key up rather than key down, so a press that
                        // turns into a long press never also counts as a click.
                        holder.rootLayout.performClick();
                        return true;
                    }
                }
                return false;
            }
        });

        // Both listeners capture this position's channel at bind time. Each bind sets fresh ones,
        // so a recycled holder acts on the channel it now shows.
        holder.rootLayout.setOnClickListener(view -> onChannelClick(channel, view));
        holder.rootLayout.setOnLongClickListener(view -> onChannelLongClick(channel, holder, view));


        // A two-line title gets the small size and a one-line title the medium size. Any other
        // count, including 0 when the text has not been laid out yet, keeps the size the view
        // already has.
        if (holder.titleView.getLineCount() == 2) {
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_small));
        } else if (holder.titleView.getLineCount() == 1) {
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_medium));
        }
    }

    /**
     * Items here are favourites, so "add" is hidden and only remove and report stay. Removing
     * updates the shared data manager and the heart icon, then leaves the list refresh to
     * listener.reloadFavourites.
     */
    private boolean onChannelLongClick(ChannelCategory channel, ChannelViewHolder holder, View view) {
        final Dialog listDialog = new Dialog(context);
        listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        listDialog.setContentView(R.layout.dialog_home_action);
        TextView title = listDialog.findViewById(R.id.option_title);
        TextView addFavourite = listDialog.findViewById(R.id.option_add_favourite);
        TextView removeFavourite = listDialog.findViewById(R.id.option_remove_favourite);
        TextView report = listDialog.findViewById(R.id.option_report);
        title.setText(channel.getTitle());
        addFavourite.setVisibility(View.GONE);

        removeFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The data manager is updated before reloadFavourites runs, so the reload reads a
                // list without this channel. The heart icon on this holder is hidden at once,
                // without waiting for the reload.
                FavouriteChannelFragment.dataManager.removeFavourite(channel.getId());
                holder.favoriteIcon.setVisibility(View.INVISIBLE);
                listener.reloadFavourites();
                ToastUtil.success(context, context.getString(R.string.favourite_remove),
                                Toast.LENGTH_SHORT,
                                true)
                        .show();
                listDialog.dismiss();
            }
        });

        // Opens the report form, which then dismisses this options dialog.
        report.setOnClickListener(view1 -> showReportDialog(channel, listDialog, view1));




        listDialog.show();
        listDialog.setOnDismissListener(dialogInterface -> onReportDialogDismissed(dialogInterface));

        // Returning true reports the long click as handled, so letting go does not also tap.
        return true;
    }

    private static void onReportDialogDismissed(DialogInterface dialogInterface) {
    }

    /**
     * Builds the report form. When the channel has more than one stream, a spinner lists their
     * names so the user picks the failing one. When the list is non-null with one or no stream,
     * the spinner and its label are hidden and reportLink gets a fixed label.
     */
    private void showReportDialog(ChannelCategory channel, Dialog listDialog, View view1) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle("Report Chanel: " + channel.getTitle());
        View dialogView = View.inflate(context, R.layout.report_frag, null);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();
        final EditText edt = dialogView.findViewById(R.id.issue);
        final Spinner mySpinner = dialogView.findViewById(R.id.spinner1);
        TextView txt = dialogView.findViewById(R.id.textView);
        final Button ok = dialogView.findViewById(R.id.btn_ok);
        Button cancel = dialogView.findViewById(R.id.btn_cancel);
        // Stays empty unless there are several streams, leaving the spinner with nothing to show
        // in the other cases.
        List<String> lables = new ArrayList<String>();
        if (channel.getStreams() != null) {
            if (channel.getStreams().size() > 1) {
                for (ChannelStream str : channel.getStreams()) {
                    lables.add(str.getName());
                }
            } else {
                reportLink = "LINK 1";
                txt.setVisibility(View.GONE);
                mySpinner.setVisibility(View.GONE);
            }
        }
        ArrayAdapter<String> myAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, lables);
        mySpinner.setAdapter(myAdapter);
        // OK checks the text and sends in submitReport. Cancel only closes the form.
        ok.setOnClickListener(clickedView -> submitReport(edt, channel, mySpinner, alertDialog,clickedView));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
        // The options dialog is closed only after the form is shown, so the report form takes its
        // place on screen.
        listDialog.dismiss();
    }

    /**
     * Empty text shows a warning and keeps the form open. Otherwise, for a channel with several
     * streams, the spinner's selected name becomes reportLink (streams A and B with B selected
     * sends B). The report is then queued and the form closed before any reply comes back. The
     * outcome is shown later by onReportResponse or onReportError.
     */
    private void submitReport(EditText edt, ChannelCategory channel, Spinner mySpinner, AlertDialog alertDialog, View clickview) {
        if (edt.getText().toString().isEmpty()) {
            ToastUtil.warning(context,
                            "Please Enter Issues Message",
                            Toast.LENGTH_SHORT,
                            true)
                    .show();        } else {
            if (channel.getStreams() != null && channel.getStreams().size() > 1) {
                reportLink = String.valueOf(mySpinner.getSelectedItem());
                alertDialog.dismiss();
            }
            sendReport(edt.getText().toString(), channel, reportLink);
          alertDialog.dismiss();
        }
    }

    /**
     * The tap only records the click and starts a search by title. Playback begins in
     * parseChannels when the reply arrives, so a failed request plays nothing and shows nothing.
     */
    private void onChannelClick(ChannelCategory channel, View view) {
        Tracker.trackClick(context);
        searchChannels(channel.getTitle());
    }

    /**
     * Inflating with the parent but attachToRoot false gives the row the parent's layout params
     * while leaving attachment to RecyclerView.
     */
    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(layoutResId, parent, false);
        return new ChannelViewHolder(v);
    }

    /**
     * Only swaps the reference and does not notify the adapter, so the caller must call a notify
     * method for the RecyclerView to redraw.
     */
    public void setChannels(ArrayList<ChannelCategory> channels) {
        this.channels = channels;
    }

    /**
     * Queues a form-encoded POST. getParams runs when Volley builds the body. It serialises a
     * default Json object, adds the method name and search text, and sends the Base64 of that JSON
     * text as the single data field. Errors are dropped by ignoreSearchError.
     */
    private void searchChannels(final String text) {
        RequestManager.getInstance(context).addToRequestQueue(new StringRequest(Request.Method.POST,
                "https://streams.example/api/data.php",
                this::parseChannels, ChannelAdapter3::ignoreSearchError) {


            @Override
            protected Map<String, String> getParams() {
                // Gson turns the object's fields into a JSON tree. That tree is a JsonObject for a
                // plain object, which the cast requires before properties can be added.
                JsonObject builder = (JsonObject) new Gson().toJsonTree(new Json());
                builder.addProperty("method_name", "search_channels");
                builder.addProperty("search_text", text);

                Map<String, String> params = new HashMap<>();
                params.put("data", Json.toBase64(builder.toString()));
                return params;
            }
        });
    }

    private static void ignoreSearchError(VolleyError error) {
        // do nothing
    }

    /**
     * Builds a ChannelCategory for each search result in the top-level array. It acts on the first
     * result that has at least one stream and then returns.
     */
    private void parseChannels(String response) {
        if (response != null) {
            try {
                JSONObject jsonResponse = new JSONObject(response);
                JSONArray posts = jsonResponse.getJSONArray("MELMERA");
                for (int i = 0; i < posts.length(); i++) {
                    JSONObject post = posts.getJSONObject(i);
                    ChannelCategory channel = new ChannelCategory();
                    channel.setId(post.getString("id"));
                    channel.setTitle(post.getString("c_title"));
                    channel.setName(post.getString("c_name"));
                    channel.setThumbnail(post.getString("c_thumbnail"));
                    List<ChannelStream> streamList = new ArrayList<>();
                    // getString reads a JSON null back as the text "null", so this check separates
                    // a null list from an array. A missing key or a non-array value throws
                    // JSONException and ends parsing.
                    if (!post.getString("stream_list").equals("null")) {
                        JSONArray stream_list = post.getJSONArray("stream_list");
                        if (stream_list.length() > 0) {
                            channel.setHasStreams(true);
                            for (int j = 0; j < stream_list.length(); j++) {
                                JSONObject stream = stream_list.getJSONObject(j);
                                String stream_id = stream.getString("stream_id");
                                String streamName = stream.getString("name");
                                String stream_url = stream.getString("stream_url");
                                String token = stream.getString("token");
                                String agent = stream.getString("agent");
                                streamList.add(
                                        new ChannelStream(stream_id, streamName, stream_url, token,
                                                agent));

                            }
                            channel.setStreams(streamList);
                            if (channel.hasStreams()) {
                                if (channel.getStreams() != null && channel.getStreams().size() > 0) {
                                    // Several streams open the chooser. Exactly one stream takes
                                    // the channel thumbnail as its image URL and is resolved
                                    // straight away.
                                    if (channel.getStreams().size() > 1) {
                                        System.out.println(channel.getStreams().size());
                                        showStreamChooser(channel.getStreams(), channel.getTitle(), channel.getThumbnail());
                                    } else {
                                        channel.getStreams().get(0).setImageUrl(channel.getThumbnail());
                                        resolveStream(channel.getStreams().get(0));
                                    }
                                    // Later results are not looked at. For example, results A with
                                    // a null list, then B with two streams, then C with one stream
                                    // open the chooser for B only.
                                    return;
                                }
                            }
                        }
                    } else {
                        channel.setHasStreams(false);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The third parameter receives the channel thumbnail and becomes the picked stream's image
     * URL.
     */
    private void showStreamChooser(final List<ChannelStream> streamList, String name,
                                   final String streamUrl) {
        final Dialog listDialog = new Dialog(context);
        listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        listDialog.setContentView(R.layout.stream_dialog);
        TextView title = listDialog.findViewById(R.id.stream_dialog_title);
        ListView listView = listDialog.findViewById(R.id.stream_list_view);
        title.setText("We have got multiple keys for " + name + ". Please select one");

        List<String> streamListNames = new ArrayList<>();
        for (int i = 0; i < streamList.size(); i++) {
            streamListNames.add(streamList.get(i).getName());
        }

        listView.setAdapter(new ArrayAdapter<>(context,
                R.layout.simple_listview, streamListNames));
        // The list position equals the index in streamList because the names were added in the
        // same order.
        listView.setOnItemClickListener((parent, view, position, id) -> onStreamSelected(streamList, streamUrl, listDialog, parent,
                        view,
                        position, id));
        listDialog.show();
    }

    private void onStreamSelected(List<ChannelStream> streamList, String streamUrl, Dialog listDialog, AdapterView parent,
                                  View view, int position, long id) {
        streamList.get(position).setImageUrl(streamUrl);
        resolveStream(streamList.get(position));
        listDialog.dismiss();
    }

    /**
     * Works on a new copy in currentStream, so the token later appended to its URL changes only
     * the copy. The chosen list entry keeps its plain URL, and picking it again starts without an
     * appended token.
     */
    private void resolveStream(ChannelStream streamDetails) {
        currentStream = new ChannelStream(streamDetails.getId(),
                streamDetails.getName(),
                streamDetails.getUrl(), streamDetails.getToken(),
                streamDetails.getAgent(), streamDetails.getImageUrl());
        // HLS playlist URLs need the token step. Any other URL is played at once without a network
        // call.
        if (currentStream.getUrl().endsWith(".m3u8")) {
            // Read into a final local before queuing, so the reply is matched against this
            // stream's token even if currentStream changes meanwhile.
            final String token = currentStream.getToken();
            RequestManager.getInstance(context)
                    .addToRequestQueue(new StringRequest(Request.Method.POST, "https://streams.example/api/data.php",
                            response -> handleTokenList(token, response), error -> ignoreStreamError(error)) {


                        @Override
                        protected Map<String, String> getParams() {
                            JsonObject builder = (JsonObject) new Gson().toJsonTree(new Json());
                            // This request carries only the method name and no stream details. The
                            // reply is filtered locally in handleTokenList.
                            builder.addProperty("method_name", "token_data");

                            Map<String, String> params = new HashMap<>();
                            params.put("data", Json.toBase64(builder.toString()));
                            return params;
                        }
                    });
        } else {
            playStream(currentStream);
        }
    }

    private static void ignoreStreamError(VolleyError errorResponse) {
        // do nothing
    }

    /**
     * The first parameter holds the stream's token and is compared with each entry's t_id. Every
     * matching entry queues a POST to its token_link, and the reply goes to applyDecodedLink. No
     * match, an empty list or a JSON error plays nothing.
     */
    private void handleTokenList(String tIdStreamUrl, String response) {
        if (response != null) {
            try {
                JSONObject jsonResponse = new JSONObject(response);
                JSONObject melmera = jsonResponse.getJSONObject("MELMERA");
                JSONArray token_list = melmera.getJSONArray("token_list");

                if (token_list.length() > 0) {
                    for (int i = 0; i < token_list.length(); i++) {
                        JSONObject object = token_list.getJSONObject(i);
                        String tId = object.getString("t_id");
                        if (tIdStreamUrl.equals(tId)) {
                            String tokenLink = object.getString("token_link");
                            RequestManager.getInstance(context)
                                    .addToRequestQueue(new StringRequest(Request.Method.POST, tokenLink,
                                            this::applyDecodedLink, ChannelAdapter3::ignoreTokenError) {


                                        @Override
                                        protected Map<String, String> getParams() {
                                            JsonObject builder =
                                                    (JsonObject) new Gson().toJsonTree(new Json());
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

    private static void ignoreTokenError(VolleyError errorResponse) {
        // do nothing
    }

    /**
     * index counts positions from the end, with 0 as the last character. For a 30-character reply,
     * the characters at i = 19 and i = 7 are removed and 28 remain. Offsets 34, 46 and 58 apply
     * only to longer replies. Deleting while walking backwards shifts only characters past i,
     * which the loop has already passed, so later deletions still hit the intended positions.
     */
    private void applyDecodedLink(String response) {
        if (response != null) {
            String finalStreamUrl = currentStream.getUrl();
            StringBuilder stringBuilder = new StringBuilder(response);
            int index = 0;
            // strip the filler characters at fixed offsets counted from the end
            for (int i = response.length() - 1; i >= 0; i--) {
                if (index == 10 || index == 22 || index == 34 || index == 46 || index == 58) {
                    stringBuilder.deleteCharAt(i);
                }
                index++;
            }
            String finalToken = stringBuilder.toString();
            // The processed token is appended to the URL with no separator, and the result becomes
            // the copy's URL before playing.
            finalStreamUrl = finalStreamUrl + finalToken;
            currentStream.setUrl(finalStreamUrl);
            playStream(currentStream);
            System.out.println(currentStream.getUrl());
        }
    }

    /**
     * An active listener receives the stream directly. Otherwise the default-player preference
     * decides: "-1", which is also returned when nothing is stored, opens the chooser, and any
     * other value is used as the player index.
     */
    private void playStream(final ChannelStream streamDetails) {
        if (listener != null && listener.isActive()) {
            listener.openChannel(streamDetails);
        } else {
            String playWithDefaultPlayer;
            try {
                playWithDefaultPlayer = PreferenceManager.getDefaultSharedPreferences(context)
                        .getString(context.getString(R.string.key_default_player), "-1");
            } catch (NullPointerException e) {
                e.printStackTrace();
                return;
            }
            if (playWithDefaultPlayer.equals("-1")) {
                // Anonymous classes and lambdas can capture only effectively final locals, so the
                // choice lives in a one-element array. -1 means no player picked yet.
                final int[] selectedPosition = {-1};
                AlertDialog.Builder alertDialogBuilderUserInput =
                        new AlertDialog.Builder(context);
                alertDialogBuilderUserInput.setTitle("Choose Player");
                final View dialogView = View.inflate(context, R.layout.mediaplayerchoseralert,
                        null);
                final ImageView mxplayer = dialogView.findViewById(R.id.mxplayer);
                final ImageView vitamo = dialogView.findViewById(R.id.vitamo);
                final ImageView wuffyplayer = dialogView.findViewById(R.id.wuffyplayer);
                final ImageView bubbleupnpplayer = dialogView.findViewById(R.id.bubbleupnpplayer);
                final ImageView localcastplayer = dialogView.findViewById(R.id.localcastplayer);
                final ImageView lua = dialogView.findViewById(R.id.lua);
                final ImageView webcastplayer = dialogView.findViewById(R.id.webcastplayer);
                final ImageView videoplayer = dialogView.findViewById(R.id.videoplayer);
                final ImageView android = dialogView.findViewById(R.id.android);
                // Each branch highlights the tapped view in light grey, clears the other eight and
                // stores that view's index. The branches run 0 to 8 in the same order that
                // playWithPlayer uses.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int id = view.getId();
                        if (id == R.id.vitamo) {
                            vitamo.setBackgroundColor(Color.LTGRAY);
                            videoplayer.setBackgroundColor(Color.TRANSPARENT);
                            android.setBackgroundColor(Color.TRANSPARENT);
                            mxplayer.setBackgroundColor(Color.TRANSPARENT);
                            wuffyplayer.setBackgroundColor(Color.TRANSPARENT);
                            lua.setBackgroundColor(Color.TRANSPARENT);
                            webcastplayer.setBackgroundColor(Color.TRANSPARENT);
                            localcastplayer.setBackgroundColor(Color.TRANSPARENT);
                            bubbleupnpplayer.setBackgroundColor(Color.TRANSPARENT);
                            selectedPosition[0] = 0;
                        } else if (id == R.id.android) {
                            android.setBackgroundColor(Color.LTGRAY);
                            mxplayer.setBackgroundColor(Color.TRANSPARENT);
                            bubbleupnpplayer.setBackgroundColor(Color.TRANSPARENT);
                            vitamo.setBackgroundColor(Color.TRANSPARENT);
                            localcastplayer.setBackgroundColor(Color.TRANSPARENT);
                            webcastplayer.setBackgroundColor(Color.TRANSPARENT);
                            lua.setBackgroundColor(Color.TRANSPARENT);
                            wuffyplayer.setBackgroundColor(Color.TRANSPARENT);
                            videoplayer.setBackgroundColor(Color.TRANSPARENT);
                            selectedPosition[0] = 1;
                        } else if (id == R.id.videoplayer) {
                            videoplayer.setBackgroundColor(Color.LTGRAY);
                            vitamo.setBackgroundColor(Color.TRANSPARENT);
                            bubbleupnpplayer.setBackgroundColor(Color.TRANSPARENT);
                            wuffyplayer.setBackgroundColor(Color.TRANSPARENT);
                            localcastplayer.setBackgroundColor(Color.TRANSPARENT);
                            webcastplayer.setBackgroundColor(Color.TRANSPARENT);
                            lua.setBackgroundColor(Color.TRANSPARENT);
                            android.setBackgroundColor(Color.TRANSPARENT);
                            mxplayer.setBackgroundColor(Color.TRANSPARENT);
                            selectedPosition[0] = 2;
                        } else if (id == R.id.mxplayer) {
                            mxplayer.setBackgroundColor(Color.LTGRAY);
                            webcastplayer.setBackgroundColor(Color.TRANSPARENT);
                            bubbleupnpplayer.setBackgroundColor(Color.TRANSPARENT);
                            wuffyplayer.setBackgroundColor(Color.TRANSPARENT);
                            localcastplayer.setBackgroundColor(Color.TRANSPARENT);
                            vitamo.setBackgroundColor(Color.TRANSPARENT);
                            lua.setBackgroundColor(Color.TRANSPARENT);
                            videoplayer.setBackgroundColor(Color.TRANSPARENT);
                            android.setBackgroundColor(Color.TRANSPARENT);
                            selectedPosition[0] = 3;
                        } else if (id == R.id.wuffyplayer) {
                            wuffyplayer.setBackgroundColor(Color.LTGRAY);
                            mxplayer.setBackgroundColor(Color.TRANSPARENT);
                            bubbleupnpplayer.setBackgroundColor(Color.TRANSPARENT);
                            localcastplayer.setBackgroundColor(Color.TRANSPARENT);
                            webcastplayer.setBackgroundColor(Color.TRANSPARENT);
                            vitamo.setBackgroundColor(Color.TRANSPARENT);
                            lua.setBackgroundColor(Color.TRANSPARENT);
                            videoplayer.setBackgroundColor(Color.TRANSPARENT);
                            android.setBackgroundColor(Color.TRANSPARENT);
                            selectedPosition[0] = 4;
                        } else if (id == R.id.lua) {
                            lua.setBackgroundColor(Color.LTGRAY);
                            mxplayer.setBackgroundColor(Color.TRANSPARENT);
                            bubbleupnpplayer.setBackgroundColor(Color.TRANSPARENT);
                            wuffyplayer.setBackgroundColor(Color.TRANSPARENT);
                            localcastplayer.setBackgroundColor(Color.TRANSPARENT);
                            vitamo.setBackgroundColor(Color.TRANSPARENT);
                            videoplayer.setBackgroundColor(Color.TRANSPARENT);
                            webcastplayer.setBackgroundColor(Color.TRANSPARENT);
                            android.setBackgroundColor(Color.TRANSPARENT);
                            selectedPosition[0] = 5;
                        } else if (id == R.id.webcastplayer) {
                            webcastplayer.setBackgroundColor(Color.LTGRAY);
                            mxplayer.setBackgroundColor(Color.TRANSPARENT);
                            localcastplayer.setBackgroundColor(Color.TRANSPARENT);
                            wuffyplayer.setBackgroundColor(Color.TRANSPARENT);
                            bubbleupnpplayer.setBackgroundColor(Color.TRANSPARENT);
                            vitamo.setBackgroundColor(Color.TRANSPARENT);
                            lua.setBackgroundColor(Color.TRANSPARENT);
                            videoplayer.setBackgroundColor(Color.TRANSPARENT);
                            android.setBackgroundColor(Color.TRANSPARENT);
                            selectedPosition[0] = 6;
                        } else if (id == R.id.localcastplayer) {
                            localcastplayer.setBackgroundColor(Color.LTGRAY);
                            mxplayer.setBackgroundColor(Color.TRANSPARENT);
                            bubbleupnpplayer.setBackgroundColor(Color.TRANSPARENT);
                            wuffyplayer.setBackgroundColor(Color.TRANSPARENT);
                            lua.setBackgroundColor(Color.TRANSPARENT);
                            vitamo.setBackgroundColor(Color.TRANSPARENT);
                            webcastplayer.setBackgroundColor(Color.TRANSPARENT);
                            videoplayer.setBackgroundColor(Color.TRANSPARENT);
                            android.setBackgroundColor(Color.TRANSPARENT);
                            selectedPosition[0] = 7;
                        } else if (id == R.id.bubbleupnpplayer) {
                            bubbleupnpplayer.setBackgroundColor(Color.LTGRAY);
                            mxplayer.setBackgroundColor(Color.TRANSPARENT);
                            lua.setBackgroundColor(Color.TRANSPARENT);
                            android.setBackgroundColor(Color.TRANSPARENT);
                            wuffyplayer.setBackgroundColor(Color.TRANSPARENT);
                            localcastplayer.setBackgroundColor(Color.TRANSPARENT);
                            vitamo.setBackgroundColor(Color.TRANSPARENT);
                            webcastplayer.setBackgroundColor(Color.TRANSPARENT);
                            videoplayer.setBackgroundColor(Color.TRANSPARENT);
                            selectedPosition[0] = 8;
                        }
                    }
                };

                // Focus turns a view yellow and losing focus clears it, except on the view already
                // light grey as the selection, which keeps its colour. A background that is not a
                // ColorDrawable counts as colour 0 and is treated as unselected.
                final View.OnFocusChangeListener onFocusChangeListener =
                        new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View view, boolean b) {
                                if ((view.getBackground() instanceof
                                        ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : 0) != Color.LTGRAY) {
                                    if (b) {
                                        view.setBackgroundColor(Color.YELLOW);
                                    } else {
                                        view.setBackgroundColor(Color.TRANSPARENT);
                                    }
                                }
                            }
                        };

                vitamo.setOnFocusChangeListener(onFocusChangeListener);
                android.setOnFocusChangeListener(onFocusChangeListener);
                videoplayer.setOnFocusChangeListener(onFocusChangeListener);
                mxplayer.setOnFocusChangeListener(onFocusChangeListener);
                wuffyplayer.setOnFocusChangeListener(onFocusChangeListener);
                lua.setOnFocusChangeListener(onFocusChangeListener);
               localcastplayer.setOnFocusChangeListener(onFocusChangeListener);
                webcastplayer.setOnFocusChangeListener(onFocusChangeListener);
                bubbleupnpplayer.setOnFocusChangeListener(onFocusChangeListener);

                vitamo.setOnClickListener(onClickListener);
                videoplayer.setOnClickListener(onClickListener);
                android.setOnClickListener(onClickListener);
                mxplayer.setOnClickListener(onClickListener);
                wuffyplayer.setOnClickListener(onClickListener);
                lua.setOnClickListener(onClickListener);
                localcastplayer.setOnClickListener(onClickListener);
                webcastplayer.setOnClickListener(onClickListener);
                bubbleupnpplayer.setOnClickListener(onClickListener);


                alertDialogBuilderUserInput.setView(dialogView)
                        .setPositiveButton("Always", (dialog, id) -> onAlwaysChosen(selectedPosition, streamDetails, dialog, id))
                        .setNegativeButton("Just Once", (dialog, id) -> onOnceChosen(selectedPosition, streamDetails, dialog, id));

                final AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
                // Dialog buttons exist only once the dialog is shown, so their listeners are set
                // here. Setting them on the Button replaces the handler that would close the
                // dialog, which lets the dialog stay open with a warning when no player is picked.
                alertDialogAndroid.setOnShowListener(dialog -> setupPlayerDialogButtons(alertDialogAndroid, selectedPosition, streamDetails, dialog));
                // If showing fails, the exception is printed and nothing plays.
                try {
                    alertDialogAndroid.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The Always button stores the index as String.valueOf of 0 to 8, so the stored
                // text parses back to the same index.
                playWithPlayer(Integer.parseInt(playWithDefaultPlayer), streamDetails);
            }
        }
    }

    /**
     * Positive (Always) saves the index under the default-player key so later plays skip this
     * dialog, then plays and closes. With nothing picked it only warns and stays open.
     */
    private void setupPlayerDialogButtons(AlertDialog alertDialog, int[] selectedPosition, ChannelStream streamDetails, DialogInterface dialog1) {
        Button ok_btn =
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button cancel_btn =
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPosition[0] == -1) {
                    ToastUtil.warning(context,
                                    "Please select a player",
                                    Toast.LENGTH_SHORT,
                                    true)
                            .show();
                } else {
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString(context.getString(R.string.key_default_player), String.valueOf(selectedPosition[0])).apply();
                    ToastUtil.success(context,
                                    "Video player can be changed in the app settings",
                                    Toast.LENGTH_SHORT,
                                    true)
                            .show();
                    playWithPlayer(selectedPosition[0], streamDetails);
                    alertDialog.dismiss();
                }
            }
        });
        // Negative (Just Once) plays with the picked player without saving it, so the chooser
        // appears again next time.
        cancel_btn.setOnClickListener(view -> onConfirmPlayer(selectedPosition, streamDetails, alertDialog, view));
    }

    private void onConfirmPlayer(int[] selectedPosition, ChannelStream streamDetails, AlertDialog alertDialog, View view) {
        if (selectedPosition[0] == -1) {
            ToastUtil.warning(context, "Please select a player", Toast.LENGTH_SHORT, true).show();
        } else {
            playWithPlayer(selectedPosition[0], streamDetails);
            alertDialog.dismiss();
        }
    }

    private void onOnceChosen(int[] selectedPosition, ChannelStream streamDetails, DialogInterface dialog, int id) {
        playWithPlayer(selectedPosition[0], streamDetails);
    }

    private void onAlwaysChosen(int[] selectedPosition, ChannelStream streamDetails, DialogInterface dialog, int id) {
        playWithPlayer(selectedPosition[0], streamDetails);
    }

    /**
     * Indices 0 and 1 start in-app activities. Indices 2 to 7 hand the URL to an external player
     * through PlayerManager, or start its install when it is missing, in which case nothing plays.
     * Any other value takes the last branch. Only some branches also pass the agent or token.
     */
    private void playWithPlayer(int i, ChannelStream streamDetails) {
        if (i == 0) {
            Intent videoIntent = new Intent(context, VideoPlayActivity.class);
            videoIntent.putExtra("title", streamDetails.getName());
            videoIntent.putExtra("imageUrl", streamDetails.getImageUrl());
            videoIntent.putExtra("videoUrl", streamDetails.getUrl());
            // Only index 0 sends the image URL and the live flag. Index 1 sends just the title and
            // URL.
            videoIntent.putExtra("isLive", true);
            context.startActivity(videoIntent);
        } else if (i == 1) {
            Intent videoIntent = new Intent(context, TVPlayActivity.class);
            videoIntent.putExtra("title", streamDetails.getName());
            videoIntent.putExtra("videoUrl", streamDetails.getUrl());
            context.startActivity(videoIntent);
        } else if (i == 2) {
            if (PlayerManager.isXVideoPalyerAvailable(context)) {
                PlayerManager.XVideoPalyerPlayUri(context, streamDetails.getName(), streamDetails.getUrl());
            } else {
                PlayerManager.installXVideoPlayer(context);
            }
        } else if (i == 3) {
            if (PlayerManager.isPackageInstalled(context, PlayerManager.getMXPlayerPackage(context))) {
                PlayerManager.MXPlayerPlayUri(context, streamDetails.getName(), streamDetails.getUrl(), streamDetails.getAgent(), streamDetails.getToken());
            } else {
                PlayerManager.installMXPlayer(context);
            }
        } else if (i == 4) {
            if (PlayerManager.isWuffylayerAvailable(context)) {
                PlayerManager.WuffyPlayerPlayUri(context, streamDetails.getName(), streamDetails.getUrl(), streamDetails.getAgent());
            } else {
                PlayerManager.installWuffyPlayer(context);
            }
        } else if (i == 5) {
            if (PlayerManager.isVLCPlayerAvailable(context)) {
                PlayerManager.PlayerVLCPlayUri(context, streamDetails.getName(), streamDetails.getUrl(), streamDetails.getAgent());
            } else {
                PlayerManager.installVLCPlayer(context);
            }
        } else if (i == 6) {
            if (PlayerManager.isWebVideoCastAvailable(context)) {
                PlayerManager.WebVideoCastPlayUri(context, streamDetails.getName(), streamDetails.getUrl(), streamDetails.getAgent(), streamDetails.getToken());
            } else {
                PlayerManager.installWebVideoCast(context);
            }
        } else if (i == 7) {
            if (PlayerManager.isLocalcastPlayerAvailable(context)) {
                PlayerManager.LocalcastPlayerPlayUri(context, streamDetails.getName(), streamDetails.getUrl());
            } else {
                PlayerManager.installLocalcast(context);
            }
        } else {
            if (PlayerManager.isBubbleUpnptAvailable(context)) {
                PlayerManager.BubbleUpnpPlayUri(context, streamDetails.getName(), streamDetails.getUrl(), streamDetails.getAgent(), streamDetails.getToken());
            } else {
                PlayerManager.installBubbleUpnp(context);
            }
        }
    }

    /**
     * Builds the body the same way as the search: method name, channel id, report link and report
     * text, sent as Base64 JSON in the data field. Replies go to onReportResponse and failures to
     * onReportError.
     */
    private void sendReport(final String report, ChannelCategory channel, String reportUrl) {
        RequestManager.getInstance(context).addToRequestQueue(new StringRequest(Request.Method.POST,
                "https://streams.example/api/data.php", this::onReportResponse, this::onReportError) {


            @Override
            protected Map<String, String> getParams() {
                JsonObject builder = (JsonObject) new Gson().toJsonTree(new Json());
                builder.addProperty("method_name", "post_channel_report");
                builder.addProperty("channel_id", channel.getId());
                builder.addProperty("report_link", reportUrl);
                builder.addProperty("report", report);

                Map<String, String> params = new HashMap<>();
                params.put("data", Json.toBase64(builder.toString()));
                return params;
            }
        });
    }

    /**
     * A network or server error shows the same failure message as a reply that cannot be read.
     */
    private void onReportError(VolleyError error) {
        ToastUtil.error(context,
                "Report Has Been Not Sent...",
                Toast.LENGTH_SHORT,
                true)
                .show();
    }

    /**
     * Shows the msg of the first element of the top-level array. A reply that is not JSON, lacks
     * the key or has an empty array throws JSONException and shows the failure toast instead.
     */
    private void onReportResponse(String response) {
        if (response != null) {
            try {
                JSONObject jsonResponse = new JSONObject(response);
                JSONArray data = jsonResponse.getJSONArray("MELMERA");
                String message = data.getJSONObject(0).getString("msg");
                ToastUtil.success(context, message, Toast.LENGTH_SHORT, true).show();
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.error(context,
                                "Report Has Been Not Sent...",
                                Toast.LENGTH_SHORT,
                                true)
                        .show();
            }
        }
    }
}
