/*
 * Robolectric tests of the report dialog, opened through the long-press options of a channel or
 * movie row. An empty message is refused with a toast and sends no request. A filled message is
 * posted to the test server as post_channel_report, and the server's answer text appears as a
 * toast. The spinner picks which of the channel's streams the report names. Rows without streams
 * are reported both from their category screen and after being added to a favourites tab.
 */
package app.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melmera.activities.MainActivity;
import com.melmera.interfaces.LiveTvItemFragment;
import com.melmera.interfaces.MovieItemFragment;
import com.swiftstreamA.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import support.Api;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Test
    public void anEmptyChannelReportIsRefusedAndASentOneReachesTheServerWhoseAnswerShows() {
        LiveTvItemFragment screen = PlayTest.news();
        FavouritesTest.longPress(screen.recyclerView, "City News", R.id.option_report);
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        // Counts the requests the server has received, to show that the refused send adds none.
        int before = Api.server().received.size();
        report.findViewById(R.id.btn_ok).performClick();
        assertEquals("Please Enter Issues Message", Api.toast());
        assertTrue(report.isShowing());
        assertEquals(before, Api.server().received.size());

        ((Spinner) report.findViewById(R.id.spinner1)).setSelection(1);
        ((EditText) report.findViewById(R.id.issue)).setText("Frozen picture");
        // Spinner position 1 is SD, the second City News stream, which is sent as report_link.
        report.findViewById(R.id.btn_ok).performClick();
        // The server's answer repeats the channel id, link and message, and the app shows it as a
        // toast.
        String answer = "Report received for channel 102 (SD): Frozen picture";
        Api.await(() -> answer.equals(Api.toast()));
        // Reads the body of the latest post_channel_report request the server received.
        JsonObject received = Api.lastReceived("post_channel_report");
        assertEquals("102", received.get("channel_id").getAsString());
        assertEquals("SD", received.get("report_link").getAsString());
        assertEquals("Frozen picture", received.get("report").getAsString());
    }

    @Test
    public void aMovieReportNamesTheMovieAndItsOnlyLink() {
        MovieItemFragment screen = PlayTest.action();
        FavouritesTest.longPress(screen.findViewById(R.id.recyclerView), "Fast Road", R.id.option_report);
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        // The empty-message check applies to movies too.
        report.findViewById(R.id.btn_ok).performClick();
        assertEquals("Please Enter Issues Message", Api.toast());
        ((EditText) report.findViewById(R.id.issue)).setText("No sound");
        report.findViewById(R.id.btn_ok).performClick();
        String answer = "Report received for movie 201 (LINK 1): No sound";
        Api.await(() -> answer.equals(Api.toast()));
        // A movie report sends video_id instead of channel_id.
        assertEquals("201", Api.lastReceived("post_channel_report").get("video_id").getAsString());
    }

    /**
     * Opens the report dialog from the row's options and sends the message with the spinner left
     * at its default choice.
     */
    static void report(RecyclerView list, String title, String message) {
        FavouritesTest.longPress(list, title, R.id.option_report);
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) report.findViewById(R.id.issue)).setText(message);
        report.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void aChannelWithoutStreamsIsReportedFromItsScreenAndFromTheFavouritesTab() {
        // mediaType is set first so the favourite added later in this test is stored as a channel.
        data.DataManager.mediaType = "Tv";
        LiveTvItemFragment sports = Api.open(LiveTvItemFragment.class, new Intent().putExtra("Id", "2"));
        Api.await(() -> sports.recyclerView.getChildCount() == 2);
        report(sports.recyclerView, "Sport Two", "No picture");
        // Sport Two has no streams; its report names LINK 1 and channel id 104.
        Api.await(() -> "Report received for channel 104 (LINK 1): No picture".equals(Api.toast()));
        FavouritesTest.longPress(sports.recyclerView, "Sport Two", R.id.option_add_favourite);
        RecyclerView favourites = FavouritesTest.favourites(Api.open(MainActivity.class), false);
        Api.await(() -> favourites.getChildCount() == 1);
        report(favourites, "Sport Two", "Still none");
        // The favourites route checks only the id prefix and the message suffix, leaving the link
        // label unchecked.
        Api.await(() -> Api.toast().startsWith("Report received for channel 104") && Api.toast().endsWith(": Still none"));
    }

    @Test
    public void aMovieWithoutStreamsIsReportedFromItsScreenAndFromTheFavouritesTab() {
        // mediaType is set first so the favourite added later in this test is stored as a movie.
        data.DataManager.mediaType = "Movie";
        MovieItemFragment comedy = Api.open(MovieItemFragment.class, new Intent().putExtra("Id", "5"));
        RecyclerView list = comedy.findViewById(R.id.recyclerView);
        Api.await(() -> list.getChildCount() == 2);
        report(list, "Coming Soon", "Not out yet");
        // Coming Soon is movie 204 and, with no streams, reports LINK 1.
        Api.await(() -> "Report received for movie 204 (LINK 1): Not out yet".equals(Api.toast()));
        FavouritesTest.longPress(list, "Coming Soon", R.id.option_add_favourite);
        RecyclerView favourites = FavouritesTest.favourites(Api.open(MainActivity.class), true);
        Api.await(() -> favourites.getChildCount() == 1);
        report(favourites, "Coming Soon", "Still not out");
        Api.await(() -> Api.toast().startsWith("Report received for movie 204") && Api.toast().endsWith(": Still not out"));
    }
}
