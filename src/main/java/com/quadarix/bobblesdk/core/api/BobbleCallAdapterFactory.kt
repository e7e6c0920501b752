/*
 * Lets Retrofit service methods return Call<Result<T>>, Call<BobbleResult<T>> or
 * Call<OkHttpResponse<T>>. get inspects the declared return type and hands back the matching
 * adapter with T as the body type, or returns null so Retrofit tries its other factories.
 */
package com.quadarix.bobblesdk.core.api

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

class BobbleCallAdapterFactory : CallAdapter.Factory() {
    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        if (Call::class.java != getRawType(returnType)) {
            return null
        }

        // A raw Call has no type argument to inspect, so check throws IllegalStateException.
        check(returnType is ParameterizedType) {
            "return type must be parameterized as Call<Result<Foo>> or Call<Result<out Foo>>"
        }

        // The upper bound resolves a wildcard such as Call<out Result<User>> to Result<User>.
        val callTypeInternal = getParameterUpperBound(0, returnType)
        val rawCallTypeInternal = getRawType(callTypeInternal)

        if (rawCallTypeInternal != Result::class.java && rawCallTypeInternal != OkHttpResponse::class.java && rawCallTypeInternal != BobbleResult::class.java) {
            return null
        }

        check(callTypeInternal is ParameterizedType) {
            "Response must be parameterized as ApiResponse<Foo> or ApiResponse<out Foo>"
        }

        // For Call<BobbleResult<User>> this is User, which becomes the adapter's responseType for
        // the converter.
        val bodyType = getParameterUpperBound(0, callTypeInternal)

        return when (rawCallTypeInternal) {
            Result::class.java -> {
                BobbleCallAdapter<Any>(bodyType)
            }
            BobbleResult::class.java -> {
                BobbleResultCallAdapter<Any>(bodyType)
            }
            OkHttpResponse::class.java -> {
                BobbleOkHttpResponseCallAdapter<Any>(bodyType)
            }
            else -> {
                null
            }
        }
    }

    companion object {
        fun create(): BobbleCallAdapterFactory {
            return BobbleCallAdapterFactory()
        }
    }
}
