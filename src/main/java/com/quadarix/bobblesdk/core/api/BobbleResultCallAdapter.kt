/*
 * Adapts Retrofit calls so an endpoint declared to return Call<BobbleResult<T>> gets a
 * BobbleResultCall wrapping the raw Call<T>.
 */
package com.quadarix.bobblesdk.core.api

import retrofit2.Call
import retrofit2.CallAdapter
import java.lang.reflect.Type

class BobbleResultCallAdapter<T : Any>(private val successType: Type) : CallAdapter<T, Call<BobbleResult<T>>>{
    override fun adapt(call: Call<T>): Call<BobbleResult<T>> = BobbleResultCall(call)

    override fun responseType(): Type = successType
}
