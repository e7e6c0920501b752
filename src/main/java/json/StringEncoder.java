package json;

import java.io.IOException;

import app.json.JsonStreamWriter;
import app.json.ThrowingPairHandler;

/**
 * Stateless singleton. The value must be a String and the target a JsonStreamWriter, or the casts
 * throw ClassCastException.
 */
final class StringEncoder implements ThrowingPairHandler {

    private static final StringEncoder INSTANCE = new StringEncoder();

    private StringEncoder() {

    }

    public static ThrowingPairHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(final Object o, final Object t) throws IOException {

        final JsonStreamWriter jsonObjectStream = (JsonStreamWriter) t;

        // Strings are written through name(), not value().
        jsonObjectStream.name((String) o);

    }
}
