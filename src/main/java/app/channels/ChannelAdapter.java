/*
 * Binds channel rows in a RecyclerView and turns a tap into playback. A click posts a search for
 * the channel title, and parseSearchResults takes the first result that has streams, either
 * resolving its single link or opening a chooser. resolveStream copies the link into the shared
 * currentLink field. Links ending in .m3u8 first fetch a token list and then the matching token
 * link, and applyToken trims the token and appends it to the URL before openWithPlayer runs.
 * openWithPlayer hands the link to the callback when it is active; otherwise it uses a saved
 * player or a chooser dialog that PlayerChoiceListener wires up. A long click opens options to
 * remove a favourite or report a problem.
 */
package app.channels;

import toast.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.swiftstreamA.R;
import com.melmera.activities.PlayerManager;
import com.melmera.activities.TVPlayActivity;
import com.melmera.activities.VideoPlayActivity;
import com.melmera.util.Json;

import app.browse.FavouriteChannelFragment;
import models.Channel;
import models.StreamLink;
import utils.DisplayUtils;
import utils.ItemActionListener;
import utils.RequestManager;
import helpers.Tracker;
import com.android.volley.VolleyError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//Adapter for channels
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder> {

    /**
     * Package-visible so PlayOnceClick and SaveChoiceClick can reach it through
     * PlayerChoiceListener for toasts and preferences.
     */
    final Context context;
    /**
     * Layout resource inflated for every row in onCreateViewHolder.
     */
    private final int layoutId;
    /**
     * openWithPlayer treats a null or inactive callback as the cue to start a player itself
     * instead of handing the link over.
     */
    private final ItemActionListener playbackCallback;
    /**
     * Set only through setChannels and null until then, which getItemCount reports as zero rows.
     */
    private ArrayList<Channel> channels;
    /**
     * Link being resolved. applyToken reads it when the token response arrives, so each
     * resolveStream call replaces whatever an earlier call left here.
     */
    private StreamLink currentLink;
    /**
     * Link name sent with a report. It is set to "LINK 1" for a channel with at most one stream,
     * or taken from the spinner when there are several.
     */
    private String selectedLinkName;

    /**
     * The channel list is not passed here; it arrives later through setChannels.
     */
    public ChannelAdapter(Context context, int layoutId, ItemActionListener callback) {
        this.context = context;
        this.layoutId = layoutId;
        this.playbackCallback = callback;
    }

    //Show dialog for an item on long click
    private boolean showOptionsDialog(final Channel channel, final ChannelViewHolder holder, View v) {
        // Only removal and reporting stay usable in this dialog, because the add option is hidden
        // just below.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_home_action);
        TextView title = dialog.findViewById(R.id.option_title);
        TextView addFavourite = dialog.findViewById(R.id.option_add_favourite);
        addFavourite.setVisibility(View.GONE);
        TextView removeFavourite = dialog.findViewById(R.id.option_remove_favourite);
        TextView report = dialog.findViewById(R.id.option_report);
        String name = channel.getTitle();
        title.setText(name);
        {
            // remove this channel from the favourite list
            removeFavourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the channel from the shared store, hides this row's icon, then asks
                    // the callback to reload the favourites list before confirming and closing.
                    FavouriteChannelFragment.dataManager.removeFavourite(channel.getId());
                    holder.favouriteIcon.setVisibility(View.INVISIBLE);
                    playbackCallback.reloadFavourites();
                    ToastUtil.success(context, context.getString(R.string.favourite_remove), Toast.LENGTH_SHORT, true).show();
                    dialog.dismiss();
                }
            });
        }
        //Open report dialog
        report.setOnClickListener(view -> {
            // The options dialog is passed along so showReportDialog can close it once the report
            // dialog is up.
            showReportDialog(channel, dialog, view);
        });
        dialog.show();
        // Set after show() but still fires on the later dismiss; the handler does nothing.
        dialog.setOnDismissListener(ChannelAdapter::onDialogDismiss);
        // true tells the view the long click was consumed, so letting go does not also tap.
        return true;
    }

    //Do nothing when dialog is dismissed
    private static void onDialogDismiss(DialogInterface dialogInterface) {
    }

    /**
     * Receives the body of the token-link response. Characters are deleted walking backward from
     * the end, so a deletion never shifts a position that is still to be visited. For a
     * 70-character response, count reaches 10 at index 59, then 22 at 47, 34 at 35, 46 at 23 and
     * 58 at 11, which leaves 65 characters. A response of 10 characters or fewer is kept whole.
     */
    private void applyToken(String response) {
        if (response != null) {
            String domain = currentLink.getUrl();
            StringBuilder finalToken = new StringBuilder(response);
            int len = response.length();
            //Drop the characters at fixed positions counted from the end
            for (int i = len - 1, count = 0; i >= 0; i--) {
                if ((count == 10) || (count == 22) || (count == 34) || (count == 46) || count == 58)
                    finalToken.deleteCharAt(i);
                count++;
            }
            // The token is appended straight after the original URL with no separator, and the
            // updated link is played.
            currentLink.setUrl(domain + finalToken);
            openWithPlayer(currentLink);
        }
    }

    //Ignore errors of the token link request
    private static void onTokenError(VolleyError error) {
    }

    /**
     * Looks up id among the token_list entries. Every entry whose t_id equals it starts its own
     * POST to that entry's token_link, and each response goes to applyToken. If nothing matches,
     * no request is made and nothing plays.
     */
    private void handleTokenList(String id, String response) {
        if (response != null) {
            try {
                //Parse token JSON
                JSONObject jsonObject = new JSONObject(response);
                // Both the "MELMERA" object and its "token_list" array must exist. A missing
                // key throws JSONException, which is only logged.
                JSONObject jObj = jsonObject.getJSONObject("MELMERA");
                JSONArray jArray = jObj.getJSONArray("token_list");
                if (jArray.length() > 0) {
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json_obj = jArray.getJSONObject(i);
                        String fid = json_obj.getString("t_id");
                        if (id.equals(fid)) {
                            String tokenLink = json_obj.getString("token_link");
                            // Request the token from its link
                            RequestManager.getInstance(context).addToRequestQueue(new StringRequest(Request.Method.POST, tokenLink, this::applyToken, ChannelAdapter::onTokenError) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Gson converter = new Gson();
                                    JsonObject jsonBuilder = (JsonObject) converter.toJsonTree(new Json());
                                    jsonBuilder.addProperty("method_name", "token_data");
                                    Map<String, String> map = new HashMap<>();
                                    map.put("data", Json.toBase64(jsonBuilder.toString()));
                                    return map;
                                }
                            });
                        }
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON or a missing key ends the lookup with only a stack trace, so
                // nothing plays.
                e.printStackTrace();
            }
        }
    }

    //Ignore errors of the token list request
    private static void onStreamError(VolleyError error) {
    }

    private void resolveStream(StreamLink link) {
        // A new StreamLink object, so applyToken's setUrl changes this copy and not the object in
        // the channel's list.
        currentLink = new StreamLink(link.getId(), link.getName(), link.getUrl(), link.getToken(), link.getAgent(), link.getImageUrl());
        // Only URLs ending in .m3u8 go through the two token requests; any other URL is played as
        // given.
        if (currentLink.getUrl().endsWith(".m3u8")) {
            //Get token
            final String id = currentLink.getToken();
            //make server request to get the token list
            RequestManager.getInstance(context).addToRequestQueue(new StringRequest(Request.Method.POST, "https://www.tvportal.example/v2/data.php", response -> handleTokenList(id, response), ChannelAdapter::onStreamError) {
                @Override
                protected Map<String, String> getParams() {
                    Gson converter = new Gson();
                    JsonObject jsonBuilder = (JsonObject) converter.toJsonTree(new Json());
                    jsonBuilder.addProperty("method_name", "token_data");
                    Map<String, String> map = new HashMap<>();
                    map.put("data", Json.toBase64(jsonBuilder.toString()));
                    return map;
                }
            });
        } else {
            openWithPlayer(currentLink);
        }
    }

    /**
     * Builds a Channel for each result in order but returns as soon as one has a non-empty
     * stream_list. A single stream is resolved at once, and several open the chooser. Results
     * whose stream_list is the text "null" or an empty array are passed over, and if no result has
     * streams nothing happens. A missing field in any result throws JSONException and stops the
     * loop.
     */
    private void parseSearchResults(String response) {
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jArray = jsonObject.getJSONArray("MELMERA");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_obj = jArray.getJSONObject(i);
                    Channel channel = new Channel();
                    channel.setId(json_obj.getString("id"));
                    channel.setTitle(json_obj.getString("v_title"));
                    channel.setCategory(json_obj.getString("c_name"));
                    channel.setThumbnail(json_obj.getString("video_thumbnail"));
                    channel.setTag(json_obj.getString("videoTag"));
                    List<StreamLink> streamLinks = new ArrayList<>();
                    //Get and set stream links and its status
                    if (json_obj.getString("stream_list").equals("null")) {
                        channel.setHasStreams(false);
                    } else {
                        //Get sub JSON array for stream link
                        JSONArray jArray2 = json_obj.getJSONArray("stream_list");
                        if (jArray2.length() > 0) {
                            channel.setHasStreams(true);
                            for (int j = 0; j < jArray2.length(); j++) {
                                JSONObject json_obj2 = jArray2.getJSONObject(j);
                                String sid = json_obj2.getString("vod_stream_id");
                                String sname = json_obj2.getString("name");
                                String surl = json_obj2.getString("stream_url");
                                String stoken = json_obj2.getString("token");
                                String sagent = json_obj2.getString("agent");
                                // Built without an image URL; the channel thumbnail is copied onto
                                // the link just before it is resolved.
                                streamLinks.add(new StreamLink(sid, sname, surl, stoken, sagent));
                            }
                            //set stream link list to the current channel
                            channel.setStreams(streamLinks);
                            //Show link options
                            if (channel.hasStreams()) {
                                if (channel.getStreams() != null) {
                                    if (channel.getStreams().size() > 0) {
                                        // With several links the user picks one, and the chooser
                                        // then resolves that one.
                                        if (channel.getStreams().size() > 1) {
                                            //show chooser
                                            showLinkChooser(channel.getStreams(), channel.getTitle(), channel.getThumbnail());
                                            return;
                                        } else {
                                            //Start streaming
                                            //Pass the thumbnail on to the link
                                            channel.getStreams().get(0).setImageUrl(channel.getThumbnail());
                                            // resolveStream reads the stream's own token as its
                                            // lookup id.
                                            resolveStream(channel.getStreams().get(0));
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //Ignore errors of the search request
    private static void onSearchError(VolleyError error) {

    }

    // Search the streams of the given title
    private void searchMovies(String title) {
        // The search text is the channel title. The response goes to parseSearchResults, and
        // failures are dropped by onSearchError.
        RequestManager.getInstance(context).addToRequestQueue(new StringRequest(Request.Method.POST, "https://www.tvportal.example/v2/data.php", this::parseSearchResults, ChannelAdapter::onSearchError) {
            @Override
            protected Map<String, String> getParams() {
                Gson converter = new Gson();
                JsonObject jsonBuilder = (JsonObject) converter.toJsonTree(new Json());
                jsonBuilder.addProperty("method_name", "search_movies");
                jsonBuilder.addProperty("search_text", title);
                Map<String, String> map = new HashMap<>();
                map.put("data", Json.toBase64(jsonBuilder.toString()));
                return map;
            }
        });
    }

    //Launch the media player activity
    private void openWithPlayer(final StreamLink link) {
        // An active callback takes the link itself, so no player is chosen or launched here.
        if (playbackCallback != null && playbackCallback.isActive()) {
            //Return selected mediaUrl to openPlayer interface
            playbackCallback.openVod(link);
        } else {
            String default_player;
            try {
                // "-1" means no saved player. SaveChoiceClick stores the chosen index as a string
                // under this same key.
                default_player = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.key_default_player), "-1");
            } catch (NullPointerException e) {
                e.printStackTrace();
                return;
            }
            if (default_player.equals("-1")) {
                //Player choice
                final int[] selection = {-1};
                AlertDialog.Builder mbuilder = new AlertDialog.Builder(context);
                mbuilder.setTitle("Choose Player");
                @SuppressLint("InflateParams") View vw = View.inflate(context, R.layout.mediaplayerchoseralert, null);

                final ImageView vitamo = vw.findViewById(R.id.vitamo);
                final ImageView xplayer = vw.findViewById(R.id.videoplayer);
                final ImageView tv = vw.findViewById(R.id.android);
                final ImageView mxp = vw.findViewById(R.id.mxplayer);
                final ImageView wuffy = vw.findViewById(R.id.wuffyplayer);
                final ImageView vlclua = vw.findViewById(R.id.lua);
                final ImageView localcastPlayer = vw.findViewById(R.id.localcastplayer);
                final ImageView wvCastPlayer = vw.findViewById(R.id.webcastplayer);
                final ImageView bubbleupnpPlayer = vw.findViewById(R.id.bubbleupnpplayer);

                //Add listeners and color changer
                View.OnClickListener playerClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int id = view.getId();
                        if (id == R.id.vitamo) {
                            vitamo.setBackgroundColor(0xFFCCCCCC);
                            xplayer.setBackgroundColor(0x00000000);
                            tv.setBackgroundColor(0x00000000);
                            mxp.setBackgroundColor(0x00000000);
                            wuffy.setBackgroundColor(0x00000000);
                            vlclua.setBackgroundColor(0x00000000);
                            wvCastPlayer.setBackgroundColor(0x00000000);
                            localcastPlayer.setBackgroundColor(0x00000000);
                            bubbleupnpPlayer.setBackgroundColor(0x00000000);
                            //Save choosing
                            selection[0] = 0;
                        } else if (id == R.id.android) {
                            tv.setBackgroundColor(0xFFCCCCCC);
                            mxp.setBackgroundColor(0x00000000);
                            bubbleupnpPlayer.setBackgroundColor(0x00000000);
                            vitamo.setBackgroundColor(0x00000000);
                            localcastPlayer.setBackgroundColor(0x00000000);
                            wvCastPlayer.setBackgroundColor(0x00000000);
                            vlclua.setBackgroundColor(0x00000000);
                            wuffy.setBackgroundColor(0x00000000);
                            xplayer.setBackgroundColor(0x00000000);

                            //Save choosing
                            selection[0] = 1;
                        } else if (id == R.id.videoplayer) {
                            xplayer.setBackgroundColor(0xFFCCCCCC);
                            vitamo.setBackgroundColor(0x00000000);
                            bubbleupnpPlayer.setBackgroundColor(0x00000000);
                            wuffy.setBackgroundColor(0x00000000);
                            localcastPlayer.setBackgroundColor(0x00000000);
                            wvCastPlayer.setBackgroundColor(0x00000000);
                            vlclua.setBackgroundColor(0x00000000);
                            tv.setBackgroundColor(0x00000000);
                            mxp.setBackgroundColor(0x00000000);
                            //Save choosing
                            selection[0] = 2;
                        } else if (id == R.id.mxplayer) {
                            mxp.setBackgroundColor(0xFFCCCCCC);
                            wvCastPlayer.setBackgroundColor(0x00000000);
                            bubbleupnpPlayer.setBackgroundColor(0x00000000);
                            wuffy.setBackgroundColor(0x00000000);
                            localcastPlayer.setBackgroundColor(0x00000000);
                            vitamo.setBackgroundColor(0x00000000);
                            vlclua.setBackgroundColor(0x00000000);
                            xplayer.setBackgroundColor(0x00000000);
                            tv.setBackgroundColor(0x00000000);
                            //Save choosing
                            selection[0] = 3;
                        } else if (id == R.id.wuffyplayer) {
                            wuffy.setBackgroundColor(0xFFCCCCCC);
                            mxp.setBackgroundColor(0x00000000);
                            bubbleupnpPlayer.setBackgroundColor(0x00000000);
                            localcastPlayer.setBackgroundColor(0x00000000);
                            wvCastPlayer.setBackgroundColor(0x00000000);
                            vitamo.setBackgroundColor(0x00000000);
                            vlclua.setBackgroundColor(0x00000000);
                            xplayer.setBackgroundColor(0x00000000);
                            tv.setBackgroundColor(0x00000000);
                            //Save choosing
                            selection[0] = 4;
                        } else if (id == R.id.lua) {
                            vlclua.setBackgroundColor(0xFFCCCCCC);
                            mxp.setBackgroundColor(0x00000000);
                            bubbleupnpPlayer.setBackgroundColor(0x00000000);
                            wuffy.setBackgroundColor(0x00000000);
                            localcastPlayer.setBackgroundColor(0x00000000);
                            vitamo.setBackgroundColor(0x00000000);
                            xplayer.setBackgroundColor(0x00000000);
                            wvCastPlayer.setBackgroundColor(0x00000000);
                            tv.setBackgroundColor(0x00000000);
                            //Save choosing
                            selection[0] = 5;
                        } else if (id == R.id.webcastplayer) {
                            wvCastPlayer.setBackgroundColor(0xFFCCCCCC);
                            mxp.setBackgroundColor(0x00000000);
                            localcastPlayer.setBackgroundColor(0x00000000);
                            wuffy.setBackgroundColor(0x00000000);
                            bubbleupnpPlayer.setBackgroundColor(0x00000000);
                            vitamo.setBackgroundColor(0x00000000);
                            vlclua.setBackgroundColor(0x00000000);
                            xplayer.setBackgroundColor(0x00000000);
                            tv.setBackgroundColor(0x00000000);
                            //Save choosing
                            selection[0] = 6;
                        } else if (id == R.id.localcastplayer) {
                            localcastPlayer.setBackgroundColor(0xFFCCCCCC);
                            mxp.setBackgroundColor(0x00000000);
                            bubbleupnpPlayer.setBackgroundColor(0x00000000);
                            wuffy.setBackgroundColor(0x00000000);
                            vlclua.setBackgroundColor(0x00000000);
                            vitamo.setBackgroundColor(0x00000000);
                            wvCastPlayer.setBackgroundColor(0x00000000);
                            xplayer.setBackgroundColor(0x00000000);
                            tv.setBackgroundColor(0x00000000);
                            //Save choosing
                            selection[0] = 7;
                        } else if (id == R.id.bubbleupnpplayer) {
                            bubbleupnpPlayer.setBackgroundColor(0xFFCCCCCC);
                            mxp.setBackgroundColor(0x00000000);
                            vlclua.setBackgroundColor(0x00000000);
                            tv.setBackgroundColor(0x00000000);
                            wuffy.setBackgroundColor(0x00000000);
                            localcastPlayer.setBackgroundColor(0x00000000);
                            vitamo.setBackgroundColor(0x00000000);
                            wvCastPlayer.setBackgroundColor(0x00000000);
                            xplayer.setBackgroundColor(0x00000000);
                            //Save choosing
                            selection[0] = 8;
                        }
                    }
                };

                // For key navigation, a focused icon turns yellow and goes transparent again when
                // focus leaves. The selected icon is left alone so its grey still marks the
                // choice. A background that is not a plain colour counts as 0 and is treated as
                // unselected.
                View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        int color = 0; //default color if background not recognized as ColorDrawable
                        Drawable bg = view.getBackground();
                        if (bg instanceof ColorDrawable) {
                            color = ((ColorDrawable) bg).getColor();
                        }
                        if (color != 0xFFCCCCCC) {
                            if (hasFocus) {
                                //focus
                                view.setBackgroundColor(0xFFFFFF00);
                            } else {
                                view.setBackgroundColor(0x00000000);
                            }
                        }
                    }
                };
                //Add focus listeners
                vitamo.setOnFocusChangeListener(focusChangeListener);
                xplayer.setOnFocusChangeListener(focusChangeListener);
                tv.setOnFocusChangeListener(focusChangeListener);
                mxp.setOnFocusChangeListener(focusChangeListener);
                wuffy.setOnFocusChangeListener(focusChangeListener);
                vlclua.setOnFocusChangeListener(focusChangeListener);
                localcastPlayer.setOnFocusChangeListener(focusChangeListener);
                wvCastPlayer.setOnFocusChangeListener(focusChangeListener);
                bubbleupnpPlayer.setOnFocusChangeListener(focusChangeListener);

                //Add click listeners
                vitamo.setOnClickListener(playerClickListener);
                xplayer.setOnClickListener(playerClickListener);
                tv.setOnClickListener(playerClickListener);
                mxp.setOnClickListener(playerClickListener);
                wuffy.setOnClickListener(playerClickListener);
                vlclua.setOnClickListener(playerClickListener);
                localcastPlayer.setOnClickListener(playerClickListener);
                wvCastPlayer.setOnClickListener(playerClickListener);
                bubbleupnpPlayer.setOnClickListener(playerClickListener);

                // PlayerChoiceListener replaces these click handlers once the dialog is shown, so
                // the code that actually runs is SaveChoiceClick for Always and PlayOnceClick for
                // Just Once.
                mbuilder.setView(vw)
                        .setPositiveButton("Always", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                launchPlayer(selection[0], link);
                            }
                        })
                        .setNegativeButton("Just Once", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                launchPlayer(selection[0], link);
                            }
                        });
                //Show the dialog
                AlertDialog dialog = mbuilder.create();
                // The buttons are wired in onShow because the AlertDialog makes them available
                // only once it is shown.
                dialog.setOnShowListener(new PlayerChoiceListener(this, dialog, selection, link));
                // If show throws, the error is only logged and nothing plays.
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //Launch the saved default player
                launchPlayer(Integer.parseInt(default_player), link);
            }
        }
    }

    /**
     * Posts the report text, channel id and link name. The response is shown by showReportResult,
     * and errors are dropped.
     */
    private void postReport(String report, Channel channel, String linkName) {
        RequestManager.getInstance(context).addToRequestQueue(new StringRequest(Request.Method.POST, "https://www.tvportal.example/v2/data.php", this::showReportResult, ChannelAdapter::onReportError) {
            @Override
            protected Map<String, String> getParams() {
                //Pass data parameters
                Gson converter = new Gson();
                JsonObject jsonBuilder = (JsonObject) converter.toJsonTree(new Json());
                jsonBuilder.addProperty("method_name", "post_channel_report");
                jsonBuilder.addProperty("video_id", channel.getId());
                jsonBuilder.addProperty("report_link", linkName);
                jsonBuilder.addProperty("report", report);
                Map<String, String> map = new HashMap<>();
                map.put("data", Json.toBase64(jsonBuilder.toString()));
                return map;
            }
        });
    }

    //Show result for report
    private void showReportResult(String response) {
        // Shows the msg of the first MELMERA entry. An empty array or a missing key throws
        // JSONException, and then no toast appears.
        String msg;
        if (response != null) {
            try {
                //Parse report JSON
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jArray = jsonObject.getJSONArray("MELMERA");
                JSONObject json_obj = jArray.getJSONObject(0);
                msg = json_obj.getString("msg");
                //Show result toast
                ToastUtil.success(context, msg, Toast.LENGTH_SHORT, true).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //Ignore errors of the report request
    private static void onReportError(VolleyError error) {
    }

    /**
     * Routes by index. 0 and 1 start in-app activities with intent extras. 2 to 7 each check for
     * an external player and start its install flow when it is absent, and every other value goes
     * to the last player. Only some branches pass the link's agent and token along.
     */
    final void launchPlayer(int mChoice, StreamLink link) {
        //0:video player,1:tv player,2:xplayer,3:mxplayer,4:wuffy player,5:vitamo,6:webvideocast,7:localcast,other:bubbleupnp
        if (mChoice == 0) {
            Intent intent = new Intent(context, VideoPlayActivity.class);
            intent.putExtra("title", link.getName());
            intent.putExtra("imageUrl", link.getImageUrl());
            intent.putExtra("videoUrl", link.getUrl());
            intent.putExtra("isLive", false);
            context.startActivity(intent);
        } else if (mChoice == 1) {
            Intent intent = new Intent(context, TVPlayActivity.class);
            intent.putExtra("title", link.getName());
            intent.putExtra("videoUrl", link.getUrl());
            context.startActivity(intent);

        } else if (mChoice == 2) {
            if (PlayerManager.isXVideoPalyerAvailable(context))
                PlayerManager.XVideoPalyerPlayUri(context, link.getName(), link.getUrl());
            else
                PlayerManager.installXVideoPlayer(context);

        } else if (mChoice == 3) {

            if (PlayerManager.isPackageInstalled(context, PlayerManager.getMXPlayerPackage(context))) {
                PlayerManager.MXPlayerPlayUri(context, link.getName(), link.getUrl(), link.getAgent(), link.getToken());
            } else {
                PlayerManager.installMXPlayer(context);
            }
        } else if (mChoice == 4) {
            if (PlayerManager.isWuffylayerAvailable(context))
                PlayerManager.WuffyPlayerPlayUri(context, link.getName(), link.getUrl(), link.getAgent());
            else
                PlayerManager.installWuffyPlayer(context);
        } else if (mChoice == 5) {
            if (PlayerManager.isVLCPlayerAvailable(context))
                PlayerManager.PlayerVLCPlayUri(context, link.getName(), link.getUrl(), link.getAgent());
            else
                PlayerManager.installVLCPlayer(context);
        } else if (mChoice == 6) {
            if (PlayerManager.isWebVideoCastAvailable(context))
                PlayerManager.WebVideoCastPlayUri(context, link.getName(), link.getUrl(), link.getAgent(), link.getToken());
            else
                PlayerManager.installWebVideoCast(context);
        } else if (mChoice == 7) {
            if (PlayerManager.isLocalcastPlayerAvailable(context))
                PlayerManager.LocalcastPlayerPlayUri(context, link.getName(), link.getUrl());
            else
                PlayerManager.installLocalcast(context);
        } else {
            if (PlayerManager.isBubbleUpnptAvailable(context))
                PlayerManager.BubbleUpnpPlayUri(context, link.getName(), link.getUrl(), link.getAgent(), link.getToken());
            else
                PlayerManager.installBubbleUpnp(context);
        }

    }

    //Show a stream chooser dialog when multiple links are available
    private void showLinkChooser(final List<StreamLink> links, String title, final String thumbnail) {
        // List rows are the link names in the same order as links, so a tapped row's position
        // indexes straight into links.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.stream_dialog);
        TextView theTitle = dialog.findViewById(R.id.stream_dialog_title);
        ListView movieListView = dialog.findViewById(R.id.stream_list_view);
        theTitle.setText("We have got multiple keys for " + title + ". Please select one");
        final List<String> linkNameList = new ArrayList<>();
        //Populate the list array
        for (int i = 0; i < links.size(); i++) {
            linkNameList.add(links.get(i).getName());
        }
        movieListView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, linkNameList));

        movieListView.setOnItemClickListener((parent, view, position, id) -> {
            onLinkSelected(links, thumbnail, dialog, parent, view, position, id);
        });
        dialog.show();
    }

    /**
     * The chosen link gets the channel thumbnail before it is resolved, so launchPlayer's in-app
     * video activity can receive it as imageUrl. The chooser closes after the request is queued.
     */
    private void onLinkSelected(List<StreamLink> links, String thumbnail, Dialog dialog, AdapterView parent, View view, int position, long id) {
        {
            //Pass the thumbnail on to the chosen link
            links.get(position).setImageUrl(thumbnail);
            resolveStream(links.get(position));
            dialog.dismiss();
        }
    }

    @Override
    public void onBindViewHolder(final ChannelViewHolder holder, int i) {
        // Listeners are set again on every bind because holders are reused across positions; each
        // one captures this position's channel.
        final Channel channel = channels.get(i);
        holder.title.setText(channel.getTitle());
        // A null or empty tag hides the label; otherwise the tag text is shown.
        holder.langTag.setVisibility((channel.getTag() == null || channel.getTag().equals("")) ? View.GONE : View.VISIBLE);
        if (channel.getTag() != null && !channel.getTag().equals(""))
            holder.langTag.setText(channel.getTag());
        // The placeholder drawable shows until the thumbnail loads.
        Picasso.get().load(channel.getThumbnail()).placeholder(R.drawable.placeholder).into(holder.logo);
        holder.root.setOnKeyListener((View v, int keyCode, KeyEvent event) -> handleKey(holder, v, keyCode, event));

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Track open
                Tracker.trackClick(context);
                // A tap searches by title instead of using stored streams, and parseSearchResults
                // decides what plays.
                searchMovies(channel.getTitle());
            }
        });

        //Show options dialog on long click
        holder.root.setOnLongClickListener(v -> showOptionsDialog(channel, holder, v));
    }

    //Handle key events
    private static boolean handleKey(final ChannelViewHolder holder, View v, int keyCode, KeyEvent event) {
        // On a select-key down, a repeat flagged as a long press performs the long click. The
        // first press starts tracking so that later repeats can carry that flag. Both cases are
        // consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (DisplayUtils.isSelectKey(event)) {
                if ((event.getFlags() & KeyEvent.FLAG_LONG_PRESS) == KeyEvent.FLAG_LONG_PRESS) {
                    holder.root.performLongClick();
                } else {
                    event.startTracking();
                }
                return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            // A select-key up becomes a click only when it does not end a press held past the
            // long-press timeout (the up event never carries the long-press flag). Other keys and
            // events are left to the view.
            if (DisplayUtils.isSelectKey(event)) {
                // With a 500 ms timeout, an up 300 ms after the down performs a click, while one
                // 700 ms after returns false.
                if (event.getEventTime() - event.getDownTime() < ViewConfiguration.getLongPressTimeout()) {
                    holder.root.performClick();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An empty message stops here with a warning and leaves the dialog open. With several streams,
     * the spinner's current item names the link; otherwise selectedLinkName keeps the value
     * showReportDialog set.
     */
    private void submitReport(EditText issueBox, final Channel channel, Spinner streamSpinner, AlertDialog actualDialog, View v) {
        if (issueBox.getText().toString().isEmpty()) {
            ToastUtil.warning(context, "Please Enter Issues Message", Toast.LENGTH_SHORT, true).show();
            return;
        }
        if (channel.getStreams() != null && channel.getStreams().size() > 1) {
            selectedLinkName = String.valueOf(streamSpinner.getSelectedItem());
            actualDialog.dismiss();
        }
        postReport(issueBox.getText().toString(), channel, selectedLinkName);
        actualDialog.dismiss();
    }

    //Dismiss the alert dialog
    private static void dismissAlert(AlertDialog actualDialog, View v) {
        actualDialog.dismiss();
    }

    /**
     * A channel with several streams gets a spinner of their names. With exactly one or none, the
     * spinner and its label are hidden and the link name defaults. When getStreams is null neither
     * branch runs, so the spinner stays visible and empty, and selectedLinkName keeps its previous
     * value.
     */
    private void showReportDialog(final Channel channel, final Dialog dialog, View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Report Chanel: " + channel.getTitle());
        View promptView = View.inflate(this.context, R.layout.report_frag, null);
        builder.setView(promptView);
        final AlertDialog actualDialog = builder.create();
        //Initialize views
        EditText issueBox = promptView.findViewById(R.id.issue);
        Button okButton = promptView.findViewById(R.id.btn_ok);
        Button cancelButton = promptView.findViewById(R.id.btn_cancel);
        Spinner streamSpinner = promptView.findViewById(R.id.spinner1);
        TextView title = promptView.findViewById(R.id.textView);
        List<String> linkArray = new ArrayList<>();
        //Show options if available
        if (channel.getStreams() != null) {
            if (channel.getStreams().size() > 1) {
                for (final StreamLink streamLink : channel.getStreams()) {
                    linkArray.add(streamLink.getName());
                }
            } else {
                //Set default link name
                selectedLinkName = "LINK 1";
                //Hide options
                title.setVisibility(View.GONE);
                streamSpinner.setVisibility(View.GONE);
            }
        }
        streamSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, linkArray));
        okButton.setOnClickListener(v1 -> submitReport(issueBox, channel, streamSpinner, actualDialog, v1));
        cancelButton.setOnClickListener(v12 -> dismissAlert(actualDialog, v12));
        actualDialog.show();
        // The options dialog is closed only after the report dialog has been shown.
        dialog.dismiss();
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Create layout for the item
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        return new ChannelViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // With no list set yet, the adapter reports zero rows.
        return (channels != null) ? channels.size() : 0;
    }

    public void setChannels(ArrayList<Channel> channels) {
        // Stores the reference only. No change notification is sent here, so the caller has to
        // refresh the adapter.
        this.channels = channels;
    }

    /**
     * Looks up the row views once per inflated row, so later binds reuse them without searching
     * the view tree again.
     */
    class ChannelViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView title;
        ImageView favouriteIcon;
        LinearLayout root;
        TextView langTag;

        ChannelViewHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(io.vov.vitamio.R.id.image);
            title = itemView.findViewById(io.vov.vitamio.R.id.text);
            favouriteIcon = itemView.findViewById(R.id.channel_favorite);
            langTag = itemView.findViewById(R.id.lang_tag);
            root = itemView.findViewById(R.id.rootLayout);
        }
    }
}
