package app.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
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
        int before = Api.server().received.size();
        report.findViewById(R.id.btn_ok).performClick();
        assertEquals("Please Enter Issues Message", Api.toast());
        assertTrue(report.isShowing());
        assertEquals(before, Api.server().received.size());

        ((Spinner) report.findViewById(R.id.spinner1)).setSelection(1);
        ((EditText) report.findViewById(R.id.issue)).setText("Frozen picture");
        report.findViewById(R.id.btn_ok).performClick();
        String answer = "Report received for channel 102 (SD): Frozen picture";
        Api.await(() -> answer.equals(Api.toast()));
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
        report.findViewById(R.id.btn_ok).performClick();
        assertEquals("Please Enter Issues Message", Api.toast());
        ((EditText) report.findViewById(R.id.issue)).setText("No sound");
        report.findViewById(R.id.btn_ok).performClick();
        String answer = "Report received for movie 201 (LINK 1): No sound";
        Api.await(() -> answer.equals(Api.toast()));
        assertEquals("201", Api.lastReceived("post_channel_report").get("video_id").getAsString());
    }
}
