/*
 * Shows movie categories in a grid. On creation it checks connectivity, then posts a
 * base64-wrapped "get_category" request through the shared Volley queue and parses the reply into
 * Category objects of type "vod". The parsed names are saved as JSON in private preferences.
 * setupList then builds the adapter, and filterHiddenCategories drops any category whose name is
 * in the default preferences' "Hide Categories" set. onResume repeats that filter, the retry
 * button repeats the load, and the VPN button offers a chooser of installed launcher apps. Views
 * must be bound in onCreateView before any load callback runs, because every callback touches
 * them.
 */
package app.browse;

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
import com.melmera.activities.MainActivity;
import com.melmera.util.Json;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.channels.MovieAdapter;

import models.Category;

import toast.ToastUtil;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import com.android.volley.VolleyError;

import utils.AdLoader;
import utils.DisplayUtils;
import utils.ItemOffsetDecoration;
import utils.NetworkUtils;
import utils.RequestManager;

public class MovieCategoryFragment extends Fragment {

    public RecyclerView recyclerView;
    private ProgressBar progressBar;
    private LinearLayout notFoundLayout, noConnectionLayout;

    private AppCompatButton retryButton, vpnButton;

    private LinearLayout adContainer;

    /**
     * Created empty in onCreateView and refilled by each parse. Filtering hands the adapter a
     * copy, so this list keeps hidden categories and can be filtered again later.
     */
    ArrayList<Category> categories;
    /**
     * Null until the first successful parse reaches setupList.
     */
    MovieAdapter adapter;

    public MovieCategoryFragment() {
    }

    /**
     * Builds a fresh adapter on every successful parse, then filters it. The empty check comes
     * after filterHiddenCategories has given the adapter the filtered list.
     */
    private void setupList() {
        adapter = new MovieAdapter(getActivity(), categories, R.layout.row_home_category_item);
        recyclerView.setAdapter(adapter);
        noConnectionLayout.setVisibility(View.GONE);

        filterHiddenCategories();

        if (adapter.getItemCount() == 0) {
            notFoundLayout.setVisibility(View.VISIBLE);
        } else {
            notFoundLayout.setVisibility(View.GONE);
        }
    }

    private void loadCategories() {
        // A fresh list per request, captured by the success lambda and filled only with vod names.
        List<String> movieCategories = new ArrayList<>();
        showLoading(true);
        StringRequest request = new StringRequest(Request.Method.POST, "https://media.example/api/data.php",
                response -> parseCategories(movieCategories, response), this::onLoadError) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when building the POST body. The whole JSON object, a
                // serialized new Json plus method_name, goes base64-encoded in the single form
                // field "data".
                JsonObject jsonObjectBuilder = (JsonObject) new Gson().toJsonTree(new Json());
                jsonObjectBuilder.addProperty("method_name", "get_category");
                Map<String, String> parameters = new HashMap<>();
                parameters.put("data", Json.toBase64(jsonObjectBuilder.toString()));
                return parameters;
            }
        };
        // The request runs asynchronously, so parseCategories or onLoadError runs later on the
        // main thread.
        RequestManager.getInstance(requireActivity()).addToRequestQueue(request);

    }

    private void openVpnChooser() {
        try {
            Intent queryIntent = new Intent(Intent.ACTION_MAIN);
            queryIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Only launcher activities are considered. A package matches when its lowercased name
            // contains "vpn", so "com.x.FastVPN" matches.
            List<ResolveInfo> installedApps = new ArrayList<>(requireActivity().getPackageManager().queryIntentActivities(queryIntent, 0));
            List<Intent> vpnIntents = new ArrayList<>();
            for (ResolveInfo app : installedApps) {
                String packageName = app.activityInfo.packageName;
                if (packageName.toLowerCase().contains("vpn")) {
                    Intent vpnIntent = requireActivity().getPackageManager().getLaunchIntentForPackage(packageName);
                    vpnIntents.add(vpnIntent);
                }
            }
            if (vpnIntents.size() > 0) {
                // The last match becomes the chooser's main target and the rest go in
                // EXTRA_INITIAL_INTENTS. With three matches, the third is the main target and the
                // first two are initial intents; with one match the array is empty.
                Intent chooserIntent = Intent.createChooser(vpnIntents.remove(vpnIntents.size() - 1), "Select VPN");
                startActivity(chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, vpnIntents.toArray(new Parcelable[0])));
            } else {
                ToastUtil.error(requireActivity(), "Install any one VPN service provider app", Toast.LENGTH_SHORT, true).show();
            }
        } catch (Exception e) {
            ToastUtil.error(requireActivity(), "Invalid request, Try again", Toast.LENGTH_SHORT, true).show();
        }
    }

    private void filterHiddenCategories(){
        Set<String> defaults = PreferenceManager.getDefaultSharedPreferences(requireActivity()).getStringSet("Hide Categories", new HashSet<>());
        // The default empty set covers a missing key. Copying keeps the preference-owned set
        // unmodified, which SharedPreferences requires.
        HashSet<String> hiddenCategories = new HashSet<>(Objects.requireNonNull(defaults));
        // Before setupList has run (no answer yet, or one that failed to parse) this returns
        // before touching the adapter, which is still null.
        if (adapter != null && categories != null && categories.size() > 0) {
            List<Category> filteredCategories = new ArrayList<>(categories);
            List<Category> categoriesToRemove = new ArrayList<>();

            for (Category category : categories) {
                for (String hiddenCategoryId : hiddenCategories) {
                    // Entries are compared with the category name, not its id.
                    if (hiddenCategoryId.equals(category.getName())) {
                        categoriesToRemove.add(category);
                    }
                }
            }
            // Removal works on the copy, so categories stays whole and a later onResume can bring
            // back categories that are no longer hidden.
            filteredCategories.removeAll(categoriesToRemove);
            adapter.setItems(filteredCategories);
        }
    }

    /**
     * Loading is hidden first, even when parsing fails. If the top-level array is missing, the old
     * list stays because clearing has not happened yet. A missing field partway through leaves a
     * partial list, and setupList is not called.
     */
    private void parseCategories(List<String> movieCategories, String response) {
        showLoading(false);
        if (response != null) {
            try {
                JSONObject mainJsonObject = new JSONObject(response);
                JSONArray jsonArray = mainJsonObject.getJSONArray("MELMERA");
                // Cleared first, so a second answer (retry tapped twice) replaces the list.
                categories.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    Category category = new Category();
                    String type = object.getString("c_type");
                    // Other c_type values are skipped entirely, so they never reach the list or
                    // the saved names.
                    if (type.equals("vod")) {
                        category.setId(object.getString("c_id"));
                        category.setName(object.getString("c_name"));
                        category.setImage(object.getString("c_image"));
                        category.setType(type);
                        categories.add(category);
                        movieCategories.add(object.getString("c_name"));
                    }
                }

                if (movieCategories.size() > 0) {
                    // The answer can arrive after the fragment is detached, and requireActivity
                    // would then throw.
                    if (isAdded()) {
                        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("com.melmera", Context.MODE_PRIVATE);
                        sharedPreferences.edit().putString("movie_category", new Gson().toJson(movieCategories)).apply();
                    }
                }

                if (isAdded()) {
                    setupList();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * A failed request shows the not-found layout, not the no-connection one.
     */
    private void onLoadError(VolleyError error) {
        showLoading(false);
        notFoundLayout.setVisibility(View.VISIBLE);
    }

    private void onRetryClick(View view) {
        loadCategories();
    }

    private void onVpnClick(View view) {
        openVpnChooser();
    }

    /**
     * Hiding the spinner does not restore notFoundLayout; callers decide whether it becomes
     * visible.
     */
    private void showLoading(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            notFoundLayout.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_categoy_movies, container, false);
        System.out.println("In Movies Fragment");

        categories = new ArrayList<>();
        notFoundLayout = root.findViewById(R.id.lyt_not_found);
        progressBar = root.findViewById(R.id.progressBar);
        recyclerView = root.findViewById(R.id.recyclerView);
        noConnectionLayout = root.findViewById(R.id.no_connection);
        retryButton = root.findViewById(R.id.btn_retry);
        vpnButton = root.findViewById(R.id.btn_vpn);
        adContainer = root.findViewById(R.id.adView);

        recyclerView.setHasFixedSize(true);

        int mNoOfColumns;
        // Portrait always uses 3 columns. Landscape derives the count from the screen width with a
        // 180 target item width.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mNoOfColumns = 3; // portrait
        } else {
            mNoOfColumns = DisplayUtils.calculateColumns(Objects.requireNonNull(getActivity()), 180.0F);
        }
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), mNoOfColumns);
        recyclerView.setLayoutManager(mLayoutManager);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(requireActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        // When offline no request is made. Retry still calls loadCategories without checking
        // connectivity again.
        if (NetworkUtils.isConnected(getActivity())) {
            loadCategories();
        } else {
            noConnectionLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        AdLoader.loadBanner(getActivity(), adContainer);
        retryButton.setOnClickListener(this::onRetryClick);
        vpnButton.setOnClickListener(this::onVpnClick);
        return root;
    }


    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) Objects.requireNonNull(getActivity())).setToolbarTitle("Movies");
        // Reapplies the hidden set after the user returns. Before the first successful load, the
        // guard inside makes this a no-op.
        filterHiddenCategories();
    }

}
