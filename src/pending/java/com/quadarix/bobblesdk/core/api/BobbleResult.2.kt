package com.quadarix.bobblesdk.core.api

/**
 * Failures pass through unchanged; map runs only on success, and anything it throws propagates.
 */
fun <T, K> Result<T>.mapToBobbleResult(map: (value: T) -> K): BobbleResult<K> {
    val bobbleException = this.exceptionOrNull()
    return if (bobbleException == null) {
        BobbleResult.success(map.invoke(this.getOrThrow()))
    } else {
        BobbleResult.failure(bobbleException)
    }
}
