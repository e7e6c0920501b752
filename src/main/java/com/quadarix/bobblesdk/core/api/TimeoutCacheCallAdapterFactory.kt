/*
 * Retrofit call-adapter factory that wraps Call-returning service methods in TimeoutCacheCall once
 * a timeout has been set. All wrapped calls share one lazily created file LRU cache. Until
 * setTimeout runs, get returns null, so Retrofit falls through to its other adapter factories.
 */
package com.quadarix.bobblesdk.core.api

import com.quadarix.bobblesdk.core.utils.FileLruCache
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class TimeoutCacheCallAdapterFactory(
    internal val parametersToCache: List<String>,
    val maxSize: Long,
    val cachePath: String,
) : CallAdapter.Factory() {

    /**
     * Null means no timeout is configured. It is read each time Retrofit asks for an adapter, and
     * the value in force at that moment is fixed into that adapter.
     */
    private var timeoutInMs: Long? = null

    /**
     * Created on first access, so constructing the factory does not touch cachePath.
     */
    internal val fileLruCache: FileLruCache by lazy { FileLruCache(maxSize, cachePath) }

    override fun get(
        returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit
    ): CallAdapter<*, *>? {

        if (getRawType(returnType) != Call::class.java) {
            return null
        }
        // The single type argument, such as Foo for Call<Foo>, selects both the response converter
        // and the Moshi type used for caching. returnType must therefore be parameterized.
        val parameterUpperBound = getParameterUpperBound(0, returnType as ParameterizedType)
        timeoutInMs?.let { nonNullTimeoutInMs ->
            val responseConverter =
                retrofit.responseBodyConverter<Any>(parameterUpperBound, annotations)
            val delegate =
                retrofit.nextCallAdapter(this, returnType, annotations)
            return object : CallAdapter<Any, Call<Any>> {
                override fun adapt(call: Call<Any>): Call<Any> {
                    return TimeoutCacheCall(
                        responseConverter,
                        parameterUpperBound,
                        call,
                        nonNullTimeoutInMs,
                        parametersToCache,
                        fileLruCache
                    )
                }
                // The reported response type comes from the next adapter Retrofit would have
                // chosen.
                override fun responseType(): Type = delegate.responseType()
            }
        }
        return null


    }

    /**
     * Affects only adapters created after this call. It must run before Retrofit first resolves a
     * service method, or that method stays unwrapped.
     */
    fun setTimeout(timeoutMs: Long) {
        this.timeoutInMs = timeoutMs
    }
}
