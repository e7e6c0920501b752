/*
 * Declares named writes of boolean, long, int and arbitrary object values; each returns a
 * KeyValueWriter and may throw IOException.
 */
package app.json;

import java.io.IOException;

public interface KeyValueWriter {
  KeyValueWriter putBoolean(String name, boolean value) throws IOException;

  KeyValueWriter putLong(String name, long value) throws IOException;

  KeyValueWriter putInt(String name, int value) throws IOException;

  KeyValueWriter putValue(String name, Object value) throws IOException;
}
