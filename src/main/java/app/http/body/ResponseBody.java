package app.http.body;

import java.io.Closeable;
import java.util.Objects;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.internal.Util;
import okio.Buffer;
import okio.BufferedSource;

/**
 * Response body read through a BufferedSource; closing the body closes that source.
 */
public abstract class ResponseBody implements Closeable {

    /**
     * Returns a new response body that transmits {@code content}.
     */
    public static ResponseBody create(@Nullable MediaType contentType, long contentLength,
                                      BufferedSource content) {
        // A null source fails here at creation, not on first read.
        Objects.requireNonNull(content, "source == null");
        return new ResponseBody() {
            @Override
            public long contentLength() {
                return contentLength;
            }

            @Override
            public BufferedSource source() {
                return content;
            }
        };
    }

    /**
     * Returns a new response body that transmits {@code content}.
     */
    public static ResponseBody createFromBytes(@Nullable MediaType contentType, byte[] content) {
        Buffer buffer = new Buffer().write(content);
        // The length is taken from the array, so contentLength() always matches the bytes in the
        // buffer.
        return create(contentType, content.length, buffer);
    }

    /**
     * Returns the number of bytes in this body.
     */
    public abstract long contentLength();

    /**
     * Returns the response as a stream of bytes.
     */
    public abstract BufferedSource source();

    @Override
    public void close() {
        // Errors thrown while closing the source are swallowed.
        Util.closeQuietly(source());
    }

}
