/*
 * Qualifier for DateTimeNullableAdapter, which yields null instead of failing.
 */
package com.quadarix.bobblesdk.core.moshi

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DateTimeNullable
