/*
 * Returns compiled regex patterns, compiling each string once and keeping at most capacity of
 * them, dropping the least recently used.
 */
package app.regex;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class PatternCache {
    private LruCache2<String, Pattern> cache;

    public PatternCache(int capacity) {
        cache = new LruCache2<>(capacity);
    }

    /**
     * An invalid regex throws from Pattern.compile before anything is cached. The lookup and the
     * put are separate locked calls, so concurrent misses may each compile the same regex.
     */
    public Pattern getOrCompile(String regex) {
        Pattern pattern = cache.get(regex);
        if (pattern == null) {
            pattern = Pattern.compile(regex);
            cache.put(regex, pattern);
        }
        return pattern;
    }

    private static class LruCache2<K, V> {
        private int capacity;
        private LinkedHashMap<K, V> map;

        public LruCache2(int capacity) {
            this.capacity = capacity;
            // Access order makes get count as use; the initial size, 134 for capacity 100, holds
            // capacity entries under the 0.75 load factor.
            this.map = new LinkedHashMap<K, V>(capacity * 4 / 3 + 1, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                    return this.size() > LruCache2.this.capacity;
                }
            };
        }

        public synchronized void put(K key, V value) {
            this.map.put(key, value);
        }

        /**
         * Reads are locked too, because a get reorders entries in an access-ordered map.
         */
        public synchronized V get(K key) {
            return this.map.get(key);
        }
    }
}
