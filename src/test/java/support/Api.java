package support;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.swiftstreamA.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/**
 * The API server of stubs/api, started once for all tests, with api.url pointed at it; and the
 * wait for the app's requests to come back.
 */
public final class Api {
    private static ApiServer server;

    private Api() {
    }

    public static synchronized ApiServer server() {
        if (server == null) {
            try {
                server = ApiServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("api.url", server.address());
        }
        return server;
    }

    /**
     * Opens a screen as the launcher does, with the server running. Robolectric creates the
     * manifest's providers only on first use, while Android creates them as the app starts:
     * Picasso's is created here.
     */
    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, null);
    }

    /** Opens a screen that a tap started, with the intent of that tap (null: the launcher's). */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return start(screen, intent).get();
    }

    /** Opens a screen as open does, and hands back its controller to pause and resume it. */
    public static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        server();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.swiftstreamA.com.squareup.picasso");
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Picks the entry in the activity's drawer. */
    public static void drawer(Activity activity, int entry) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(entry, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a list that shows the title; fails when none does. */
    public static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.text)).getText().toString().equals(title)) {
                return row;
            }
        }
        throw new AssertionError(title + " not in " + titles(list));
    }

    /** Taps the entry of the popup menu that shows on screen; fails when none shows it. */
    public static void popupItem(String title) {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            for (Object root : (List<?>) views.get(global.getMethod("getInstance").invoke(null))) {
                android.widget.ListView list = find((View) root);
                if (list != null) {
                    for (int i = 0; i < list.getAdapter().getCount(); i++) {
                        if (String.valueOf(list.getAdapter().getItem(i)).equals(title)) {
                            list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
                            shadowOf(Looper.getMainLooper()).idle();
                            return;
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new AssertionError("no popup entry " + title);
    }

    private static android.widget.ListView find(View view) {
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView list = find(((android.view.ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** What the server last received by the method, or null. */
    public static com.google.gson.JsonObject lastReceived(String method) {
        synchronized (server().received) {
            for (int i = server().received.size() - 1; i >= 0; i--) {
                if (server().received.get(i).get("method_name").getAsString().equals(method)) {
                    return server().received.get(i);
                }
            }
        }
        return null;
    }

    /** The text of the latest toast, or null when none showed. */
    public static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** Runs the main looper, with real time passing for the network threads, until the condition holds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The first page of the given type in the tabs screen that MainActivity shows. */
    public static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        Fragment tabs = activity.getSupportFragmentManager().findFragmentById(R.id.Container);
        for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        return null;
    }

    /** The titles that a list of grid items shows. */
    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        return titles;
    }
}
