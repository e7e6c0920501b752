/*
 * Marks a declaration for LinkedHashMapAdapter; runtime retention lets Moshi find the qualifier by
 * reflection.
 */
package com.quadarix.bobblesdk.content.moshi

import com.squareup.moshi.JsonQualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class LinkedHashMapAnnotation
