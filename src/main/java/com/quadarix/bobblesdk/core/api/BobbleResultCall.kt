package com.quadarix.bobblesdk.core.api

import com.quadarix.bobblesdk.core.utils.GeneralUtils

import okhttp3.Request

import okio.Timeout

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Execute requests asynchronously and tell if request is unsuccessful
 * using the custom [BobbleResult] type. An object of class [BobbleResult] is
 * returned when a server response is received.
 *
 * This call supports adapter of [BobbleResult] type returned on success
 */
class BobbleResultCall<T : Any>(
    private val delegate: Call<T>
) : Call<BobbleResult<T>> {
    override fun clone(): Call<BobbleResult<T>> {
        return BobbleResultCall(delegate.clone())
    }

    override fun execute(): Response<BobbleResult<T>> {
        // Only asynchronous enqueue is supported; execute always throws.
        throw UnsupportedOperationException("BobbleCall doesn't support execute")
    }

    override fun cancel() {
        delegate.cancel()
    }

    override fun isExecuted() = delegate.isExecuted()

    override fun isCanceled() = delegate.isCanceled()

    override fun request(): Request {
        return delegate.request()
    }

    override fun timeout(): Timeout {
        return delegate.timeout()
    }

    /**
     * Both outcomes go through callback.onResponse inside a successful Retrofit Response. Any
     * received HTTP response goes through GeneralUtils.toBobbleResult, and transport errors become
     * BobbleResult.failure, so callback.onFailure is never called.
     */
    override fun enqueue(callback: Callback<BobbleResult<T>>) {
        delegate.enqueue(
            object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    callback.onResponse(
                        this@BobbleResultCall,
                        Response.success(GeneralUtils.toBobbleResult(response))
                    )
                }

                override fun onFailure(call: Call<T>, t: Throwable) {
                    callback.onResponse(
                        this@BobbleResultCall,
                        Response.success(BobbleResult.failure(t))
                    )
                }
            }
        )
    }
}
