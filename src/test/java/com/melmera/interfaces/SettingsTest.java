/*
 * Tests the settings screen and the password lock in front of it. settings opens SettingActivity
 * and returns its preference fragment. change calls a preference's change listener directly, as a
 * user edit would. unlock picks Settings in the drawer, types a password into the lock dialog and
 * returns the class name of the screen that started, or null when none did. The tests cover the
 * lock from the main drawer and from both category screens, the summaries of the player,
 * notification and lock preferences, the hide lists built from categories seen earlier, and cache
 * clearing.
 */
package com.melmera.interfaces;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.text.format.Formatter;
import android.widget.EditText;

import com.melmera.activities.MainActivity;
import com.melmera.activities.SettingActivity;
import com.swiftstreamA.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.browse.LiveCategoryFragment;
import app.browse.MovieCategoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import support.Api;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static SharedPreferences prefs() {
        // The default shared preferences hold the settings screen's values, so tests read and seed
        // them here.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static SettingFragment settings() {
        // The fragment sits in the activity's content view and is found through the platform
        // fragment manager that android.preference uses.
        return (SettingFragment) Api.open(SettingActivity.class).getFragmentManager().findFragmentById(android.R.id.content);
    }

    static void change(Preference preference, Object value) {
        // Calling the listener skips the framework's own saving, so any stored value checked
        // afterwards was written by the listener itself.
        preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
    }

    /** Picks Settings in the drawer, types the password into the lock and returns what opened. */
    static String unlock(MainActivity activity, String password) {
        Api.drawer(activity, R.id.id_setting);
        AlertDialog lock = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) lock.findViewById(R.id.tx_password)).setText(password);
        lock.findViewById(R.id.btn_ok).performClick();
        android.content.Intent opened = shadowOf(activity).getNextStartedActivity();
        // Null means the lock refused; otherwise the caller compares the returned class name.
        return opened == null ? null : opened.getComponent().getClassName();
    }

    @Test
    public void theLockAsksFor1234UntilAnotherPasswordIsSaved() {
        MainActivity activity = Api.open(MainActivity.class);
        Api.drawer(activity, R.id.id_setting);
        // With the lock off, Settings opens at once with no dialog.
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Turning the lock on through its listener also stores the flag, as the next check shows.
        change(settings().findPreference("lock"), true);
        assertTrue(prefs().getBoolean("lock", false));
        assertNull(unlock(activity, "0000"));
        assertEquals("Password is incorrect", Api.toast());
        // The default password opens Settings while no other password has been saved.
        assertEquals(SettingActivity.class.getName(), unlock(activity, "1234"));
        // commit writes at once, so the next unlock sees the new password and the default stops
        // working.
        prefs().edit().putString("password", "4321").commit();
        assertNull(unlock(activity, "1234"));
        assertEquals(SettingActivity.class.getName(), unlock(activity, "4321"));
    }

    @Test
    public void theDefaultPlayerNotificationsAndLockSummariesFollowTheirValues() {
        SettingFragment settings = settings();
        Preference player = settings.findPreference("Always Ask");
        // Before any choice, the summary shows the default entry.
        assertEquals("Always Ask", player.getSummary());
        change(player, "3");
        // Choosing the value "3" sets the summary to that entry's label and stores the value under
        // the same key.
        assertEquals("MX Player", player.getSummary());
        assertEquals("3", prefs().getString("Always Ask", null));

        SwitchPreference notifications = (SwitchPreference) settings.findPreference("notifi");
        assertEquals("Notifications are on", notifications.getSummary());
        change(notifications, false);
        assertFalse(notifications.isChecked());
        assertEquals("Notifications are off", notifications.getSummary());
        // A new fragment instance shows the same summary, so the summary is rebuilt from the
        // stored value.
        assertEquals("Notifications are off", settings().findPreference("notifi").getSummary());

        CheckBoxPreference lock = (CheckBoxPreference) settings.findPreference("lock");
        assertEquals("Settings are not locked", lock.getSummary());
        change(lock, true);
        assertTrue(lock.isChecked());
        assertEquals("Settings are locked with the password", lock.getSummary());
    }

    @Test
    public void theHideListsOfferTheCategoriesTheAppHasSeen() {
        MainActivity activity = Api.open(MainActivity.class);
        // Both grids must have loaded, since the hide lists offer only categories the app has
        // already shown.
        Api.await(() -> Api.page(activity, LiveCategoryFragment.class).recyclerView.getChildCount() == 3);
        Api.drawer(activity, R.id.id_movie);
        Api.await(() -> Api.page(activity, MovieCategoryFragment.class) != null
                && Api.page(activity, MovieCategoryFragment.class).recyclerView.getChildCount() == 2);
        SettingFragment settings = settings();
        // Live categories fill the labels of the countries list, and movie categories fill the
        // values of the categories list.
        assertArrayEquals(new CharSequence[]{"News", "Sports", "Music"},
                ((MultiSelectListPreference) settings.findPreference("Hide Countries")).getEntries());
        assertArrayEquals(new CharSequence[]{"Action", "Comedy"},
                ((MultiSelectListPreference) settings.findPreference("Hide Categories")).getEntryValues());
    }

    @Test
    public void clearCacheEmptiesTheCacheAndItsSummarySaysSo() throws IOException {
        // A 4096-byte file in a subfolder of the cache directory gives a known size to display.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images/poster.png");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        Preference cache = settings().findPreference("cache");
        // Formatting the expected size with the platform formatter keeps the check independent of
        // unit wording.
        assertEquals("Cache size: " + Formatter.formatShortFileSize(RuntimeEnvironment.getApplication(), 4096),
                cache.getSummary());
        // The click deletes the cache, nested files included, and refreshes the summary to a size
        // of zero.
        cache.getOnPreferenceClickListener().onPreferenceClick(cache);
        assertFalse(cached.exists());
        assertEquals("Cache size: " + Formatter.formatShortFileSize(RuntimeEnvironment.getApplication(), 0),
                cache.getSummary());
    }

    @Test
    public void theCategoryScreensAskForThePasswordToo() {
        // Seeded directly, so both screens start locked.
        prefs().edit().putBoolean("lock", true).commit();
        // Each screen is opened with an Id extra, as the grid tap would supply.
        for (android.app.Activity screen : new android.app.Activity[]{
                Api.open(LiveTvItemFragment.class, new android.content.Intent().putExtra("Id", "1")),
                Api.open(MovieItemFragment.class, new android.content.Intent().putExtra("Id", "4"))}) {
            shadowOf(screen.getMainLooper()).idle();
            ((androidx.appcompat.widget.Toolbar) screen.findViewById(R.id.toolbar)).getMenu()
                    .performIdentifierAction(R.id.setting, 0);
            AlertDialog lock = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) lock.findViewById(R.id.tx_password)).setText("0000");
            // A wrong password shows the toast and starts nothing, and the same dialog takes a
            // second try.
            lock.findViewById(R.id.btn_ok).performClick();
            assertEquals("Password is incorrect", Api.toast());
            assertNull(shadowOf(screen).getNextStartedActivity());
            ((EditText) lock.findViewById(R.id.tx_password)).setText("1234");
            // The default password then opens Settings from that screen.
            lock.findViewById(R.id.btn_ok).performClick();
            assertEquals(SettingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
