package com.quadarix.bobblesdk.core.api

/**
 * A discriminated union that encapsulates successful outcome with a value of type [T]
 * or a failure with an arbitrary [Throwable] exception.
 */
class BobbleResult<out T : Any> private constructor(
    val value: Any?
) {

    // discovery
    val isSuccess get() = value !is Failure
    /**
     * Failure is internal, so only this module can build the marker that separates a failed result
     * from a success value.
     */
    val isFailure get() = value is Failure

    /**
     * Returns the encapsulated value if this instance represents [success][isSuccess] or `null`
     * if it is [failure][isFailure].
     */
    fun getOrNull(): T? {
        // success accepts only non-null values, so a null here always means failure.
        return when {
            isFailure -> null
            else -> value as T
        }
    }

    /**
     * Returns the encapsulated value if this instance represents [success][BobbleResult.isSuccess]
     * or throws the encapsulated [Throwable] exception if it is [failure][BobbleResult.isFailure].
     */
    fun getOrThrow(): T {
        return when (value) {
            is Failure -> throw value.exception
            else -> value as T
        }
    }

    /**
     * Performs the given [callback] on the exception if this instance represents [failure][isFailure].
     * Returns the original `BobbleResult` unchanged.
     */
    fun onFailure(callback: (exception: Throwable) -> Unit): BobbleResult<T> {
        if (value is Failure) callback(value.exception)
        return this
    }

    /**
     * Performs the given [callback] on the encapsulated value if this instance represents [success][isSuccess].
     * Returns the original `BobbleResult` unchanged.
     */

    fun onSuccess(callback: (value: T) -> Unit): BobbleResult<T> {
        // Callbacks run synchronously and the same instance is returned, so onSuccess and
        // onFailure can be chained.
        if (isSuccess) callback(value as T)
        return this
    }

    companion object {
        fun <T : Any> success(value: T): BobbleResult<T> =
            BobbleResult(value)

        fun <T : Any> failure(error: Throwable) =
            BobbleResult<T>(BobbleResult.Failure(error))
    }

    /**
     * Returns the result of [map] applied to the encapsulated value if this instance represents
     * [success][BobbleResult.isSuccess] or the result of [default] if it is [failure][isFailure].
     */
    fun <K> mapOrDefault(map: (K: T) -> K, default: () -> K): K {
        // Exceptions thrown by map or default propagate to the caller.
        return when (value) {
            is Failure -> default()
            else -> map(value as T)
        }
    }

    /**
     * Returns the result of [map] applied to the encapsulated value if this instance represents
     * [success][BobbleResult.isSuccess] or throws the encapsulated [Throwable] exception if it is
     * [failure][isFailure].
     */
    fun <K> mapOrThrow(map: (K: T) -> K): K {
        return when (value) {
            is Failure -> throw value.exception
            else -> map(value as T)
        }
    }

    /**
     * Returns a successful `BobbleResult` holding the encapsulated value if this instance represents
     * [success][BobbleResult.isSuccess] or the result of [transform] applied to the encapsulated
     * [Throwable] exception if it is [failure][isFailure].
     */
    fun <R : Any> recover(transform: (exception: Throwable) -> R): BobbleResult<R> {
        // Always returns a success: a failure's exception is replaced by transform's result, and a
        // success value is passed through unchanged.
        return when (value) {
            is Failure -> BobbleResult.success(transform(value.exception))
            else -> BobbleResult.success(value as R)
        }
    }

    /**
     * Returns a successful `BobbleResult` holding the result of [map] applied to the encapsulated value
     * if this instance represents [success][BobbleResult.isSuccess] or a failed one with the same
     * exception if it is [failure][isFailure].
     */
    fun <R : Any> mapToBobbleResult(map: (K: T) -> R): BobbleResult<R> {
        // A failure keeps the same Throwable instance.
        return when (value) {
            is Failure -> BobbleResult.failure(value.exception)
            else -> BobbleResult.success(map(value as T))
        }
    }

    /**
     * This T is a separate type parameter chosen by the caller, not the class's T. The success
     * value is cast to it without a runtime check.
     */
    fun <T> toResult(): Result<T> {
        return when (value) {
            is Failure -> Result.failure(value.exception)
            else -> Result.success(value as T)
        }
    }

    internal class Failure internal constructor(val exception: Throwable)
}

/**
 * Failures pass through unchanged; map runs only on success, and anything it throws propagates.
 */
fun <T, K : Any> Result<T>.mapToBobbleResult(map: (value: T) -> K): BobbleResult<K> {
    val bobbleException = this.exceptionOrNull()
    return if (bobbleException == null) {
        BobbleResult.success(map.invoke(this.getOrThrow()))
    } else {
        BobbleResult.failure(bobbleException)
    }
}
