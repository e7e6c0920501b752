package com.quadarix.bobblesdk.core.api

import com.quadarix.bobblesdk.core.utils.GeneralUtils

import okhttp3.Request

import okio.Timeout

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Execute requests asynchronously and tell if request is unsuccessful
 * using the custom [Result] type. An object of class [Result] is
 * returned when a server response is received.
 *
 * This call supports adapter of [Result] type returned on success
 */
class BobbleCall<T : Any>(
    private val delegate: Call<T>
) : Call<Result<T>> {
    override fun clone(): Call<Result<T>> {
        return BobbleCall(delegate.clone())
    }

    override fun execute(): Response<Result<T>> {
        // Only asynchronous enqueue is supported; execute always throws.
        throw UnsupportedOperationException("BobbleCall doesn't support execute")
    }

    override fun cancel() {
        delegate.cancel()
    }

    /**
     * Every outcome reaches callback.onResponse inside a successful Retrofit Response, so
     * callback.onFailure is never called and network errors arrive as Result.failure. The wrapper,
     * not the delegate, is passed as the call.
     */
    override fun enqueue(callback: Callback<Result<T>>) {
        delegate.enqueue(
            object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    callback.onResponse(
                        this@BobbleCall,
                        Response.success(GeneralUtils.toResult(response))
                    )
                }

                override fun onFailure(call: Call<T>, t: Throwable) {
                    callback.onResponse(
                        this@BobbleCall,
                        Response.success(Result.failure(t))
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
