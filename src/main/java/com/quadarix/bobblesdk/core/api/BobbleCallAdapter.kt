/*
 * Wraps each Retrofit call in a BobbleCall so outcomes arrive as Result, while successType tells
 * Retrofit which body type to convert.
 */
package com.quadarix.bobblesdk.core.api

import java.lang.reflect.Type

import retrofit2.Call
import retrofit2.CallAdapter

class BobbleCallAdapter<T : Any>(private val successType: Type) : CallAdapter<T, Call<Result<T>>> {
    override fun adapt(call: Call<T>): Call<Result<T>> {
        return BobbleCall(call)
    }

    override fun responseType(): Type {
        return successType
    }
}
