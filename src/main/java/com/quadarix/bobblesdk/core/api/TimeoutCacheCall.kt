/*
 * Wraps a Retrofit call so that it runs asynchronously under a fixed timeout and stores each
 * successful body in a file LRU cache. When the network call fails or returns a code outside
 * 200..299, the call answers from that cache instead. The cache key comes from the request's host,
 * its path and selected query parameters. Bodies are stored as JSON produced by Moshi. On a hit,
 * the stored bytes are wrapped in a synthetic 200 response, and parseResponse runs it through the
 * same response converter Retrofit uses. Only enqueue is supported, and state and cancellation
 * forward to the wrapped call.
 */
package com.quadarix.bobblesdk.core.api

import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.cache.cache
import com.quadarix.bobblesdk.core.utils.FileLruCache
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.asResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Timeout
import okio.buffer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

internal class TimeoutCacheCall<T>(
    private val responseConverter: Converter<ResponseBody, Any>,
    private val responseType: Type,
    private val delegateCall: Call<T>,
    private val timeoutMs: Long,
    internal val parametersToCache: List<String>,
    private val fileLruCache: FileLruCache
) : Call<T> {

    /**
     * Set once at construction. clone builds a new instance with the same timeoutMs, so copies get
     * it too.
     */
    init {
        delegateCall.timeout().timeout(timeoutMs, TimeUnit.MILLISECONDS)
    }

    /**
     * A null body is skipped, so a 204 or 205 leaves any older entry in place. Serialization uses
     * the declared response type. If Moshi cannot adapt that type, it throws here, and enqueue
     * turns that into the cache-fallback path.
     */
    private fun cacheResponse(cacheKey: String, response: Response<T>) {
        val rawResponse = response.body() ?: return

        val jsonString = BobbleCoreSDK.moshi.adapter<Any>(responseType).toJson(rawResponse)
        fileLruCache.put(cacheKey, jsonString)
    }

    /**
     * Returns null on a miss. On a hit it builds a 200 response around the stored bytes, labelled
     * application/json and tied to the current request, so parseResponse treats it as an ordinary
     * success.
     */
    private fun getCachedResponse(cacheKey: String, request: Request): okhttp3.Response? {
        val byteArray = fileLruCache.get(cacheKey) ?: return null
        val responseBody = byteArray.toResponseBody("application/json".toMediaType())

        val response = okhttp3.Response.Builder()
            .protocol(Protocol.HTTP_2)
            .request(request)
            .code(200)
            .body(responseBody)
            .message("200 OK Client cached")
            .build()
        return response
    }

    /**
     * Reads the whole body into memory so the result stays readable after the network source
     * closes. The content type and length are carried over.
     */
    fun buffer(body: ResponseBody): ResponseBody {
        val buffer = okio.Buffer()
        body.source().readAll(buffer)
        return buffer.asResponseBody(body.contentType(), body.contentLength())
    }

    @Throws(IOException::class)
    fun parseResponse(rawResponseFinal: okhttp3.Response): Response<T> {
        val rawBody = rawResponseFinal.body ?: throw IllegalStateException()
        val rawResponse = rawResponseFinal.newBuilder()
            // The original body is retained in the resulting object.
            // Replace it with an empty body in the raw response.
            .body(NoContentResponseBody(rawBody.contentType(), rawBody.contentLength()))
            .build()
        val code = rawResponse.code
        if (code < 200 || code >= 300) {
            try {
                // Buffer the entire body to avoid future I/O.
                val bufferedBody = buffer(rawBody)
                return Response.error(bufferedBody, rawResponse);
            } finally {
                rawBody.close()
            }
        }

        if (code == 204 || code == 205) {
            rawBody.close()
            return Response.success(null, rawResponse)
        }

        // The wrapper lets a read failure in the source be told apart from a failure inside the
        // converter.
        val catchingBody = ExceptionCatchingResponseBody(rawBody)
        try {
            @Suppress("UNCHECKED_CAST")
            val body = responseConverter.convert(catchingBody) as T
            return Response.success<T>(body, rawResponse)
        } catch (e: RuntimeException) {
            // If the underlying source threw an exception, propagate that rather than the
            // body converter's exception.
            catchingBody.throwIfCaught()
            throw e
        }
    }

    /**
     * Takes the body's place on the returned raw response. It reports the type and length but
     * refuses to be read, because the content now lives in the converted body.
     */
    class NoContentResponseBody(
        private val contentType: MediaType?,
        private val contentLength: Long
    ) : ResponseBody() {
        override fun contentType() = contentType

        override fun contentLength() = contentLength

        override fun source(): BufferedSource {
            throw IllegalStateException("Cannot read raw response body of a converted body.")
        }
    }

    /**
     * Routes the delegate's source through a buffered wrapper that records any IOException thrown
     * while reading, so it can be rethrown after the converter fails.
     */
    class ExceptionCatchingResponseBody(private val delegate: ResponseBody) : ResponseBody() {
        private val delegateSource: BufferedSource

        /**
         * Stays null until a read fails, and is set before the exception propagates.
         */
        var thrownException: IOException? = null

        init {
            delegateSource = object : ForwardingSource(delegate.source()) {
                override fun read(sink: Buffer, byteCount: Long): Long {
                    try {
                        return super.read(sink, byteCount)
                    } catch (e: IOException) {
                        thrownException = e
                        throw e
                    }

                }
            }.buffer()
        }

        override fun close() {
            delegate.close()
        }

        override fun contentLength(): Long {
            return delegate.contentLength()
        }

        override fun contentType(): MediaType? {
            return delegate.contentType()
        }

        override fun source(): BufferedSource {
            return delegateSource
        }

        fun throwIfCaught() {
            thrownException?.let { throw it }
        }
    }

    /**
     * The clone wraps a clone of the delegate and shares the same converter, key parameters and
     * cache instance.
     */
    override fun clone(): Call<T> {
        return TimeoutCacheCall(
            responseConverter,
            responseType,
            delegateCall.clone(),
            timeoutMs,
            parametersToCache,
            fileLruCache
        )
    }

    /**
     * Only asynchronous use through enqueue is supported, and synchronous callers get this
     * exception.
     */
    override fun execute(): Response<T> = throw UnsupportedOperationException(
        "doesn't support execute"
    )

    private fun getCacheKey(request: Request): String {
        // Unlisted parameters are not part of the key, so requests that differ only there share
        // one entry. A missing parameter contributes null.
        return cache {
            // Host, path and the listed query values are fed in this order. For example, with
            // parametersToCache = [q] on one host, /search?q=a&page=2 and /search?q=a&page=3 give
            // the same key.
            process(request.url.host)
            process(request.url.encodedPath)
            parametersToCache.forEach {
                process(request.url.queryParameter(it))
            }
        }
    }

    // Successful responses are cached; on failure the cached response is served if present.
    override fun enqueue(callback: retrofit2.Callback<T>) {
        delegateCall.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                runCatching {
                    // request() returns the delegate's request, so this key matches the one
                    // onFailure computes for a lookup.
                    val cacheKey = getCacheKey(request())
                    if (response.isSuccessful) {
                        cacheResponse(cacheKey, response)
                    } else {
                        // A non-2xx response is sent to this object's own onFailure, which tries
                        // the cache before anything reaches the caller.
                        onFailure(this@TimeoutCacheCall, HttpException(response))
                    }
                }.exceptionOrNull()?.also {
                    // If building the key or caching throws, the cache fallback runs instead, and
                    // the live response is not passed on even when it succeeded.
                    onFailure(this@TimeoutCacheCall, it)
                    return
                }
                // Unsuccessful responses were already handled through onFailure above, so only
                // successes reach the caller here.
                if (response.isSuccessful) {
                    callback.onResponse(this@TimeoutCacheCall, response)
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                runCatching {
                    val cachedResponse = getCachedResponse(getCacheKey(request()), request())
                    if (cachedResponse != null) {
                        callback.onResponse(this@TimeoutCacheCall, parseResponse(cachedResponse))
                    } else {
                        // On a miss the caller sees the original error, for example the
                        // HttpException for a 500.
                        callback.onFailure(this@TimeoutCacheCall, t)
                    }
                }.exceptionOrNull()?.also {
                    // A failure while reading or parsing the cached entry is reported to the
                    // caller in place of the original error.
                    callback.onFailure(this@TimeoutCacheCall, it)
                }
            }
        })
    }

    /**
     * Execution state, cancellation, the request and the timeout all come from the wrapped call.
     */
    override fun isExecuted(): Boolean {
        return delegateCall.isExecuted
    }

    override fun cancel() {
        delegateCall.cancel()
    }

    override fun isCanceled(): Boolean {
        return delegateCall.isCanceled
    }

    override fun request(): Request {
        return delegateCall.request()
    }

    override fun timeout(): Timeout {
        return delegateCall.timeout()
    }
}
