/*
 * Writes a JSON field name and a boolean value, returning a writer for chaining.
 */
package app.json;

import java.io.IOException;

public interface JsonStreamWriter {
  JsonStreamWriter name(String name) throws IOException;

  JsonStreamWriter value(boolean value) throws IOException;
}
