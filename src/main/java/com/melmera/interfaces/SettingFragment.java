/*
 * Builds the settings screen from pref_general and wires each preference it finds by key. onCreate
 * fills the hide-lists, drops one of them when DisplayUtils.contentMode is 1 or 2, and sets
 * summaries for the cache, player, lock and notification entries. The lock and notification
 * handlers flip their own checked state and return false. updateNotificationSummary also passes
 * the value to OneSignal, so that switch changes the push subscription as well as its text.
 */
package com.melmera.interfaces;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;

import com.onesignal.OneSignal;
import com.swiftstreamA.R;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.reflect.TypeToken;

import utils.DisplayUtils;

/**
 * Settings screen. The hide-lists are filled from JSON saved under the "com.melmera"
 * preferences, and several switches apply their changes by hand.
 */
public class SettingFragment extends PreferenceFragment {
    /**
     * Parent of both hide-lists; taking a list off it hides that list in content modes 1 and 2.
     */
    PreferenceScreen screen;
    ListPreference playerPreference;
    CheckBoxPreference lockPreference;
    MultiSelectListPreference countriesPreference;
    MultiSelectListPreference categoriesPreference;
    SwitchPreference notificationPreference;
    Preference cachePreference;
    /**
     * Rebuilt on every onCreate from the saved JSON, and filled only for the lists kept on screen.
     */
    List<String> countries;
    List<String> categories;

    String channelCountryJson;
    String movieCategoryJson;

    /**
     * Shared by both toggle handlers; it holds the state from before the latest lock or
     * notification click.
     */
    boolean checkedState;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_general);

        screen = (PreferenceScreen) getPreferenceManager().findPreference("Settings Screen");

        notificationPreference = (SwitchPreference) getPreferenceManager().findPreference("notifi");
        playerPreference = (ListPreference) getPreferenceManager().findPreference(
                "Always Ask");
        lockPreference = (CheckBoxPreference) getPreferenceManager().findPreference(
                "lock");
        countriesPreference = (MultiSelectListPreference) getPreferenceManager().findPreference(
                "Hide Countries");
        this.categoriesPreference = (MultiSelectListPreference) getPreferenceManager().findPreference("Hide Categories");

        cachePreference = getPreferenceManager().findPreference("cache");
        if (cachePreference != null) {
            cachePreference.setSummary(DisplayUtils.getCacheSize(getActivity()));
            cachePreference.setOnPreferenceClickListener(this::onCacheClick);
        }
        if (screen != null && countriesPreference != null && categoriesPreference != null) {
            // Case 1 keeps only the countries list and case 2 only the categories list; any other
            // mode falls to default and fills both. The default label is written first, but Java
            // still picks case 1 or 2 when the value matches.
            switch (DisplayUtils.contentMode) {
                default:
                    countries = new ArrayList<>();
                    // An empty default means nothing is hidden until the user picks entries.
                    countriesPreference.setDefaultValue(countries.toArray(new CharSequence[0]));
                    channelCountryJson = getActivity().getSharedPreferences("com.melmera",
                            Context.MODE_PRIVATE).getString("channel_country", null);
                    if (channelCountryJson != null) {
                        // The saved JSON must be a list of strings, and the TypeToken gives
                        // fromJson the generic List<String> type. With nothing saved, the list
                        // stays empty and the dialog offers no entries.
                        countries.addAll(new Gson().fromJson(channelCountryJson,
                                new TypeToken<List<String>>() {
                                }.getType()));
                    }
                    // Entries and values are the same strings, so the stored selection holds the
                    // names themselves.
                    countriesPreference.setEntries(countries.toArray(new CharSequence[0]));
                    countriesPreference.setEntryValues(countries.toArray(new CharSequence[0]));
                    categories = new ArrayList<>();
                    categoriesPreference.setDefaultValue(categories.toArray(new CharSequence[0]));
                    movieCategoryJson = getActivity().getSharedPreferences("com.melmera",
                            Context.MODE_PRIVATE).getString("movie_category", null);
                    if (movieCategoryJson != null) {
                        categories.addAll(new Gson().fromJson(movieCategoryJson,
                                new TypeToken<List<String>>() {
                                }.getType()));
                    }
                    categoriesPreference.setEntries(categories.toArray(new CharSequence[0]));
                    categoriesPreference.setEntryValues(categories.toArray(new CharSequence[0]));
                    break;
                case 2:
                    screen.removePreference(countriesPreference);
                    categories = new ArrayList<>();
                    categoriesPreference.setDefaultValue(categories.toArray(new CharSequence[0]));
                    movieCategoryJson = getActivity().getSharedPreferences("com.melmera",
                            Context.MODE_PRIVATE).getString("movie_category", null);
                    if (movieCategoryJson != null) {
                        categories.addAll(new Gson().fromJson(movieCategoryJson,
                                new TypeToken<List<String>>() {
                                }.getType()));
                    }
                    categoriesPreference.setEntries(categories.toArray(new CharSequence[0]));
                    categoriesPreference.setEntryValues(categories.toArray(new CharSequence[0]));
                    break;
                case 1:
                    screen.removePreference(categoriesPreference);
                    countries = new ArrayList<>();
                    countriesPreference.setDefaultValue(countries.toArray(new CharSequence[0]));
                    channelCountryJson = getActivity().getSharedPreferences("com.melmera",
                            Context.MODE_PRIVATE).getString("channel_country", null);
                    if (channelCountryJson != null) {
                        countries.addAll(new Gson().fromJson(channelCountryJson,
                                new TypeToken<List<String>>() {
                                }.getType()));
                    }
                    countriesPreference.setEntries(countries.toArray(new CharSequence[0]));
                    countriesPreference.setEntryValues(countries.toArray(new CharSequence[0]));
                    break;
            }
        }

        if (playerPreference != null) {
            final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
            final String playerName = sharedPref.getString("Always Ask", "-1");
            // findIndexOfValue returns -1 when the stored value matches no entry value, and
            // getPlayerName shows that as Always Ask.
            int selectedPosition = playerPreference.findIndexOfValue(playerName);
            String entry = getPlayerName(selectedPosition);
            playerPreference.setSummary(entry);
            playerPreference.setOnPreferenceChangeListener(this::onPlayerChanged);
        }

        lockPreference.setOnPreferenceChangeListener(this::onLockChanged);
        notificationPreference.setOnPreferenceChangeListener(this::onNotificationChanged);

        // Runs on every creation, so the stored notification setting is passed to OneSignal.setSubscription each
        // time the screen opens. The defaults match the rest of the app: notifications on, lock
        // off.
        updateNotificationSummary(PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("notifi", true));
        updateLockSummary(PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("lock", false));

    }

    /**
     * Maps a position in the player list preference to the name at the same position in
     * R.array.player_names, so both arrays must list players in the same order; for example, index
     * 2 shows the third name.
     */
    private String getPlayerName(int index) {
        if (index == -1) {
            return "Always Ask";
        }
        final String[] playerList = getResources().getStringArray(R.array.player_names);
        if (playerList.length > 0) {
            return playerList[index];
        } else {
            return "Always Ask";
        }
    }

    /**
     * Clears the cache, then reads the size again so the summary shows what is left.
     */
    private boolean onCacheClick(Preference preference) {
        DisplayUtils.clearCache(getActivity());
        cachePreference.setSummary(DisplayUtils.getCacheSize(getActivity()));
        return false;
    }

    /**
     * Saves the value itself with setValue and returns false so the framework does not store it a
     * second time; the summary then shows the chosen player's name.
     */
    private boolean onPlayerChanged(Preference preference, Object newValue) {
        final ListPreference listPreference = (ListPreference) preference;
        final String stringValue = String.valueOf(newValue);
        listPreference.setValue(stringValue);
        int selectedPlayer = playerPreference.findIndexOfValue(stringValue);
        preference.setSummary(getPlayerName(selectedPlayer));
        return false;
    }

    /**
     * Applies the click by hand: the box is set to the opposite of its current state, and false is
     * returned so the framework does not also apply the new value. For example, an unchecked box
     * that is clicked gives checkedState false, the box becomes checked and the summary shows
     * key_lock.
     */
    private boolean onLockChanged(Preference preference, Object o) {
        final CheckBoxPreference cheackboxPreference = (CheckBoxPreference) preference;
        checkedState = cheackboxPreference.isChecked();
        cheackboxPreference.setChecked(!checkedState);
        updateLockSummary(!checkedState);
        return false;
    }

    /**
     * Same manual toggle as onLockChanged; the new state also goes to OneSignal through
     * updateNotificationSummary.
     */
    private boolean onNotificationChanged(Preference preference, Object o) {
        final SwitchPreference switchPreference = (SwitchPreference) preference;
        checkedState = switchPreference.isChecked();
        switchPreference.setChecked(!checkedState);
        updateNotificationSummary(!checkedState);
        return false;
    }

    /**
     * The summary follows the value passed in, which the handlers compute before the box is
     * redrawn.
     */
    private void updateLockSummary(boolean isLocked) {
        lockPreference.setSummary(isLocked ? getActivity().getResources().getString(
                R.string.key_lock) : getActivity().getResources().getString(R.string.key_unlock));
    }

    /**
     * Each call also sets the OneSignal subscription, including the call from onCreate every time
     * the screen opens.
     */
    private void updateNotificationSummary(boolean isOn) {
        OneSignal.setSubscription(isOn);
        notificationPreference.setSummary(isOn ? getActivity().getResources().getString(
                R.string.key_on) : getActivity().getResources().getString(R.string.key_off));
    }
}
