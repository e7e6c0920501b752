/*
 * A named option whose identity is its key string alone, with an optional default value and an
 * updater that adds a value to a disk cache key digest. Options built with ofKey or ofValue share
 * a no-op updater, so they never change the cache key; of takes a custom updater. update passes
 * the key's bytes, encoded once and then reused, to the updater along with the value.
 */
package options;

import com.bumptech.glide.load.Key;
import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;

public final class Option<T> {

    private static final CacheKeyUpdater<Object> EMPTY_UPDATER =
            new CacheKeyUpdater<Object>() {
                @Override
                public void update(
                        byte[] keyBytes, Object value, MessageDigest messageDigest) {
                    // Do nothing.
                }
            };

    private final String key;

    private final T value;

    private final CacheKeyUpdater<T> updater;

    /**
     * volatile makes the written bytes visible to other threads; two threads racing may both
     * encode, producing equal arrays.
     */
    private volatile byte[] keyBytes;

    private Option(String key, T value, CacheKeyUpdater<T> updater) {
        // A null or empty key and a null updater are rejected here.
        this.key = Preconditions.checkNotEmpty(key);
        this.value = value;
        this.updater = Preconditions.checkNotNull(updater);
    }

    private byte[] getKeyBytes() {
        if (keyBytes == null) {
            keyBytes = key.getBytes(Key.CHARSET);
        }
        return keyBytes;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            // Options with the same key are equal even when their defaults or updaters differ.
            return key.equals(other.key);
        }
        return false;
    }

    public static <T> Option<T> of(String key, T value, CacheKeyUpdater<T> updater) {
        return new Option<T>(key, value, updater);
    }

    private static <T> CacheKeyUpdater<T> emptyUpdater() {
        // The cast holds for any T because the shared updater never reads the value.
        return (CacheKeyUpdater<T>) EMPTY_UPDATER;
    }

    public static <T> Option<T> ofKey(String key) {
        return new Option<T>(key, /*value=*/ null, Option.<T>emptyUpdater());
    }

    public static <T> Option<T> ofValue(String key, T value) {
        return new Option<T>(key, value, Option.<T>emptyUpdater());
    }

    public T getValue() {
        return value;
    }

    public void update(T value, MessageDigest messageDigest) {
        updater.update(getKeyBytes(), value, messageDigest);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{"
                + "key='"
                + key
                + '\''
                + '}';
    }

    /**
     * Updates the given disk cache key with information about the value of the option.
     */
    public interface CacheKeyUpdater<T> {
        /** Updates the messageDigest with the key bytes and the value. */
        void update(byte[] keyBytes, T value, MessageDigest messageDigest);
    }
}
