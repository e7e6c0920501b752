/*
 * Qualifier for a single color read and written as a hex string.
 */
package com.quadarix.bobblesdk.core.moshi

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class HexColor
