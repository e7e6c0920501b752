/*
 * Declares one method that returns an object's cache key as a string.
 */
package cache;

public interface CacheKeyed {
    String getCacheKey();
}
