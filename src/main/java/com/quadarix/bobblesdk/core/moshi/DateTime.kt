/*
 * Qualifier selecting DateTimeAdapter's UTC timestamp to epoch-millis conversion.
 */
package com.quadarix.bobblesdk.core.moshi

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DateTime
