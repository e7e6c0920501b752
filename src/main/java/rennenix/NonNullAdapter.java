/*
 * Moshi adapter wrapper that rejects JSON null when reading and a null value when writing, and
 * otherwise passes through to the delegate unchanged.
 */
package rennenix;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import javax.annotation.Nullable;

/**
 * This wraps adapters and throws a {@link JsonDataException} on {@code null} values.
 */
public final class NonNullAdapter<T> extends JsonAdapter<T> {

	private final JsonAdapter<T> delegate;

	public NonNullAdapter(JsonAdapter<T> delegate) {
		this.delegate = delegate;
	}

	@Nullable
	@Override
	public T fromJson(JsonReader reader) throws IOException {
		// peek does not consume the token, so the delegate reads the value from its start; the
		// error message includes the reader's current JSON path.
		if (reader.peek() == JsonReader.Token.NULL) {
			throw new JsonDataException("Unexpected null at " + reader.getPath());
		} else {
			return delegate.fromJson(reader);
		}
	}

	@Override
	public void toJson(JsonWriter writer, @Nullable T value) throws IOException {
		if (value == null) {
			throw new JsonDataException("Unexpected null at " + writer.getPath());
		} else {
			delegate.toJson(writer, value);
		}
	}

	@Override
	public String toString() {
		return delegate + ".nonNull()";
	}
}
