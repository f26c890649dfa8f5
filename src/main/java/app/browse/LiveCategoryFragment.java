/*
 * Loads live-TV categories from a remote endpoint and shows them in a grid, leaving out any the
 * user chose to hide. onCreateView sets up the views and calls fetchCategories when NetworkUtils
 * reports a connection; Volley then calls parseCategories or onCategoriesError. parseCategories
 * fills liveCategories, saves the category names to SharedPreferences and calls setupAdapter,
 * which builds the adapter and applies filterHiddenCountries. onResume applies that filter again,
 * so hidden-country settings changed elsewhere take effect. The retry button repeats the request,
 * and the VPN button offers a chooser of installed apps whose package name contains "vpn".
 */
package app.browse;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.swiftstreamA.R;
import com.melmera.util.Json;

import com.google.gson.Gson;
import toast.ToastUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.channels.LiveTvAdapter;

import models.Category;

import com.android.volley.VolleyError;

import utils.AdLoader;
import utils.DisplayUtils;
import utils.ItemOffsetDecoration;
import utils.NetworkUtils;
import utils.RequestManager;

public class LiveCategoryFragment extends Fragment {
    /**
     * Holds every live category from the last answer. The adapter may get a filtered copy, so this
     * list stays complete for later filtering.
     */
    ArrayList<Category> liveCategories;
    public RecyclerView recyclerView;
    LiveTvAdapter adapter;
    private LinearLayout emptyView,noConnectionView;
    private ProgressBar progressBar;

    private AppCompatButton retryButton,vpnButton;
    private LinearLayout adContainer;

    /**
     * Runs only after parseCategories has filled liveCategories, and builds a new adapter on each
     * successful answer, so a retry replaces the previous one. The empty view is decided after
     * filtering, so an answer whose categories are all hidden still shows it.
     */
    private void setupAdapter() {
        adapter = new LiveTvAdapter(getActivity(), liveCategories, R.layout.row_home_category_item);
        recyclerView.setAdapter(adapter);
        noConnectionView.setVisibility(View.GONE);
        filterHiddenCountries();
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void fetchCategories() {
        // Shared with the response lambda, so parseCategories fills this same list; a new list is
        // made for each request.
        List<String> countries = new ArrayList<>();
        setLoading(true);
        // A POST whose form body comes from getParams, which Volley calls when it sends the
        // request.
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.tvstreams.example/v2/data.php", response
                -> parseCategories(countries, response), this::onCategoriesError) {
            @Override
            protected Map<String, String> getParams() {
                // The Json object is turned into a Gson tree and method_name is added. The whole
                // JSON string then goes through Json.toBase64 into a single form field named data.
                JsonObject jsonObjectBuilder = (JsonObject) new Gson().toJsonTree(new Json());
                jsonObjectBuilder.addProperty("method_name", "get_category");

                Map<String, String> params = new HashMap<>();
                params.put("data", Json.toBase64(jsonObjectBuilder.toString()));
                return params;
            }
        };
        // Add the request to the RequestQueue.
        RequestManager.getInstance(requireActivity()).addToRequestQueue(request);
    }

    /**
     * Finds every launcher activity, keeps those whose package name contains "vpn" in any letter
     * case, and offers them in one chooser.
     */
    private void openVpnApp() {
        try {
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            final List<ResolveInfo> otherApps = new ArrayList<>(requireActivity().getPackageManager().queryIntentActivities(intent, 0));
            final List<Intent> targetedShareIntents = new ArrayList<>();
            for (final ResolveInfo app : otherApps) {
                final String packageName = app.activityInfo.packageName;
                if (packageName.toLowerCase().contains("vpn")) {
                    final Intent targetedShareIntent = requireActivity().getPackageManager().getLaunchIntentForPackage(packageName);
                    targetedShareIntents.add(targetedShareIntent);
                }
            }
            if (targetedShareIntents.size() > 0) {
                // The last intent becomes the chooser's main target and the rest go in
                // EXTRA_INITIAL_INTENTS. With two VPN apps found, one is the target and the other
                // is an extra, so both are listed.
                final Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(targetedShareIntents.size() - 1), "Select VPN");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                startActivity(chooserIntent);
            } else {
                ToastUtil.warning(requireActivity(),"Install any one VPN service provider app",Toast.LENGTH_SHORT,true).show();
            }
        } catch (Exception e) {
            ToastUtil.warning(requireActivity(),"Invalid request, Try again",Toast.LENGTH_SHORT,true).show();
        }
    }


    private void filterHiddenCountries(){

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        // The stored set is copied into a new HashSet. If the key is absent the set is empty, so
        // nothing is filtered out.
        HashSet<String> hiddenCountries = new  HashSet<>(Objects.requireNonNull(sharedPreferences.getStringSet("Hide Countries", new HashSet<>())));


        // Before any data has loaded, or when the answer failed to parse, there is no adapter
        // and nothing to filter.
        if (adapter != null && liveCategories != null && liveCategories.size() > 0) {
            // Filters a copy, so liveCategories keeps the hidden entries and a later call after
            // the hidden set shrinks can show them again.
            List<Category> filteredCategories = new ArrayList<>(liveCategories);
            List<Category> tobeRemoved = new ArrayList<>();

            for (Category category : liveCategories) {
                // A category is hidden only when its name equals a hidden entry exactly. For
                // example, with hidden {"Spain"}, categories Spain and France leave only France in
                // the grid.
                for (String country : hiddenCountries) {
                    if(country.equals(category.getName())){
                        tobeRemoved.add(category);
                    }
                }
            }
            filteredCategories.removeAll(tobeRemoved);
            adapter.setItems(filteredCategories);
        }
    }

    /**
     * Only entries with c_type "live" are kept. They replace what liveCategories held, and their
     * names go into countries.
     */
    private void parseCategories(List<String> countries, String response) {
        // Loading ends before parsing, so the grid becomes visible even if the answer then fails
        // to parse.
        setLoading(false);
        if (response != null) {
            try {
                JSONObject object = new JSONObject(response);
                // A missing array, or a missing key in any entry, throws JSONException. The catch
                // only logs it, so liveCategories keeps what was added so far and setupAdapter is
                // not called.
                JSONArray jsonArray = object.getJSONArray("MELMERA");
                // Cleared first, so a second answer (retry tapped twice) replaces the list.
                liveCategories.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject data = jsonArray.getJSONObject(i);
                    final Category category = new Category();
                    String c_type = data.getString("c_type");
                    if (c_type.equals("live")) {
                        category.setId(data.getString("c_id"));
                        category.setName(data.getString("c_name"));
                        category.setImage(data.getString("c_image"));
                        category.setType(c_type);
                        liveCategories.add(category);
                        String name = data.getString("c_name");
                        countries.add(name);
                    }
                }
                // The names are saved as a Gson JSON array under channel_country. This happens
                // only when at least one live entry came back and the fragment is still attached.
                if (countries.size() > 0 && isAdded()) {
                    SharedPreferences sharedPref = requireActivity().getSharedPreferences("com.melmera", Context.MODE_PRIVATE);
                    sharedPref.edit()
                            .putString("channel_country", new Gson().toJson(countries))
                            .apply();
                }
                // Skipped when the fragment was detached before the answer arrived, because
                // setupAdapter needs the activity.
                if(isAdded()) {
                    setupAdapter();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only shows the empty view; liveCategories and any adapter already set stay as they were.
     */
    private void onCategoriesError(VolleyError error) {
        setLoading(false);
        emptyView.setVisibility(View.VISIBLE);
    }



    private void onRetryClick(View view) {
        fetchCategories();
    }

    private void onVpnClick(View view) {
        openVpnApp();
    }



    /**
     * Loading hides the grid and the empty view behind the progress bar. Ending it shows the grid
     * but leaves the empty view for the caller to set.
     */
    private void setLoading(boolean isLoading) {
        if (isLoading) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categoy_live, container, false);

        liveCategories = new ArrayList<>();
        emptyView = view.findViewById(R.id.lyt_not_found);
        noConnectionView = view.findViewById(R.id.no_connection);
        recyclerView = view.findViewById(R.id.recyclerView);
        retryButton  = view.findViewById(R.id.btn_retry);
        vpnButton = view.findViewById(R.id.btn_vpn);
        progressBar = view.findViewById(R.id.progressBar);
        adContainer = view.findViewById(R.id.adView);

        recyclerView.setHasFixedSize(true);
        // Portrait keeps 3 columns. In any other orientation the count comes from
        // DisplayUtils.calculateColumns with 180.0F.
        int columns = 3;
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            columns = DisplayUtils.calculateColumns(Objects.requireNonNull(getActivity()), 180.0F);
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), columns));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(requireActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        // Without a connection no request is made, and the no-connection view with its retry
        // button is shown instead.
        if (NetworkUtils.isConnected(getActivity())) {
            fetchCategories();
        } else {
            noConnectionView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
        AdLoader.loadBanner(getActivity(),adContainer);

        retryButton.setOnClickListener(this::onRetryClick);
        vpnButton.setOnClickListener(this::onVpnClick);


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the hidden-country filter again on each resume. Before the first answer the
        // adapter is null, so this does nothing.
        filterHiddenCountries();
    }
}
