/*
 * Decodes a source into a Resource of another type at a target width and height; handles reports
 * whether a given source can be decoded under the given options.
 */
package options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public interface ResourceDecoder<T, Z> {
    boolean handles(@NonNull  T source, @NonNull  Options options) throws IOException;

    @Nullable
    @SuppressWarnings("ParameterPackage")
    Resource<Z> decode(
            @NonNull  T source,
            int width,
            int height,
            @NonNull  Options options)
            throws IOException;
}
