package options;

import com.bumptech.glide.load.EncodeStrategy;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

public interface ResourceEncoder<T> extends Encoder<Resource<T>> {

    /**
     * An encoder for Resource resources that also picks an encode strategy from the options.
     */
    @NonNull
    @SuppressWarnings("ParameterPackage")
    EncodeStrategy getEncodeStrategy(@NonNull Options options);
}
