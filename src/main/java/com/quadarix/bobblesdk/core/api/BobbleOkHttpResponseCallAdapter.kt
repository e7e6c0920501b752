package com.quadarix.bobblesdk.core.api

import java.lang.reflect.Type

import retrofit2.Call
import retrofit2.CallAdapter

/**
 * Wraps each call in a BobbleOkHttpCall; successType is the body type Retrofit's converter parses
 * before it is packed into OkHttpResponse.
 */
class BobbleOkHttpResponseCallAdapter<T>(private val successType: Type) :
    CallAdapter<T, Call<OkHttpResponse<T>>> {
    override fun adapt(call: Call<T>): Call<OkHttpResponse<T>> {
        return BobbleOkHttpCall(call)
    }

    override fun responseType(): Type {
        return successType
    }
}
