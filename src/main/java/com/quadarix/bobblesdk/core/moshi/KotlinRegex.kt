/*
 * Qualifier turning pattern strings, or lists of them, into Regex objects.
 */
package com.quadarix.bobblesdk.core.moshi

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class KotlinRegex
