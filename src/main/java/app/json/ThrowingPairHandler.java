/*
 * Handler for a key and value pair that may throw IOException.
 */
package app.json;

import java.io.IOException;

public interface ThrowingPairHandler<T> {
  void accept(Object key, Object value) throws IOException;
}
