/*
 * Qualifier that picks one of the deeplink adapters for a string field.
 */
package com.quadarix.bobblesdk.core.moshi

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Deeplink
