/*
 * Handles the buffer bookkeeping of an ExoPlayer SubtitleDecoder and leaves parsing to subclasses
 * through decode, hasNewSubtitleData and createSubtitle. A fixed pool of ten input buffers and two
 * output buffers is built up front. The caller takes one input buffer, fills it and queues it
 * back, and each queued buffer gets a sequence number and goes into a time-ordered priority queue.
 * dequeueOutputBuffer drains that queue up to the position set by setPositionUs and returns an
 * output buffer as soon as the subclass reports new data or end of stream. Input buffers return to
 * their pool after use; output buffers return when the consumer releases them.
 */
package app.decode;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

import com.google.android.exoplayer2.decoder.OutputBuffer;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.text.SubtitleDecoder;
import com.google.android.exoplayer2.text.SubtitleDecoderException;
import com.google.android.exoplayer2.text.SubtitleInputBuffer;
import com.google.android.exoplayer2.text.SubtitleOutputBuffer;
import com.google.android.exoplayer2.util.Assertions;

abstract class AbstractDecoder implements SubtitleDecoder {
    private final ArrayDeque<QueuedInputBuffer> availableInputBuffers;
    private final ArrayDeque<SubtitleOutputBuffer> availableOutputBuffers;
    /**
     * The single input buffer handed out and not yet queued; dequeueInputBuffer refuses to hand
     * out a second one while this is set.
     */
    private QueuedInputBuffer dequeuedInputBuffer;
    /**
     * Sequence number for the next queued buffer, used to break ties between equal timestamps;
     * flush resets it to 0.
     */
    private long queuedInputBufferCount;
    private long playbackPositionUs;
    private final PriorityQueue<QueuedInputBuffer> queuedInputBuffers;

    private static final class QueuedInputBuffer extends SubtitleInputBuffer implements Comparable<QueuedInputBuffer> {
        /**
         * Copied from the decoder's counter when the buffer is queued.
         */
        private long queuedInputBufferCount;

        // End-of-stream buffers sort last; others by time, then by queue order.
        @Override
        public int compareTo(QueuedInputBuffer other) {
            if (isEndOfStream() != other.isEndOfStream()) {
                return isEndOfStream() ? 1 : -1;
            }
            // For example, two buffers both at 5000 us that were queued as numbers 3 and 4 give 3
            // - 4 = -1, so the one queued first is polled first. The same variable is reused for
            // the count difference.
            long timeUsDelta = this.timeUs - other.timeUs;
            if (timeUsDelta == 0) {
                timeUsDelta = this.queuedInputBufferCount - other.queuedInputBufferCount;
                if (timeUsDelta == 0) {
                    return 0;
                }
            }
            return timeUsDelta > 0 ? 1 : -1;
        }
    }

    /**
     * An output buffer whose release hands it back to the decoder that made it, through the owner
     * passed in.
     */
    private static final class ReleasableOutputBuffer extends SubtitleOutputBuffer {
        private OutputBuffer.Owner<ReleasableOutputBuffer> owner;

        public ReleasableOutputBuffer(OutputBuffer.Owner<ReleasableOutputBuffer> owner) {
            this.owner = owner;
        }

        @Override
        public final void release() {
            this.owner.releaseOutputBuffer(this);
        }
    }

    /**
     * Called once per due input buffer, in queue order. The buffer is cleared and pooled right
     * after, so its contents must not be relied on once this returns.
     */
    protected abstract void decode(SubtitleInputBuffer inputBuffer);

    /**
     * Called only right after decode, and only when hasNewSubtitleData returned true.
     */
    protected abstract Subtitle createSubtitle();

    protected abstract boolean hasNewSubtitleData();

    @Override
    public void setPositionUs(long positionUs) {
        // dequeueOutputBuffer decodes only buffers whose timeUs is at or before this value.
        this.playbackPositionUs = positionUs;
    }

    public AbstractDecoder() {
        this.availableInputBuffers = new ArrayDeque<>();
        this.availableOutputBuffers = new ArrayDeque<>();
        // Pool sizes are fixed: once all 10 input buffers or both output buffers are out, the
        // matching dequeue method returns null.
        for (int i = 0; i < 10; i++) {
            this.availableInputBuffers.add(new QueuedInputBuffer());
        }
        for (int i = 0; i < 2; i++) {
            // Passes this decoder's releaseOutputBuffer as the owner, so release on the buffer
            // puts it back into availableOutputBuffers.
            this.availableOutputBuffers.add(new ReleasableOutputBuffer(this::releaseOutputBuffer));
        }
        this.queuedInputBuffers = new PriorityQueue<>();
    }

    @Override
    public void flush() {
        // Resets the count and position and returns every queued buffer, and the one handed out,
        // to the pool. Output buffers already given out stay with their holder until released.
        this.queuedInputBufferCount = 0L;
        this.playbackPositionUs = 0L;
        while (!this.queuedInputBuffers.isEmpty()) {
            releaseInputBuffer(Util.castNonNull(this.queuedInputBuffers.poll()));
        }
        QueuedInputBuffer dequeued = this.dequeuedInputBuffer;
        if (dequeued != null) {
            releaseInputBuffer(dequeued);
            this.dequeuedInputBuffer = null;
        }
    }

    @Override
    public SubtitleInputBuffer dequeueInputBuffer() throws SubtitleDecoderException {
        // Throws IllegalStateException if the previous input buffer was not queued first.
        Assertions.checkState(this.dequeuedInputBuffer == null);
        if (this.availableInputBuffers.isEmpty()) {
            // Null means every input buffer is queued, so the caller must wait until output is
            // drained.
            return null;
        }
        QueuedInputBuffer inputBuffer = this.availableInputBuffers.pollFirst();
        this.dequeuedInputBuffer = inputBuffer;
        return inputBuffer;
    }

    @Override
    public SubtitleOutputBuffer dequeueOutputBuffer() throws SubtitleDecoderException {
        // Checked before draining so that the pollFirst calls below always find a free buffer.
        if (this.availableOutputBuffers.isEmpty()) {
            return null;
        }
        // With the position at 2000000 us and buffers queued at 1000000, 1500000 and 3000000, only
        // the first two are taken, and the third waits for a later position.
        while (!this.queuedInputBuffers.isEmpty() && Util.castNonNull(this.queuedInputBuffers.peek()).timeUs <= this.playbackPositionUs) {
            QueuedInputBuffer inputBuffer = Util.castNonNull(this.queuedInputBuffers.poll());
            if (inputBuffer.isEndOfStream()) {
                SubtitleOutputBuffer outputBuffer = Util.castNonNull(this.availableOutputBuffers.pollFirst());
                outputBuffer.addFlag(C.BUFFER_FLAG_END_OF_STREAM);
                releaseInputBuffer(inputBuffer);
                return outputBuffer;
            }
            decode(inputBuffer);
            if (hasNewSubtitleData()) {
                Subtitle subtitle = createSubtitle();
                SubtitleOutputBuffer outputBuffer = Util.castNonNull(this.availableOutputBuffers.pollFirst());
                // The output takes the timestamp of the input buffer that produced the new data.
                outputBuffer.setContent(inputBuffer.timeUs, subtitle, Long.MAX_VALUE);
                releaseInputBuffer(inputBuffer);
                return outputBuffer;
            }
            // A buffer that produced no new data is recycled, and the loop moves on to the next
            // due one.
            releaseInputBuffer(inputBuffer);
        }
        // Reached when nothing queued is due yet, or when every due buffer was decoded without new
        // data.
        return null;
    }

    /**
     * Lets subclasses take a free output buffer directly; it returns null when both are out.
     */
    protected final SubtitleOutputBuffer pollOutputBuffer() {
        return this.availableOutputBuffers.pollFirst();
    }

    protected final long getPositionUs() {
        return this.playbackPositionUs;
    }

    @Override
    public void queueInputBuffer(SubtitleInputBuffer inputBuffer) throws SubtitleDecoderException {
        // Only the exact buffer returned by dequeueInputBuffer may be queued, otherwise
        // IllegalArgumentException is thrown.
        Assertions.checkArgument(inputBuffer == this.dequeuedInputBuffer);
        QueuedInputBuffer bufferToQueue = (QueuedInputBuffer) inputBuffer;
        // Decode-only buffers go straight back to the pool and never reach decode or take a
        // sequence number.
        if (bufferToQueue.isDecodeOnly()) {
            releaseInputBuffer(bufferToQueue);
        } else {
            bufferToQueue.queuedInputBufferCount = this.queuedInputBufferCount;
            this.queuedInputBufferCount++;
            this.queuedInputBuffers.add(bufferToQueue);
        }
        this.dequeuedInputBuffer = null;
    }

    @Override
    public void release() {
    }

    protected void releaseOutputBuffer(SubtitleOutputBuffer outputBuffer) {
        // Cleared before pooling so that a reused buffer carries no earlier subtitle or flags.
        outputBuffer.clear();
        this.availableOutputBuffers.add(outputBuffer);
    }

    private void releaseInputBuffer(QueuedInputBuffer inputBuffer) {
        // Cleared on return, so a buffer taken from the pool starts empty.
        inputBuffer.clear();
        this.availableInputBuffers.add(inputBuffer);
    }
}
