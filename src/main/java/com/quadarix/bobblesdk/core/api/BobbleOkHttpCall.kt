/*
 * Wraps a Retrofit call so that both a server response and a transport failure reach the caller's
 * onResponse. Each outcome is packed as an OkHttpResponse of the request and a BobbleResult. Only
 * asynchronous use works, since execute throws. The remaining methods forward to the delegate.
 */
package com.quadarix.bobblesdk.core.api

import okhttp3.Request

import okio.Timeout

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Execute requests asynchronously and sends [OkHttpResponse] in the callback.
 *
 * This call supports adapter of [OkHttpResponse] type returned on success
 */
class BobbleOkHttpCall<T>(
    private val delegate: Call<T>
) : Call<OkHttpResponse<T>> {
    /**
     * Cloning the delegate keeps the copy wrapped, so the new call still reports OkHttpResponse.
     */
    override fun clone(): Call<OkHttpResponse<T>> {
        return BobbleOkHttpCall(delegate.clone())
    }

    override fun execute(): Response<OkHttpResponse<T>> {
        throw UnsupportedOperationException("BobbleCall doesn't support execute")
    }

    override fun cancel() {
        delegate.cancel()
    }

    override fun enqueue(callback: Callback<OkHttpResponse<T>>) {
        return delegate.enqueue(
            object : Callback<T> {
                // Every HTTP response, including error statuses, becomes a successful BobbleResult
                // holding the whole Retrofit Response.
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    callback.onResponse(
                        this@BobbleOkHttpCall,
                        Response.success(
                            OkHttpResponse(
                                call.request(),
                                BobbleResult.success(response)
                            )
                        )
                    )
                }

                // Failures are wrapped in Response.success too, so the caller's onFailure is never
                // invoked from here.
                override fun onFailure(call: Call<T>, t: Throwable) {
                    callback.onResponse(
                        this@BobbleOkHttpCall,
                        Response.success(
                            OkHttpResponse(
                                call.request(),
                                BobbleResult.failure(t)
                            )
                        )
                    )
                }
            }
        )
    }

    override fun isExecuted() = delegate.isExecuted()

    override fun isCanceled() = delegate.isCanceled()

    override fun request(): Request {
        return delegate.request()
    }

    override fun timeout(): Timeout {
        return delegate.timeout()
    }
}
