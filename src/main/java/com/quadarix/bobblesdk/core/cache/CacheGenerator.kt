/*
 * Builds a hex SHA-1 cache key by feeding values of several types, in call order, into one running
 * digest. Each process overload skips null input and returns the same generator, so calls chain.
 * Cacheable objects feed their own fields back through process(Cacheable). Reading cacheKey
 * finishes the digest, so one generator serves one key, which is how cache() uses it.
 */
package com.quadarix.bobblesdk.core.cache

import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest

class CacheGenerator {

    private val messageDigest : MessageDigest = MessageDigest.getInstance("SHA-1")
    /**
     * Scratch space for one Int or Float. putInt and putFloat write its first four bytes
     * big-endian and the last four stay zero, so each number feeds all eight bytes into the
     * digest.
     */
    private val buffer : ByteBuffer = ByteBuffer.allocate(8)
    /**
     * digest() also resets the digest, so each read ends the current run. The mask drops a byte's
     * sign extension: byte -1 gives i = -1, and both nibbles become 15, giving "FF". SHA-1's 20
     * bytes give 40 characters.
     */
    val cacheKey : String get() {
        val bytes: ByteArray = messageDigest.digest()
        val result = StringBuilder(bytes.size * 2)
        bytes.forEach {
            val i = it.toInt()
            result.append(HEX_CHARS[i shr 4 and 0x0f])
            result.append(HEX_CHARS[i and 0x0f])
        }
        return result.toString()
    }

    companion object {
        private const val HEX_CHARS = "0123456789ABCDEF"
    }

    fun process(cacheable: Cacheable?): CacheGenerator = apply {
        cacheable?.run {
            generateCacheKey(this@CacheGenerator)
        }
    }

    fun processList(cacheList: List<Cacheable>?): CacheGenerator = apply {
        cacheList?.run {
            forEach { process(it) }
        }
    }

    fun processIntegerList(cacheList: List<Int>?): CacheGenerator = apply {
        cacheList?.run {
            forEach { process(it) }
        }
    }

    fun process(string: String?): CacheGenerator = apply {
        string?.run {
            messageDigest.update(this.toByteArray())
        }
    }

    fun process(integer: Int?): CacheGenerator = apply {
        integer?.run {
            // The buffer is cleared after the update so the next put writes at index 0 again;
            // without that, a third Int put would overflow the eight bytes.
            buffer.putInt(this)
            messageDigest.update(buffer.array())
            (buffer as Buffer).clear()
        }
    }

    fun process(float: Float?): CacheGenerator = apply {
        float?.run {
            buffer.putFloat(this)
            messageDigest.update(buffer.array())
            (buffer as Buffer).clear()
        }
    }

    fun process(boolean: Boolean?): CacheGenerator = apply {
        boolean?.run {
            messageDigest.update(
                byteArrayOf(
                    (if (this)
                        1
                    else
                        0).toByte()
                )
            )
        }
    }

    fun process(hashMap: Map<*, *>?): CacheGenerator = apply {
        hashMap?.run {
            val builder = StringBuilder()
            entries.forEach {
                builder.append(it.key)
                builder.append(it.value)
            }
            messageDigest.update(builder.toString().toByteArray())
        }
    }

    fun process(list: List<String>?): CacheGenerator = apply {
        list?.run {
            messageDigest.update(list.toString().toByteArray())
        }
    }
}
