/*
 * Collects per-class JSON encoders and builds a DataEncoder that writes values through
 * JsonValueWriter. Object encoders and value encoders live in separate maps, and registering a
 * class in one map removes it from the other, so each class has at most one encoder. String,
 * Boolean and Date start out as value encoders. The default object encoder is UnknownTypeEncoder,
 * which throws.
 */
package json;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import config.EncoderConfigurator;
import config.EncoderRegistry;

import com.google.firebase.encoders.DataEncoder;
import app.json.JsonStreamWriter;
import app.json.ThrowingPairConsumer;
import app.json.ThrowingPairHandler;

public final class JsonEncoderBuilder implements EncoderRegistry<JsonEncoderBuilder> {

    private static final ThrowingPairConsumer<Object> OBJECT_ENCODER = UnknownTypeEncoder.getInstance();
    private static final ThrowingPairHandler<String> STRING_ENCODER = StringEncoder.getInstance();
    private static final ThrowingPairHandler<Boolean> BOOLEAN_ENCODER = BooleanEncoder.getInstance();
    private static final DateEncoder DATE_ENCODER = new DateEncoder();

    private final Map<Class<?>, ThrowingPairConsumer<?>> objectEncoders = new HashMap<>();
    private final Map<Class<?>, ThrowingPairHandler<?>> valueEncoders = new HashMap<>();
    private ThrowingPairConsumer<Object> defaultEncoder = OBJECT_ENCODER;
    private boolean indentOutput = false;

    {
        // Runs for every new builder, so a later registerEncoder call for one of these classes
        // replaces the built-in entry.
        registerValueEncoder(String.class, STRING_ENCODER);
        registerValueEncoder(Boolean.class, BOOLEAN_ENCODER);
        registerValueEncoder(Date.class, DATE_ENCODER);
    }

    @Override
    public <T> JsonEncoderBuilder registerEncoder(final Class<T> tClass, final ThrowingPairConsumer<? super T> encoder) {
        objectEncoders.put(tClass, encoder);
        valueEncoders.remove(tClass);
        return this;
    }

    public <T> JsonEncoderBuilder registerValueEncoder(final Class<T> tClass, final ThrowingPairHandler<? super T> encoder) {
        valueEncoders.put(tClass, encoder);
        objectEncoders.remove(tClass);
        return this;
    }

    public JsonEncoderBuilder configure(final EncoderConfigurator configurator) {
        configurator.configure(this);
        return this;
    }

    public JsonEncoderBuilder setIndentOutput(final boolean indentOutput) {
        this.indentOutput = indentOutput;
        return this;
    }

    /**
     * The returned encoder reads the maps, the default encoder and the indent flag on every call,
     * so registrations made after build() affect later encodes.
     */
    public DataEncoder build() {
        return new DataEncoder() {

            @Override
            public void encode(final Object value, final Writer writer) throws IOException {
                final JsonValueWriter jsonEncoder =
                    new JsonValueWriter(
                        writer,
                        objectEncoders,
                        valueEncoders,
                        defaultEncoder,
                        indentOutput);
                jsonEncoder.writeValue(value,false);
                // Flushed after each value; the caller's Writer is left open.
                jsonEncoder.flush();
            }

            @Override
            public String encode(final Object value) {
                final StringWriter stringWriter = new StringWriter();
                try {
                    encode(value, stringWriter);
                } catch (final IOException ignored) {

                }
                return stringWriter.toString();
            }
        };
    }

    private static final class DateEncoder implements ThrowingPairHandler {

        /**
         * The pattern includes milliseconds and a literal Z, and the static block sets the zone to
         * UTC so the Z is accurate.
         */
        private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

        static {
            DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public void accept(final Object value, final Object writer) throws IOException {
            writeDate((Date) value, (JsonStreamWriter) writer);
        }

        public void writeDate(final Date date, final JsonStreamWriter writer) throws IOException {
            writer.name(DATE_FORMAT.format(date));
        }
    }
}
