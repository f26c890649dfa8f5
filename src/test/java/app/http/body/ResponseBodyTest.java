/*
 * Covers ResponseBody's two factories. createFromBytes reports the array's length and reads back
 * the same bytes. create wraps a given source, which close then closes; it rejects a null source
 * at once and does not pass on an IOException thrown while closing.
 */
package app.http.body;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

import org.junit.Test;

public class ResponseBodyTest {

    @Test
    public void bodyFromBytesReportsItsLengthReadsBackItsBytesAndClosesItsSource() throws IOException {
        byte[] bytes = {1, 2, 3, 4, 5};
        ResponseBody body = ResponseBody.createFromBytes(null, bytes);
        assertEquals(5, body.contentLength());
        assertArrayEquals(bytes, body.source().readByteArray());
        // A one-element array lets the anonymous source record the close from inside its callback.
        boolean[] closed = {false};
        BufferedSource source = Okio.buffer(new ForwardingSource(new Buffer()) {
            @Override
            public void close() {
                closed[0] = true;
            }
        });
        ResponseBody.create(null, 0, source).close();
        assertTrue(closed[0]);
    }

    @Test
    public void aNullSourceFailsAtCreationAndErrorsOnCloseAreSwallowed() {
        assertThrows(NullPointerException.class, () -> ResponseBody.create(null, 0, null));
        BufferedSource failing = Okio.buffer(new ForwardingSource(new Buffer()) {
            @Override
            public void close() throws IOException {
                throw new IOException("close failed");
            }
        });
        // The test passes only if close keeps the IOException from the source to itself.
        ResponseBody.create(null, 0, failing).close();
    }
}
