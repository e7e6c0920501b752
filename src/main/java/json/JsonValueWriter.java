package json;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

import app.json.JsonStreamWriter;
import app.json.KeyValueWriter;
import app.json.ThrowingPairConsumer;
import app.json.ThrowingPairHandler;

/**
 * Writes one value as JSON, looking up the encoder of each class in the builder's maps. Value
 * encoders write a plain value; object encoders write the fields of a JSON object.
 */
final class JsonValueWriter implements JsonStreamWriter, KeyValueWriter {

    private final JsonWriter jsonWriter;
    private final Map<Class<?>, ThrowingPairConsumer<?>> objectEncoders;
    private final Map<Class<?>, ThrowingPairHandler<?>> valueEncoders;
    private final ThrowingPairConsumer<Object> defaultEncoder;

    JsonValueWriter(Writer writer, Map<Class<?>, ThrowingPairConsumer<?>> objectEncoders,
                    Map<Class<?>, ThrowingPairHandler<?>> valueEncoders,
                    ThrowingPairConsumer<Object> defaultEncoder, boolean indentOutput) {
        this.jsonWriter = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.defaultEncoder = defaultEncoder;
        if (indentOutput) {
            jsonWriter.setIndent("  ");
        }
    }

    /** Writes the value; with inline set, an object encoder's fields go into the object already open. */
    JsonValueWriter writeValue(Object value, boolean inline) throws IOException {
        if (value == null) {
            jsonWriter.nullValue();
        } else if (value instanceof Number) {
            jsonWriter.value((Number) value);
        } else if (value.getClass().isArray() || value instanceof Collection) {
            jsonWriter.beginArray();
            if (value instanceof Collection) {
                for (Object item : (Collection<?>) value) {
                    writeValue(item, false);
                }
            } else {
                for (int i = 0; i < java.lang.reflect.Array.getLength(value); i++) {
                    writeValue(java.lang.reflect.Array.get(value, i), false);
                }
            }
            jsonWriter.endArray();
        } else if (value instanceof Map) {
            jsonWriter.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putValue(String.valueOf(entry.getKey()), entry.getValue());
            }
            jsonWriter.endObject();
        } else if (valueEncoders.containsKey(value.getClass())) {
            valueEncoders.get(value.getClass()).accept(value, this);
        } else if (value instanceof Enum) {
            jsonWriter.value(((Enum<?>) value).name());
        } else {
            ThrowingPairConsumer<?> encoder = objectEncoders.get(value.getClass());
            if (!inline) {
                jsonWriter.beginObject();
            }
            (encoder != null ? encoder : defaultEncoder).accept(value, this);
            if (!inline) {
                jsonWriter.endObject();
            }
        }
        return this;
    }

    void flush() throws IOException {
        jsonWriter.flush();
    }

    @Override
    public JsonStreamWriter name(String name) throws IOException {
        jsonWriter.value(name);
        return this;
    }

    @Override
    public JsonStreamWriter value(boolean value) throws IOException {
        jsonWriter.value(value);
        return this;
    }

    @Override
    public KeyValueWriter putBoolean(String name, boolean value) throws IOException {
        jsonWriter.name(name).value(value);
        return this;
    }

    @Override
    public KeyValueWriter putLong(String name, long value) throws IOException {
        jsonWriter.name(name).value(value);
        return this;
    }

    @Override
    public KeyValueWriter putInt(String name, int value) throws IOException {
        jsonWriter.name(name).value(value);
        return this;
    }

    @Override
    public KeyValueWriter putValue(String name, Object value) throws IOException {
        jsonWriter.name(name);
        writeValue(value, false);
        return this;
    }
}
