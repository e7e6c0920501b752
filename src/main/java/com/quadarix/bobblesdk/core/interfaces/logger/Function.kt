/*
 * Converts an optional item into an optional result for addLabelListParam.
 */
package com.quadarix.bobblesdk.core.interfaces.logger

interface Function<T, K> {
    fun apply(item: T?): K?
}
