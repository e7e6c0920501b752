package com.quadarix.bobblesdk.core.utils

/**
 * Models a value that may or may not be present.*/
sealed class Optional<out T> {
    /**
     * A present value.*/
    class Value<T>(val element: T) : Optional<T>()

    /**
     * The absence of a value.*/
    object None : Optional<Nothing>()
}
