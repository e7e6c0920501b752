package config;

/**
 * Registers a set of encoders on a registry in one call.
 */
public interface EncoderConfigurator {
    void configure(EncoderRegistry<?> registry);
}
