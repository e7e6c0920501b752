/*
 * A cache Key holding option values keyed by Option. get returns the value set for an option, or
 * else that option's own default. set and putAll add entries or overwrite existing ones.
 * updateDiskCacheKey lets each stored option add its value to the digest in map order, and
 * equality and hash code follow the stored entries.
 */
package options;

import com.bumptech.glide.load.Key;
import java.security.MessageDigest;

import androidx.collection.ArrayMap;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

public final class Options implements Key {
    /**
     * Glide's CachedHashCodeArrayMap keeps its hash code cached between changes, which hashCode
     * below relies on.
     */
    private final ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    @Override

    public void updateDiskCacheKey(MessageDigest messageDigest) {
        for (int i = 0; i < values.size(); i++) {
            Option<?> key = values.keyAt(i);
            Object value = values.valueAt(i);
            updateDiskCacheKeyEntry(key, value, messageDigest);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    private static <T> void updateDiskCacheKeyEntry(
            Option<T> key, Object value, MessageDigest messageDigest) {
        key.update((T) value, messageDigest);
    }

    public <T> T get(Option<T> option) {
        // Checking containsKey instead of testing for null lets an explicitly set null override
        // the option's default.
        return values.containsKey(option) ? (T) values.get(option) : option.getValue();
    }

    public void putAll(Options options) {
        values.putAll((androidx.collection.SimpleArrayMap<Option<?>, Object>) options.values);
    }

    public <T> Options set(Option<T> option, T value) {
        values.put(option, value);
        return this;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{"
                + "values="
                + values
                + '}';
    }
}
