/*
 * Feeds typed values into one running SHA-1 digest and renders it as an uppercase hex string for
 * use as a cache key. Every put method skips null, hashes its value's bytes and returns the
 * builder so calls chain. Cacheable objects add their own fields through this same builder. Bytes
 * are hashed in call order, so the same values put in a different order give a different key.
 */
package com.quadarix.bobblesdk.content_core.cache

import java.nio.ByteBuffer
import java.security.MessageDigest

class CacheKeyBuilder {
    private val digest: MessageDigest = MessageDigest.getInstance("SHA-1")
    /**
     * Holds one number at a time. Only bytes 0-3 are ever written, so putInt(1) feeds 00 00 00 01
     * 00 00 00 00 to the digest.
     */
    private val buffer = ByteBuffer.allocate(8)

    /**
     * Completing the digest also resets it and yields 20 bytes, so 40 hex characters. For example,
     * byte 0xAB is -85 as an Int: shifted it gives -6, masked to 10 ('A'), and masked directly it
     * gives 11 ('B').
     */
    fun toHexDigest(): String {
        val bytes = digest.digest()
        val result = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            result.append(HEX_CHARS[(b.toInt() shr 4) and 0xf])
            result.append(HEX_CHARS[b.toInt() and 0xf])
        }
        return result.toString()
    }

    fun putBoolean(value: Boolean?): CacheKeyBuilder {
        if (value != null) {
            digest.update(byteArrayOf(if (value) 1 else 0))
        }
        return this
    }

    fun putFloat(value: Float?): CacheKeyBuilder {
        if (value != null) {
            buffer.putFloat(value)
            digest.update(buffer.array())
            // clear only resets the position, so the next number overwrites bytes 0-3 again.
            buffer.clear()
        }
        return this
    }

    fun putInt(value: Int?): CacheKeyBuilder {
        if (value != null) {
            buffer.putInt(value)
            digest.update(buffer.array())
            buffer.clear()
        }
        return this
    }

    fun putMap(map: Map<*, *>?): CacheKeyBuilder {
        if (map != null) {
            val sb = java.lang.StringBuilder()
            map.forEach { (key, value) ->
                sb.append(key)
                sb.append(value)
            }
            digest.update(sb.toString().toByteArray(Charsets.UTF_8))
        }
        return this
    }

    fun putIntList(list: List<Int>?): CacheKeyBuilder {
        if (list != null) {
            list.forEach { putInt(it) }
        }
        return this
    }

    fun putCacheables(list: List<Cacheable>?): CacheKeyBuilder {
        if (list != null) {
            list.forEach { putCacheable(it) }
        }
        return this
    }

    fun putCacheable(cacheable: Cacheable?): CacheKeyBuilder {
        if (cacheable != null) {
            cacheable.generateCacheKey(this)
        }
        return this
    }

    fun putString(value: String?): CacheKeyBuilder {
        if (value != null) {
            digest.update(value.toByteArray(Charsets.UTF_8))
        }
        return this
    }

    fun putStringList(list: List<String>?): CacheKeyBuilder {
        if (list != null) {
            digest.update(list.toString().toByteArray(Charsets.UTF_8))
        }
        return this
    }

    companion object {
        private const val HEX_CHARS = "0123456789ABCDEF"
    }
}
