/*
 * Qualifier for a date written as "yyyy-MM-dd" with no time.
 */
package com.quadarix.bobblesdk.core.moshi

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MoshiDate
