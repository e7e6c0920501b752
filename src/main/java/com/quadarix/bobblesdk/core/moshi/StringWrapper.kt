/*
 * Qualifier read by StringWrapperAdapter to wrap a raw value as text.
 */
package com.quadarix.bobblesdk.core.moshi

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class StringWrapper
