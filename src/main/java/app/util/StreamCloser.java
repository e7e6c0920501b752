package app.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes a stream or writer, ignoring null and a failing close.
 */
public final class StreamCloser {

    private StreamCloser() {
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            DebugLog.logException("StreamCloser", e);
        }
    }
}
