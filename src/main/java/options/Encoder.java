/*
 * Writes data to a file using the given options and returns whether writing succeeded.
 */
package options;

import androidx.annotation.NonNull;

import java.io.File;

public interface Encoder<T> {
    boolean encode(@NonNull T data, @NonNull File file, @NonNull Options options);
}
