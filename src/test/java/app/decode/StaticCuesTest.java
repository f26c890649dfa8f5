/*
 * Checks that StaticCues shows one fixed cue list from time zero on. Times at or after zero get
 * the list and negative times get none. Its single event sits at zero, so only a time before zero
 * still has a next event, and any later time gets -1.
 */
package app.decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.text.Cue;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class StaticCuesTest {

    @Test
    public void cuesShowAtAndAfterZeroAndNoneBefore() {
        List<Cue> cues = Collections.singletonList(new Cue.Builder().setText("hello").build());
        StaticCues subtitle = new StaticCues(cues);
        assertEquals(cues, subtitle.getCues(0));
        assertEquals(cues, subtitle.getCues(5_000_000));
        assertTrue(subtitle.getCues(-1).isEmpty());
    }

    @Test
    public void itHasOneEventAtZeroThatOnlyNegativeTimesStillAwait() {
        StaticCues subtitle = new StaticCues(Collections.emptyList());
        assertEquals(1, subtitle.getEventTimeCount());
        assertEquals(0L, subtitle.getEventTime(0));
        assertEquals(0, subtitle.getNextEventTimeIndex(-1));
        assertEquals(-1, subtitle.getNextEventTimeIndex(0));
        // Index 1 is past the only event and is rejected.
        assertThrows(IllegalArgumentException.class, () -> subtitle.getEventTime(1));
    }
}
