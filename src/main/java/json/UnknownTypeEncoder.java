/*
 * Fallback object encoder that JsonEncoderBuilder sets as its default. Its accept method always
 * throws an EncodingException naming the value's canonical class name.
 */
package json;

import com.google.firebase.encoders.EncodingException;
import app.json.ThrowingPairConsumer;

final class UnknownTypeEncoder implements ThrowingPairConsumer {

    private static final UnknownTypeEncoder INSTANCE = new UnknownTypeEncoder();

    private UnknownTypeEncoder() {

    }

    public static ThrowingPairConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(final Object value, final Object writer) {
        throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    }
}
