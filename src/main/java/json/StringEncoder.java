/*
 * Stateless singleton that passes a String to JsonStreamWriter.name; JsonEncoderBuilder registers
 * it for String values.
 */
package json;

import java.io.IOException;

import app.json.JsonStreamWriter;
import app.json.ThrowingPairHandler;

final class StringEncoder implements ThrowingPairHandler {

    private static final StringEncoder INSTANCE = new StringEncoder();

    private StringEncoder() {

    }

    public static ThrowingPairHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Both arguments are cast without checks, so any other types throw ClassCastException.
     */
    @Override
    public void accept(final Object value, final Object writer) throws IOException {

        final JsonStreamWriter jsonObjectStream = (JsonStreamWriter) writer;

        jsonObjectStream.name((String) value);

    }
}
