/*
 * Callback taking a key and a value that may throw IOException.
 */
package app.json;

import java.io.IOException;

public interface ThrowingPairConsumer<T> {
  void accept(Object key, Object value) throws IOException;
}
