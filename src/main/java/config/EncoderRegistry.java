package config;

import app.json.ThrowingPairConsumer;

/**
 * A registry of per-class encoders; registerEncoder returns the registry itself for chaining.
 */
public interface EncoderRegistry<T extends EncoderRegistry<T>> {
    <U> T registerEncoder(Class<U> type, ThrowingPairConsumer<? super U> encoder);
}
