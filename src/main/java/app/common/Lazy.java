package app.common;

import javax.inject.Provider;

/**
 * Wraps a {@link Provider} and defers instantiation of the value until it is needed.
 */
public class Lazy<T> implements Provider<T> {
    /**
     * Sentinel distinct from null, so a provider that returns null is still called only once.
     */
    private static final Object UNINITIALIZED = new Object();

    // Volatile is important here for the double-checked locking in get()
    private volatile Object value = UNINITIALIZED;
    private volatile Provider<T> provider;

    public Lazy(Provider<T> provider) {
        this.provider = provider;
    }

    @Override
    @SuppressWarnings("unchecked") // Lazy is type-safe
    public T get() {
        // Uses a double-check locking pattern.

        Object initialized = value;
        // Fast path: once value is set, no lock is taken.
        if (initialized == UNINITIALIZED) {
            synchronized (this) {
                initialized = value;
                if (initialized == UNINITIALIZED) {
                    // If get() throws, value stays UNINITIALIZED and provider is kept, so the next
                    // call retries.
                    initialized = provider.get();
                    value = initialized;

                    // Clearing the provider allows it to be garbage collected.
                    provider = null;
                }
            }
        }
        return (T) initialized;
    }
}
