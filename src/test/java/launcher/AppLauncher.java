package launcher;

import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;
import com.melmera.activities.MainActivity;
import com.swiftstreamA.R;

import java.util.ArrayList;
import java.util.List;

import app.browse.LiveCategoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Api;

/**
 * The start: opens the app as a user would, on Robolectric as its host, against the API server of
 * stubs/api, and prints what the home screen shows. Not a test: surefire runs it only when named
 * (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void openTheApp() {
        MainActivity activity = Api.open(MainActivity.class);
        System.out.println("App started against " + System.getProperty("api.url"));
        Api.await(() -> Api.page(activity, LiveCategoryFragment.class).recyclerView.getChildCount() > 0);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < drawer.size(); i++) {
            entries.add(drawer.getItem(i).getTitle().toString());
        }
        System.out.println("Toolbar: " + toolbar.getTitle());
        System.out.println("Drawer: " + String.join(" | ", entries));
        System.out.println("Live TV categories: "
                + String.join(" | ", Api.titles(Api.page(activity, LiveCategoryFragment.class).recyclerView)));
    }
}
