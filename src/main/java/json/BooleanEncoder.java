/*
 * Stateless singleton that writes a Boolean to a JsonStreamWriter; JsonEncoderBuilder registers it
 * for Boolean values.
 */
package json;

import java.io.IOException;

import app.json.JsonStreamWriter;
import app.json.ThrowingPairHandler;

final class BooleanEncoder implements ThrowingPairHandler {

    private static final BooleanEncoder INSTANCE = new BooleanEncoder();

    private BooleanEncoder() {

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

        jsonObjectStream.value((Boolean) value);
    }
}
