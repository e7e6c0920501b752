package options;

import androidx.annotation.NonNull;

import f4.v_2;

public interface ResourceEncoder<T> extends Encoder<v_2<T>> {

    /**
     * An encoder for v_2 resources that also picks an encode strategy from the options.
     */
    @NonNull
    @SuppressWarnings("ParameterPackage")
    EncodeStrategy getEncodeStrategy(@NonNull Options options);
}
