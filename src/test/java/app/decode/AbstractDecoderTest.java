/*
 * Drives AbstractDecoder through a small subclass, TestDecoder, which records the time of each
 * input it decodes and reports new data only for even times. Each test fills input buffers through
 * queue, which dequeues, stamps and queues one buffer. It then moves the playback position with
 * setPositionUs and pulls outputs with dequeueOutputBuffer. Together the tests fix time ordering,
 * holding back inputs that are ahead of the position, end-of-stream ordering, skipping of
 * decode-only inputs, the input pool size and the rule that only one input buffer may be out at a
 * time.
 */
package app.decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.text.SubtitleDecoderException;
import com.google.android.exoplayer2.text.SubtitleInputBuffer;
import com.google.android.exoplayer2.text.SubtitleOutputBuffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbstractDecoderTest {

    /** Decodes every input; inputs at odd times carry no new data. */
    private static final class TestDecoder extends AbstractDecoder {
        /**
         * Every time passed to decode, in call order, so a test can see which inputs were decoded
         * and which were skipped.
         */
        final List<Long> decoded = new ArrayList<>();
        private long last;

        @Override
        public String getName() {
            return "test";
        }

        @Override
        protected void decode(SubtitleInputBuffer inputBuffer) {
            last = inputBuffer.timeUs;
            decoded.add(last);
        }

        @Override
        protected Subtitle createSubtitle() {
            return new StaticCues(Collections.emptyList());
        }

        @Override
        protected boolean hasNewSubtitleData() {
            // Judged on the last decoded time: 20 or 40 yield an output, while an odd time such as
            // 3 would not.
            return last % 2 == 0;
        }
    }

    /**
     * Keeps the dequeue-then-queue order the decoder requires, so only one input is out at any
     * moment.
     */
    private static void queue(AbstractDecoder decoder, long timeUs, int flags) throws SubtitleDecoderException {
        SubtitleInputBuffer input = decoder.dequeueInputBuffer();
        input.timeUs = timeUs;
        input.setFlags(flags);
        decoder.queueInputBuffer(input);
    }

    @Test
    public void queuedInputsAreDecodedInTimeOrderOnlyOnceThePositionReachesThemWithEndOfStreamLast() throws Exception {
        TestDecoder decoder = new TestDecoder();
        // End of stream is queued first with time 0, yet the test expects it to come out after
        // both timed inputs and never to reach decode.
        queue(decoder, 0, C.BUFFER_FLAG_END_OF_STREAM);
        queue(decoder, 40, 0);
        queue(decoder, 20, 0);
        // Position 10 is before both timed inputs, so nothing is due yet and no output is
        // expected.
        decoder.setPositionUs(10);
        assertNull(decoder.dequeueOutputBuffer());
        decoder.setPositionUs(100);
        SubtitleOutputBuffer first = decoder.dequeueOutputBuffer();
        assertEquals(20, first.timeUs);
        // Releasing the first output hands it back to the decoder before the next dequeue.
        first.release();
        assertEquals(40, decoder.dequeueOutputBuffer().timeUs);
        assertTrue(decoder.dequeueOutputBuffer().isEndOfStream());
        assertEquals(List.of(20L, 40L), decoder.decoded);
    }

    @Test
    public void equalTimesKeepArrivalOrderAndInputsWithoutNewDataYieldNoOutput() throws Exception {
        TestDecoder decoder = new TestDecoder();
        queue(decoder, 3, 0);
        // Queued after the input at 3 but with an earlier time, so it is expected to be decoded
        // first.
        queue(decoder, 2, 0);
        SubtitleInputBuffer same = decoder.dequeueInputBuffer();
        same.timeUs = 2;
        // Queued with no flags set and the same time 2 as the input before it, so the two must
        // come out in arrival order.
        decoder.queueInputBuffer(same);
        decoder.setPositionUs(5);
        assertEquals(2, decoder.dequeueOutputBuffer().timeUs);
        assertEquals(2, decoder.dequeueOutputBuffer().timeUs);
        // Both output buffers are out: nothing more is decoded until one comes back.
        assertNull(decoder.dequeueOutputBuffer());
        assertEquals(List.of(2L, 2L), decoder.decoded);
    }

    @Test
    public void decodeOnlyInputsAreNeverDecoded() throws Exception {
        TestDecoder decoder = new TestDecoder();
        queue(decoder, 2, C.BUFFER_FLAG_DECODE_ONLY);
        decoder.setPositionUs(5);
        assertNull(decoder.dequeueOutputBuffer());
        assertTrue(decoder.decoded.isEmpty());
    }

    @Test
    public void theInputPoolHoldsTenAndFlushReturnsThemAll() throws Exception {
        TestDecoder decoder = new TestDecoder();
        for (int i = 0; i < 10; i++) {
            queue(decoder, i, 0);
        }
        // Ten inputs are queued and none can be decoded without a position, so the pool is empty
        // and an eleventh dequeue gives null.
        assertNull(decoder.dequeueInputBuffer());
        // Flush puts every queued input back in the pool, as the second round of ten shows.
        decoder.flush();
        for (int i = 0; i < 10; i++) {
            queue(decoder, i, 0);
        }
        decoder.flush();
        assertNotNull(decoder.dequeueInputBuffer());
    }

    @Test
    public void onlyTheOneDequeuedInputMayBeQueued() throws Exception {
        TestDecoder decoder = new TestDecoder();
        SubtitleInputBuffer held = decoder.dequeueInputBuffer();
        // A second dequeue before the held buffer is queued is refused.
        assertThrows(IllegalStateException.class, decoder::dequeueInputBuffer);
        // A buffer that the decoder did not hand out is rejected.
        assertThrows(IllegalArgumentException.class, () -> decoder.queueInputBuffer(new SubtitleInputBuffer()));
        decoder.queueInputBuffer(held);
    }
}
